// Stand-in for the IDE opening the scan wizard on a captured model's node: the wizard's start.
package oracle.ide;

import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.migration.applications.ui.AppScanWiz;
import oracle.dbtools.raptor.navigator.CustomNode;

public class WizardStart {
	/**
	 * args[0] is the captured model's id.
	 */
	public static void main(String[] args) {
		new ApplicationAddin().initialize();
		CustomNode node = new CustomNode();
		node.getDict().put("IDCAPCONNECTION", args[0]);
		AppScanWiz wizard = new AppScanWiz();
		wizard.setNode(node);
		wizard.launch();
	}
}
