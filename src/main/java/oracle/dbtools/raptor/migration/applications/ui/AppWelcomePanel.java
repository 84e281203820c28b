/*
 * A first wizard page showing a welcome message and a checkbox that hides the page on later runs.
 * On each entry it loads the rules XML and sets the wizard buttons. When the wizard moves forward
 * and the saved preference is true, it skips to the next page. On exit the checkbox state is
 * written both to DBConfig and to the traversable context, and main shows the panel alone in a
 * dialog.
 */
package oracle.dbtools.raptor.migration.applications.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.migration.applications.rules.RulesRegistry;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class AppWelcomePanel extends DefaultTraversablePanel {

	private static final long serialVersionUID = -5834573076502248369L;
	public static final String APPSCAN_HIDE_WELCOME = "APPSCAN_HIDE_WELCOME";
	private JCheckBox hideWelcomeCheckBox;

	public AppWelcomePanel() {
		setLayout(new GridBagLayout());
		MultiLineLabel mll = new MultiLineLabel(AppScanArb.getString("APPSCAN_WELCOME"));
		add(mll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(15, 15, 15, 15), 0, 0));
		add(getHideWelcomeCheckBox(),
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 15, 15), 0, 0));
	}

	public static void main(String[] args) {
		AppWelcomePanel wp = new AppWelcomePanel();
		JEWTDialog jd = new JEWTDialog();

		jd.setTitle(AppScanArb.getString("APPSCAN_TEST_LABEL"));
		jd.setDialogHeader(new DialogHeader(AppScanArb.get("APPSCAN_TEST_LABEL"), AppScanArb.getImage("WIZARD_IMAGE")));
		jd.add(wp);
		jd.setSize(450, 400);
		jd.setLocationRelativeTo(null);
		jd.setVisible(true);
	}

	/**
	 * The checkbox is created on first use, so the constructor, onEntry and onExit all share one
	 * instance.
	 */
	private JCheckBox getHideWelcomeCheckBox() {
		if (hideWelcomeCheckBox == null) {
			hideWelcomeCheckBox = new JCheckBox(AppScanArb.getString("APPSCAN_WELCOME_SHOW_LABEL"));
		}
		return hideWelcomeCheckBox;
	}

	@Override
	public void onEntry(TraversableContext tc) {
		// The rules are reloaded every time the page is entered, including when the user comes
		// back to it.
		RulesRegistry.getInstance().loadXML();
		tc.getWizardCallbacks().wizardEnableButtons(false, true, false);
		// 1 = moving forward in the wizard
		if (tc.getDirection() == 1 && DBConfig.getInstance().containsKey(APPSCAN_HIDE_WELCOME)) {
			boolean hide = DBConfig.getInstance().getBoolean(APPSCAN_HIDE_WELCOME);
			if (hide) {
				// Ticking the box first matters, because onExit saves the checkbox state; left
				// unticked, the auto-forward would save false and turn the preference off.
				getHideWelcomeCheckBox().setSelected(hide);
				// autoforward
				tc.getWizardCallbacks().nextPage();
			}
		}
	}

	public void onExit(TraversableContext tc) throws TraversalException {
		// The same value goes into the persistent config for later runs and into the context for
		// the other pages.
		DBConfig.getInstance().putBoolean(APPSCAN_HIDE_WELCOME, getHideWelcomeCheckBox().isSelected());
		tc.put(APPSCAN_HIDE_WELCOME, getHideWelcomeCheckBox().isSelected());

	}

}
