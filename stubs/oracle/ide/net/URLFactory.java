// Stand-in for the IDE's URL factory: file and folder URLs.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class URLFactory {
	public static URL newFileURL(File file) {
		try {
			return file.getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public static URL newDirURL(String path) {
		String url = newFileURL(new File(path)).toString();
		try {
			return new URL(url.endsWith("/") ? url : url + "/");
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
