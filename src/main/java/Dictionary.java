/*
 * Builds a character trie from a classpath word list and answers pattern queries over it. Each
 * node records its depth and whether a word ends there. lookup and countWords share one recursive
 * walk that only descends into children matching the pattern at that depth. getWordScore follows
 * exact letters down from the root.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The words that may go in the grid, each with a score, kept in a Trie of Nodes.
 */
public class Dictionary {

	/**
	 * The name of this dictionary, e.g. "standard".
	 */
	String name;

	/**
	 * The start node of the Trie; it stands for no character.
	 */
	private Node root = new Node(null, ' ', 0, false, 0);

	public Dictionary(String name) {
		this.name = name;
	}

	/**
	 * Reads a word list from the classpath, one "word;score" a line, into the Trie.
	 */
	public void addWordList(String fileName) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(fileName)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(";");
				// Each line must hold a ';' followed by an integer. A line without one throws an
				// unchecked exception, which the IOException handler below does not catch.
				addWord(parts[0].trim().toLowerCase(), Integer.parseInt(parts[1].trim()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void addWord(String word, int score) {
		Node node = root;
		for (int k = 0; k < word.length(); k++) {
			char ch = word.charAt(k);
			Node next = node.edges.get(ch);
			// A node's score is fixed when it is made, so the last letter always gets a new node,
			// which takes over the edges of any node that was there for a longer word.
			if (k == word.length() - 1) {
				// For example, adding "acts" and then "act" replaces the 't' node with a word node
				// scoring 50 that keeps the 's' edge, so "acts" still scores 10. Re-parenting the
				// children points them at the node that now sits in the trie.
				Node end = new Node(node, ch, k + 1, true, score);
				if (next != null) end.edges = next.edges;
				for (Node child : end.edges.values()) child.parent = end;
				next = end;
				node.edges.put(ch, next);
			} else if (next == null) {
				next = new Node(node, ch, k + 1, false, 0);
				node.edges.put(ch, next);
			}
			node = next;
		}
	}

	/**
	 * Every word of the pattern's length whose letters match it, BLANK_CHAR matching any letter;
	 * highest score first.
	 */
	public ArrayList<FillOption> lookup(String pattern) {
		ArrayList<FillOption> found = new ArrayList<FillOption>();
		walk(root, pattern, found);
		found.sort(FillOptionCompare.getInstance());
		return found;
	}

	// the number of words that lookup would return
	public int countWords(String pattern) {
		return walk(root, pattern, null);
	}

	// counts the words below this node that match the rest of the pattern, adding them to found if it isn't null
	private int walk(Node node, String pattern, ArrayList<FillOption> found) {
		// Depth counts the letters matched so far, so the walk stops at the pattern's length and
		// never visits longer words. It finds only words of exactly that length.
		if (node.depth == pattern.length()) {
			if (node.isWord && found != null) found.add(node.getFillOption());
			return node.isWord ? 1 : 0;
		}
		char ch = pattern.charAt(node.depth);
		int count = 0;
		for (Node child : node.edges.values()) {
			// A blank lets every child through; any other character admits only the child for that
			// letter.
			if (ch == Grid.BLANK_CHAR || child.ch == ch) count += walk(child, pattern, found);
		}
		return count;
	}

	/**
	 * The word's score, or 0 if it is no word of this dictionary.
	 */
	public int getWordScore(String word) {
		Node node = root;
		for (int k = 0; k < word.length() && node != null; k++) {
			node = node.edges.get(word.charAt(k));
		}
		// A path that exists but ends no word, such as "ac" under "act", also gives 0.
		return (node != null && node.isWord) ? node.getScore() : 0;
	}
}
