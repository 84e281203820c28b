/*
 * Writes the command-line report as an indented outline on the given stream: application name at
 * the margin, directory one tab in, file two tabs, artifact three. endApplication(Summary) adds a
 * totals block and two call breakdowns, while the no-argument endApplication and endFile write
 * nothing.
 */
package oracle.dbtools.raptor.migration.applications.report;

import java.io.PrintStream;
import java.text.MessageFormat;

public class StdErrReportStream 
extends CmdLineStream
{

public StdErrReportStream(PrintStream printStream) {
	super(printStream);
}
 
 public void endApplication(Summary summary) {
	   	getPrintStream().println("\n------------------------    Summary   -----------------------");
	   	// MessageFormat fills {0}, {1} and {2} with total calls, distinct calls and file count, in
	   	// that order.
	   	getPrintStream().println(MessageFormat.format("-Totals\n\t{0} total calls\n\t{1} distinct calls\n\t{2} files", 
                                        	                summary.getTotalCalls(),summary.getDistinctCalls(), summary.getTotalFiles()));   		
		getPrintStream().println("---------------------------------------------");
		getPrintStream().println("\n-Sybase Call Breakdown Summary         -");
		// println prints each breakdown through its string form, so its layout comes from the
		// Summary's value.
		getPrintStream().println(summary.getCallBreakDownCount());
		getPrintStream().println("\n-Sybase Call Breakdown Summary by File -");
		getPrintStream().println(summary.getCallBreakDownCountByFile());
		
	}
 
 public void endApplication() {
	}
 
 public void endFile() {
	}
 
 public void startApplication(String appName) {
	   	getPrintStream().println(appName);
 }
 
 public void startFile(String fileName) {
	    getPrintStream().println("\t\t" + fileName);
 }
 
 public void printArtifact(String artifact) {
     getPrintStream().println("\t\t\t" + artifact);
}

public void startDir(String parent) {
    getPrintStream().println("\t" + parent);
}
}
