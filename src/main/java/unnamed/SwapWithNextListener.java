/*
 * Moves the selected list item one place down by swapping it with the next one. The swap is made
 * in the panel's item model and in the chart's series order alike, so the two stay aligned.
 * Nothing happens without a selection or on the last item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SwapWithNextListener
    implements ActionListener
{
    private ChartSettingsPanel panel;

    SwapWithNextListener(final ChartSettingsPanel owner)
    {
        panel = owner;
    }

    public final void actionPerformed(final ActionEvent e)
    {
        final int selected = panel.list.getSelectedIndex();
        if (selected != -1) {
            if (selected < panel.items.size() - 1) {
                final Object o = panel.items.remove(selected + 1);
                panel.items.insertElementAt(o, selected);
                panel.chart.swapSeries(selected, selected + 1);
            }
        }
    }
}
