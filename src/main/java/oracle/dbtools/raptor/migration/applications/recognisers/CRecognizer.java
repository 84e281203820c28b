package oracle.dbtools.raptor.migration.applications.recognisers;

import java.io.File;

public class CRecognizer extends FileRecognizer {

	private static final String TYPE = "c";
	/**
	 * The same static array is handed out by getStrings to every caller and every instance.
	 */
	private static String[] strings = {"struct", "#include", "#define"};
	private static String[] extensions = {"c", "h"};

	public String getType() {
		return TYPE;
	}

	/**
	 * The four probes are one name ending in .c and three paths with no extension.
	 */
	public static void main(String[] args) {
		CRecognizer rec = new CRecognizer();
		String test = "/Users/sampleuser/test/test.c";

		if (rec.isType(new File(test))) {
			System.out.println(test + " is a c file");
		} else {
			System.out.println(test + " is not a c file");
		}
		test = "/Users/sampleuser/test/test";
		if (rec.isType(new File(test))) {
			System.out.println(test + " is a c file");
		} else {
			System.out.println(test + " is not a c file");
		}
		test = "/Users/sampleuser/test";
		if (rec.isType(new File(test))) {
			System.out.println(test + " is a c file");
		} else {
			System.out.println(test + " is not a c file");
		}
		test = "/Users/sampleuser/test/rubbish";
		if (rec.isType(new File(test))) {
			System.out.println(test + " is a c file");
		} else {
			System.out.println(test + " is not a c file");
		}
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
		return "/*";
	}

	@Override
	public String getEndComment() {
		return "*/";
	}
}
