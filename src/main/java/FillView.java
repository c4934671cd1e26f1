/*
 * Shows fill options from a list the view shares with its caller rather than copying.
 * setFillOptions swaps in a new list and repaintTable makes the table reread it, so the table
 * shows the new list only once both have run. A click on a row finds the main window and writes
 * that row's word into the grid, using the same steps as any other grid edit.
 */
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the fill options for the selected slot: the word, its score and whether it is fillable.
 * Clicking an option writes its word into the slot.
 */
public class FillView extends JPanel {

	private static final long serialVersionUID = 1L;

	private ArrayList<FillOption> options;

	private JTable table;

	private AbstractTableModel model = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;
		private String[] columns = {"Word", "Score", "Fillable"};

		public int getRowCount() { return options.size(); }
		public int getColumnCount() { return columns.length; }
		public String getColumnName(int col) { return columns[col]; }
		// Declaring Boolean makes the table draw the fillable column as a check box.
		public Class<?> getColumnClass(int col) { return col == 2 ? Boolean.class : String.class; }

		public Object getValueAt(int row, int col) {
			FillOption option = options.get(row);
			if (col == 0) return option.getWord().toUpperCase();
			if (col == 1) return String.valueOf(option.getWordScore());
			return option.isFillable();
		}
	};

	public FillView(ArrayList<FillOption> options) {
		super(new BorderLayout());
		this.options = options;
		table = new JTable(model);
		add(new JScrollPane(table), BorderLayout.CENTER);

		table.addMouseListener(new MouseAdapter() {
			@Override public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 for a click below the last row, and such a click is ignored.
				if (row >= 0) fillWord(FillView.this.options.get(row).getWord());
			}
		});
	}

	public void setFillOptions(ArrayList<FillOption> options) {
		this.options = options;
	}

	public void repaintTable() {
		model.fireTableDataChanged();
	}

	// writes the word into the slot under the cursor, as an edit of the grid like any other
	private void fillWord(String word) {
		// withWord returns a new grid, so the window and the grid view are both pointed at it.
		// Clues and the fill check are refreshed next, and the undo state is saved last so it
		// records the finished edit.
		MainInterface gui = (MainInterface) SwingUtilities.getWindowAncestor(this);
		gui.grid = gui.grid.withWord(gui.gridgui.getSelectedSlot(), word);
		gui.gridgui.setGrid(gui.grid);
		gui.gridgui.repaint();
		gui.updateClues();
		gui.checkFill();
		gui.saveState();
	}
}
