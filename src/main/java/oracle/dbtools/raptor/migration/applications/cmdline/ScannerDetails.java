package oracle.dbtools.raptor.migration.applications.cmdline;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;

import oracle.dbtools.migration.command_line.MigrationCmdHelp;
import oracle.dbtools.migration.command_line.MigrationDetails;
import oracle.dbtools.raptor.migration.applications.AppScanArb;

/**
 * Typed view over the scan options held in MigrationDetails. It caches derived paths, and most
 * getters give false or null when there are no details.
 */
public class ScannerDetails {

	// Local SQLDev repository
	public static final String REPO = "repo";
	public static final String FILES = "files";
	private static final String DEFAULT = "true";
	public static final String OUTPUT_DIR = "output";
	public static final String BACKUP_DIR = "backup";
	public static final String LOG_FILE = "log";
	public static final String IGNORE_LIST = "ignore";
	public static final String INPLACE = "inplace";	
    public static final String ANALYSIS = "analysis";
	public static final String DBTYPE = "type";
	public static final String INPUT_DIR = "dir";
	public static final String APPDESC = "appdesc";
	public static final String APPNAME = "appname";
	public static final String FILE = "FILE";
	public static final String DIR = "DIR";
	/**
	 * Set by isValid; getError_message always adds an "Error:" line in front.
	 */
	private String error_message = "";
	private static final String SYBASE = "SYBASE";

	public String getError_message() {
		return "Error:\n"+error_message;
	}

	private void setError_message(String error_message) {
		this.error_message = error_message;
	}

	/**
	 * The dir_based flag is set only by setSourceMode, at the end of a successful isValid.
	 */
	public boolean isDirBased() {
		return (m_details.get("dir_based") != null );  
	}
	
	private MigrationDetails m_details;
	private FilenameFilter m_filter;
	private String m_fileIgnoreExpression;
	private String _outDir;
	private URI _dirURI;
	private URI _outDirURI;
	
	public ScannerDetails(MigrationDetails details) {
		m_details = details;
	}
	
	public boolean isTypeDefined() {
		if (m_details != null) {
			return(m_details.contains(DBTYPE));
		}
		return false;
	}
	
	public String getType() {
		if (isTypeDefined()) {
			// Lower-cased, so "SYBASE" from isValid and "sybase" from setDefaults read the same.
			return(m_details.get(DBTYPE).toLowerCase());
		}
		return null;
	}
	
    public boolean isAnalysisRequired() {
		if (m_details != null) {
			return(m_details.contains(ANALYSIS) );
		}
		return false;
	}
    
	public boolean isRepositorySpecified() {
		if (m_details != null) {
			return(m_details.contains(REPO) );
		}
		return false;
	}

	public String getRepositorySpecified() {
		if (m_details != null) {
			return(getNameAndPassword(m_details.get(REPO))[0]);
		}
		return null;
	}

	public boolean isRepositoryPasswordSpecified() {
		if (m_details != null) {
			return(isPasswordSpecified(m_details.get(REPO)));
		}
		return false;
	}
	
	/**
	 * value must be non-null; a slash anywhere marks a password.
	 */
	private boolean isPasswordSpecified(String value){
		return (value.indexOf("/") != -1);
	}

	public String[] getFileList() {
		if (m_details != null) {
			String files=m_details.get(FILES); 
			if (files != null) {
				return files.split(",");
			}
		}
		return null;
	}
	
	/**
	 * Splits at the first slash: "conn/pw/x" gives "conn" and "pw/x". Without a slash the password
	 * is null.
	 */
	private String[] getNameAndPassword(String name){
		int index = name.indexOf("/");
		if (index != -1) {
			return new String[]{name.substring(0,index),name.substring(index+1)};
		}
		return new String[]{name,null};
	}
	
	public String getRepositoryPassword() {
		if (m_details != null) {
			return(getNameAndPassword(m_details.get(REPO))[1]);
		}
		return null;
	}

