package oracle.dbtools.raptor.migration.applications.scanner;

/**
 * Reports one call found in a file: the expression that found it, the text found with its
 * arguments, where it stands, and the replacement written when the line was changed.
 */
public class FileProcessorArtifactEvent extends FileProcessorEvent {

	private String m_filename;
	private String m_regex;
	private String m_replacement;
	private String m_stringFound;
	private String m_output;
	private int m_start;
	private int m_finish;
	private int m_lineNo;
	private String m_status;
	private String m_codeType;
	private String m_description;
	private String m_dbType;

	public FileProcessorArtifactEvent(String filename, String regex, String replacement,
			String stringFound, String output, int start, int finish, int lineNo, String status,
			String codeType, String description, String dbType) {
		m_filename = filename;
		m_regex = regex;
		m_replacement = replacement;
		m_stringFound = stringFound;
		m_output = output;
		m_start = start;
		m_finish = finish;
		m_lineNo = lineNo;
		m_status = status;
		m_codeType = codeType;
		m_description = description;
		m_dbType = dbType;
		m_type = ARTIFACT;
	}

	public String getFilename() {
		return m_filename;
	}

	public String getRegex() {
		return m_regex;
	}

	public String getReplacement() {
		return m_replacement;
	}

	public String getStringFound() {
		return m_stringFound;
	}

	public int getStart() {
		return m_start;
	}

	public int getFinish() {
		return m_finish;
	}

	public int getLineNo() {
		return m_lineNo;
	}

	public String getStatus() {
		return m_status;
	}

	/**
	 * The code type of the rule that found the call.
	 */
	public String getCodeType() {
		return m_codeType;
	}

	public String getRegexDescription() {
		return m_description;
	}

	public String getDbType() {
		return m_dbType;
	}
}
