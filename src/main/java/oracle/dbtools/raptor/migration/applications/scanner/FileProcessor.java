/*
 * Drives the scan of a whole application. The constructor loads the rule XML, rejects an unknown
 * database type with a message listing the known ones, and fetches that database's rules grouped
 * by file type. process() gathers files from the configured directory, walked recursively through
 * the extension and ignore filters, and from an explicit file list. It sends an application START
 * event, hands each non-binary file to a new FilePattern sharing this object's listener list, and
 * gives each binary file only an "ignore" event. Paths backed up by the FilePatterns become a
 * restore script of move commands in the working directory, after which the FINISH event is sent.
 */
package oracle.dbtools.raptor.migration.applications.scanner;

import java.io.File;
import java.io.FilenameFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;
import oracle.dbtools.raptor.migration.applications.recognisers.FileTypeRecognizerRegistry;
import oracle.dbtools.raptor.migration.applications.recognisers.SupportedExtentionFilter;
import oracle.dbtools.raptor.migration.applications.rules.Rules;
import oracle.dbtools.raptor.migration.applications.rules.RulesRegistry;
import oracle.dbtools.raptor.migration.applications.rules.parser.RuleSet;
import oracle.dbtools.raptor.migration.applications.utils.Utils;
import oracle.javatools.util.PlatformUtils;

/*
 * Scans the supplied files against the rules registered for the configured
 * database type.
 */

public class FileProcessor {
	private static Logger LOGGER = Logger.getLogger(FileProcessor.class
			.getName());
	private ScannerDetails options;

	/**
	 * Adds the first stack frame to the message, for example "msg - Foo.bar(Foo.java:10)"; the
	 * throwable must have a non-empty stack trace.
	 */
	protected static void log(Throwable ex) {
		String message = ex.getMessage() + " - "
				+ ex.getStackTrace()[0].toString();
		LOGGER.log(Level.WARNING, message, ex);
	}

	/**
	 * Keyed by the file type FileTypeRecognizerRegistry.getType returns; filled once in the
	 * constructor.
	 */
	private HashMap<String, ArrayList<RuleSet>> rules = null;
	private ArrayList<FilePattern> fPatterns = new ArrayList<FilePattern>();

	/**
	 * Null until addListener runs; notifyListeners, removeListener and FilePattern use it
	 * directly, so a listener must be added before any processing.
	 */
	private ArrayList<FileProcessorListener> m_listeners;

	/**
	 * Accumulates across every process(File) call on this instance; stays null while nothing has
	 * been backed up.
	 */
	private ArrayList<String> backedUpFiles;

	/*
	 * Add listener that receives the events from the FileProcessor.
	 */
	public void addListener(FileProcessorListener toAdd) {
		if (m_listeners == null) {
			m_listeners = new ArrayList<FileProcessorListener>();
		}
		m_listeners.add(toAdd);
	}

	/*
	 * Remove a listener that no longer want events from the FileProcessor
	 */
	public void removeListener(FileProcessorListener toRemove) {
		if (m_listeners.contains(toRemove)) {
			m_listeners.remove(toRemove);
		}
	}

	/**
	 * Invoke all of the listeners
	 * 
	 * @param event
	 */
	public void notifyListeners(FileProcessorEvent event) {
		for (int i = 0; i < m_listeners.size(); i++) {
			FileProcessorListener l = m_listeners.get(i);
			l.raiseEvent(event);
		}
	}

	/**
	 * Invoke all of the listeners
	 * 
	 * @param events
	 */
	public void notifyListeners(ArrayList<FileProcessorArtifactEvent> events) {
		for (int i = 0; i < m_listeners.size(); i++) {
			FileProcessorListener l = m_listeners.get(i);
			l.raiseEvent(events);
		}
	}

	public final ArrayList<FilePattern> getfPatterns() {
		return fPatterns;
	}

	public FileProcessor(ScannerDetails options) throws ProcessorException {
		this.options = options;
		// Initialize the rules
		RulesRegistry.getInstance().loadXML();
		if (this.options.getType() == Rules.UNKNOWN) {
			String dbs = "";
			// The known types are joined with commas, for example types a and b give "a,b" in the
			// message.
			String[] list = Rules.getInstance().getDBTypes();
			for (int i = 0; i < list.length; i++) {
				dbs += list[i];
				if (i < list.length - 1) {
					dbs += ",";
				}
			}
			throw new ProcessorException(MessageFormat.format(
					AppScanArb.getString("CL_APPSCAN_UNKNOWN_DATABASE"), dbs));
		}
		rules = Rules.getInstance().getRules4Type(this.options.getType());
		if (rules == null || rules.isEmpty()) {
			throw new ProcessorException(MessageFormat.format(
					"There are no rules registered for {0}", new String[] { this.options
							.getType() }));

		}
	}

