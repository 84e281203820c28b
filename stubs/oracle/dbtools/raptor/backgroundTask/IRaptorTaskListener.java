// Stand-in for the IDE's background task listener; only state changes are told here.
package oracle.dbtools.raptor.backgroundTask;

public interface IRaptorTaskListener {
	void stateChanged(RaptorTaskEvent event);

	void progressChanged(RaptorTaskEvent event);

	void messageChanged(RaptorTaskEvent event);
}
