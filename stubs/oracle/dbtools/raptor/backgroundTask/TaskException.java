// Stand-in for the IDE's background task failure.
package oracle.dbtools.raptor.backgroundTask;

public class TaskException extends Exception {
	private static final long serialVersionUID = 1L;

	public TaskException(String message) {
		super(message);
	}
}
