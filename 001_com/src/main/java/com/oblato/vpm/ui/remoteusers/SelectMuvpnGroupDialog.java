/*
 * Lets the user pick one group name from a sorted, single-selection list and returns it through
 * getGroup after the modal dialog closes. Construction runs jbInit to lay out the list and the OK
 * and Cancel buttons and wire their listeners. It then runs initialize to fill the list from the
 * manager's group-muvpn-info entries, pack to apply the preferred size, and initializeState so
 * that OK starts disabled until a row is chosen. OK is enabled only while a row is selected;
 * selection events and single clicks keep it in step, and a double click on a selected row acts
 * like OK. Any exception during construction is printed and logged, and the dialog is left as far
 * as it was built.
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

/**
 * Dialog for selecting a Mobile VPN with IPSec group.
 */
public class SelectMuvpnGroupDialog extends UtilDialog {
  static Logger logger = Logger.getLogger(SelectMuvpnGroupDialog.class);

  // Localization
  final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
  static ResourceBundle res = null;
  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable ex) {
      logger.error(ex.getMessage(),ex);
    }
  }
  /**
   * This is the preferred size of the content panel in pixels: 320 by 180, unless the bundle
   * supplies SelectMuvpnGroupDialog.ui.rootPane.width or height.
   */
  private static int rootPaneWidth;
  private static int rootPaneHeight;
  private static String okBtn;
  private static String cancelBtn;
  private static String selectMobileVPNWithIPSecGroupDialogtitle;

  /**
   * This stays an empty string unless OK is pressed with a row selected, so a cancelled dialog
   * reports an empty string.
   */
  private String m_group = "";
  private IPropertyManager m_prop;
	/**
	 * Instance fields are built after the static block has run, so the button labels are already
	 * localized.
	 */
	private JButton btnOK = new JButton(okBtn);
	private JButton btnCancel = new JButton(cancelBtn);
	private JScrollPane scpGroups = new JScrollPane();
	private JList lstGroups = new JList();

  public SelectMuvpnGroupDialog(Frame frame, IPropertyManager prop) {
    super( frame, selectMobileVPNWithIPSecGroupDialogtitle, true );
    Assert.isTrue( prop!=null );
    m_prop = prop;
    try
    {
      jbInit();
      initialize();
      pack();
			initializeState();
	    super.setResizable(true);
   }
    catch (Throwable e)
    {
      e.printStackTrace();
      logger.error(e.getMessage());
    }
  }

  public SelectMuvpnGroupDialog(Dialog parent, IPropertyManager prop) {
    super( parent, selectMobileVPNWithIPSecGroupDialogtitle, true );
    Assert.isTrue( prop!=null );
    m_prop = prop;
    try
    {
      jbInit();
      initialize();
      pack();
			initializeState();
	    super.setResizable(true);
   }
    catch (Throwable e)
    {
      e.printStackTrace();
      logger.error(e.getMessage());
    }
  }

  public String getGroup() {
    return m_group;
  }

  private void initialize()
  {
    this.setTitle(selectMobileVPNWithIPSecGroupDialogtitle);
    // load the groups
    GroupMuvpnInfoObj objs[] = (GroupMuvpnInfoObj[])(GroupMuvpnInfoObj[])m_prop.getPropList("group-muvpn-info");
    // Arrays.sort needs the elements to be mutually Comparable. The list then holds only each
    // group's name, in sorted order, so a selection yields a name rather than an info object.
    Arrays.sort(objs);
    DefaultListModel model = new DefaultListModel();
    for( int i=0; i<objs.length; i++ )
      model.addElement(objs[i].getName());
    lstGroups.setModel(model);
    // Pressing Enter presses OK, which goes through btnOK_actionPerformed just like a click.
    getRootPane().setDefaultButton(btnOK);
  }

  private void initializeState()
  {
		setContentState();
  }

	public void setContentState()
	{
		// OK is enabled only when a row is selected; with an empty list, OK can never be enabled.
		if(lstGroups.getSelectedValue()==null)
			btnOK.setEnabled(false);
		else
			btnOK.setEnabled(true);
	}
  private void jbInit() throws Exception
  {
    JPanel messagePanel = new JPanel(new BorderLayout(7, 0));
    getContentPane().add(messagePanel, BorderLayout.CENTER);

    messagePanel.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
    messagePanel.setBorder(new EmptyBorder(12, 12, 11, 11));

  	// Single selection means getSelectedValue gives the one chosen name that OK stores.
  	lstGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    scpGroups.getViewport().add(lstGroups, null);
    messagePanel.add(scpGroups, BorderLayout.CENTER);

    VerticalFlowLayout vfl2 = new VerticalFlowLayout();
		vfl2.setHgap(0);
    vfl2.setVgap(3);
    JPanel buttonPanel = new JPanel(vfl2);
    messagePanel.add(buttonPanel, BorderLayout.EAST);

    buttonPanel.add(btnOK);
    buttonPanel.add(btnCancel);

		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SelectMuvpnGroupDialog.this.btnOK_actionPerformed(evt);
			}
		});
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SelectMuvpnGroupDialog.this.btnCancel_actionPerformed(evt);
      }
    });
		lstGroups.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				SelectMuvpnGroupDialog.this.lstGroups_mouseClicked(evt);
			}
		});
		lstGroups.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				SelectMuvpnGroupDialog.this.lstGroups_valueChanged(evt);
			}
		});
  }

  /**
   * Called when OK button pressed.
   */
  void btnOK_actionPerformed(ActionEvent e)
  {
    try
    {
  	  // The value is reset first so an earlier choice is not carried over when nothing is selected
  	  // now. It is cast straight to String because the model holds only names.
  	  m_group = "";
  	  Object val = lstGroups.getSelectedValue();
      if( val!=null )
  	  m_group = (String)val;
      super.ok();
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }

  /**
   * Called when cancel button pressed.
   */
  void btnCancel_actionPerformed(ActionEvent e)
  {
    try
    {
      super.cancel();
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }
	void lstGroups_valueChanged(ListSelectionEvent e) {
		// This skips the in-between events fired while a selection is still being dragged, so OK
		// is updated once the selection settles.
		if(!e.getValueIsAdjusting())
			setContentState();
	}
	void lstGroups_mouseClicked(MouseEvent e)
	{
		try
		{
	    // A double click confirms the selected row at once; passing a null event works because
	    // btnOK_actionPerformed never reads its argument. A double click with nothing selected
	    // does nothing.
	    if(e.getClickCount()==2)
      {
        int selectedInx = lstGroups.getSelectedIndex();
        if( selectedInx == -1 )
          return;
		    btnOK_actionPerformed(null);
	    }
			else
				setContentState();
	  }
		catch (Throwable ex)
		{
  		ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}

  /**
   * Defaults are set before the bundle is read, so every label and size has a value even when the
   * bundle or a key is missing.
   */
  private static void resourceDefaults() {
    selectMobileVPNWithIPSecGroupDialogtitle = "Select Mobile VPN with IPSec Group";
    rootPaneWidth = 320;
    rootPaneHeight = 180;
    okBtn = "OK";
    cancelBtn = "Cancel";
  }
	private static void initLocalization() {
		try {
			String tmpStr;
	    Integer tmpInt;
			if ((tmpStr = LocalizeUtils.getResStr(res, "SelectMuvpnGroupDialog.ui.selectMobileVPNWithIPSecGroupDialogtitle")) != null) {
				selectMobileVPNWithIPSecGroupDialogtitle = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res, "ui.okBtn")) != null) {
				okBtn = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res, "ui.cancelBtn")) != null) {
				cancelBtn = tmpStr;
			}
			if ((tmpInt = LocalizeUtils.getResInt(res, "SelectMuvpnGroupDialog.ui.rootPane.width")) != null) {
				rootPaneWidth = tmpInt.intValue();
			}
			if ((tmpInt = LocalizeUtils.getResInt(res, "SelectMuvpnGroupDialog.ui.rootPane.height")) != null) {
				rootPaneHeight = tmpInt.intValue();
			}
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}
}
