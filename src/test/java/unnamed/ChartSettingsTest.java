/*
 * Tests that the settings panel keeps its series list and the chart in step. Before each test,
 * three series named A, B and C are built, each with twenty points one minute apart holding the
 * values 0 to 19. The panel's controls are found among its direct children and driven with doClick
 * and setValue. Assertions read the dataset the plot actually draws, so they see the
 * moving-average series rather than the raw ones.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;

import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChartSettingsTest
{
    private Chart chart;
    private ChartSettingsPanel panel;

    @BeforeEach
    void addThreeSeries()
    {
        chart = new Chart();
        panel = new ChartSettingsPanel(chart);
        for (final String name : List.of("A", "B", "C")) {
            panel.items.addElement(name);
            final DataSink sink = chart.addSeries(name);
            for (int i = 0; i < 20; i++) {
                sink.accept(new Date(i * 60000L), i);
            }
            sink.flush();
        }
    }

    private TimeSeriesCollection shown()
    {
        // Chart.redraw empties and refills this same collection, so each call sees the latest
        // redraw.
        return (TimeSeriesCollection) chart.getChart().getXYPlot().getDataset();
    }

    private List<Object> shownKeys()
    {
        return List.of(shown().getSeriesKey(0), shown().getSeriesKey(1), shown().getSeriesKey(2));
    }

    private <T extends Component> T find(final Class<T> type)
    {
        // This returns the first direct child of the type. The list sits inside a scroll pane and
        // so is never found here, and a missing control fails the test.
        for (final Component c : panel.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        throw new AssertionError(type);
    }

    @Test
    void moveDownSwapsListAndChartAndKeepsTheSeriesSelected()
    {
        panel.list.setSelectedIndex(0);
        find(JButton.class).doClick();
        assertEquals(List.of("B", "A", "C"), List.of(panel.items.toArray()));
        assertEquals(List.of("B", "A", "C"), shownKeys());
        // The selection must follow the moved item to index 1, so the second click moves A again,
        // to the end.
        assertEquals(1, panel.list.getSelectedIndex());
        find(JButton.class).doClick();
        assertEquals(List.of("B", "C", "A"), shownKeys());
    }

    @Test
    void moveDownOfTheLastItemOrOfNothingChangesNothing()
    {
        // A click with nothing selected must change nothing before the last item is tried.
        find(JButton.class).doClick();
        panel.list.setSelectedIndex(2);
        find(JButton.class).doClick();
        assertEquals(List.of("A", "B", "C"), List.of(panel.items.toArray()));
        assertEquals(List.of("A", "B", "C"), shownKeys());
    }

    @Test
    void releasedSliderDrawsMovingAverageAndDraggingDoesNot()
    {
        final JSlider slider = find(JSlider.class);
        // While the value is still adjusting, the chart must keep all 20 raw points.
        slider.setValueIsAdjusting(true);
        slider.setValue(3);
        assertEquals(20, shown().getSeries(0).getItemCount());
        // Releasing the slider applies the value, and the count follows as 20 − 15 + 1 = 6
        // complete windows.
        slider.setValueIsAdjusting(false);
        // A 15-point average of 0..19 starts at the 15th point, with the mean of 0..14.
        assertEquals(6, shown().getSeries(0).getItemCount());
        assertEquals(7.0, shown().getSeries(0).getValue(0).doubleValue());
        panel.list.setSelectedIndex(0);
        find(JButton.class).doClick();
        assertEquals(List.of("B", "A", "C"), shownKeys());
        // Reordering keeps the average in force, because redraw reapplies the stored window to
        // every series.
        assertEquals(6, shown().getSeries(0).getItemCount());
        // Setting 0 without adjusting draws the raw values again, in the swapped order.
        slider.setValue(0);
        assertEquals(List.of("B", "A", "C"), shownKeys());
        assertEquals(20, shown().getSeries(0).getItemCount());
    }

    @Test
    void labeledProductShowsItsNameAndGivesItsProductBack()
    {
        final Product product = new Product();
        final JComboBox<LabeledProduct> box = new JComboBox<>(new LabeledProduct[] {new LabeledProduct("Pro", product)});
        // A combo box's default renderer is a JLabel, so its text is what the box shows for the
        // item.
        final JLabel shownLabel = (JLabel) box.getRenderer()
            .getListCellRendererComponent(new JList<>(), box.getItemAt(0), 0, false, false);
        assertEquals("Pro", shownLabel.getText());
        assertEquals(product, box.getItemAt(0).getProduct());
    }
}
