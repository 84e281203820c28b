/*
 * Describes SQL files with the extensions tsql and sql, -- line comments, and four marker patterns
 * for begin tran, select ... from, insert into and delete from.
 */
package oracle.dbtools.raptor.migration.applications.recognisers;

public class SQLRecognizer extends FileRecognizer {

	public static final String TYPE = "sql";
	private static String[] strings = { "begin tran", "select +.+ +from", "insert into +.+", "delete +from" };
	private static String[] extensions = { "tsql", "sql" };

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public String[] getExtensions() {
		return extensions;
	}

	@Override
	public String[] getStrings() {
		return strings;
	}

	@Override
	public String getStartComment() {
		return "--";
	}

	@Override
	public String getEndComment() {
		return "";
	}
}
