/*
 * Swing pane that lets a user choose which Application Blocker profile an HTTP or outgoing
 * (TCP-UDP) proxy action uses. Class loading fills the label strings, first with built-in defaults
 * and then with any overrides from the resource bundle. Construction builds the layout and styles,
 * then setArg binds the pane to a proxy action object, fills the combo box from the property
 * manager's "apps-block-profile" list and fills in the description. The Edit and New/Clone buttons
 * open AppBlockerPropDialog and, if it returns code 0, rebuild the combo box and select the
 * returned profile. syncValuesFromUI writes the selected name back to the bound object, using an
 * empty string for the noneLbl placeholder.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.appblocker.AppBlockerPropDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Category property pane to show Application Blocker setting.
 */
public class CategoryPropPaneAppBlocking extends JPanel implements ICategoryPropPane {

	static Logger logger = Logger.getLogger(CategoryPropPaneAppBlocking.class);
	
	/** localization **/
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null; 
	
    // Resource (default value).
    private static String appBlockerLbl = "Application Blocker:";
	private static String noneLbl = "[None]"; // this entry means no object selected.
	private static String newCloneAppBlocker = "New/Clone Application Blocker";
	private static String editAppBlocker = "Edit Application Blocker";
	private static String lblDesc = "<html>The Firebox uses this Application Blocker configuration when the {0} proxy detects Instant Messaging (IM) or Peer to Peer (P2P) services.</html>";
	private static String lblDesc2;
	
	/** The data object. **/
	private ProxyActionObj proxyActionObj;
	
	/** GUI components. **/
	private JLabel lblTitle = new JLabel("");
	/**
	 * Instance fields are set after the static block has run, so this holds the localized
	 * template; lblDescr1 shows it with its {0} placeholder unfilled until setArg replaces the
	 * text.
	 */
	private final String DESCR1 = lblDesc;
	private JLabel lblDescr1 = new JLabel(DESCR1);
	private JComboBox cbxAppBlocker = new JComboBoxColorCoded();
	private JButton btnAppBlockerClone = new JButton();
	private JLabel lblAppBlocker = new JLabel(appBlockerLbl);
	private JButton btnAppBlockerEdit = new JButton();
	
	// Property Manager
	final IPropertyManager propManager;
	
