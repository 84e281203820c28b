/*
 * Turns scanner events into an indented text report on System.out or a log file, through a
 * StdErrReportStream. Application and file headings print on every event, while a directory
 * heading prints only when a file's parent differs from the previous file's, so files are expected
 * grouped by directory. No ids are kept: createApplication and createFile both return 0.
 * generateReport prints the summary and closes the log, so it must come last.
 */
package oracle.dbtools.raptor.migration.applications.report;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorAppEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorArtifactEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorFileEvent;
import oracle.dbtools.raptor.migration.applications.scanner.PatternFound;

public class CommandlineEngine 
  extends ReportEngine
{
    StdErrReportStream printStream;
	ArrayList<PatternFound> patternsFound = new ArrayList<PatternFound>();
	private int count = 0;
	private String m_file = "";
	private String m_currentAppName = "";
	private String m_dir = "";
	private PrintStream m_log;
    
	/**
	 * If the log file cannot be opened, the scan ends with a ProcessorException giving the reason.
	 */
	public CommandlineEngine(ScannerDetails details) throws ProcessorException {
		//create a printStream for the summary
		if (details.isLogSpecified() ) {
			String logFile = details.getLog();
			try {
				// PrintStream(File) creates the file or truncates an existing one.
				m_log = new PrintStream(new File(logFile));
				printStream = new StdErrReportStream(m_log);
			} catch (IOException e) {
				throw new ProcessorException(e.getMessage());
			}
		} else {
			// Without a log, m_log stays null, so generateReport closes nothing.
			printStream = new StdErrReportStream(System.out);
		}
	}

    
	@Override
	public void generateReport(Summary summary) {
	    if (summary!= null) {
	        printStream.endApplication(summary);
	    }	    
	    // the report is complete, so the log file is closed
	    if (m_log != null) {
	        m_log.close();
	    }
	}

    @Override
    protected int createApplication(FileProcessorAppEvent evt) {
    

        // A change of application calls endApplication() first; the initial empty name skips this
        // for the first application.
        if (!m_currentAppName.equals("") && !m_currentAppName.equals(evt.getAppName())) {
            printStream.endApplication();
        }
        m_currentAppName = evt.getAppName();
        printStream.startApplication(evt.getAppName());       
        return 0;
    }

    @Override
    protected void createArtifact(FileProcessorArtifactEvent retVal, int fileId) {
        // Each artifact prints as line number and found text, for example 12:foo.
        printStream.printArtifact(retVal.getLineNo() + ":" + retVal.getStringFound());
               
    }

    @Override
    protected int createFile(FileProcessorFileEvent evt, int appId) {
        // m_file starts empty, so the first file also passes through endFile before it is
        // recorded.
        if (m_file!= null && !m_file.equals(evt.getFileName())) {
            printStream.endFile();
            m_file = evt.getFileName();
        } 
        File file = new File(evt.getURI());
         
        if (m_dir!= null && !m_dir.equals(file.getParent())) {
            // A file with no parent is recorded as an empty directory name.
            m_dir = (file.getParent() == null) ? "" : file.getParent() ;
            printStream.startDir(m_dir);
        }
        printStream.startFile(evt.getFileName());
        return 0;
    }

    @Override
    protected void finishApplication(FileProcessorAppEvent evt) {
    }

    @Override
    protected void finishFile(FileProcessorFileEvent evt, int fileId) {
    }

	@Override
	public void raiseEvent(ArrayList<FileProcessorArtifactEvent> artifacts) {
		// print out each artifact event
		for (FileProcessorArtifactEvent evt : artifacts) {
			raiseEvent(evt);
		}
		
	}

}
