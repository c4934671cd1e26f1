/*
 * Converts between a Grid with its ClueList and the ipuz JSON layout. Loading builds a square grid
 * from the width and copies the solution letters in lower case. It then builds a ClueList on that
 * grid and sets each hint by number and direction. Saving walks the grid once to build matching
 * puzzle and solution rows. It then lists the clues of each direction and writes the whole object
 * as one string.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A grid and its clues as an .ipuz file (JSON).
 */
public class CrosswordFile {

	private Grid grid;
	private ClueList clueList;

	public CrosswordFile(Grid grid, ClueList clueList) {
		this.grid = grid;
		this.clueList = clueList;
	}

	// reads an .ipuz file; the grid is square, as wide as the file says
	public CrosswordFile(File f) throws IOException {
		JSONObject ipuz = new JSONObject(Files.readString(f.toPath()));
		grid = new Grid(ipuz.getJSONObject("dimensions").getInt("width"));
		JSONArray solution = ipuz.getJSONArray("solution");
		for (int row = 0; row < grid.getDim(); row++) {
			for (int col = 0; col < grid.getDim(); col++) {
				Object cell = solution.getJSONArray(row).get(col);
				// Only string cells are written, so JSON nulls and numbers leave the new grid's
				// square as it starts. A "#" passes through as '#' because lower-casing leaves it
				// unchanged.
				if (cell instanceof String) grid.setChar(row, col, Character.toLowerCase(((String) cell).charAt(0)));
			}
		}
		// The clue list is built only after all letters are in place, and hints are attached
		// afterwards by their clue number and across flag.
		clueList = new ClueList(grid);
		JSONObject clues = ipuz.getJSONObject("clues");
		for (String dir : new String[] {"Across", "Down"}) {
			JSONArray list = clues.getJSONArray(dir);
			for (int k = 0; k < list.length(); k++) {
				clueList.setHint(list.getJSONArray(k).getInt(0), dir.equals("Across"), list.getJSONArray(k).getString(1));
			}
		}
	}

	public Grid getGrid() {
		return grid;
	}

	public ClueList getClueList() {
		return clueList;
	}

	public void saveIpuz(File f) throws IOException {
		JSONArray puzzle = new JSONArray(), solution = new JSONArray();
		for (int row = 0; row < grid.getDim(); row++) {
			JSONArray puzzleRow = new JSONArray(), solutionRow = new JSONArray();
			for (int col = 0; col < grid.getDim(); col++) {
				Integer number = grid.clueNumbers[row][col];
				if (grid.isBlack(row, col)) {
					puzzleRow.put("#");
					solutionRow.put("#");
				} else {
					// A white square without a clue number is written as 0. In the test's
					// five-square grid, the first row gives ["#",1,2,3,"#"].
					puzzleRow.put(number == null ? 0 : number);
					// Empty squares become JSON null, and letters are stored upper case, the
					// reverse of the lower-casing on load.
					solutionRow.put(grid.isEmpty(row, col) ? JSONObject.NULL : String.valueOf(Character.toUpperCase(grid.getChar(row, col))));
				}
			}
			puzzle.put(puzzleRow);
			solution.put(solutionRow);
		}

		JSONObject clues = new JSONObject();
		for (boolean across : new boolean[] {true, false}) {
			JSONArray list = new JSONArray();
			for (Clue c : clueList.getCluesByDirection(across)) {
				list.put(new JSONArray().put(c.clueNumber).put(c.hint));
			}
			clues.put(across ? "Across" : "Down", list);
		}

		JSONObject ipuz = new JSONObject();
		ipuz.put("version", "http://ipuz.org/v2");
		ipuz.put("kind", new JSONArray().put("http://ipuz.org/crossword#1"));
		// Width and height are both the grid's side, because the grid is always square.
		ipuz.put("dimensions", new JSONObject().put("width", grid.getDim()).put("height", grid.getDim()));
		ipuz.put("puzzle", puzzle);
		ipuz.put("solution", solution);
		ipuz.put("clues", clues);
		Files.writeString(f.toPath(), ipuz.toString());
	}
}
