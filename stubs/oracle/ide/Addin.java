// Stand-in for the IDE's addin interface: initialize() runs when the IDE starts.
package oracle.ide;

public interface Addin {
	void initialize();
}
