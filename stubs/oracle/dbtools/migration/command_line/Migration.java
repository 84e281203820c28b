// Start of the host's migration command line (stand-in): runs the "scan" command with the
// arguments as given, after the addin's start-up, as the host does.
package oracle.dbtools.migration.command_line;

import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerCmd;

public class Migration {
	public static void main(String[] args) {
		new ApplicationAddin().initialize();
		MigrationDetails details = new MigrationDetails(args);
		if (!details.contains(ScannerCmd.CMDNAME)) {
			System.err.println("Usage: Migration -" + ScannerCmd.CMDNAME + " <options>");
			System.exit(1);
		}
		new ScannerCmd(details, new CMDOut(false, System.out, System.err), false).execute();
	}
}
