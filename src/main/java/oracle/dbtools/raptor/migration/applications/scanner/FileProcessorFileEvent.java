/*
 * Event for one file, sent by FileProcessor and FilePattern. m_state holds the action, such as
 * "open", "modified", "scanned" or "ignore", while the inherited m_objectState holds "START" or
 * "FINISH", and m_type is always FILE.
 */
package oracle.dbtools.raptor.migration.applications.scanner;

public class FileProcessorFileEvent extends FileProcessorEvent {
	
	private String m_fileName;
	private String m_fileType;
	private String m_state;
	private String m_language;
	private String m_uri;

	/**
	 * fileType receives FileProcessorEvent.FILE or "binary"; state comes before uri in the
	 * argument order.
	 */
	FileProcessorFileEvent(String fileName, String fileType,String state, String uri,String languageType,String objectState){
		m_fileName = fileName;
		m_fileType = fileType;
		m_state = state;
		m_uri = uri;
		m_type = FILE;
		this.m_language = languageType;
		this.m_objectState = objectState;
	}

	public final String getFileName(){
		return m_fileName;
	}
	
	public String getLanguageType() {
		return this.m_language;
	}
	public final String getFileType() {
		return m_fileType;
	}
	public final String getFileState(){
		return m_state;
	}
	public String getURI() {
		return this.m_uri;
	}
}
