/**
 * A word that could go in the selected slot, with its dictionary score.
 * Fillable once the options check finds that every crossing word still has a match.
 */
class FillOption {
	private String word;
	private int score;
	/**
	 * Starts false, so an option reads as not fillable until the options check has tested it. It
	 * stays false for any option the check stopped before reaching.
	 */
	private boolean fillable = false;

	public FillOption(String word, int score) {
		this.word = word;
		this.score = score;
	}

	public String getWord() {
		return word;
	}

	public int getWordScore() {
		return score;
	}

	public boolean isFillable() {
		return fillable;
	}

	public void setFillable(boolean fillable) {
		this.fillable = fillable;
	}
}
