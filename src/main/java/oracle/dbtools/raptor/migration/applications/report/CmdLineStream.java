/*
 * Holds the PrintStream that report output goes to, read by subclasses through getPrintStream;
 * setPrintStream lets the target be swapped after construction.
 */
package oracle.dbtools.raptor.migration.applications.report;

import java.io.PrintStream;

public abstract class CmdLineStream 
 implements ScannerOutputStream
{

    private PrintStream m_printStream;
    
    public CmdLineStream(PrintStream toStream)
    {
        setPrintStream(toStream);
    }

    public void setPrintStream(PrintStream toStream)
    {
        m_printStream = toStream;
    }
    
    protected PrintStream getPrintStream()
    {
        return m_printStream;
    }
}
