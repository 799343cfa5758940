/*
 * Checks Translator.translate end to end by comparing its output with expected MathML text built
 * line by line, indented one space per nesting level. Cases cover leaves, operator precedence and
 * associativity, application with bracketed attributes and braced tags, infix operators,
 * selectors, environments and error output. The last test runs Main through replaced standard
 * streams.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import org.junit.Test;

public class TranslatorTest {
	/** Joins the expected lines, each ended by "\n". */
	private static String lines(String... ls) {
		// String.join only puts separators between items, so the final newline is appended here;
		// "x" gives "x\n".
		return String.join("\n", ls)+"\n";
	}

	@Test
	public void leaves() {
		assertEquals(lines("<cn>2.5</cn>"), Translator.translate("2.5"));
		assertEquals(lines("<ci>x1</ci>"), Translator.translate("x1"));
		// An input starting with & becomes an identifier that gains a closing semicolon.
		assertEquals(lines("<ci>&alpha;</ci>"), Translator.translate("&alpha"));
		assertEquals(lines("<pi/>"), Translator.translate("\\pi"));
	}

	@Test
	public void operatorsKeepPrecedenceAndAssociativity() {
		// ^ binds tighter than +, so the power is plus's first operand.
		assertEquals(lines("<apply>", " <plus/>", " <apply>", "  <power/>", "  <ci>x</ci>", "  <cn>2</cn>",
			" </apply>", " <cn>1</cn>", "</apply>"), Translator.translate("x^2+1"));
		// Minus is left-associative and division binds tighter, so (a - b) nests first; != binds
		// loosest.
		assertEquals(lines("<apply>", " <neq/>", " <apply>", "  <minus/>", "  <apply>", "   <minus/>",
			"   <ci>a</ci>", "   <ci>b</ci>", "  </apply>", "  <apply>", "   <divide/>", "   <ci>c</ci>",
			"   <ci>d</ci>", "  </apply>", " </apply>", " <cn>0</cn>", "</apply>"),
			Translator.translate("a - b - c / d != 0"));
		// Factorial binds tightest, then the exponent's unary minus, then ^, with the leading
		// minus outermost.
		assertEquals(lines("<apply>", " <minus/>", " <apply>", "  <power/>", "  <cn>2</cn>", "  <apply>",
			"   <minus/>", "   <apply>", "    <factorial/>", "    <ci>n</ci>", "   </apply>", "  </apply>",
			" </apply>", "</apply>"), Translator.translate("-2^-n!"));
	}

	@Test
	public void applicationAndTags() {
		// Braced arguments tagged v, l and u get bvar, lowlimit and uplimit wrappers; untagged
		// ones stay bare.
		assertEquals(lines("<apply>", " <int/>", " <bvar>", "  <ci>x</ci>", " </bvar>", " <lowlimit>",
			"  <cn>0</cn>", " </lowlimit>", " <uplimit>", "  <cn>1</cn>", " </uplimit>", " <ci>x</ci>",
			"</apply>"), Translator.translate("\\int(v{x}, l{0}, u{1}, x)"));
		// A bracketed word after a function name becomes its type attribute.
		assertEquals(lines("<apply>", " <sin type=\"real\"/>", " <ci>x</ci>", "</apply>"),
			Translator.translate("\\sin[real](x)"));
		assertEquals(lines("<apply>", " <ci>f</ci>", "</apply>"), Translator.translate("f()"));
		assertEquals(lines("<interval closure=\"open\">", " <cn>0</cn>", " <cn>1</cn>", "</interval>"),
			Translator.translate("i[open]{0, 1}"));
		// For q the braced part does not appear in the output.
		assertEquals(lines("<ci>q</ci>"), Translator.translate("q{x}"));
	}

	@Test
	public void infix() {
		// \in binds looser than +, so S + T is its second operand.
		assertEquals(lines("<apply>", " <in/>", " <ci>x</ci>", " <apply>", "  <plus/>", "  <ci>S</ci>",
			"  <ci>T</ci>", " </apply>", "</apply>"), Translator.translate("x \\in S + T"));
		assertEquals(lines("<apply>", " <in type=\"real\"/>", " <ci>x</ci>", " <ci>S</ci>", "</apply>"),
			Translator.translate("x \\in[real] S"));
	}

	@Test
	public void selector() {
		assertEquals(lines("<apply>", " <selector/>", " <ci>A</ci>", " <ci>i</ci>", " <ci>j</ci>", "</apply>"),
			Translator.translate("A_{i, j}"));
	}

	@Test
	public void environments() {
		assertEquals(lines("<set>", " <cn>1</cn>", " <cn>2</cn>", "</set>"),
			Translator.translate("\\begin{set} 1, 2 \\end{set}"));
		assertEquals(lines("<interval closure=\"open\">", " <cn>0</cn>", " <cn>1</cn>", "</interval>"),
			Translator.translate("\\begin{interval}[open] 0, 1 \\end{interval}"));
		// Inside cn, \sep becomes <sep/> and the values share one line without commas.
		assertEquals(lines("<cn type=\"rational\">", " 1<sep/>2", "</cn>"),
			Translator.translate("\\begin{cn}[rational] 1, \\sep, 2 \\end{cn}"));
	}

	@Test
	public void errors() {
		// Empty input yields empty output, and error results carry no trailing newline.
		assertEquals("", Translator.translate(""));
		assertEquals("error", Translator.translate("1 +"));
		assertEquals("error", Translator.translate("1 $ 2"));
		assertEquals(lines("<cn>3</cn>"), Translator.translate("3"));
	}

	@Test
	public void mainTranslatesStandardInput() throws Exception {
		// The real streams are saved so finally restores them even if main throws.
		InputStream in=System.in;
		PrintStream out=System.out;
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		try {
			// The expression spans a line break and ends in one; both are expected to be ignored.
			System.setIn(new ByteArrayInputStream("a *\nb\n".getBytes()));
			System.setOut(new PrintStream(buffer, true));
			Main.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertEquals(lines("<apply>", " <times/>", " <ci>a</ci>", " <ci>b</ci>", "</apply>"), buffer.toString());
	}
}
