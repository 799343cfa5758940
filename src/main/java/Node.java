/*
 * A tree node holding an int type and ordered children; clone copies the whole subtree
 * recursively.
 */
import java.util.ArrayList;

class Node {
	int type;
	ArrayList<Node> children=new ArrayList<Node>();

	Node(int type) {
		this.type=type;
	}

	public void addChild(Node n) {
		children.add(n);
	}

	public Node clone() {
		Node n = new Node(type);
		for (Node child:children) {
			n.addChild(child.clone());
		}
		return n;
	}
}
