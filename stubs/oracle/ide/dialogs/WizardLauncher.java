// Stand-in for the IDE's wizard launcher: shows the wizard's dialog and returns when it closes.
package oracle.ide.dialogs;

import oracle.bali.ewt.wizard.WizardDialog;

public class WizardLauncher {
	/**
	 * The dialog is modal, so showing it waits until it closes.
	 */
	public static void runDialog(WizardDialog dialog) {
		dialog.setVisible(true);
	}
}
