// Stand-in for the IDE's wizard dialog: one step's page at a time, a roadmap, and Back, Next, Finish and Cancel.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.panels.WizardCallbacks;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.Step;

public class WizardDialog extends JDialog implements WizardCallbacks {
	private static final long serialVersionUID = 1L;

	private final List<Step> m_steps;
	private final Image m_logo;
	private final DefaultTraversablePanel[] m_panels;
	private final JLabel[] m_roadmap;
	private final TraversableContext m_context;
	private final CardLayout m_cards = new CardLayout();
	private final JPanel m_pages = new JPanel(m_cards);
	private final JButton m_back = new JButton("< Back");
	private final JButton m_next = new JButton("Next >");
	private final JButton m_finish = new JButton("Finish");
	private final JButton m_cancel = new JButton("Cancel");
	private int m_current = -1;

	/**
	 * Modal; the first page is entered, moving forward, when the dialog opens.
	 */
	public WizardDialog(Frame owner, String title, Image logo, List<Step> steps, boolean showStepNumber,
			boolean roadmapVisible, Namespace data) {
		super(owner, title, true);
		m_steps = steps;
		m_logo = logo;
		m_panels = new DefaultTraversablePanel[steps.size()];
		m_roadmap = new JLabel[steps.size()];
		m_context = new TraversableContext(data, this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel roadmap = new JPanel();
		roadmap.setLayout(new BoxLayout(roadmap, BoxLayout.Y_AXIS));
		roadmap.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		for (int i = 0; i < steps.size(); i++) {
			m_roadmap[i] = new JLabel((showStepNumber ? (i + 1) + ". " : "") + steps.get(i).getTitle());
			m_roadmap[i].setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
			m_roadmap[i].setFont(m_roadmap[i].getFont().deriveFont(Font.PLAIN));
			roadmap.add(m_roadmap[i]);
		}
		roadmap.setVisible(roadmapVisible);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_back);
		buttons.add(m_next);
		buttons.add(Box.createHorizontalStrut(10));
		buttons.add(m_finish);
		buttons.add(m_cancel);

		getContentPane().add(roadmap, BorderLayout.WEST);
		getContentPane().add(m_pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		m_back.addActionListener(e -> turnTo(m_current - 1, -1));
		m_next.addActionListener(e -> nextPage());
		m_finish.addActionListener(e -> finish());
		m_cancel.addActionListener(e -> dispose());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				enter(0, 1);
			}
		});
	}

	@Override
	public void wizardEnableButtons(boolean back, boolean next, boolean finish) {
		m_back.setEnabled(back);
		m_next.setEnabled(next);
		m_finish.setEnabled(finish);
	}

	@Override
	public void wizardSetInitialFocus(Component component) {
		component.requestFocusInWindow();
	}

	@Override
	public void nextPage() {
		if (m_current < m_steps.size() - 1) {
			turnTo(m_current + 1, 1);
		}
	}

	private void finish() {
		if (leave(1)) {
			dispose();
		}
	}

	private void turnTo(int target, int direction) {
		if (leave(direction)) {
			enter(target, direction);
		}
	}

	/**
	 * False when the page refuses to be left; its message is shown.
	 */
	private boolean leave(int direction) {
		m_context.setDirection(direction);
		try {
			m_panels[m_current].onExit(m_context);
			return true;
		} catch (TraversalException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Shows the page, created on first entry and kept, with Next on all but the last page and
	 * Finish on the last, then lets the page set the buttons in its onEntry.
	 */
	private void enter(int index, int direction) {
		if (m_panels[index] == null) {
			Step step = m_steps.get(index);
			try {
				m_panels[index] = step.getPanelClass().getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create the page of step " + step.getTitle(), e);
			}
			JPanel card = new JPanel(new BorderLayout());
			card.add(new DialogHeader(step.getTitle(), m_logo), BorderLayout.NORTH);
			card.add(m_panels[index], BorderLayout.CENTER);
			m_pages.add(card, String.valueOf(index));
		}
		if (m_current >= 0) {
			m_roadmap[m_current].setFont(m_roadmap[m_current].getFont().deriveFont(Font.PLAIN));
		}
		m_roadmap[index].setFont(m_roadmap[index].getFont().deriveFont(Font.BOLD));
		m_current = index;
		m_cards.show(m_pages, String.valueOf(index));
		wizardEnableButtons(index > 0, index < m_steps.size() - 1, index == m_steps.size() - 1);
		m_context.setDirection(direction);
		m_panels[index].onEntry(m_context);
	}
}
