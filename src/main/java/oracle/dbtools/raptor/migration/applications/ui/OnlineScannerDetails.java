package oracle.dbtools.raptor.migration.applications.ui;

import oracle.dbtools.migration.command_line.MigrationDetails;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;
import oracle.ide.panels.TraversableContext;

/**
 * Builds scanner settings from the wizard context instead of command-line arguments.
 */
public class OnlineScannerDetails extends ScannerDetails {

	public OnlineScannerDetails(MigrationDetails md) {
		super(md);
	}

	public OnlineScannerDetails(TraversableContext ctx) {
		super(new MigrationDetails());
		getMigrationDetails().put("appname", (String) ctx.get("APPLICATION_NAME"));
		getMigrationDetails().put("appdesc", (String) ctx.get("APPLICATION_DESC"));
		getMigrationDetails().put("type", (String) ctx.get("DATABASE_TYPE"));
		getMigrationDetails().put("dir", (String) ctx.get("INPUT_DIR"));
		getMigrationDetails().put("ignore", (String) ctx.get("IGNORE_LIST"));
		getMigrationDetails().put("inplace", (String) ctx.get("INPLACE"));
		// INPLACE must be present here. The output directory is passed only when not replacing in
		// place.
		if (!((String) ctx.get("INPLACE")).equals("true") && ctx.contains("OUTPUT_DIR")) {
			getMigrationDetails().put("output", (String) ctx.get("OUTPUT_DIR"));
		}
		String cm = (String) ctx.get("capturedmodel");
		getMigrationDetails().setCurrentCaptureModel(cm);

	}

	@Override
	public boolean isRepositorySpecified() {
		// Wizard runs always use the default migration repository and a source directory.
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
