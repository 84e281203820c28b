/*
 * Parses an XML rules document with DOMParser and registers each ruleset element with the Rules
 * singleton. processXML reuses one parser across calls and resets it before each parse. It then
 * looks among the document's direct children for a rulesfile element, and among that element's
 * children for ruleset elements, matching names without regard to case. Each ruleset becomes a
 * RuleSet filed under its lower-cased type, or under Rules.ANY when it has none. closeParser drops
 * the parser so that the next processXML builds a new one.
 */
package oracle.dbtools.raptor.migration.applications.rules.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.dbtools.raptor.migration.applications.rules.Rules;
import oracle.ide.net.JarUtil;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * This is the rules parser class for processing the rules defined in the XML
 * file.
 */
public class RulesParser {
	/**
	 * Both names are compared with the lower-cased node name, so "RuleSet" or "RULESET" in the XML
	 * also match.
	 */
	private static String RULESET = "ruleset";
	private static String RULESFILE = "rulesfile";
	private DOMParser parser;

	public RulesParser() {

	}

	/**
	 * Parses a sample rules file from a fixed local path.
	 */
	public static void main(String[] args) {
		File file = new File(
				"d:/code/raptor_trunk/migrations/application/src/oracle/dbtools/raptor/migration/applications/rules/xml/sybase.xml");
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			new RulesParser().processXML(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether parsing succeeded, failed or threw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * A ruleset with no type goes under Rules.ANY; otherwise the key is lower-cased, so types
	 * "Sybase" and "sybase" share one entry.
	 */
	private void processRuleSet(Node node) {
		RuleSet ruleSet = new RuleSet(node);
		if (ruleSet.getType() == null) {
			Rules.getInstance().addRule(Rules.ANY, ruleSet);
		} else {
			Rules.getInstance().addRule(ruleSet.getType().toLowerCase(),
					ruleSet);
		}

	}

	public void processXML(InputStream is, URL defaultURI) throws Exception {
		String entry = JarUtil.getJarEntry(defaultURI);
		if (entry != null && !entry.startsWith("/")) {
			entry = "/" + entry;
		}
		processXML(is);
	}

	public void processXML(InputStream is) throws Exception {
		// Concurrent calls on one RulesParser would share this single parser instance.
		if (parser == null) {
			parser = new DOMParser();
		} else {
			parser.reset();
		}
		parser.setPreserveWhitespace(false);
		parser.parse(is);
		Document doc = parser.getDocument();

		// Only the document's direct children are checked, so the root element itself must be
		// named rulesfile for any rules to load.
		NodeList nl = doc.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().toLowerCase().equals(RULESFILE)) {
				processRulesFile(nl.item(i));
			}
		}
	}

	/**
	 * Text nodes and elements not named ruleset are skipped; only direct children are visited.
	 */
	private void processRulesFile(Node n) {
		NodeList nl = n.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().toLowerCase().equals(RULESET)) {
				processRuleSet(nl.item(i));
			}
		}
	}

	/*
	 * Drops the parser so that the next parse starts with a fresh one.
	 */
	public void closeParser() {
		parser = null;
		
	}

}
