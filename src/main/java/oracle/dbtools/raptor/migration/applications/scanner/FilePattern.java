/*
 * Scans one source file against a list of RuleSets, records every match as an artifact event, and,
 * when output is requested, rewrites matched lines with the rule's replacement preceded by a
 * comment quoting the old line. process() sends a FILE START event first. A file under 1,000,000
 * bytes is read whole and pre-filtered: only expressions are kept whose ruleset source equals the
 * file's type, whose ruleset's required expression occurs, and which themselves match somewhere.
 * Larger files skip this and try every expression of each applicable ruleset on every line. Lines
 * pass through searchFile, which appends to artifactEvents and sets changesMade; rewritten text
 * goes to a temp file that is copied over the file, after a one-time .backup copy. The collected
 * events and a FINISH event are then sent to the listener list shared with FileProcessor.
 */
package oracle.dbtools.raptor.migration.applications.scanner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;
import oracle.dbtools.raptor.migration.applications.recognisers.FileTypeRecognizerRegistry;
import oracle.dbtools.raptor.migration.applications.rules.parser.Regex;
import oracle.dbtools.raptor.migration.applications.rules.parser.RuleSet;
import oracle.dbtools.raptor.migration.applications.utils.Utils;

public class FilePattern {

	/**
	 * Filled by searchFile across the whole process() call; getResults hands out this list itself.
	 */
	private ArrayList<FileProcessorArtifactEvent> artifactEvents = new ArrayList<FileProcessorArtifactEvent>();

	private File currentFile;
	private ArrayList<RuleSet> filePatterns;
	/**
	 * Stays null until backup() runs, so getBackedUpFiles returns null when no backup was made.
	 */
	private ArrayList<String> backedup;
	private ArrayList<FileProcessorListener> m_listeners;
	private ScannerDetails m_options;
	/**
	 * Set by searchFile whenever a replacement is made; it only decides "modified" versus
	 * "scanned" in the FINISH event.
	 */
	private boolean changesMade = false;

	public FilePattern(File currentFile, ArrayList<RuleSet> filePatterns,
			ArrayList<FileProcessorListener> m_listeners,
			ScannerDetails options) {
		super();
		this.currentFile = currentFile;
		this.filePatterns = filePatterns;
		this.m_listeners = m_listeners;
		this.m_options = options;
	}

	public ArrayList<String> getBackedUpFiles() {
		return this.backedup;
	}

	/**
	 * m_listeners must not be null; FileProcessor passes its own list, which exists only after
	 * addListener has been called.
	 */
	public void notifyListeners(FileProcessorEvent event) {
		for (int i = 0; i < m_listeners.size(); i++) {
			FileProcessorListener l = m_listeners.get(i);
			l.raiseEvent(event);
		}
	}

	public void notifyListeners(ArrayList<FileProcessorArtifactEvent> events) {
		for (int i = 0; i < m_listeners.size(); i++) {
			FileProcessorListener l = m_listeners.get(i);
			l.raiseEvent(events);
		}
	}

