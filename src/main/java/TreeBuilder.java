/*
 * Assembles the parse tree bottom-up on a stack that starts with a null at its base. Leaf methods
 * push new or cloned nodes. The addNodeByType overloads pop finished nodes into a new parent and
 * push it back, so later calls can adopt it.
 */
import java.util.Stack;

class TreeBuilder  {
	Stack<Node> stack;

	TreeBuilder() {
		stack=new Stack<Node>();
		stack.push(null);
	}

	public void addByNode(Node n) {
		stack.push(n.clone());
	}

	public Node getTop() {
		return stack.peek();
	}

	public void addNodeByType(String st) {
		stack.push(new Node(TParser.add(st)));
	}
	
	/**
	 * Pops np+1 nodes. For 95, 116 and 97 the children keep push order, and 118 puts the top node
	 * first. For 73 with np 3, A B C D becomes B C A D; any other p changes nothing.
	 */
	public void addNodeByType(int p, int np) {
		Node newn = new Node(p);
		Node[] tmp = new Node[np+1];
		switch (p) {
			case 118: {
				tmp[0] = stack.pop();
				for (int q=0;q<np;q++) {
					tmp[np-q]=stack.pop();
				}
				for (int q=0;q<np+1;q++) {
					newn.children.add(tmp[q]);
				}
				stack.push(newn);
				break;
			}
			case 95:
			case 116:
			case 97: {
				for (int q=0;q<np+1;q++) {
					tmp[np-q]=stack.pop();
				}
				for (int q=0;q<np+1;q++) {
					newn.children.add(tmp[q]);
				}
				stack.push(newn);
				break;
			}
			case 73: {
				if (np!=3) break;
				tmp[3]=stack.pop();
				tmp[1]=stack.pop();
				tmp[0]=stack.pop();
				tmp[2]=stack.pop();
				for (int q=0;q<np+1;q++) {
					newn.children.add(tmp[q]);
				}
				stack.push(newn);
				break;
			}
		}
	}

	/**
	 * The cases fall through. An operator's two top nodes become children in push order, and 118
	 * swaps first so the top comes first. 73 orders them second-from-top, third-from-top, then
	 * top. The last group takes one child, and other codes get none.
	 */
	public void addNodeByType(Integer p) {
		Node n = new Node(p);
		Node third = null;
		Node second = null;
		boolean one=false;
		boolean three=false;

		switch (p) {
			// infix: three children
			case 73:
				third = stack.pop();
				three=true;
			// swap the two topmost nodes
			case 118: {
				Node top = stack.pop();
				Node below = stack.pop();
				stack.push(top);
				stack.push(below);
			}
			case 43:
			case 45:
			case 62:
			case 60:
			case 61:
			case 47:
			case 42:
			case 44:
			case 46:
			case 126:
			case 94:
				// one child kept aside, the other from the stack
				second = stack.pop();
				one=true;
			case 84:
			case 102:
			case 37:
			case 35:
			case 38:
			case 49:
			case 64:
			case 33:
				if (three==false)
					n.addChild(stack.pop());
				break;
		}

		if (three) {
			n.addChild(stack.pop());
			n.addChild(second);
			n.addChild(third);
		} else if (one) {
			n.addChild(second);
		}

		stack.push(n);
		
	}
}
