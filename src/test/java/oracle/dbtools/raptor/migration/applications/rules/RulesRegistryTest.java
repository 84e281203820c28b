/*
 * Writes small rule files and registers them from each source the registry reads: a preferences
 * node, the raptor.application.rules property, a URL, a missing path, and the packaged rules
 * through the addin. It then asks Rules what loaded: the four database types, the sources of each
 * type, the recognizers, and how an expression's case attribute sets its case sensitivity.
 */
package oracle.dbtools.raptor.migration.applications.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.migration.applications.rules.parser.Regex;

/**
 * Rule files from every place the registry reads, and what Rules answers about them.
 */
public class RulesRegistryTest {

	@TempDir
	Path tmp;

	/**
	 * Builds a rule set named after the type with _c, with the type upper-cased and source C. It
	 * has three expressions: one with case true, one without the attribute, one with case false.
	 */
	private Path rules(String type, String recognizer) throws Exception {
		Path file = tmp.resolve(type + ".xml");
		Files.writeString(file, "<rulesfile><ruleset name=\"" + type + "_c\" type=\"" + type.toUpperCase()
				+ "\" enable=\"true\" source=\"C\" recognizer=\"" + recognizer + "\">"
				+ "<required><regex><expression>call</expression></regex></required><rules>"
				+ "<regex name=\"exact\"><expression case=\"true\">CaseCall</expression></regex>"
				+ "<regex name=\"any\"><expression>anycall</expression></regex>"
				+ "<regex name=\"explicit\"><expression case=\"false\">othercall</expression></regex>"
				+ "</rules></ruleset></rulesfile>");
		return file;
	}

	@Test
	void rulesLoadFromEveryPlaceAndAnswerByTypeAndSource() throws Exception {
		// A fresh node name for each run, removed in finally, so runs never see each other's RULES
		// entry.
		String node = "raptor-test-" + System.nanoTime();
		System.setProperty("raptor.preferences", node);
		Preferences prefs = Preferences.userRoot().node(node);
		try {
			prefs.put("RULES", rules("prefdb", "false").toString());
			Path noEnable = rules("propdb", "false"); // a rule set without enable still loads
			Files.writeString(noEnable, Files.readString(noEnable).replace(" enable=\"true\"", ""));
			System.setProperty("raptor.application.rules", noEnable.toString());
			RulesRegistry.registerRules(rules("urldb", "true").toUri().toString());
			// A missing file is registered as well, and the checks below still hold, so loading
			// goes on without it.
			RulesRegistry.registerRules(tmp.resolve("missing.xml").toString());
			new ApplicationAddin().initialize();

			Rules rules = Rules.getInstance();
			List<String> types = Arrays.asList(rules.getDBTypes());
			// The types were written upper-case yet come back lower-case, as the source C comes
			// back as c.
			assertTrue(types.containsAll(Arrays.asList("sybase", "prefdb", "propdb", "urldb")), types.toString());
			// Exactly four: the missing file adds no type.
			assertEquals(4, rules.getDBTypes().length);
			assertEquals(Arrays.asList("c", "java", "perl", "sql"), rules.getRules4Type("sybase").keySet().stream().sorted().toList());
			assertEquals("sybase_sql", rules.getRulesByType("sybase", "sql").get(0).getName());
			// The source lookup is case-sensitive, so SQL finds nothing where sql does.
			assertNull(rules.getRulesByType("sybase", "SQL"));
			assertEquals("propdb_c", rules.getRule("propdb", "c").get(0).getName());
			// recognizer true gives urldb three recognizers; false gives prefdb none.
			assertEquals(3, rules.getRecognizers("urldb").size());
			assertTrue(rules.getRecognizers("prefdb").isEmpty());

			List<Regex> expressions = rules.getRule("urldb", "c").get(0).getExpressions();
			Regex exact = expressions.get(0), any = expressions.get(1), explicit = expressions.get(2);
			// Only case true makes a pattern case-sensitive; a missing attribute and case false
			// both match any case.
			assertTrue(exact.isCaseSensitive());
			// Each pattern is found inside surrounding text, here a leading space and an opening
			// parenthesis.
			assertTrue(exact.getPattern().matcher(" CaseCall(").find());
			assertFalse(exact.getPattern().matcher(" casecall(").find());
			assertFalse(any.isCaseSensitive());
			assertTrue(any.getPattern().matcher(" ANYCALL(").find());
			assertTrue(explicit.getPattern().matcher(" OTHERCALL(").find());
		} finally {
			prefs.removeNode();
		}
	}
}
