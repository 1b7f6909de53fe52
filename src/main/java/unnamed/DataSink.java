package unnamed;

import java.util.Date;

/**
 * One link of a chain that carries a chart series' points.
 */
public interface DataSink
{
    /**
     * Takes one point.
     *
     * @param date time of the point
     * @param value value of the point
     */
    void accept(Date date, double value);

    /**
     * Ends the series.
     */
    void flush();

    /**
     * Sets the link that the points go on to.
     *
     * @param next next link
     */
    void setSink(DataSink next);
}
