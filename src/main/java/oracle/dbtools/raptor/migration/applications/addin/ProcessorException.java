package oracle.dbtools.raptor.migration.applications.addin;

/**
 * A scan that cannot go on, with the reason for the user.
 */
public class ProcessorException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProcessorException(String message) {
		super(message);
	}
}
