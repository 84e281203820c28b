// Stand-in for the IDE's Namespace: named values that a wizard's pages share.
package oracle.ide.util;

import java.util.HashMap;
import java.util.Map;

public class Namespace {
	private final Map<String, Object> m_values = new HashMap<String, Object>();

	public Object get(String name) {
		return m_values.get(name);
	}

	public void put(String name, Object value) {
		m_values.put(name, value);
	}

	public boolean contains(String name) {
		return m_values.containsKey(name);
	}

	public void remove(String name) {
		m_values.remove(name);
	}
}
