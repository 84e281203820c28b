// Stand-in for the IDE's URL file system: file URLs read as files of the local file system.
package oracle.ide.net;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class URLFileSystem {
	/**
	 * The URL of the folder holding the URL's file, or null for a root.
	 */
	public static URL getParent(URL url) {
		File parent = toFile(url).getParentFile();
		return parent == null ? null : URLFactory.newDirURL(parent.getPath());
	}

	public static boolean isDirectoryPath(URL url) {
		return toFile(url).isDirectory();
	}

	static File toFile(URL url) {
		try {
			return new File(url.toURI());
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(url.toString(), e);
		}
	}
}
