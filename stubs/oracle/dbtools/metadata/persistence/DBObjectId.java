// Stand-in for the host's repository object id: the ID of a repository row.
package oracle.dbtools.metadata.persistence;

public class DBObjectId {
	private final long m_id;

	public DBObjectId(long id) {
		m_id = id;
	}

	public long getId() {
		return m_id;
	}
}
