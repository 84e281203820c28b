// Stand-in for the IDE's main class: its command-line arguments, main window and settings folder.
package oracle.ide;

import java.awt.Frame;
import java.io.File;

public class Ide {
	private static IdeArgs s_args = new IdeArgs(new String[0]);

	public static class IdeArgs {
		private final String[] m_args;

		IdeArgs(String[] args) {
			m_args = args;
		}

		public String[] getArgs() {
			return m_args;
		}
	}

	public static void setIdeArgs(String[] args) {
		s_args = new IdeArgs(args);
	}

	public static IdeArgs getIdeArgs() {
		return s_args;
	}

	/**
	 * There is no IDE window here, so dialogs have no owner.
	 */
	public static Frame getMainWindow() {
		return null;
	}

	public static String getUserSettingsDirectory() {
		return new File(System.getProperty("user.home")).getAbsolutePath();
	}
}
