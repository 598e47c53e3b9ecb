/*
 * Shows and edits the exceptions to the blocked-sites list as a Swing list, and keeps it in step
 * with an ArrayList the caller shares. New entries come from an address dialog or from a text
 * file. Removal is refused when a selected exception overlaps an address on the blocked-sites
 * list. Each add or remove of an FQDN entry updates a counter held by the parent pane, so
 * setParentPane must be called before FQDN entries are added or removed. English defaults for all
 * dialog text are set once in a static block and then overridden from the resource bundle.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class BlockedSitesExceptionTabPane extends AbstractPropPane {
	/**
	 * Logs errors that the event handlers, the constructor and the static setup catch and swallow.
	 */
	static Logger logger = Logger.getLogger(BlockedSitesExceptionTabPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	/**
	 * Stays null if the bundle cannot be loaded; the English defaults from resourceDefaults then
	 * remain in use.
	 */
	static ResourceBundle res = null;

	private static String addBtn;

	private static String removeBtn;
	private static String importBtn;
	private static String exportBtn;
	private static String addSiteTitle;
	private static String selectFileBtn;
	private static String fileNotFoundMsg;
	private static String errorTitle;
	private static String binaryFileMsg;
	private static String warnTitle;
	private static String clearOldBlockSitesMsg;
	private static String questionTitle;
	private static String invalidAddressMsg;
	private static String invalidDescrImportMsg;
	private static String exceptionTitle;
	private static String sameAsMsg;
	private static String includeWithMsg;
	private static String errRemoveFromBlockedSitesExceptionsList;
	private static String blockedSitesExcIpExistMsg;
	private static String maxFQDNCountReachedErrorMsg;
	private static String maxFQDNCountReachedWhileImportMsg;
	private static String maxFQDNCountReachedWarningMsg;
	/**
	 * Set once in the constructor from the device version check. It picks the numeric spec passed
	 * to the add dialog and the validation mode used for imported addresses.
	 */
	private boolean show_v11_9_NewUI;
	private IPropertyManager propManager;
	/**
	 * Shared with the caller and only read here. Remove uses it to refuse deleting exceptions that
	 * overlap a blocked site.
	 */
	private ArrayList cacheBlockedSites;
	/**
	 * Shared with the caller and changed directly by add, remove and import. The list model holds
	 * one ListEntry for each object in it, and syncValues copies the list back into it.
	 */
	private ArrayList cacheBlockedSitesExceptions;
	private int fqdnCount;

	JScrollPane scpEntries = new JScrollPane();
	JList lstEntries = new JList();
	JButton btnAdd = new JButton();
	JButton btnRemove = new JButton();
	JButton btnImport = new JButton();
	JButton btnExport = new JButton();
	/**
	 * Holds the FQDN counter. It is needed whenever an FQDN entry is added, removed or checked
	 * against the cap.
	 */
	private BlockedSitesConfigPane parentPane;

	static {
		// Defaults are set first, so a missing bundle or key still leaves usable text. Any failure
		// is logged rather than stopping class loading.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

    /**
     * These patterns are run through MessageFormat, so {n} are arguments and a doubled single
     * quote gives one literal quote.
     */
    private static void resourceDefaults() {
    	exceptionTitle = "Blocked Sites Exceptions";
		addBtn = "Add...";
    		removeBtn = "Remove";
    		importBtn = "Import...";
    		exportBtn = "Export...";
    		addSiteTitle = "Add Site";
    		selectFileBtn = "Select a File";
    		fileNotFoundMsg = "File:  {0}  not found.";
    		errorTitle = "Error";
    		binaryFileMsg = "File:  {0}  may be a binary file.\n Do you want to cancel the operation?";
    		warnTitle = "Warn";
    		clearOldBlockSitesMsg = "Do you want to clear the old Blocked Sites Exception list first?";
    		questionTitle = "Question";
    		invalidAddressMsg = "Encounter an invalid address: ''{0} '' of line:  {1} .\n {2}";
    		invalidDescrImportMsg = "The file contains an invalid description: ''{0}'' at line:  {1} .\n {2}";
    		sameAsMsg = "{0}:{1} is same as {2}";
    		includeWithMsg = "{0}:{1} includes {2}";
    		blockedSitesExcIpExistMsg = "{0} already exists in Botnet Exceptions.";
    		errRemoveFromBlockedSitesExceptionsList = "You cannot remove an internal IP address or network address from the Blocked Sites Exceptions list\n"
    				+ "if the internal IP address is on the Blocked Sites list. Before you can remove an internal IP address from\n"
    				+ "the Blocked Sites Exceptions list, you must remove the address range that includes the internal IP address\n"
    				+ "from the Blocked Sites list.";
    		maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
    		maxFQDNCountReachedWhileImportMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names"
    				+ " that may be configured for the device. \nContinuing to import other blocked sites...";
    		maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";
	}  
    
	/**
	 * Each key replaces its default only when the lookup returns non-null. The three FQDN keys use
	 * the BlockedSitesTabPane prefix, so they share text with that pane. If a lookup throws, every
	 * later key keeps its default.
	 */
	private static void initLocalization() {
		try {
			String localizedStr;

			localizedStr = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (localizedStr != null) {
				addBtn = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (localizedStr != null) {
				removeBtn = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.importBtn");
			if (localizedStr != null) {
				importBtn = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.exportBtn");
			if (localizedStr != null) {
				exportBtn = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.addSiteTitle");
			if (localizedStr != null) {
				addSiteTitle = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.selectFileBtn");
				if (localizedStr != null) {
					selectFileBtn = localizedStr;
				}
				
			localizedStr = LocalizeUtils.getResStr(res, "msg.fileNotFoundMsg");
			if (localizedStr != null) {
				fileNotFoundMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.errorTitle");
			if (localizedStr != null) {
				errorTitle = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "msg.binaryFileMsg");
			if (localizedStr != null) {
				binaryFileMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.warnTitle");
			if (localizedStr != null) {
				warnTitle = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "msg.clearOldBlockSitesMsg");
			if (localizedStr != null) {
				clearOldBlockSitesMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.questionTitle");
			if (localizedStr != null) {
				questionTitle = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "msg.invalidAddressMsg");
			if (localizedStr != null) {
				invalidAddressMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "msg.invalidDescrImportMsg");
			if (localizedStr != null) {
				invalidDescrImportMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "ui.exceptionTab");
			if (localizedStr != null) {
				exceptionTitle = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "BlockedSitesExceptionTabPane.msg.sameAsMsg");
			if (localizedStr != null) {
				sameAsMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "BlockedSitesExceptionTabPane.msg.includeWithMsg");
			if (localizedStr != null) {
				includeWithMsg = localizedStr;
			}			
			localizedStr = LocalizeUtils.getResStr(res, "BlockedSitesExceptionTabPane.msg.blockedSitesExcIpExistMsg");
			if (localizedStr != null) {
				blockedSitesExcIpExistMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "BlockedSitesExceptionTabPane.msg.errRemoveFromBlockedSitesExceptionsList");
			if (localizedStr != null) {
				errRemoveFromBlockedSitesExceptionsList = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.maxFQDNCountReachedMsg");
			if(localizedStr!=null) {
				maxFQDNCountReachedErrorMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.maxFQDNCountReachedWhileImportMsg");
			if(localizedStr!=null) {
				maxFQDNCountReachedWhileImportMsg = localizedStr;
			}
			localizedStr = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.maxFQDNCountReachedWarningMsg");
			if(localizedStr!=null) {
				maxFQDNCountReachedWarningMsg = localizedStr;
			}
		} // end of try
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		} // end of catch
	}
	
	/**
	 * Both lists must be non-null and are kept by reference, not copied. Setup runs in a fixed
	 * order: widgets, an empty model with its renderer, then the real model from the cache, then
	 * button state. Any Throwable during setup is logged, and the pane may be left partly built.
	 */
	public BlockedSitesExceptionTabPane(IPropertyManager propManager,
			ArrayList cacheBlockedSites, ArrayList cacheBlockedSitesExceptions) {
		boolean assertOn = propManager != null;

		try {
			Assert.isTrue(assertOn);
			Assert.isTrue(cacheBlockedSites != null);
			Assert.isTrue(cacheBlockedSitesExceptions != null);
			this.propManager = propManager;
			this.cacheBlockedSites = cacheBlockedSites;
			this.cacheBlockedSitesExceptions = cacheBlockedSitesExceptions;

			// True for devices at or above the version that ConfigUtils checks. It stays fixed for
			// the life of this pane.
			show_v11_9_NewUI = !ConfigUtils.isBelowVersion119(propManager);
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} // end of try
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		} // end of catch
	}

	/**
	 * Remove is set without looking at the selection. The selection rule in guiComponentsState is
	 * applied again only on the next selection change or list edit.
	 */
	public void setGUIEnabled(boolean isEnabled) {
		lstEntries.setEnabled(isEnabled);
		btnAdd.setEnabled(isEnabled);
		btnRemove.setEnabled(isEnabled);
		btnImport.setEnabled(isEnabled);
		btnExport.setEnabled(isEnabled);
	}

	private void initData() {
	}

	/**
	 * Wires each control to its handler and lays out the list in the centre, with Import and
	 * Export on the bottom left and Add and Remove on the bottom right. Buttons take their text
	 * from the static strings, so localization must run first.
	 */
	private void jbInit() throws Exception {
		this.lstEntries.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				BlockedSitesExceptionTabPane.this.lstEntries_valueChanged(e);
			}
		});
		this.btnAdd.setMargin(new Insets(1, 10, 1, 10));
		this.btnAdd.setVerifyInputWhenFocusTarget(true);
		this.btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BlockedSitesExceptionTabPane.this.btnAdd_actionPerformed(e);
			}
		});
		this.btnAdd.setText(addBtn);
		this.btnRemove.setMargin(new Insets(1, 5, 1, 4));
		this.btnRemove.setVerifyInputWhenFocusTarget(true);
		this.btnRemove.setActionCommand("Delete");
		this.btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BlockedSitesExceptionTabPane.this.btnRemove_actionPerformed(e);
			}
		});
		this.btnRemove.setText(removeBtn);
		this.btnImport.setText(importBtn);
		this.btnImport.addActionListener(this::btnImport_actionPerformed);
		this.btnImport.setVerifyInputWhenFocusTarget(true);
		this.btnImport.setMargin(new Insets(1, 10, 1, 10));
		this.btnExport.setText(exportBtn);
		this.btnExport.addActionListener(this::btnExport_actionPerformed);
		this.btnExport.setVerifyInputWhenFocusTarget(true);
		this.btnExport.setMargin(new Insets(1, 10, 1, 10));
		this.lstEntries.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				BlockedSitesExceptionTabPane.this.lstEntries_keyPressed(e);
			}
		});
		// The list goes into the scroll pane's viewport so long lists scroll.
		this.scpEntries.getViewport().add(this.lstEntries, null);

		JPanel pnlButtons = new JPanel(new GridLayout(1, 2, 5, 5));

		pnlButtons.add(this.btnAdd);
		pnlButtons.add(this.btnRemove);

		Component strut = Box.createHorizontalStrut(5);
		JPanel pnl = new JPanel(new BorderLayout(5, 5));
		JPanel lpnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnl.add(lpnl, BorderLayout.WEST);
		lpnl.add(this.btnImport);
		lpnl.add(Box.createVerticalStrut(5));
		lpnl.add(this.btnExport);

		pnl.add(strut, BorderLayout.CENTER);
		pnl.add(pnlButtons, BorderLayout.EAST);

		this.setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(142,
						142, 142)), exceptionTitle), BorderFactory
				.createEmptyBorder(0, 6, 5, 5)));
		this.add(this.scpEntries, BorderLayout.CENTER);
		this.add(pnl, BorderLayout.SOUTH);
	}

	/**
	 * Installs the renderer that draws each entry's icon. The empty model set here is replaced by
	 * populateValues.
	 */
	private void initialize() {
		this.lstEntries.setModel(new DefaultListModel());
		this.lstEntries.setCellRenderer(new CustomizedListCellRenderer());
	}

	/**
	 * Called at the end of construction so Remove starts disabled when nothing is selected and
	 * listeners get the initial content status.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Always true, so every fireContentStatus call here reports the content as valid.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Scans the displayed model, not the cache, and returns at the first entry whose address is a
	 * WFSFQDNObj. An empty list gives false.
	 */
	public boolean isFQDNIncluded() {
		boolean isIncluded = false;
		ListModel model = lstEntries.getModel();
		Enumeration enu = ((DefaultListModel) model).elements();
		WFSAddr addr;
		BlockedSiteExceptionObj blockedSiteExceptionObj = null;
		while (enu.hasMoreElements()) {
			ListEntry le = (ListEntry) enu.nextElement();
			blockedSiteExceptionObj = le.getUserObj();
			if (blockedSiteExceptionObj != null) {
				addr = blockedSiteExceptionObj.getWFSAddr();
				if (addr != null && addr instanceof WFSFQDNObj) {
					return true;
				}
			}
		}
		return isIncluded;
	}
	
	/*
	 * Check whether BlockedSitesException entry overlaps with BotnetAddr
	 * */
	public boolean isDuplicatedWithBotnetExceptionIps() {
		boolean bFound = false;
		for (int i=0;i<this.cacheBlockedSitesExceptions.size();i++) {
			BlockedSiteExceptionObj blExcptObj = (BlockedSiteExceptionObj)this.cacheBlockedSitesExceptions.get(i);
			String sMsg = ConfigUtils.validateDuplicatedException(blExcptObj, BlockedSiteExceptionObj.ExceptionType.BlockedSite, propManager);
			if (sMsg!=null) {
				Container top = this.getTopLevelAncestor();
				UtilDialog.error(top, sMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				bFound = true;
				break;
			}
		}
		return bFound;
	}
	
	/**
	 * Must be set before any FQDN entry is added, imported or removed, because those paths call
	 * the parent's FQDN counter.
	 */
	public void setParentPane(BlockedSitesConfigPane parentPane) {
		this.parentPane = parentPane;
	}

	/**
	 * Builds a fresh model in cache order, wrapping each exception in a ListEntry for its icon and
	 * label.
	 */
	private void populateValues() {
		DefaultListModel model = new DefaultListModel();
		BlockedSiteExceptionObj blockedSiteExceptionObj;

		for (Iterator iter = cacheBlockedSitesExceptions.iterator(); iter.hasNext();) {
			blockedSiteExceptionObj = (BlockedSiteExceptionObj) iter.next();
			model.addElement(new ListEntry(blockedSiteExceptionObj));
		}
		this.lstEntries.setModel(model);
	}

	/**
	 * Clears the shared cache and refills it from the displayed model, so afterwards the cache
	 * holds exactly the listed objects in list order.
	 */
	public void syncValues() {
		cacheBlockedSitesExceptions.clear();

		BlockedSiteExceptionObj blockedSiteExceptionObj;
		ListModel model = lstEntries.getModel();
		for (Enumeration enu = ((DefaultListModel) model).elements(); enu
				.hasMoreElements();) {
			ListEntry le = (ListEntry) enu.nextElement();
			blockedSiteExceptionObj = (BlockedSiteExceptionObj) le.getUserObj();
			cacheBlockedSitesExceptions.add(blockedSiteExceptionObj);
		}
	}

	/**
	 * Remove is enabled only while at least one entry is selected.
	 */
	private void guiComponentsState() {
		ListEntry currentSelectedListEntry = (ListEntry) lstEntries
				.getSelectedValue();
		if (currentSelectedListEntry == null) {
			this.btnRemove.setEnabled(false);
		} else {
			this.btnRemove.setEnabled(true);
		}
	}

	void lstEntries_valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while a selection drag is in progress, so button state is
		// recomputed once the selection settles.
		if (e.getValueIsAdjusting())
			return;
		guiComponentsState();
	}

	/**
	 * Opens the address dialog and, on OK, adds each returned address as an exception, all sharing
	 * the one reason entered. Duplicates and over-cap FQDNs are filtered out along the way. Any
	 * Throwable is logged and shown in an error dialog.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			final boolean networkAddr = true;
			AddAddrStrDialog dlg = null;

			Container top = getTopLevelAncestor();
			int ipSpec;
			if (show_v11_9_NewUI) {
			    ipSpec = 255;
			} else {
			    ipSpec = 127;
			}
			// The dialog is owned by the top-level window, which is either a Dialog or a Frame,
			// and each needs its own constructor.
			if (top instanceof Dialog) {
				dlg = new AddAddrStrDialog((Dialog) top, ipSpec, networkAddr, true);
			} else {
				dlg = new AddAddrStrDialog((Frame) top, ipSpec, networkAddr, true);
			}
			dlg.setHostRangeMask("255.255.255.0");
			dlg.setTitle(addSiteTitle);

			dlg.snapToCenter(top);
			dlg.setVisible(true);
			// Only OK continues. A user object that is not an ArrayList adds nothing. The list is
			// treated as holding WFSAddr objects.
			if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
				Object obj = dlg.getUserObject();
				if (!(obj instanceof ArrayList)) {
					return;
				}
				ArrayList addrs = (ArrayList) obj;
				for (Iterator iter = addrs.iterator(); iter.hasNext();) {
					WFSAddr wfsAddr = (WFSAddr) iter.next();

					// A false result returns at once. Later addresses in the batch are dropped,
					// while those already added stay in the list and cache without the state
					// refresh below.
					if (!CommonUtils.checkIfDefaultUnicastRoute(wfsAddr.toString(),getTopLevelAncestor()))
						return;

					// fqdn feature
					if (WFSFQDNObj.isFQDN(wfsAddr)
							&& WFSFQDNObj.maxFQDNCountReached(
									parentPane.getFqdnCount(), propManager)) {
						if (ConfigUtils.isBelowVersion120(propManager)) {
							UtilDialog
									.error(getTopLevelAncestor(),
											MessageFormat
													.format(maxFQDNCountReachedErrorMsg,
															WFSFQDNObj
																	.getMaxFQDNCount(propManager)),
											ConfigConst.GENERIC_DIALOG_TITLE);
							continue;
						} else {
							UtilDialog
									.warn(getTopLevelAncestor(),
											MessageFormat
													.format(maxFQDNCountReachedWarningMsg,
															WFSFQDNObj
																	.getMaxFQDNCount(propManager)),
											ConfigConst.GENERIC_DIALOG_TITLE);
						}
					}
					BlockedSiteExceptionObj blockedSiteExceptionObj = new BlockedSiteExceptionObj(
							wfsAddr);
					blockedSiteExceptionObj.setReason(dlg.getReason());

					// Membership uses BlockedSiteExceptionObj.equals. A duplicate is silently
					// skipped and does not bump the FQDN counter.
					if (!cacheBlockedSitesExceptions
							.contains(blockedSiteExceptionObj)) {
						cacheBlockedSitesExceptions.add(blockedSiteExceptionObj);

						ListEntry le = new ListEntry(blockedSiteExceptionObj);
						((DefaultListModel) this.lstEntries.getModel())
								.addElement(le);
						// fqdn
						if (WFSFQDNObj.isFQDN(wfsAddr)) {
							parentPane.incrementFqdnCount();
						}
					}
				}
				// Runs once after the whole batch so button state and content status reflect every
				// new entry.
				guiComponentsState();
				fireContentStatus(getContentState());
			} // end if
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		} // end of catch
	}

	/**
	 * Removes every selected entry from both the model and the cache, unless any selected
	 * exception overlaps a blocked site. In that case nothing at all is removed and the
	 * overlapping pairs are listed in an error dialog.
	 */
	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			Object selectedLists[] = lstEntries.getSelectedValuesList()
					.toArray();
			if (selectedLists == null || selectedLists.length == 0)
				return;

			// Check if the remove operation causes the exception existence in
			// blocked sites list
			// if Yes => ignore the remove operation
			if (cacheBlockedSites != null && cacheBlockedSites.size() > 0) {
				ArrayList errorArr = new ArrayList();
				WFSAddr[] blockedSitesArr = new WFSAddr[cacheBlockedSites
						.size()];
				for (int i = 0; i < cacheBlockedSites.size(); i++) {
					BlockedSiteObj obj = (BlockedSiteObj) cacheBlockedSites
							.get(i);
					blockedSitesArr[i] = obj.getWFSAddr();
				} // end for i

				WFSAddr[] exceptionArr = new WFSAddr[selectedLists.length];
				for (int i = 0; i < selectedLists.length; i++) {
					ListEntry obj = (ListEntry) selectedLists[i];
					exceptionArr[i] = ((BlockedSiteExceptionObj) obj
							.getUserObj()).getWFSAddr();
				}

				// Every blocked site is tested against every selected exception. Each overlapping
				// pair is stored as "blocked|exception|type" so the message loop can split it back
				// into its three fields.
				for (int i = 0; i < blockedSitesArr.length; i++) {
					for (int j = 0; j < exceptionArr.length; j++) {
						if (ConfigUtils.addrOverlap(exceptionArr[j],
								blockedSitesArr[i])) {
							String addrTypeStr = BlockedSitesExceptionTabPane
									.getAddrTypeStr(blockedSitesArr[i]);
							String str = blockedSitesArr[i].toString() + "|"
									+ exceptionArr[j].toString() + "|"
									+ addrTypeStr;
							errorArr.add(str);
						}
					} // end for j
				} // end for i

				// The message has the header, then at most 10 pair lines. cnt is raised before the
				// test, so with 12 pairs the 11th pass sees cnt 11, appends "..." and stops. With
				// exactly 10 pairs no ellipsis appears.
				if (errorArr.size() > 0) {
					int cnt = 0;
					int maxdisplay = 10;
					StringBuffer sb = new StringBuffer();
					sb.append(errRemoveFromBlockedSitesExceptionsList).append("\n");

					for (int j = 0; j < errorArr.size(); j++) {
						cnt++;
						if (cnt > maxdisplay) {
							sb.append("...").append("\n\n");
							break;
						}
						// The limit of 3 keeps the type text, the third field, whole.
						String[] tmpArr = ((String) errorArr.get(j)).split("\\|", 3);
						String addr1 = tmpArr[0];
						String addr2 = tmpArr[1];
						String type1 = tmpArr[2];

						// Host-range types use the "includes" wording. Host, network and empty
						// type strings use "same as", so with type Host IPv4, blocked A and
						// exception B the line reads "Host IPv4:A is same as B".
						if (type1.equalsIgnoreCase("Host Range IPv4")
								|| type1.equalsIgnoreCase("Host Range IPv6")) {
							sb.append(MessageFormat.format(includeWithMsg,
									new Object[] { type1, addr1, addr2 }));
						} else {
							sb.append(MessageFormat.format(sameAsMsg,
									new Object[] { type1, addr1, addr2 }));
						}
						sb.append('\n');
					}

					Container top = getTopLevelAncestor();
					UtilDialog.error(top, sb.toString(),
							ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

			} // end if

			// Captured before removal so the selection can move to whichever entry slides into the
			// first removed position.
			int selectedIndex = lstEntries.getMinSelectionIndex();
			DefaultListModel model = (DefaultListModel) lstEntries.getModel();

			for (int index = 0; index < selectedLists.length; index++) {
				ListEntry le = (ListEntry) selectedLists[index];
				// DefaultListModel matches through ListEntry.equals, which compares the wrapped
				// objects.
				model.removeElement(le);
				// remove entry
				cacheBlockedSitesExceptions.remove(le.getUserObj());
				// fqdn
				if (WFSFQDNObj.isFQDN(le.getUserObj().getWFSAddr())) {
					parentPane.decrementFqdnCount();
				}
			}

			int nElements = model.getSize();

			// Set the selection
			if (nElements > 0) {
				selectedIndex = Math.min(selectedIndex, nElements);
				if (selectedIndex == nElements) {
					selectedIndex--;
				}

				if (selectedIndex >= 0) {
					lstEntries.setSelectedIndex(selectedIndex);
					lstEntries.requestFocusInWindow();
				}
			}

			guiComponentsState();
			fireContentStatus(getContentState());
		} // end of try
		catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		} // end of catch
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		} // end of catch
	}

	/**
	 * The returned text is compared literally in btnRemove to choose between the "includes" and
	 * "same as" wording, so the range strings must stay in step with that test. Other address
	 * kinds, such as FQDNs, give an empty string.
	 */
	private static String getAddrTypeStr(WFSAddr addr) {
		Assert.isTrue(addr != null);
		String tmpStr = "";

		if (addr instanceof WFSAddrHostIpStr) {
			boolean isIPv4 = ((WFSAddrHostIpStr) addr).isIPv4();
			if (isIPv4)
				tmpStr = "Host IPv4";
			else
				tmpStr = "Host IPv6";
		} else if (addr instanceof WFSAddrNetIpStr) {
			boolean isIPv4 = ((WFSAddrNetIpStr) addr).isIPv4();
			if (isIPv4)
				tmpStr = "Network IPv4";
			else
				tmpStr = "Network IPv6";
		} else if (addr instanceof WFSAddrRangeIpStr) {
			boolean isIPv4 = ((WFSAddrRangeIpStr) addr).isIPv4();
			if (isIPv4)
				tmpStr = "Host Range IPv4";
			else
				tmpStr = "Host Range IPv6";
		}
		return tmpStr;
	}

	/**
	 * Reads a text file of addresses, optionally clearing existing exceptions first, then merges
	 * the new ones in. The file is parsed completely before anything is merged, so one bad line
	 * adds nothing from that file.
	 */
	void btnImport_actionPerformed(ActionEvent e) {
		try {
			// The chooser starts in the application documents path, or in an empty path when that
			// is not set.
			String lastVisitedPath = Path.getPath(Path.APPDOCS);
			if (lastVisitedPath == null) {
				lastVisitedPath = "";
			}

			JFileChooser fc = FileChooserFactory.instance(lastVisitedPath);
			BlockedSiteExceptionObj blockedSiteExceptionObj = null;
			if (fc.showDialog(getTopLevelAncestor(), selectFileBtn) == JFileChooser.APPROVE_OPTION) {
				String line;
				File file = fc.getSelectedFile();
				// A missing file stops with an error and nothing else changes.
				if (!file.exists()) {
					Object[] fileOwner = { file };
					String msg = MessageFormat.format(fileNotFoundMsg,
							fileOwner);
					UtilDialog.error(getTopLevelAncestor(), msg, errorTitle);
					return;
				}

				// Answering Yes to the binary-file question cancels. Answering No goes on reading
				// the file as text.
				if (CommonUtils.maybeBinaryFile(file)) {
					Object[] fileOwner = { file };
					String msg = MessageFormat.format(binaryFileMsg, fileOwner);
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
							warnTitle) == JOptionPane.YES_OPTION) {
						return;
					}
				}

				// The folder of the chosen file is saved as the last visited path.
				if (file.getParent() != null) {
					VpmProperties.getInstance().storeProperty(
							"last.visited.path", file.getParent());
				}

				// Only asked when exceptions already exist. Clearing happens before parsing, so it
				// stays in effect even if a later line is rejected.
				if (cacheBlockedSitesExceptions.size() > 0) {
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
							clearOldBlockSitesMsg, questionTitle) == JOptionPane.YES_OPTION) {
						// A copy is passed because that method removes from
						// cacheBlockedSitesExceptions while it iterates its argument; iterating
						// the cache itself would throw ConcurrentModificationException. It also
						// lowers the FQDN counter for each FQDN removed.
						removeValidEntriesImportedFromThisFile(new ArrayList(cacheBlockedSitesExceptions));
						cacheBlockedSitesExceptions.clear();
						lstEntries.setModel(new DefaultListModel());
					}
				} // end if

				// To build Addr of the file first
				ArrayList addrArr = new ArrayList();
				BufferedReader reader = new BufferedReader(new FileReader(file));
				try {
				int lineno = 0;
				while ((line = reader.readLine()) != null) {
					lineno++;
					// Trim the line
					line = line.trim();
					// Check to see if line is empty or comment
					if (line.equals("")
							|| (line.length() > 0 && line.charAt(0) == '#'))
						continue;

					// A line without a pipe can hold several whitespace-separated addresses, each
					// becoming an exception with no reason. The first invalid token aborts the
					// whole import.
					if (line.indexOf("|") == -1) {
						String[] tempArr = line.split("\\s+");
						for (int index = 0; index < tempArr.length; index++) {
							// check DNS style format
							if (!BlockedSitesTabPane.validImportAddr(
									tempArr[index], show_v11_9_NewUI)) {
								Object[] owner = { tempArr[index],
										new Integer(lineno), line };
								String errmsg = MessageFormat.format(
										invalidAddressMsg, owner);
								UtilDialog.error(getTopLevelAncestor(), errmsg,
										errorTitle);
								guiComponentsState();
								fireContentStatus(getContentState());
								return;
							}
							WFSAddr createdAddress = WFSAddrFactory
									.createWFSAddrIpStr(tempArr[index]);
							BlockedSiteExceptionObj bsObj = new BlockedSiteExceptionObj(createdAddress);
							addrArr.add(bsObj);
						}
						continue;
					}

					// Split the address from its description
					String[] tmpArr = line.split("\\|", -1);
					String ipStr = tmpArr[0].trim();
					// check DNS style format
					if (!BlockedSitesTabPane.validImportAddr(ipStr,
							show_v11_9_NewUI)) {
						Object[] owner = { ipStr, new Integer(lineno), line };
						String errmsg = MessageFormat.format(invalidAddressMsg,
								owner);
						UtilDialog.error(getTopLevelAncestor(), errmsg,
								errorTitle);
						guiComponentsState();
						fireContentStatus(getContentState());
						return;
					}
					String descr = tmpArr[1].trim();
					// A description longer than 127 characters is cut to its first 126, so a
					// 200-character reason keeps 126.
					if (descr.length() > 127)
						descr = descr.substring(0, 127 - 1);
					// check invalid chars
					if (ConfigUtils.invalidCharsInField(descr) != null) {
						Object[] owner = { descr, new Integer(lineno), line };
						String errmsg = MessageFormat.format(
								invalidDescrImportMsg, owner);
						Container top = getTopLevelAncestor();
						UtilDialog.error(top, errmsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}

					WFSAddr createdAddress = WFSAddrFactory.createWFSAddrIpStr(ipStr);
					blockedSiteExceptionObj = new BlockedSiteExceptionObj(createdAddress);
					blockedSiteExceptionObj.setReason(descr);
					addrArr.add(blockedSiteExceptionObj);
				}
				} finally {
					// Runs on every path out of the parsing loop, including the early returns for
					// bad lines.
					reader.close();
				}

				// Load into this dialog
				BlockedSiteExceptionObj bsObj;
				DefaultListModel model = (DefaultListModel) lstEntries
						.getModel();
				// Makes sure the cap message is shown once per import, not once per over-cap FQDN.
				boolean maxFQDNCountReached = false;
				for (Iterator iter = addrArr.iterator(); iter.hasNext();) {
					bsObj = (BlockedSiteExceptionObj) iter.next();
					// validate whether addr is already included or not
					if (!cacheBlockedSitesExceptions.contains(bsObj)) {
						if (WFSFQDNObj.isFQDN(bsObj.getWFSAddr())
								&& WFSFQDNObj.maxFQDNCountReached(
										parentPane.getFqdnCount(), propManager)) {
							if (!maxFQDNCountReached) {
								maxFQDNCountReached = true;
								if (ConfigUtils.isBelowVersion120(propManager)) {
									UtilDialog
											.error(getTopLevelAncestor(),
													MessageFormat
															.format(maxFQDNCountReachedWhileImportMsg,
																	WFSFQDNObj
																			.getMaxFQDNCount(propManager)),
													ConfigConst.GENERIC_DIALOG_TITLE);
								} else {
									UtilDialog
											.warn(getTopLevelAncestor(),
													MessageFormat
															.format(maxFQDNCountReachedWarningMsg,
																	WFSFQDNObj
																			.getMaxFQDNCount(propManager)),
													ConfigConst.GENERIC_DIALOG_TITLE);
								}
							}
							// Below version 12.0 an over-cap FQDN is left out and the import
							// carries on with the rest. From 12.0 on it is still added after the
							// one-time warning.
							if (ConfigUtils.isBelowVersion120(propManager)) {
								continue;
							}
						}
						cacheBlockedSitesExceptions.add(bsObj);
						model.addElement(new ListEntry(bsObj));
						// fqdn
						if (WFSFQDNObj.isFQDN(bsObj.getWFSAddr())) {
							parentPane.incrementFqdnCount();
						}
					}
				} // end for

			} // end if
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		} // end of catch
	}

	/**
	 * Collects the exceptions in displayed order and hands them to the shared export routine in
	 * BlockedSitesTabPane, which chooses the file and writes it.
	 */
	void btnExport_actionPerformed(ActionEvent e) {
		try {
			ArrayList addrArr = new ArrayList();
			ListModel model = lstEntries.getModel();
			for (Enumeration enu = ((DefaultListModel) model).elements(); enu
					.hasMoreElements();) {
				ListEntry le = (ListEntry) enu.nextElement();
				addrArr.add(le.getUserObj());
			}
			Container top = getTopLevelAncestor();
			BlockedSitesTabPane.export_addrs(top, (BlockedSiteExceptionObj[]) addrArr
					.toArray(new BlockedSiteExceptionObj[0]));

		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), exc);
		}
	}

	/**
	 * Removes each given exception from the cache and the model, and lowers the parent's FQDN
	 * counter for each FQDN. A throwaway ListEntry is built for the model lookup because
	 * ListEntry.equals compares only the wrapped objects. Callers must pass a list other than the
	 * cache.
	 */
	private void removeValidEntriesImportedFromThisFile(ArrayList addrArr) {
		DefaultListModel model = (DefaultListModel) lstEntries.getModel();
		for (Iterator iter = addrArr.iterator(); iter.hasNext();) {
			BlockedSiteExceptionObj blockedSiteExceptionObj = (BlockedSiteExceptionObj) iter
					.next();
			cacheBlockedSitesExceptions.remove(blockedSiteExceptionObj);
			model.removeElement(new ListEntry(blockedSiteExceptionObj));
			// fqdn
			if (WFSFQDNObj.isFQDN(blockedSiteExceptionObj.getWFSAddr())) {
				parentPane.decrementFqdnCount();
			}
		}
	}

	/**
	 * Returns true at the first blocked site whose address overlaps the given one, and false when
	 * the blocked-sites list is empty.
	 */
	private boolean overlapBlockedSitesList(WFSAddr addr) {
		boolean isOverlap = false;
		BlockedSiteObj blockedSiteObj = null;
		Iterator iter = cacheBlockedSites.iterator();
		while (iter.hasNext()) {
			blockedSiteObj = (BlockedSiteObj) iter.next();
			if (ConfigUtils.addrOverlap(addr, blockedSiteObj.getWFSAddr())) {
				isOverlap = true;
				break;
			}
		}
		return isOverlap;
	}

	/**
	 * Only the Delete key acts. It runs the same path as the Remove button, including the overlap
	 * check, with a null event that the remove path never reads.
	 */
	void lstEntries_keyPressed(KeyEvent e) {
		try {
			if (e.getKeyCode() != KeyEvent.VK_DELETE)
				return;
			btnRemove_actionPerformed(null);
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		} // end of catch
	}

	/**
	 * Pairs an exception with the icon to draw. Network addresses get the network icon and every
	 * other address kind gets the host icon.
	 */
	private class ListEntry {
		private Icon icon;
		private BlockedSiteExceptionObj userObj;

		public ListEntry(BlockedSiteExceptionObj userObj) {
			Assert.isTrue(userObj != null);

			this.userObj = userObj;
			WFSAddr addr = userObj.getWFSAddr();
			this.icon = VpmUIManager.getIcon("addr.hos.icon.small");
			if (addr instanceof WFSAddrNetIpStr) {
				this.icon = VpmUIManager.getIcon("addr.net.icon.small");
			}
		}

		public BlockedSiteExceptionObj getUserObj() {
			return userObj;
		}

		public Icon getIcon() {
			return icon;
		}

		/**
		 * Shows "address (reason)" when a reason is set and just the address otherwise. getReason
		 * must not return null here.
		 */
		public String toString() {
			if (!userObj.getReason().isEmpty()) {
				return MessageFormat.format("{0} ({1})", userObj.toString(),
						userObj.getReason());
			}
			return userObj.toString();
		}

		/**
		 * Casts without a type check, so it must only be compared with ListEntry objects, as the
		 * model lookups here do.
		 */
		public boolean equals(Object obj) {
			BlockedSiteExceptionObj bsObj = (BlockedSiteExceptionObj) ((ListEntry) obj)
					.getUserObj();
			return userObj.equals(bsObj);
		}
	}

	/**
	 * Lets the default renderer apply selection and focus colours, then puts in the entry's icon
	 * and its label text.
	 */
	private class CustomizedListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			if (value instanceof ListEntry) {
				setIcon(((ListEntry) value).getIcon());
			}

			setText(value.toString());

			return this;
		}
	}
}
