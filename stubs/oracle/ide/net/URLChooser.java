// Stand-in for the IDE's URL chooser: a JFileChooser that answers with file URLs.
package oracle.ide.net;

import java.awt.Component;
import java.net.URL;

import javax.swing.JFileChooser;

public class URLChooser {
	private final JFileChooser m_chooser = new JFileChooser();

	/**
	 * Starts in the URL's folder; a null URL starts in the user's home folder.
	 */
	public URLChooser(URL initialDir) {
		if (initialDir != null) {
			m_chooser.setCurrentDirectory(URLFileSystem.toFile(initialDir));
		}
	}

	public void clearChooseableURLFilters() {
		m_chooser.resetChoosableFileFilters();
	}

	/**
	 * 1 chooses folders; any other scope chooses files.
	 */
	public void setSelectionScope(int scope) {
		m_chooser.setFileSelectionMode(scope == 1 ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
	}

	/**
	 * The JDK's chooser never opens jars as folders, so there is nothing to change.
	 */
	public void setShowJarsAsDirs(boolean show) {
	}

	/**
	 * 0 when a choice is made; 1 when cancelled.
	 */
	public int showOpenDialog(Component parent, String title) {
		m_chooser.setDialogTitle(title);
		return m_chooser.showOpenDialog(parent);
	}

	public URL getSelectedURL() {
		return m_chooser.getSelectedFile() == null ? null : URLFactory.newFileURL(m_chooser.getSelectedFile());
	}
}
