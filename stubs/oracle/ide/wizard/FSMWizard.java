// Stand-in for the IDE's wizard: its settings and the dialog that runs its steps over a Namespace.
package oracle.ide.wizard;

import java.awt.Frame;
import java.awt.Image;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.util.Namespace;

public class FSMWizard {
	private final FSM m_fsm;
	private final Namespace m_data;
	private String m_title;
	private boolean m_showStepNumber;
	private Image m_logo;
	private boolean m_roadmapVisible;
	private int m_width = 600;
	private int m_height = 500;

	public FSMWizard(FSM fsm, Namespace data) {
		m_fsm = fsm;
		m_data = data;
	}

	public void setWizardTitle(String title) {
		m_title = title;
	}

	public void setShowStepNumber(boolean show) {
		m_showStepNumber = show;
	}

	public void setLogoImage(Image logo) {
		m_logo = logo;
	}

	public void setRoadmapVisible(boolean visible) {
		m_roadmapVisible = visible;
	}

	public void setSize(int width, int height) {
		m_width = width;
		m_height = height;
	}

	public WizardDialog getDialog(Frame owner) {
		WizardDialog dialog = new WizardDialog(owner, m_title, m_logo, m_fsm.getSteps(), m_showStepNumber,
				m_roadmapVisible, m_data);
		dialog.setSize(m_width, m_height);
		dialog.setLocationRelativeTo(owner);
		return dialog;
	}
}
