/*
 * Recognizes Java sources by name alone: isType is true only when the file's extension equals
 * getTypeString() exactly, and getStrings offers no content markers.
 */
package oracle.dbtools.raptor.migration.applications.recognisers;

import java.io.File;

import oracle.dbtools.raptor.migration.applications.utils.Utils;

public class JavaRecognizer extends FileRecognizer {

	private static final String TYPE = "java";
	private static String[] extensions = { "java" };

	@Override
	public String[] getExtensions() {
		return extensions;
	}


	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public boolean isType(File file) {
		if (Utils.getExtension(file).equals(getTypeString())) {
			return true;
		}
		return false;
	}

 @Override
	public String[] getStrings() {
		// A new empty array on each call.
		return new String[] {};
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
