/*
 * Registers the rule files of one package with RulesRegistry when the addin is initialized;
 * registerPackage lets any caller register further packages the same way.
 */
package oracle.dbtools.raptor.migration.applications.addin;

import oracle.dbtools.raptor.migration.applications.rules.RulesRegistry;
import oracle.ide.Addin;

/**
 * The plug-in's addin: at start-up it registers the packaged rules.
 */
public class ApplicationAddin implements Addin {

	public static final String RULES_PACKAGE = "oracle.dbtools.raptor.migration.applications.rules.xml";

	@Override
	public void initialize() {
		registerPackage(RULES_PACKAGE);
	}

	public static void registerPackage(String packageName) {
		RulesRegistry.registerPackage(packageName);
	}
}
