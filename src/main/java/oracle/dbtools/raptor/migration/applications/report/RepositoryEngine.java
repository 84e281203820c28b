/*
 * Stores scan results in repository tables over JDBC: each application becomes an MD_APPLICATIONS
 * row, each file an md_applicationfiles row, each artifact an MD_FILE_ARTIFACTS row. One
 * connection, resolved in the constructor, serves every write. createApplication and createFile
 * return the generated ID, which comes back in as appId and fileId, while raiseEvent ties
 * artifacts to the inherited m_fileId. SQL failures are logged as warnings and swallowed, leaving
 * an id of 0, and finishApplication holds the only commit call.
 */
package oracle.dbtools.raptor.migration.applications.report;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorAppEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorArtifactEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorFileEvent;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.jdbc.internal.OraclePreparedStatement;

public class RepositoryEngine
    extends ReportEngine
{
    private static Logger LOGGER = Logger.getLogger(RepositoryEngine.class.getName());

	
	/**
	 * Logs at WARNING with the message and the top stack frame, attaching the full throwable.
	 */
	protected static void log(final Throwable t) {
        String msg = t.getMessage() + " - " + t.getStackTrace()[0].toString();
        LOGGER.log(Level.WARNING, msg , t);
    }
  
	private Connection m_repo;
	/**
	 * Prepared and closed within each raiseEvent call; it carries no statement between calls.
	 */
	private PreparedStatement artifactStatement;
  
	/**
	 * A repository that can't be opened, or one other than the default, ends the scan with a
	 * ProcessorException.
	 */
	public RepositoryEngine(ScannerDetails details) throws ProcessorException {
		try {
			// A DBException from the connection lookup is rewrapped with its message.
			m_repo = getConnection(details);
		} catch (DBException e) {
			throw new ProcessorException(e.getMessage());
		}
		if (m_repo == null) {
			throw new ProcessorException("Repository option not specified correctly. Use -repo=true");
		}
	}

    /**
     * Only a specified default repository yields a connection, its name from
     * MigrationAddin.getDefaultMigrationRepository resolved by Connections; a specified
     * non-default repository and an unspecified one both give null.
     */
    private Connection getConnection(ScannerDetails details) throws DBException {
        if (details.isRepositorySpecified()) {
            if (details.isDefaultRepo()) {
                String defaultMigrationRepository = MigrationAddin.getDefaultMigrationRepository();
                return Connections.getInstance().getConnection(defaultMigrationRepository);
            }
        } else {
            return null;
        }
        return null;
    }
  
	/**
	 * Rows are written as events arrive, so the summary needs no output here.
	 */
	@Override
    public void generateReport(Summary summary) {
		//nothing to do
	}
	
      private int createApplication(FileProcessorAppEvent retEvt, Connection repo) {
        int appId = 0;
        // No row is written for a null application name or one equal to finished in any case, such
        // as Finished; 0 is then returned.
        if (retEvt.getAppName() != null && !retEvt.getAppName().toLowerCase().equals("finished")) {
        	String createNewScanSQL = "INSERT INTO MD_APPLICATIONS ( DESCRIPTION, BASE_DIR, OUTPUT_DIR, INPLACE, CONNECTION_ID_FK,NAME) VALUES  ( ?, ?, ?, ?, ?,?)";
	        PreparedStatement ps = null;
	        try {
	            // Naming the ID column makes getGeneratedKeys return the new row's key.
	            String[] generatedColumns = {"ID"};
	            ps = repo.prepareStatement (createNewScanSQL, generatedColumns);  
	           
	            ps.setString(1, retEvt.getDescription());  
	            ps.setString(2, retEvt.getBaseDir());   
	            ps.setString(3, retEvt.getOutputDir());
	            // INPLACE is stored as 1 or 0, and the capture id fills CONNECTION_ID_FK.
	            ps.setInt(4, retEvt.isInPlace()? 1 : 0);
	            ps.setLong(5, retEvt.getCaptureId());
	            ps.setString(6, retEvt.getAppName());
	            ps.executeUpdate();
	            ResultSet rs2 = ps.getGeneratedKeys();
	            // The loop keeps the last key returned; appId stays 0 if none comes back.
	            while (rs2.next()) {
	                appId = rs2.getInt(1);
	            }
	        } catch (SQLException e) {
	            log(e);
	        } finally {
	            try {
	                if (ps != null) ps.close();
	            } catch (SQLException e) {
	                log(e);
	            }
	        }
        }
        return appId;
    }
  
  private int createFile(FileProcessorFileEvent fileEvent, Connection repo, int appId) {
      PreparedStatement s = null;
      try { 
        String createFileSQL = "insert into md_applicationfiles (APPLICATIONS_ID_FK, NAME, URI, TYPE, STATE, LANGUAGE) values (?,?,?,?,?,?) ";
        String[] generatedColumns = {"ID"};
        s=repo.prepareStatement(createFileSQL, generatedColumns);
        s.setInt(1, appId);
        s.setString(2, fileEvent.getFileName());
        s.setString(3, fileEvent.getURI());
        s.setString(4, fileEvent.getFileType());
        // The insert stores getState; finishFile later overwrites STATE with getFileState.
        s.setString(5, fileEvent.getState());
        s.setString(6, fileEvent.getLanguageType());
        s.executeUpdate();
        ResultSet rs2 = s.getGeneratedKeys();
        // The first generated key is returned at once; the finally block still closes the
        // statement.
        while (rs2.next()) {
            return rs2.getInt(1);
        }
      } catch(SQLException e ) {
        log(e);
      } finally { 
          try {
              if (s != null) s.close();
          } catch (SQLException e) {
              log(e);
          }
      }
      // Reached when the insert fails or yields no key, so 0 stands for no file row.
      return 0;
     }
  
  /**
   * fileId is the value createFile returned for this file; if that was 0, the update matches only
   * a row whose ID is 0.
   */
  protected void finishFile(FileProcessorFileEvent fileEvent, int fileId) {
	  PreparedStatement s = null;

	  try { 
			// record the final file state
		    String updateStateSQL = "update md_applicationfiles set  STATE=? where ID=? ";
			s = m_repo.prepareStatement(updateStateSQL);
			s.setString(1, fileEvent.getFileState());
            s.setInt(2, fileId);
	        s.executeUpdate();
	  	    } catch(SQLException e) {
	            log(e);
	        } finally {
	            try {
	                if (s != null) s.close();
	            } catch (SQLException e) {
	                log(e);
	            }
	        }
  }

    @Override
    protected int createApplication(FileProcessorAppEvent retVal) {
        return createApplication(retVal, m_repo);
    }

    /**
     * Artifacts are written only in batches by raiseEvent, so a single artifact is ignored here.
     */
    @Override
    protected void createArtifact(FileProcessorArtifactEvent retVal, int fileId) {
    }

    @Override
    protected int createFile(FileProcessorFileEvent retVal, int appId) {
      return createFile(retVal, m_repo, appId);
    }

    @Override
    public void raiseEvent(ArrayList<FileProcessorArtifactEvent> artifacts) {
    	//add the list of artifacts
    	try {
			// Named placeholders :A to :L are set through OraclePreparedStatement, so the
			// connection must come from the Oracle JDBC driver; any other statement class fails
			// the cast with ClassCastException, which the SQLException handler does not catch.
			artifactStatement = m_repo.prepareStatement("INSERT INTO MD_FILE_ARTIFACTS  (APPLICATIONFILES_ID, PATTERN, STRING_FOUND, STRING_REPLACED, TYPE, STATUS,LINE, PATTERN_START, PATTERN_END, DB_TYPE, CODE_TYPE,DESCRIPTION ) values (:A,:B,:C,:D,:E,:F,:G,:H,:I, :J, :K, :L)" );
			int count = 0;
	    	// Every artifact in one call is written against the same file, m_fileId.
	    	for (FileProcessorArtifactEvent evt : artifacts) {
	    		((OraclePreparedStatement) artifactStatement).setIntAtName("A", m_fileId);
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("B", evt.getRegex());
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("C", evt.getStringFound());
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("D", evt.getReplacement());
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("E", evt.getType());
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("F", evt.getStatus());
	    		((OraclePreparedStatement) artifactStatement).setIntAtName("G", evt.getLineNo());
	    		((OraclePreparedStatement) artifactStatement).setIntAtName("H", evt.getStart());
	    		((OraclePreparedStatement) artifactStatement).setIntAtName("I", evt.getFinish());
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("J", evt.getDbType());
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("K", evt.getCodeType());
	    		((OraclePreparedStatement) artifactStatement).setStringAtName("L", evt.getRegexDescription());
	    		
	    	    artifactStatement.addBatch();
	    	    // Batches flush every 200 rows: for 450 artifacts executeBatch runs at 200 and
	    	    // 400, and the last 50 go after the loop.
	    	    if (++count >= 200) {
	    	        artifactStatement.executeBatch();
	    	        count=0;
	    	    }
	    	}
	    	// Sends the final partial batch; an empty list sends nothing.
	    	if (count > 0) {
	    	    artifactStatement.executeBatch();
	    	    
	    	}
		} catch (SQLException e) {
			// A failure skips the remaining artifacts; batches already executed are not undone
			// here.
			log(e);
		} finally {
			try {
				if (artifactStatement != null) artifactStatement.close();
			} catch (SQLException e) {
				log(e);
			}
		}
    }

    @Override
    protected void finishApplication(FileProcessorAppEvent retVal) {
        try {
            // The only commit in this class, so rows for the application are committed here unless
            // the connection already does so itself.
            m_repo.commit();
        } catch (SQLException e) {
            log(e);
        }
    }

}
