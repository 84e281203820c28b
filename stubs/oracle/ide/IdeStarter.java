// Stand-in for the IDE's starter handed to a command-line runner.
package oracle.ide;

public class IdeStarter {
}
