import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

// a list of clues

public class ClueList {
	private Grid grid;
	private ArrayList<Clue> clues;
	private HashMap<Coords, Clue> coordsToClue;
	
	public ClueList(Grid g) {
		this.grid = g;
		clues = new ArrayList<Clue>();
		coordsToClue = new HashMap<Coords,Clue>();
		
		// Scans in reading order, across before down at each square, so the list stays in grid
		// order within each direction.
		for (int row = 0; row < g.dim; row++) {
			for (int col = 0; col < g.dim; col++) {
				if (grid.hasAcrossClue(row,col)) {
					Coords coords = new Coords(row,col,true);
					// Hints start empty; update() later copies old hints onto clues at matching
					// coords.
					Clue thisClue = new Clue(coords, g.clueNumbers[row][col], grid.getWord(row, col, true), "");
					clues.add(thisClue);
					coordsToClue.put(coords, thisClue);
				}
				if (grid.hasDownClue(row,col)) {
					Coords coords = new Coords(row, col, false);
					Clue thisClue = new Clue(coords, g.clueNumbers[row][col], grid.getWord(row, col, false), "");
					clues.add(thisClue);
					coordsToClue.put(coords, thisClue);
				}
			}
		}
	}
	
	// searches through the entire list for the first matching clue
	public void setHint(int number, boolean dirAcross, String hint) {
		// An across and a down clue can share a number, so the direction must match as well.
		for (Clue c : this.clues) {
			if (number == c.clueNumber && c.coords.dirhoriz == dirAcross) {
				c.hint = hint;
				return;
			}
		}
	}
	
	// sets this clue list based on another one
	public void setAll(ClueList other) {
		// Takes the other list's collections themselves, so later changes through either object
		// show in both.
		grid = other.grid;
		clues = other.clues;
		coordsToClue = other.coordsToClue;
	}
	
	public int size() {
		return clues.size();
	}
	
	public int getNumber(int i) {
		return clues.get(i).clueNumber;
	}
	
	public String getDirection(int i) {
		return clues.get(i).coords.dirhoriz ? "Across" : "Down";
	}
	
	public boolean isAcross(int i) {
		return clues.get(i).coords.dirhoriz;
	}
	
	public String getAnswer(int i) {
		return this.clues.get(i).answer;
	}
	
	public String getHint(int i) {
		return this.clues.get(i).hint;
	}
	
	public void setHint(int i, String h) {
		Clue c = clues.get(i);
		if (c!= null) c.hint = h;
	}
	
	// copies hints from this (old) list into the clues of newClueList wherever a clue sits at the same coordinates.
	private void merge(ClueList newClueList) {
		for (Clue c: newClueList.clues) {
			// if this is one of the old clues
			boolean inOldList = this.coordsToClue.containsKey(c.coords);
			if (inOldList) {
				// give it the hint that the old one had; the answer stays the one from the new grid
				String oldHint = coordsToClue.get(c.coords).hint;
				c.hint = oldHint;
			}
		}
	}
	
	public void update(Grid g) {
		ClueList updatedList = new ClueList(g);
		// Must run before the fields are replaced, because merge reads the old hints from this
		// list's coordsToClue.
		this.merge(updatedList);
		this.grid = g; this.clues = updatedList.clues; this.coordsToClue = updatedList.coordsToClue;
	}
	
	public void clearHints() {
		for (Clue c : clues) c.hint = "";
	}
	
	public ArrayList<Clue> getCluesByDirection(boolean dirAcross) {
		ArrayList<Clue> result = new ArrayList<Clue>();
		for (Clue c: clues) {
			if (c.coords.dirhoriz == dirAcross) result.add(c);
		}
		return result;
	}
	
	// saves these clues to disk: across clues, a blank line, then down clues
	public void saveClues(File f, boolean saveWithAnswers) throws IOException {
		final int CLUE_WIDTH = 80;
		
		try (FileWriter writer = new FileWriter(f)) {
		
			// Runs exactly twice: true writes ACROSS and a blank line, then false writes DOWN and
			// breaks.
			for (boolean dir = true; ;dir=!dir) {
				String s = dir ? "ACROSS" : "DOWN";
				writer.write(s + "\n");
			
				for (Clue c:getCluesByDirection(dir)) {
					if (saveWithAnswers) {
						// %-3d turns 7 into "7  "; the hint is padded to 80 characters before the tab
						// and answer.
						writer.write(String.format("%-3d"+"%-"+Integer.toString(CLUE_WIDTH)+"s\t%s\n", c.clueNumber, c.hint, c.answer.toUpperCase()));
					} else {
						writer.write(String.format("%-3d%s\n", c.clueNumber, c.hint));
					}
				}
			
				if (dir) writer.write("\n");
			
				if (!dir) break;
			}
		}
	}
}
