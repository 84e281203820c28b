// Stand-in for the IDE's refusal of a wizard state machine that cannot run.
package oracle.ide.wizard;

public class FSMInvalidException extends Exception {
	private static final long serialVersionUID = 1L;

	public FSMInvalidException(String message) {
		super(message);
	}
}
