package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * License entries of this machine.
 */
public final class LicenseUtils
{
    private LicenseUtils()
    {
    }

    /**
     * Gets this machine's entries.
     *
     * @return entries
     */
    public static List<LicenseEntry> getLocalEntries()
    {
        return List.of(new LicenseEntry(getHostName()));
    }

    /**
     * Checks if an entry is this machine.
     *
     * @param entry entry
     * @return true if it is
     */
    public static boolean isLocal(final LicenseEntry entry)
    {
        return getHostName().equals(entry.getHostName());
    }

    private static String getHostName()
    {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }
}
