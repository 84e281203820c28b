// Stand-in for the IDE's command-line runner: the IDE calls runCommand on a runner it loads.
package oracle.ide;

public abstract class IdeRunner {
	public abstract void runCommand(IdeStarter ids);
}
