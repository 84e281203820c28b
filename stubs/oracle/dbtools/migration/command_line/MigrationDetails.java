// Stand-in for the host's migration command line option holder: the options of one command,
// written -name:value or -name=value; a bare -name is present with a null value.
package oracle.dbtools.migration.command_line;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

public class MigrationDetails {
	private final Map<String, String> m_options = new LinkedHashMap<String, String>();
	private CMDOut m_out;

	public MigrationDetails() {
	}

	public MigrationDetails(String[] args) {
		for (String arg : args) {
			String option = arg.startsWith("-") ? arg.substring(1) : arg;
			int colon = option.indexOf(':'), equals = option.indexOf('=');
			int sep = colon < 0 ? equals : (equals < 0 ? colon : Math.min(colon, equals));
			if (sep < 0) {
				m_options.put(option.toLowerCase(), null);
			} else {
				m_options.put(option.substring(0, sep).toLowerCase(), option.substring(sep + 1));
			}
		}
	}

	public String get(String name) {
		return m_options.get(name);
	}

	public boolean contains(String name) {
		return m_options.containsKey(name);
	}

	/**
	 * A null value leaves the option unset.
	 */
	public void put(String name, String value) {
		if (value != null) {
			m_options.put(name, value);
		}
	}

	public CMDOut getOut() {
		if (m_out == null) {
			m_out = new CMDOut(false, System.out, System.err);
		}
		return m_out;
	}

	public void setCurrentCaptureModel(String id) {
		put("capturedmodel", id);
	}

	/**
	 * The captured models are the repository's MD_CONNECTIONS rows.
	 */
	public int getCapturedModelCount() {
		try (Statement s = Connections.getInstance().getConnection(MigrationAddin.getDefaultMigrationRepository()).createStatement();
				ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM MD_CONNECTIONS")) {
			rs.next();
			return rs.getInt(1);
		} catch (SQLException | DBException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The newest captured model's id, or null when there is none.
	 */
	public Long getLastCapturedModelId() {
		try (Statement s = Connections.getInstance().getConnection(MigrationAddin.getDefaultMigrationRepository()).createStatement();
				ResultSet rs = s.executeQuery("SELECT MAX(ID) FROM MD_CONNECTIONS")) {
			rs.next();
			long id = rs.getLong(1);
			return rs.wasNull() ? null : id;
		} catch (SQLException | DBException e) {
			throw new IllegalStateException(e);
		}
	}
}
