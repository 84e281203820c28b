// Stand-in for the IDE's wizard callbacks: what a page may ask of the wizard showing it.
package oracle.ide.panels;

import java.awt.Component;

public interface WizardCallbacks {
	void wizardEnableButtons(boolean back, boolean next, boolean finish);

	void wizardSetInitialFocus(Component component);

	/**
	 * Leaves the current page forward, as the Next button does.
	 */
	void nextPage();
}
