/*
 * Event marking the start or end of a whole application scan. It carries the application name,
 * description, base and output directory paths, the in-place flag, and the state FileProcessor
 * passes ("START" or "FINISH"). Its type is always APPLICATION. The capture id is set after
 * construction, and only when a repository is specified.
 */
package oracle.dbtools.raptor.migration.applications.scanner;

public class FileProcessorAppEvent extends FileProcessorEvent {

	private String m_appName;
	private String m_description;
	private String m_baseDir;
	private String m_outputDir;
	private boolean m_inPlace;

	private String m_type;

	/**
	 * A Long so that it can stay null when no repository capture applies.
	 */
	private Long m_captureId;

	FileProcessorAppEvent(String name, String description, String baseDir,
			String outputDir, boolean inPlace, String state) {

		m_appName = name;
		m_description = description;
		m_baseDir = baseDir;
		m_outputDir = outputDir;
		m_inPlace = inPlace;
		m_type = APPLICATION;
		this.m_objectState = state;
	}

	public final String getAppName() {
		return m_appName;
	}

	public final String getDescription() {
		return m_description;
	}

	public final String getBaseDir() {
		return m_baseDir;
	}

	public final boolean isInPlace() {
		return m_inPlace;
	}

	public final String getOutputDir() {
		return m_outputDir;
	}

	@Override
	public String getType() {
		return m_type;
	}

	public final Long getCaptureId() {
		return m_captureId;
	}

	public final void setCaptureId(Long captureId) {
		m_captureId = captureId;
	}

}
