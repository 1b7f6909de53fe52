package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import foxtrot.Task;

/**
 * Reads and checks the license file on Foxtrot's worker thread.
 */
public final class LicenseLoadTask extends Task
{
    private final LicenseManager manager;

    /**
     * Creates the task.
     *
     * @param owner license manager that loads the license
     */
    public LicenseLoadTask(final LicenseManager owner)
    {
        manager = owner;
    }

    /**
     * Loads the license file.
     *
     * @return license data, or null when there is no license file
     * @throws Exception IOException when the file cannot be read, LicenseException when the
     *                   license is not valid or not for this machine
     */
    @Override
    public Object run() throws Exception
    {
        final File file = new File(LicenseManager.getLicenseFilePath());
        if (!file.exists()) {
            return null;
        }
        manager.log.debug("Loading license from " + file);
        final LicenseData data = LicenseCodec.validate(
            new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        LicenseManager.checkEntries(data);
        return data;
    }
}
