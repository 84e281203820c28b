// Stand-in for the IDE's model element: anything the navigator shows as a node.
package oracle.ide.model;

public interface Element {
}
