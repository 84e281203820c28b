// Stand-in for the Oracle JDBC driver's prepared statement: binds by name (:NAME) as well as by place.
package oracle.jdbc.internal;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement {
	/**
	 * Binds the value to every place of :name in the statement's SQL.
	 */
	void setIntAtName(String name, int value) throws SQLException;

	void setStringAtName(String name, String value) throws SQLException;
}
