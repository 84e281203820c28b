// Stand-in for the host's XML DOM parser, on the JDK's parser.
package oracle.xml.parser.v2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DOMParser {
	private boolean m_preserveWhitespace = true;
	private Document m_document;

	public void reset() {
		m_document = null;
	}

	public void setPreserveWhitespace(boolean preserve) {
		m_preserveWhitespace = preserve;
	}

	public void parse(InputStream in) throws Exception {
		m_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		if (!m_preserveWhitespace) {
			dropWhitespace(m_document);
		}
	}

	public Document getDocument() {
		return m_document;
	}

	/**
	 * Removes the text nodes that hold only whitespace.
	 */
	private void dropWhitespace(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
				node.removeChild(child);
			} else {
				dropWhitespace(child);
			}
			child = next;
		}
	}
}
