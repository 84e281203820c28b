// Stand-in for the IDE's background task descriptor: the task's name, its state and its listeners.
package oracle.dbtools.raptor.backgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RaptorTaskDescriptor {
	private final String m_name;
	private final List<IRaptorTaskListener> m_listeners = new CopyOnWriteArrayList<IRaptorTaskListener>();
	private volatile RaptorTaskStatus m_status;

	public RaptorTaskDescriptor(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public void addListener(IRaptorTaskListener listener) {
		m_listeners.add(listener);
	}

	public RaptorTaskStatus getStatus() {
		return m_status;
	}

	/**
	 * Tells every listener of the change.
	 */
	public void setStatus(RaptorTaskStatus status) {
		m_status = status;
		RaptorTaskEvent event = new RaptorTaskEvent(this);
		for (IRaptorTaskListener listener : m_listeners) {
			listener.stateChanged(event);
		}
	}
}
