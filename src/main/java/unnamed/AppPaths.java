package unnamed;

import java.io.File;

/**
 * Where the program keeps its files.
 */
public final class AppPaths
{
    private AppPaths()
    {
    }

    /**
     * Gets the program's data folder in the user's home.
     *
     * @return data folder
     */
    public static File getDataDirectory()
    {
        return new File(System.getProperty("user.home"), ".threadchart");
    }
}
