import java.util.Hashtable;

/**
 * A tree node that stores the code for a single character in the Trie.
 */
class Node {

	/**
	 * Each node's parent node. 
	 */
	public Node parent;
	
	/**
	 * The unique character represented by the Node.
	 */
	public char ch;
	
	/**
	 * The depth from the start node.
	 */
	public int depth;
	
	/**
	 * Whether the Node represents a complete word.
	 */
	public boolean isWord;
	
	/**
	 * If a complete word, a score used for weighing the probability of its use in the puzzle.
	 */
	private int score;
	
	/**
	 * Connecting edges to other Nodes.
	 */
	public Hashtable<Character,Node> edges;
	
	/**
	 * Constructor for a Node.
	 * 
	 * @param par the parent Node
	 * @param c the unique character representation
	 * @param d the depth from the start node
	 * @param isw whether the Node represents a complete word
	 * @param score if a complete word, a score weighing the probability of its use in the puzzle
	 */
	public Node(Node par, char c, int d, boolean isw, int score)
	{
		parent = par;
		// Stored in lower case, so 'A' and 'a' give the same ch.
		ch = Character.toLowerCase(c);
		depth = d;
		isWord = isw;
		this.score = score;
		edges = new Hashtable<Character,Node>();
	}

	/**
	 * Constructs the word represented by the leaf-node. 
	 */
	String getWord() {
		StringBuilder sb = new StringBuilder();
		Node i = this;
		// Climbs to the root and prepends each character; the root has no parent, so its own ch is
		// left out. For root→c→a→t, calling this on t gives "cat".
		while (i.parent != null) {sb.insert(0,i.ch); i = i.parent;}
		return sb.toString();
	}
	
	/**
	 * Gets the score associated with the leaf-node.
	 * 
	 * @return the score given when the Node was created
	 */
	int getScore()
	{
		return score;
	}
	
	/**
	 * Generates a FillOption for the completed word.
	 * Score not guaranteed for substrings. Call only
	 * when the Node represents a complete word.
	 * 
	 * @return the FillOption corresponding to this word
	 */
	FillOption getFillOption()
	{
		// Uses this node's own score, which is only set when the node ends a word.
		return new FillOption(getWord(), getScore());
	}
}
