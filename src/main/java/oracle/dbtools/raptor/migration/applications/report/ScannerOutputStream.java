package oracle.dbtools.raptor.migration.applications.report;

/**
 * A stream the scan report is written to.
 */
public interface ScannerOutputStream {
}
