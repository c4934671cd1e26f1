/**
 * Words paired with a score, to influence which are
 * selected for attempts at grid filling.
 *
 */
class WordScore {
	public String word;
	public double score;
	/**
	 * The score is a double, unlike the int score stored in Node.
	 */
	public WordScore(String w, double s) {
		word = w;
		score = s;
	}
}
