/*
 * Runs scans with -repo:true against an H2 database whose URL comes from the
 * migration.repository.url property, then reads the MD_ tables back over JDBC. The first scan is
 * refused because no captured model exists. After a row is added to MD_CONNECTIONS, a second scan
 * records the application, its files and its calls. A repository that cannot be opened makes
 * ReportEngineFactory throw. The property is cleared in finally so later tests don't use this
 * database.
 */
package oracle.dbtools.raptor.migration.applications.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.migration.command_line.CMDOut;
import oracle.dbtools.migration.command_line.MigrationDetails;
import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.raptor.migration.applications.AppScanArb;
import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerCmd;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;
import oracle.dbtools.raptor.utils.Connections;

class RepositoryEngineTest {
	@TempDir
	Path tmp;

	/** J8: -repo:true is refused without a captured model, then records the scan against it. */
	@Test
	void repoScanRecordsApplicationFilesAndCalls() throws Exception {
		new ApplicationAddin().initialize();
		// A file database under the temp folder, which H2 creates on its first connection.
		String url = "jdbc:h2:" + tmp.resolve("repo");
		System.setProperty("migration.repository.url", url);
		try (Connection c = DriverManager.getConnection(url)) {
			Path app = Files.createDirectories(tmp.resolve("app"));
			Files.write(app.resolve("calls.c"), List.of("int main() {", "    dbopen(login, NULL);",
					"    dbcmd(proc, \"select 1\");", "}"));
			// A file with no calls is still recorded as scanned, with no artifacts.
			Files.write(app.resolve("none.c"), List.of("int main() {", "    return 0;", "}"));
			String[] args = { "-scan", "-dir:" + app, "-repo:true", "-appname:billing" };

			// The refused scan only prints the reason on System.err and records nothing, as the
			// application count of 0 shows.
			String err = scan(args);
			assertTrue(err.contains(AppScanArb.getString(AppScanArb.CL_APPSCAN_NO_CAP_MODEL)), err);
			assertEquals(List.of("0"), rows(c, "SELECT COUNT(*) FROM MD_APPLICATIONS"));

			// The second scan links the application to this MD_CONNECTIONS row, whose id is read
			// back as MAX(ID).
			PreparedStatement capture = c.prepareStatement("INSERT INTO MD_CONNECTIONS (NAME) VALUES (?)");
			capture.setString(1, "sybase capture");
			capture.executeUpdate();
			String model = rows(c, "SELECT MAX(ID) FROM MD_CONNECTIONS").get(0);
			scan(args);

			// The application row holds the -appname, the scanned folder as a raw URI path, and
			// the connection row's id.
			assertEquals(List.of("billing|" + app.toUri().getRawPath() + "|" + model),
					rows(c, "SELECT NAME, BASE_DIR, CONNECTION_ID_FK FROM MD_APPLICATIONS"));
			assertEquals(List.of("calls.c|scanned|billing", "none.c|scanned|billing"),
					rows(c, "SELECT F.NAME, F.STATE, A.NAME FROM MD_APPLICATIONFILES F"
							+ " JOIN MD_APPLICATIONS A ON F.APPLICATIONS_ID_FK = A.ID ORDER BY F.NAME"));
			List<String> calls = rows(c, "SELECT F.NAME, X.LINE, X.PATTERN FROM MD_FILE_ARTIFACTS X"
					+ " JOIN MD_APPLICATIONFILES F ON X.APPLICATIONFILES_ID = F.ID ORDER BY X.LINE");
			assertEquals(2, calls.size(), calls.toString());
			assertTrue(calls.get(0).startsWith("calls.c|2|") && calls.get(0).contains("dbopen"), calls.toString());
			assertTrue(calls.get(1).startsWith("calls.c|3|") && calls.get(1).contains("dbcmd"), calls.toString());
		} finally {
			// Closes the shared repository connection before the property is cleared.
			Connections.getInstance().getConnection(MigrationAddin.getDefaultMigrationRepository()).close();
			System.clearProperty("migration.repository.url");
		}
	}

	/** J8: a repository that can't be opened stops the scan with the reason. */
	@Test
	void repositoryThatCannotBeOpenedIsReported() {
		// IFEXISTS=TRUE makes H2 refuse to create a missing database, so opening it fails with a
		// "not found" message.
		System.setProperty("migration.repository.url", "jdbc:h2:" + tmp.resolve("none") + ";IFEXISTS=TRUE");
		try {
			ScannerDetails details = new ScannerDetails(new MigrationDetails(new String[] { "-scan", "-dir:" + tmp, "-repo:true" }));
			// getEngine builds the RepositoryEngine when -repo:true is given, so the open failure
			// surfaces here as ProcessorException.
			ProcessorException e = assertThrows(ProcessorException.class, () -> ReportEngineFactory.getEngine(details));
			assertTrue(e.getMessage().contains("not found"), e.getMessage());
		} finally {
			System.clearProperty("migration.repository.url");
		}
	}

	/** Runs the scan command as the migration command line does; gives what it printed on System.err. */
	private static String scan(String[] args) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer, true));
		// Standard output is discarded. CMDOut is built after both swaps, so it writes to the
		// replaced streams, and only the System.err text is returned.
		System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
		try {
			new ScannerCmd(new MigrationDetails(args), new CMDOut(false, System.out, System.err), false).execute();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	/** Each row of the query as its columns joined by |. */
	private static List<String> rows(Connection c, String sql) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder(rs.getString(1));
				// JDBC numbers columns from 1, so the first column seeds the row and the loop
				// appends the rest.
				for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append('|').append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
