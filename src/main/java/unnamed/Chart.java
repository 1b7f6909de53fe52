package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.MovingAverage;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * A time-series line chart. It keeps each series' raw values and draws them, or their moving
 * average.
 */
public final class Chart extends ChartPanel
{
    private final List<TimeSeries> series = new ArrayList<>();
    private final TimeSeriesCollection dataset = new TimeSeriesCollection();
    private int movAvg;

    /**
     * Creates an empty chart.
     */
    public Chart()
    {
        super(null);
        setChart(ChartFactory.createTimeSeriesChart(Messages.getString("chart.title"),
                                                    Messages.getString("chart.time"),
                                                    Messages.getString("chart.value"),
                                                    dataset));
    }

    /**
     * Adds a series.
     *
     * @param name series name
     * @return the sink that takes the series' points; its flush redraws the chart
     */
    public DataSink addSeries(final String name)
    {
        final TimeSeries raw = new TimeSeries(name);
        series.add(raw);
        return new DataSink()
        {
            @Override
            public void accept(final Date date, final double value)
            {
                raw.addOrUpdate(new FixedMillisecond(date), value);
            }

            @Override
            public void flush()
            {
                redraw();
            }

            @Override
            public void setSink(final DataSink next)
            {
                // The chart ends the chain: nothing follows it.
            }
        };
    }

    /**
     * Swaps two series' places.
     *
     * @param a index of one series
     * @param b index of the other
     */
    public void swapSeries(final int a, final int b)
    {
        Collections.swap(series, a, b);
        redraw();
    }

    /**
     * Draws every series as its moving average.
     *
     * @param n points in the average; 0 or 1 draws the raw values
     */
    public void setLineChartMovAvg(final int n)
    {
        movAvg = n;
        redraw();
    }

    private void redraw()
    {
        dataset.removeAllSeries();
        for (final TimeSeries raw : series) {
            dataset.addSeries(movAvg > 1
                              ? MovingAverage.createPointMovingAverage(raw, raw.getKey().toString(), movAvg)
                              : raw);
        }
    }
}