    static {
    	// Defaults must be set before the bundle is read: if loading the bundle throws, the error
    	// is logged and the default labels stay in use.
    	try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
    	} 
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
    }

	/**
	 * Sets every label to its built-in English text, so any key the bundle lacks still has a
	 * usable value.
	 */
	private static void resourceDefaults() {
		
		appBlockerLbl = "Application Blocker:";
		noneLbl = "[None]";
		newCloneAppBlocker = "New/Clone Application Blocker";
		editAppBlocker = "Edit Application Blocker";
		lblDesc = "<html>The Firebox uses this Application Blocker configuration when the {0} proxy detects Instant Messaging (IM) or Peer to Peer (P2P) services.</html>";
		
	}
	
    private static void initLocalization() {
        
    	try {
    		String s = null;
            // Each lookup replaces the default only when it returns a non-null string; if a lookup
            // throws, the overrides already applied are kept and the remaining labels keep their
            // defaults.
            s = LocalizeUtils.getResStr(res, "ui.AppBlockerLbl");
            if(s != null)
            	appBlockerLbl = s;
            
            // overriding verbatim value
            s = LocalizeUtils.getResStr(res, "ui.strNone");
            if(s != null)
            	noneLbl = s;
            
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneAppBlocking.ui.newCloneAppBlocker");
            if(s != null)
            	newCloneAppBlocker = s;
            
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneAppBlocking.ui.editAppBlocker");
            if(s != null)
            	editAppBlocker = s;
            
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneAppBlocking.ui.lblDesc");
            if(s != null)
            	lblDesc = s;
            
    	} 
    	catch (Throwable e) {
        	e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }
    
	/**
	 * Order matters: jbInit builds and wires the components, initialize restyles the title using
	 * the font jbInit left on it, and guiComponentsState then disables Edit because the combo box
	 * is still empty. A failure is logged and leaves the pane partly built.
	 */
	public CategoryPropPaneAppBlocking(IPropertyManager pm) {
		
		super();
		
		this.propManager = pm;
		
		try {
			jbInit();
			initialize();
			guiComponentsState();

		} catch (Throwable e) {
        	e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	// -------------------------------------------------------------------------
	// Implementation of ICategoryPropPane. 
	// -------------------------------------------------------------------------

	public CategoryPropPaneAppBlocking(IPropertyManager propManager, String title, Object arg) 
	{
		// The arg goes through setArg, so it must be an HttpProxyActionObj or an
		// OutgoingProxyActionObj.
		this(propManager);
		setTitle(title);
		setArg(arg);
	}
	
	public void setUIViewOnly(boolean bViewOnly) 
	{
		cbxAppBlocker.setEnabled(bViewOnly);
		btnAppBlockerClone.setEnabled(bViewOnly);
		btnAppBlockerEdit.setEnabled(bViewOnly);
	}

	/**
	 * Accepts only an HttpProxyActionObj or an OutgoingProxyActionObj, the two types that setArg
	 * and syncValuesFromUI know how to read and write.
	 */
	public boolean validateArg(Object argument) 
	{
		if (argument == null) return false;
		if (!(argument instanceof ProxyActionObj)) return false;
		if (!(argument instanceof HttpProxyActionObj) && !(argument instanceof OutgoingProxyActionObj)) 
			return false;
		
		return true;
	}

	public void setArg(Object arg)
	{
		Assert.isTrue(validateArg(arg));
		
		// The bound object is kept by reference; syncValuesFromUI later writes the chosen profile
		// name straight into it.
		this.proxyActionObj = (ProxyActionObj) arg;
		
		if (this.proxyActionObj instanceof HttpProxyActionObj) {
			HttpProxyActionObj httpProxyActionObj = (HttpProxyActionObj) this.proxyActionObj;
			// Rebuilds the combo box as the placeholder plus the current profiles, then preselects
			// the profile name already stored in the HTTP action. The description's {0} gets the
			// action's type.
			UIUtils.setComboBoxEntries(cbxAppBlocker, appBlockerEntries(), httpProxyActionObj.getAppBlockProfile());
			lblDescr1.setText(MessageFormat.format(lblDesc, httpProxyActionObj.getType()));
		}
		else if (this.proxyActionObj instanceof OutgoingProxyActionObj) {
			OutgoingProxyActionObj outgoingProxyActionObj = (OutgoingProxyActionObj) this.proxyActionObj;
			UIUtils.setComboBoxEntries(cbxAppBlocker, appBlockerEntries(), outgoingProxyActionObj.getAppBlockProfile());
			// Outgoing actions have no type substituted; {0} is filled with the fixed text, so the
			// label reads "...when the TCP-UDP proxy detects...".
			lblDescr1.setText(MessageFormat.format(lblDesc, "TCP-UDP"));
		}
		
		UIUtils.setComboBoxForeground(cbxAppBlocker);
		
		// Sets the Edit button's state for whichever entry was just preselected.
		guiComponentsState();
	}

	public void setTitle(String title) 
	{
		// A null title is ignored, so the previous title text stays.
		if (title == null) return;		
		lblTitle.setText(title);
	}
	
	public void setDescription(String descr) 
	{
	}
	
	public boolean syncValuesFromUI() 
	{
        // Trace: selecting a profile named "Default" stores "Default"; selecting the placeholder,
        // or having nothing selected, stores "". The method returns true in every case, and if no
        // arg has been bound neither branch runs.
        String strAppBlockerName = "";
        // The cast holds because appBlockerEntries fills the combo box only with
        // AppBlockerProfileObj instances.
        AppBlockerProfileObj item = (AppBlockerProfileObj) cbxAppBlocker.getSelectedItem();
        if(item != null)
        	strAppBlockerName = item.getName();
        
        // Matching is by name, so any entry whose name equals noneLbl is stored as an empty
        // profile.
        if(strAppBlockerName == null || strAppBlockerName.equals(noneLbl))
        	strAppBlockerName = "";
        
		if (proxyActionObj instanceof HttpProxyActionObj) {
			HttpProxyActionObj httpProxyActionObj = (HttpProxyActionObj) proxyActionObj;
			httpProxyActionObj.setAppBlockProfile(strAppBlockerName);
		}
		else if (proxyActionObj instanceof OutgoingProxyActionObj) {
			OutgoingProxyActionObj outgoingProxyActionObj = (OutgoingProxyActionObj) this.proxyActionObj;
			outgoingProxyActionObj.setAppBlockProfile(strAppBlockerName);
		}
		
		return true;
	}
	
	/**
	 * Acts only on SELECTED events, so the DESELECTED event that comes with every change is
	 * skipped. It applies the same Edit-button rule as guiComponentsState, comparing the item's
	 * trimmed string form with noneLbl.
	 */
	void cbxAppBlocker_itemStateChanged(ItemEvent e) {
        try {
            int state = e.getStateChange();
            if (state == ItemEvent.SELECTED) {
                JComboBox cb = (JComboBox)e.getSource();
                // there can be a case when no item is selected
                if (cb.getSelectedItem() == null) {
                    btnAppBlockerEdit.setEnabled(false);
                } else {
                    String appBlockerName = cb.getSelectedItem().toString().trim();
                    if(appBlockerName.length() > 0 && appBlockerName.equals(noneLbl)) {
                        btnAppBlockerEdit.setEnabled(false);
                    } else {
                        btnAppBlockerEdit.setEnabled(true);
                    }
                }
                UIUtils.setComboBoxForeground(cb);
            }
        }
        catch(Throwable t) {
        	t.printStackTrace();
			logger.error(t.getMessage(), t);
        }		
	}
	
	void btnAppBlockerEdit_actionPerformed(ActionEvent e) {
        try {
              // Nothing is opened when the combo box has no selection.
              AppBlockerProfileObj item = (AppBlockerProfileObj) cbxAppBlocker.getSelectedItem();
              if (item == null) return;
              Object arg = null;
              CommonPropDialog dlg = null;
              boolean viewOnly = true;
              // The dialog's owner is this pane's top-level window: a Dialog if there is one,
              // otherwise it is cast to Frame. A ClassCastException or any other failure is caught
              // below and shown to the user.
              Container parent = this.getTopLevelAncestor();
              if (parent instanceof Dialog) {
                dlg = new AppBlockerPropDialog((Dialog) parent, propManager, null, false, false, item, viewOnly);
              }
              else {
                dlg = new AppBlockerPropDialog((Frame) parent, propManager, null, false, false, item, viewOnly);
              }
              
              if (dlg != null) {
                // Template profiles on a managed device are set to view-only on the dialog itself.
                if(item.isTemplateObj() && propManager.isManagedDevice()){
                	dlg.setViewOnly(true);
                }
                dlg.snapToCenter(parent);
                dlg.setVisible(true);
                // Return code 0 is treated as accepted. The combo box is rebuilt from the property
                // manager, so renamed or new profiles appear, and the returned profile's name is
                // selected, or "" if the dialog returned no object.
                if (dlg.getReturnCode() == 0) {
                  AppBlockerProfileObj newitem = null;
                  String newname = "";
                  newitem = (AppBlockerProfileObj) dlg.getUserObject();
                  if (newitem != null)
                    newname = newitem.getName();
                  UIUtils.setComboBoxEntries(cbxAppBlocker, appBlockerEntries(), newname);
                  guiComponentsState();
                }
              }
            }
            catch (Throwable t) {
              t.printStackTrace();
              logger.error(t.getMessage(), t);
              CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
            }

		
	}	
	
	/**
	 * The New/Clone button does both jobs: with no selection or the placeholder selected it
	 * creates a new profile, otherwise it clones the selected one.
	 */
	void btnAppBlockerClone_actionPerformed(ActionEvent e) {
        try {
              AppBlockerProfileObj item = (AppBlockerProfileObj)cbxAppBlocker.getSelectedItem();
              // The placeholder is recognized by the name that appBlockerEntries gives it.
              if(item != null && item.getName().equals(noneLbl)) {
                item = null;
              }
              if(item != null) {
                cloneAppBlocker(item);
              } else {
                addNewAppBlocker();
              }
            }
            catch(Throwable t) {
            	t.printStackTrace();
       			logger.error(t.getMessage(), t);
                CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
            }		
	}		

  /**
   * Opens the profile dialog for a new, empty profile. On return code 0 it refreshes the list and
   * selects the new profile, using the same steps as the Edit handler.
   */
  private void addNewAppBlocker() {

    Container parent = this.getTopLevelAncestor();
    CommonPropDialog dlg = null;
    if (parent instanceof Dialog) {
      dlg = new AppBlockerPropDialog((Dialog)parent, propManager, null, true);
    } else {
      dlg = new AppBlockerPropDialog((Frame)parent, propManager, null, true);
    }
    if (dlg != null) {
      dlg.snapToCenter(parent);
      dlg.setVisible(true);
      if (dlg.getReturnCode() == 0) {
        AppBlockerProfileObj newitem = null;
        String newname = "";
        newitem = (AppBlockerProfileObj)dlg.getUserObject();
        if (newitem!=null)
          newname = newitem.getName();
        UIUtils.setComboBoxEntries(cbxAppBlocker, appBlockerEntries(), newname);
        guiComponentsState();
      }
    }
  }

  /**
   * Opens the profile dialog seeded with the selected profile, then on return code 0 reloads the
   * list and selects the object the dialog returns.
   */
  private void cloneAppBlocker(AppBlockerProfileObj item) {

    Container parent = this.getTopLevelAncestor();
    CommonPropDialog dlg = null;
    if (parent instanceof Dialog) {
      dlg = new AppBlockerPropDialog((Dialog)parent, propManager, null, true, true, item, true);
    } else {
      dlg = new AppBlockerPropDialog((Frame)parent, propManager, null, true, true, item, true);
    }
    if (dlg != null) {
      dlg.snapToCenter(parent);
      dlg.setVisible(true);
      if (dlg.getReturnCode() == 0) {
        AppBlockerProfileObj newitem = null;
        String newname = "";
        newitem = (AppBlockerProfileObj)dlg.getUserObject();
        if (newitem!=null)
          newname = newitem.getName();
        UIUtils.setComboBoxEntries(cbxAppBlocker, appBlockerEntries(), newname);
        guiComponentsState();
      }
    }
  }  
  
	/**
	 * Builds the combo box model: the noneLbl placeholder comes first, then each
	 * AppBlockerProfileObj in the property manager's "apps-block-profile" list, in order. Example:
	 * profiles A and B give [placeholder, A, B].
	 */
	private AppBlockerProfileObj[] appBlockerEntries() {
	  java.util.List list = new ArrayList();
	  list.add(new AppBlockerProfileObj(noneLbl, true));
	  AppBlockerProfileObj[] profiles = (AppBlockerProfileObj[])
	  propManager.getPropList("apps-block-profile");
	  for (int i = 0; i < profiles.length; ++i) {
	    // The instanceof test also drops null elements of the array.
	    if (profiles[i] instanceof AppBlockerProfileObj) {
	      list.add(profiles[i]);
	    }
	  }
	  return (AppBlockerProfileObj[])list.toArray(new AppBlockerProfileObj[0]);
	}
	
	/** Creates GUI layout **/
	private void jbInit() throws Exception {

		Icon editIcon = VpmUIManager.getIcon("button.edit.icon"); 
		Icon newIcon = VpmUIManager.getIcon("button.new.icon"); 
		btnAppBlockerEdit.setIcon(editIcon);
		btnAppBlockerClone.setIcon(newIcon);

		btnAppBlockerEdit.setToolTipText(editAppBlocker);
		btnAppBlockerClone.setToolTipText(newCloneAppBlocker);
		btnAppBlockerEdit.setMargin(new Insets(0, 0, 0, 0));
		// The Edit and New/Clone buttons are fixed 21x21 squares with zero margin, so the icon
		// fills the button.
		btnAppBlockerEdit.setPreferredSize(new Dimension(21, 21));
		btnAppBlockerEdit.setMaximumSize(new Dimension(21, 21));
		btnAppBlockerClone.setMargin(new Insets(0, 0, 0, 0));
		btnAppBlockerClone.setPreferredSize(new Dimension(21, 21));
		btnAppBlockerClone.setMaximumSize(new Dimension(21, 21));

		// -- LAYOUT --- //
    	setLayout(new BorderLayout(0, 2));
        this.add(lblTitle, BorderLayout.NORTH);
        final JPanel mainPane = new JPanel(new BorderLayout(0, 3));
        // The 15-pixel left inset indents the controls under the bold title.
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 0));
        this.add(mainPane);
		
        final JPanel middlePane = new JPanel();
        mainPane.add(middlePane, BorderLayout.CENTER);
        // With zero gaps, the vertical flow stacks the field row, an 8-pixel strut and the
        // description label.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        middlePane.setBorder(new EmptyBorder(2, 0, 0, 0));
        middlePane.setLayout(vfl);
        
        final JPanel fieldsPane1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        middlePane.add(fieldsPane1);
        
        middlePane.add(Box.createVerticalStrut(8));
        middlePane.add(lblDescr1);
        
		fieldsPane1.add(lblAppBlocker); 
		fieldsPane1.add(Box.createHorizontalStrut(11));
		fieldsPane1.add(cbxAppBlocker);
		fieldsPane1.add(Box.createHorizontalStrut(11));
		fieldsPane1.add(btnAppBlockerEdit);
		fieldsPane1.add(Box.createHorizontalStrut(3));
		fieldsPane1.add(btnAppBlockerClone);
	
        // Keeps the combo box's natural height but fixes its width at 220 pixels, so long profile
        // names don't change the row width.
        Dimension pref = cbxAppBlocker.getPreferredSize();
        cbxAppBlocker.setPreferredSize(new Dimension(220, pref.height));
		
    	// The adapter classes forward Swing events to the package-private handler methods above.
    	cbxAppBlocker.addItemListener(new CategoryPropPaneAppBlocking_cbxAppBlocker_itemAdapter(this));
		btnAppBlockerClone.addActionListener(new CategoryPropPaneAppBlocking_btnAppBlockerClone_actionAdapter(this));
		btnAppBlockerEdit.addActionListener(new CategoryPropPaneAppBlocking_btnAppBlockerEdit_actionAdapter(this));
	}
	
	/** Initializes the GUI **/
	private void initialize() {
		
         /** set fonts and colors of the panel			*/
         Font f = lblTitle.getFont();
         // Makes the title bold while keeping its font family and size.
         lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
         
         lblDescr1.setForeground(Color.GRAY);
	}

	/**
	 * Enables Edit only when a real profile is selected. Nothing selected, or the placeholder
	 * selected, disables it. The New/Clone button is not changed here.
	 */
	protected void guiComponentsState() {
        String appBlockerName = null;
        if(cbxAppBlocker.getSelectedItem() == null) {
            btnAppBlockerEdit.setEnabled(false);
        } else {
            appBlockerName = cbxAppBlocker.getSelectedItem().toString().trim();
            if(appBlockerName.length() > 0 && appBlockerName.equals(noneLbl)) {
                btnAppBlockerEdit.setEnabled(false);
            } else {
                btnAppBlockerEdit.setEnabled(true);
            }
        }
	}
}
