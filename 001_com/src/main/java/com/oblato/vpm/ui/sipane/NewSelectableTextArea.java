package com.oblato.vpm.ui.sipane;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Resizable edit box. Resizes itself on the fly depending on the text input and
 * size constraints.
 *
 * @see ServiceIcon, ServiceIconCard, NewSelectableLabel, SelectablePane
 * @see ServiceIconDocument
 */
class NewSelectableTextArea
    extends JTextArea
    implements DocumentListener {

  private int maxLength = 42;
  private final int MAX_WIDTH = 128;
  private final int MAXCHARS = 42;
  private int maxRows = 0;

  /**
   * Constructor
   */
  public NewSelectableTextArea() {
    super();
    // init must run before resize, because resize caps the row count with the maxRows computed
    // there.
    init();
    setText("");
    resize();
  }

  /**
   * Forces a resize.
   * @param e
   */
  public void removeUpdate(DocumentEvent e) {
    resize();
  }

  /**
   *  Forces a resize.
   *
   * @param e
   */
  public void insertUpdate(DocumentEvent e) {
    resize();
  }

  /**
   * Forces a resize.
   *
   * @param e
   */
  public void changedUpdate(DocumentEvent e) {
    resize();
  }

  private void init() {
    maxRows = getMaxRows();
    setLineWrap(true);
    setWrapStyleWord(false);
    Document doc = new ServiceIconDocument(maxLength);
    setDocument(doc);
    // The listener is attached to this document only, so every edit resizes the box. A later
    // setDocument would leave the new document without it.
    doc.addDocumentListener(this);

    setBorder(BorderFactory.createLineBorder(Color.black));
  }

  /**
   * @return The max edit box width.
   */
  public int getMaxWidth() {
    return MAX_WIDTH;
  }

  /**
   * @return The max edit box height.
   */
  public int getMaxHeight() {
    // Recomputes the row limit with the current font, so it can differ from maxRows if the font
    // changed after init.
    return getFontMetrics(getFont()).getHeight() * getMaxRows() +
        getBorder().getBorderInsets(this).bottom +
        getBorder().getBorderInsets(this).top;
  }

  /**
   * Calculates, based on the MAX_WIDTH and MAXCHARS, the maximum number of rows
   * to be displayed.
   * @return The maximum number of rows to be displayed.
   */
  private int getMaxRows() {
    // worst case: MAXCHARS wide characters ('m') spread over the usable width, rounded up

    int rows = getFontMetrics(getFont()).charWidth('m') * MAXCHARS /
        (MAX_WIDTH - getBorder().getBorderInsets(this).bottom * 2) +
        1;

    // Example: charWidth('m') 10 and bottom inset 1 give 10*42/(128-2)+1 = 420/126+1 = 4 rows.
    // Integer division plus one adds a row even when the width divides exactly.
    return rows;
  }

  /**
   * Resizes this component based on the contents of the text field.
   */
  public void resize() {
    int w = getFontMetrics(getFont()).stringWidth(getText());
    int width = MAX_WIDTH - getBorder().getBorderInsets(this).right -
        getBorder().getBorderInsets(this).left;
    // Example: 300 px of text with 1 px side insets gives a width of 126 and 300/126+1 = 3 rows.
    // The result is then capped at maxRows.
    int rows = w / width + 1;
    if (rows > maxRows) {
      rows = maxRows;
    }
    int h = getFontMetrics(getFont()).getHeight() * rows +
        getBorder().getBorderInsets(this).top +
        getBorder().getBorderInsets(this).bottom;
    // The width grows with the text but never beyond the usable width, which is MAX_WIDTH minus
    // the side insets.
    w = w + getBorder().getBorderInsets(this).left +
        getBorder().getBorderInsets(this).right;
    if (w > width) {
      w = width;
    }
    // Only the minimum and preferred sizes follow the text. The maximum always keeps room for the
    // full row limit.
    setMaximumSize(new Dimension(w,
        getMaxHeight()));
    setMinimumSize(new Dimension(w,
        h));
    setPreferredSize(new Dimension(w,
        h));
  }
}
