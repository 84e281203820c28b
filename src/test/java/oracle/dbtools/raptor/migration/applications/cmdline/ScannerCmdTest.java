/*
 * Drives ScannerCmd as the migration command line does, after the addin has registered the
 * packaged rules, over a small application of C, SQL, Java, Perl and text files rebuilt for each
 * test. Everything the command prints goes to one buffer. The tests check it for the tab-indented
 * folder, file and line:call listing, totals, log redirection, rewritten copies, in-place rewrites
 * with a backup and restore script, and the errors for bad options.
 */
package oracle.dbtools.raptor.migration.applications.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.migration.command_line.CMDOut;
import oracle.dbtools.migration.command_line.MigrationDetails;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.migration.applications.rules.parser.RulesParser;

/**
 * The scan as the migration command line runs it: the addin's start-up, then ScannerCmd.
 */
public class ScannerCmdTest {

	static final String C_SOURCE = "#include <sybfront.h>\n    dbopen(login, NULL);\nx = dbcmd(proc, \"select 1\");\n";
	/**
	 * The driver name appears twice, as an import and inside a string; the rewritten copy replaces
	 * both.
	 */
	static final String JAVA_SOURCE = "package app;\nimport com.sybase.jdbc4.jdbc.SybDriver;\nclass Main {{ Class.forName(\"com.sybase.jdbc4.jdbc.SybDriver\"); }}\n";

	@TempDir
	Path tmp;
	Path app;

	@BeforeAll
	static void addin() {
		new ApplicationAddin().initialize();
	}

	@BeforeEach
	void application() throws IOException {
		app = Files.createDirectories(tmp.resolve("app"));
		Files.writeString(app.resolve("main.c"), C_SOURCE);
		Files.createDirectories(app.resolve("sql"));
		Files.writeString(app.resolve("sql/report.sql"), "select isnull(a, 0), getdate() from t\nselect ISNULL(b, 1) from u\n");
		Files.writeString(app.resolve("Main.java"), JAVA_SOURCE);
		Files.writeString(app.resolve("load.pl"), "#!/usr/bin/perl\nuse Sybase::DBlib;\n");
		// A call in a .txt file, which the folder scan must not list.
		Files.writeString(app.resolve("notes.txt"), " dbopen(x)\n");
	}

	@AfterEach
	void script() {
		new File("replace.sh").delete();
	}

	/**
	 * Swaps both standard streams and hands the same stream to CMDOut, so whatever the command
	 * writes ends up in the returned text. The originals come back in finally even if execute
	 * throws.
	 */
	static String scan(String... args) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buffer, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			new ScannerCmd(new MigrationDetails(args), new CMDOut(false, capture, capture), false).execute();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	@Test
	void folderScanListsFoldersFilesAndCalls() {
		String out = scan("-scan", "-dir:" + app);
		// A folder is listed by full path after one tab, a file by name after two, and each call
		// as line:text after three.
		assertTrue(out.contains("\t" + app + "\n"), out);
		assertTrue(out.contains("\t\tmain.c\n\t\t\t2:dbopen(login,NULL)\n\t\t\t3:dbcmd(proc,\"select 1\")\n"), out);
		assertTrue(out.contains("\t" + app.resolve("sql") + "\n"), out);
		// Both isnull and ISNULL are found, so the SQL rules match regardless of case.
		assertTrue(out.contains("1:isnull(a,0)") && out.contains("1:getdate") && out.contains("2:ISNULL(b,1)"), out);
		assertTrue(out.contains("2:com.sybase.jdbc4.jdbc.SybDriver"), out);
		assertTrue(out.contains("2:Sybase::DBlib"), out);
		assertFalse(out.contains("notes.txt"), out);
	}

