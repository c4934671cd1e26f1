/**
 * A square of the grid, with the direction of the word through it.
 * Equal by all three fields, so it can serve as a key in maps.
 */
class Coords {
	public int r, c; // row, column
	public boolean dirhoriz; // true for across

	public Coords(int row, int col, boolean across) {
		r = row;
		c = col;
		dirhoriz = across;
	}

	@Override public boolean equals(Object o) {
		if (!(o instanceof Coords)) return false;
		Coords other = (Coords) o;
		return r == other.r && c == other.c && dirhoriz == other.dirhoriz;
	}

	@Override public int hashCode() {
		// Row and column are packed into one number, which is then doubled so the direction takes
		// the low bit. For example, row 2, column 3, across gives (2*1031+3)*2+1 = 4131.
		return (r * 1031 + c) * 2 + (dirhoriz ? 1 : 0);
	}
}
