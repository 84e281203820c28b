/*
 * Turns the scan's event stream into report callbacks. An application START creates the
 * application and stores its id, and a file START creates a file under that stored id. Artifacts
 * are attached to the current file id. Events must arrive in scan order, since each file or
 * artifact call uses whatever id the last START stored.
 */
package oracle.dbtools.raptor.migration.applications.report;

import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorAppEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorArtifactEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorFileEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorListener;

/**
 * Turns the scan's events into the create and finish calls of a report, keeping the ids of the
 * current application and file.
 */
public abstract class ReportEngine implements FileProcessorListener {

	private static final String START = "START";
	private static final String FINISH = "FINISH";

	/**
	 * Both ids start at 0 and keep their value until the next START of their kind, so a file event
	 * before any application START is created under id 0.
	 */
	protected int m_appId;
	protected int m_fileId;

	public abstract void generateReport(Summary summary);

	protected abstract int createApplication(FileProcessorAppEvent evt);

	protected abstract void finishApplication(FileProcessorAppEvent evt);

	protected abstract int createFile(FileProcessorFileEvent evt, int appId);

	protected abstract void finishFile(FileProcessorFileEvent evt, int fileId);

	protected abstract void createArtifact(FileProcessorArtifactEvent evt, int fileId);

	@Override
	public void raiseEvent(FileProcessorEvent evt) {
		// States are compared with START.equals, so an event whose state is null or any other
		// value is ignored.
		if (evt instanceof FileProcessorAppEvent) {
			if (START.equals(evt.getState())) {
				m_appId = createApplication((FileProcessorAppEvent) evt);
			} else if (FINISH.equals(evt.getState())) {
				finishApplication((FileProcessorAppEvent) evt);
			}
		} else if (evt instanceof FileProcessorFileEvent) {
			if (START.equals(evt.getState())) {
				m_fileId = createFile((FileProcessorFileEvent) evt, m_appId);
			} else if (FINISH.equals(evt.getState())) {
				finishFile((FileProcessorFileEvent) evt, m_fileId);
			}
		} else if (evt instanceof FileProcessorArtifactEvent) {
			// Artifacts are recorded whatever their state.
			createArtifact((FileProcessorArtifactEvent) evt, m_fileId);
		}
	}
}
