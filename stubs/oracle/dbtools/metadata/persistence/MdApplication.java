// Stand-in for the host's repository application: an MD_APPLICATIONS row.
package oracle.dbtools.metadata.persistence;

public class MdApplication {
	private final String m_name;

	public MdApplication(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
