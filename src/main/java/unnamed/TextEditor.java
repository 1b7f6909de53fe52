package unnamed;

import javax.swing.JTextArea;

/**
 * The text area of the license dialogs.
 */
public class TextEditor extends JTextArea
{
}
