import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class GridMouse extends MouseInputAdapter {

	GridPanel g;
	
	
	public GridMouse(GridPanel g) {
		this.g = g;
	}
	
	@Override public void mouseClicked(MouseEvent e) {
		// otherwise mouse clicking on the panel won't give any keyboard focus
		g.requestFocusInWindow();
		
		// convert the pixel position of the click into a grid square; a click beside the grid takes the nearest one
		g.col = g.grid.clipToDim(e.getX() / g.getSquarePx());
		g.row = g.grid.clipToDim(e.getY() / g.getSquarePx());
		g.repaint();

	}
	
}
