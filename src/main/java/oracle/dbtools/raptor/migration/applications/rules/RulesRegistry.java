package oracle.dbtools.raptor.migration.applications.rules;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.migration.applications.rules.parser.RulesParser;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.ide.net.URLFactory;

/**
 * 
 * Keeps the registered rule packages and rule files and loads them
 * through the rules parser.
 *
 */
public class RulesRegistry {

    /**
     * System property holding rule file paths separated by ':' or ';'.
     */
    private static final String RAPTOR_APP_RULES = "raptor.application.rules";
	private static Logger logger = Logger.getLogger(RulesRegistry.class.getName());

	private static RulesRegistry _instance;
	private static Object REGISTEREDPACKAGESLOCK = new Object();
	private static Object INSTANCELOCK = new Object();
	/**
	 * Singleton access to this class.
	 * @return RulesRegistry The singleton object.
	 */
	public static RulesRegistry getInstance(){
		// Creation uses the same lock that loadXML holds, so getInstance waits while a load is
		// running.
		synchronized (INSTANCELOCK) {
			if (_instance == null) {
				_instance = new RulesRegistry();
			}
		}
		return _instance;
	}
	private static List<String> _registeredPackages = new ArrayList<String>();
	private static List<URL> _registeredRules = new ArrayList<URL>();
	private static String rulesfailure = AppScanArb.getString("RulesRegistry.1");
 
	/**
	 * Register a package that contains Rule XML files, these will be loaded 
	 * @param packageName
	 */
	public static synchronized void registerPackage(String packageName) {
		// Duplicate package names are ignored. addPackages holds this lock while scanning, so
		// registration waits until the scan ends.
		synchronized (REGISTEREDPACKAGESLOCK) {
			if (! _registeredPackages.contains(packageName)) _registeredPackages.add(packageName);
		}
	}
	
	/**
	 * Register xml rule files to the list
	 * @param locationString 
	 */
	public static synchronized void registerRules(String locationString) {
		// A string that is not a valid URL is taken as a file path. Locations are not checked for
		// duplicates, so one registered twice is parsed twice.
		URL location = null;
		try {
			
			location = new URL(locationString);
		} catch (MalformedURLException e) {
			//Not a URL. Try a file
			location = URLFactory.newFileURL(new File(locationString));
		}
		//Register the file to look for, this could be 
		//1. A URL e.g HTTP://
		//2. A Resource URI e.g ./test/rules.xml 
		//3. A full system file path 
		if (location != null) {
			_registeredRules.add(location);
		}else{
			logger.info(MessageFormat.format(AppScanArb.getString("RulesRegistry.2"), locationString)); //$NON-NLS-1$
		}
	}
	
	/**
	 * Acts as a semaphore to make sure that the XML is only loaded once
	 * or the XML is loaded at least once.
	 * 
	 */
	private boolean m_loaded = false;
	/**
	 * Runs once per registry; later calls return at once. Sources load in this order: preference
	 * extensions, then files from the system property, then packages, then registered URLs. A
	 * failing source is logged at INFO and the rest still load. m_loaded is set even if every source
	 * failed, so nothing is retried.
	 */
	public void loadXML() {
		synchronized (INSTANCELOCK) {
			//If we already loaded then just ignore the call
			if (m_loaded) return;
			//Load the extensions from the preferences
			if(DBConfig.getInstance() != null){ 
				List<String> prefs = (List<String>)DBConfig.getInstance().getExtensions("RULES");
				if(prefs != null){
					for (String pref : prefs) {
						// Adds each preference to the shared static list, so the URL loop below
						// parses it in this same call.
						registerRules(pref);
					}
				}
			}
			RulesParser parser = new RulesParser();
			//load the rules if the file exists AND has xml
			if (System.getProperty(RAPTOR_APP_RULES) != null) {
				String[] pathArr = System.getProperty(RAPTOR_APP_RULES).split("[:;]"); //$NON-NLS-1$
				for (int i=0;i<pathArr.length;i++) {
					File file = new File(pathArr[i]);
					if (file.exists()) {
						try (InputStream inStream = new FileInputStream(file)) {
							//process fills the Rules object
							parser.processXML(inStream);
						} catch (Exception e) {
							//log a warning tell the user no rules have been loaded
							logger.log(Level.INFO,rulesfailure,e);
						}
					}
				}
			}
			//Load from the Packages
			addPackages(parser);
			//Load from the URL's, a copy taken under the lock that registerRules holds
			Iterator<URL> itFiles;
			synchronized (RulesRegistry.class) {
				itFiles = new ArrayList<URL>(getRegisteredRules()).iterator();
			}
			while (itFiles.hasNext()) {
				URL resource = itFiles.next();
				try (InputStream inStream = resource.openStream()) {
					//process fills the Rules object
					parser.processXML(inStream,resource);
				} catch (Exception e) {
					//log a warning tell the user that no rules for that path has been loaded
					logger.log(Level.INFO,rulesfailure, e);
				}
			}
			// The one parser is shared by every source and is closed only after all of them are
			// read.
			parser.closeParser();
			m_loaded = true;
		}
	}
	
	/**
	 * A failure listing a package skips only that package, and a failure in one file skips only
	 * that file.
	 */
	private void addPackages(RulesParser parser) {
		synchronized (REGISTEREDPACKAGESLOCK) {
			Iterator <String>packages = getRegisteredPackages().iterator();
			while (packages.hasNext()) {
				String pack = packages.next();
				try {
					List<URL> rules = (List<URL>) (List) FileUtils.getFilesInPackage(pack, 
							"xml");
					Iterator<URL> itRules = rules.iterator();
					while (itRules.hasNext()) {
						URL resource = itRules.next();
						try (InputStream inStream = resource.openStream()) {
							//process fills the Rules object
							parser.processXML(inStream,resource);
						} catch (Exception e) {
							logger.log(Level.INFO,rulesfailure, e);
						}
					}
				} catch (Exception e) {
					logger.log(Level.INFO,rulesfailure, e);
				}
			}
		}
	}

	public static synchronized List<String> getRegisteredPackages() {
		return _registeredPackages;
	}

	/**
	 * Returns the live list itself, which registerRules appends to; loadXML reads a copy of it.
	 */
	public static synchronized List<URL> getRegisteredRules() {
		return _registeredRules;
	}

}
