// Stand-in for the IDE's navigator node: an element with a dictionary of named values.
package oracle.dbtools.raptor.navigator;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;

public class CustomNode implements Element {
	private final Map<String, Object> m_dict = new HashMap<String, Object>();

	public Map<String, Object> getDict() {
		return m_dict;
	}

	@Override
	public String toString() {
		return "node " + m_dict;
	}
}
