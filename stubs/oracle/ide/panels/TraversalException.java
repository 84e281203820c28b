// Stand-in for the IDE's traversal refusal: a page throws it to stay, and the wizard shows its message.
package oracle.ide.panels;

public class TraversalException extends Exception {
	private static final long serialVersionUID = 1L;

	public TraversalException(String message) {
		super(message);
	}
}
