import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;

public class Grid {
	public enum ClueDirection {NEITHER, BOTH, ACROSS, DOWN};
	
	// variables for tuning the AI
	public static int MAX_WORDS = 100;

	public static char BLOCK_CHAR = '#';
	public static char BLANK_CHAR = ' ';
	public static int DOWN = 0;
	public static int ACROSS = 1;
	public static int BOTH = 2;

	/**
	 * Each cell holds a lower-case letter, BLANK_CHAR for empty or BLOCK_CHAR for black.
	 */
	char[][] squares;
	Integer[][] clueNumbers;
	ClueDirection[][] clueDirections;
	int dim; // # of rows = # of columns
	
	// stuff for setting words in the grid according to backtracking search algorithm
	private Coords nextToFill = null; // the slot of the grid that's been selected to fill
	private PriorityQueue<WordScore> candidatesRanked = null; // list of candidate words to replace in that slot, in preference order
	/**
	 * Maps a square to the grid that autofill resumes from when the slot at that square runs out
	 * of candidates.
	 */
	public HashMap<Coords, Grid> backJumpTo; // used to reset the algorithm if it has to backtrack

	public Grid(int dim) {
		this.dim = dim;
		squares = new char[dim][dim]; // remember: squares[row][col] corresponds to (col,row)!
		clueNumbers = new Integer[dim][dim];
		clueDirections = new ClueDirection[dim][dim];
		backJumpTo = new HashMap<Coords, Grid>();

		for (int j=0; j<dim; j++) {
			for (int k=0; k<dim; k++) {
				squares[j][k] = ' ';
			}
		}

		// On an all-blank grid this numbers the whole top row and left column.
		numberSquares();

	}

	// copy constructor: copies the squares of another grid
	public Grid(Grid g) {
		// Only squares are copied; the copy gets its own empty backJumpTo and no autofill state.
		this(g.dim);

		for(int row=0; row < g.dim; row++) {
			for(int col=0; col < g.dim; col++) {
				this.squares[row][col] = g.squares[row][col];
			}
		}
		this.numberSquares();
	}

	public void save(File f) throws IOException {
		// Writes dim*dim characters row by row with no separators; load expects exactly this
		// layout.
		try (FileWriter writer = new FileWriter(f)) {
			for(int row=0; row < dim; row++) {
				for(int col=0; col < dim; col++) {
					writer.write( squares[row][col]);
				}
			}
		}
	}

	public void load(File f) throws IOException {
		try (FileReader reader = new FileReader(f)) {
			for(int row=0; row < dim; row++) {
				for(int col=0; col < dim; col++) {
					squares[row][col] = (char)reader.read();
				}
			}
		}
		numberSquares();
	}

	public boolean onGrid(int row, int col) {
		if (row < dim && col < dim && row>=0 && col>=0) return true;
		return false;
	}
	
	// enters a letter (lower-cased) or a space; refuses other characters and black squares
	public boolean enterChar(int row, int col, char c) {
		// Lower-casing first means stored letters are always lower case.
		c = Character.toLowerCase(c);
		if ( !(c == ' ' || Character.isAlphabetic(c)) ) return false;
		if (isBlack(row, col)) return false;
		
		squares[row][col] = c;
		return true;
	}

	// returns the character at (row,col)
	public char getChar(int row, int col) {
		return squares[row][col];
	}
	
	public char getChar(Coords c) {
		return getChar(c.r, c.c);
	}

	/**
	 * Row and col must be on the grid, or the array access throws.
	 */
	public boolean isBlack(int row, int col) {
		if(squares[row][col] == BLOCK_CHAR) return true;
		return false;
	}

	public int countBlocks() {
		int count = 0;
		for(int row=0; row < dim; row++) {
			for(int col=0; col < dim; col++) 
				count += isBlack(row,col) ? 1 : 0;
		}
		return count;
	}

	// counts the number of words in row [index] or, if searchWithinRow=false, column [index].
	public int countWords(int index, boolean searchWithinRow) {
		int count = 0;

		// Starting as true lets a white square at index 0 open a word; white, white, black, white,
		// white counts 2.
		boolean prevBlack = true;
		for(int k=0; k < dim; k++) {
			// Column case: k walks down column [index].
			boolean thisBlack = isBlack(k, index); // if searching down
			if (searchWithinRow) thisBlack = isBlack(index, k);
			if (prevBlack && !thisBlack) count++;
			prevBlack = thisBlack;
		}
		return count;
	}

	public int countWords() {
		int count = 0;
		for (int row=0; row<this.dim;row++) count += countWords(row, true);
		for (int col=0; col<this.dim;col++) count += countWords(col, false);
		return count;
	}

