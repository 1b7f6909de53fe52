package unnamed;

import java.util.Date;

/**
 * A span of time from a start to an end.
 */
public final class DateRange
{
    private final Date start;
    private final Date end;

    /**
     * Creates a range.
     *
     * @param from start
     * @param to end
     */
    public DateRange(final Date from, final Date to)
    {
        start = from;
        end = to;
    }

    /**
     * Gets the start.
     *
     * @return start
     */
    public Date getStart()
    {
        return start;
    }

    /**
     * Gets the end.
     *
     * @return end
     */
    public Date getEnd()
    {
        return end;
    }
}
