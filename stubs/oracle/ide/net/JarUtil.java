// Stand-in for the IDE's jar URL helper.
package oracle.ide.net;

import java.net.URL;

public class JarUtil {

	/**
	 * The entry a jar URL points at, or null for any other URL.
	 */
	public static String getJarEntry(URL url) {
		if (url == null || !"jar".equals(url.getProtocol())) {
			return null;
		}
		String path = url.getPath();
		int sep = path.indexOf("!/");
		return sep < 0 ? null : path.substring(sep + 2);
	}
}
