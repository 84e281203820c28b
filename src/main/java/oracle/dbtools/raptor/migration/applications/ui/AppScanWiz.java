/*
 * Launches the application scan wizard from a menu action, with welcome, overview, file selection
 * and summary pages run in that order over one shared Namespace. setNode seeds that Namespace with
 * the navigator node and its captured model id, which AppDescriptionPanel reads to list existing
 * applications. setNode has to be called before getWizard, which hands the same Namespace to the
 * wizard.
 */
package oracle.dbtools.raptor.migration.applications.ui;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.navigator.CustomNode;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSM;
import oracle.ide.wizard.FSMBuilder;
import oracle.ide.wizard.FSMInvalidException;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;

public class AppScanWiz extends AbstractMenuAction {
	
	/**
	 * Namespace keys filled by setNode; CAPTURED_MODEL_ID holds the id as a string that the
	 * description page parses as a long.
	 */
	public static final String CAPTURED_MODEL_ID = "capturedmodel";
	public static final String NODE_TO_REFRESH = "nodeToRefresh";
	
	private static String APPFILEPANELHELP = "f1_appfilepanel_help";
	private static String APPDESCRIPTIONPANELHELP = "f1_appdescriptionpanel_help";
	private static String APPWELCOMEPANELHELP = "f1_appwelcomepanel_help";
	private static String APPOPTIONSPANELHELP ="f1_appoptionspanel_help";
	private static String APPSUMMARYPANELHELP ="f1_appsummarypanel_help";
	FSMBuilder fsm = new FSMBuilder();
	private Namespace initialData;
	
    private FSM getFSM() {

        
        Step welcomeStep = new Step("Welcome", AppWelcomePanel.class, APPWELCOMEPANELHELP);
        Step descriptionStep = new Step("Overview", AppDescriptionPanel.class, APPDESCRIPTIONPANELHELP);
        Step fileStep = new Step("File Selection", AppFilePanel.class, APPFILEPANELHELP);
        Step summaryStep = new Step("Summary", AppScanningSummaryPage.class, APPSUMMARYPANELHELP);
        
        // Steps are traversed in array order, and each step names its page class and F1 help id.
        FSMBuilder fsmb =
            new FSMBuilder(new Step[] { 
            		welcomeStep, 
            		descriptionStep, 
                    fileStep,
                    summaryStep
                     });


        
        FSM fsm = null;
        try {
            fsm = fsmb.getFSM();
        } catch (FSMInvalidException e) {
           // An invalid state machine makes this method return null instead of rethrowing.
           return null;
        }

        return fsm;
    }
    
	public WizardDialog getWizard() {
        FSM fsm = getFSM();
		FSMWizard fsmWiz = new FSMWizard(fsm, getNamespace());
		fsmWiz.setWizardTitle(AppScanArb.getString("APPSCAN_WIZ_TITLE"));
		fsmWiz.setShowStepNumber(true);
		fsmWiz.setLogoImage(AppScanArb.getImage("WIZARD_IMAGE"));
		fsmWiz.setRoadmapVisible(true);
		fsmWiz.setSize(800, 800);

		return fsmWiz.getDialog(Ide.getMainWindow());
	}

	public void launch() {
		WizardLauncher.runDialog(getWizard());
	}

	public void setArgs(String args) {
	}

	public void setNode(CustomNode node) {
		if (node != null) {
			getNamespace().put(NODE_TO_REFRESH,node);
			// The captured model id is taken from the node's IDCAPCONNECTION entry; a null node
			// leaves the Namespace unchanged.
			getNamespace().put(CAPTURED_MODEL_ID, (String)node.getDict().get("IDCAPCONNECTION"));
		}
	}

	/**
	 * Created once and then reused, so values put by setNode end up in the Namespace passed to the
	 * wizard.
	 */
	private Namespace getNamespace() {
		if (null == initialData) {
			initialData = new Namespace();
		}
		
		return initialData;
	}

}