	@Test
	void fileListScansTheFilesAndTellsTypesByContent() throws IOException {
		// The files have no extension, so their types must come from their content: C calls, a
		// SELECT and a Perl shebang.
		Files.writeString(tmp.resolve("dblayer"), C_SOURCE);
		Files.writeString(tmp.resolve("query"), "SELECT isnull(a, 0) FROM t\n");
		Files.writeString(tmp.resolve("tool"), "#!/usr/bin/perl -w\nuse DBD::Sybase;\n");
		String out = scan("-scan", "-files:" + tmp.resolve("dblayer") + "," + tmp.resolve("query") + "," + tmp.resolve("tool"));
		assertTrue(out.contains("\t\tdblayer\n\t\t\t2:dbopen(login,NULL)"), out);
		assertTrue(out.contains("\t\tquery\n\t\t\t1:isnull(a,0)"), out);
		assertTrue(out.contains("\t\ttool\n\t\t\t2:DBD::Sybase"), out);
		// Only the listed files are scanned, not the application folder.
		assertFalse(out.contains("report.sql"), out);
	}

	@Test
	void ignoredFilesAreNotScanned() {
		// Each comma-separated pattern drops the files it matches; here .*\.c drops main.c and
		// load.* drops load.pl.
		String out = scan("-scan", "-dir:" + app, "-ignore:.*\\.c,load.*");
		assertFalse(out.contains("main.c") || out.contains("load.pl"), out);
		assertTrue(out.contains("report.sql"), out);
	}

	@Test
	void analysisAddsTotalsAndBreakdowns() {
		String out = scan("-scan", "-dir:" + app, "-analysis");
		// Five files are written but only four are counted, the four the folder scan lists;
		// notes.txt is left out.
		assertTrue(out.contains("-Totals\n\t9 total calls\n\t9 distinct calls\n\t4 files"), out);
		assertTrue(out.contains("-Sybase Call Breakdown Summary by File -\n"), out);
		// In the breakdown each call of a file follows its count, 1 here, and a tab.
		assertTrue(out.contains(app.resolve("main.c") + "\n\t1:\tdbopen(login,NULL)\n\t1:\tdbcmd(proc,\"select 1\")"), out);
	}

	@Test
	void logTakesTheReportInsteadOfTheConsole() throws IOException {
		Path log = tmp.resolve("scan.log");
		// With -log, the listing goes to the file and nothing of it reaches the console.
		String out = scan("-scan", "-dir:" + app, "-log:" + log);
		assertFalse(out.contains("dbopen"), out);
		assertTrue(Files.readString(log).contains("\t\tmain.c\n\t\t\t2:dbopen(login,NULL)"));
	}

	@Test
	void outputFolderGetsRewrittenCopiesAndSourcesStay() throws IOException {
		Path output = tmp.resolve("out");
		scan("-scan", "-dir:" + app, "-output:" + output);
		// Copies land under the output folder inside a folder named after the scanned one, out/app
		// here.
		String copy = Files.readString(output.resolve("app/Main.java"));
		assertTrue(copy.contains("/*\nThe following line was changed from \nimport com.sybase.jdbc4.jdbc.SybDriver;\n*/\nimport oracle.jdbc.OracleDriver;\n"), copy);
		// The copy of main.c equals its source, since nothing in it is rewritten.
		assertEquals(C_SOURCE, Files.readString(output.resolve("app/main.c")));
		assertTrue(Files.exists(output.resolve("app/sql/report.sql")));
		assertTrue(copy.contains("*/\nclass Main {{ Class.forName(\"oracle.jdbc.OracleDriver\"); }}\n"), copy);
		// The source itself stays as it was; only the copy changes.
		assertEquals(JAVA_SOURCE, Files.readString(app.resolve("Main.java")));
		// getOutputDir appends the scanned folder's name and a separator: -dir:app with
		// -output:out gives out/app/.
		String outDir = new ScannerDetails(new MigrationDetails(new String[] { "-scan", "-dir:app", "-output:out" })).getOutputDir();
		assertEquals("out" + File.separator + "app" + File.separator, outDir);
	}

	@Test
	void leadingBlankLinesAndIndentStay() throws IOException {
		Files.writeString(app.resolve("lead.c"), "\n    dbopen(x);\n");
		String out = scan("-scan", "-dir:" + app, "-output:" + tmp.resolve("out"));
		assertTrue(out.contains("\t\tlead.c\n\t\t\t2:dbopen(x)\n"), out);
		assertEquals("\n    dbopen(x);\n", Files.readString(tmp.resolve("out/app/lead.c")));
	}

