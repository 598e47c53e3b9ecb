/*
 * Wizard step where the user builds the list of tunnel names that policies will be created for. A
 * static initializer sets English label strings and then overrides them from a resource bundle.
 * The Add button opens the modal AddTunnelDialog, which offers the tunnel objects from the
 * property manager that are not flagged DVCP or managed VPN and are not already listed. Names
 * picked there are merged and sorted into the panel's list. Every change to the list re-runs
 * verifyPanel, which drops names no longer found under "bovpn-tunnel", copies the rest into the
 * wizard data's tunnelNames and enables Next only when at least one name remains.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.util.wizard.panels.AbstractTitleWizPanel;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes,unchecked,serial")
public class SelectTunnelsPanel extends AbstractTitleWizPanel {

  private static Logger logger = Logger.getLogger(SelectTunnelsPanel.class);
  
  static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
  static ResourceBundle res = null;
  
  static {
    try {
      // Load the default resources.
      resourceDefaults();

      // Load the properties
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable error) {
      logger.error(error.getMessage(), error);
    }
  }
  
  /**
   * Label strings shared by the panel and its dialog; the OK, Cancel, dialog title and dialog
   * prompt strings are read only by AddTunnelDialog.
   */
  private static String selectTheBOVPNTunnelsTitle;
  private static String addBtn;
  private static String removeBtn;
  private static String policiesWillBeCreatedToAllowTrafficLbl;
  private static String okBtn;
  private static String cancelBtn;
  private static String selectTunnelsTitle;
  private static String selectTheTunnelsToAddLbl;
  
  /**
   * Its model is always the DefaultListModel of tunnel name strings created in init, which the
   * casts in the other methods rely on.
   */
  private JList lstTunnels;
  private JButton btnAdd, btnRemove;
  
  
  /**
   * The static initializer has already run by this point, so the title passed up holds either the
   * English default or the localized text.
   */
  public SelectTunnelsPanel(BovpnPolicyWizard parent) { 
    super(parent, selectTheBOVPNTunnelsTitle);
  }
  
  /**
   * Creates the list, its model and both buttons; getContentsPane places these same objects, so
   * they must exist before it is called.
   */
  protected void init() {
    DefaultListModel tunnelsList = new DefaultListModel();
    lstTunnels = new JList(tunnelsList);
    
    // Any add, remove or change in the model recomputes whether Next is enabled, without showing
    // errors, so Next turns on once one tunnel is listed and off when the list is empty.
    tunnelsList.addListDataListener(new ListDataListener() {
      public void contentsChanged(ListDataEvent event)   { actionNext.setEnabled(verifyPanel(false)); }
      public void intervalAdded(ListDataEvent event)     { actionNext.setEnabled(verifyPanel(false)); }
      public void intervalRemoved(ListDataEvent event)   { actionNext.setEnabled(verifyPanel(false)); }      
    });

    lstTunnels.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged (ListSelectionEvent event) {
        // Events fired while the selection is still adjusting are ignored; an index of -1 means
        // nothing is selected, so Remove is enabled only while at least one row is selected.
        if (!event.getValueIsAdjusting()) {
          if (lstTunnels.getSelectedIndex() == -1) 
            btnRemove.setEnabled(false);
          else 
            btnRemove.setEnabled(true);
        }
      }
    });
 
    btnAdd = new JButton(addBtn);
    btnAdd.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent evt) {
        // The dialog receives the names already listed so it can hide them, plus the property
        // manager it reads tunnel objects from.
        AddTunnelDialog dlg = new SelectTunnelsPanel.AddTunnelDialog(((BovpnPolicyWizard) wizard).getDialog(), ((DefaultListModel) lstTunnels.getModel()).toArray(), ((BovpnPolicyWizard) wizard).getParent().getPropertyManager());
        dlg.setVisible(true); // Blocking call.
        // The dialog is modal, so this runs only after it closes; on Cancel getSelectedTunnels
        // gives null and addTunnels then changes nothing.
        addTunnels(dlg.getSelectedTunnels());
      }
    });
    
    btnRemove = new JButton(removeBtn);
    btnRemove.setEnabled(false);
    btnRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        DefaultListModel model = (DefaultListModel) lstTunnels.getModel();
        // Indices are removed from the highest down: with rows {1, 3} selected, removing 3 and
        // then 1 hits the right rows, whereas removing 1 first would shift old row 3 to index 2.
        int[] selected = lstTunnels.getSelectedIndices();
        if (selected != null) {
          // Backwards to keep the selectedIndices working properly.
          for (int ii=selected.length-1; ii>=0; ii--) {
            model.remove(selected[ii]);
          }
        }
      }
    });
  }
  
  
  protected JPanel getContentsPane() {
    // Gridwidth and gridheight of 0 mean REMAINDER: the prompt spans row 0, the list fills the
    // rest of column 0 and takes all extra space, and Add and Remove stack in column 1.
    JScrollPane tunnelsPane = new JScrollPane(lstTunnels);
    
    JPanel cont = new JPanel (new GridBagLayout());
    cont.add(new CTextArea(policiesWillBeCreatedToAllowTrafficLbl, this),
        new GridBagConstraints (0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    cont.add(tunnelsPane,
        new GridBagConstraints (0, 1, 1, 0, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(5, 10, 20, 10), 0, 0));
    cont.add(btnAdd,
              new GridBagConstraints (1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
              GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    cont.add(btnRemove,
              new GridBagConstraints (1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    
    return cont;
  }

  
  protected int getNextPanelId() {
    return 4;
  }
  
  
  /**
   * Has side effects despite its name: it prunes stale names and rewrites the wizard data on every
   * call; showErrors is not read. Example: list [a, b] where b no longer exists leaves [a], sets
   * tunnelNames to [a] and returns true.
   */
  protected boolean verifyPanel (boolean showErrors) {
    DefaultListModel listModel = (DefaultListModel) lstTunnels.getModel();
    
    // Ensure that all of the tunnels still exist.
    IPropertyManager manager = ((BovpnPolicyWizard) wizard).getParent().getPropertyManager();
    // The loop runs over a snapshot array, so removing entries from the model during the loop does
    // not skip any entry.
    Object[] tunnels = listModel.toArray();
    for (int ii=0; ii<tunnels.length; ii++) {
      if (manager.getProp("bovpn-tunnel", (String) tunnels[ii]) == null) {
        listModel.removeElement(tunnels[ii]);
      }
    }
    
    // Store the tunnel names on the wizard data.
    ((BovpnPolicyWizard) wizard).getData().tunnelNames = new Vector();
    Enumeration selected = listModel.elements();
    while (selected.hasMoreElements()) {
      ((BovpnPolicyWizard) wizard).getData().tunnelNames.add((String) selected.nextElement());
    }
    
    return (listModel.getSize() > 0); 
  }
  
  
  /**
   * Null means the dialog was cancelled. The merged array is sorted by String order, so uppercase
   * sorts before lowercase: current [b, d] plus added [a, c] becomes [a, b, c, d]. Duplicates are
   * not removed here; the dialog already leaves out names that are listed.
   */
  private void addTunnels (Object[] add) {
    if (add == null)
      return;
    
    DefaultListModel model = (DefaultListModel) lstTunnels.getModel();
    
    // Combine the existing tunnels with the new ones.
    Object[] curr = model.toArray();
    Object[] list = new Object[curr.length + add.length];
    System.arraycopy(curr, 0, list, 0, curr.length);
    System.arraycopy(add, 0, list, curr.length, add.length);
    
    // Sort the array.
    Arrays.sort(list);
    
    // Update the model with the sorted tunnels.
    model.removeAllElements();
    for (Object node : list) {
      model.addElement((String) node);
    }
  }
  
  
  // Creates the default attributes for the panel (English).
  private static void resourceDefaults() {
    selectTheBOVPNTunnelsTitle = "Select the BOVPN tunnels.";
    addBtn = "Add...";
    removeBtn = "Remove";
    policiesWillBeCreatedToAllowTrafficLbl = "Policies will be created to allow traffic to pass through the following BOVPN tunnels:";
    okBtn = "OK";
    cancelBtn = "Cancel";
    selectTunnelsTitle = "Select Tunnels";
    selectTheTunnelsToAddLbl = "Select the tunnels to add:";
    
  }
  
  /**
   * Each key replaces its field only when the lookup gives a non-null string, so a missing key
   * keeps the English default; a Throwable ends the loop of lookups, leaving later fields at their
   * defaults.
   */
  private static void initLocalization() {
    
    try {
    	
    	String tempStr;
    	
    	tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.selectTheBOVPNTunnelsTitle");
    	if (tempStr != null) {
    		selectTheBOVPNTunnelsTitle = tempStr;
    	}
    	
        tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.addBtn");
    	if (tempStr != null) {
    		addBtn = tempStr;
    	}
    	
    	tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.removeBtn");
    	if (tempStr != null) {
    		removeBtn = tempStr;
    	}
    	
    	tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.policiesWillBeCreatedToAllowTrafficLbl");
    	if (tempStr != null) {
    		policiesWillBeCreatedToAllowTrafficLbl = tempStr;
    	}
    	
    	tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.okBtn");
    	if (tempStr != null) {
    		okBtn = tempStr;
    	}
    	
    	tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.cancelBtn");
    	if (tempStr != null) {
    		cancelBtn = tempStr;
    	}
    	
    	tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.selectTunnelsTitle");
    	if (tempStr != null) {
    		selectTunnelsTitle = tempStr;
    	}
    	
    	tempStr = LocalizeUtils.getResStr(res, "SelectTunnelsPanel.ui.selectTheTunnelsToAddLbl");
    	if (tempStr != null) {
    		selectTheTunnelsToAddLbl = tempStr;
    	}
    	
   	  } catch (Throwable error) {
         error.printStackTrace();
         logger.error(error.getMessage(), error);
   	  } // end try..catch
    
  }  
  
  // Dialog to select the tunnels to add.
  class AddTunnelDialog extends JDialog {
    private JButton btnOk = new JButton(okBtn); // "OK"
    private JButton btnCancel = new JButton(cancelBtn); // "Cancel"
    private JList listTunnels = new JList(new DefaultListModel());
    
    /**
     * Stays null unless OK is pressed, so Cancel and closing the window both make the caller add
     * nothing.
     */
    private String[] selectedTunnels = null;
    
    public AddTunnelDialog (Dialog parent, Object[] existing, IPropertyManager manager) {
      super(parent, selectTunnelsTitle, true); // "Select Tunnels"
      
      // OK starts disabled and the selection listener enables it only while a row is selected, so
      // OK always returns at least one name.
      btnOk.setEnabled(false);
      btnOk.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e) {
          // Gather the selected tunnels and close the dialog.
          Object[] tempSelected = listTunnels.getSelectedValuesList().toArray();
          if (tempSelected != null) {
            selectedTunnels = new String[tempSelected.length];
            for (int ii=0; ii<tempSelected.length; ii++) 
              selectedTunnels[ii] = (String) tempSelected[ii];
          }
          setVisible(false);
        }
      });
      
      btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e) {
          // Close the dialog.
          selectedTunnels = null;
          setVisible(false);
        }
      });
      
      listTunnels.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged (ListSelectionEvent event) {
          if (!event.getValueIsAdjusting()) {
            if (listTunnels.getSelectedIndex() == -1) 
              btnOk.setEnabled(false);
            else 
              btnOk.setEnabled(true);
          }
        }
      });
      
      // Get the tunnels from the property manager, skipping DVCP and managed VPN tunnels.
      BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) manager.getPropList("bovpn-tunnel");
      ArrayList tmp = new ArrayList();
      for (int ii=0; ii<tunnels.length; ii++) {
        if (!tunnels[ii].isDvcpObj() && !tunnels[ii].isManagedVpnObj())
          tmp.add(tunnels[ii]);
      }
      // Candidates have already been filtered by flag; addTunnels then also removes names the
      // panel already lists.
      addTunnels(listTunnels, existing, (BovpnTunnelObj[])tmp.toArray(new BovpnTunnelObj[] {}));
      
      // Build the dialog.
      JScrollPane listPane = new JScrollPane(listTunnels);
      // This preferred size sets the dialog's size, because pack below sizes the window from its
      // contents.
      listPane.setPreferredSize(new Dimension(250, 310));
      
      JPanel panel = new JPanel (new GridBagLayout());
      
      panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
      panel.add(new JLabel(selectTheTunnelsToAddLbl),
                new GridBagConstraints (0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      panel.add(listPane,
                new GridBagConstraints (0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
      panel.add(Box.createHorizontalStrut(5),
                new GridBagConstraints (0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      panel.add(btnOk,
                new GridBagConstraints (1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      panel.add(btnCancel,
                new GridBagConstraints (2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      
      getContentPane().add(panel);
      
      pack();
      // Centres the dialog over the wizard dialog it belongs to.
      setLocationRelativeTo(parent);
    }
    
    public Object[] getSelectedTunnels() {
      return selectedTunnels;
    }
    
    /**
     * Adds all candidate names sorted, then removes each existing name. Example: candidates [c, a,
     * b] with existing [b] give [a, b, c] and then [a, c]; an existing name not among the
     * candidates changes nothing.
     */
    private void addTunnels (JList tunnelList, Object[] existing, BovpnTunnelObj[] add) {
      if (add == null)
        return;
      
      DefaultListModel model = (DefaultListModel) tunnelList.getModel();
      
      // Get sorted tunnels.
      String[] names = new String[add.length];
      for (int ii=0; ii<add.length; ii++)
        names[ii] = add[ii].getName();
      Arrays.sort(names);
      
      // Add the nodes to the list.
      for (String name : names)
        model.addElement(name);
      
      // Remove tunnels that were in the list already.
      // TODO: Is there any way to avoid iterating through this list 1 at a time?
      for (Object tunnel : existing)
        model.removeElement(tunnel);
      
    }
    
  } // end class AddTunnelDialog extends JDialog


} // end public class SelectTunnelsPanel extends AbstractTitleWizPanel
