/*
 * Pads a time series with zero-valued points at a fixed step before passing it on. accept fills
 * zeros from the range start up to each incoming date, flush pads through the range end, and
 * setSink must come first because both write to the sink. Repeated setSink calls append further
 * down the chain.
 */
package unnamed;

import java.util.Date;

public final class GapFiller implements DataSink
{
    private long current;
    private final long end;
    private final long step;
    private DataSink sink;

    public GapFiller(final DateRange range, final long dataPointDistance)
    {
        current = range.getStart().getTime();
        end = range.getEnd().getTime();
        step = dataPointDistance;
    }

    @Override
    public final void accept(final Date date, final double value)
    {
        while (current < date.getTime()) {
            sink.accept(new Date(current), 0);
            current += step;
        }

        sink.accept(date, value);
        // The grid restarts at the real point. With start 0, step 10 and a point at 25, zeros go
        // to 0, 10 and 20, and the next expected time is 35.
        current = date.getTime() + step;
    }

    @Override
    public final void flush()
    {
        while (current <= end) {
            sink.accept(new Date(current), 0);
            current += step;
        }
        sink.flush();
    }

    @Override
    public final void setSink(final DataSink next)
    {
        if (sink != null) {
            sink.setSink(next);
        } else {
            sink = next;
        }
    }
}
