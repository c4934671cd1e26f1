/*
 * Draws a square crossword grid and keeps a cursor made of a row, a column and a direction, which
 * the key and mouse listeners drive. Editing methods write through to the grid and, only when the
 * grid accepts the change, step the cursor and ask the main interface to re-check fill, refresh
 * clues and save. Painting fills the panel white, shades the current word and cursor square, then
 * draws outlines, uppercase letters, clue numbers and black squares. The same paint routine
 * renders a PNG export with the highlight turned off.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class GridPanel extends JPanel{
	private static final long serialVersionUID = 1L;

	MainInterface gui;
	Grid grid;
	
	static Font capsFont = new Font("Arial", Font.PLAIN, 4 * MainInterface.SCALE);
	static Font clueNumFont = new Font("Arial", Font.PLAIN, 2 * MainInterface.SCALE);
	static Color cursorLight = new Color(255,255,200);
	static Color cursorMed = new Color(255,200,120);
	static Color cursorDark = new Color(112,91,44);
	/**
	 * Side of one square in grid units; multiplied by MainInterface.SCALE to get pixels.
	 */
	int sqsize = 6;
	static int XPAD = 2 * MainInterface.SCALE, YPAD = -1 * MainInterface.SCALE;
	
	String message = "";
	
	int row = 0, col = 0;
	boolean horiz = true;
	
	public GridPanel(Grid grid, MainInterface gui) {
		super();
		this.grid = grid;
		this.gui = gui;
		addKeyListener(new GridKeys(this));
		addMouseListener(new GridMouse(this));
	}
	
	public void setGrid(Grid g){
		grid = g;
	}
	
	public void setCursor(int r, int c){
		row = r; col = c;
	}
	
	/**
	 * The cursor advances one square along the current direction, so typing a word fills it left
	 * to right or top to bottom.
	 */
	public void enterChar(char ch){
		if (grid.enterChar(row, col, ch)){
			whiteMove(horiz ? 1 : 0, horiz ? 0 : 1);
			gui.checkFill();
			gui.updateClues();
			gui.saveState();
		}
	}
	
	public void setActiveWord(Coords c){
		row = c.r;
		col = c.c;
		horiz = c.dirhoriz;
		repaint();
	}
	
	public Coords getSelectedSlot(){
		return new Coords(row, col, horiz);
	}
	
	/**
	 * Blanks the current square, then steps back against the direction, whereas delete steps
	 * forward.
	 */
	public void backspace(){
		if (grid.enterChar(row, col, ' ')){
			whiteMove(horiz ? -1 : 0, horiz ? 0 : -1);
			gui.checkFill();
			gui.updateClues();
			gui.saveState();
		}
	}
	
	public void delete(){
		if (grid.enterChar(row, col, ' ')){
			whiteMove(horiz ? 1 : 0, horiz ? 0 : 1);
			gui.checkFill();
			gui.updateClues();
			gui.saveState();
		}
	}
	
	/**
	 * The cursor stays put if the target is off the grid or black, but the panel still repaints,
	 * so editing never lands on a black square.
	 */
	public void whiteMove(int dx, int dy){
		int newc = col + dx, newr = row + dy;
		if (grid.onGrid(newr, newc)){
			if (!grid.isBlack(newr, newc)){
				row = newr; col = newc;
			}
		}
		
		repaint();
	}
	
	@Override
	public void move(int dx, int dy){
		// An arrow across the current direction on a white square only flips direction. For
		// example, with horiz true and dy = 1, the cursor turns vertical without moving.
		if (!grid.isBlack(row, col) && ((dy != 0 && horiz) || (dx != 0 && !horiz))){
			horiz = !horiz;
			repaint();
			return;
		}
		col += dx;
		row += dy;
		// After a real move, the direction follows the arrow's axis, and clipping keeps both
		// indices inside the grid.
		horiz = (dy == 0);
		row = grid.clipToDim(row);
		col = grid.clipToDim(col);
		
		repaint();
	}
	
	public void toggle(){
		grid.toggle(row, col);
		repaint();
		gui.updateStatistics();
		gui.checkFill();
		gui.updateClues();
		gui.saveState();
	}
	
	public String currentWord(){
		return grid.getWord(row, col, horiz);
	}
	
	@Override
	public Dimension getPreferredSize(){
		int dim = grid.getDim();
		// Size is dim × sqsize × SCALE on each side. For example, 15 squares at sqsize 6 give 90 ×
		// SCALE pixels.
		return new Dimension(dim * sqsize * MainInterface.SCALE, dim * sqsize * MainInterface.SCALE);
	}
	
	public int getSquarePx(){
		return MainInterface.SCALE * sqsize;
	}
	
	public void saveImage(File f, boolean filled) throws IOException{
		Dimension dim = getPreferredSize();
		BufferedImage im = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_RGB);
		// Highlight and GUI refresh are off, so the image shows no cursor and no side panels are
		// touched. The filled flag chooses whether letters appear.
		paintComponent(im.getGraphics(), false, filled, false);
		ImageIO.write(im, "png", f);
	}
	
	@Override
	public void paintComponent(Graphics g){
		paintComponent(g, true, true, true);
	}
	
	public void paintComponent(Graphics g, boolean withHighlight, boolean withFill, boolean refreshGUI){
		super.paintComponent(g);
		
		// Each normal repaint sends the word under the cursor to the interface.
		if (refreshGUI)
			gui.updatePoss(grid.getWord(row, col, horiz));
		
		int sqpx = MainInterface.SCALE * sqsize;
		
		g.setColor(Color.WHITE);
		int dim = grid.getDim();
		g.fillRect(0, 0, sqsize * dim * MainInterface.SCALE, sqsize * dim * MainInterface.SCALE);
		
		if (withHighlight){
			g.setColor(cursorLight);
			ArrayList<Coords> wordsquares = grid.getWordSquares(row, col, horiz);
			for (Coords c : wordsquares)
				g.fillRect(c.c * sqpx, c.r * sqpx, sqpx, sqpx);
	        // A cursor on a black square keeps this dark colour, because the black fill below
	        // skips that square.
	        g.setColor(grid.isBlack(row, col) ? cursorDark : cursorMed);
	        g.fillRect(col * sqpx, row * sqpx, sqpx, sqpx);
		}
        
        g.setColor(Color.BLACK);
        for (int j = 0; j < dim; j++)
        	for (int k = 0; k < dim; k++){
        		g.drawRect(k * sqpx,  j * sqpx,  sqpx,  sqpx);

        		boolean isBlack = grid.isBlack(j, k);
        		if (!isBlack){
	        		if (withFill){
	        			g.setFont(capsFont);
	        			// The letter baseline sits near the bottom of the square, shifted by XPAD
	        			// and YPAD.
	        			g.drawString(String.valueOf(Character.toUpperCase(grid.getChar(j, k)))
	        				, k * sqpx + XPAD, (j + 1) * sqpx + YPAD);
	        		}
	
	            	g.setFont(clueNumFont);
	        		Integer clueNum = grid.clueNumbers[j][k];
	        		if (clueNum != null)
	        			g.drawString(clueNum.toString(), k * sqpx, j * sqpx + clueNumFont.getSize());
        		}
        		// black squares are filled, except the one under the highlighted cursor
        		if (isBlack && (j != row || k != col || !withHighlight))
					g.fillRect(k*sqpx, j*sqpx, sqpx, sqpx);
        	}
	}
	
}