	// called after a black square is inserted or removed
	private void numberSquares() {
		int nextNum = 1;
		for (int row=0; row < dim; row++) {
			for (int col=0; col < dim; col++) {
				boolean white = !this.isBlack(row, col);
				// A square starting either direction gets one shared number in reading order; a
				// blank 3x3 grid numbers row 0 as 1, 2, 3, then (1,0)=4, (2,0)=5.
				boolean startsH = white && (col == 0 || isBlack(row, col-1));
				boolean startsV = white && (row == 0 || isBlack(row-1, col));
				if (startsH || startsV) {
					clueNumbers[row][col] = nextNum;
					nextNum++;
				} else {
					clueNumbers[row][col] = null;
				}
				
				ClueDirection cd = ClueDirection.NEITHER;
				if (startsH && startsV) { cd = ClueDirection.BOTH; } else if (startsH) { cd = ClueDirection.ACROSS; } else if (startsV) { cd = ClueDirection.DOWN;}
				clueDirections[row][col] = cd;
			}
		}
	}

	public boolean hasAcrossClue(int row, int col) {
		ClueDirection cd = clueDirections[row][col];
		if (cd==ClueDirection.ACROSS || cd==ClueDirection.BOTH) return true;
		return false;
	}
	public boolean hasDownClue(int row, int col) {
		ClueDirection cd = clueDirections[row][col];
		if (cd==ClueDirection.DOWN || cd==ClueDirection.BOTH) return true;
		return false;
	}

	// returns true if the char associated with these coordinates is a space
	public boolean isEmpty(int row, int col) {
		if (squares[row][col] == ' ') return true;
		return false;
	}

	/**
	 * With dim 15, 20 becomes 14 and -3 becomes 0.
	 */
	public int clipToDim(int number) {
		if (number >= this.dim) return this.dim-1;
		if (number < 0) return 0;
		return number;
	}

	// gets # of rows = # of columns
	public int getDim() {
		return dim;
	}

	// resizes the grid around its center, padding new squares with blanks
	public boolean setDim(int newDim) {
		
		if (newDim %2 == 0) return false; // all crosswords must have an odd number of squares
		if (newDim < 1 || newDim > 101) return false;
		
		char[][] newSquares = new char[newDim][newDim];
		
		// Growing 15 to 19 gives pad 2, a blank border of two; shrinking gives a negative pad that
		// trims each side.
		int pad = (newDim - dim) / 2;
		
		for(int row = 0; row < newDim; row++) {
			for(int col = 0; col < newDim; col++) {
				int oldRow = row - pad;
				int oldCol = col - pad;
				
				if (oldRow < 0 || oldRow >= dim || oldCol < 0 || oldCol >= dim) {
					newSquares[row][col] = ' ';
				} else {
					newSquares[row][col] = squares[oldRow][oldCol];
				}
			}
		}
		
		dim = newDim;
		squares = newSquares;
		// The numbering arrays must match the new size before numberSquares writes into them.
		clueNumbers = new Integer[dim][dim];
		clueDirections = new ClueDirection[dim][dim];
		numberSquares();
		return true;
	}

	// toggles this square: if it was black, makes it white; if white, makes it black
	public boolean toggle(int row, int col) {
		if(!onGrid(row,col)) return false;

		// The new colour comes from this square alone; the mirror square is set to it whatever it
		// held.
		char dest = isBlack(row, col) ? ' ' : Grid.BLOCK_CHAR;
		
		// maintain a 180-degree symmetry through the center
		// Mirror of (row, col) is (dim-1-row, dim-1-col); on a 15 grid, (2,3) pairs with
		// (12,11).
		squares[dim-row-1][dim-col-1] = dest;
		squares[row][col] = dest;
		
		numberSquares();
		return true;
	}
	
	public void setChar(int row, int col, char c) {
		squares[row][col] = c;
		
		// Only writing a block renumbers; writing a letter over a block leaves the numbers as they
		// were.
		if (c == Grid.BLOCK_CHAR) numberSquares();
	}
	
	public void setChar(Coords c, char letter) {
		setChar(c.r, c.c, letter);
	}
	
	// returns true iff the word fits at that location.
	
	public boolean wordFits(Coords loc, String word, Dictionary dict) {
		double lookahead = getLookaheadScore(getWordSquares(loc), word, dict);
		
		// The score is a product of whole match counts, so above 0.1 means every changed crossing
		// had a match.
		if (lookahead > .1) {
			return true;
		} else {
			return false;
		}
	}
	
