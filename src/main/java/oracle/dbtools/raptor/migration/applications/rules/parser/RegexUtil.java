package oracle.dbtools.raptor.migration.applications.rules.parser;

/**
 * Builds the expressions that match a call together with its arguments.
 */
public class RegexUtil {

	/**
	 * A parenthesised list of that many arguments, each captured as a group.
	 */
	public static String getParmSignature(int params) {
		StringBuilder signature = new StringBuilder("\\(");
		for (int i = 0; i < params; i++) {
			signature.append(i == 0 ? "" : ",").append("\\s*([^,()]*?)\\s*");
		}
		return signature.append("\\)").toString();
	}

	public static String getExpression(int params, String expression) {
		return expression + "\\s*" + getParmSignature(params);
	}
}
