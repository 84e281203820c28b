// Stand-in for the host's named database connections: the migration repository, on H2.
package oracle.dbtools.raptor.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.javatools.db.DBException;
import oracle.jdbc.internal.OraclePreparedStatement;

public class Connections {
	/**
	 * The system property giving the repository's JDBC URL; without it the repository is the H2
	 * database file named after the connection in the working folder.
	 */
	public static final String REPOSITORY_URL = "migration.repository.url";

	/**
	 * The repository tables; MD_CONNECTIONS holds the captured models.
	 */
	private static final String[] SCHEMA = {
		"CREATE TABLE IF NOT EXISTS MD_CONNECTIONS (ID BIGINT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR)",
		"CREATE TABLE IF NOT EXISTS MD_APPLICATIONS (ID BIGINT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR, DESCRIPTION VARCHAR,"
			+ " BASE_DIR VARCHAR, OUTPUT_DIR VARCHAR, INPLACE INT, CONNECTION_ID_FK BIGINT REFERENCES MD_CONNECTIONS (ID))",
		"CREATE TABLE IF NOT EXISTS MD_APPLICATIONFILES (ID BIGINT AUTO_INCREMENT PRIMARY KEY,"
			+ " APPLICATIONS_ID_FK BIGINT REFERENCES MD_APPLICATIONS (ID), NAME VARCHAR, URI VARCHAR, TYPE VARCHAR,"
			+ " STATE VARCHAR, LANGUAGE VARCHAR)",
		"CREATE TABLE IF NOT EXISTS MD_FILE_ARTIFACTS (ID BIGINT AUTO_INCREMENT PRIMARY KEY,"
			+ " APPLICATIONFILES_ID BIGINT REFERENCES MD_APPLICATIONFILES (ID), PATTERN VARCHAR, STRING_FOUND VARCHAR,"
			+ " STRING_REPLACED VARCHAR, TYPE VARCHAR, STATUS VARCHAR, LINE INT, PATTERN_START INT, PATTERN_END INT,"
			+ " DB_TYPE VARCHAR, CODE_TYPE VARCHAR, DESCRIPTION VARCHAR)"
	};

	/**
	 * A quoted literal or identifier is kept as it is; a :NAME outside them is a named bind.
	 */
	private static final Pattern BIND = Pattern.compile("'[^']*'|\"[^\"]*\"|:(\\w+)");

	private static final Connections INSTANCE = new Connections();
	private final Map<String, Connection> m_connections = new HashMap<String, Connection>();

	public static Connections getInstance() {
		return INSTANCE;
	}

	/**
	 * Opens the connection once per URL, with auto-commit off, and creates the repository tables
	 * a new database lacks.
	 */
	public synchronized Connection getConnection(String name) throws DBException {
		String url = System.getProperty(REPOSITORY_URL, "jdbc:h2:./" + name);
		try {
			Connection conn = m_connections.get(url);
			if (conn == null || conn.isClosed()) {
				final Connection h2 = DriverManager.getConnection(url);
				try (Statement s = h2.createStatement()) {
					for (String table : SCHEMA) {
						s.execute(table);
					}
				}
				h2.setAutoCommit(false);
				conn = (Connection) Proxy.newProxyInstance(Connections.class.getClassLoader(),
						new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					if (method.getName().equals("prepareStatement")) {
						return prepare(h2, method, args);
					}
					return invoke(h2, method, args);
				});
				m_connections.put(url, conn);
			}
			return conn;
		} catch (SQLException e) {
			throw new DBException(e.getMessage(), e);
		}
	}

	/**
	 * Prepares the SQL with each :NAME turned into ?, as a statement that binds a name to all its
	 * places.
	 */
	private static Object prepare(Connection h2, Method method, Object[] args) throws Throwable {
		final List<String> names = new ArrayList<String>();
		Matcher m = BIND.matcher((String) args[0]);
		StringBuffer sql = new StringBuffer();
		while (m.find()) {
			if (m.group(1) != null) {
				names.add(m.group(1));
				m.appendReplacement(sql, "?");
			}
		}
		m.appendTail(sql);
		args[0] = sql.toString();
		final PreparedStatement ps = (PreparedStatement) invoke(h2, method, args);
		return Proxy.newProxyInstance(Connections.class.getClassLoader(),
				new Class<?>[] { OraclePreparedStatement.class }, (proxy, called, values) -> {
			if (called.getName().equals("setIntAtName") || called.getName().equals("setStringAtName")) {
				for (int i = 0; i < names.size(); i++) {
					if (names.get(i).equals(values[0])) {
						// setObject, as a null String binds NULL
						ps.setObject(i + 1, values[1]);
					}
				}
				return null;
			}
			return invoke(ps, called, values);
		});
	}

	private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
}