	public void process() throws ProcessorException {
		// Same test as the temp-file branch further down: true when rewritten text should be
		// written back to the file.
		boolean doOutput = m_options.isInPlace()
				|| m_options.isOutputSpecified();
		BufferedWriter out = null;
		File outputTmp = null;
		int lineNumber = 0;
		// A ruleset applies only when its lower-cased source equals this string exactly.
		String source_type = FileTypeRecognizerRegistry.getType(currentFile);
		notifyListeners(new FileProcessorFileEvent(currentFile.getName(),
				FileProcessorEvent.FILE, "open", Utils.getURI(currentFile,
						m_options), source_type, "START"));
		if (filePatterns != null) {
			try {
				// if the file is less than 1MB look to see if there are any
				// regions that might be worth scanning.
				String buffer = null;
				boolean scanEach = false;
				ArrayList<Regex> matchedPatterns = new ArrayList<Regex>();
				// For example, a 400 KB file is read into memory and pre-filtered, while a 2 MB
				// file sets scanEach and is checked line by line from disk.
				if (currentFile.length() < 1000000) {
					FileReader bIn = new FileReader(currentFile);
					// Only the characters that read() fills make the buffer, so the text is kept
					// as it is, leading blank lines and whitespace included.
					char[] input = new char[(int) (currentFile.length() * 2)];
					int read = bIn.read(input);
					bIn.close();
					buffer = new String(input, 0, read);
					for (RuleSet rules : filePatterns) {
						// Make sure that the rule applies to the source
						if (rules.getSource() != null && rules.getSource()
								.toLowerCase().equals(source_type)) {
							// Make sure that the required expression for the
							// file is present
							if (rules.getRequiredExpression().getPattern()
									.matcher(buffer).find()) {
								Logger.getLogger(getClass().getName()).fine(
										"\t Passed reqs:" + rules.getName()
												+ ":"
												+ rules.getRequiredExpression()
														.getExpression());
								for (Regex regexMatcher : rules
										.getExpressions()) {
									// Blank expressions are skipped, and only those that match
									// somewhere in the whole text are kept, so the line loop never
									// tries an expression that cannot fire.
									if (!regexMatcher.getExpression().trim()
											.equals("")) {
										Matcher matcher = regexMatcher
												.getPattern().matcher(buffer);
										if (matcher.find()) {
											matchedPatterns.add(regexMatcher);
										}
										matcher.reset();
									}
								}
							}

						}

					}
				} else {
					scanEach = true;
				}
				Reader fr = null;

				// Small files are re-read from the in-memory text; large files are read from disk.
				if (buffer == null) {
					fr = new FileReader(currentFile);
				} else {
					fr = new StringReader(buffer);
				}

				Random random = new Random();
				if (m_options.isOutputSpecified() || m_options.isInPlace()) {
					// The temp file goes in the default temporary directory; the random number
					// only varies the name prefix.
					outputTmp = File.createTempFile("application"
							+ random.nextInt(), ".tmp");
					FileWriter fWriter = new FileWriter(outputTmp);
					out = new BufferedWriter(fWriter);
				}

				// When the file is small and no expression matched, no line is read and nothing is
				// written or copied, so the file is left as it was.
				if (scanEach || matchedPatterns.size() > 0) {
					BufferedReader br = new BufferedReader(fr);
					String s;
					String datain = null;
					boolean modified = false;
					if (matchedPatterns.size() > 0) {
						// readLine drops line endings and each line is written back with "\n", so
						// CRLF endings become LF and a final newline is added when the temp file
						// is copied back. Expressions are tried in pre-filter order; each one
						// tried records its own match events, and the first that changes the line
						// stops the rest.
						while ((s = br.readLine()) != null) {
							lineNumber++;
							for (Regex regexMatcher : matchedPatterns) {
								datain = searchFile(m_options, regexMatcher, s,
										lineNumber, source_type);
								if (!datain.equals(s)) {
									modified = true;
									break;
								}
							}
							if (out != null) {
								out.write((datain == null ? s : datain) + "\n");
							}
							// Cleared so that the next line never writes this line's result.
							datain = null;
						}
					} else {
						while ((s = br.readLine()) != null) {
							lineNumber++;
							// As above, the first expression that changes a line wins.
							rulesets: for (RuleSet rules : filePatterns) {
								// Ensure that the ruleset applies to the
								// current data type
								if (rules.getSource() != null && rules
										.getSource().toLowerCase()
										.equals(source_type)) {
									for (Regex regexMatcher : rules
											.getExpressions()) {
										datain = searchFile(m_options,
												regexMatcher, s, lineNumber,
												source_type);
										if (!datain.equals(s)) {
											modified = true;
											break rulesets;
										}
									}
								}
							}
							if (out != null) {
								out.write((datain == null ? s : datain)
										+ "\n");
							}
						}
					}
					// Closed before the copy so the buffered text is flushed into the temp file.
					if (out != null) {
						out.close();
					}

					fr.close();
					if (out != null) {
						// The backup is taken only when a line changed and output is on, and it
						// must precede the copy that overwrites the file; the copy runs even when
						// nothing changed.
						if (modified && doOutput) {
							backup();
						}
						Utils.copyFile(outputTmp, currentFile);
					}
				} else if (out != null) {
					// Nothing is written, but the temp file's writer is still closed.
					out.close();
				}
			} catch (IOException e) {
				// A read or write failure ends the scan: neither the results nor the FINISH event
				// are sent.
				Logger.getLogger(getClass().getName()).fine(
						"Cannot open or read application file");
				throw new ProcessorException("Cannot open or read application file "
						+ currentFile + ": " + e.getMessage());
			} finally {
				// The temp file is removed on every path, including the exception path.
				if (outputTmp != null) {
					outputTmp.delete();
				}
			}
		}

		// When filePatterns is null this sends the empty results list, so the file still gets
		// START, results and FINISH.
		notifyListeners(getResults());
		notifyListeners(new FileProcessorFileEvent(currentFile.getName(),
				FileProcessorEvent.FILE, ((doOutput && changesMade) ? "modified" : "scanned"), Utils
						.getURI(currentFile, m_options), source_type, "FINISH"));
	}

