// Stand-in for the IDE's background task run modes; every task runs on a thread of its own here.
package oracle.dbtools.raptor.backgroundTask;

public enum IRaptorTaskRunMode {
	MODAL_OPTIONAL
}
