package oracle.dbtools.raptor.migration.applications.scanner;

/**
 * A pattern found in a file, as CommandlineEngine lists them.
 */
public class PatternFound {
}
