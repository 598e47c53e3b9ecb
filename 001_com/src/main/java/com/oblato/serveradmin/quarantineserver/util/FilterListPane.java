/*
 * Edits a list of filter strings in a dialog pane. The given filterList is shown in a JList and
 * copied into addList, which then tracks every add and remove. The caller's list changes only in
 * ok(), which clears it and refills it from addList. The Add button is enabled only while the text
 * field holds non-blank text, and Remove only while a row is selected. When the label shows the
 * domain-name text, each entry must also match a host-name pattern before it is added.
 */
package com.oblato.serveradmin.quarantineserver.util;

import com.oblato.serveradmin.quarantineserver.AdminUIConst;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class FilterListPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(FilterListPane.class);
  private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel lblName = new JLabel();
  private JTextField txtName = new JTextField();
  private JButton btnAdd = new JButton();
  private JButton btnRemove = new JButton();
  private JScrollPane scpMembers = new JScrollPane();
  private JList lstMembers;
  private DefaultListModel listModel;
  private ArrayList filterList;
  private ArrayList addList = null;
  private ArrayList removeList = null;

  /**
   * Constructor
   */
  public FilterListPane(ArrayList filterList) {
    super();
    removeList = new ArrayList();

    this.filterList = filterList;
    // The clone is shallow and runs outside the try below, so a null filterList throws here. Later
    // edits to addList leave filterList alone until ok().
    this.addList = (ArrayList)this.filterList.clone();
    // The order matters: jbInit builds the components and fills listModel, initialize attaches the
    // text listener, and initializeState sets the starting button states. A failure is only
    // logged, which leaves the pane partly built.
    try {
      jbInit();
      initialize();
      initializeState();
    } catch(Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private void initialize() {
    DocumentListener dl = new DocumentListener() {
      // Attribute changes do not alter plain-text content, so only inserts and removals recheck
      // the Add button.
      public void changedUpdate(DocumentEvent de) {}
      public void insertUpdate(DocumentEvent de) {
        setContentState();
      }
      public void removeUpdate(DocumentEvent de) {
        setContentState();
      }
    };
    txtName.getDocument().addDocumentListener(dl);
  }

  /**
   * For example, "  " trims to empty and disables Add, while " a " enables it. The duplicate check
   * in btnAdd still compares the untrimmed text.
   */
  public void setContentState() {
    String name = txtName.getText();
    ServerUtils.debugMessage("string="+name);
    if (name != null && name.trim().length() != 0) btnAdd.setEnabled(true);
    else btnAdd.setEnabled(false);
  }

  private void jbInit() throws Exception {
    JPanel buttonPane = new JPanel();
    JPanel membersPane = new JPanel(new BorderLayout());
    JPanel namePane = new JPanel(new BorderLayout());

    listModel = new DefaultListModel();
    lstMembers = new JList(listModel);
    lstMembers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // The list first shows filterList's entries in their original order.
    if (this.filterList != null) {
      for (int i=0; i<this.filterList.size(); i++) {
        String me = (String)this.filterList.get(i);
        listModel.addElement(me);
      }
    }

    setLayout(borderLayout1);
    lblName.setDisplayedMnemonic('0');
    lblName.setLabelFor(txtName);
    lblName.setText(AdminUIConst.AUTOREMOVE_TEXT);

    // Enter in the field adds only when Add is enabled, so blank text is never added this way.
    txtName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (btnAdd.isEnabled()) {
          btnAdd_actionPerformed(null);
        }
      }
    });

    btnAdd.setMargin(new Insets(1, 10, 1, 15));
    btnAdd.setMnemonic('A');
    btnAdd.setText(AdminUIConst.ADD);
    btnAdd.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        btnAdd_actionPerformed(e);
      }
    });

    btnRemove.setHorizontalTextPosition(SwingConstants.TRAILING);
    btnRemove.setMargin(new Insets(1, 8, 1, 8));
    btnRemove.setMnemonic('R');
    btnRemove.setRolloverEnabled(false);
    btnRemove.setText(AdminUIConst.REMOVE);
    btnRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        btnRemove_actionPerformed(e);
      }
    });

    lstMembers.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        lstMembers_valueChanged(e);
      }
    });
    lstMembers.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        lstMembers_keyPressed(e);
      }
    });

    namePane.add(lblName, BorderLayout.NORTH);
    namePane.add(txtName, BorderLayout.CENTER);

    scpMembers.getViewport().add(lstMembers, null);

    namePane.setBorder(BorderFactory.createEmptyBorder(0,0,15,0));
    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
    buttonPane.add(Box.createVerticalStrut(8));
    buttonPane.add(btnAdd);
    buttonPane.add(Box.createVerticalStrut(15));
    buttonPane.add(btnRemove);
    buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
    membersPane.add(scpMembers, BorderLayout.CENTER);

    membersPane.add(namePane, BorderLayout.NORTH);
    add(membersPane, BorderLayout.CENTER);
    add(buttonPane, BorderLayout.EAST);
  }

        /**
         * Set the right text description for what kind of filter list that we are
         * dealing with via the facilitation of FilterListDialog
         */
  public void setTextForLabel(String panelType) {
    lblName.setText(panelType);
  }

  private void initializeState() {
    setContentState();
    guiComponentsState();
  }

  private void guiComponentsState() {
    if (lstMembers.getSelectedValue() == null) btnRemove.setEnabled(false);
    else btnRemove.setEnabled(true);
  }

  /**
   * Returns 0 on success and 1 after showing an error dialog. filterList ends in addList order,
   * which is not the display order. For example, with [a, b], selecting a and adding c shows [a,
   * c, b], but ok() leaves filterList as [a, b, c].
   */
  public int ok() {
    try {
      this.filterList.clear();
      if (this.addList == null) return 0;
      if (this.addList.size() == 0) return 0;

      for (int i=0; i<this.addList.size(); i++) {
        this.filterList.add( this.addList.get(i) );
      }
      return 0;
    } catch (Throwable t) {
      // For debug
          t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
      return 1;
    }
  }

  /**
   * Returns true without checks unless the label text equals DOMAIN_NAME. The check uses the
   * trimmed text, while btnAdd stores the raw text. On failure the INVALID_EMAIL message is shown
   * and the field is refocused with its text selected.
   */
  private boolean validateValues() {
    boolean b = true;
    String domainName = txtName.getText().trim();
    
    // only validate the domain name section
    if (!lblName.getText().equals(AdminUIConst.DOMAIN_NAME)) return true;
    
    // Requires one or more dot-terminated labels of letters, digits and inner hyphens, then a
    // final part of letters only. For example, "mail.example.com" passes, while "example" (no dot)
    // and "-a.com" (leading hyphen) fail.
    b = domainName.matches("([a-zA-Z0-9]([-a-zA-Z0-9]*[a-zA-Z0-9])?\\.)+([a-zA-Z])+");
    if (b == false) {
      String message = AdminUIConst.INVALID_EMAIL;
      UtilDialog.error( this.getTopLevelAncestor(), message, AdminUIConst.ERROR );
      txtName.requestFocusInWindow();
      txtName.selectAll();
    }  
    
    return b;
  }

  void btnAdd_actionPerformed(ActionEvent e)
  {
    try
    {
      String txt = txtName.getText();
      // This is an exact, case-sensitive match against the displayed entries, checked before
      // validation.
      if (listModel.contains(txt))
        {
        String message = AdminUIConst.DUPLICATE_TEXT;
        UtilDialog.error( this, message, AdminUIConst.ERROR );
        txtName.requestFocusInWindow();
        txtName.selectAll();
        return;
        }

      if (! validateValues() )
        return;

      // The new entry goes just below the selected row, or at the top when nothing is selected.
      // For example, with row 2 selected it is inserted at index 3.
      int pos = lstMembers.getSelectedIndex();
      if (pos == -1) pos = 0;
      else pos = pos+1;

      // addList always appends at its end, whatever the display position.
      addList.add(txt);
      listModel.insertElementAt(txt, pos);
      txtName.requestFocusInWindow();
      // Clearing the field fires removeUpdate, which disables Add again.
      txtName.setText("");

      guiComponentsState();
    }
    catch (Exception ex)
    {
      // For debug
          ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
      return;
    }
  }
  
  void btnRemove_actionPerformed(ActionEvent e)
  {
    try
    {
      // The selected values are read before the view changes, while the selection still exists.
      Object[] selectedArray = lstMembers.getSelectedValuesList().toArray();
      if (selectedArray == null || selectedArray.length == 0) return;

      for (int i=0; i<selectedArray.length; i++) {
        // ArrayList.remove(Object) drops only the first equal entry, so each selected value
        // removes one occurrence from addList.
        this.addList.remove(selectedArray[i]);
      }

      CommonUtils.removeSelectedFromList(lstMembers);
      guiComponentsState();
    }
    catch (Exception ex)
    {
      // For debug
          ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
      return;
    }
  }

  void lstMembers_valueChanged(ListSelectionEvent e){
    // Skips the intermediate events fired while a selection is still being dragged.
    if (e.getValueIsAdjusting()) return;
    guiComponentsState();
  }

  void lstMembers_keyPressed(KeyEvent e){
    try {
      // Only the Delete key acts; it runs the same removal as the Remove button.
      if (e.getKeyCode() != KeyEvent.VK_DELETE) {
        return;
      }
      btnRemove_actionPerformed(null);
    }
    catch (Throwable t){
          t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
  
}
