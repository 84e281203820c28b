// Stand-in for the IDE's dialog helpers: the URL chooser.
package oracle.ide.dialogs;

import java.net.URL;

import oracle.ide.net.URLChooser;

public class DialogUtil {
	public static URLChooser newURLChooser(URL initialDir) {
		return new URLChooser(initialDir);
	}
}
