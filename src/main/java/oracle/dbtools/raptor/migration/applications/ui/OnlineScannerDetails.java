/*
 * Copies the scan choices kept in a wizard's traversable context into a new MigrationDetails, so
 * the scanner can run from the UI. The repository, default-repository and directory-based checks
 * are fixed to true.
 */
package oracle.dbtools.raptor.migration.applications.ui;

import oracle.dbtools.migration.command_line.MigrationDetails;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;
import oracle.ide.panels.TraversableContext;

public class OnlineScannerDetails extends ScannerDetails {

	public OnlineScannerDetails(MigrationDetails md) {
		super(md);
	}

	public OnlineScannerDetails(TraversableContext ctx) {
		super(new MigrationDetails());
		getMigrationDetails().put(APPNAME, (String) ctx.get(AppDescriptionPanel.APPLICATION_NAME));
		getMigrationDetails().put(APPDESC, (String) ctx.get(AppDescriptionPanel.APPLICATION_DESC));
		getMigrationDetails().put(DBTYPE, (String) ctx.get(AppFilePanel.DATABASE_TYPE));
		getMigrationDetails().put(INPUT_DIR, (String) ctx.get(AppFilePanel.INPUT_DIR));
		getMigrationDetails().put(IGNORE_LIST, (String) ctx.get(AppFilePanel.IGNORE_LIST));
		getMigrationDetails().put(INPLACE, (String) ctx.get(AppFilePanel.INPLACE));
		// INPLACE must be present in the context, since its value is cast and compared directly.
		// An output directory is copied only when the scan is not in place and the context holds
		// OUTPUT_DIR.
		if (!((String) ctx.get(AppFilePanel.INPLACE)).equals("true") && ctx.contains(AppFilePanel.OUTPUT_DIR)) {
			getMigrationDetails().put(OUTPUT_DIR, (String) ctx.get(AppFilePanel.OUTPUT_DIR));
		}
		// The captured model id is set through its own setter rather than put like the other
		// values.
		String cm = (String) ctx.get(AppScanWiz.CAPTURED_MODEL_ID);
		getMigrationDetails().setCurrentCaptureModel(cm);

	}

	@Override
	public boolean isRepositorySpecified() {
		return true;
	}

	@Override
	public boolean isDefaultRepo() {
		return true;
	}

	public boolean isDirBased() {
		return true;
	}

}
