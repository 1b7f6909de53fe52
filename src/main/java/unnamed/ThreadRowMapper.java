/*
 * Maps each JDBC row to a ThreadInfo, reading columns by name and wrapping integer ids in their
 * typed id classes; mapRow ignores the row number and delegates to buildThread. getInt returns 0
 * for SQL NULL, so absent ids become id objects holding 0, while a null created timestamp stays
 * null.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class ThreadRowMapper implements RowMapper {

    private static ThreadInfo buildThread(final ResultSet rs) throws SQLException {
        final ThreadInfo thread = new ThreadInfo();
        thread.setThreadId(rs.getLong("thread_id"));
        thread.setUserId(new UserId(rs.getInt("user_id")));
        thread.setHostId(new HostId(rs.getInt("host_id")));
        thread.setPort(rs.getInt("port"));
        thread.setSchemaId(new SchemaId(rs.getInt("schema_id")));
        thread.setCommandId(new CommandId(rs.getInt("command_id")));
        thread.setTime(rs.getInt("time"));
        thread.setStateId(new StateId(rs.getInt("state_id")));
        thread.setQueryId(new QueryId(rs.getInt("query_id")));
        thread.setCreated(rs.getTimestamp("created"));

        return thread;
    }

    @Override
    public final Object mapRow(final ResultSet rs, final int rowNum) throws SQLException {
        return buildThread(rs);
    }
}
