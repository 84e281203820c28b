// Stand-in for the host's command line output: the streams a command writes to.
package oracle.dbtools.migration.command_line;

import java.io.PrintStream;

public class CMDOut {
	private final boolean m_verbose;
	private final PrintStream m_out;
	private final PrintStream m_err;

	public CMDOut(boolean verbose, PrintStream out, PrintStream err) {
		m_verbose = verbose;
		m_out = out;
		m_err = err;
	}

	public PrintStream getOut() {
		return m_out;
	}

	public PrintStream getErr() {
		return m_err;
	}
}
