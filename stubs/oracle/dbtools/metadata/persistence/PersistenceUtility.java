// Stand-in for the host's metadata queries: the applications recorded in the repository.
package oracle.dbtools.metadata.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersistenceUtility {
	private final PersistenceManager m_pm;

	private PersistenceUtility(PersistenceManager pm) {
		m_pm = pm;
	}

	public static PersistenceUtility getInstance(PersistenceManager pm) {
		return new PersistenceUtility(pm);
	}

	/**
	 * The applications whose CONNECTION_ID_FK is the captured model's id, in the order recorded.
	 */
	public CloseableIterator<MdApplication> getApplicationsForCapturedModel(DBObjectId id) throws PersistenceException {
		List<MdApplication> apps = new ArrayList<MdApplication>();
		try (PreparedStatement ps = m_pm.getConnection().prepareStatement(
				"SELECT NAME FROM MD_APPLICATIONS WHERE CONNECTION_ID_FK = ? ORDER BY ID")) {
			ps.setLong(1, id.getId());
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					apps.add(new MdApplication(rs.getString(1)));
				}
			}
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
		final Iterator<MdApplication> rows = apps.iterator();
		return new CloseableIterator<MdApplication>() {
			@Override
			public boolean hasNext() {
				return rows.hasNext();
			}

			@Override
			public MdApplication next() {
				return rows.next();
			}

			@Override
			public void close() {
				// the rows were read and their statement closed before iterating
			}
		};
	}
}
