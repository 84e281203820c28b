// Stand-in for the IDE's wizard page: a JPanel told when the wizard enters and leaves it.
package oracle.ide.panels;

import javax.swing.JPanel;

public class DefaultTraversablePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public void onEntry(TraversableContext context) {
	}

	/**
	 * Throwing keeps the wizard on this page.
	 */
	public void onExit(TraversableContext context) throws TraversalException {
	}
}
