/*
 * Tests each fill option against a copy of the grid and sets its fillable mark. It then sorts the
 * list on the GUI thread and repaints the fill view. The list is the same object the view shows,
 * so marks can appear as they are set, while the order changes only on the GUI thread. A raised
 * stop flag ends the loop between options and cancels the queued sort.
 */
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Background check of the fill options for the selected slot: marks the ones that leave
 * every crossing word a match, puts them first and has the FillView show the list again.
 */
class OptionsChecker implements Runnable {

	/**
	 * Raised when a newer check replaces this one; the check then stops where it is.
	 */
	StopFlag stopFlag = new StopFlag();

	private Grid grid;
	private Coords slot;
	private ArrayList<FillOption> options;
	private Dictionary dict;
	private FillView fillView;

	public OptionsChecker(Grid grid, Coords slot, ArrayList<FillOption> options, Dictionary dict, FillView fillView) {
		// copied here, on the GUI thread, so later edits to the live grid can't reach the check
		this.grid = new Grid(grid);
		this.slot = slot;
		this.options = options;
		this.dict = dict;
		this.fillView = fillView;
	}

	@Override
	public void run() {
		for (FillOption option : options) {
			// The flag is checked before each option, so a stop leaves later options with the
			// marks they already had.
			if (stopFlag.stopAutoFill) return;
			option.setFillable(grid.wordFits(slot, option.getWord(), dict));
		}
		// sorted on the GUI thread, which is the one that paints the list
		SwingUtilities.invokeLater(() -> {
			if (stopFlag.stopAutoFill) return;
			options.sort(FillOptionCompare.getInstance());
			fillView.repaintTable();
		});
	}
}
