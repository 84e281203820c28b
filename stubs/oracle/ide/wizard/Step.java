// Stand-in for the IDE's wizard step: a page's title and the panel class the wizard creates for it.
package oracle.ide.wizard;

import oracle.ide.panels.DefaultTraversablePanel;

public class Step {
	private final String m_title;
	private final Class<? extends DefaultTraversablePanel> m_panelClass;

	/**
	 * There is no help system here, so the help id is not kept.
	 */
	public Step(String title, Class<? extends DefaultTraversablePanel> panelClass, String helpId) {
		m_title = title;
		m_panelClass = panelClass;
	}

	public String getTitle() {
		return m_title;
	}

	public Class<? extends DefaultTraversablePanel> getPanelClass() {
		return m_panelClass;
	}
}
