package unnamed;

/**
 * The id of a thread's state.
 */
public final class StateId
{
    private final int id;

    /**
     * Creates the id.
     *
     * @param value id
     */
    public StateId(final int value)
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
