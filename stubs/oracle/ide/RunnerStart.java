// Start of the IDE's command-line runner (stand-in): keeps the arguments as the IDE's, runs the
// addin's start-up, then the plug-in's runner, which ends the JVM.
package oracle.ide;

import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.migration.applications.cmdline.ApplicationScanner;

public class RunnerStart {
	public static void main(String[] args) {
		Ide.setIdeArgs(args);
		new ApplicationAddin().initialize();
		new ApplicationScanner().runCommand(new IdeStarter());
	}
}