	public ArrayList<FileProcessorArtifactEvent> getResults() {
		return artifactEvents;
	}

	/**
	 * Returns the line unchanged unless the expression has a non-empty replacement and output is
	 * on; then it returns the comment note plus the replaced line. Each non-empty match that
	 * passes validateGroup adds a REPLACED or SCANNED event whose text is the match plus any
	 * argument list that follows it.
	 */
	private String searchFile(ScannerDetails opt, Regex regex, String line,
			int lineNumber, String source_type) throws IOException,
			MalformedURLException {

		String out = null;
		/*
		 * Check to ensure that the data we got is correct E.g.: The rule
		 * contains a catch all expression, but there is no "replacement" so we
		 * won't make any changes
		 */
		if (regex == null || regex.getExpression() == null) {

		} else {
			Pattern p = null;
			Matcher matcher = null;
			boolean doOutput = (opt.isInPlace() || opt.isOutputSpecified());
			try {
				p = regex.getPattern();
				matcher = p.matcher(line);

				while (matcher.find()) {
					String group = matcher.group();

					// the expression must follow a delimiter in the line
					if (validateGroup(regex, line, group)) {
						// Character offsets of the match within the line as originally passed in.
						int spos = matcher.start();
						int epos = matcher.end();
						// Example: if the rest of the line is "(a, f(b), c) x", getParameterString
						// returns "(a,f(b),c)", so the event text becomes the match followed by
						// that list.
						String parmString = getParameterString(line
								.substring(epos));
						if (!group.equals("")) {
							String output = "";
							FileProcessorArtifactEvent event = null;
							if (regex.getReplacement() != null
									&& !regex.getReplacement().equals("")
									&& doOutput) {
								// replaceAll resets the matcher and replaces every match in the
								// line at once, not only the current one; $n group references in
								// the replacement are expanded.
								output = doReplacement(line, regex, matcher);
								line = decorateLine(line, source_type, output);
								event = new FileProcessorArtifactEvent(
										currentFile.getAbsolutePath(), regex
												.getExpression(), regex
												.getReplacement(), group
												+ parmString, output, spos,
										epos, lineNumber, "REPLACED", regex
												.getCodeType(), regex
												.getDescription(), m_options
												.getType());
								changesMade = true;
							} else {
								event = new FileProcessorArtifactEvent(
										currentFile.getAbsolutePath(), regex
												.getExpression(), regex
												.getReplacement(), group
												+ parmString, null, spos, epos,
										lineNumber, "SCANNED", regex
												.getCodeType(), regex
												.getDescription(), m_options
												.getType());
							}
							if (event != null) {
								artifactEvents.add(event);
							}
						}

					}

				}
			} catch (IllegalStateException e) {
			}
			if (matcher != null) {
				matcher.reset();
			}

		}

		return line;
	}

