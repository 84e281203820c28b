// Start for the scan wizard: the IDE's part in opening it from a captured model's node.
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
