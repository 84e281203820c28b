// Stand-in for the host's DOM helper: attribute, child and child text look-ups, names ignoring case.
package oracle.dbtools.raptor.utils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLHelper {

	public static String getAttributeNode(Node node, String name) {
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.item(i).getNodeName().equalsIgnoreCase(name)) {
					return attributes.item(i).getNodeValue();
				}
			}
		}
		return null;
	}

	public static Node getChildNode(Node node, String name) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equalsIgnoreCase(name)) {
				return child;
			}
		}
		return null;
	}

	public static String getNodeValue(Node node, String name) {
		Node child = getChildNode(node, name);
		return child == null ? null : child.getTextContent();
	}
}
