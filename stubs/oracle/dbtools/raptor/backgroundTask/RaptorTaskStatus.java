// Stand-in for the IDE's background task states.
package oracle.dbtools.raptor.backgroundTask;

public enum RaptorTaskStatus {
	RUNNING, FINISHED, FAILED
}
