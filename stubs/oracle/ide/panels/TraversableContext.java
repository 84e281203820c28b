// Stand-in for the IDE's traversal context: the wizard's Namespace, the direction of the move and the wizard's callbacks.
package oracle.ide.panels;

import oracle.ide.util.Namespace;

public class TraversableContext {
	private final Namespace m_data;
	private final WizardCallbacks m_callbacks;
	private int m_direction = 1;

	public TraversableContext(Namespace data, WizardCallbacks callbacks) {
		m_data = data;
		m_callbacks = callbacks;
	}

	public Object get(String name) {
		return m_data.get(name);
	}

	public void put(String name, Object value) {
		m_data.put(name, value);
	}

	public boolean contains(String name) {
		return m_data.contains(name);
	}

	public void remove(String name) {
		m_data.remove(name);
	}

	/**
	 * 1 when moving forward, -1 when moving back.
	 */
	public int getDirection() {
		return m_direction;
	}

	public void setDirection(int direction) {
		m_direction = direction;
	}

	public WizardCallbacks getWizardCallbacks() {
		return m_callbacks;
	}
}
