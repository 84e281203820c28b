package oracle.dbtools.raptor.migration.applications.recognisers;

import java.io.File;

/* Interface to be implemented by all file type recognizers
 * */
public interface iFileRecognizer 
{
  public static final String EXT_SEP = ".";
	
  /**
   * getType is the reported type. getTypeString is the registry key, compared ignoring case.
   */
  public String getType();
  public String getTypeString();
  public boolean isType(File file);
  public String[] getExtensions();
  public String[] getStrings();
  /**
   * Start and end delimiters of a comment in the recognized language.
   */
  public String getStartComment();
  public String getEndComment();

}
