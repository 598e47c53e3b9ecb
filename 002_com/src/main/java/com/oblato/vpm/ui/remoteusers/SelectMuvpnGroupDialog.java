/*
 * A modal dialog that lists the names of the "group-muvpn-info" property entries, sorted, and lets
 * the user pick one. OK is enabled only while a name is selected. The OK button, the Enter key
 * through the default button, or a double-click stores the selected name in group and then calls
 * UtilDialog.ok. Cancel calls UtilDialog.cancel and leaves group empty. The caller reads the
 * choice through getGroup once the modal dialog returns.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SelectMuvpnGroupDialog extends UtilDialog {
  static Logger logger = Logger.getLogger(SelectMuvpnGroupDialog.class); // Always logger variable.
  static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource"; // Always
                                                                                   // resourceFile
                                                                                   // variable.
  static ResourceBundle res = null; // Always res variable.

  private static int rootPaneWidth, rootPaneHeight;
  private static String okBtn, cancelBtn;
  private static String selectMobileVPNWithIPSecGroupDialogtitle;

  private IPropertyManager propManager;

  private String group = ""; // the return value of this dialog

  /**
   * The labels come from statics that the static block below has already set when an instance is
   * created.
   */
  private JButton btnOK = new JButton(okBtn);
  private JButton btnCancel = new JButton(cancelBtn);

  private JScrollPane scpGroups = new JScrollPane();
  private JList lstGroups = new JList();

  static {

    // Defaults are set before the bundle is read, so any key the bundle lacks, or a failed load,
    // leaves the default in use. Errors are only logged, so the class still loads.
    try {

      resourceDefaults();

      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }

  }

  /**
   * The two constructors differ only in the parent type they pass to UtilDialog.
   */
  public SelectMuvpnGroupDialog(Frame parent, IPropertyManager propMgr) {
    super(parent, selectMobileVPNWithIPSecGroupDialogtitle, true);

    Assert.isTrue(propMgr != null);

    this.propManager = propMgr;

    try {
      jbInit();
      initialize();
      // pack runs after jbInit so the panel's preferred size sets the dialog size. initializeState
      // runs after the list is filled; nothing is selected yet, so OK starts disabled.
      pack();
      initializeState();

      setResizable(true);
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }

  public SelectMuvpnGroupDialog(Dialog parent, IPropertyManager propMgr) {
    super(parent, selectMobileVPNWithIPSecGroupDialogtitle, true);

    Assert.isTrue(propMgr != null);

    this.propManager = propMgr;

    try {
      jbInit();
      initialize();
      pack();
      initializeState();

      setResizable(true);
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }

  /**
   * Returns "" until OK has been pressed with a selection, so a cancelled dialog yields an empty
   * string.
   */
  public String getGroup() {
    return group;
  }

  /**
   * Initialize component
   */
  private void initialize() {

    setTitle(selectMobileVPNWithIPSecGroupDialogtitle);

    // The property list is cast to GroupMuvpnInfoObj[]; an empty array gives an empty list, and OK
    // can then never be enabled.
    GroupMuvpnInfoObj[] muvpnGroups =
        (GroupMuvpnInfoObj[]) propManager.getPropList("group-muvpn-info");

    // Arrays.sort uses the elements' natural ordering, so GroupMuvpnInfoObj must be Comparable.
    // The list shows that ordering, which is not necessarily name order.
    Arrays.sort(muvpnGroups); // sort

    DefaultListModel dflm = new DefaultListModel();
    for (int i = 0; i < muvpnGroups.length; i++) {
      // The model holds plain name strings, which is why btnOK_actionPerformed casts the selected
      // value to String.
      dflm.addElement(muvpnGroups[i].getName());
    }

    lstGroups.setModel(dflm);
    // Pressing Enter in the dialog activates OK through the root pane's default button.
    getRootPane().setDefaultButton(btnOK);
  }

  private void initializeState() {
    setContentState();
  }

  public void setContentState() {
    if (lstGroups.getSelectedValue() == null) {
      btnOK.setEnabled(false);
    }

    else {
      btnOK.setEnabled(true);
    }
  }

  private void jbInit() throws Exception {
    JPanel p = new JPanel(new BorderLayout(7, 0));
    getContentPane().add(p, java.awt.BorderLayout.CENTER);

    // The size goes on the inner panel rather than the dialog, and pack turns it into the dialog's
    // size; the empty border sits inside that size.
    p.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
    p.setBorder(new EmptyBorder(12, 12, 11, 11));

    lstGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    scpGroups.getViewport().add(lstGroups, null);
    p.add(scpGroups, BorderLayout.CENTER);

    VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    flowLayout.setHgap(0);
    flowLayout.setVgap(3);

    JPanel pnlAction = new JPanel(flowLayout);
    p.add(pnlAction, java.awt.BorderLayout.EAST);
    pnlAction.add(btnOK);
    pnlAction.add(btnCancel);

    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });

    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });

    lstGroups.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        lstGroups_mouseClicked(e);
      }
    });

    lstGroups.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        lstGroups_valueChanged(e);
      }
    });
  }

  void btnOK_actionPerformed(ActionEvent e) {
    try {
      // group is reset first, so a value from an earlier OK is not carried over when nothing is
      // selected.
      group = ""; // init

      Object obj = lstGroups.getSelectedValue();
      if (obj != null)
        group = (String) obj;

      super.ok();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage());
    }
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    try {
      super.cancel();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage());
    }
  }

  void lstGroups_valueChanged(ListSelectionEvent e) {
    // Intermediate events are skipped, so OK's state is set once the selection has settled.
    if (e.getValueIsAdjusting()) // skip adjusting
      return;

    setContentState();
  }

  void lstGroups_mouseClicked(MouseEvent e) {
    try {
      if (e.getClickCount() == 2) {
        // A double-click that leaves no entry selected does nothing. Otherwise it acts like
        // pressing OK.
        if (lstGroups.getSelectedIndex() == -1)
          return; // double click with nothing selected

        btnOK_actionPerformed(null);
      } else {
        // Single clicks re-check OK's state in addition to the selection listener.
        setContentState();
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private static void resourceDefaults() {

    selectMobileVPNWithIPSecGroupDialogtitle = "Select Mobile VPN with IPSec Group";

    rootPaneWidth = 320;
    rootPaneHeight = 180;
    okBtn = "OK";
    cancelBtn = "Cancel";

  }

  /**
   * initLocalization
   * <p>
   * <p>
   * this subroutine initializes all localization, user-changeable
   * properties (labels, button labels, dialog
   * sizes, etc.). All Resource variables should be set to the defaults retrieved from the
   * resourcedefaults subroutine and
   * then any properties that are set in the resource.properties file should be used. This is
   * intended to allow customers to create
   * new Resource.properties files to override the default values.
   * </p>
   **/


  private static void initLocalization() {

    // Load customer-defined localization properties...
    try {
      // set fields from resource.properties file

      String str = LocalizeUtils.getResStr(res,
          "SelectMuvpnGroupDialog.ui.selectMobileVPNWithIPSecGroupDialogtitle");
      // Each key replaces its default only when the bundle returns a value. If an exception is
      // thrown partway, the values already read are kept and the rest keep their defaults.
      if (str != null)
        selectMobileVPNWithIPSecGroupDialogtitle = str;

      str = LocalizeUtils.getResStr(res, "ui.okBtn");
      if (str != null)
        okBtn = str;

      str = LocalizeUtils.getResStr(res, "ui.cancelBtn");
      if (str != null)
        cancelBtn = str;

      Integer val;
      val = LocalizeUtils.getResInt(res, "SelectMuvpnGroupDialog.ui.rootPane.width");
      if (val != null)
        rootPaneWidth = val.intValue();

      val = LocalizeUtils.getResInt(res, "SelectMuvpnGroupDialog.ui.rootPane.height");
      if (val != null)
        rootPaneHeight = val.intValue();

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }

  }

}
