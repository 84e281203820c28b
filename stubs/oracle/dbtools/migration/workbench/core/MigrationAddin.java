// Stand-in for the host's migration workbench addin: the default migration repository and its persistence manager.
package oracle.dbtools.migration.workbench.core;

import oracle.dbtools.metadata.persistence.PersistenceManager;

public class MigrationAddin {
	private static final String REPOSITORY = "MigrationRepository";

	/**
	 * The name of the repository connection, which Connections opens.
	 */
	public static String getDefaultMigrationRepository() {
		return REPOSITORY;
	}

	public static PersistenceManager getPersistenceManager() {
		return new PersistenceManager(getDefaultMigrationRepository());
	}
}
