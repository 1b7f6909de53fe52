package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File helpers.
 */
public final class FileUtils
{
    private FileUtils()
    {
    }

    /**
     * Writes data to a file, replacing what it held.
     *
     * @param path file path
     * @param data bytes to write
     * @throws IOException the file cannot be written
     */
    public static void writeFile(final String path, final byte[] data) throws IOException
    {
        Files.write(Paths.get(path), data);
    }
}