	@Test
	void largeFileIsWrittenOnceWithSeveralRuleSets() throws Exception {
		// Two rule sets of the same type twodb; the first gets a replacement, the second none.
		// Each set's closing tags are added while the file is built.
		String set = "<ruleset name='r' type='twodb' enable='true' source='c'><required><regex><expression>db</expression></regex></required><rules><regex><expression>dbopen</expression>";
		new RulesParser().processXML(new ByteArrayInputStream(("<rulesfile>" + set + "<replacement>ora_open</replacement></regex></rules></ruleset>"
				+ set + "</regex></rules></ruleset></rulesfile>").getBytes()));
		Path big = Files.createDirectories(tmp.resolve("big"));
		// 150000 lines of 7 bytes make about 1,050,000 bytes before the call, which stands last.
		String lines = "int a;\n".repeat(150000);
		Files.writeString(big.resolve("big.c"), lines + "    dbopen(x);\n");
		scan("-scan", "-dir:" + big, "-type:twodb", "-output:" + tmp.resolve("out"));
		// The lines must appear exactly once, followed by the old call in a C comment and the
		// replaced call, so the second rule set must not write the copy again.
		assertEquals(lines + "/*\nThe following line was changed from \n    dbopen(x);\n*/\n    ora_open(x);\n", Files.readString(tmp.resolve("out/big/big.c")));
	}

	@Test
	void outputFolderThatIsAFileFailsTheScan() throws IOException {
		// A plain file named out stands where the output folder should be, so the copy under
		// out/app cannot be made.
		Files.writeString(tmp.resolve("out"), "");
		String out = scan("-scan", "-dir:" + app, "-output:" + tmp.resolve("out"));
		assertTrue(out.contains("INFO\n   Cannot open or read application file " + tmp.resolve("out/app")), out);
	}

	@Test
	void inPlaceRewritesSourcesWithBackupAndRestoreScript() throws IOException {
		// -inplace:true rewrites the scanned source files themselves.
		scan("-scan", "-dir:" + app, "-inplace:true");
		Path source = app.resolve("Main.java");
		assertTrue(Files.readString(source).contains("import oracle.jdbc.OracleDriver;"));
		assertEquals(JAVA_SOURCE, Files.readString(app.resolve("Main.java.backup")));
		// Only rewritten files get a .backup; main.c gets none.
		assertFalse(Files.exists(app.resolve("main.c.backup")));
		// For this application, replace.sh holds a single mv line that puts Main.java's backup
		// back over it, with both paths quoted.
		assertEquals("mv '" + source + ".backup' '" + source + "'\n", Files.readString(Path.of("replace.sh")));
	}

	@Test
	void helpPrintsTheUsageAndDoesNotScan() {
		// -help prints the usage, and no scan runs even though -dir is given.
		String out = scan("-scan", "-dir:" + app, "-help");
		assertTrue(out.contains("AppUtil  -scan -type:<db_type>"), out);
		assertFalse(out.contains("dbopen"), out);
	}

	@Test
	void mistakesPrintTheReasonAndTheUsage() {
		// -scan alone names neither a folder nor files.
		String out = scan("-scan");
		assertTrue(out.contains("Error:\n" + AppScanArb.getString("CL_APPSCAN_DIR_OR_FILE")), out);
		assertTrue(out.contains("AppUtil  -scan"), out);
		// A -repo value other than true is refused.
		out = scan("-scan", "-dir:" + app, "-repo:other");
		assertTrue(out.contains("Error:\nRepository option not specified correctly. Use -repo=true"), out);
		out = scan("-scan", "-dir:" + app, "-log");
		assertTrue(out.contains("Error:\nLog option has been specified without the log file"), out);
		// A type with no registered rules stops the scan before any file is listed.
		out = scan("-scan", "-dir:" + app, "-type:informix");
		assertTrue(out.contains("INFO\n   There are no rules registered for informix"), out);
		assertFalse(out.contains("dbopen"), out);
	}
}
