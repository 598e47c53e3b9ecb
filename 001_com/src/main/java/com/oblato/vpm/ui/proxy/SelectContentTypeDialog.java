/*
 * Lets the user pick one or more entries from the shared content-type list in a modal dialog, and
 * returns their content-type strings. Both constructors run the same sequence: build and wire the
 * components, fill the list from ContentTypes, pack, then show details and set the OK button for
 * the empty starting selection. Each selection change refreshes a details panel, which fills only
 * when exactly one entry is selected, and enables OK only while something is selected. OK, or a
 * double-click on a selected item, copies the selection into selectContTypes before handing off to
 * the base dialog's ok().
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ContentTypes;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SelectContentTypeDialog extends UtilDialog {
  static Logger logger = Logger.getLogger(SelectContentTypeDialog.class);

  /**
   * Replaced with a new list on each OK, so it holds only the last confirmed selection. It stays
   * empty if the user cancels without ever confirming.
   */
  private ArrayList<String> selectContTypes = new ArrayList<String>();

  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res = null;

  private static String title;
  private static String descriptionLbl;
  private static String typeLbl;
  private static String okBtn;
  private static String cancelBtn;
  private static String detailsBorderTitle;

  static {
    try {
      // Defaults go in first, so each string keeps its English text if the bundle cannot be loaded
      // or a lookup throws.
      resourceDefaults();

      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  private static void resourceDefaults() {
    title = "Select Content Type";
    descriptionLbl = "Description:";
    typeLbl = "Content Type:";
    okBtn = "OK";
    cancelBtn = "Cancel";
    detailsBorderTitle = "Details";
  }

  private static void initLocalization() {
    try {
      String s;

      // Each key overrides its default only when the lookup returns non-null.
      if ((s = LocalizeUtils.getResStr(res, "SelectContentTypeDialog.ui.title")) != null) {
        title = s;
      }

      if ((s = LocalizeUtils.getResStr(res, "ui.descriptionLbl")) != null) {
        descriptionLbl = s;
      }

      if ((s = LocalizeUtils.getResStr(res, "SelectContentTypeDialog.ui.typeLbl")) != null) {
        typeLbl = s;
      }

      if ((s = LocalizeUtils.getResStr(res, "SelectContentTypeDialog.ui.okBtn")) != null) {
        okBtn = s;
      }

      if ((s = LocalizeUtils.getResStr(res, "SelectContentTypeDialog.ui.detailsBorderTitle")) != null) {
        detailsBorderTitle = s;
      }

      if ((s = LocalizeUtils.getResStr(res, "SelectContentTypeDialog.ui.cancelBtn")) != null) {
        cancelBtn = s;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * These instance fields are initialized after the static block has run, so they pick up the
   * localized strings.
   */
  private JLabel lblType = new JLabel(typeLbl);
  private JLabel lblDescription = new JLabel(descriptionLbl);
  /**
   * A single space gives the value label a text height when pack() sizes the grid.
   * initializeState() blanks it afterwards.
   */
  private JLabel lblTypeVal = new JLabel(" ");

  private JButton btnOK = new JButton(okBtn);
  private JButton btnCancel = new JButton(cancelBtn);

  private JList lstContentTypes = new JList();

  private JScrollPane scpContentTypes = new JScrollPane();
  private JScrollPane scpDescr = new JScrollPane();
  private JTextArea   txtDescr = new JTextArea();

  //
  // Constructors.
  //

  /**
   * Constructor
   *
   * @param frame Parent frame
   */
  public SelectContentTypeDialog(Frame frame) {
    // Modal dialog owned by a frame. The Dialog-owned constructor below runs the same build
    // sequence.
    super(frame, title, true);

    try {
      jbInit();

      initialize();
      // pack() runs after the list is filled and before initializeState(), so sizing sees the full
      // list and the placeholder label text.
      pack();
      initializeState();

      setResizable(true);
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage());
    }
  }

  /**
   * Constructor
   *
   * @param dialog Parent dialog
   */
  public SelectContentTypeDialog(Dialog dialog) {
    super(dialog, title, true);

    try {
      jbInit();

      initialize();
      pack();
      initializeState();

      setResizable(true);
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage());
    }
  }

  /**
   * Get selected content types.
   */
  public String[] getContTypes() {
    // Returns a new array in list order. For example, selecting the first and third entries gives
    // their two content types. The array is empty before any OK.
    return selectContTypes.toArray(new String[0]);
  }

  private void initialize() {
    setTitle(title);

    DefaultListModel lm = new DefaultListModel();
    // Entries are stored as ContentTypes.Entry objects, so the handlers below cast selected values
    // back to that type. The list displays each entry through its toString().
    ContentTypes.Entry[] e = ContentTypes.instance().getContentTypes();

    for (int i = 0; i < e.length; i++) {
      lm.addElement(e[i]);
    }

    lstContentTypes.setModel(lm);
    // Makes OK the default button, so Enter in the dialog acts on it.
    this.getRootPane().setDefaultButton(btnOK);
  }

  private void initializeState() {
    displayDetails();
    setContentState();
  }

  /**
   * Set state of the dialog controls.
   */
  public void setContentState() {

    // OK is enabled only while at least one entry is selected.
    if (lstContentTypes.getSelectedValuesList().toArray().length == 0) {
      btnOK.setEnabled(false);
    } else {
      btnOK.setEnabled(true);
    }

  }

  private void jbInit() throws Exception {
    // Any set of entries may be selected, but the details panel fills only when exactly one is
    // chosen.
    lstContentTypes.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // txtDescr

    scpDescr.getViewport().add (txtDescr, null);
    // The read-only text area takes the panel background so the description reads as a label. Word
    // wrap keeps long text within the fixed-width area.
    txtDescr.setBackground (UIManager.getColor ("Panel.background"));
    txtDescr.setEditable (false);
    txtDescr.setMargin (new Insets (0, 3, 3, 3));
    txtDescr.setLineWrap (true);
    txtDescr.setWrapStyleWord (true);

    // main content panel

    JPanel pnlMain = new JPanel (new BorderLayout( 0, 5));

    this.getContentPane().add (pnlMain, BorderLayout.CENTER);
    pnlMain.setBorder (new EmptyBorder (12, 12, 11, 11));

    // The list fills the centre, with the OK and Cancel buttons stacked on its right, 9 pixels
    // apart horizontally.
    JPanel y = new JPanel (new BorderLayout (9,  0));
    pnlMain.add (y, BorderLayout.CENTER);

    y.add (scpContentTypes, BorderLayout.CENTER);


    scpContentTypes.getViewport().add (lstContentTypes, null);

    final VerticalFlowLayout vflo = new VerticalFlowLayout();
    vflo.setHgap (0);
    vflo.setVgap (3);

    JPanel pnlBtn = new JPanel (vflo);
    y.add (pnlBtn, BorderLayout.EAST);

    pnlBtn.add (btnOK, null);
    pnlBtn.add (btnCancel, null);

    TitledBorder tb = new TitledBorder (
      BorderFactory.createEtchedBorder (
        Color.white,
        new Color (156, 156, 158)
      ),
      detailsBorderTitle)  ;

    // The extra 6-pixel left inset keeps the grid off the titled border's edge.
    CompoundBorder cb = BorderFactory.createCompoundBorder (tb, BorderFactory.createEmptyBorder (0,6,0,0));

    // details panel

    y = new JPanel();
    pnlMain.add (y, BorderLayout.SOUTH);
    y.setBorder (cb);

    y.setLayout (new SpringLayout());

    // Children must be added row by row, label then value, because makeCompactGrid places them in
    // that order into the 2 by 2 grid.
    y.add (lblType);
    y.add (lblTypeVal);

    y.add (lblDescription);
    y.add (scpDescr);

    lblType.setHorizontalAlignment (SwingConstants.TRAILING);
    lblDescription.setHorizontalAlignment (SwingConstants.TRAILING);
    lblDescription.setVerticalAlignment (SwingConstants.TOP);

    // Keeps the default width but fixes the description area at 45 pixels high. Longer text
    // scrolls.
    scpDescr.setPreferredSize (new Dimension (
      scpDescr.getPreferredSize().width,
      45
    ));

    // Arranges the four children in 2 rows and 2 columns from the panel origin, with 9 pixels
    // between columns and 5 between rows.
    SpringUtilities.makeCompactGrid (y,
      2, 2,       //rows, cols
      0, 0,        //initX, initY
      9,  5);       //xPad, yPad

    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });

    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });

    lstContentTypes.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        lstContentTypes_valueChanged(e);
      }
    });

    lstContentTypes.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        lstContentTypes_mouseClicked(e);
      }
    });
  }

  /**
   * Ok button action event.
   */
  void btnOK_actionPerformed(ActionEvent e) {
    try {
      // A fresh list on each OK discards any selection stored by an earlier confirm.
      this.selectContTypes = new ArrayList<String>();

      Object[] ss = lstContentTypes.getSelectedValuesList().toArray();

      for (Object entry : ss) {
        // Keeps only the content-type string of each selected entry, in list order.
        selectContTypes.add(((ContentTypes.Entry) entry).getContentType());
      }

      super.ok();

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage());
    }
  }

  /**
   * Cancel button action event.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    try {
      super.cancel();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage());
    }
  }

  void lstContentTypes_valueChanged(ListSelectionEvent e) {
    // Skips the intermediate events of a drag or extended selection, so details and the OK state
    // update once per finished change.
    if (e.getValueIsAdjusting()) {
      return;
    }
    displayDetails();
    setContentState();
  }

  /**
   * Displays details for the selected content type.
   */
  private void displayDetails() {
    Object[] ss = lstContentTypes.getSelectedValuesList().toArray();

    // Details show only when exactly one entry is selected. None or several clear both fields.
    if (ss.length == 1) {
      ContentTypes.Entry entry = (ContentTypes.Entry) ss[0];

      lblTypeVal.setText(entry.getContentType());
      txtDescr.setText(entry.getDescription());
      // Moves the caret to the start so the scroll pane shows the top of a long description.
      txtDescr.setCaretPosition(0);
    } else {
      lblTypeVal.setText("");
      txtDescr.setText("");
    }
  }

  void lstContentTypes_mouseClicked(MouseEvent e) {
    try {
      if (e.getClickCount() == 2) {
        // A double-click with nothing selected returns here, so it never confirms an empty
        // selection.
        if (lstContentTypes.getSelectedIndex() == -1) return;

        btnOK_actionPerformed(null);
      } else {
        // A single click only refreshes the OK button state.
        setContentState();
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
}
