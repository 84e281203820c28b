// Stand-in for the IDE's migration navigator: there is no tree here, so a refresh is told on the console.
package oracle.dbtools.migration.workbench.core.navigator;

import oracle.ide.model.Element;

public class MigrationProjectNavigatorManager {
	private static final MigrationProjectNavigatorManager INSTANCE = new MigrationProjectNavigatorManager();

	public static MigrationProjectNavigatorManager getInstance() {
		return INSTANCE;
	}

	public void refreshElement(Element element) {
		System.out.println("Navigator: reloaded " + element);
	}
}
