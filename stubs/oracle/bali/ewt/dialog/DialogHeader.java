// Stand-in for the IDE's dialog header: a title with an image beside it, across the top of a dialog.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogHeader extends JPanel {
	private static final long serialVersionUID = 1L;

	public DialogHeader(String title, Image image) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
				BorderFactory.createEmptyBorder(10, 15, 10, 15)));
		JLabel label = new JLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize2D() + 4));
		add(label, BorderLayout.CENTER);
		if (image != null) {
			add(new JLabel(new ImageIcon(image)), BorderLayout.EAST);
		}
	}
}