	public void process(File file) throws ProcessorException {
		// With an output directory set, Utils.createOutputFile supplies the target, and the scan
		// and any rewrite act on that file rather than on the source.
		File outputFile = file;
		if (file != null) {
			if (options.isOutputSpecified() && options.getDir() != null) {

				outputFile = Utils.createOutputFile(file, options);
			}

			if (file.isFile()) {
				if (!Utils.isBinary(file)) {
					// Get the type of code being processed.
					String type = FileTypeRecognizerRegistry.getType(outputFile);
					// A type with no rules gives null here, and FilePattern then sends only its
					// START, empty results and FINISH events.
					ArrayList<RuleSet> patterns = rules.get(type);
					FilePattern fPattern = new FilePattern(outputFile, patterns,
							m_listeners, options);
					fPattern.process();
					if (fPattern.getBackedUpFiles() != null) {
						if (backedUpFiles == null) {
							backedUpFiles = new ArrayList<String>();
						}
						backedUpFiles.addAll(fPattern.getBackedUpFiles());

					}
				} else {
					String type = FileTypeRecognizerRegistry.getType(outputFile);
					// Binary files get a single START event with file type "binary" and state
					// "ignore", and no FINISH event.
					FileProcessorFileEvent fp = new FileProcessorFileEvent(
							outputFile.getName(), "binary",
							"ignore", Utils.getURI(file, options), type, "START");
					notifyListeners(fp);
				}
			}
		}
	}

	public void process(ArrayList<File> files) throws ProcessorException {
		for (File f : files) {
			process(f);
		}
	}

	private ArrayList<File> buildFileList(File file) throws ProcessorException {
		ArrayList<File> files = new ArrayList<File>();

		if (file.isDirectory()) {
			File[] fList = file.listFiles(new SupportedExtentionFilter());
			if (fList == null) {
				throw new ProcessorException("Cannot read directory " + file);
			}
			FilenameFilter ignore = options.getIgnoreFilter();
			for (File f : fList) {
				// The filter receives the scanned directory and each child's name; rejecting a
				// directory drops everything beneath it.
				if (ignore == null || ignore.accept(file, f.getName())) {
					files.addAll(buildFileList(f));
				}
			}
		} else {
			files.add(file);
		}

		return files;
	}

	public void process() throws ProcessorException {
		ArrayList<File> files = new ArrayList<File>();
		System.out.println("Finding files....");		
		if (this.options.isDirBased() && this.options.isDirSpecified()
				&& this.options.getDir() != null) {
			// Directory files come first, then the explicit list; the two are not de-duplicated,
			// so a file in both is processed twice.
			files.addAll(buildFileList(new File(this.options.getDir())));
		}
		
		if (this.options.getFileList() != null) {
			for (String filePath : this.options.getFileList()) {
				files.add(new File(filePath));
			}
		}
		FileProcessorAppEvent appEvent = new FileProcessorAppEvent(
				options.getApplicationName(), options
				.getApplicationDescription(), options.getDirURIPath(), options
				.getOutputDirURIPath(), options.isInPlace(), "START");
		if (options.isRepositorySpecified()) {
			appEvent.setCaptureId(options.getCapture());
		}
		notifyListeners(appEvent);
		process(files);
		// Each line of the script moves a file's .backup copy back over it; the script is written
		// to the current working directory.
		if (backedUpFiles != null) {
			boolean windows = PlatformUtils.isWindows();
			StringBuilder sb = new StringBuilder();
			for (String filePath : backedUpFiles) {
				// quote the paths so that spaces or shell characters in file
				// names are not interpreted by the script
				if (windows) {
					sb.append("move \"" + filePath + ".backup\" \"" + filePath + "\"\n");
				} else {
					// Each single quote becomes '\'' so the path stays inside single quotes:
					// "it's.txt" becomes 'it'\''s.txt'.
					String quoted = filePath.replace("'", "'\\''");
					sb.append("mv '" + quoted + ".backup' '" + quoted + "'\n");
				}
			}
			FileWriter fw = null;
			try {

				if (windows) {
					fw = new FileWriter(new File("replace.bat"));
				} else {
					fw = new FileWriter(new File("replace.sh"));
				}
				fw.write(sb.toString());
				fw.close();
			} catch (IOException e) {
				// The user is warned that the restore script is missing or incomplete.
				log(e);
				// On a write failure the writer is closed quietly and processing still goes on to
				// send FINISH.
				try {
					if (fw != null) {
						fw.close();
					}
				} catch (IOException closing) {
				}
			}
		}
		notifyListeners(new FileProcessorAppEvent(options.getApplicationName(),
				options.getApplicationDescription(), options.getDirURIPath(),
				options.getOutputDirURIPath(), options.isInPlace(), "FINISH"));
	}
}
