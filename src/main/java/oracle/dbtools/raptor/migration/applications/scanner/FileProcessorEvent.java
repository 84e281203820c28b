package oracle.dbtools.raptor.migration.applications.scanner;

/**
 * Base of the events the FileProcessor sends to its listeners. The type tells the kind of event,
 * the object state whether it marks the START or the FINISH of that object.
 */
public class FileProcessorEvent {

	public static final String FILE = "FILE";
	public static final String APPLICATION = "APPLICATION";
	public static final String ARTIFACT = "ARTIFACT";

	protected String m_type;
	protected String m_objectState;

	public String getType() {
		return m_type;
	}

	public String getState() {
		return m_objectState;
	}
}
