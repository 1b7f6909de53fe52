package unnamed;

/**
 * One machine that a license is bound to, by its host name.
 */
public final class LicenseEntry
{
    private final String hostName;

    /**
     * Creates an entry.
     *
     * @param host host name
     */
    public LicenseEntry(final String host)
    {
        hostName = host;
    }

    /**
     * Gets the host name.
     *
     * @return host name
     */
    public String getHostName()
    {
        return hostName;
    }
}
