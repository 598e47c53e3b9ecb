/*
 * A Swing pane for the WebBlocker override settings: it lets the user choose one user group, an
 * inactivity timeout in minutes, and alarm and log flags, and it edits the WebBlockerPHelperObj
 * passed to it. The static block sets default strings and then replaces them from the resource
 * bundle before any instance exists, so the labels built in the field initializers show the
 * localized text. The constructor fills the combo box from the property manager, builds the
 * layout, and copies the helper's values into the widgets. ok() validates the widgets and, only
 * when they pass, writes them back into the same helper, which getUserObject returns.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class UserGroupOverridePane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(UserGroupOverridePane.class);

	// for resource support
	static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	/**
	 * Stays null until the static block loads the bundle; if getBundle throws, initLocalization is
	 * skipped and every default string is kept.
	 */
	static ResourceBundle res = null;
	
	// resource string
	private static int paneWidth;
	private static String topDescrTxt;
	private static String usrGrpLbl;
	private static String inactivityTimeout;
	private static String inactivityTimeoutErrorMsg;
	private static String strMinutes;
	private static String chkBoxAlarm;
	private static String logServerTimeoutCk;
	private static String noUserGroupErrorMsg;
	private static String selectUserGroupErrorMsg;
	private static String selectUserGroupComboChoice;
	
	/**
	 * Instance field initializers run after class initialization, so these widgets pick up the
	 * strings the static block has already resolved.
	 */
	private JLabel lblTopDescr = new JLabel(topDescrTxt);
	private JLabel lblUsrGrp = new JLabel(usrGrpLbl);
	private JComboBox<AuthGroupObjUI> cbxUsrGrp = new JComboBox<AuthGroupObjUI>();
	private JLabel lblOverrideTimeout = new JLabel(inactivityTimeout);
	private JLabel lblMinutes = new JLabel(strMinutes);
	/**
	 * The spinner starts at 5 and accepts 3 to 1440 minutes (24 hours) in steps of 1.
	 */
	private IntSpinner spnOverrideTimeout = new IntSpinner(5, 3, 1440, 1); // currentVal, min, max, step
	private JCheckBox ckbOverrideAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbOverrideLog = new JCheckBox(logServerTimeoutCk);

	private IPropertyManager propManager = null;
	private WebBlockerPHelperObj wbHelperObj = null;

	/*
	 * Static initialization
	 */
	static {
		// Defaults are set first so that every string has a value even if the bundle or a single
		// lookup fails; localization then overrides only the keys it finds.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Constructor
	 */
	public UserGroupOverridePane(IPropertyManager propManager, WebBlockerPHelperObj wbHelperObj) {
		super();
		// The order matters: initData fills the combo before populateValues searches it for the
		// stored group. The catch below logs any failure, so a partly built pane is still
		// returned.
		try {
			this.propManager = propManager;
			this.wbHelperObj = wbHelperObj;
			
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// The width is fixed to paneWidth, and the height is the layout's preferred height
			// plus 25 pixels.
			Dimension paneSize = getPreferredSize();
			setPreferredSize(new Dimension(paneWidth, paneSize.height + 25));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Index 0 of the combo is always a placeholder made from the prompt text, and validateValues
	 * relies on this. It is followed, in sorted order, by the groups (not users) whose auth server
	 * is a supported domain.
	 */
	private void initData() {
		ArrayList<AuthGroupObjUI> grpList = AuthGroupObjUI.getAllEditableUsersGroups(propManager, true);
		Collections.sort(grpList);

		AuthGroupObjUI selectComboItem = new AuthGroupObjUI(selectUserGroupComboChoice, selectUserGroupComboChoice, false);
		selectComboItem.setDisplayName(selectUserGroupComboChoice);
		cbxUsrGrp.addItem(selectComboItem);

		// list of auth servers that support user group retrieval
		ArrayList<String> supportedAuthSvrList = new ArrayList<String>();
		// Collects the names of auth domains whose type is "Active Directory" or "Firebox-DB";
		// groups from any other server are left out of the combo.
		AuthDomainObj[] adList = (AuthDomainObj[]) propManager.getPropList("auth-domain");
		for (AuthDomainObj ad : adList) {
			if ("Active Directory".equals(ad.getType()) || "Firebox-DB".equals(ad.getType())) {
				supportedAuthSvrList.add(ad.getName());
			}
		}
		
		// fill user group comboBox with groups from supported auth servers
		Iterator<AuthGroupObjUI> iter = grpList.iterator();
		while (iter.hasNext()) {
			AuthGroupObjUI authUI = iter.next();
			if (!authUI.isTypeUser() && supportedAuthSvrList.contains(authUI.getAuthServer())) {
				cbxUsrGrp.addItem(authUI);
			}
		}
	}
	
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(0,0,11,11));

		this.add(lblTopDescr, BorderLayout.CENTER);

		// Resize label & combobox to fit preferred size 
		ArrayList<Double> sortList = new ArrayList<Double>();
		sortList.add(Double.valueOf(lblUsrGrp.getPreferredSize().getWidth()));
		sortList.add(Double.valueOf(lblOverrideTimeout.getPreferredSize().getWidth()));
		Collections.sort(sortList);
		int maxWidth = (sortList.get(sortList.size() -1)).intValue();
		lblOverrideTimeout.setPreferredSize(new Dimension(maxWidth, lblUsrGrp.getPreferredSize().height));
		cbxUsrGrp.setPreferredSize(new Dimension(200, (int) cbxUsrGrp.getPreferredSize().getHeight()));

		// Resize spinner for better usage of space in the panel
		spnOverrideTimeout.setPreferredSize(new Dimension(75, spnOverrideTimeout.getPreferredSize().height));
		
		// Right justify labels
		lblUsrGrp.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOverrideTimeout.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// The grid is filled in row-major order as label, 11-pixel strut, control. Rows 3 and 4
		// put a 1-pixel strut in the label column so the check boxes line up under the controls.
		JPanel workPnl = new JPanel(new SpringLayout());
		this.add(workPnl, BorderLayout.SOUTH);
		workPnl.setBorder(new EmptyBorder(11, 0, 0, 0));
		// row 1
		workPnl.add(lblUsrGrp);
		workPnl.add(Box.createHorizontalStrut(11));
		workPnl.add(cbxUsrGrp);
		// row 2
		workPnl.add(lblOverrideTimeout);
		workPnl.add(Box.createHorizontalStrut(11));
		// Panel for spinner and minutes label so the content lays out nicely with any label length
		JPanel duration = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		workPnl.add(duration);
		duration.add(spnOverrideTimeout);
		duration.add(Box.createHorizontalStrut(7));
		duration.add(lblMinutes);
		// row 3
		workPnl.add(Box.createHorizontalStrut(1));
		workPnl.add(Box.createHorizontalStrut(11));
		workPnl.add(ckbOverrideAlarm);
		// row 4
		workPnl.add(Box.createHorizontalStrut(1));
		workPnl.add(Box.createHorizontalStrut(11));
		workPnl.add(ckbOverrideLog);

		// Four rows by three columns with a 5-pixel vertical gap. It must match the 12 components
		// added above, so adding a row means changing the row count.
		SpringUtilities.makeCompactGrid(workPnl, 4, 3, 0,0, 0, 5);
	}

	private void initialize() {
	}
	
	/**
	 * Both guiComponentsState and getContentState do no checking, so the status fired here is
	 * always true.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(this.getContentState());
	}

	/**
	 * Content state. Tells client if its ok to continue
	 */
	public boolean getContentState() {
		return true;
	}
	
	private void guiComponentsState() {
	}	

	/**
	 * Sync user interface
	 */
	private void populateValues() {
		// Only the first name in the stored override list is used. The selection starts on the
		// placeholder and moves only when an entry's auth object name equals that name. For
		// example, with ["Sales","HR"] stored, the pane looks for "Sales"; if Sales came from an
		// unsupported server, the placeholder stays selected and validateValues will reject it.
		String groupName = "";
		ArrayList<String> list = wbHelperObj.getOverrideUserGroupList();
		if (list != null) {
			if (list.size() > 0) {
				groupName = list.get(0);
			}
		}
		cbxUsrGrp.setSelectedIndex(0);
		
		if ((groupName != null) && !groupName.isEmpty()) {
			int selectedIdx = -1;
			int size = cbxUsrGrp.getModel().getSize();
			for (int i=0; i < size; i++) {
				// Entries without an auth object are skipped by the null checks.
				AuthGroupObjUI grpUI = ((AuthGroupObjUI) cbxUsrGrp.getModel().getElementAt(i));
				if ((grpUI != null) && (grpUI.getAuthObj() != null)) {
					if (groupName.equals(grpUI.getAuthObj().getName())) {
						selectedIdx = i;
						break;
					}
				}
			}
			
			if (selectedIdx >= 0) {
				cbxUsrGrp.setSelectedIndex(selectedIdx);
			}
		}
		
		// A null alarm or log flag in the helper is shown as unchecked.
		spnOverrideTimeout.setValue(new Integer(wbHelperObj.getOverrideIdleTimeout()));
		ckbOverrideAlarm.setSelected((wbHelperObj.getOverrideAlarm() != null) && (wbHelperObj.getOverrideAlarm().booleanValue()));
		ckbOverrideLog.setSelected((wbHelperObj.getOverrideLog() != null) && (wbHelperObj.getOverrideLog().booleanValue()));
	}
	
	/**
	 * The group list is replaced with a one-element list only when the selected item has an auth
	 * object; otherwise the helper's existing list stays as it was. The timeout, alarm and log are
	 * always written.
	 */
	private void syncValues() {
		ArrayList<String> groupList = new ArrayList<String>();
		AuthGroupObjUI grpUI = ((AuthGroupObjUI) cbxUsrGrp.getSelectedItem());
		if ((grpUI != null) && (grpUI.getAuthObj() != null)) {
			groupList.add(grpUI.getAuthObj().getName());
			wbHelperObj.setOverrideUserGroupList(groupList);
		}
		wbHelperObj.setOverrideIdleTimeout(spnOverrideTimeout.getLegalValue());
		wbHelperObj.setOverrideAlarm(ckbOverrideAlarm.isSelected());
		wbHelperObj.setOverrideLog(ckbOverrideLog.isSelected());
	}
	
	/**
	 * Validate values
	 */
	private boolean validateValues() {
		// check to see if any user groups are defined
		if ((cbxUsrGrp.getItemCount() <=1)) {
			UtilDialog.error(getTopLevelAncestor(), noUserGroupErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			cbxUsrGrp.requestFocusInWindow();
			return false;
		}
		
		// check to make sure that a user group has been selected
		if ((cbxUsrGrp.getSelectedIndex() <=0)) {
			UtilDialog.error(getTopLevelAncestor(), selectUserGroupErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			cbxUsrGrp.requestFocusInWindow();
			return false;
		}

		// check that override inactivity minutes are valid
		String errMsg = spnOverrideTimeout.containValidValue();
		if (errMsg != null) {
			Object[] args = { errMsg };
			errMsg = MessageFormat.format(inactivityTimeoutErrorMsg, args);
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnOverrideTimeout.requestFocusInWindow();
			return false;
		}
		
		return true;
	}

	/**
	 * OK Button : - if data is correct then return 0 else return 1
	 */
	public int ok() {
            // Returns 1 without touching the helper when validation fails or anything throws.
            // syncValues runs only after all three checks pass.
            try {
					if (!validateValues()) {
						return 1;
					}

					syncValues();
                } catch (Throwable t) {
	 				t.printStackTrace();
					logger.error(t.getMessage(), t);
					return 1;
                }
 
		return 0;
	}

	/**
	 * This is the same helper object given to the constructor, changed in place by ok().
	 */
	public Object getUserObject() {
		return wbHelperObj;
	}
	
    //---------------------------------------------------
    // Resource Support
    //---------------------------------------------------
    private static void resourceDefaults() {
		paneWidth = 470;
		topDescrTxt = "<html>Select the group of users who can type their credentials to get access to content denied by WebBlocker. (Fireware OS v12.5 and higher)</html>";
		usrGrpLbl = "User Group:";
		inactivityTimeout = "Inactivity Timeout:";
		inactivityTimeoutErrorMsg = "Inactiviy timeout{0}";
		strMinutes = "minutes";
		chkBoxAlarm = "Alarm";
		logServerTimeoutCk = "Log this action";
		selectUserGroupErrorMsg = "Select a user group.";
		noUserGroupErrorMsg = "No user groups are defined in your configuration. You cannot configure WebBlocker Override user group settings.";
		selectUserGroupComboChoice = "--Select a user group--";
    }


	/**
	 * Each key replaces its default only when the lookup returns non-null. A non-numeric paneWidth
	 * throws NumberFormatException, which is caught below, so every later key also keeps its
	 * default.
	 */
	private static void initLocalization() {
		try {
            String str = null;

            str = LocalizeUtils.getResStr(res,"WebBlockerAdvancedPanel.ui.paneWidth");
            if (str != null) {
            	paneWidth = Integer.parseInt(str);
            }

            str = LocalizeUtils.getResStr(res,"WebBlockerAdvancedPanel.ui.topDescrTxt");
            if (str != null) {
            	topDescrTxt = str;
            }
            
            str = LocalizeUtils.getResStr(res,"ui.usrGrpLbl");
            if (str != null) {
            	usrGrpLbl = str;
            }
            
            str = LocalizeUtils.getResStr(res,"ui.inactivity");
            if (str != null) {
            	inactivityTimeout = str;
            }
            
            str = LocalizeUtils.getResStr(res,"WebBlockerAdvancedPanel.ui.strMinutes");
            if (str != null) {
            	strMinutes = str;	
            }
            
            str = LocalizeUtils.getResStr(res,"ui.chkBoxAlarm");
            if (str != null) {
            	chkBoxAlarm = str;
            }
            
            str = LocalizeUtils.getResStr(res,"ui.logServerTimeoutCk");
            if (str != null) {
            	logServerTimeoutCk = str;
            }
            /*
             * For Error Messages
             */
            str = LocalizeUtils.getResStr(res,"UserGroupOverridePane.msg.noUserGroupErrorMsg");
            if (str != null) {
            	noUserGroupErrorMsg = str;
            }
            
            str = LocalizeUtils.getResStr(res,"msg.inactivityTimeoutErrorMsg");
            if (str != null) {
            	inactivityTimeoutErrorMsg = str;
            }
            
            str = LocalizeUtils.getResStr(res,"UserGroupOverridePane.msg.selectUserGroupErrorMsg");
            if (str != null) {
            	selectUserGroupErrorMsg = str;
            }
            
            /*
             * Combo box explanation
             */
             str = LocalizeUtils.getResStr(res,"UserGroupOverridePane.ui.selectUserGroupComboChoice");
             if (str != null) {
            	 selectUserGroupComboChoice = str;
             }
        } catch (Throwable t) {
            t.printStackTrace();
			logger.error(t.getMessage(), t);
        }
	}
}
