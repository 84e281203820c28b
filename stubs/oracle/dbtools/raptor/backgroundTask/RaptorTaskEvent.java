// Stand-in for the IDE's background task event: the descriptor of the task that changed.
package oracle.dbtools.raptor.backgroundTask;

public class RaptorTaskEvent {
	private final RaptorTaskDescriptor m_descriptor;

	public RaptorTaskEvent(RaptorTaskDescriptor descriptor) {
		m_descriptor = descriptor;
	}

	public RaptorTaskDescriptor getTaskDescriptor() {
		return m_descriptor;
	}
}
