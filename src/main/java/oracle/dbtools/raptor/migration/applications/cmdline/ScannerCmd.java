package oracle.dbtools.raptor.migration.applications.cmdline;

import oracle.dbtools.migration.command_line.CMDOut;
import oracle.dbtools.migration.command_line.MigrationCmd;
import oracle.dbtools.migration.command_line.MigrationDetails;
import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.report.ReportEngine;
import oracle.dbtools.raptor.migration.applications.report.ReportEngineFactory;
import oracle.dbtools.raptor.migration.applications.report.Summary;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessor;

/**
 * The "scan" subcommand. Unlike ApplicationScanner it neither applies defaults nor exits the JVM.
 */
public class ScannerCmd extends MigrationCmd {
	private ScannerDetails m_scannerDetails;
	public static final String CMDNAME = "scan";

	public ScannerCmd(MigrationDetails details, CMDOut cmdout, boolean runFromGUI) {
		super(CMDNAME,details, cmdout, runFromGUI);
		m_scannerDetails = new ScannerDetails(details);
	}
	
	@Override
	protected void executeImpl() {
		try {
			// Rebuilt from the current migration details rather than the copy taken at
			// construction.
			m_scannerDetails = new ScannerDetails(getMigrationDetails());
			// Help is checked first, so a command that asks for help does not scan.
			if (m_scannerDetails.isHelpSpecified()) {
				m_scannerDetails.help();
			} else if (m_scannerDetails.isValid()) {
				runScan();
			} else {
				m_scannerDetails.usage(m_scannerDetails.getError_message());
			}
		} catch (ProcessorException e) {
			// Errors are reported here and not rethrown to the caller.
			UsageHelp.usage(e.getMessage(),getCmdout());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void runScan() throws ProcessorException {
		FileProcessor processor = new FileProcessor(m_scannerDetails);
		
		ReportEngine outputEngine = ReportEngineFactory.getEngine(m_scannerDetails);
		processor.addListener(outputEngine);
		
		Summary summary = null;
		// With no defaults applied here, a Summary is built only when analysis was given
		// explicitly.
		if (m_scannerDetails.isAnalysisRequired()) {
			summary = new Summary();	
			processor.addListener(summary);
		}
		
		processor.process();
		outputEngine.generateReport(summary);
		
		processor.removeListener(outputEngine);
		processor.removeListener(summary);
		
	}
	
	@SuppressWarnings("unused")
	private ScannerDetails getScannerDetails() {
		return m_scannerDetails;
	}
}
