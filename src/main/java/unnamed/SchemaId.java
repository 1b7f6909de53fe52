package unnamed;

/**
 * The id of a thread's schema.
 */
public final class SchemaId
{
    private final int id;

    /**
     * Creates the id.
     *
     * @param value id
     */
    public SchemaId(final int value)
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
