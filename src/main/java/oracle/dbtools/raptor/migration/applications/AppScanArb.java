package oracle.dbtools.raptor.migration.applications;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Message bundle accessor for the application scanner; every static lookup goes through the single
 * INSTANCE bound to BUNDLE_NAME.
 */
public class AppScanArb extends MessagesBase {
	private static final String BUNDLE_NAME =	"oracle.dbtools.raptor.migration.applications.AppScanArb"; //$NON-NLS-1$
	
	/**
	 * Each key constant's value equals its own name, so a key renamed here must also be renamed in
	 * the bundle, or lookups by the old string stop matching.
	 */
	public static final String CL_APPSCAN_DIR_OR_FILE = "CL_APPSCAN_DIR_OR_FILE";
	public static final String CL_APPSCAN_NO_CAP_MODEL = "CL_APPSCAN_NO_CAP_MODEL";
	public static final String CL_APPSCAN_UNKNOWN_DATABASE = "CL_APPSCAN_UNKNOWN_DATABASE";
	
	public static final String APPSCAN_NAME = "APPSCAN_NAME";
	public static final String APPSCAN_DESCRIPTION = "APPSCAN_DESCRIPTION";
	public static final String APPSCAN_BUTTON_BROWSE = "APPSCAN_BUTTON_BROWSE";
	public static final String WIZARD_IMAGE = "WIZARD_IMAGE";
	public static final String APPSCAN_WELCOME = "APPSCAN_WELCOME";
	public static final String APPSCAN_WELCOME_SHOW_LABEL = "APPSCAN_WELCOME_SHOW_LABEL";
	public static final String BROWSE_DIRECTORY = "BROWSE_DIRECTORY";
	public static final String APPSCAN_WIZ_TITLE = "APPSCAN_WIZ_TITLE";
	public static final String APPSCAN_OUTPUT_DIR = "APPSCAN_OUTPUT_DIR";
	public static final String APPSCAN_APP_DIR = "APPSCAN_APP_DIR";
	public static final String APPSCAN_DATABASE_TYPE = "APPSCAN_DATABASE_TYPE";
	public static final String APPSCAN_DUPNAME = "APPSCAN_DUPNAME";
	public static final String APPSCAN_TEST_LABEL = "APPSCAN_TEST_LABEL";
	public static final String APPSCAN_FILEPANEL_LABEL = "APPSCAN_FILEPANEL_LABEL";
	public static final String APP_DESC_LABEL = "APP_DESC_LABEL";
	public static final String APPSCAN_IGNORE = "APPSCAN_IGNORE";
	public static final String APPSCAN_DEFAULT_APPNAME = "APPSCAN_DEFAULT_APPNAME";
	public static final String APPSCAN_NAME_TOOLTIP = "APPSCAN_NAME_TOOLTIP";
	public static final String APPSCAN_DEFAULT_APPDESC = "APPSCAN_DEFAULT_APPDESC";
	public static final String APPSCAN_SUMMARY = "APPSCAN_SUMMARY";
	public static final String APPSCAN_SCANNING_APPLICATION ="APPSCAN_SCANNING_APPLICATION";
	

	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	private static final AppScanArb	INSTANCE	= new AppScanArb();

	private AppScanArb() {
		super(BUNDLE_NAME);
	}
	public static String getString(String id) {
		return INSTANCE.getStringImpl(id);
	}
	/**
	 * Same as getString, under a shorter name.
	 */
	public static String get(String id) {
		return AppScanArb.getString(id);
	}
	public static Image getImage(String id) {
		return INSTANCE.getImageImpl(id);
	}
	public static String format(String id, Object ... args) {
		return INSTANCE.formatImpl(id, args);
	}

	public static Icon getIcon(String id){
		return INSTANCE.getIconImpl(id);
	}
	
	public static Integer getInteger(String key) {
		return INSTANCE.getIntegerImpl(key);
	}
}
