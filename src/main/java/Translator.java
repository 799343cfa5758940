/*
 * Turns a text expression into indented XML markup of apply, ci and cn elements. translate passes
 * the input to TParser through a fresh StringReader, with newlines made spaces, and hands the
 * parse tree to mmlOut. mmlOut dispatches on each Node's type code to doEnv, doTag, doSel and the
 * apply helpers, which call back into mmlOut for children and end each element with a newline.
 * indent then pads the result by nesting depth. The reader and parser are static, so every call
 * shares one parser state.
 */
import java.io.StringReader;

class Translator 
{
	private static StringReader reader=new StringReader("\n");
	private static TParser parser=new TParser(reader);

	public static String translate(String input)
	{
		String result="";
		if ("".equals(input))
		{
			return "";
		}
		else
		{
			TParser.ReInit(reader); // restart

			// Newlines become spaces so the parser sees one line, ended by the single appended
			// newline.
			reader=new StringReader(norm(input)+"\n");

			TParser.ReInit(reader);

			result=mmlOut(parser.getTree());

			result=indent(result);

			return result;
		}
	}

	/**
	 * Depth rises on each '<' not followed by '/' and falls on each '/'. An open tag adds one, a
	 * self-closing tag nets zero and a closing tag subtracts one. A line starting with a closing
	 * tag gets one space less because its '/' is not yet counted.
	 */
	private static String indent(String in)
	{
		String out="";
		int indent=0;

		for (int i=0; i< in.length(); i++)
		{
			out=out+in.charAt(i);
			// Take <apply>, <plus/> and </apply> on three lines: the second line gets one space
			// and the third none. The bound on i keeps charAt(i+2) in range and leaves a trailing
			// newline unpadded.
			if (in.charAt(i)=='\n' &&
			    i<in.length()-2)
			{
				if (in.charAt(i+1)=='<' &&
				    in.charAt(i+2)=='/')
				{
					for (int j=0; j<indent-1; j++)
					{
						out=out+" ";
					}
				}
				else
				{
					for (int j=0; j<indent; j++)
					{
						out=out+" ";
					}
				}
			}
			if (in.charAt(i)=='<')
			{
				// <
				if (in.charAt(i+1)!='/')
				{
					// not a </
					indent++;
				}
			}
			else if (in.charAt(i)=='/')
			{
				// </ or />
				indent--;
			}
		}

		return out;
	}

	private static String norm(String s)
	{
		String result="";
		for (int i=0; i<s.length(); i++)
		{
			if (s.charAt(i)=='\n')
			{
				result+=' ';
			}
			else
			{
				result+=s.charAt(i);
			}
		}
		return result;
	}

	/**
	 * Leaf kinds read their token text from child 0, or from the grandchild for 49. Unlisted codes
	 * such as '+' render through apply with the typeString name, giving <apply>, then <plus/>,
	 * then the operands.
	 */
	private static String mmlOut(Node n)
	{
		String result="";

		switch (n.type)
		{
		case 64: // escape
			result=escape(TParser.getString(n.children.get(0).type));
			break;

		case 35: // number
			result=num(TParser.getString(n.children.get(0).type));
			break;

		case 37: // name
			result=name(TParser.getString(n.children.get(0).type));
			break;

		case 49: // escape on its own
			result=escape(TParser.getString(n.children.get(0).children.get(0).type));
			break;

		case 38: // entity
			result="<ci>&"+
				TParser.getString(n.children.get(0).type)+";</ci>\n";
			break;

		case 118: // environment
			result=doEnv(TParser.getString(n.children.get(0).children.get(0).type)
				     ,n);
			break;
		case 116: // tag
			result=doTag(TParser.getString(n.children.get(0).children.get(0).type)
				     ,n);
			break;

		case 95: // selector
			result=doSel(n);
			break;

		case 73: // infix
		case 97: // apply
			result=apply(n);
			break;

		case 33: // unary minus
			result=apply("minus",n);
			break;

		case 88: // error
			result="error";
			break;

		default:
			result=apply(typeString(n.type),n);
			break;
		}
	
		return result;
	}

	private static String doSel(Node n)
	{
		String result="<apply>\n<selector/>\n";
		for (int i=0; i< n.children.size(); i++)
		{
			result+=mmlOut(n.children.get(i));
		}
		result+="</apply>\n";
		return result;
	}