	// puts the word at the appropriate location, and returns a new grid based on that one.
	// leaves the old grid in place.
	public Grid withWord(Coords loc, String word) {
		Grid result = new Grid(this);
		ArrayList<Coords> squares = getWordSquares(loc);
		// Stops at the shorter of word and slot, so extra letters are dropped and extra squares
		// keep their contents.
		for (int k=0; k<word.length() && k < squares.size(); k++) {
			result.setChar(squares.get(k), word.charAt(k) );
		}
		
		return result;
		
	}
	
	
	// returns all the squares of the word that either starts at (row, col) or contains it, running in direction [dirhoriz].
	public ArrayList<Coords> getWordSquares(int row, int col, boolean dirhoriz) {
		ArrayList<Coords> res = new ArrayList<Coords>();
		
		
		if (dirhoriz) {
			// for each letter over to the right
			for (int c=col; c<dim && !this.isBlack(row, c); c++) {
				res.add(new Coords(row, c, true));
			}
			
			// for each letter to the left 
			for (int c=col-1; c>=0 && !this.isBlack(row, c); c--) {
				res.add(0, new Coords(row, c, true));
			}
		} else { // dirhoriz = false
			// for each letter down the column
			for (int r=row; r<dim && !this.isBlack(r, col); r++) {
				res.add(new Coords(r, col, false));
			}
			
			// for each letter before (up from) (row, col)
			for (int r=row-1; r>=0 && !this.isBlack(r, col); r--) {
				res.add(0, new Coords(r, col, false));
			}
		} 
		
		return res;
	}
	
	public ArrayList<Coords> getWordSquares(Coords c) {
		return getWordSquares(c.r, c.c, c.dirhoriz);
	}
	
	public ArrayList<Coords> getSlots() {
		ArrayList<Coords> res = new ArrayList<Coords>();
		
		for (int row=0; row < dim;row++) {
			for (int col=0; col < dim;col++) {
				
				// Same start rule as numberSquares, so slots line up with numbered squares,
				// single-letter runs included.
				if (!this.isBlack(row, col) && (col==0 || isBlack(row, col-1))) {
					res.add(new Coords(row, col, true));
				}
				
				if (!this.isBlack(row, col) && (row==0 || isBlack(row-1, col))) {
					res.add(new Coords(row, col, false));
				}
			}
		}
		
		return res;
	}
	
	
	public ArrayList<String> getWords() {
		ArrayList<String> res = new ArrayList<String>();
		for (Coords c : getSlots()) {
			res.add(getWord(c));
		}
		
		return res;
	}
	
	public boolean isFilled(Coords firstSquare) {
		for (Coords c : getWordSquares(firstSquare)) {
			if (isEmpty(c.r, c.c)) return false;
		}
		
		return true;
	}
	
	// picks the unfilled slot with the fewest dictionary options (the most constrained one)
	public Coords getNextToFill(Dictionary dict) {
		ArrayList<Coords> slots = getSlots();
		int fewestOptions = Integer.MAX_VALUE;
		Coords result = new Coords(0,0,true);
		for (Coords c: slots) {
			int numOptions = dict.countWords(getWord(c));
			// Filled slots are passed over; ties keep the earlier slot, and if every slot is
			// filled the result stays (0,0,across).
			if (numOptions < fewestOptions && !isFilled(c)) {
				fewestOptions = numOptions;
				result = c;
			}
		}
		
		return result;
	}
	
	
	
	public Grid autoFill(Dictionary dict) {
		return autoFill(null, dict);
	}
	
	// automatically fills in this grid by backtracking search.
	// if stopFlag is set, it stops autofilling.
	public Grid autoFill(StopFlag stopFlag, Dictionary dict) {
		initializeAutoFill(stopFlag, dict);
		Grid result = continueAutoFill(stopFlag, dict);
		if (result != null) result.numberSquares();
		return result;
	}
	
	public boolean isFilled() {
		for (int row=0; row<dim; row++) {
			for (int col=0; col<dim; col++) {
				if (isEmpty(row,col)) return false;
			}
		}
		
		return true;
	}
	
	// if autofill has been in progress, this resets it and initializes it again
	private void initializeAutoFill(StopFlag stopFlag, Dictionary dict) {
		nextToFill = getNextToFill(dict); // try to fill the most constrained word first: it has to be filled sooner or later, and doing it now means less backtracking.
		ArrayList<Coords> squaresList = getWordSquares(nextToFill);
		ArrayList<FillOption> options = dict.lookup(getWord(nextToFill) );
		candidatesRanked = new PriorityQueue<WordScore>(new WordCompare());
		
		// Only the first MAX_WORDS lookup results are scored, so lookup order decides which words
		// are tried.
		for (int k=0; k < MAX_WORDS && k < options.size(); k++) {
			// get a candidate word for the most constrained slot
			String candidate = options.get(k).getWord();
			
			// rank this candidate word based on lookahead
			double lookaheadScore = getLookaheadScore(squaresList, candidate, dict);
			candidatesRanked.add(new WordScore(candidate, lookaheadScore) );
		}
	}
	
