/*
 * Editable text area for a service icon's name that sizes itself to its text. Each document change
 * calls resize, which measures the text in the current font and derives a row count. That count is
 * capped at the rows needed for 32 'm' characters. resize then sets the minimum, preferred and
 * maximum sizes from it. Mouse, focus and Enter key events are passed to the owning ServiceIcon,
 * which flips its card back to the label and counts focus for highlighting.
 */
package com.oblato.vpm.ui.sipane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Resizable text area based on layout manager
 */
public class SelectableTextArea extends JTextArea implements
    javax.swing.event.DocumentListener
{
    //
    // Data
    //
    private int maxLength     = 64;
    /**
     * Width cap in pixels, handed to ServiceIcon through getMaxWidth; resize uses it, less the
     * border insets, as the wrap width.
     */
    private final int MAX_WIDTH    = 128;
    private final int MAXCHARS     = 32;
    private int maxRows = 0;
    private ServiceIcon parent = null;

    //
    // DocumentListener methods
    //

  /**
  * Handle the removal of text in the document
  */

  public void removeUpdate(DocumentEvent e)
  {
    resize();
  }

  /**
  * Handle the insertion of text into the document
  */

  public void insertUpdate(DocumentEvent e)
  {
    resize();
  }

  /**
  * Handle the change of attributes of text in the document
  */

  public void changedUpdate(DocumentEvent e)
  {
    resize();
  }

  public SelectableTextArea(final String text, final ServiceIcon parent)
  {
    super();
    this.parent = parent;
    this.init();
    this.setText(text);
    this.resize();
  }

  private void init(){
    // Computed once, before the document and text are set, so a later font change does not update
    // it; resize caps its row count at this value.
    this.maxRows = getMaxRows();
    this.setLineWrap(true);
    this.setWrapStyleWord(false);
    // The listener goes on the new document only after setDocument, so resize runs for each later
    // insert or removal, including the setText in the constructor.
    Document filter = new ServiceIconDocument(maxLength);
    this.setDocument(filter);
    filter.addDocumentListener(this);
    setBorder(BorderFactory.createLineBorder(Color.black));

    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.getButton() == e.BUTTON3)
          parent.doPopup(e);
      }
    });
    this.addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent e) {
        // Leaving the field flips the card to the label, which copies this text into it, then
        // lowers the parent's focus count.
        parent.flip(ServiceIconCard.LABEL);
        parent.lostFocus();
      }
      public void focusGained(FocusEvent e) {
        parent.gainedFocus();
      }
    });

	    addKeyListener(new KeyAdapter() {
		    public void keyTyped(final KeyEvent ke) {
				if (ke.getKeyChar() == KeyEvent.VK_ENTER) {
					// matches("") is true only for empty text, so Enter switches back to the label
					// only when a name is present; an empty field stays in edit mode.
					if (!SelectableTextArea.this.getText().matches("")) {
						parent.flip(ServiceIconCard.LABEL);  
					}
				}
		    }
	    });
  }

  public int getMaxWidth(){
   return MAX_WIDTH;
  }

  public int getMaxHeight(){
    return getFontMetrics(getFont()).getHeight() * getMaxRows() +
      getBorder().getBorderInsets(this).bottom +
      getBorder().getBorderInsets(this).top;
  }

  /**
   * Number of rows needed to show MAXCHARS wide characters within MAX_WIDTH
   */
  private int getMaxRows(){
    // Example: an 'm' 10 pixels wide and a bottom inset of 1 give 320 / 126 = 2, plus 1 = 3 rows;
    // integer division drops the remainder, hence the added row.
    return (getFontMetrics(getFont()).charWidth('m') *
      MAXCHARS / (MAX_WIDTH - (getBorder().getBorderInsets(this).bottom * 2)))+1;
  }

  /**
   * Fits the preferred size to the current text, capped at the maximum rows
   */
  private void resize(){
    int width = getFontMetrics(getFont()).stringWidth(getText());
    int mWidth = MAX_WIDTH - getBorder().getBorderInsets(this).bottom -
                getBorder().getBorderInsets(this).top;
    // Example: text 300 pixels wide with insets of 1 gives mWidth = 126 and numRows = 300 / 126 +
    // 1 = 3 before the maxRows cap; empty text gives 1 row.
    int numRows = width / (mWidth)+1;
    if (numRows > maxRows) numRows = maxRows;
    int height = getFontMetrics(getFont()).getHeight() * numRows +
                getBorder().getBorderInsets(this).top +
                getBorder().getBorderInsets(this).bottom;
    width += getBorder().getBorderInsets(this).left +
             getBorder().getBorderInsets(this).right;

    // Width follows the text plus the side insets, but never goes past mWidth; empty text leaves
    // just the inset width, for example 2.
    if (width>mWidth) width = mWidth;

    // Minimum and preferred share the fitted size, while the maximum keeps the full row capacity
    // in height.
    setMaximumSize(new Dimension(width, getMaxHeight()));
    setMinimumSize(new Dimension(width, height));
    setPreferredSize(new Dimension(width, height));
  }
}