	/**
	 * Only the literal "true", in any case, counts, so isValid rejects every other repo value.
	 */
	public boolean isDefaultRepo() {
		if (isRepositorySpecified()) {
			if (m_details.get(REPO) == null) {
				return false;
			}
			
			if (m_details.get(REPO).toLowerCase().equals(DEFAULT)) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isOutputSpecified() {
		if (m_details != null) {
			return(m_details.contains(OUTPUT_DIR));
		}
		return false;
	}
	
	public boolean isBackupSpecified() {
		if (m_details != null) {
			return(m_details.contains(BACKUP_DIR) );
		}
		return false;
	}
	
	public boolean isLogSpecified() {
		if (m_details != null) {
			return(m_details.contains(LOG_FILE));
		}
		return false;
	}
	
	public String getLog() {
		if (m_details != null) {
			return(m_details.get(LOG_FILE));
		}
		return null;
	}
	
	/**
	 * Each call clears the cached paths, so the next path getters recompute them from the current
	 * options.
	 */
	public MigrationDetails getMigrationDetails(){
		resetCachedData();
		return m_details;
	}
	
	private void resetCachedData(){
		_outDir = null;
		_dirURI = null;
		_outDirURI = null;
	}
	
	public String getDir() {
		if (m_details != null) {
			return(m_details.get(INPUT_DIR));
		}
		return null;
	}

	public boolean isDirSpecified() {
		if (m_details != null) {
			return(m_details.contains(INPUT_DIR) );
		}
		return false;
	}

	public URI getDirURI() {
		if (getDir() != null) {
			if (null == _dirURI) {
				_dirURI = new File(getDir()).toURI();
			}
			return _dirURI;
		}
		return null;
	}

	public String getDirURIPath(){
		URI uri = getDirURI();
		return uri==null?null:uri.getRawPath();
	}
	
	public boolean isFileSpecified() {
		return(m_details.contains(FILES));
	}

	/**
	 * Validation also writes: a missing type becomes SYBASE, and success marks directory mode. The
	 * checks run in order: repo form, log file, input source, captured models, capture id.
	 */
	public boolean isValid() {
		if (!isTypeDefined()) {
			m_details.put(DBTYPE, SYBASE);
		}

		if (isRepositorySpecified() ) {
			if (!isDefaultRepo()) {
				setError_message("Repository option not specified correctly. Use -repo=true");
				return false;
			}
		}
		if (isLogSpecified() ) {
			if (getLog() == null) {
				setError_message("Log option has been specified without the log file");
				return false;
			}
		}
		// A directory or a file list is required; both may be given.
		if (!isDirSpecified() && !isFileSpecified()) {
			setError_message(AppScanArb.getString("CL_APPSCAN_DIR_OR_FILE"));
			return false;
		}
		
		if(isRepositorySpecified()&& m_details.getCapturedModelCount()==0){
			setError_message(AppScanArb.getString("CL_APPSCAN_NO_CAP_MODEL"));
			return(false);
		}
		if (isRepositorySpecified() && !isCaptureDefined()) {
			setError_message("Specify a captured model ID, when using a repository");
			return false;
		}
		
		setSourceMode();
		return true;
	}
	
	private void setSourceMode(){
		if(isDirSpecified()){
			m_details.put("dir_based", DEFAULT);
		}
	}

	public void usage(String err) {
		System.err.println(err);
		MigrationCmdHelp.usage(ScannerCmd.CMDNAME, getMigrationDetails().getOut());
	}

	public void help(){
		 UsageHelp.help();
	}
	
	public boolean isBackupDirSpecified() {
		if (m_details != null) {
			return(m_details.contains(BACKUP_DIR) );
		}
		return false;
	}
	
	public boolean isVerboseSpecified() {
		if (m_details != null) {
			return(m_details.contains("verbose") );
		}
		return false;
	}
	
	public String getBackupDir() {
		if (m_details != null) {
			return (m_details.get(BACKUP_DIR));
		}
		return null;
	}
	
	/**
	 * Requires dir to be set. Example: output "/out/" with dir "/code/app/" gives "/out" + "/" + "app"
	 * + "/" = "/out/app/", and dir "app" gives the same. The result is cached until the next
	 * getMigrationDetails call.
	 */
	public String getOutputDir(){
		if( m_details!=null ){
			if( null==_outDir ){
				String out = m_details.get(OUTPUT_DIR);
				if( out!=null ){
					if(out.endsWith(File.separator)) {
						out = out.substring(0,out.length()-1);
					}
					String in = getDir();
					assert in != null;
					
					if(in.endsWith(File.separator)) {
						in = in.substring(0,in.length()-1);
					}
					int lastSep = in.lastIndexOf(File.separatorChar);
					in = in.substring(lastSep + 1);
					
					_outDir = out + File.separator + in + File.separator;
				}
			}
			return _outDir;
		}
		return null;
	}
	

	/**
	 * Creates the output directory on first use if it does not exist.
	 */
	public URI getOutputDirURI(){
		if( null!=getOutputDir() ){
			if( null==_outDirURI ){
				File d = new File(getOutputDir());
				if(!d.exists()){
					d.mkdirs();
				}
				_outDirURI = d.toURI();
			}
			return _outDirURI;
		}
		return null;
	}
	
	public String getOutputDirURIPath(){
		URI uri = getOutputDirURI();
		return uri==null?null:uri.getRawPath();
	}
	
	public boolean isHelpSpecified() {
		if (m_details != null) {
			return(m_details.contains("help"));
		}
		return false;
	}

	public boolean isIgnoreSpecified() {
		if (m_details != null) {
			return(m_details.contains(IGNORE_LIST) );
		}
		return false;
	}
	
	public String[] getIgnoreList() {
		if (m_details != null) {
			String files=m_details.get(IGNORE_LIST);
			if (files != null) {
				return files.split(",");
			}
		}
		return null;
	}
	
	/**
	 * Ignore entries are regular expressions joined into one alternation: "a.*,b.txt" becomes
	 * "a.*|b.txt". String.matches tests the whole name. The filter is built once and cached.
	 */
	public FilenameFilter getIgnoreFilter(){
		if(m_filter != null){
			return(m_filter);
		}else if( isIgnoreSpecified()&&getIgnoreList().length>0){
			// join the ignore entries into one alternation pattern
			final StringBuffer pattern = new StringBuffer();
			for(int i =0;i<getIgnoreList().length;i++){
				pattern.append(getIgnoreList()[i]+((i+1<getIgnoreList().length)?"|":""));
			}
			m_fileIgnoreExpression = pattern.toString();
			m_filter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return !name.matches(m_fileIgnoreExpression);
				}
			};
			return(m_filter);
		}
		return null;
	}
	
