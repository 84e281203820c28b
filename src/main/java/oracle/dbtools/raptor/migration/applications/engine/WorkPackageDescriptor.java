package oracle.dbtools.raptor.migration.applications.engine;

import java.io.Serializable;

/**
 * A unit of work sent to the application engine, serialized over its socket.
 */
public interface WorkPackageDescriptor extends Serializable {
}