	/**
	 * Child 0 holds the name token. If child 1 has type 84, it adds an attribute: closure for
	 * interval, order for list and type otherwise. The contents then start at child 2; without it
	 * they start at child 1.
	 */
	private static String doEnv(String s,Node n)
	{
		String out="<"+s;
		if (n.children.size()>1 &&
		    n.children.get(1).type==84)
		{
			if (s.equals("interval"))
			{
				out+= " closure=\"";
			}
			else if (s.equals("list"))
			{
				out+=" order=\"";
			}
			else
			{
				out+=" type=\"";
			}
			out+=TParser.getString(n.children.get(1).children.get(0).type)+"\">\n";

			// With a qualifier, cn and ci write raw token text. cn keeps numbers and turns a lone
			// sep escape into <sep/>, so 3, sep, 4 gives 3<sep/>4. ci keeps only names. Other
			// children are dropped.
			if (s.equals("cn"))
			{
				for (int i=2; i<n.children.size(); i++)
				{
					if (n.children.get(i).type==35)
					{
						out+=TParser.getString(n.children.get(i).children.get(0).type);
					}
					else if (n.children.get(i).type==49 &&
						 n.children.get(i).children.get(0).type==64 &&
						 TParser.getString(n.children.get(i).children.get(0).children.get(0).type).equals("sep"))
					{
						out+="<sep/>";
					}
				}
				out+="\n";
			}
			else if (s.equals("ci"))
			{
				for (int i=2; i<n.children.size(); i++)
				{
					if (n.children.get(i).type==37)
					{
						out+=TParser.getString(n.children.get(i).children.get(0).type);
					}
				}
				out+="\n";
			}
			else
			{
				for (int i=2; i<n.children.size(); i++)
				{
					out+=mmlOut(n.children.get(i));
				}
			}

		}
		else
		{
			out+=">\n";
			for (int i=1; i< n.children.size(); i++)
			{
				out+=mmlOut(n.children.get(i));
			}
		}

		return out+"</"+s+">\n";
	}
	
	/**
	 * Any name other than these one-letter tags renders only child 0.
	 */
	private static String doTag(String s,Node n)
	{
		if (s.equals("v"))
		{
			return doEnv("bvar",n);
		}
		else if (s.equals("l"))
		{
			return doEnv("lowlimit",n);
		}
		else if (s.equals("u"))
		{
			return doEnv("uplimit",n);
		}
		else if (s.equals("i"))
		{
			return doEnv("interval",n);
		}
		else if (s.equals("c"))
		{
			return doEnv("condition",n);
		}
		else if (s.equals("d"))
		{
			return doEnv("domainofapplication",n);
		}
		else if (s.equals("b"))
		{
			return doEnv("logbase",n);
		}
		else if (s.equals("n"))
		{
			return doEnv("degree",n);
		}
		else if (s.equals("m"))
		{
			return doEnv("momentabout",n);
		}
		else if (s.equals("s"))
		{
			return doEnv("list",n);
		}
		else 
		{
			return mmlOut(n.children.get(0));
		}
	}

	private static String name(String s)
	{
		return "<ci>"+s+"</ci>\n";
	}

	private static String num(String s)
	{
		return "<cn>"+s+"</cn>\n";
	}

	private static String escape(String s)
	{
		return "<"+s+"/>\n";
	}

	private static String escape(String s,String t)
	{
		return "<"+s+" type=\""+t+"\"/>\n";
	}

	/**
	 * With a type-84 child 1, the operator is an empty element with a type attribute, named by
	 * typeString of child 0's first child, and the operands start at child 2. Otherwise all
	 * children, operator first, go through mmlOut.
	 */
	private static String apply(Node n)
	{
		String result="<apply>\n";
		if (n.children.size()>1 && n.children.get(1).type==84)
		{
			result+=escape(typeString(n.children.get(0).children.get(0).type),
				       TParser.getString(n.children.get(1).children.get(0).type));
			for (int i=2; i<n.children.size(); i++)
			{
				result+=mmlOut(n.children.get(i));
			}
		}
		else
		{
			for (Node child:n.children)
			{
				result+=mmlOut(child);
			}
		}
		result+="</apply>\n";
		return result;
	}

	/**
	 * Every type-84 child is left out of the operands; only one at index 1 sets the attribute.
	 */
	private static String apply(String s,Node n)
	{
		String result="<apply>\n";
		if (n.children.size()>1 && n.children.get(1).type==84)
		{
			result+=escape(s,
				       TParser.getString(n.children.get(1).children.get(0).type));
		}
		else
		{
			result+=escape(s);
		}
		for (Node child:n.children)
		{
			if (child.type!=84)
			{
				result+=mmlOut(child);
			}
		}
		result+="</apply>\n";
		return result;
	}

	/**
	 * The char cases match types equal to that character's code. Unlisted codes fall back to the
	 * token text.
	 */
	private static String typeString(int t)
	{
		String result="";
		switch(t)
		{
		case 35:
			result="num";
			break;

		case 37:
			result="name";
			break;

		case 97:
			result="apply";
			break;

		case 64:
			result="esc";
			break;

		case 49:
			result="alone";
			break;

		case 88:
			result="error";
			break;

		case 33:
			result="neg";
			break;

		case 116:
			result="tag";
			break;

		case 118:
			result="env";
			break;

		case 84:
			result="type";
			break;

		case 95:
			result="sel";
			break;

		case 73:
			result="infix";
			break;

		case 44:
			result="leq";
			break;

		case '=':
			result="eq";
			break;

		case 126:
			result="neq";
			break;

		case '>':
			result="gt";
			break;

		case '<':
			result="lt";
			break;

		case 46:
			result="geq";
			break;

		case '+':
			result="plus";
			break;

		case '-':
			result="minus";
			break;

		case '/':
			result="divide";
			break;

		case '*':
			result="times";
			break;

		case 102:
			result="factorial";
			break;

		case '^':
			result="power";
			break;

		default:
			result=TParser.getString(t);
			break;
		}

		return result;
	}
}