	/**
	 * Rebuilt on every call. With no ignore list it returns whatever was stored before, possibly
	 * null.
	 */
	public String getIgnoreExpression(){
		if( isIgnoreSpecified()&&getIgnoreList().length>0){
			final StringBuffer pattern = new StringBuffer();
			for(int i =0;i<getIgnoreList().length;i++){
				pattern.append(getIgnoreList()[i]+((i+1<getIgnoreList().length)?"|":""));
			}
			m_fileIgnoreExpression = pattern.toString();
		}
		return(m_fileIgnoreExpression);
	}
	
	/**
	 * Gives 0 when no capture can be resolved.
	 */
	public Long getCapture() {
		if(isCaptureDefined()){
			return getCaptureId();
		}
		return new Long(0);
	}

	/**
	 * Precedence: a non-empty modelid ("latest" in any case after trimming), then capturedmodel,
	 * then the last captured model. Long.parseLong throws NumberFormatException on non-numeric
	 * text.
	 */
	private Long getCaptureId() {
		if (m_details != null) {
			// if user specifies it use it
			if (m_details.get("modelid") != null && !m_details.get("modelid").equals("")) {
				if (m_details.get("modelid").trim().equalsIgnoreCase("latest")) {
					return m_details.getLastCapturedModelId();
				}
				return Long.parseLong(m_details.get("modelid"));
			} else if (m_details.get("capturedmodel") != null ) {
					return Long.parseLong(m_details.get("capturedmodel"));
			} else {
				return m_details.getLastCapturedModelId();
			}
		}
		return null;
	}

	// must have a capture or a modelid
	private boolean isCaptureDefined() {
		// A modelid key counts even if its value is empty; otherwise a last captured model must
		// exist.
		if (m_details != null) {
			if (!m_details.contains("modelid")) {
				if(m_details.getLastCapturedModelId()==null){
					return(false);
				}
			}
			return true;
		}
		return false;
	}

	public String getApplicationName(){
		if(m_details!=null){
			if(m_details.contains(APPNAME)){
				return(m_details.get(APPNAME));
			}
			return(AppScanArb.getString(AppScanArb.APPSCAN_DEFAULT_APPNAME));
		}
		return(AppScanArb.getString(AppScanArb.APPSCAN_DEFAULT_APPNAME));
	}
	
	public String getApplicationDescription(){
		if(m_details!=null){
			if(m_details.contains(APPDESC)){
				return(m_details.get(APPDESC));
			}
			return(AppScanArb.getString(AppScanArb.APPSCAN_DEFAULT_APPDESC));
		}
		return(AppScanArb.getString(AppScanArb.APPSCAN_DEFAULT_APPDESC));
	}

	/**
	 * Type defaults to lower case here. Analysis is forced on, so isAnalysisRequired is true
	 * afterwards.
	 */
	public void setDefaults() {
		if(m_details!=null){
			if(!isTypeDefined()){
				m_details.put(DBTYPE, "sybase");
			}
			//default to true
			if(!isAnalysisRequired()){
				m_details.put(ANALYSIS, DEFAULT);
			}			
		}
	}
	
	/**
	 * Boolean.valueOf gives true only for "true" in any case; any other value is false.
	 */
	public boolean isInPlace() {
		if (m_details != null && m_details.contains(INPLACE) ) {
			return(Boolean.valueOf(m_details.get(INPLACE)));
		}
		return false;
	}
}
