// Stand-in for the IDE's background task manager: each task runs on a thread of its own.
package oracle.dbtools.raptor.backgroundTask;

import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;

public class RaptorTaskManager {
	private static final RaptorTaskManager INSTANCE = new RaptorTaskManager();

	public static RaptorTaskManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The thread is not a daemon, so the program waits for the task to end. The task ends
	 * FINISHED, or FAILED when its work throws.
	 */
	public void addTask(final DatabaseQueryTask task) {
		final RaptorTaskDescriptor descriptor = task.getDescriptor();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				descriptor.setStatus(RaptorTaskStatus.RUNNING);
				try {
					task.call();
					descriptor.setStatus(RaptorTaskStatus.FINISHED);
				} catch (Exception e) {
					e.printStackTrace();
					descriptor.setStatus(RaptorTaskStatus.FAILED);
				}
			}
		}, descriptor.getName());
		thread.start();
	}
}
