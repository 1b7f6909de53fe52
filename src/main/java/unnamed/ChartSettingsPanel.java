/*
 * Builds the settings side panel for one chart: a single-selection list of series names, a
 * move-down button and a slider from 0 to 10, each wired to a listener that is handed the panel
 * itself. The fields are package-visible so those listeners, the startup code and the tests can
 * reach the chart, the list model and the list.
 */
package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Settings of one chart: the order of its series and its moving average.
 */
public final class ChartSettingsPanel extends JPanel
{
    final Chart chart;

    final DefaultListModel<Object> items = new DefaultListModel<>();

    final JList<Object> list = new JList<>(items);

    /**
     * Creates the panel.
     *
     * @param c chart that the settings apply to
     */
    public ChartSettingsPanel(final Chart c)
    {
        super(new MigLayout());
        chart = c;
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        final JButton down = new JButton(Messages.getString("settings.movedown"));
        down.addActionListener(new SwapWithNextListener(this));
        // The slider starts at 0, which the chart treats like 1 and draws the raw values.
        final JSlider slider = new JSlider(0, 10, 0);
        slider.addChangeListener(new MovingAverageSliderListener(this));
        add(new JLabel(Messages.getString("settings.series")), "wrap");
        add(new JScrollPane(list), "grow, wrap");
        add(down, "wrap");
        add(new JLabel(Messages.getString("settings.movavg")), "wrap");
        add(slider);
    }
}
