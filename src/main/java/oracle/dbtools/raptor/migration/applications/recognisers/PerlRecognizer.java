/*
 * Describes Perl files: extension pl, a marker pattern for a line starting with #! that contains
 * perl, and # as a line comment with no closing marker.
 */
package oracle.dbtools.raptor.migration.applications.recognisers;

public class PerlRecognizer extends FileRecognizer {
	
	private static final String TYPE = "perl";
	/**
	 * Instance fields, unlike the static arrays of the other recognizers.
	 */
	private String[] extensions = {"pl"};
	private String[] strings = {"^\\#\\!.*perl.*"};
	
	
	@Override
	public String[] getExtensions() {
		return extensions;
	}

	public PerlRecognizer() {
		super();
	}
	
	@Override
	public String[] getStrings() {
		return strings;
	}	
	
	@Override
	public String getType() {
		return TYPE;
	}


	@Override
	public String getStartComment() {
		return "#";
	}
	
	@Override
	public String getEndComment() {
		return "";
	}

}
