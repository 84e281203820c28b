/*
 * Gathers where and how an application is scanned: a source directory, a target database type, an
 * output action (scan only, change in place, or write to another directory) and, for that last
 * action, an output directory. initGui builds the grid, and addListeners connects the browse
 * buttons and the key listeners on both directory fields to setButtons. setButtons enables Next
 * only while the source path is a readable directory. The action combo maps its index to m_action
 * through setState and shows the output row only for index 2. onEntry restores saved values from
 * the context and must run before setButtons can act; onExit writes INPUT_DIR, DATABASE_TYPE,
 * INPLACE and OUTPUT_DIR back according to m_action.
 */
package oracle.dbtools.raptor.migration.applications.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.migration.applications.rules.Rules;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class AppFilePanel extends DefaultTraversablePanel {
	private static final long serialVersionUID = -1845302785532822095L;
	
	/**
	 * Context keys shared with later wizard steps; INPLACE is also one of the m_action values.
	 */
	public static final String INPUT_DIR = "INPUT_DIR";
	public static final String OUTPUT_DIR = "OUTPUT_DIR";
	public static final String IGNORE_LIST = "IGNORE_LIST";
	public static final String DATABASE_TYPE = "DATABASE_TYPE";
	public static final String INPLACE = "INPLACE";
	/**
	 * Values of m_action; STATE is the context key onEntry reads to restore the chosen action.
	 */
	private static final String SCAN_ONLY = "SCAN_ONLY";
	private static final String OUTPUT = "OUTPUT";
	private static final String STATE = "STATE";
	
	private static Logger LOGGER = Logger.getLogger(AppFilePanel.class.getName());
	private URLTextField m_appDirField = new URLTextField();
	private JButton btnAppDirBrowse;
	private JLabel lblAppDirectory;
	private MultiLineLabel m_PanelLabel;
	private JLabel lblIgnoreList;
	private JTextField m_ignoreListField;
	private URLTextField m_outputField;
	private JLabel m_outputLabel;
	private JButton btnOutDirBrowse;
	private JComboBox comboDatabaseType;
	private JLabel lblDatabaseType;
	private boolean appdirOK;
	private JCheckBox inPlaceCheckBox;
	private JLabel lblState;
	private JComboBox m_state;
	
	private TraversableContext ctx;
	/**
	 * Current output action, kept in step with the action combo by setState; it starts as scan
	 * only to match the combo's first item.
	 */
	private String m_action = SCAN_ONLY;
	
	public AppFilePanel() {
		initGui();
		addListeners();
	}

	private void addListeners() {
		btnAppDirBrowse.addActionListener( new FPActionListener(m_appDirField));
		btnOutDirBrowse.addActionListener(new FPActionListener(m_outputField));
		// Typing in either directory field re-checks the buttons, though only the source directory
		// decides the result.
		m_appDirField.addKeyListener(new FPKeyListener(m_appDirField));
		m_outputField.addKeyListener(new FPKeyListener(m_outputField));
	}
	
	private void initGui() {
		
		this.setLayout(new GridBagLayout());
		
		m_PanelLabel = new MultiLineLabel();
		m_PanelLabel.setText(AppScanArb.getString("APPSCAN_FILEPANEL_LABEL"));			
		this.add(m_PanelLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 15, 15, 15), 0, 0));

		lblAppDirectory = new JLabel(AppScanArb.getString("APPSCAN_APP_DIR"));
		this.add(lblAppDirectory, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		m_appDirField = new URLTextField();
		lblAppDirectory.setLabelFor(m_appDirField);
		
		this.add(m_appDirField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		// setColumns gives a preferred width; HORIZONTAL fill with weight 1.0 lets the source
		// field take the spare width of column 1.
		m_appDirField.setColumns(10);
		
		btnAppDirBrowse = new JButton(AppScanArb.getString("APPSCAN_BUTTON_BROWSE"));
		this.add(btnAppDirBrowse, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		lblDatabaseType = new JLabel(AppScanArb.getString("APPSCAN_DATABASE_TYPE"));
		this.add(lblDatabaseType, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		comboDatabaseType =
			new JComboBox<String>(Rules.getInstance().getDBTypes());
		lblDatabaseType.setLabelFor(comboDatabaseType);
		this.add(comboDatabaseType, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		lblState = new JLabel("Output Actions");
		this.add(lblState, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// Index order matters: setState and the listener below map 0, 1 and 2 to scan only, in
		// place and output directory.
		String[] items = { "Scan Only", "In Place Changes", "Output to directory" };
		m_state = new JComboBox(items);
		lblState.setLabelFor(m_state);
		m_state.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Updates m_action first, then shows the output row only for index 2; a null
            	// selection hides it.
            	setState( ((JComboBox)e.getSource()).getSelectedIndex());
                JComboBox cb = (JComboBox)e.getSource();
              if (cb.getSelectedItem()!=null && cb.getSelectedIndex() == 2) {
            	  setOutputFieldsVisible(true);
              } else {
            	  setOutputFieldsVisible(false);
              }
            }
        });
		this.add(m_state, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		m_outputLabel = new JLabel(AppScanArb.getString("APPSCAN_OUTPUT_DIR"));
		this.add(m_outputLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		m_outputField = new URLTextField();
		m_outputLabel.setLabelFor(m_outputField);
		this.add(m_outputField, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		m_outputField.setColumns(10);
		
		btnOutDirBrowse = new JButton(AppScanArb.getString("APPSCAN_BUTTON_BROWSE"));
		this.add(btnOutDirBrowse, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		
	
		// An empty glue row with a large vertical weight takes the extra height, keeping the rows
		// above packed at the top.
		this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 7, 1, 1, 0.0, 10.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		
		// Starts hidden because the initial action is scan only.
		setOutputFieldsVisible(false);
		
	}



	// 0 - Scan only, 1 Inplace, 2 Output directory
	private void setState( int index) {
		if (index ==0) {
			m_action = SCAN_ONLY;
		} else if (index ==1){
			m_action = INPLACE;
		}else if (index ==2){
			m_action = OUTPUT;
		}
		
	}

	/**
	 * Opens a directory chooser for the given field, writes the chosen directory back into it,
	 * then re-evaluates the buttons.
	 */
	private class FPActionListener implements ActionListener {
		URLTextField target = null;
		
		public FPActionListener( URLTextField target) {
			this.target = target;
		}
		
		@Override
		public void actionPerformed(ActionEvent arg0) {
			
			URL url =  target.getURL();
			// Starts the chooser at the parent of the field's current URL, or at the IDE user
			// settings directory when the field holds no URL.
			URL initialDir = url != null ? URLFileSystem.getParent(url) : URLFactory.newDirURL(Ide.getUserSettingsDirectory());
			URLChooser uc = DialogUtil.newURLChooser(initialDir);
			uc.clearChooseableURLFilters(); // Turn off filtering
			uc.setSelectionScope(1); // directory selection
			uc.setShowJarsAsDirs(false); // Prevent expanding jars

			String dialogTitle = AppScanArb.getString("BROWSE_DIRECTORY");
			// Any result other than 0 returns without touching the field or the buttons.
			if (!(uc.showOpenDialog(btnAppDirBrowse.getParent(),
					dialogTitle) == 0)) {
				return;
			}

			URL projectDirURL = uc.getSelectedURL();
			// A selection that is not a directory path is ignored, but the buttons are still
			// re-evaluated.
			if ((projectDirURL != null) && URLFileSystem.isDirectoryPath(projectDirURL)) {
				target.setURL(projectDirURL);
			}
			
			setButtons();

		}
		
	}
	
	/**
	 * Re-checks the buttons on every typed, pressed and released event.
	 */
	private class FPKeyListener implements KeyListener {
		URLTextField target = null;
		
		FPKeyListener( URLTextField target){
			this.target = target;
		}

		public void keyTyped(KeyEvent event) {
			handlekeypress();
		}

		public void keyPressed(KeyEvent event) {
			handlekeypress();
		}

		private void handlekeypress() {
			setButtons();
		}

		public void keyReleased(KeyEvent event) {
			handlekeypress();
		}
	}
    
	/**
	 * Logs at WARNING with the message joined to the first stack frame, e.g. bad path -
	 * Foo.bar(Foo.java:10), and attaches the throwable itself.
	 */
	protected static void log(Throwable th) {
		String msg = th.getMessage() + " - " + th.getStackTrace()[0].toString();
		LOGGER.log(Level.WARNING, msg, th);
	}

	/**
	 * Shows the panel alone in a 600 by 400 dialog; no wizard context exists there.
	 */
	public static void main(String[] a) {
		
		AppFilePanel afp = new AppFilePanel();
		
		JEWTDialog dlg = new JEWTDialog();
		dlg.setTitle(AppScanArb.getString("APPSCAN_TEST_LABEL"));
		DialogHeader dh = new DialogHeader(AppScanArb.get("APPSCAN_TEST_LABEL"), AppScanArb.getImage("WIZARD_IMAGE"));
		dlg.setDialogHeader(dh);
		dlg.add(afp);
		dlg.setSize(600, 400);
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}
	
	/**
	 * Returns true only for a non-empty field whose URL maps to an existing, readable directory.
	 * An empty field, text that yields no URL, a plain file or an unreadable directory all give
	 * false.
	 */
	private boolean testAppField() {
		
		if (m_appDirField.getText().length() == 0)
			return false;
		URL url = m_appDirField.getURL();
		if (url == null)
			return false;
		File f = new File( url.getFile());
		if (f.isDirectory() && f.canRead()) {
			return true;
		}
		
		return false;
	}
 
	/**
	 * Next depends only on the application directory; the output directory is never checked.
	 * Without a context (the panel alone in main's dialog) there are no buttons to set.
	 */
	private void setButtons() {
		if (this.ctx == null) {
			return;
		}
		if (testAppField()) {
			this.ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
		} else {
			this.ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
		}		
	}

	@Override
	public void onEntry(TraversableContext context) {
		this.ctx = context;
		if (ctx.get(INPUT_DIR) != null) {
			m_appDirField.setText((String) ctx.get(INPUT_DIR));
		}

		if (ctx.get(OUTPUT_DIR) != null) {
			m_outputField.setText((String) ctx.get(OUTPUT_DIR));
		}
		
		if ( ctx.get( DATABASE_TYPE) != null) {
			comboDatabaseType.setSelectedItem( (String) ctx.get( DATABASE_TYPE));
		}
		
        if (ctx.get(STATE) != null) {
			// Maps the saved action name back to a combo index and output-row visibility; an
			// unknown value falls back to scan only.
			if  (ctx.get(STATE).equals(SCAN_ONLY)) {
				m_state.setSelectedIndex(0);
				setOutputFieldsVisible(false);
				m_action = SCAN_ONLY;
			} else if(ctx.get(STATE).equals(INPLACE)){
				m_state.setSelectedIndex(1);
				setOutputFieldsVisible(false);
				m_action = INPLACE;
			}else if (ctx.get(STATE).equals(OUTPUT)){
				m_state.setSelectedIndex(2);
				setOutputFieldsVisible(true);
				m_action = OUTPUT;
			} else {
				// Catch all
				m_state.setSelectedIndex(0);
				setOutputFieldsVisible(false);
				m_action = SCAN_ONLY;
			}
		}

		// Focus goes to the source directory field, then the buttons reflect the restored path.
		this.ctx.getWizardCallbacks().wizardSetInitialFocus(m_appDirField);
		setButtons();
	}
	
	@Override
	public void onExit(TraversableContext context) throws TraversalException {
		// A blank source field leaves any earlier INPUT_DIR in the context; the stored text is not
		// trimmed.
		if (this.m_appDirField.getText().trim().length() > 0) {
			context.put(INPUT_DIR, this.m_appDirField.getText());
		}
		context.put(DATABASE_TYPE , comboDatabaseType.getSelectedItem().toString());
		// INPLACE is stored as the string true or false; in-place changes also drop any output
		// directory.
		if ( m_action.equals(INPLACE)) {
			context.put(INPLACE, "true");
			if (context.contains(OUTPUT_DIR)) {
				context.remove(OUTPUT_DIR);
			}
		} else if(m_action.equals(OUTPUT)) {
			context.put(INPLACE, "false");
			// Output to a directory keeps OUTPUT_DIR only when the field holds non-blank text;
			// otherwise any earlier value is removed.
			if (this.m_outputField.getText().trim().length() > 0) {
				context.put(OUTPUT_DIR, this.m_outputField.getText());
			} else {
				if ( context.contains(OUTPUT_DIR)) {
					context.remove(OUTPUT_DIR);
				}
			}
		} else {
			// Scan only drops any earlier output directory, as in-place changes do.
			context.put(INPLACE, "false");
			context.remove(OUTPUT_DIR);
		}

	}

	/**
	 * The output label, field and browse button are shown or hidden together, so the row is never
	 * partly visible.
	 */
	private void setOutputFieldsVisible(boolean visible) {
		m_outputField.setVisible(visible);
		btnOutDirBrowse.setVisible(visible);
		m_outputLabel.setVisible(visible);
		
	}
	
}
