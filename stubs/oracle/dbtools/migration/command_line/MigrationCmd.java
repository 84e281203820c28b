// Stand-in for the host's migration command: the host calls execute(), which runs the command.
package oracle.dbtools.migration.command_line;

public abstract class MigrationCmd {
	private final String m_name;
	private final MigrationDetails m_details;
	private final CMDOut m_cmdout;
	private final boolean m_runFromGUI;

	public MigrationCmd(String name, MigrationDetails details, CMDOut cmdout, boolean runFromGUI) {
		m_name = name;
		m_details = details;
		m_cmdout = cmdout;
		m_runFromGUI = runFromGUI;
	}

	public void execute() {
		executeImpl();
	}

	protected abstract void executeImpl();

	public MigrationDetails getMigrationDetails() {
		return m_details;
	}

	public CMDOut getCmdout() {
		return m_cmdout;
	}
}
