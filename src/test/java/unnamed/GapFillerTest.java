/*
 * Checks that GapFiller passes each point on to its sink and adds zero points at every step of its
 * range that had no point, by recording what reaches a list-backed sink. Each test builds a filler
 * over a DateRange with a step of 10 ms and sets the sink before any point. It then feeds points
 * and flushes, and the trailing zeros up to the range end are expected by the flush.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class GapFillerTest
{
    /** Records each point as "time=value", and a flush as "flush". */
    private static DataSink recorder(final List<String> out)
    {
        return new DataSink()
        {
            public void accept(final Date date, final double value)
            {
                out.add(date.getTime() + "=" + value);
            }

            public void flush()
            {
                out.add("flush");
            }

            // Left empty, so the recorder always ends a chain.
            public void setSink(final DataSink next)
            {
            }
        };
    }

    @Test
    void fillsMissedStepsWithZerosUpToTheRangeEnd()
    {
        final List<String> out = new ArrayList<>();
        final GapFiller filler = new GapFiller(new DateRange(new Date(0), new Date(50)), 10);
        filler.setSink(recorder(out));
        filler.accept(new Date(30), 7);
        filler.flush();
        // Range 0..50, point at 30: zeros at 0, 10 and 20 come before it, and the flush adds 40
        // and 50.
        assertEquals(List.of("0=0.0", "10=0.0", "20=0.0", "30=7.0", "40=0.0", "50=0.0", "flush"), out);
    }

    @Test
    void offGridPointShiftsLaterFillTimes()
    {
        final List<String> out = new ArrayList<>();
        final GapFiller filler = new GapFiller(new DateRange(new Date(0), new Date(30)), 10);
        filler.setSink(recorder(out));
        filler.accept(new Date(5), 1);
        filler.flush();
        // Fill times restart from the last real point: after 5 they go 15 and 25, and 35 would
        // pass the end at 30.
        assertEquals(List.of("0=0.0", "5=1.0", "15=0.0", "25=0.0", "flush"), out);
    }

    @Test
    void secondSetSinkAppendsToTheChain()
    {
        final List<String> out = new ArrayList<>();
        final GapFiller first = new GapFiller(new DateRange(new Date(0), new Date(0)), 10);
        first.setSink(new GapFiller(new DateRange(new Date(0), new Date(20)), 10));
        // The zeros at 10 and 20 come from the inner filler, so this call is expected to hang the
        // recorder behind it instead of replacing it.
        first.setSink(recorder(out));
        first.accept(new Date(0), 3);
        first.flush();
        assertEquals(List.of("0=3.0", "10=0.0", "20=0.0", "flush"), out);
    }
}
