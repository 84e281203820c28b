// Stand-in for the host's platform helper.
package oracle.javatools.util;

public class PlatformUtils {
	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}
}