	// the recursive part of autofill. returns a filled in grid, or null if stopped or out of options
	private Grid continueAutoFill(StopFlag stopFlag, Dictionary dict) {
		// base case: if a stop flag is up, immediately return null to what called this instance.
		if (stopFlag != null && stopFlag.stopAutoFill) { System.out.println("autofill stopped."); return null;}
		
		
		// A grid reached by backjump already has a queue, so it resumes with its next unused
		// candidate instead of starting over.
		if (candidatesRanked == null) {
			initializeAutoFill(stopFlag, dict);
		}
		
		// base cases: if we're done, return the current grid
		if (isFilled()) return this;
		
		// Since scores are products of whole counts, below 0.9 means some crossing of the queue
		// head has no match.
		if (candidatesRanked.isEmpty() || candidatesRanked.peek().score < 0.9) {
			// out of candidates, or the best lookahead score is too low: backtrack to the recorded grid
			Grid backTarget = backJumpTo.get(nextToFill);
			// No recorded grid for this slot means nothing to resume, and the whole search returns
			// null.
			if (backTarget == null) return null;
			return backTarget.continueAutoFill(stopFlag, dict);
		}
		
		String chosenWord = candidatesRanked.poll().word;
		
		// create a new grid based on this one, and with the chosen word put in place
		Grid childNode = new Grid(this.dim);
		// the child keeps this grid's backjumps, so a slot made a dead end by a word placed
		// further up still goes back to the grid that placed it
		childNode.backJumpTo.putAll(this.backJumpTo);
		for(int row=0; row < this.dim; row++) {
			for(int col=0; col < this.dim; col++) {
				childNode.squares[row][col] = this.squares[row][col];
			}
		}
		ArrayList<Coords> chosenSquares = getWordSquares(nextToFill);
		// The chosen word must be no longer than the slot, or get(k) throws.
		for (int k=0; k < chosenWord.length(); k++) {
			Coords chosenSquare = chosenSquares.get(k);
			childNode.setChar(chosenSquare, chosenWord.charAt(k));
			
			// set backJumps for the crossing words and the words crossing those
			for (Coords xSquare : getWordSquares(chosenSquare.r, chosenSquare.c, !chosenSquare.dirhoriz)) {
				childNode.backJumpTo.put(xSquare, this);
				
				for (Coords xxSquare : getWordSquares(xSquare.r, xSquare.c, !xSquare.dirhoriz)) {
					childNode.backJumpTo.put(xxSquare, this);
				}
			}
		}
		
		// recursive part: try to solve the smaller puzzle resulting from this choice.
		return childNode.autoFill(stopFlag, dict);
	}
	
	// if a grid were set to have this word inserted at these squares, what would the lookahead score be?
	// higher score: better words go here. but zero score: no words fit here.
	public double getLookaheadScore(ArrayList<Coords> squares, String candidate, Dictionary dict) {
		// Crossings left with 3, 5 and 2 matches give 30; any crossing with 0 makes the whole
		// score 0.
		double score = 1;
		
		for (int k=0; k<squares.size(); k++) {
			Coords square = squares.get(k);
			
			// The candidate needs at least as many letters as there are squares, or charAt throws.
			String query = getWord(square.r, square.c, !square.dirhoriz, candidate.charAt(k) );
			
			// if the crossing word is already complete and this square was already filled, it's unchanged, so don't bother checking it.
			if (query.indexOf(Grid.BLANK_CHAR) == -1 && getChar(square) != Grid.BLANK_CHAR) continue;
			
			// multiply together the number of possibilities each crossing word would have left; zero means a dead end.
			score *= dict.countWords(query);
		}
		
		return score;
	}
	
	// returns the letters (maybe with blanks) of the word through (row, col) in the given direction
	public String getWord(int row, int col, boolean dirhoriz) {
		StringBuilder sb = new StringBuilder();
		
		ArrayList<Coords> wordsquares = getWordSquares(row, col, dirhoriz);
		
		for (Coords c: wordsquares) {
			sb.append(squares[c.r][c.c]);
		}
				
		return sb.toString();
	}
	
	public String getWord(Coords c) {
		return getWord(c.r, c.c, c.dirhoriz);
	}
	
	// same as above, but overwrites the character at (row, col) with the specified one. does not actually modify the structure.
	public String getWord(int row, int col, boolean dirhoriz, char override) {
		StringBuilder sb = new StringBuilder();
		
		for (Coords c: getWordSquares(row, col, dirhoriz)) {
			// Only the square at (row, col) takes the override; e.g. down through (2,3) with 'x'
			// shows x in row 2.
			sb.append(c.r == row && c.c == col ? override : squares[c.r][c.c] );
		}
		
		return sb.toString();
	}	
	
	// sums the dictionary scores of all words in the grid
	public int getFillScore(Dictionary dict) {
		double score = 0;
		ArrayList<String> words = getWords();
		for (String w : words) {
			score += dict.getWordScore(w);
		}
		// The cast truncates toward zero, so a total of 12.7 becomes 12.
		return (int) score;
	}
}
