// Stand-in for the host's metadata persistence manager: the repository connection the metadata is read through.
package oracle.dbtools.metadata.persistence;

import java.sql.Connection;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

public class PersistenceManager {
	private final String m_connectionName;

	public PersistenceManager(String connectionName) {
		m_connectionName = connectionName;
	}

	public Connection getConnection() throws PersistenceException {
		try {
			return Connections.getInstance().getConnection(m_connectionName);
		} catch (DBException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}
}
