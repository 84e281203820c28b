package oracle.dbtools.raptor.migration.applications.cmdline;

import oracle.dbtools.migration.command_line.CMDOut;
import oracle.dbtools.migration.command_line.MigrationCmdHelp;

/**
 * Console usage and help text for the scan command.
 */
public class UsageHelp {

	/**
	 * Prints the message under an INFO heading, then the shared scan usage to the given output.
	 */
	public static void usage(String msg,CMDOut output){
		System.out.println("");
		System.out.println("INFO");
		System.out.println("   "+msg);
		MigrationCmdHelp.usage(ScannerCmd.CMDNAME, output);
	}

	/**
	 * Headings go to System.err and the body to System.out, so redirecting only one stream splits
	 * the text.
	 */
	public static void usage(){
	    System.out.println("");
	    System.err.println("Usage");
	    System.out.println("AppUtil  -scan -type:<db_type> -dir:<input_directory>|-file:< file>,< file> ");
	    System.out.println("               [-backup [<backup_directory>]] [-output:<directory>]");
		System.out.println("               [-analysis:<filename>]");
	    System.out.println("               [-repo:<connectionNameDefinedInSQLDev>[/<connectionPassword>]]");
	    System.out.println("               [-log:<logFile>]");
	    System.out.println("               [-ignore:<IgnoreFileList>]");
	    System.out.println("               [-help:]");
	    System.out.println("               [-verbose:]");

	    System.err.println("where");
	    System.out.println("  <db_type>          is the type of database your application is built for");
	    System.out.println("  <input_directory>  is the directory which will be scanned for input files");  
	    System.out.println("  <backup_directory> is the directory where all files will be backed up to");
	    System.out.println("  <output_directory> is the directory where all modified files will put.");	    
	    System.out.println("  <IgnoreFileList>   is the list of files to be ignored.");
	    System.out.println("                     This can include java Wild cards");
	    System.out.println("");
	    System.err.println("File Example:");
	    System.out.println("  AppUtil -scan");
	    System.out.println("      -files:/code/app/sql/create_ddl.sql,//code/app/java/MyClass.java");

		System.out.println("");
		System.err.println("Directory Example:");
		System.out.println("  AppUtil -scan -dir:/code/application");
		System.out.println("                  -log:/code/application/scan.log");
		System.out.println("                  -analysis:/code/application/analysis.log");
	}

	/**
	 * Prints the scan's usage.
	 */
	public static void help(){
		usage();
	}
}
