/*
 * Turns key presses on a grid panel into panel actions: arrows move the cursor one square,
 * backspace and delete go to their panel methods, and any other key's character is passed on for
 * entry.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class GridKeys extends KeyAdapter {
	
	GridPanel g;
	MainInterface mainGUI;
	
	public GridKeys(GridPanel g) {
		this.g = g;
	}
	
	// responds to arrow keys, backspace, delete, and the letter keys
	@Override public void keyPressed(KeyEvent evt) {
		 int kc = evt.getKeyCode();
		  if (kc == KeyEvent.VK_RIGHT) {
			  // The column step comes first, then the row step: right is (1,0) and down is (0,1).
			  g.move(1,0);
		  } else if (kc == KeyEvent.VK_LEFT) {
			  g.move(-1,0);
		  } else if (kc == KeyEvent.VK_UP) {
			  g.move(0,-1);
		  } else if (kc == KeyEvent.VK_DOWN) {
			  g.move(0,1);
		  } else if (kc == KeyEvent.VK_BACK_SPACE) {
			  g.backspace();
		  } else if (kc == KeyEvent.VK_DELETE) {
			  g.delete();
		  } else {
			  char c = evt.getKeyChar();
			  g.enterChar(c);
		  }
	}

}
