// Stand-in for the IDE's background task against a database connection.
package oracle.dbtools.raptor.backgroundTask.utils;

import java.util.concurrent.Callable;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskDescriptor;
import oracle.dbtools.raptor.backgroundTask.TaskException;

public abstract class DatabaseQueryTask implements Callable<Object> {
	private final RaptorTaskDescriptor m_descriptor;

	/**
	 * There is no progress dialog or task view here, so the run mode and the two flags the IDE
	 * shows the task with change nothing.
	 */
	public DatabaseQueryTask(String name, IRaptorTaskRunMode mode, boolean flag1, boolean flag2) {
		m_descriptor = new RaptorTaskDescriptor(name);
	}

	public abstract String getConnectionName();

	public abstract String getQuery();

	protected abstract Object doWork() throws TaskException;

	public RaptorTaskDescriptor getDescriptor() {
		return m_descriptor;
	}

	/**
	 * The task's work, for RaptorTaskManager.
	 */
	@Override
	public Object call() throws TaskException {
		return doWork();
	}
}
