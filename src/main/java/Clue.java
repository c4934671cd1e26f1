// represents a single clue. essentially these get cached in ClueList.

class Clue {
	public Coords coords;
	public int clueNumber; // for displaying on the grid
	public String answer; // letters of the answer to the clue
	public String hint; // actual clue text itself
	
	/**
	 * Builds the Coords from row, col and the across flag, then hands off to the other
	 * constructor.
	 */
	public Clue(int row, int col, boolean across, int number, String answer, String hint) {
		this(new Coords(row, col, across), number, answer, hint);
	}
	
	public Clue(Coords coords, int number, String answer, String hint) {
		this.coords = coords;
		this.clueNumber = number;
		this.answer = answer;
		this.hint = hint;
	}
}
