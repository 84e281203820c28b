// Stand-in for the host's command line output: the stream a command's help goes to.
package oracle.dbtools.migration.command_line;

import java.io.PrintStream;

public class CMDOut {
	private final PrintStream m_out;

	public CMDOut(boolean verbose, PrintStream out, PrintStream err) {
		m_out = out;
	}

	public PrintStream getOut() {
		return m_out;
	}
}
