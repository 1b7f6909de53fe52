package unnamed;

/**
 * The id of a thread's user.
 */
public final class UserId
{
    private final int id;

    /**
     * Creates the id.
     *
     * @param value id
     */
    public UserId(final int value)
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
