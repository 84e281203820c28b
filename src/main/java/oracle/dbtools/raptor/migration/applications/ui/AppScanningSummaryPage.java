/*
 * A wizard summary page that lists the application name, description, source directory and chosen
 * output action from the traversable context in a read-only text area. When the wizard moves
 * forward, it queues a background task that turns the saved context into scanner details and runs
 * a FileProcessor with a report engine listening. onEntry must run before onExit, because onExit
 * and the task read the context from m_ctx, which onEntry sets. If the context holds an element to
 * refresh, the navigator reloads that element once the task finishes or fails.
 */
package oracle.dbtools.raptor.migration.applications.ui;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.migration.workbench.core.navigator.MigrationProjectNavigatorManager;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.migration.applications.report.ReportEngine;
import oracle.dbtools.raptor.migration.applications.report.ReportEngineFactory;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessor;
import oracle.ide.model.Element;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class AppScanningSummaryPage extends DefaultTraversablePanel {

	private static Logger LOGGER = Logger.getLogger(AppScanningSummaryPage.class.getName());

	protected static void log(Throwable e) {
		// The warning text joins the exception message with only its top stack frame, and the full
		// throwable is still passed to the logger.
		String msg = e.getMessage() + " - " + e.getStackTrace()[0].toString();
		LOGGER.log(Level.WARNING, msg, e);
	}

	JScrollPane sp;
	JTextArea ta;

	public AppScanningSummaryPage() {
		initUi();
	}

	private static final long serialVersionUID = 4124434408714671803L;

	private void initUi() {
		setLayout(new BorderLayout());
		ta = new JTextArea();
		sp = new JScrollPane(ta, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(sp, BorderLayout.CENTER);
		MultiLineLabel mll = new MultiLineLabel(AppScanArb.getString("APPSCAN_SUMMARY"));
		add(mll, BorderLayout.NORTH);
	}

	@Override
	public void onEntry(TraversableContext context) {
		ta.setText(getInfo(context));
		// The context is kept so that onExit and the task's doWork can read the wizard values
		// later.
		m_ctx = context;
	}

	public String getInfo(TraversableContext context) {
		StringBuilder sb = new StringBuilder();

		sb.append("Application Scanning Summary\n");
		sb.append("================\n\n");

		sb.append("Application Name\n");
		sb.append("================\n");
		sb.append(context.get(AppDescriptionPanel.APPLICATION_NAME) + "\n\n");

		sb.append("Applciation Description\n");
		sb.append("================\n");
		sb.append(context.get(AppDescriptionPanel.APPLICATION_DESC) + "\n\n");

		sb.append("Source Directory\n");
		sb.append("================\n");
		sb.append(context.get(AppFilePanel.INPUT_DIR) + "\n\n");

		sb.append("Output Actions selected\n");
		sb.append("================\n\n");

		// Three cases are told apart. INPLACE present but not "true" with no OUTPUT_DIR means
		// scanning only. INPLACE "true" means in-place replacement. Everything else, such as
		// INPLACE "false" with OUTPUT_DIR set, reports the output directory.
		if (context.contains("INPLACE") && !((String) context.get("INPLACE")).equals("true") && !context.contains("OUTPUT_DIR")) {

			sb.append("Code Scanning only\n\n");
		} else if (context.contains("INPLACE") && ((String) context.get("INPLACE")).equals("true")) {
			sb.append("Code Scanning and inplace replacement\n\n");
		} else {
			sb.append("Code Scanning and creating output in the folowing directory:\n");
			sb.append(" " + context.get("OUTPUT_DIR"));
		}
		return sb.toString();

	}

	private TraversableContext m_ctx;

	@Override
	public void onExit(final TraversableContext context) throws TraversalException {
		// 1 = moving forward in the wizard
		if (context.getDirection() == 1) {
			DatabaseQueryTask task = new DatabaseQueryTask("Scanning Application", IRaptorTaskRunMode.MODAL_OPTIONAL, false, false) {
				@Override
				public String getConnectionName() {
					return MigrationAddin.getDefaultMigrationRepository();
				}

				@Override
				public String getQuery() {
					return AppScanArb.getString("APPSCAN_SCANNING_APPLICATION");
				}

				@Override
				protected Object doWork() throws TaskException {
					// Scan errors are logged here and rethrown as a TaskException, so the task
					// ends FAILED.
					try {
						// The details are built from m_ctx, the context saved in onEntry, rather
						// than from the onExit argument.
						OnlineScannerDetails od = new OnlineScannerDetails(m_ctx);
						FileProcessor fp = new FileProcessor(od);
						ReportEngine engine = ReportEngineFactory.getEngine(od);
						// The report engine is registered before process so it receives the
						// processor's events, and it is removed after process returns.
						fp.addListener(engine);
						fp.process();
						fp.removeListener(engine);
					} catch (Exception ex) {
						log(ex);
						// Only the message is carried into the TaskException, and the full stack
						// trace is in the log written just above.
						throw new TaskException(ex.getMessage());
					}
					return null;
				}
			};

			// With no element stored under NODE_TO_REFRESH, no listener is attached and the task
			// runs without a navigator refresh.
			final Element e = (Element) m_ctx.get(AppScanWiz.NODE_TO_REFRESH);

			if (e != null) {
				task.getDescriptor().addListener(new IRaptorTaskListener() {

					@Override
					public void stateChanged(RaptorTaskEvent event) {
						// A finished task and a failed task both refresh the element, and any
						// other status is ignored.
						switch (event.getTaskDescriptor().getStatus()) {
						case FINISHED:
						case FAILED:
							// The navigator refresh is posted to the Swing event dispatch thread
							// instead of running inside the task listener.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									try {
										((MigrationProjectNavigatorManager) MigrationProjectNavigatorManager.getInstance()).refreshElement(e);
									} catch (Exception e) {
										log(e);
									}

								}
							});
							break;
						}
					}

					@Override
					public void progressChanged(RaptorTaskEvent event) {
					}

					@Override
					public void messageChanged(RaptorTaskEvent event) {
					}
				});
			}
			// The task is only submitted here, so onExit returns without waiting for the scan.
			RaptorTaskManager.getInstance().addTask(task);
		}
	}

}
