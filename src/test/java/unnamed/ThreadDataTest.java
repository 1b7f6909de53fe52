/*
 * Checks the thread-history pieces against an in-memory H2 table built from the schema resource:
 * ThreadRowMapper turning rows into ThreadInfo, DelegatingConnection keeping the real connection
 * open on close, and MainWindow.loadThreads filling a chart. The last test expects one series per
 * thread id over all sample times, with zeros where a thread had no row. Each test creates the
 * table and drops it afterwards, so every test starts with no rows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThreadDataTest
{
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so loadThreads,
     * which gets only the URL, sees the rows inserted here.
     */
    private static final String URL = "jdbc:h2:mem:threads;DB_CLOSE_DELAY=-1";

    private Connection connection;

    @BeforeEach
    void createTable() throws Exception
    {
        connection = DriverManager.getConnection(URL);
        try (Statement statement = connection.createStatement()) {
            statement.execute(new String(getClass().getResourceAsStream("/schema.sql").readAllBytes()));
        }
    }

    @AfterEach
    void dropTable() throws Exception
    {
        // Dropping the table matters because the database outlives this connection.
        connection.createStatement().execute("DROP TABLE threads");
        connection.close();
    }

    private void insert(final long threadId, final Integer userId, final int time, final String created)
        throws Exception
    {
        // Columns run thread id, user id, host 2, port 3306, schema 3, command 4, time, state 5,
        // query 6 and created, as the mapping test reads them back.
        try (PreparedStatement insert = connection.prepareStatement(
                 "INSERT INTO threads VALUES (?, ?, 2, 3306, 3, 4, ?, 5, 6, ?)")) {
            insert.setLong(1, threadId);
            // setObject stores a null user id as SQL NULL.
            insert.setObject(2, userId);
            insert.setInt(3, time);
            insert.setTimestamp(4, Timestamp.valueOf(created));
            insert.executeUpdate();
        }
    }

    @Test
    void rowsBecomeThreadInfosAndNullIdBecomesZero() throws Exception
    {
        insert(7, 1, 9, "2026-01-01 10:00:00");
        insert(8, null, 4, "2026-01-01 10:01:00");
        final ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM threads ORDER BY thread_id");
        rs.next();
        final ThreadInfo first = (ThreadInfo) new ThreadRowMapper().mapRow(rs, 0);
        assertEquals(List.of(7L, 1, 2, 3306, 3, 4, 9, 5, 6, Timestamp.valueOf("2026-01-01 10:00:00")),
                     List.of(first.getThreadId(), first.getUserId().getId(), first.getHostId().getId(),
                             first.getPort(), first.getSchemaId().getId(), first.getCommandId().getId(),
                             first.getTime(), first.getStateId().getId(), first.getQueryId().getId(),
                             first.getCreated()));
        rs.next();
        // Thread 8 was stored with a null user id, which the mapper turns into id 0.
        assertEquals(0, ((ThreadInfo) new ThreadRowMapper().mapRow(rs, 1)).getUserId().getId());
    }

    @Test
    void closingTheWrapperLeavesTheDelegateOpen() throws Exception
    {
        final DelegatingConnection wrapper = new DelegatingConnection(connection);
        wrapper.close();
        assertFalse(connection.isClosed());
        // A statement through the closed wrapper still runs, which shows the delegate stayed
        // usable.
        assertTrue(wrapper.createStatement().executeQuery("SELECT COUNT(*) FROM threads").next());
    }

    @Test
    void startLoadsEachThreadAsOneSeriesWithZerosWhereItWasMissing() throws Exception
    {
        // Thread 2 has rows at 10:00 and 10:02, thread 1 only at 10:01, giving three sample times.
        insert(2, 1, 5, "2026-01-01 10:00:00");
        insert(2, 1, 7, "2026-01-01 10:02:00");
        insert(1, 1, 3, "2026-01-01 10:01:00");
        final ChartSettingsPanel settings = new ChartSettingsPanel(new Chart());
        MainWindow.loadThreads(URL, settings);
        // Thread 1 is listed first although thread 2 was inserted first.
        assertEquals(List.of("Thread 1", "Thread 2"), List.of(settings.items.toArray()));
        final TimeSeriesCollection shown =
            (TimeSeriesCollection) settings.chart.getChart().getXYPlot().getDataset();
        assertEquals(2, shown.getSeriesCount());
        // Thread 1 gets 0, 3, 0 and thread 2 gets 5, 0, 7, a zero at each time the thread had no
        // row.
        assertEquals(List.of(0.0, 3.0, 0.0), values(shown, 0));
        assertEquals(List.of(5.0, 0.0, 7.0), values(shown, 1));
    }

    /**
     * Reads the first three y values of the series, one per sample time.
     */
    private static List<Double> values(final TimeSeriesCollection shown, final int series)
    {
        return List.of(shown.getYValue(series, 0), shown.getYValue(series, 1), shown.getYValue(series, 2));
    }
}
