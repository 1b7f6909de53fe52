/*
 * Sends a slider's moving-average setting to the chart of a ChartSettingsPanel only after the user
 * releases the slider. The chart receives five times the slider value, so 3 becomes 15.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MovingAverageSliderListener
    implements ChangeListener
{
    private ChartSettingsPanel panel;

    MovingAverageSliderListener(final ChartSettingsPanel owner)
    {
        panel = owner;
    }

    public final void stateChanged(final ChangeEvent e)
    {
        final JSlider source = (JSlider) e.getSource();
        if (!source.getValueIsAdjusting()) {
            final int movAvgScale = source.getValue();
            panel.chart.setLineChartMovAvg(movAvgScale * 5);
        }
    }
}
