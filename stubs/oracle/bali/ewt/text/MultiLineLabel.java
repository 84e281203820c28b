// Stand-in for the IDE's multi-line label: read-only text wrapped at word ends to its width.
package oracle.bali.ewt.text;

import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultiLineLabel extends JTextArea {
	private static final long serialVersionUID = 1L;

	public MultiLineLabel() {
		this("");
	}

	public MultiLineLabel(String text) {
		super(text);
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		setFont(UIManager.getFont("Label.font"));
		setBorder(null);
	}

	/**
	 * Until it is first laid out, as wide as its text on one line (and the pixel that keeps a line
	 * filling the width exactly from wrapping), up to 400 pixels; then wrapped to the width given.
	 */
	@Override
	public Dimension getPreferredSize() {
		if (getWidth() == 0) {
			setSize(Math.min(getFontMetrics(getFont()).stringWidth(getText()) + 1, 400), Short.MAX_VALUE);
		}
		return super.getPreferredSize();
	}
}
