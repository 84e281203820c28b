package oracle.dbtools.raptor.migration.applications.client;

import oracle.dbtools.raptor.migration.applications.engine.WorkPackageDescriptor;

/**
 * A command for the application engine to run on its machine; lastJob asks the engine to stop
 * once it has answered.
 */
public class CommandRunner implements WorkPackageDescriptor {

	private String m_name;
	private String m_command;
	public boolean lastJob;

	public CommandRunner(String name, String command) {
		m_name = name;
		m_command = command;
	}

	public String getCommand() {
		return m_command;
	}
}
