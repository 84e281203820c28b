// Stand-in for the IDE's URL field: a text field showing a file path, read and set as its file URL.
package oracle.ide.net;

import java.io.File;
import java.net.URL;

import javax.swing.JTextField;

public class URLTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	/**
	 * The file URL of the path shown, or null when the field is empty.
	 */
	public URL getURL() {
		return getText().isEmpty() ? null : URLFactory.newFileURL(new File(getText()));
	}

	public void setURL(URL url) {
		setText(URLFileSystem.toFile(url).getPath());
	}
}
