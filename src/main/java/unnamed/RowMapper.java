package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the current row of a result set into an object.
 */
public interface RowMapper
{
    /**
     * Maps the current row.
     *
     * @param rs result set, on the row to map
     * @param rowNum number of the row
     * @return the row's object
     * @throws SQLException a column cannot be read
     */
    Object mapRow(ResultSet rs, int rowNum) throws SQLException;
}
