// Stand-in for the IDE's dialog: a JDialog with a header on top; closing it disposes it.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

public class JEWTDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public JEWTDialog() {
		super((Frame) null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void setDialogHeader(DialogHeader header) {
		getContentPane().add(header, BorderLayout.NORTH);
	}
}
