package oracle.dbtools.raptor.migration.applications.scanner;

import java.util.ArrayList;

/**
 * Receives the events of a scan: one at a time, or the artifacts of a file together.
 */
public interface FileProcessorListener {

	public void raiseEvent(FileProcessorEvent event);

	public void raiseEvent(ArrayList<FileProcessorArtifactEvent> events);
}
