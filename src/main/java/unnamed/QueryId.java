package unnamed;

/**
 * The id of a thread's query.
 */
public final class QueryId
{
    private final int id;

    /**
     * Creates the id.
     *
     * @param value id
     */
    public QueryId(final int value)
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
