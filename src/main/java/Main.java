import java.io.IOException;

class Main
{
	/**
	 * Reads all of standard input as one expression and prints its MathML.
	 */
	public static void main(String[] args) throws IOException
	{
		System.out.print(Translator.translate(new String(System.in.readAllBytes())));
	}
}
