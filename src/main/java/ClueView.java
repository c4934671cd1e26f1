/*
 * Answers every cell of a four-column table from the shared ClueList by row index and sends edits
 * back through setHint, so the table holds no clue data of its own. The constructor connects this
 * model to a table in a scroll pane that fills the panel. Hints are the only column that changes
 * through the table. The other three columns come from the list.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the ClueList: number, direction, the answer as the grid has it, and the hint,
 * which the user edits in place. The list is read each time the table paints, since
 * ClueList.update and setAll replace its contents but keep the object.
 */
public class ClueView extends JPanel {

	private static final long serialVersionUID = 1L;

	private ClueList clueList;

	private AbstractTableModel model = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;
		private String[] columns = {"#", "Direction", "Answer", "Hint"};

		public int getRowCount() { return clueList.size(); }
		public int getColumnCount() { return columns.length; }
		public String getColumnName(int col) { return columns[col]; }
		// Column 3 is the hint; number, direction and answer depend on the grid, so they stay
		// read-only.
		public boolean isCellEditable(int row, int col) { return col == 3; }

		public Object getValueAt(int row, int col) {
			// The table row is the list's own index, so rows appear in whatever order the ClueList
			// keeps.
			if (col == 0) return clueList.getNumber(row);
			if (col == 1) return clueList.getDirection(row);
			if (col == 2) return clueList.getAnswer(row).toUpperCase();
			return clueList.getHint(row);
		}

		public void setValueAt(Object value, int row, int col) {
			clueList.setHint(row, (String) value);
		}
	};

	public ClueView(ClueList clueList) {
		super(new BorderLayout());
		this.clueList = clueList;
		JTable table = new JTable(model);
		// a hint being typed is kept when the user goes back to the grid, before the rows can move
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
