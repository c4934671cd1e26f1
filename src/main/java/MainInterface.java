import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Main GUI class. Runs the main window and coordinates the other components.
 *
 */
public class MainInterface extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Multiplier for influencing the GUI size. Default is 6.
	 */
	public static int SCALE = 6;

	/**
	 * Number of possible undo levels to record.
	 */
	public static int UNDO_LEVELS = 16;

	/**
	 * Default grid dimension to start with for new puzzles, and the grid
	 * existing at program launch.
	 */
	public static int DEFAULT_DIM = 15;

	/**
	 * Program name, used in the title bar.
	 */
	public static String PROGRAM_NAME = "Jowcha";

	/**
	 * The current grid layout; this data structure contains the black/white
	 * flags that represent the grid.
	 */
	Grid grid;

	/**
	 * The specific GUI panel used to show the grid.
	 */
	GridPanel gridgui;

	/**
	 * The list of clues. Corresponds with the grid layout, as well as having
	 * extra text for each entry.
	 */
	ClueList clueList;

	/**
	 * The panel that displays the ClueList.
	 */
	ClueView clueView;

	/**
	 * The panel that displays crossword metadata.
	 */
	InfoPanel puzzleInfoPanel;

	/**
	 * A list of FillOptions that are valid possibilities for the currently
	 * selected slot. Shown in the FillView. If the user clicks a FillOption,
	 * the selected word automatically gets filled with the option.
	 */
	ArrayList<FillOption> options;

	/**
	 * The panel that displays the list of options for the current slot.
	 */
	FillView fillView;

	/**
	 * The master Dictionary, mapping words to their scores.
	 */
	Dictionary dict;

	/**
	 * The GUI font. Not a real GUI element, but passed around to the various
	 * components.
	 */
	Font guiFont;

	/**
	 * Text panel that displays the number of words/blocks in the grid.
	 */
	JLabel statistics;

	/**
	 * Text panel that displays whether the grid is complete or not. Shows the
	 * fillIndicator LEDs.
	 */
	JLabel fillIndicator;

	/**
	 * The dialog window for opening/saving files.
	 */
	JFileChooser fileChooser;

	/**
	 * File filter for ipuz files. Used by the file chooser.
	 */
	FileNameExtensionFilter ipuzFilter;

	/**
	 * File filter for png files. Used by the file chooser.
	 */
	FileNameExtensionFilter pngFilter;

	/**
	 * File filter for text files. Used by the file chooser.
	 */
	FileNameExtensionFilter txtFilter;

	/**
	 * The file that the current grid/cluelist is associated with. This is the
	 * file opened by the user and/or the file most recently saved to. May be
	 * null if the current puzzle hasn't been saved.
	 */
	File currentFile;

	/**
	 * A background thread for checking the fill possibility of the current
	 * GridLayout.
	 */
	GridFiller backgroundFillChecker;


	/**
	 * A background thread for filling in the FillViews options list for the
	 * currently selected cell in the GridLayout.
	 */
	OptionsChecker backgroundOptionsChecker;

	ImageIcon redLED;

	ImageIcon yellowLED;

	ImageIcon greenLED;

	/**
	 * A history of actions the user has taken upon the grid.
	 * Allows for the possibility of Undo/Redo.
	 */
	private GridHistory gridHistory;

	/**
	 * Class for the Undo/Redo history tracking of the grid.
	 *
	 */
	private class GridHistory {

		/**
		 * Array of previous or future grids. Size is based on the global static
		 * UNDO_LEVELS. History is a cyclic array; once the maximum grid space is
		 * reached, the oldest grids get deleted.
		 */
		Grid[] history = new Grid[UNDO_LEVELS];

		/**
		 * The index of the oldest saved grid.
		 */
		int oldestIndex;

		/**
		 * The current grid pointer. Can be bumped forwards and backwards through
		 * the cyclic history.
		 */
		int currentIndex;

		/**
		 * Slot 0 holds a copy of the starting grid, and both indices point at it, so neither undo
		 * nor redo is possible yet.
		 */
		public GridHistory(Grid initialGrid) {
			history[0] = new Grid(initialGrid);
			oldestIndex = 0;
			currentIndex = 0;
		}

		/**
		 * Push a new grid onto the queue. This enables the possibility of undo
		 * (back to the previous grid) and disables redo (since it makes no
		 * sense to redo a future that empty).
		 * 
		 * @param g new Grid, whose history will reflect this latest change
		 */
		public void push(Grid g) { //save the current grid
			// currentIndex is not wrapped here, so it can exceed UNDO_LEVELS; every array access
			// reduces it modulo UNDO_LEVELS.
			currentIndex ++;
			// A copy is stored, so later edits to the live grid don't change the saved state.
			history[currentIndex % UNDO_LEVELS] = new Grid(g);
			// The new grid has overwritten the oldest slot, so oldest moves up one. With 16
			// levels, pushes 1 to 15 fill slots 1 to 15, and push 16 overwrites slot 0, making
			// slot 1 the oldest. At most 16 grids are kept, which allows 15 undos.
			if (currentIndex % UNDO_LEVELS == oldestIndex % UNDO_LEVELS) {
				oldestIndex = (oldestIndex+1) % UNDO_LEVELS;
			}
			// Clears every slot after the current one, up to the oldest, which discards any redo
			// states. When the buffer is full, current+1 already equals oldest and nothing is
			// cleared.
			for (int k=currentIndex+1; k % UNDO_LEVELS != oldestIndex % UNDO_LEVELS; k++) {
				history[k % UNDO_LEVELS] = null;
			}
		}

		/**
		 * Returns whether it's possible to undo back to the previous grid
		 * version.
		 * 
		 * @return true if an undo is possible
		 */
		public boolean canUndo() {
			// Undo stops at the oldest saved grid, because anything before it has been
			// overwritten.
			if (currentIndex % UNDO_LEVELS != oldestIndex % UNDO_LEVELS) {
				return true;
			}
			return false;
		}

		/**
		 * Returns whether it's possible to redo the grid to its next version.
		 * When the user is at the latest grid version, redo objects are still
		 * there if the user has performed one or more undo commands. Redo is
		 * cleared whenever a fresh change is made, so the history reflects a
		 * single line of change.
		 * 
		 * @return true if a redo is possible
		 */
		public boolean canRedo() {
			// The next slot counts as a redo only if it isn't the oldest slot (that would wrap
			// into the past) and push hasn't nulled it.
			if ((currentIndex+1) % UNDO_LEVELS != oldestIndex % UNDO_LEVELS &&
					history[(currentIndex+1) % UNDO_LEVELS] != null) {
				return true;
			}
			return false;
		}

		/**
		 * Undoes the last action on the grid. Decrements the current grid
		 * pointer.
		 * 
		 * @return the Grid at the new current location
		 */
		public Grid undo() {
			if (!canUndo()) {
				return null;
			}
			// Adding UNDO_LEVELS before the modulo steps back from 0 to 15 rather than to -1.
			currentIndex = (currentIndex - 1 + UNDO_LEVELS) % UNDO_LEVELS;
			// Returns a copy, so edits to the returned grid leave the history entry intact.
			return new Grid(history[currentIndex]);
		}

		/**
		 * Redoes the last undone action on the grid. Increments the current
		 * grid pointer.
		 * 
		 * @return the Grid at the new current location
		 */
		public Grid redo() {
			if (!canRedo()) {
				return null;
			}
			// Increments first, then reads the slot after the previous current one.
			return new Grid(history[++currentIndex % UNDO_LEVELS]);
		}
	}

	/**
	 * Tells the GridHistory to back up the current grid. Call this
	 * when the grid has been modified and there's a desire to be
	 * able to undo that action.
	 */
	public void saveState() {
		// Stores a copy of the current grid as the newest state and drops any redo states.
		gridHistory.push(grid);
	}

	/**
	 * Loads an Icon from the same directory as this class.
	 * 
	 * @param filename the name of the image file
	 * @param description image description
	 * @return the loaded image
	 */
	private ImageIcon makeIcon(String filename, String description) {
		// The name is resolved relative to this class's location; a missing file gives null.
		URL url = getClass().getResource(filename);
		if (url==null) {
			// Null means the label shows no icon for that state.
			return null;
		} else {
			return new ImageIcon(url, description);
		}
	}

	/**
	 * Sets a new search string, with which to find word possibilities.
	 * Regenerates the list of valid options for the current selected
	 * slot, by searching the dictionary for patterns including the
	 * provided filter.
	 * 
	 * @param query Regex query supplied by the GridPanel
	 */
	public void updatePoss(String query) {
		// The new options must be in place before checkOptions below, which hands this list to the
		// background checker.
		options = dict.lookup(query);
		fillView.setFillOptions(options);
		fillView.revalidate();
		fillView.repaint();
		fillView.repaintTable();
		checkOptions();
	}

	/**
	 * Tells the PuzzleStatistics GUI element to update its values,
	 * including the number of blocks, and number of words in the grid.
	 * 
	 */
	public void updateStatistics() {
		int numBlocks = grid.countBlocks();
		int numWords = grid.countWords();
		// The /78 and /42 totals are fixed text and don't change with the grid size.
		statistics.setText(String.format("<html>Words: %d/78<br/>Blocks: %d/42</html>",numWords,numBlocks));
	}

	/**
	 * Updates the Fill Indicator LEDs.
	 * 
	 * @param possibility
	 * 		Fill possibility status code:
	 * 		GridFiller.FOUND:		fill found (green LED)
	 * 		GridFiller.SEARCHING:	searching in progress (yellow LED)
	 * 		anything else:			fill not found (red LED, default)
	 */
	public void updateFillIndicator(int possibility)
	{
		// Red is the default, so any code other than FOUND or SEARCHING shows "Fill not found".
		String text = "Fill not found";
		ImageIcon icon = redLED;
		if (possibility == GridFiller.FOUND) {
			text = "Fill possible";
			icon = greenLED;
		}
		else if (possibility == GridFiller.SEARCHING) {
			text = "Searching for fill...";
			icon = yellowLED;
		}
		fillIndicator.setText(text);
		fillIndicator.setIcon(icon);
	}

	/**
	 * Starts up the GridFiller background thread, the code
	 * which tries to populate the grid with fill.
	 */
	public void checkFill()
	{
		// Shows yellow straight away, before the background search reports a result.
		updateFillIndicator(GridFiller.SEARCHING);
		
		//interrupt any other threads
		if (backgroundFillChecker != null)
			backgroundFillChecker.stopFlag.stopAutoFill = true;
		
		// The old checker is only flagged to stop, not waited for, so it may briefly run alongside
		// this new one.
		backgroundFillChecker = new GridFiller(grid, this, dict);
		Thread bgThread = new Thread(backgroundFillChecker);
		bgThread.start();
	}

	/**
	 * Starts the OptionsChecker background thread, the code
	 * which tries pick LEGAL fill options for the currently
	 * selected slot.
	 */
	public void checkOptions()
	{
		//interrupt any other threads
		if (backgroundOptionsChecker != null)
			backgroundOptionsChecker.stopFlag.stopAutoFill = true;
		
		// Uses the selected slot and the options list as they are now, so call this after options
		// has been replaced.
		Coords slot = gridgui.getSelectedSlot();
		backgroundOptionsChecker = new OptionsChecker(grid, slot, options, dict, fillView);
		Thread bgOptThread = new Thread(backgroundOptionsChecker);
		bgOptThread.start();
	}

	/**
	 * Update the clue list based on the grid. Clues are auto-generated by
	 * default, but are later editable by the user.
	 */
	public void updateClues() {
		clueList.update(grid);
		clueView.revalidate();
		clueView.repaint();
	}

	/**
	 * Sets the window title. If a file is currently associated with the clue
	 * list, it gets appended to the title bar.
	 */
	private void updateTitle() {
		// With no associated file the title reads "Untitled - Jowcha"; with one it reads e.g.
		// "puzzle.ipuz - Jowcha".
		String filename = "Untitled";
		if (currentFile != null)
			filename = currentFile.getName();
		setTitle(String.format("%s - %s",filename,PROGRAM_NAME));
	}

	/**
	 * Constructor for the main interface. Launches the window, the grid, clue
	 * list, fill view, and information panels; as well as setting up the
	 * menus and fonts.
	 */
	public MainInterface() {
		super();

		// currentFile is still null here, so the title starts as "Untitled".
		updateTitle();

		setLocation(100, 100);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// With SCALE 6 the font size is 18.
		guiFont = new Font("Arial", Font.PLAIN, 3 * SCALE);

		dict = new Dictionary("standard");
		dict.addWordList("scored_wordlist.txt");
		grid = new Grid(DEFAULT_DIM);
		gridgui = new GridPanel(grid, this);
		clueList = new ClueList(grid);
		clueView = new ClueView(clueList);
		puzzleInfoPanel = new InfoPanel();

		fileChooser = new JFileChooser();
		ipuzFilter = new FileNameExtensionFilter("ipuz", "ipuz");
		pngFilter = new FileNameExtensionFilter("png", "png");
		txtFilter = new FileNameExtensionFilter("txt", "txt");
		fileChooser.setFileFilter(ipuzFilter);
		currentFile = null;

		// Built after the grid, so the first history entry is the starting grid.
		gridHistory = new GridHistory(grid);

		options = new ArrayList<FillOption>();
		fillView = new FillView(options);
		fillView.setFont(guiFont);

		JTabbedPane rightPane = new JTabbedPane();
		rightPane.addTab("Fill", fillView);
		rightPane.addTab("Clues", clueView);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, gridgui,
				rightPane);
		add(split, BorderLayout.CENTER);
		add(puzzleInfoPanel, BorderLayout.PAGE_START);

		// key stroke shortcuts
		int ctrlKey = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		// getMenuShortcutKeyMaskEx gives Command on macOS and Ctrl elsewhere.
		KeyStroke ctrlZ = KeyStroke.getKeyStroke(KeyEvent.VK_Z, ctrlKey);
		KeyStroke ctrlY = KeyStroke.getKeyStroke(KeyEvent.VK_Y, ctrlKey);
		KeyStroke ctrlN = KeyStroke.getKeyStroke(KeyEvent.VK_N, ctrlKey);
		KeyStroke ctrlS = KeyStroke.getKeyStroke(KeyEvent.VK_S, ctrlKey);
		KeyStroke ctrlO = KeyStroke.getKeyStroke(KeyEvent.VK_O, ctrlKey);
		KeyStroke ctrlF = KeyStroke.getKeyStroke(KeyEvent.VK_F, ctrlKey);
		KeyStroke ctrlU = KeyStroke.getKeyStroke(KeyEvent.VK_U, ctrlKey);
		KeyStroke ctrlR = KeyStroke.getKeyStroke(KeyEvent.VK_R, ctrlKey);
		// A typed-character stroke with no modifier, so the plain backquote key toggles a cell.
		KeyStroke backtick = KeyStroke.getKeyStroke('`');

		JMenuBar menubar = new JMenuBar();

		JMenu filemenu = new JMenu("File");
		menubar.add(filemenu);
		filemenu.setMnemonic('f');

		JMenu editmenu = new JMenu("Edit");
		menubar.add(editmenu);
		editmenu.setMnemonic('e');

		JMenu fillmenu = new JMenu("Fill");
		menubar.add(fillmenu);
		// Uses 'i' because 'f' is already the File mnemonic.
		fillmenu.setMnemonic('i');

		JMenu helpmenu = new JMenu("Help");
		menubar.add(helpmenu);
		helpmenu.setMnemonic('h');

		JMenuItem newitem = new JMenuItem("New");
		filemenu.add(newitem);
		newitem.setAccelerator(ctrlN);

		JMenuItem openitem = new JMenuItem("Open");
		filemenu.add(openitem);
		openitem.setAccelerator(ctrlO);

		JMenuItem saveitem = new JMenuItem("Save");
		filemenu.add(saveitem);
		saveitem.setAccelerator(ctrlS);
		
		JMenuItem saveasitem = new JMenuItem("Save As...");
		filemenu.add(saveasitem);

		JMenu exportMenu = new JMenu("Export");
		filemenu.add(exportMenu);

		JMenuItem exportClues = new JMenuItem("Clues and answers (.txt)");
		exportMenu.add(exportClues);

		JMenuItem exportCluesOnly = new JMenuItem("Clues only (.txt)");
		exportMenu.add(exportCluesOnly);

		JMenuItem exportFilledGrid = new JMenuItem("Filled grid (.png)");
		exportMenu.add(exportFilledGrid);

		JMenuItem exportEmptyGrid = new JMenuItem("Empty grid (.png)");
		exportMenu.add(exportEmptyGrid);

		JMenuItem undoItem = new JMenuItem("Undo");
		undoItem.setAccelerator(ctrlZ);

		JMenuItem redoItem = new JMenuItem("Redo");
		redoItem.setAccelerator(ctrlY);

		JMenuItem resizeGridItem = new JMenuItem("Resize grid");
		resizeGridItem.setAccelerator(ctrlR);

		JMenuItem toggleBlackItem = new JMenuItem("Toggle black/white (backquote)");
		toggleBlackItem.setAccelerator(backtick);

		JMenuItem nextSlotItem = new JMenuItem("Suggest next slot");
		nextSlotItem.setAccelerator(ctrlU);

		JMenuItem autoFillItem = new JMenuItem("Auto Fill");
		autoFillItem.setAccelerator(ctrlF);

		editmenu.add(undoItem);
		undoItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (gridHistory.canUndo()) {
					// The panel's grid field is reassigned too, so it draws the restored copy and
					// not the replaced one.
					grid = gridHistory.undo();
					gridgui.grid = grid;
					gridgui.repaint();
					updateStatistics();
					updateClues();
					checkFill();
				}
			}

		});

		editmenu.add(redoItem);
		redoItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (gridHistory.canRedo()) {
					grid = gridHistory.redo();
					gridgui.grid = grid;
					gridgui.repaint();
					updateStatistics();
					updateClues();
					// Restarts the fill check against the redone grid.
					checkFill();
				}
			}

		});

		editmenu.add(resizeGridItem);
		resizeGridItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				String input = JOptionPane
						.showInputDialog("New side length (must be odd):");
				Integer newDim = null;
				try {
					newDim = Integer.parseInt(input);
				} catch (NumberFormatException ex) {
					// no number given; reported below as an invalid dimension
				}
				boolean success = false;
				if (newDim != null) {
					success = grid.setDim(newDim);
					// Moves the cursor to 0,0, a cell every grid size has.
					gridgui.setCursor(0, 0);
					gridgui.repaint();
					gridHistory.push(grid);
					updateStatistics();
					updateClues();
					checkFill();
				}
				if (!success) { 
					JOptionPane.showMessageDialog(gridgui,
							"Invalid dimension");}
					
			}
		});

		editmenu.add(toggleBlackItem);
		ActionListener toggleAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gridgui.toggle();
			}
		};
		toggleBlackItem.addActionListener(toggleAction);

		fillmenu.add(nextSlotItem);
		nextSlotItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Coords next = grid.getNextToFill(dict);
				gridgui.setActiveWord(next);
			}
		});

		fillmenu.add(autoFillItem);
		autoFillItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A null result means no fill was found; the grid and history stay as they were.
				Grid result = grid.autoFill(dict);

				if (result != null) {
					grid = result;
					gridgui.grid = grid;
					updateClues();
					gridHistory.push(grid);
					gridgui.repaint();
				}
			}
		});

		// Shared dialog handling: each subclass sets its own extension filter on the single shared
		// file chooser before showing it.
		abstract class FileListener implements ActionListener {
			FileNameExtensionFilter filter;

			public FileListener(FileNameExtensionFilter filter) {
				this.filter = filter;
			}

			public File getSaveFile() {
				File selectedFile;
				fileChooser.setFileFilter(filter);
				// Returns null when the dialog is cancelled or closed.
				if (fileChooser.showSaveDialog(menubar) == JFileChooser.APPROVE_OPTION) {
					selectedFile = fileChooser.getSelectedFile();
					// Adds the extension only when this filter is still selected and the name
					// lacks it. "puzzle" becomes "puzzle.ipuz"; if the user picked another filter,
					// the name is kept as typed.
					if (fileChooser.getFileFilter() == filter
							&& !filter.accept(selectedFile)) {
						String newName = String.format("%s.%s",
								selectedFile.getAbsolutePath(),
								filter.getExtensions()[0]);
						selectedFile = new File(newName);
					}
				} else {
					return null;
				}
				return selectedFile;
			}
			
			public File getOpenFile() {
				// Set first so the open dialog lists files of this type.
				fileChooser.setFileFilter(filter);
				if (fileChooser.showOpenDialog(menubar) == JFileChooser.APPROVE_OPTION) {
					return fileChooser.getSelectedFile();
				}
				else return null;
			}
		}

		class IPuzFileListener extends FileListener {
			boolean save;
			boolean saveas;
			
			/**
			 * Flag pairs: (false, false) opens, (true, false) saves, (true, true) saves under a
			 * new name.
			 */
			IPuzFileListener(boolean save, boolean saveas) {
				super(ipuzFilter);
				this.save = save;
				this.saveas = saveas;
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Saving with no current file falls back to asking for a name, like Save As.
					if (saveas || (save && currentFile == null)) {
						File selectedFile = getSaveFile();
						if (selectedFile != null) {
							CrosswordFile xf = new CrosswordFile(grid, clueList);
							xf.saveIpuz(selectedFile);
							// The new file is recorded only after saveIpuz returns, so a save that
							// throws leaves the previous file in place.
							currentFile = selectedFile;
							updateTitle();
						}						
					}
					else if (save && currentFile != null) {
						CrosswordFile xf = new CrosswordFile(grid, clueList);
						xf.saveIpuz(currentFile);
						updateTitle();
					}
					else {
						File selectedFile = getOpenFile();
						if (selectedFile != null) {
							CrosswordFile xf = new CrosswordFile(selectedFile);
							grid = xf.getGrid();
							clueList.setAll(xf.getClueList());
							// The panel must get the loaded grid before repaint and the updates
							// that follow read from it.
							gridgui.setGrid(grid);
							gridgui.setCursor(0, 0);
							// Recorded only once the file has loaded, so a failed open leaves the
							// previous file in place.
							currentFile = selectedFile;
							// The opened puzzle starts its own history, so undo can't bring back a
							// grid of the previous one.
							gridHistory = new GridHistory(grid);
							updateTitle();
							gridgui.repaint();
							updateClues();
							updateStatistics();
							checkFill();
						}						
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(gridgui, "File error: " + e1);
				}
			}

		}

		openitem.addActionListener(new IPuzFileListener(false, false));

		saveitem.addActionListener(new IPuzFileListener(true, false));
		
		saveasitem.addActionListener(new IPuzFileListener(true, true));
		
		newitem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The starting grid is DEFAULT_DIM on each side, 15 by default.
				grid = new Grid(DEFAULT_DIM);
				gridgui.setGrid(grid);
				gridgui.setCursor(0, 0);
				gridgui.repaint();
				updateStatistics();
				updateClues();
				// Runs after updateClues, so the regenerated clue list starts without old hints.
				clueList.clearHints();
				checkFill();
				// Pushed after the reset, so an undo returns to the previous puzzle.
				gridHistory.push(grid);
				// Cleared so the next Save asks for a file name instead of overwriting the old
				// puzzle.
				currentFile = null;
				updateTitle();
			}

		});

		class PngFileListener extends FileListener {
			/**
			 * true exports the grid with its letters, false exports it empty.
			 */
			private boolean withFill;

			public PngFileListener(boolean withFill) {
				super(pngFilter);
				this.withFill = withFill;
			}

			@Override
			public void actionPerformed(ActionEvent arg0) {
				File f = getSaveFile();
				try {
					if (f != null)
						gridgui.saveImage(f, withFill);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(gridgui, "File error: " + e);
				}
			}

		}

		exportFilledGrid.addActionListener(new PngFileListener(true));
		exportEmptyGrid.addActionListener(new PngFileListener(false));

		class TxtFileListener extends FileListener {
			/**
			 * true writes answers alongside clues, false writes clues only.
			 */
			boolean withAnswers;

			public TxtFileListener(boolean withAnswers) {
				super(txtFilter);
				this.withAnswers = withAnswers;
			}

			@Override
			public void actionPerformed(ActionEvent arg0) {
				File f = getSaveFile();
				try {
					if (f != null)
						clueList.saveClues(f, withAnswers);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(gridgui, "File error: " + e);
				}
			}

		}

		exportClues.addActionListener(new TxtFileListener(true));
		exportCluesOnly.addActionListener(new TxtFileListener(false));

		setJMenuBar(menubar);

		// The labels and icons must exist before updateStatistics and checkFill below, which write
		// to them.
		statistics = new JLabel("");
		redLED = makeIcon("redLED.png","Red LED");
		yellowLED = makeIcon("yellowLED.png","Yellow LED");
		greenLED = makeIcon("greenLED.png","Green LED");
		fillIndicator = new JLabel("",yellowLED,SwingConstants.LEFT);
		updateStatistics();
		checkFill();

		statistics.setFont(guiFont);
		fillIndicator.setFont(guiFont);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(statistics, BorderLayout.LINE_END);
		bottomPanel.add(fillIndicator, BorderLayout.LINE_START);

		add(bottomPanel, BorderLayout.PAGE_END);

		// Sizes the window to its components' preferred sizes before it is shown.
		this.pack();

		setVisible(true);
	}

	/**
	 * Runs the GUI application. Main user interface loop.
	 * 
	 * @param args command line arguments, ignored
	 */
	public static void main(String[] args) {
		new MainInterface();
	}

}
