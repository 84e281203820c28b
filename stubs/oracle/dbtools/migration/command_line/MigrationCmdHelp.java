// Stand-in for the host's command help: prints the usage of a command the host knows.
package oracle.dbtools.migration.command_line;

import oracle.dbtools.raptor.migration.applications.cmdline.ScannerCmd;
import oracle.dbtools.raptor.migration.applications.cmdline.UsageHelp;

public class MigrationCmdHelp {
	public static void usage(String command, CMDOut out) {
		if (ScannerCmd.CMDNAME.equals(command)) {
			UsageHelp.usage();
		} else {
			out.getOut().println("Unknown command: " + command);
		}
	}
}
