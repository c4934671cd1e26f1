/*
 * Drives the real main window through its own listeners and menu items. Every read and action runs
 * on the Swing event thread through edt, and background fill checks are awaited by polling. Each
 * test starts from a fresh window whose first fill check has finished, and disposes the window
 * afterwards. Menu clicks are queued so that modal dialogs and the file chooser can open and be
 * filled in before the test resumes.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, driving the main window as a user would: menus, keys, clicks and dialogs.
 */
public class JobsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	MainInterface gui;

	@Before public void open() throws Exception {
		// The window is built on the event thread. Waiting here keeps the opening fill check from
		// changing the indicator in the middle of a test.
		gui = edt(MainInterface::new);
		waitFor(() -> !gui.fillIndicator.getText().startsWith("Searching"));
	}

	@After public void close() throws Exception {
		edt(() -> { gui.dispose(); return null; });
	}

	// --- helpers ---

	static <T> T edt(Callable<T> task) throws Exception {
		List<T> result = new ArrayList<T>();
		// The result goes out through a list because the lambda cannot assign a local. A checked
		// exception is wrapped, so invokeAndWait reports it as the cause of an
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> { try { result.add(task.call()); } catch (Exception e) { throw new RuntimeException(e); } });
		return result.get(0);
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 300 times, 50 ms apart, for about 15 seconds, reading the condition on the
		// event thread each time. The final assert reads it once more, so a timeout fails the
		// test.
		for (int k = 0; k < 300 && !edt(done::getAsBoolean); k++) Thread.sleep(50);
		assertTrue("timed out", edt(done::getAsBoolean));
	}

	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			// Recurses into every child container, so nested components such as a table inside a
			// scroll pane's viewport are found, in depth-first order.
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	// clicks a menu item; it runs later, so that a dialog it opens doesn't block the test
	void menu(String text) throws Exception {
		JMenuItem item = findItem(gui.getJMenuBar(), text);
		assertNotNull(text, item);
		SwingUtilities.invokeLater(item::doClick);
		// The empty task runs after the queued click. If the click opens a modal dialog, that
		// dialog's own event loop still runs this task, so the wait returns while the dialog is
		// up.
		edt(() -> null);
	}

	static JMenuItem findItem(MenuElement parent, String text) {
		for (MenuElement e : parent.getSubElements()) {
			// A JMenu is itself a JMenuItem, so it is never a match, but its children are still
			// searched on the next line.
			if (e instanceof JMenuItem && !(e instanceof JMenu) && ((JMenuItem) e).getText().equals(text)) return (JMenuItem) e;
			JMenuItem inner = findItem(e, text);
			if (inner != null) return inner;
		}
		return null;
	}

	// the showing option pane, once it is up
	static JOptionPane pane() throws Exception {
		List<JOptionPane> panes = new ArrayList<JOptionPane>();
		waitFor(() -> {
			// Only showing dialogs are searched, because hidden and disposed windows can still be
			// listed by Window.getWindows.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) panes.addAll(find((JDialog) w, JOptionPane.class));
			return !panes.isEmpty();
		});
		return panes.get(0);
	}

	static void pressOk(JOptionPane pane) throws Exception {
		edt(() -> { for (JButton b : find(pane, JButton.class)) if (b.getText().equals("OK")) b.doClick(); return null; });
	}

	void resize(String side) throws Exception {
		menu("Resize grid");
		JOptionPane p = pane();
		// The side is entered as text, so input such as "five" reaches the program's own
		// validation.
		edt(() -> { find(p, JTextField.class).get(0).setText(side); return null; });
		pressOk(p);
		edt(() -> null);
	}

	void choose(File f) throws Exception {
		waitFor(() -> gui.fileChooser.isShowing());
		// approveSelection closes the chooser as its approve button would. The empty task then
		// waits for the menu action behind the chooser to finish its file work.
		edt(() -> { gui.fileChooser.setSelectedFile(f); gui.fileChooser.approveSelection(); return null; });
		edt(() -> null);
	}

	void key(int code, char ch) throws Exception {
		edt(() -> {
			KeyEvent e = new KeyEvent(gui.gridgui, KeyEvent.KEY_PRESSED, 0, 0, code, ch);
			// The event goes straight to the grid view's key listeners, bypassing focus and the
			// system event queue, so the window does not need keyboard focus.
			for (KeyListener l : gui.gridgui.getKeyListeners()) l.keyPressed(e);
			return null;
		});
	}

	void type(String s) throws Exception {
		// Each character is sent together with its key code; for example 'A' and 'a' both map to
		// VK_A.
		for (char ch : s.toCharArray()) key(KeyEvent.getExtendedKeyCodeForChar(ch), ch);
	}

	static void click(Component c, int x, int y) throws Exception {
		edt(() -> {
			MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false);
			for (MouseListener l : c.getMouseListeners()) l.mouseClicked(e);
			return null;
		});
	}

	void clickSquare(int row, int col) throws Exception {
		int px = gui.gridgui.getSquarePx();
		// Aims 2 pixels inside the square's top-left corner, so square (2, 3) is clicked at
		// (3*px+2, 2*px+2).
		click(gui.gridgui, col * px + 2, row * px + 2);
	}

	String row(int r) {
		String s = "";
		// Built with getChar, so an empty square reads as a space and a black square as '#' in the
		// expected strings.
		for (int c = 0; c < gui.grid.getDim(); c++) s += gui.grid.getChar(r, c);
		return s;
	}

	JTable clueTable() {
		return find(gui.clueView, JTable.class).get(0);
	}

	// --- one test a job ---

	@Test public void startShowsTheWindow() throws Exception {
		assertEquals("Untitled - " + MainInterface.PROGRAM_NAME, gui.getTitle());
		assertEquals(15, gui.grid.getDim());
		// In an open 15-square grid every top-row square starts a down word and is numbered 1 to
		// 15. Number 16 then goes to the start of row 1.
		assertEquals(Integer.valueOf(15), gui.grid.clueNumbers[0][14]);
		assertEquals(Integer.valueOf(16), gui.grid.clueNumbers[1][0]);
		JTabbedPane tabs = find(gui.getContentPane(), JTabbedPane.class).get(0);
		assertEquals("Fill", tabs.getTitleAt(0));
		assertEquals("Clues", tabs.getTitleAt(1));
		assertTrue(gui.puzzleInfoPanel.isShowing());
		// 30 words are the 15 across and 15 down words of the open grid.
		assertEquals("<html>Words: 30/78<br/>Blocks: 0/42</html>", gui.statistics.getText());
		assertNotNull(gui.fillIndicator.getIcon());
	}

	@Test public void typingFillsAndMovesAlongTheWord() throws Exception {
		clickSquare(2, 3);
		type("Abc");
		assertEquals("   abc         ", row(2));
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED); // turns to down without moving
		// "Abc" typed from (2,3) fills columns 3 to 5 in lower case and leaves the cursor at
		// column 6. DOWN then only turns the slot.
		assertEquals(new Coords(2, 6, false), gui.gridgui.getSelectedSlot());
		key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED); // turns back
		key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED); // moves
		key(KeyEvent.VK_BACK_SPACE, '\b'); // clears c, steps back
		key(KeyEvent.VK_DELETE, (char) 127); // clears b, steps on
		assertEquals("   a           ", row(2));
		// The first LEFT turns back to across and the second moves to column 5. Backspace clears
		// 'c' and steps to 4, then Delete clears 'b' and steps back on to 5.
		assertEquals(new Coords(2, 5, true), gui.gridgui.getSelectedSlot());
		clickSquare(2, 3);
		type(" ");
		assertEquals("               ", row(2));
		// A space clears the square like a letter would and steps on, from column 3 to 4.
		assertEquals(new Coords(2, 4, true), gui.gridgui.getSelectedSlot());
		click(gui.gridgui, 30 * gui.gridgui.getSquarePx(), 5); // beside the grid: the nearest square
		// A point 30 squares across in row 0 is clamped to the last column.
		assertEquals(new Coords(0, 14, true), gui.gridgui.getSelectedSlot());
	}

	@Test public void toggleMirrorsTheBlackSquare() throws Exception {
		clickSquare(2, 3);
		menu("Toggle black/white (backquote)");
		assertTrue(gui.grid.isBlack(2, 3));
		// (12,11) mirrors (2,3) through the centre of the 15 grid: 14-2 = 12 and 14-3 = 11.
		assertTrue(gui.grid.isBlack(12, 11));
		// Each black square splits both its across and its down word, so two blacks raise the
		// count from 30 to 34.
		assertEquals("<html>Words: 34/78<br/>Blocks: 2/42</html>", gui.statistics.getText());
		// The numbers run 1 to 15 on row 0, 16 at (1,0) and 17 at (2,0), so the across word
		// starting after the black at (2,3) gets 18.
		assertEquals(Integer.valueOf(18), gui.grid.clueNumbers[2][4]);
		assertEquals(34, gui.clueList.size());
	}

	@Test public void resizeRecentresOrRefuses() throws Exception {
		clickSquare(7, 7);
		type("q");
		resize("5");
		assertEquals(5, gui.grid.getDim());
		// Shrinking 15 to 5 recentres the grid by (15-5)/2 = 5, so the 'q' at (7,7) moves to
		// (2,2).
		assertEquals('q', gui.grid.getChar(2, 2));
		// Ten rows are the 5 across and 5 down words of the open five-square grid.
		assertEquals(10, clueTable().getRowCount());
		for (String bad : new String[] {"4", "103", "five"}) {
			resize(bad);
			JOptionPane p = pane();
			assertEquals("Invalid dimension", p.getMessage());
			pressOk(p);
		}
		// Each refused size shows the same message and keeps the five-square grid.
		assertEquals(5, gui.grid.getDim());
	}

	@Test public void undoGoesBackFifteenStepsAndRedoForward() throws Exception {
		type("abcdefghijklmno");
		clickSquare(1, 0);
		type("pqrst");
		for (int k = 0; k < 20; k++) menu("Undo");
		// Twenty letters are followed by twenty Undos, but only 15 steps are kept, so the first
		// five letters remain.
		assertEquals("abcde          ", row(0));
		menu("Redo");
		assertEquals("abcdef         ", row(0));
		// The grid view must hold the redone grid, not only the window.
		assertEquals("abcdef         ", gui.gridgui.grid.getWord(0, 0, true));
	}

	@Test public void newClearsGridHintsAndTitle() throws Exception {
		resize("21");
		clickSquare(20, 0);
		type("x");
		edt(() -> { clueTable().setValueAt("a hint", 0, 3); return null; });
		menu("New");
		assertEquals(0, gui.gridgui.row);
		// New resets the side to 15 and the cursor row to 0, even after the grid was resized to
		// 21.
		assertEquals(15, gui.grid.getDim());
		assertEquals("               ", row(0));
		assertEquals("", gui.clueList.getHint(0));
		assertEquals("Untitled - " + MainInterface.PROGRAM_NAME, gui.getTitle());
	}

	@Test public void fillIndicatorFollowsEachEdit() throws Exception {
		assertEquals("Fill not found", gui.fillIndicator.getText());
		// The opening 15-square grid has no fill found, shown in red.
		assertSame(gui.redLED, gui.fillIndicator.getIcon());
		resize("5");
		type("c");
		assertEquals("Searching for fill...", edt(() -> gui.fillIndicator.getText()));
		waitFor(() -> gui.fillIndicator.getText().equals("Fill possible"));
		assertSame(gui.greenLED, gui.fillIndicator.getIcon());
	}

	@Test public void fillTabListsCheckedOptionsAndClickWrites() throws Exception {
		resize("5");
		type("ca");
		waitFor(() -> gui.options.size() > 0 && gui.options.get(0).isFillable());
		ArrayList<FillOption> options = edt(() -> gui.options);
		for (int k = 0; k < options.size(); k++) {
			assertTrue(options.get(k).getWord().startsWith("ca"));
			if (k > 0 && options.get(k).isFillable() == options.get(k - 1).isFillable())
				assertTrue(options.get(k).getWordScore() <= options.get(k - 1).getWordScore());
		}
		JTable table = find(gui.fillView, JTable.class).get(0);
		String word = edt(() -> gui.options.get(1).getWord());
		// The click lands 2 pixels into row 1 and goes through the table's mouse listener. It must
		// write the word as the grid's row 0 and as clue 0's answer, and one Undo must bring back
		// "ca   ".
		click(table, 5, table.getCellRect(1, 0, true).y + 2);
		assertEquals(word, row(0));
		assertEquals(word, gui.clueList.getAnswer(0));
		menu("Undo");
		assertEquals("ca   ", row(0));
	}

	@Test public void suggestNextSlotPicksTheFewestMatches() throws Exception {
		resize("5");
		clickSquare(4, 4);
		type("q");
		menu("Suggest next slot");
		// With 'q' typed at the bottom-right corner, the down slot of column 4 ends in 'q' and is
		// expected to have the fewest matches.
		assertEquals(new Coords(0, 4, false), gui.gridgui.getSelectedSlot());
	}

	@Test public void autoFillFillsWithWordsOrLeavesTheGrid() throws Exception {
		menu("Auto Fill");
		// Auto Fill on the open 15-square grid finds nothing and leaves the grid unchanged.
		assertEquals("               ", row(0));
		resize("5");
		menu("Toggle black/white (backquote)");
		clickSquare(0, 4);
		menu("Toggle black/white (backquote)");
		menu("Auto Fill");
		assertTrue(gui.grid.isFilled());
		// Every word placed must score above 0, so each one comes from the dictionary.
		for (String w : gui.grid.getWords()) assertTrue(w, gui.dict.getWordScore(w) > 0);
		// here a dead end goes back more than one placed word
		menu("New");
		resize("5");
		clickSquare(0, 3);
		menu("Toggle black/white (backquote)");
		clickSquare(0, 4);
		menu("Toggle black/white (backquote)");
		menu("Auto Fill");
		assertTrue(gui.grid.isFilled());
	}

	@Test public void cluesKeepTheirHintsWhileTheGridChanges() throws Exception {
		JTable table = clueTable();
		assertEquals(1, table.getValueAt(1, 0));
		assertEquals("Down", table.getValueAt(1, 1));
		clickSquare(0, 2);
		type("ab");
		// The answer column shows blanks as spaces and letters in upper case.
		assertEquals("  AB           ", table.getValueAt(0, 2));
		edt(() -> { table.setValueAt("third down", 3, 3); return null; });
		clickSquare(5, 5);
		type("z");
		menu("Toggle black/white (backquote)");
		// Rows run by number, with across before down, so row 3 is 3 Down. Its hint must stay with
		// it after the toggle at (5,5) changes the grid.
		assertEquals("third down", gui.clueList.getHint(3));
		assertEquals(3, gui.clueList.getNumber(3));
		assertEquals("Down", gui.clueList.getDirection(3));
	}

	@Test public void saveAsAndOpenBringTheGridBack() throws Exception {
		resize("5");
		menu("Toggle black/white (backquote)");
		clickSquare(0, 4);
		menu("Toggle black/white (backquote)");
		clickSquare(0, 1);
		type("sac");
		edt(() -> { gui.clueList.setHint(1, true, "Small bag"); gui.clueList.setHint(2, false, "Second down"); return null; });
		File f = tmp.newFile("bag.ipuz");
		menu("Save As...");
		choose(f);
		assertEquals("bag.ipuz - " + MainInterface.PROGRAM_NAME, gui.getTitle());
		JSONObject json = new JSONObject(Files.readString(f.toPath()));
		assertEquals("http://ipuz.org/v2", json.get("version"));
		// The puzzle row gives clue numbers, and the solution row gives upper-case letters with
		// "#" for black squares.
		assertEquals("[\"#\",1,2,3,\"#\"]", json.getJSONArray("puzzle").get(0).toString());
		assertEquals("[\"#\",\"S\",\"A\",\"C\",\"#\"]", json.getJSONArray("solution").get(0).toString());
		// An empty white square is saved as JSON null.
		assertTrue(json.getJSONArray("solution").getJSONArray(1).isNull(0));
		assertEquals("[1,\"Small bag\"]", json.getJSONObject("clues").getJSONArray("Across").get(0).toString());

		menu("New");
		clickSquare(10, 10);
		type("x");
		menu("Open");
		choose(f);
		assertEquals(5, gui.grid.getDim());
		assertEquals(0, gui.gridgui.row);
		assertEquals("#sac#", row(0));
		assertEquals("Small bag", gui.clueList.getHint(0));
		assertEquals("Second down", gui.clueList.getHint(2));
		assertEquals("bag.ipuz - " + MainInterface.PROGRAM_NAME, gui.getTitle());
		menu("Undo");
		// Undo straight after Open must not bring back the grid from before the file was opened.
		assertEquals("#sac#", row(0));

		clickSquare(1, 0);
		type("x");
		menu("Save");
		// Save writes to the current file without a chooser, with letters in upper case.
		assertTrue(Files.readString(f.toPath()).contains("\"X\""));
	}

	@Test public void cluesExportAsText() throws Exception {
		resize("3");
		type("cat");
		edt(() -> { gui.clueList.setHint(0, "Pet"); return null; });
		File answers = tmp.newFile("a.txt"), only = tmp.newFile("b.txt");
		menu("Clues and answers (.txt)");
		choose(answers);
		menu("Clues only (.txt)");
		choose(only);
		String lines = Files.readString(answers.toPath());
		// The clues-and-answers form pads each hint to 80 characters, "Pet" plus 77 spaces, then
		// adds a tab and the answer.
		assertTrue(lines.startsWith("ACROSS\n1  Pet" + " ".repeat(77) + "\tCAT\n4  "));
		// 1 Down has an empty hint, padded to 80 spaces, and its answer shows the two blank
		// squares as spaces: "C  ".
		assertTrue(lines.contains("\n\nDOWN\n1  " + " ".repeat(80) + "\tC  \n"));
		// The clues-only form has no padding and no answers: each line is the number, two spaces
		// and the hint.
		assertEquals("ACROSS\n1  Pet\n4  \n5  \n\nDOWN\n1  \n2  \n3  \n", Files.readString(only.toPath()));
	}

	@Test public void gridExportsAsPng() throws Exception {
		type("w");
		File filled = tmp.newFile("f.png"), empty = tmp.newFile("e.png");
		menu("Filled grid (.png)");
		choose(filled);
		menu("Empty grid (.png)");
		choose(empty);
		// The image is 15 squares of the view's square size wide.
		assertEquals(15 * gui.gridgui.getSquarePx(), ImageIO.read(filled).getWidth());
		int dark = 0;
		for (int x = 6; x < 30; x++) for (int y = 14; y < 34; y++)
			dark += (ImageIO.read(filled).getRGB(x, y) & 0xff) < 128 ? 1 : 0;
		assertTrue(dark > 10);
		for (int x = 6; x < 30; x++) for (int y = 14; y < 34; y++)
			assertEquals(0xffffffff, ImageIO.read(empty).getRGB(x, y));
	}

	@Test public void gridSavesLoadsAndScores() throws Exception {
		Grid g = new Grid(3);
		// Toggling the Grid directly also blackens the mirror square (2,2).
		g.toggle(0, 0);
		for (int k = 0; k < 3; k++) { g.enterChar(1, k, "ape".charAt(k)); g.enterChar(k, 1, "spa".charAt(k)); }
		File f = tmp.newFile("g.txt");
		g.save(f);
		Grid back = new Grid(3);
		back.load(f);
		assertEquals("[s , spa,  e, ape, a ,  a]", back.getWords().toString());
		assertTrue(back.isBlack(2, 2));
		int ape = gui.dict.getWordScore("ape"), spa = gui.dict.getWordScore("spa");
		assertTrue(ape > 0 && spa > 0);
		// The score is ape's plus spa's, so the four part-blank words add nothing.
		assertEquals(ape + spa, back.getFillScore(gui.dict));
	}

	// --- rules the jobs rest on ---

	@Test public void fillCheckReportsOnlyWhenCurrentAndAlwaysEnds() throws Exception {
		GridFiller stale = new GridFiller(new Grid(5), gui, gui.dict);
		stale.stopFlag.stopAutoFill = true;
		stale.run();
		// The stale run happens on the test thread, and the empty task lets its queued report, if
		// any, run before the check.
		edt(() -> null);
		assertEquals("Fill not found", gui.fillIndicator.getText());
		// a search that runs out of stack ends as no fill rather than searching for ever
		edt(() -> { gui.updateFillIndicator(GridFiller.SEARCHING); return null; });
		// The thread asks for a stack of 1 << 16 bytes. Its run must still end with "Fill not
		// found" instead of leaving the indicator at Searching.
		Thread small = new Thread(null, new GridFiller(new Grid(5), gui, gui.dict), "fill check", 1 << 16);
		small.start();
		small.join();
		waitFor(() -> gui.fillIndicator.getText().equals("Fill not found"));
	}

	@Test public void openingABrokenFileKeepsThePuzzle() throws Exception {
		type("q");
		File f = tmp.newFile("broken.ipuz");
		Files.writeString(f.toPath(), "not a puzzle");
		menu("Open");
		choose(f);
		JOptionPane p = pane();
		assertTrue(p.getMessage().toString().startsWith("File error: "));
		pressOk(p);
		assertEquals('q', gui.grid.getChar(0, 0));
		assertEquals("Untitled - " + MainInterface.PROGRAM_NAME, gui.getTitle());
		// A failed open leaves the grid, the title and the current file as they were.
		assertNull(gui.currentFile);
	}

}
