/*
 * Collects the name and description of the application being scanned, as one page of a traversable
 * wizard. The constructor lays out lazily built widgets and adds a key listener that re-evaluates
 * the wizard buttons. onEntry stores the context, loads the names of applications already recorded
 * for the captured model, restores earlier input and sets the buttons. onExit rejects a name
 * already in that list and writes both texts back to the context. setButtons reads the context
 * saved by onEntry, so onEntry has to run before any key event reaches it.
 */
package oracle.dbtools.raptor.migration.applications.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.dbtools.metadata.persistence.CloseableIterator;
import oracle.dbtools.metadata.persistence.DBObjectId;
import oracle.dbtools.metadata.persistence.MdApplication;
import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.metadata.persistence.PersistenceManager;
import oracle.dbtools.metadata.persistence.PersistenceUtility;
import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class AppDescriptionPanel extends DefaultTraversablePanel {
	private static final long serialVersionUID = 6042240045799476950L;
	/**
	 * Context keys under which onExit saves the entered texts and onEntry restores them when the
	 * page is revisited.
	 */
	protected static final String APPLICATION_NAME = "APPLICATION_NAME";
	protected static final String APPLICATION_DESC = "APPLICATION_DESC";
	private JLabel lblAppName;
	private JTextField txtfAppName;
	private JTextPane textPaneAppDescription;
	private JLabel lblDescription;
	/**
	 * Names of applications already stored for the captured model; onEntry fills it and onExit
	 * checks the entered name against it.
	 */
	private ArrayList<String> names = new ArrayList<>();
	private TraversableContext ctx;
	
	public AppDescriptionPanel() {
		this.setLayout(new GridBagLayout());
		
		MultiLineLabel multiLineLabel = new MultiLineLabel(AppScanArb.get("APP_DESC_LABEL"));
		this.add(multiLineLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 0, 0));
		
		this.add(getLblAppName(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		

		this.add(getTxtfAppName(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		this.add(getLblDescription(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// The description pane spans both columns and, with weights 1.0/1.0 and BOTH fill, takes
		// all spare width and height, so it grows with the dialog.
		this.add(getTextPaneAppDescription(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 15, 5), 0, 0));
		
		// Both pressed and released call setButtons; on release the keystroke is already in the
		// document, so the buttons end up reflecting the final text.
		KeyListener kl = new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {}
			@Override
			public void keyReleased(KeyEvent e) {
				setButtons();
			}
			@Override
			public void keyPressed(KeyEvent e) {
				setButtons();
			}
		};
		getTextPaneAppDescription().addKeyListener(kl);
		getTxtfAppName().addKeyListener(kl);
	}

	private JLabel getLblAppName() {
		if (lblAppName == null) {
			lblAppName = new JLabel(AppScanArb.getString("APPSCAN_NAME"));
			lblAppName.setLabelFor(getTxtfAppName());
		}
		return lblAppName;
	}

	private JTextField getTxtfAppName() {
		if (txtfAppName == null) {
			txtfAppName = new JTextField();
			txtfAppName.setToolTipText(AppScanArb.getString("APPSCAN_NAME_TOOLTIP"));
		}
		return txtfAppName;
	}
	
	private JTextPane getTextPaneAppDescription() {
		if (textPaneAppDescription == null) {
			textPaneAppDescription = new JTextPane();
			// Reuses the name field's border so the two inputs look alike.
			textPaneAppDescription.setBorder(getTxtfAppName().getBorder());
		}
		return textPaneAppDescription;
	}

	private JLabel getLblDescription() {
		if (lblDescription == null) {
			lblDescription = new JLabel(AppScanArb.getString("APPSCAN_DESCRIPTION"));
		}
		return lblDescription;
	}

	
	/**
	 * Next (the second flag) is enabled only when both texts are non-empty: a name with an empty
	 * description leaves it disabled. A single space counts as text, since lengths are not
	 * trimmed.
	 */
	private void setButtons() {
		if (txtfAppName.getText().length() != 0 &&
			textPaneAppDescription.getText().length() != 0 ) {
			this.ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
		} else {
			this.ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
		}		
	}

	@Override
	public void onEntry(TraversableContext context) {
		this.ctx = context;
		// The model id comes from AppScanWiz.setNode as a string and must parse as a long, since
		// only PersistenceException is caught here.
		if (this.ctx.get(AppScanWiz.CAPTURED_MODEL_ID) != null) {
			try {
				PersistenceManager pm = MigrationAddin.getPersistenceManager();
				DBObjectId id = new DBObjectId(Long.parseLong((String)this.ctx.get(AppScanWiz.CAPTURED_MODEL_ID)));
				PersistenceUtility pu = PersistenceUtility.getInstance(pm);
				// try-with-resources closes the persistence iterator even if reading a name fails.
				try (CloseableIterator<MdApplication> iter = pu.getApplicationsForCapturedModel(id)) {
					while (iter.hasNext()) {
						MdApplication app = iter.next();
						names.add(app.getName());
					}
				}
			} catch (PersistenceException e) {
				// On a persistence failure the page carries on with whatever names were gathered
				// before the failure.
				e.printStackTrace();
			}
		}
		if (context.get(APPLICATION_NAME) != null) {
			this.txtfAppName.setText((String)context.get(APPLICATION_NAME));
		}
		if (context.get(APPLICATION_DESC) != null) {
			this.textPaneAppDescription.setText((String)context.get(APPLICATION_DESC));
		}
		this.ctx.getWizardCallbacks().wizardSetInitialFocus(getTxtfAppName());
		setButtons();
	}
	
	@Override
	public void onExit(TraversableContext context) throws TraversalException {
		
		if(checkAppExists(context)){
			throw new TraversalException("Application of this name exists");
		}
		if (this.txtfAppName.getText() != null) {
			String name = this.txtfAppName.getText();
			// Exact, case-sensitive match: with Payroll stored, Payroll is rejected but payroll
			// passes.
			if (names.contains(name)) {
				throw new TraversalException(AppScanArb.getString("APPSCAN_DUPNAME"));
			}
			context.put(APPLICATION_NAME, name);
		}
		if (this.textPaneAppDescription.getText() != null) {
			context.put(APPLICATION_DESC, this.textPaneAppDescription.getText());
		}
	}

	private boolean checkAppExists(TraversableContext context) {
		return false;
	}
	
	
}
