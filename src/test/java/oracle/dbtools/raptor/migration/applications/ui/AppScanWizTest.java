package oracle.dbtools.raptor.migration.applications.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.navigator.CustomNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.panels.WizardCallbacks;
import oracle.ide.util.Namespace;

class AppScanWizTest {
	@TempDir
	Path tmp;
	private Connection repo;
	private Namespace data = new Namespace();
	private TraversableContext ctx = new TraversableContext(data, new WizardCallbacks() {
		public void wizardEnableButtons(boolean back, boolean next, boolean finish) {
		}

		public void wizardSetInitialFocus(Component component) {
		}

		public void nextPage() {
		}
	});

	@BeforeEach
	void repository() throws Exception {
		System.setProperty(Connections.REPOSITORY_URL, "jdbc:h2:" + tmp.resolve("repo"));
		repo = Connections.getInstance().getConnection(MigrationAddin.getDefaultMigrationRepository());
		new ApplicationAddin().initialize();
		data.put(AppScanWiz.CAPTURED_MODEL_ID, String.valueOf(insert("MD_CONNECTIONS (NAME) VALUES (?)", "model")));
	}

	@AfterEach
	void close() throws Exception {
		repo.close();
		System.clearProperty(Connections.REPOSITORY_URL);
	}

	private long insert(String into, Object... values) throws Exception {
		PreparedStatement ps = repo.prepareStatement("INSERT INTO " + into, new String[] { "ID" });
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		ps.executeUpdate();
		ResultSet rs = ps.getGeneratedKeys();
		rs.next();
		repo.commit();
		return rs.getLong(1);
	}

	private static <T> List<T> find(Container parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
		}
		return found;
	}

	@Test
	void overviewRefusesANameRecordedForTheCapturedModel() throws Exception {
		insert("MD_APPLICATIONS (NAME, CONNECTION_ID_FK) VALUES (?, ?)", "billing", data.get(AppScanWiz.CAPTURED_MODEL_ID));
		long other = insert("MD_CONNECTIONS (NAME) VALUES (?)", "other");
		insert("MD_APPLICATIONS (NAME, CONNECTION_ID_FK) VALUES (?, ?)", "payroll", other);
		AppDescriptionPanel page = new AppDescriptionPanel();
		page.onEntry(ctx);
		JTextField name = find(page, JTextField.class).get(0);
		find(page, JTextPane.class).get(0).setText("the billing run");
		name.setText("billing");
		TraversalException refused = assertThrows(TraversalException.class, () -> page.onExit(ctx));
		assertTrue(refused.getMessage().contains("already recorded"));
		assertFalse(data.contains(AppDescriptionPanel.APPLICATION_NAME));
		name.setText("payroll");
		page.onExit(ctx);
		assertEquals("payroll", data.get(AppDescriptionPanel.APPLICATION_NAME));
		assertEquals("the billing run", data.get(AppDescriptionPanel.APPLICATION_DESC));
	}

	@Test
	void filePageStoresFolderTypeAndActionAndScanOnlyDropsOutput() throws Exception {
		AppFilePanel page = new AppFilePanel();
		page.onEntry(ctx);
		List<JTextField> fields = find(page, JTextField.class);
		List<JComboBox> combos = find(page, JComboBox.class);
		fields.get(0).setText(tmp.toString());
		combos.get(1).setSelectedIndex(2);
		fields.get(1).setText(tmp.resolve("out").toString());
		page.onExit(ctx);
		assertEquals(tmp.toString(), data.get(AppFilePanel.INPUT_DIR));
		assertEquals("sybase", data.get(AppFilePanel.DATABASE_TYPE));
		assertEquals("false", data.get(AppFilePanel.INPLACE));
		assertEquals(tmp.resolve("out").toString(), data.get(AppFilePanel.OUTPUT_DIR));

		// Back from the summary, then Scan Only
		ctx.setDirection(-1);
		page.onEntry(ctx);
		combos.get(1).setSelectedIndex(0);
		ctx.setDirection(1);
		page.onExit(ctx);
		assertFalse(data.contains(AppFilePanel.OUTPUT_DIR));
		assertTrue(new AppScanningSummaryPage().getInfo(ctx).contains("Code Scanning only"));
	}

	@Test
	void finishScansInTheBackgroundAndRefreshesTheNode() throws Exception {
		Path app = Files.createDirectory(tmp.resolve("app"));
		Files.writeString(app.resolve("main.c"), "#include <sybfront.h>\nint main() {\n"
				+ "\tLOGINREC *login = dblogin();\n\tDBPROCESS *p = dbopen(login, \"srv\");\n\tdbclose(p);\n}\n");
		CustomNode node = new CustomNode();
		data.put(AppScanWiz.NODE_TO_REFRESH, node);
		data.put(AppDescriptionPanel.APPLICATION_NAME, "billing");
		data.put(AppDescriptionPanel.APPLICATION_DESC, "the billing run");
		data.put(AppFilePanel.INPUT_DIR, app.toString());
		data.put(AppFilePanel.DATABASE_TYPE, "sybase");
		data.put(AppFilePanel.INPLACE, "false");
		AppScanningSummaryPage page = new AppScanningSummaryPage();
		page.onEntry(ctx);

		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			page.onExit(ctx);
			for (int i = 0; i < 300 && !console.toString().contains("reloaded " + node); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString().contains("reloaded " + node), console.toString());

		PreparedStatement ps = repo.prepareStatement("SELECT A.BASE_DIR, F.NAME, X.STRING_FOUND FROM MD_APPLICATIONS A"
				+ " JOIN MD_APPLICATIONFILES F ON F.APPLICATIONS_ID_FK = A.ID JOIN MD_FILE_ARTIFACTS X ON X.APPLICATIONFILES_ID = F.ID"
				+ " WHERE A.NAME = ? AND A.CONNECTION_ID_FK = ? ORDER BY X.LINE");
		ps.setString(1, "billing");
		ps.setObject(2, data.get(AppScanWiz.CAPTURED_MODEL_ID));
		ResultSet rs = ps.executeQuery();
		List<String> calls = new ArrayList<String>();
		while (rs.next()) {
			assertEquals("main.c", rs.getString(2));
			calls.add(rs.getString(3));
		}
		assertEquals(List.of("dblogin()", "dbopen(login,\"srv\")", "dbclose(p)"), calls);
	}

	@Test
	void aScanThatFailsEndsTheTaskFailed() throws Exception {
		data.put(AppScanWiz.NODE_TO_REFRESH, new CustomNode());
		data.put(AppFilePanel.INPUT_DIR, tmp.toString());
		data.put(AppFilePanel.DATABASE_TYPE, "db2");
		data.put(AppFilePanel.INPLACE, "false");
		AppScanningSummaryPage page = new AppScanningSummaryPage();
		page.onEntry(ctx);
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		System.setErr(new PrintStream(console, true));
		try {
			page.onExit(ctx);
			for (int i = 0; i < 300 && !console.toString().contains("reloaded"); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertTrue(console.toString().contains("TaskException: There are no rules registered for db2"), console.toString());
	}
}
