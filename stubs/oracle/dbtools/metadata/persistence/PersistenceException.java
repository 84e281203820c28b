// Stand-in for the host's metadata persistence exception: the repository could not be read.
package oracle.dbtools.metadata.persistence;

public class PersistenceException extends Exception {
	private static final long serialVersionUID = 1L;

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
