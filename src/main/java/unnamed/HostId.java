package unnamed;

/**
 * The id of a thread's host.
 */
public final class HostId
{
    private final int id;

    /**
     * Creates the id.
     *
     * @param value id
     */
    public HostId(final int value)
    {
        id = value;
    }

    /**
     * Gets the id.
     *
     * @return id
     */
    public int getId()
    {
        return id;
    }
}
