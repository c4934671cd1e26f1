/*
 * Checks the dictionary trie and the grid's word fitting without the window, using the small
 * unsorted_words.txt list on the test classpath.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules that the jobs rest on, apart from the window.
 */
public class RulesTest {

	static String words(ArrayList<FillOption> options) {
		String s = "";
		for (FillOption o : options) s += o.getWord() + "=" + o.getWordScore() + " ";
		// Pairs are joined with spaces and the trailing space is trimmed, so an empty list gives
		// "".
		return s.trim();
	}

	@Test public void dictionaryMatchesPatternsOfTheirLengthBestFirst() {
		Dictionary d = new Dictionary("test");
		d.addWordList("unsorted_words.txt"); // "act" comes after "acts"
		assertEquals("cat=30 cot=20", words(d.lookup("c t")));
		assertEquals("act=50 cat=30 cot=20 tot=5", words(d.lookup("   ")));
		assertEquals("", words(d.lookup("  ")));
		// Of length four, only "acts" starts with 'a'.
		assertEquals(1, d.countWords("a   "));
		assertEquals(0, d.countWords("x  "));
		assertEquals(10, d.getWordScore("acts"));
		assertEquals(50, d.getWordScore("act"));
		assertEquals(0, d.getWordScore("ac"));
		// Scoring follows exact letters, so a space is not a blank here and matches nothing.
		assertEquals(0, d.getWordScore("a t"));
	}

	@Test public void wordFitsOnlyWhenEveryCrossingStillMatches() {
		Dictionary d = new Dictionary("test");
		d.addWordList("unsorted_words.txt");
		Grid g = new Grid(3);
		assertTrue(g.wordFits(new Coords(0, 1, true), "cat", d)); // columns c??, a??, t?? all match
		g.enterChar(2, 2, 'x'); // column 2 would read t?x: no word
		assertFalse(g.wordFits(new Coords(0, 1, true), "cat", d));
		assertEquals("cat", g.withWord(new Coords(0, 2, true), "cat").getWord(0, 0, true));
		// withWord returns a new grid, and g keeps its blank top row.
		assertEquals("   ", g.getWord(0, 0, true));
	}
}
