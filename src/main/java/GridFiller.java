/*
 * Runs one fill search on a private copy of the grid and posts FOUND or NOT_FOUND back to the GUI
 * thread. The stop flag is read during the search by autoFill, and again on the GUI thread just
 * before reporting. A check that is replaced while its report is still queued therefore stays
 * silent.
 */
import javax.swing.SwingUtilities;

/**
 * Background check of whether the grid can be filled. Auto-fills a copy of the grid,
 * so the live grid is left alone, and reports the result to the fill indicator.
 */
class GridFiller implements Runnable {

	public static final int FOUND = 0;
	public static final int SEARCHING = 1;
	public static final int NOT_FOUND = 2;

	/**
	 * Raised when a newer check replaces this one; the search then stops and reports nothing.
	 */
	StopFlag stopFlag = new StopFlag();

	private Grid grid;
	private MainInterface gui;
	private Dictionary dict;

	public GridFiller(Grid grid, MainInterface gui, Dictionary dict) {
		// copied here, on the GUI thread, so later edits to the live grid can't reach the search
		this.grid = new Grid(grid);
		this.gui = gui;
		this.dict = dict;
	}

	@Override
	public void run() {
		Grid result = null;
		try {
			result = grid.autoFill(stopFlag, dict);
		} catch (StackOverflowError e) {
			// every candidate tried, backtracks included, takes stack; a search that runs out of it found no fill
		}
		int possibility = result != null ? FOUND : NOT_FOUND;
		SwingUtilities.invokeLater(() -> {
			if (!stopFlag.stopAutoFill) gui.updateFillIndicator(possibility);
		});
	}
}
