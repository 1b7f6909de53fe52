package unnamed;

/**
 * The id of a thread's command.
 */
public final class CommandId
{
    private final int id;

    /**
     * Creates the id.
     *
     * @param value id
     */
    public CommandId(final int value)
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
