/*
 * Launches each program in a JVM of its own, with the test's class path and the temp folder as
 * working folder, and checks its exit code and printed output. The programs are the IDE runner's
 * scan and its failure for a type without rules, the rules parser's main reading a file by
 * relative path, the C recognizer's main, and a scan whose Perl copy marks the changed line with
 * '#'.
 */
package oracle.dbtools.raptor.migration.applications.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The programs that end their JVM or read the working folder, each run in a JVM of its own.
 */
public class MainsTest {

	@TempDir
	Path tmp;

	/**
	 * Runs java from the running JDK and merges stderr into stdout. All output is read before
	 * waitFor, so the child cannot block on a full pipe, and the output is shown if the exit code
	 * differs.
	 */
	private String run(File folder, int exitCode, String... command) throws Exception {
		List<String> line = new ArrayList<String>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path")));
		line.addAll(Arrays.asList(command));
		Process process = new ProcessBuilder(line).directory(folder).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(exitCode, process.waitFor(), out);
		return out;
	}

	@Test
	void ideRunnerScansWithAnalysisAndEndsWithItsExitCode() throws Exception {
		Files.writeString(tmp.resolve("main.c"), ScannerCmdTest.C_SOURCE);
		// No -analysis is passed, yet the totals appear, so the runner scans with analysis on.
		String out = run(tmp.toFile(), 0, "oracle.ide.RunnerStart", "-scan", "-dir:" + tmp);
		assertTrue(out.contains("\t\t\t2:dbopen(login,NULL)") && out.contains("-Totals\n\t2 total calls"), out);
		// (?s) lets .* span newlines, so the whole output must end with the timing line.
		assertTrue(out.matches("(?s).*\nScanned in 0 min, \\d+ sec\n"), out);
		// A type with no registered rules ends the JVM with exit code 1.
		out = run(tmp.toFile(), 1, "oracle.ide.RunnerStart", "-scan", "-dir:" + tmp, "-type:informix");
		assertTrue(out.contains("There are no rules registered for informix"), out);
	}

	@Test
	void rulesParserMainParsesItsFile() throws Exception {
		// The folder is created under the temp folder, which is the child's working folder, so the
		// parser's main finds sybase.xml there by its relative path.
		Path folder = Files.createDirectories(tmp.resolve("d:/code/raptor_trunk/migrations/application/src/oracle/dbtools/raptor/migration/applications/rules/xml"));
		Files.copy(Path.of("src/main/resources/oracle/dbtools/raptor/migration/applications/rules/xml/sybase.xml"), folder.resolve("sybase.xml"));
		// Empty output means the parse succeeded. With the file gone, the main still exits 0 but
		// prints FileNotFoundException.
		assertEquals("", run(tmp.toFile(), 0, "oracle.dbtools.raptor.migration.applications.rules.parser.RulesParser"));
		Files.delete(folder.resolve("sybase.xml"));
		assertTrue(run(tmp.toFile(), 0, "oracle.dbtools.raptor.migration.applications.rules.parser.RulesParser").contains("FileNotFoundException"));
	}

	@Test
	void cRecognizerMainPrintsItsFourChecks() throws Exception {
		// The main checks fixed paths of its own, so this test writes no files; only the first
		// path counts as a C file.
		assertEquals("/Users/sampleuser/test/test.c is a c file\n/Users/sampleuser/test/test is not a c file\n"
				+ "/Users/sampleuser/test is not a c file\n/Users/sampleuser/test/rubbish is not a c file\n",
				run(tmp.toFile(), 0, "oracle.dbtools.raptor.migration.applications.recognisers.CRecognizer"));
	}

	@Test
	void perlCopyMarksTheChangedLineWithAHash() throws Exception {
		Path rules = tmp.resolve("perlnote.xml"), app = Files.createDirectories(tmp.resolve("app"));
		// A rule set of type perlnote for perl sources, with a required Sybase expression and one
		// rule that replaces Sybase::DBlib with DBI.
		Files.writeString(rules, "<rulesfile><ruleset name=\"pn\" type=\"perlnote\" enable=\"true\" source=\"perl\"><required><regex><expression>Sybase</expression></regex></required>"
				+ "<rules><regex name=\"dblib\"><expression>Sybase::DBlib</expression><replacement>DBI</replacement></regex></rules></ruleset></rulesfile>");
		Files.writeString(app.resolve("load.pl"), "use Sybase::DBlib;\n");
		// The -D option precedes the main class, so it becomes a system property of the child JVM,
		// one of the places rules are read from.
		run(tmp.toFile(), 0, "-Draptor.application.rules=" + rules, "oracle.dbtools.migration.command_line.Migration", "-scan", "-dir:" + app, "-type:perlnote", "-output:" + tmp.resolve("out"));
		String copy = Files.readString(tmp.resolve("out/app/load.pl"));
		// The copy starts with '#' and holds no '--', so the Perl copy comments with hashes: the
		// old line is kept behind '#' and the replaced line follows.
		assertTrue(copy.startsWith("#") && !copy.contains("--") && copy.endsWith("\nuse DBI;\n"), copy);
		assertTrue(copy.contains("\n#The following line was changed from \n#use Sybase::DBlib;\n"), copy);
	}
}