	private String decorateLine(String input, String type, String line) {
		// A comment without an end marker runs to the end of its line, so each line of the note
		// starts with the start marker.
		String next = FileTypeRecognizerRegistry.getRecognizer(type).getEndComment().equals("")
				? "\n" + FileTypeRecognizerRegistry.getRecognizer(type).getStartComment() : "\n";
		return FileTypeRecognizerRegistry.getRecognizer(type)
				.getStartComment()
				+ next + "The following line was changed from " + next
				+ input
				+ "\n"
				+ FileTypeRecognizerRegistry.getRecognizer(type)
						.getEndComment() + "\n" + line;
	}

	private String doReplacement(String data, Regex regex, Matcher matcher) {
		return matcher.replaceAll(regex.getReplacement());
	}

	/**
	 * Collects the comma-separated arguments of the first parenthesised group, from the first '('
	 * to its matching ')'; text before it is ignored and nested commas stay inside an argument.
	 * Example: "(a, f(b), c)" gives [a, f(b), c]; "()" gives one empty string; an unclosed "(a"
	 * gives an empty list.
	 */
	private ArrayList<String> getParameters(String data) {
		ArrayList<String> retval = new ArrayList<String>();
		int counter = 0;
		char[] d = data.toCharArray();
		String parm = "";
		boolean parmStart = false;

		for (int i = 0; i < d.length; i++) {
			if (d[i] == '(') {
				parmStart = true;
				counter++;
				if (counter > 1) {
					parm += d[i];
				}
			} else if (d[i] == ')') {
				counter--;
				if (counter > 0) {
					parm += d[i];
				} else if (counter == 0) {
					retval.add(parm.trim());
					break;
				}
			} else if (d[i] == ',' && counter == 1) {
				retval.add(parm.trim());
				parm = "";
			} else if (parmStart) {
				parm += d[i];
			}
		}
		return retval;
	}

	/**
	 * An empty argument list yields "", so the event text is then just the match.
	 */
	private String getParameterString(String data) {
		StringBuilder buff = new StringBuilder();
		ArrayList<String> parms = getParameters(data);
		Iterator<String> it = parms.iterator();
		if (it.hasNext()) {
			while (it.hasNext()) {
				buff.append(it.next());
				if (it.hasNext()) {
					buff.append(",");
				}
			}
			return "(" + buff.toString() + ")";
		}
		return "";
	}

	/**
	 * The check runs on the whole line and ignores group, so every match on a line gets the same
	 * answer. The class also admits '|', which is literal inside brackets. Example: expression foo
	 * passes in "x(foo)" and fails in "xfoo". The pattern is compiled on each call with the
	 * expression's own flags.
	 */
	private boolean validateGroup(Regex regex, String context, String group) {
		// The expression has to be preceded by '<', '(' or a blank.
		Pattern p = Pattern.compile("[<|\\(|\\p{Blank}]+"
				+ regex.getExpression(), regex.getPattern().flags());
		if (p.matcher(context).find()) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the file to its path plus ".backup" at most once per path for this FilePattern, and
	 * records the path for the restore script.
	 */
	private void backup() {
		// Create a backup of the file if necessary
		if (backedup == null) {
			backedup = new ArrayList<String>();
		}
		if (!backedup.contains(currentFile.getAbsolutePath())) {
			Utils.copyFile(currentFile, new File(currentFile.getAbsolutePath()
					+ ".backup"));
			backedup.add(currentFile.getAbsolutePath());
		}
	}
}
