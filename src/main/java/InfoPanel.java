/*
 * Lays out a label and a ten-column text field for the title, then the same pair for the author.
 */
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static int FIELD_WIDTH = 10;
	private JTextField title, author;
	
	public InfoPanel(){
		super();
		add(new JLabel("Title"));
		title = new JTextField(FIELD_WIDTH);
		add(title);
		add(new JLabel("Author"));
		author = new JTextField(FIELD_WIDTH);
		add(author);
	}
}
