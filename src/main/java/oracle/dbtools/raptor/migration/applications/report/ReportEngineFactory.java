package oracle.dbtools.raptor.migration.applications.report;

import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;

/**
 * Picks the report engine for a scan: the repository when one is specified, else the console or
 * log.
 */
public class ReportEngineFactory {

	public static ReportEngine getEngine(ScannerDetails details) throws ProcessorException {
		if (details.isRepositorySpecified()) {
			return new RepositoryEngine(details);
		}
		return new CommandlineEngine(details);
	}
}
