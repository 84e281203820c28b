// Stand-in for the IDE's preferences: values kept across runs in java.util.prefs.
package oracle.dbtools.raptor.config;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

public class DBConfig {
	private static final DBConfig INSTANCE = new DBConfig();
	private final Preferences m_prefs = Preferences.userRoot().node(
			System.getProperty("raptor.preferences", "oracle/dbtools/raptor"));

	public static DBConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * The locations stored under the key, separated by the path separator, or null when unset.
	 */
	public List<String> getExtensions(String key) {
		String value = m_prefs.get(key, null);
		if (value == null) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		for (String location : value.split(java.io.File.pathSeparator)) {
			if (!location.isEmpty()) {
				result.add(location);
			}
		}
		return result;
	}

	public boolean containsKey(String key) {
		return m_prefs.get(key, null) != null;
	}

	public boolean getBoolean(String key) {
		return m_prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		m_prefs.putBoolean(key, value);
		try {
			m_prefs.flush();
		} catch (java.util.prefs.BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
