package unnamed;

import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The main window: the thread-history chart, its settings and the License menu.
 */
public final class MainWindow
{
    /**
     * The main frame, parent of every dialog.
     */
    static JFrame frame;

    private MainWindow()
    {
    }

    /**
     * Starts the program.
     *
     * @param args the database's JDBC URL, by default an H2 file in the working folder
     */
    public static void main(final String[] args)
    {
        final String url = args.length > 0 ? args[0] : "jdbc:h2:./threads";
        SwingUtilities.invokeLater(() -> {
            final LicenseManager license = new LicenseManager();
            license.setCodec(new LicenseCodec());
            final ChartSettingsPanel settings = new ChartSettingsPanel(new Chart());
            try {
                loadThreads(url, settings);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            final JMenu menu = new JMenu(Messages.getString("menu.license"));
            menu.add(Messages.getString("menu.register")).addActionListener(e -> license.promptRegistration());
            menu.add(Messages.getString("menu.upgrade")).addActionListener(e -> license.showNagUpgrade());
            menu.add(Messages.getString("menu.renewal")).addActionListener(e -> license.showRenewalReminder());
            menu.add(Messages.getString("menu.delete")).addActionListener(e -> LicenseManager.deleteLicenseFile());
            final JMenuBar bar = new JMenuBar();
            bar.add(menu);

            frame = new JFrame(Messages.getString("app.title"));
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setJMenuBar(bar);
            frame.add(settings.chart, BorderLayout.CENTER);
            frame.add(settings, BorderLayout.EAST);
            license.setExitHandler(frame::dispose);
            frame.pack();
            frame.setVisible(true);
            SwingUtilities.invokeLater(license::loadLicense);
        });
    }

    /**
     * Creates the threads table where it is missing, and adds each stored thread to the chart as
     * one series, with zeros where the thread was missing, and to the settings list.
     *
     * @param url JDBC URL of the database
     * @param settings settings panel of the chart
     * @throws Exception the database or the schema cannot be read
     */
    static void loadThreads(final String url, final ChartSettingsPanel settings) throws Exception
    {
        final List<ThreadInfo> threads = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {
            statement.execute(new String(MainWindow.class.getResourceAsStream("/schema.sql").readAllBytes(),
                                         StandardCharsets.UTF_8));
            final ResultSet rs = statement.executeQuery("SELECT * FROM threads ORDER BY thread_id, created");
            final RowMapper mapper = new ThreadRowMapper();
            while (rs.next()) {
                threads.add((ThreadInfo) mapper.mapRow(rs, threads.size()));
            }
        }
        if (threads.isEmpty()) {
            return;
        }

        final DateRange range = new DateRange(
            threads.stream().map(ThreadInfo::getCreated).min(Comparator.naturalOrder()).get(),
            threads.stream().map(ThreadInfo::getCreated).max(Comparator.naturalOrder()).get());
        final Map<Long, DataSink> sinks = new LinkedHashMap<>();
        for (final ThreadInfo thread : threads) {
            sinks.computeIfAbsent(thread.getThreadId(), id -> {
                final String name = Messages.format("chart.thread", id);
                settings.items.addElement(name);
                final DataSink filler = new GapFiller(range, 60000L);
                filler.setSink(settings.chart.addSeries(name));
                return filler;
            }).accept(thread.getCreated(), thread.getTime());
        }
        sinks.values().forEach(DataSink::flush);
    }
}
