// Stand-in for the host's message bundle base: look-ups in one ResourceBundle.
package oracle.dbtools.raptor.utils;

import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MessagesBase {
	private final String m_bundleName;
	private final ResourceBundle m_bundle;

	protected MessagesBase(String bundleName) {
		m_bundleName = bundleName;
		m_bundle = ResourceBundle.getBundle(bundleName);
	}

	protected String getStringImpl(String key) {
		return m_bundle.getString(key);
	}

	protected String formatImpl(String key, Object... args) {
		return MessageFormat.format(getStringImpl(key), args);
	}

	/**
	 * An image key's value names a resource beside the bundle.
	 */
	private URL getResource(String key) {
		String folder = m_bundleName.substring(0, m_bundleName.lastIndexOf('.') + 1).replace('.', '/');
		return getClass().getClassLoader().getResource(folder + getStringImpl(key));
	}

	protected Image getImageImpl(String key) {
		return new ImageIcon(getResource(key)).getImage();
	}

	protected Icon getIconImpl(String key) {
		return new ImageIcon(getResource(key));
	}

	protected Integer getIntegerImpl(String key) {
		return Integer.valueOf(getStringImpl(key).trim());
	}
}
