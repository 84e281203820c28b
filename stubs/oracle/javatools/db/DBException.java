// Stand-in for the host's database exception: a connection could not be had.
package oracle.javatools.db;

public class DBException extends Exception {
	private static final long serialVersionUID = 1L;

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
