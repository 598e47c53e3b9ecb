/*
 * Presents the services held by an IPropertyManager as a tree under three fixed categories: Packet
 * Filters, Proxies and Custom. The selected service's settings table, description and large icon
 * are shown. From there the user can open a service's icon property dialog, create, edit or remove
 * custom services, and import or export the Custom services through an ImportExportConfig. Labels
 * and messages start as built-in English defaults in a static block and are then overridden from a
 * resource bundle. Both constructors run initData, jbInit, initialize and initializeState in that
 * order, because each step relies on the fields the earlier one filled. In select mode the dialog
 * becomes a picker that stores the chosen service name and closes instead of opening other
 * dialogs.
 */
package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyTemplateDescriptions;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.metadata.ServiceAdditionalInfo;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.CustomServicePropDialog;
import com.oblato.vpm.ui.ServicePropDialog;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.ui.util.NewObjectListener;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class defines an utility dialog to let user customize prebuilt and
 * customized services icons.
 *
 */
public class AddServiceIconDialog extends UtilDialog {

	static Logger logger = Logger.getLogger(AddServiceIconDialog.class);

	/**
	 * Base name of the resource bundle that initLocalization reads the overriding labels, sizes
	 * and message patterns from.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	/**
	 * Stays null if loading the bundle throws; in that case initLocalization is skipped by the
	 * same try, and every label keeps its English default.
	 */
	static ResourceBundle res = null;

	/**
	 * These statics hold the pane size and all UI strings. resourceDefaults fills them first, then
	 * initLocalization replaces any that the bundle provides. They must be complete before the
	 * first instance is built, because the instance field initializers below copy them.
	 */
	private static int pane_width = 0;
	private static int pane_height = 0;
	private static String titleLbl = "";
	private static String predefNode_PacketFilterStr = "";
	private static String predefNode_ProxiesStr = "";
	private static String predefNode_CustomStr = "";
	private static String btnServiceIconLbl = "";
	private static String btnCloseLbl = "";
	private static String btnNewLbl = "";
	private static String btnEditLbl = "";
	private static String btnRemoveLbl = "";
	private static String modeTitleStr = "";
	private static String selectStr = "";
	private static String compountBorderTitle = "";
	private static String angledVal = "";

	/**
	 * Message patterns for MessageFormat, where {0} is replaced by a service or policy name and a
	 * doubled single quote yields one literal quote, so "Failed to delete policy: ''{0}''" with
	 * "web" gives Failed to delete policy: 'web'.
	 */
	private static String failedPolicyAddMsg1 = "";
	private static String failedPolicyAddMsg2 = "";
	private static String removePMRequiredMsg = "";
	private static String removePolicyMsg = "";
	private static String failedPolicyDeleteMsg = "";
	private static String nameInUsermsg = "";

	// no images, localize from UI interface config
	private final int ROOT_PANE_WIDTH = pane_width;
	/**
	 * Copied from the statics when each dialog instance is built, so a later change to pane_width
	 * or pane_height affects only dialogs created afterwards.
	 */
	private final int ROOT_PANE_HEIGHT = pane_height;

	// Tree constants
	private final String NODE_PREDEF_PACKET_FILTERS = predefNode_PacketFilterStr;
	/**
	 * These labels become the user objects of the three category nodes, so they are the text the
	 * tree shows for each category row.
	 */
	private final String NODE_PREDEF_PROXIES = predefNode_ProxiesStr;
	private final String NODE_CUSTOM_SERVICES = predefNode_CustomStr;

	/**
	 * Loaded once in the static block and returned by getServiceIconSmall and getServiceIcon when
	 * no service-specific icon is found.
	 */
	private final static Icon defSmallServiceIcon;
	private final static Icon defServiceIcon;
	// The property manager object.
	private IPropertyManager propManager;

	// Tree models
	private DefaultMutableTreeNode rootTreeNode;
	/**
	 * The three category parents that initData fills and that the New button and the import engine
	 * rebuild; they are siblings under the hidden root in the order packet filters, proxies,
	 * custom.
	 */
	private CategoryMutableTreeNode packetFiltersTreeNode;
	private CategoryMutableTreeNode proxiesTreeNode;
	private CategoryMutableTreeNode customTreeNode;

	// listeners ***************************************************************
	protected EventListenerList listenerList = new EventListenerList();

	// Dialog fields ***********************************************************
	private JButton btnAddServiceIcon = new JButton(btnServiceIconLbl);
	private JButton btnClose = new JButton(btnCloseLbl);
	private JScrollPane scpServices = new JScrollPane();
	/**
	 * Gets its real model only in initializeState; until then it uses whatever model the
	 * no-argument JTree constructor supplies.
	 */
	private JTree treServices = new JTree();
	private JButton btnNew = new JButton(btnNewLbl);
	private JButton btnEdit = new JButton(btnEditLbl);
	private JButton btnRemove = new JButton(btnRemoveLbl);
	private JLabel lblIcon = new JLabel();
	private JScrollPane scpDetails = new JScrollPane();
	private JScrollPane scpDescr = new JScrollPane();
	private JTextArea txtDescr = new JTextArea();
	/**
	 * Filled by guiComponentsState with the list from ServiceObj.getSettingsDetails, and cleared
	 * by passing an empty list whenever no service is selected.
	 */
	private ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();

	/**
	 * When true, the Add button and a double click store the chosen service's name in
	 * selectedPolicyType and dispose the dialog, instead of opening the icon property dialog.
	 */
	private boolean selectMode = false;
	private String selectedPolicyType = null;
	/**
	 * Built at the start of jbInit because its import and export buttons are laid out there, and
	 * guiComponentsState enables or disables its export button.
	 */
	private ImportExportConfig importExportEngine;


	static { // static block
		// Defaults are set before the bundle is read, so a missing key or a failed bundle load
		// still leaves a usable string. The catch keeps class initialization from failing, and the
		// default icons below are loaded whatever happens in the try.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

		// init icons
		defSmallServiceIcon = VpmUIManager.getIcon("service.default.icon.small");
		defServiceIcon = VpmUIManager.getIcon("service.default.icon");
	}

	/**
	 * Also sets failedToAddPolicyMsg, which is declared near the end of the class; that
	 * declaration has no initializer, so the value assigned here is kept.
	 */
	static private void resourceDefaults() {
		pane_width = 420;
		pane_height = 500;
		titleLbl = "Add Policies";
		predefNode_PacketFilterStr = "Packet Filters";
		predefNode_ProxiesStr = "Proxies";
		predefNode_CustomStr = "Custom";
		btnServiceIconLbl = "Add...";
		btnCloseLbl = "Close";
		btnNewLbl = "New...";
		btnEditLbl = "Edit...";
		btnRemoveLbl = "Remove";
		modeTitleStr = "Select Policy Type";
		selectStr = "Select";
		compountBorderTitle = "Details";
		angledVal = "Angled";

		failedPolicyAddMsg1 = "Failed to add new policy {0}";
		failedPolicyAddMsg2 = "The following policies are not added because:";
		removePMRequiredMsg = "Cannot remove the {0} because it is required by Policy Manager";
		removePolicyMsg = "You are about to remove all policies that use this service.\nDo you want to continue?";
		failedPolicyDeleteMsg = "Failed to delete policy: ''{0}''";
		failedToAddPolicyMsg = "Failed to add policy: ''{0}''";
		nameInUsermsg = "{0} policy name is in use.";
	}

	/**
	 * Each key that getResStr returns non-null replaces its default. The outer try wraps all keys,
	 * so any exception stops the remaining overrides, and those strings keep their defaults.
	 */
	static private void initLocalization() {
		try {
			String tmp = null;

			// Width and height go through Integer.parseInt; a non-numeric bundle value throws
			// NumberFormatException, which lands in the catch below and leaves every later key
			// unprocessed.
			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.pane.width");
			if (tmp != null)
				pane_width = Integer.parseInt(tmp);

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.pane.height");
			if (tmp != null)
				pane_height = Integer.parseInt(tmp);

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.title");
			if (tmp != null)
				titleLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.NodePacketFilter.lbl");
			if (tmp != null)
				predefNode_PacketFilterStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.NodeProxies.lbl");
			if (tmp != null)
				predefNode_ProxiesStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.NodeCustom.lbl");
			if (tmp != null)
				predefNode_CustomStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnAdd.lbl");
			if (tmp != null)
				btnServiceIconLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnClose.lbl");
			if (tmp != null)
				btnCloseLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnNew.lbl");
			if (tmp != null)
				btnNewLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnEdit.lbl");
			if (tmp != null)
				btnEditLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnRemove.lbl");
			if (tmp != null)
				btnRemoveLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.modeTitle.lbl");
			if (tmp != null)
				modeTitleStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.select.lbl");
			if (tmp != null)
				selectStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.compountBorder.title");
			if (tmp != null)
				compountBorderTitle = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.angled.lbl");
			if (tmp != null)
				angledVal = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedPolicyAdd1");
			if (tmp != null)
				failedPolicyAddMsg1 = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedPolicyAdd2");
			if (tmp != null)
				failedPolicyAddMsg2 = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.removePMRequired");
			if (tmp != null)
				removePMRequiredMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.removePolicy");
			if (tmp != null)
				removePolicyMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedPolicyDelete");
			if (tmp != null)
				failedPolicyDeleteMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.nameInUser");
			if (tmp != null)
				nameInUsermsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedToAddPolicyMsg");
			if (tmp != null)
				failedToAddPolicyMsg = tmp;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// methods *****************************************************************
	/**
	 * The constructor.
	 */
	public AddServiceIconDialog(Frame parentFrame, IPropertyManager propManager, boolean isModal) {
		// The title comes from the static titleLbl. Any failure in the setup steps is logged and
		// swallowed, so the caller still receives a dialog that may be only partly built.
		super(parentFrame, titleLbl, isModal);
		try {
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			initializeState();
			pack();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Constructor with a <code>Dialog</code> parent.
	 */
	public AddServiceIconDialog(Dialog parentDialog, IPropertyManager propManager, boolean isModal) {
		// Same setup sequence as the Frame constructor, only with a Dialog owner.
		super(parentDialog, titleLbl, isModal);
		try {
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			initializeState();
			pack();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * This method sets select mode. In this mode, when double click a policy node,
	 * the dialog box will be closed. The user can call getSelectedPolicyType() to
	 * retrieve the service that was selected.
	 *
	 * @param mode boolean
	 */
	public void setSelectMode(boolean mode) {
		// Passing false only clears the flag; it does not restore the title or the Add button
		// label.
		this.selectMode = mode;
		if (mode) {
			this.setTitle(modeTitleStr);
			btnAddServiceIcon.setText(selectStr);
			// This listener runs alongside the one added in jbInit;
			// btnAddServiceIcon_actionPerformed returns at once while selectMode is set, so only
			// this listener acts on the click.
			btnAddServiceIcon.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent ae) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();
					if (node == null)
						return;

					Object obj = node.getUserObject();
					if ((obj == null) || (!(obj instanceof ServiceNode)))
						return;

					// store the service selected, and then close the service icon property dialog
					selectedPolicyType = ((ServiceNode) obj).getServiceObj().getName();

					// close the property dialog
					AddServiceIconDialog.this.setVisible(false);
					AddServiceIconDialog.this.dispose();
				}
			});
		}
	}

	/**
	 * This method returns the name of the service that was selected.
	 *
	 * @return String
	 */
	public String getSelectedPolicyType() {
		// Returns null until the user has picked a service in select mode.
		return selectedPolicyType;
	}

	// Initialize data.
	// ---------------------------------------------------------------------------------------------
	private void initData() {
		// Create tree nodes and populate tree state,
		rootTreeNode = new DefaultMutableTreeNode("");
		// The root has an empty label and is hidden by setRootVisible(false) in initialize, so the
		// three categories appear as the top-level rows.
		packetFiltersTreeNode = new CategoryMutableTreeNode(NODE_PREDEF_PACKET_FILTERS);
		proxiesTreeNode = new CategoryMutableTreeNode(NODE_PREDEF_PROXIES);
		customTreeNode = new CategoryMutableTreeNode(NODE_CUSTOM_SERVICES);

		rootTreeNode.add(packetFiltersTreeNode);
		rootTreeNode.add(proxiesTreeNode);
		rootTreeNode.add(customTreeNode);

		// serviceObjs already returns the services sorted, without hidden ones or "Blocked Ports";
		// this loop also skips the service named IKE, so it never appears in any category.
		ServiceObj[] services = serviceObjs();

		for (int i = 0; i < services.length; i++) {
			if ("IKE".equals(services[i].getName()))
				continue;

			// The ServiceNode carries the service with both icons: the renderer draws the small
			// one, and guiComponentsState shows the large one when the node is selected.
			ServiceNode svcNode = new ServiceNode(services[i]);
			svcNode.setSmallIcon(this.getServiceIconSmall(services[i]));
			svcNode.setIcon(this.getServiceIcon(services[i]));

			// Built-in proxies go to Proxies and other built-ins to Packet Filters; every
			// non-built-in service goes to Custom. For example, a built-in service with
			// isProxyService false lands under Packet Filters.
			if (services[i].isBuiltinService()) {
				if (services[i].isProxyService())
					proxiesTreeNode.add(new DefaultMutableTreeNode(svcNode));
				else
					packetFiltersTreeNode.add(new DefaultMutableTreeNode(svcNode));

			} else {
				customTreeNode.add(new DefaultMutableTreeNode(svcNode));
			}
		}
	}

	// Initialize UI.
	// ---------------------------------------------------------------------------------------------
	private void jbInit() throws Exception {
		// Must come before the button panel is built, because importButton and exportButton are
		// taken from the engine.
		createImportExportEngine();

		// create sub panels and add GUI components
		scpServices.getViewport().add(treServices, null);
		scpDescr.getViewport().add(txtDescr, null);
		txtDescr.setBackground(Color.lightGray);
		txtDescr.setEditable(false);
		txtDescr.setMargin(new Insets(0, 3, 3, 3));
		txtDescr.setLineWrap(true);
		txtDescr.setWrapStyleWord(true);
		scpDetails.getViewport().setBackground(Color.white);
		scpDetails.getViewport().add(tblServiceDetails, null);

		// The preferred size comes from the localized pane size, 420 by 500 with the defaults, and
		// pack uses it for the dialog's first size.
		JPanel rootPanel = new JPanel(new BorderLayout(8, 11));
		rootPanel.setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
		this.getContentPane().add(rootPanel, BorderLayout.CENTER);

		rootPanel.setBorder(new EmptyBorder(12, 12, 11, 11));

		JPanel topPanel = new JPanel(new BorderLayout(7, 5));
		rootPanel.add(topPanel, BorderLayout.CENTER);
		topPanel.add(scpServices, BorderLayout.CENTER);

		// add buttonPanel
		JPanel buttonPanel = new JPanel();
		topPanel.add(buttonPanel, BorderLayout.EAST);
		VerticalFlowLayout buttonPanelLayout = new VerticalFlowLayout();
		buttonPanelLayout.setHgap(0);
		buttonPanelLayout.setVgap(3);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanel.add(btnNew);
		buttonPanel.add(btnEdit);
		buttonPanel.add(btnRemove);
		buttonPanel.add(importExportEngine.importButton);
		buttonPanel.add(importExportEngine.exportButton);

		buttonPanel.add(Box.createVerticalStrut(15));
		// add icon panel
		JPanel jpyIcon = new JPanel(new FlowLayout());

		buttonPanel.add(jpyIcon);
		jpyIcon.add(lblIcon);

		// add description panel
		JPanel descPanel = new JPanel(new BorderLayout(0, 2));
		topPanel.add(descPanel, BorderLayout.SOUTH);
		descPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), ""
						+ compountBorderTitle + ""), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		// Fixed preferred sizes for the details table and the description area stacked in the
		// titled Details panel.
		scpDetails.setPreferredSize(new Dimension(312, 70));
		descPanel.add(scpDetails, BorderLayout.CENTER);
		scpDescr.setPreferredSize(new Dimension(312, 60));
		descPanel.add(scpDescr, BorderLayout.SOUTH);

		// add bottom panel
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		rootPanel.add(southPanel, BorderLayout.SOUTH);
		GridLayout grdLayout = new GridLayout();
		grdLayout.setHgap(5);
		JPanel grdPanel = new JPanel(grdLayout);
		southPanel.add(grdPanel, null);
		grdPanel.add(btnAddServiceIcon, null);
		grdPanel.add(btnClose, null);
		grdPanel.add(btnHelp, null);

		//
		// event handlers
		//

		// close button
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				AddServiceIconDialog.this.btnClose_actionPerformed(ae);
			}
		});

		// add button
		btnAddServiceIcon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				AddServiceIconDialog.this.btnAddServiceIcon_actionPerformed(ae);
			}
		});

		// new button
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				AddServiceIconDialog.this.btnNew_actionPerformed(ae);
			}
		});

		// edit button
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				AddServiceIconDialog.this.btnEdit_actionPerformed(ae);
			}
		});

		// remove button
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				AddServiceIconDialog.this.btnRemove_actionPerformed(ae);
			}
		});

		// tree
		treServices.addTreeSelectionListener(new TreeSelectionListener() {
			// Every selection change re-runs guiComponentsState, so the details, description, icon
			// and button states always follow the selected node.
			public void valueChanged(TreeSelectionEvent tse) {
				AddServiceIconDialog.this.treServices_valueChanged(tse);
			}
		});

		// mousePressed is used for the double click because MouseEvent.getClickCount reports 2 on
		// the second press.
		treServices.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				AddServiceIconDialog.this.treServices_mousePressed(me);
			}
		});
	}

	// ---------------------------------------------------------------------------------------------
	private void initialize() {
		// set default action
		getRootPane().setDefaultButton(btnAddServiceIcon);

		// init tree
		treServices.putClientProperty("JTree.lineStyle", angledVal);
		// Single selection lets getLastSelectedPathComponent identify the one node that the Add,
		// Edit and Remove actions work on.
		treServices.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treServices.setCellRenderer(new CustomizedTreeCellRenderer());
		// With the root hidden and root handles shown, each category row gets its own expand
		// handle.
		treServices.setRootVisible(false);
		treServices.setShowsRootHandles(true);

		setResizable(true);
		addComponentListener(new java.awt.event.ComponentListener() {
			public void componentHidden(ComponentEvent ce) {
			}

			public void componentShown(ComponentEvent ce) {
			}

			public void componentMoved(ComponentEvent ce) {
			}

			// Enforces a 350 by 350 minimum. If either side is too small, both sides are set to
			// the minimum; for example, a resize to 500 by 300 becomes 350 by 350, so the width
			// also shrinks.
			public void componentResized(ComponentEvent ce) {
				if (ce.getSource() instanceof JDialog) {
					JDialog dlg = (JDialog) ce.getSource();
					int w = dlg.getWidth();
					int h = dlg.getHeight();
					final int wMin = 350;
					final int hMin = 350;
					boolean resize = false;

					if (w < wMin)
						resize = true;
					if (h < hMin)
						resize = true;

					if (resize)
						dlg.setSize(wMin, hMin);
				}
			}
		});
	}

	// ---------------------------------------------------------------------------------------------
	private void initializeState() {
		// The model is installed only now, after initData has filled all the category nodes.
		treServices.setModel(new DefaultTreeModel(rootTreeNode));

		TreePath tpath = new TreePath(rootTreeNode.getPath());
		treServices.makeVisible(tpath);

		// Nothing is selected yet, so guiComponentsState takes its null branch and disables the
		// Edit, Remove, Export and Add buttons.
		guiComponentsState();
	}

	// ---------------------------------------------------------------------------------------------
	private void guiComponentsState() {
		// Handles three cases: no selection, a service leaf, or a category node. Only a service
		// leaf enables the actions and fills the details.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();

		if (node == null) {
			tblServiceDetails.setEntriesList(new ArrayList());
			tblServiceDetails.repaint();
			tblServiceDetails.revalidate();
			txtDescr.setText("");
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
			importExportEngine.exportButton.setEnabled(false);
			lblIcon.setIcon(null);
			btnAddServiceIcon.setEnabled(false);
			return;
		}

		Object obj = node.getUserObject();

		// The user object is a ServiceNode for service leaves and the category label string for
		// category nodes.
		if ((obj != null) && (obj instanceof ServiceNode)) {
			ServiceObj service = ((ServiceNode) obj).getServiceObj();
			// The settings rows are fetched from the property manager by service name on every
			// selection, not cached in the node.
			ArrayList details = ServiceObj.getSettingsDetails(propManager, service.getName());

			tblServiceDetails.setEntriesList(details);
			tblServiceDetails.repaint();
			tblServiceDetails.revalidate();

			String txt = service.getDescr();
			// For predefined services, a template description replaces the service's own text when
			// PolicyTemplateDescriptions has one; otherwise the service's own description is
			// shown.
			if (service.isPredefined()) {
				String tmp = PolicyTemplateDescriptions.instance().getDescription(service.getName());
				if (tmp != null)
					txt = tmp;
			}
			txtDescr.setText(txt);
			txtDescr.setCaretPosition(0);
			lblIcon.setIcon(((ServiceNode) obj).getIcon());
			btnEdit.setEnabled(true);
			btnAddServiceIcon.setEnabled(true);

			boolean canRemove = true;
			// Remove is disabled for predefined services and for built-in proxies; every other
			// service leaf enables it.
			if (service.isPredefined()
					|| (service.isProxyService() && service.isBuiltinService()))
				canRemove = false;
			btnRemove.setEnabled(canRemove);
			// Export is allowed only while the Custom category has at least one child, as
			// hasExistingConfig reports.
			importExportEngine.exportButton.setEnabled(importExportEngine.hasExistingConfig());
		} else {
			// for other tree node types, disable the gui
			tblServiceDetails.setEntriesList(new ArrayList());
			tblServiceDetails.repaint();
			tblServiceDetails.revalidate();
			txtDescr.setText("");
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
			lblIcon.setIcon(null);
			btnAddServiceIcon.setEnabled(false);
		}
	}

	// Get the small icon for a given service obj.
	// ---------------------------------------------------------------------------------------------
	private Icon getServiceIconSmall(ServiceObj serviceObj) {
		// Builds a lookup key from the lowercased name, so a service named "HTTP" is looked up as
		// "service.http.icon.small"; a null result falls back to the shared default small icon.
		String name = serviceObj.getName().toLowerCase();
		Icon ret_icon = VpmUIManager.getIcon("service." + name + ".icon.small"); // check look up key icon

		if (ret_icon == null) // check if everything is null
			ret_icon = defSmallServiceIcon;
		return ret_icon;
	}

	// Get the large icon for a given service obj.
	// ---------------------------------------------------------------------------------------------
	private Icon getServiceIcon(ServiceObj serviceObj) {
		// Same lookup as the small icon but with the key "service.<name>.icon", for example
		// "service.http.icon", falling back to defServiceIcon.
		String name = serviceObj.getName().toLowerCase();
		Icon ret_icon = VpmUIManager.getIcon("service." + name + ".icon"); // check look up key icon

		if (ret_icon == null) // check if everything is null
			ret_icon = defServiceIcon;
		return ret_icon;
	}

	// 'Add' button
	// ---------------------------------------------------------------------------------------------
	void btnAddServiceIcon_actionPerformed(ActionEvent ae) {

		if (selectMode)
			return; // in select mode this dialog is only used to pick a service
		try {
			// Category nodes and an empty selection are ignored; only a ServiceNode leaf opens the
			// icon property dialog.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();
			if (node == null)
				return;

			Object obj = node.getUserObject();
			if ((obj == null) || (!(obj instanceof ServiceNode)))
				return;

			addServiceIcon(((ServiceNode) obj).getServiceObj());

		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
			CommonUtils.showErrorDialog(this, throwable);
		}
	}

	// 'Close' button
	// ---------------------------------------------------------------------------------------------
	void btnClose_actionPerformed(ActionEvent ae) {
		try {
			super.cancelAction();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
			CommonUtils.showErrorDialog(this, throwable);
		}
	}

	// 'New' button
	// ---------------------------------------------------------------------------------------------
	void btnNew_actionPerformed(ActionEvent ae) {
		try {
			// A null service argument asks the dialog to create a new custom service. The dialog
			// is modal, so setVisible blocks until it closes.
			CustomServicePropDialog dlg = new CustomServicePropDialog(this, propManager, null, true);
			dlg.snapToOffCenter(this);
			dlg.setVisible(true);

			// Only return code 0 continues; any other code leaves the configuration and the tree
			// untouched.
			if (dlg.getReturnCode() != 0)
				return;

			ServiceObj serviceObj = (ServiceObj) dlg.getUserObject();

			// A -1 from putProp means the service was not stored. An English message is logged,
			// and the localized pattern with the service name is shown to the user.
			if (propManager.putProp(serviceObj) == -1) {
				String msg = "Failed to add new policy " + serviceObj.getName();
				String msgToDisplay = MessageFormat.format(failedPolicyAddMsg1,
						new Object[] { serviceObj.getName() });
				logger.error(msg);
				UtilDialog.error(this, msgToDisplay, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// remove all children of customTreeNode (from parent too)
			DefaultTreeModel treeModel = (DefaultTreeModel) treServices.getModel();

			// Always removes child 0, n times, because each removal shifts the remaining children
			// down; removeNodeFromParent also notifies the tree of each removal.
			int n = treeModel.getChildCount(customTreeNode);
			for (; n-- > 0;)
				treeModel.removeNodeFromParent((DefaultMutableTreeNode) treeModel.getChild(
						customTreeNode, 0));

			DefaultMutableTreeNode newSvcNode = null;

			// rebuild the custom services from the current property list
			ServiceObj[] services = serviceObjs();

			// Rebuilds Custom from every non-built-in service now in the property manager, so the
			// list comes out in the sorted order serviceObjs returns.
			for (int i = 0; i < services.length; i++) {
				if (services[i].isBuiltinService())
					continue;

				ServiceNode svcNode = new ServiceNode(services[i]);
				svcNode.setSmallIcon(getServiceIconSmall(services[i]));
				svcNode.setIcon(getServiceIcon(services[i]));

				DefaultMutableTreeNode node = new DefaultMutableTreeNode(svcNode);
				customTreeNode.add(node);

				// The newly created service is found again by matching its name, so it can be
				// selected after the reload.
				if (services[i].getName().equals(serviceObj.getName()))
					newSvcNode = node;
			}

			// reload tree
			treeModel.reload(customTreeNode);

			// expand customTreeNode and reset selection
			if (newSvcNode != null) {
				// Selecting the row fires treServices_valueChanged, which already refreshes the
				// panels; the explicit guiComponentsState call below also covers the case where no
				// node was found.
				TreePath tpath = new TreePath(newSvcNode.getPath());
				treServices.makeVisible(tpath);
				treServices.setSelectionRow(treServices.getRowForPath(tpath));
				treServices.scrollPathToVisible(tpath);
			}
			guiComponentsState();

		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
			CommonUtils.showErrorDialog(this, throwable);
		}
	}

	// 'Edit' button
	// ---------------------------------------------------------------------------------------------
	void btnEdit_actionPerformed(ActionEvent ae) {
		try {
			// After editNode returns, guiComponentsState runs whether the edit was confirmed or
			// cancelled, which repopulates the details table that editNode clears.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();
			if (node == null)
				return;

			Object obj = node.getUserObject();
			// Category selections skip the edit but still fall through to the refresh.
			if ((obj != null) && (obj instanceof ServiceNode))
				editNode(((ServiceNode) obj).getServiceObj());

			// reset gui components
			guiComponentsState();

		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
			CommonUtils.showErrorDialog(this, throwable);
		}
	}

	// 'Remove' button
	// ---------------------------------------------------------------------------------------------
	void btnRemove_actionPerformed(ActionEvent ae) {

		try {
			// Removal proceeds only for a selected service leaf that is neither predefined nor
			// built-in, and not named "Blocked Ports", after the user confirms. A confirm_yes_no
			// result of 1 cancels.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();
			if (node == null) // nothing is selected
				return;

			Object obj = node.getUserObject();
			if (obj == null) // no user object
				return;

			if (!(obj instanceof ServiceNode)) // not a Service Node
				return;

			ServiceObj serviceObj = ((ServiceNode) obj).getServiceObj();

			if (serviceObj.isPredefined()) // predefined svc cannot be removed
				return;
			if (serviceObj.isBuiltinService()) // packet filter & proxies cannot be removed
				return;

			// The pattern is formatted with the service name, so the default text becomes "Cannot
			// remove the Blocked Ports because it is required by Policy Manager".
			if (serviceObj.getName().equals("Blocked Ports")) {
				// Blocked Ports cannot be removed, as it is required by PM
				Object[] p = { "Blocked Ports" };
				UtilDialog.error(this, MessageFormat.format(removePMRequiredMsg, p),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// confirm from user
			if (this.confirm_yes_no(this, removePolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 1)
				return;

			// The second prompt appears only when the property manager keeps a template delete
			// list. Result 0 removes and records the deletions, 1 removes without recording, and
			// any other result aborts before anything is deleted.
			boolean del_policy = false;
			if (propManager.hasTemplateDeleteObjList()) {
				int confirm = DeleteObjectsArenaPane.promptForRemove(this.getParent(), null);
				if (confirm != 0 && confirm != 1)
					return;
				del_policy = (confirm == 0);
			}

			// Here are the ones that use this service
			ServiceIconObj[] iconsUsing = ConfigUtils.getIconsThatUse(propManager, serviceObj);

			// Then go ahead and remove these policies
			for (int i = 0; i < iconsUsing.length; i++) {

				// A policy that fails to delete is reported and the removal stops there, so the
				// service is kept; the policies deleted before it are reloaded. Only policies that
				// were actually deleted are recorded as deleted objects.
				if (propManager.delProp(iconsUsing[i]) < 0) {
					Object[] p = { iconsUsing[i].getName() };
					String tmp = MessageFormat.format(failedPolicyDeleteMsg, p);
					UtilDialog.error(this.getParent(), tmp, ConfigConst.GENERIC_DIALOG_TITLE);
					propManager.notifyUIEvent(this, "cmd.reload.policies", null);
					return;
				} else {
					if (del_policy)
						propManager.notifyUIEvent(this, "cmd.add.delete_obj",
								new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.ABS_POLICY,
										iconsUsing[i].getName()));
				}

			}

			// And finally delete the service
			propManager.delProp(serviceObj);
			// The service itself is recorded in the delete list under the SERVICE type, just as
			// each removed policy was recorded under ABS_POLICY.
			if (del_policy)
				propManager.notifyUIEvent(this, "cmd.add.delete_obj",
						new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.SERVICE,
								serviceObj.getName()));

			// delete service additional info
			ServiceAdditionalInfoObj saio;
			// Additional info is stored under the service's name; it is deleted only if one
			// exists.
			saio = (ServiceAdditionalInfoObj) propManager.getProp("service-additional-info",
					serviceObj.getName());
			if (saio != null)
				propManager.delProp(saio);

			// remove node from current tree
			DefaultTreeModel treeModel = (DefaultTreeModel) treServices.getModel();
			// Only this node is taken out of the tree; the rest of the tree is not rebuilt.
			treeModel.removeNodeFromParent(node);

			// let everybody know that policies have changed
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);

		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
			CommonUtils.showErrorDialog(this, throwable);
		}
	}

	// service treenode selection
	// ---------------------------------------------------------------------------------------------
	void treServices_valueChanged(TreeSelectionEvent tse) {
		// fill in related component
		guiComponentsState();
	}

	// Double-clicking on a ServiceObj node pops up the ServiceIconPropDialog
	// ---------------------------------------------------------------------------------------------
	void treServices_mousePressed(MouseEvent me) {
		// Only a second press on a row counts; a press outside any row gives -1 and is ignored.
		// The first press has already selected the node through the tree's own handling.
		JTree tree = (JTree) me.getSource();
		if (me.getClickCount() == 2) {
			int selRow = tree.getRowForLocation(me.getX(), me.getY());
			if (selRow != -1) {
				TreePath tpath = tree.getPathForRow(selRow);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpath.getLastPathComponent();

				if (node == null)
					return;

				Object obj = node.getUserObject();
				if ((obj == null) || (!(obj instanceof ServiceNode)))
					return;

				// Select mode mirrors the listener added by setSelectMode: store the name, hide
				// and dispose. Otherwise the icon property dialog opens, just as the Add button
				// does.
				if (selectMode) {
					// store the service selected, and then close the
					// service icon property dialog
					selectedPolicyType = ((ServiceNode) obj).getServiceObj().getName();
					this.setVisible(false);
					this.dispose();
				} else {
					if (!selectMode)
						addServiceIcon(((ServiceNode) obj).getServiceObj());
				}
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	protected void addServiceIcon(ServiceObj serviceObj) {
		try {
			// The icon dialog receives only the service name and is modal. Errors are caught here,
			// so callers never see an exception from this method.
			ServiceIconPropDialog dlg = new ServiceIconPropDialog(this, propManager,
					serviceObj.getName(), true);
			dlg.snapToOffCenter(this);
			dlg.setVisible(true);

		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
			CommonUtils.showErrorDialog(this, throwable);
		}
	}

	// ---------------------------------------------------------------------------------------------
	private void editNode(ServiceObj serviceObj) {
		// The property dialog is handed the same ServiceObj instance, and the confirmed path below
		// rereads its description from that instance.
		CommonPropDialog dlg;

		ServiceObj tmpObj = serviceObj;
		dlg = new ServicePropDialog(this, propManager, null, tmpObj, true);

		dlg.snapToOffCenter(this);
		dlg.setVisible(true);

		// On OK the description is refreshed and the details table cleared;
		// btnEdit_actionPerformed then refills the table through guiComponentsState.
		if (dlg.getReturnCode() == 0) {
			txtDescr.setText(serviceObj.getDescr());
			txtDescr.setCaretPosition(0);
			tblServiceDetails.setEntriesList(new ArrayList());
			tblServiceDetails.repaint();
			tblServiceDetails.revalidate();

			// When auto ordering is on, each policy using the edited service is given order -1,
			// deleted and put back. A failed delete is reported and that policy is skipped; a
			// failed re-add is reported, and the loop moves on to the next policy.
			if (ConfigUtils.isAutoOrderEnabled(propManager)) {
				ServiceIconObj[] iconsUsing = ConfigUtils.getIconsThatUse(propManager, serviceObj);
				for (int i = 0; i < iconsUsing.length; i++) {
					iconsUsing[i].setOrder(-1);
					if (propManager.delProp(iconsUsing[i]) < 0) {
						Object[] p = { iconsUsing[i].getName() };
						String tmp = MessageFormat.format(failedPolicyDeleteMsg, p);
						UtilDialog.error(this.getParent(), tmp, ConfigConst.GENERIC_DIALOG_TITLE);
						continue;
					}
					if (propManager.putProp(iconsUsing[i]) < 0) {
						Object[] p = { iconsUsing[i].getName() };
						String tmp = MessageFormat.format(failedToAddPolicyMsg, p);
						UtilDialog.error(this.getParent(), tmp, ConfigConst.GENERIC_DIALOG_TITLE);
					}
				}
			}
		}
	}

	// listeners ***************************************************************
	public void addNewObjectListener(NewObjectListener listener) {
		listenerList.add(NewObjectListener.class, listener);
	}

	public void removeNewObjectListener(NewObjectListener listener) {
		listenerList.remove(NewObjectListener.class, listener);
	}

	/**
	 * EventListenerList stores pairs of class and listener in one array, so the loop steps by two
	 * from the end, and the most recently added listener is notified first.
	 */
	protected void fireNewObjectEvent(Object newObj) {
		Object listeners[] = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == NewObjectListener.class) {
				((NewObjectListener) listeners[i + 1]).notifyNewObject(newObj);
			}
		}
	}

	/**
	 * private classes *********************************************************
	 *
	 * This is a subclass of DefaultTreeCellRenderer.
	 */
	private static class CustomizedTreeCellRenderer extends DefaultTreeCellRenderer {

		/**
		 * A null value returns the renderer unconfigured. Otherwise the default rendering (text
		 * from toString, default icons) is applied first, and then service leaves have their icon
		 * replaced by the node's small icon.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {

			if (value == null)
				return this;

			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();

			// Category nodes are never leaves, because CategoryMutableTreeNode overrides isLeaf,
			// so they keep the default folder icons even when empty.
			if (leaf && (obj instanceof ServiceNode))
				setIcon(((ServiceNode) obj).getSmallIcon());

			return this;
		}
	} // CustomizedTreeCellRenderer

	// ---------------------------------------------------------------------------------------------
	private static class CategoryMutableTreeNode extends DefaultMutableTreeNode {

		/**
		 * A category node that reports itself as non-leaf and allowing children, so an empty
		 * category such as Custom still renders as an expandable folder.
		 */
		CategoryMutableTreeNode(Object userObject) {
			super(userObject);
		}

		public boolean isLeaf() {
			return false;
		}

		public boolean getAllowsChildren() {
			return true;
		}
	} // CategoryMutableTreeNode

	// ---------------------------------------------------------------------------------------------
	private static class ServiceNode {

		private Icon smallIcon = null;
		private Icon icon = null;
		private ServiceObj serviceObj = null;

		/**
		 * Wraps one ServiceObj with its two icons; toString returns the service name, which is the
		 * text the default renderer shows.
		 */
		public ServiceNode(ServiceObj svc) {
			this.serviceObj = svc;
		}

		public String toString() {
			return serviceObj.getName();
		}

		public void setServiceObj(ServiceObj serviceObj) {
			this.serviceObj = serviceObj;
		}

		public ServiceObj getServiceObj() {
			return this.serviceObj;
		}

		public void setSmallIcon(Icon icon) {
			this.smallIcon = icon;
		}

		public Icon getSmallIcon() {
			return this.smallIcon;
		}

		public void setIcon(Icon icon) {
			this.icon = icon;
		}

		public Icon getIcon() {
			return this.icon;
		}
	}

	/**
	 * Returns the services the tree may list: all "service" properties, sorted, minus hidden ones
	 * and the one named "Blocked Ports". The result is a new array, which is empty when nothing
	 * passes.
	 */
	private ServiceObj[] serviceObjs() {
		ArrayList visible_list = new ArrayList();
		ServiceObj[] svc_arr = (ServiceObj[]) propManager.getPropList("service");
		// Arrays.sort on an object array uses the elements' natural ordering, so ServiceObj must
		// be Comparable, or the sort throws ClassCastException.
		Arrays.sort(svc_arr);
		for (int i = 0; i < svc_arr.length; i++) {
			if (svc_arr[i].isHidden())
				continue;
			if (svc_arr[i].getName().equals("Blocked Ports"))
				continue;
			visible_list.add(svc_arr[i]);
		}
		return (ServiceObj[]) visible_list.toArray(new ServiceObj[0]);
	}

	/**
	 * Assigned in resourceDefaults and initLocalization during the static block, and used by
	 * editNode when a policy cannot be re-added.
	 */
	private static String failedToAddPolicyMsg;

	private void createImportExportEngine() {
		// The anonymous subclass ties import and export to the Custom category. Its config arrays
		// always have two slots: index 0 is a list of ServiceObj and index 1 a list of
		// ServiceAdditionalInfoObj.
		importExportEngine = new ImportExportConfig(getParent(), "customized policies") {
			// True when Custom has at least one child, which gates the export button in
			// guiComponentsState.
			public boolean hasExistingConfig() {
				DefaultTreeModel treeModel = (DefaultTreeModel) treServices.getModel();
				int childCount = treeModel.getChildCount(customTreeNode);
				return childCount > 0;
			}

			// Deletes every custom service along with the policies that use it, its additional
			// info and its tree node. The first policy that fails to delete throws
			// ImportExportException, which leaves any earlier removals in place.
			public void clearConfig() throws ImportExportException {
				// remove all child of customTreeNode from the tree
				DefaultTreeModel treeModel = (DefaultTreeModel) treServices.getModel();
				DefaultMutableTreeNode node;
				int childCount = treeModel.getChildCount(customTreeNode);
				// Reads child 0 each time, because removing a node shifts the remaining children
				// down by one.
				while (childCount-- > 0) {
					node = (DefaultMutableTreeNode) treeModel.getChild(customTreeNode, 0);
					Object obj = node.getUserObject();
					if (obj == null || !(obj instanceof ServiceNode))
						continue;
					ServiceObj serviceObj = ((ServiceNode) obj).getServiceObj();
					ServiceIconObj[] iconsUsing = ConfigUtils.getIconsThatUse(propManager, serviceObj);
					// remove policies
					for (int i = 0; i < iconsUsing.length; i++) {
						if (propManager.delProp(iconsUsing[i]) < 0) {
							String tmp = "Failed to delete the policy: '" + iconsUsing[i].getName()
									+ "'";
							throw new ImportExportException(tmp);
						}
					}
					// remove service
					propManager.delProp(serviceObj);
					// remove additional info
					ServiceAdditionalInfoObj saio = (ServiceAdditionalInfoObj) propManager.getProp(
							"service-additional-info", serviceObj.getName());
					if (saio != null)
						propManager.delProp(saio);

					treeModel.removeNodeFromParent(node);
				}
			}

			// A null or empty config counts as having new objects; otherwise the answer is whether
			// the service list in slot 0 is non-empty.
			public boolean hasNewObj(Object[] config) {
				if (config == null || config.length == 0)
					return true;
				ArrayList tmp = (ArrayList) config[0]; // a list of ServiceObj
				return (tmp.size() > 0);
			}

			// Adds the additional info entries first, throwing on the first one that fails. Then
			// each imported service is validated and checked for a name clash before it is stored
			// and appended to Custom. Rejected services do not stop the import; their errors are
			// gathered into the returned text, which is null when every service was added.
			public String addConfig(Object[] config) throws ImportExportException {
				String msg = null;

				if (config == null)
					return msg;

				Hashtable addedSrvInfos = new Hashtable();
				// first add Service Additional Infos
				if (config[1] != null) {
					// Each entry is stored in the property manager before any service is added;
					// addedSrvInfos keys them by their service name.
					Iterator iter = ((ArrayList) config[1]).iterator();
					while (iter.hasNext()) {
						ServiceAdditionalInfoObj saio = (ServiceAdditionalInfoObj) iter.next();
						addedSrvInfos.put(saio.getService(), saio);
						if (propManager.putProp(saio) == -1) {
							String tmp = "Failed to add new ServiceAdditionalInfoObj: "
									+ saio.getService();
							throw new ImportExportException(tmp);
						}
					}
				}

				// then add services
				ServiceObj[] services = serviceObjs();
				// Names of the services now listed are collected once, so an imported service
				// whose name matches one of them is rejected as a duplicate.
				Set names = new HashSet();
				if (services != null) {
					for (int i = 0; i < services.length; i++)
						names.add(services[i].getName());
				}

				Iterator iter = ((ArrayList) config[0]).iterator(); // a list of ServiceObj
				while (iter.hasNext()) {
					ServiceObj serviceObj = (ServiceObj) iter.next();
					// isValid returns null for a valid service or an error text; a validation
					// error takes precedence over the name-in-use message.
					String error = ServiceObj.isValid(serviceObj);

					if (error == null && names.contains(serviceObj.getName())) {
						error = MessageFormat.format(nameInUsermsg,
								new Object[] { serviceObj.getName() });
					}

					// collect the errors and skip the invalid service
					if (error != null) {
						// The first error starts the text with the failedPolicyAddMsg2 header.
						// Each error goes on its own indented line, so one clash on "web" gives
						// the header followed by a line reading "web policy name is in use."
						if (msg == null) {
							msg = failedPolicyAddMsg2;
						}
						msg += "\n  " + error;
						continue;
					}

					// A storage failure throws and ends the import, and the services already
					// stored before it stay in the property manager and the tree.
					if (propManager.putProp(serviceObj) == -1) {
						String tmp = "Failed to add new policy " + serviceObj.getName();
						throw new ImportExportException(tmp);
					}
					ServiceNode svcNode = new ServiceNode(serviceObj);
					svcNode.setSmallIcon(getServiceIconSmall(serviceObj));
					svcNode.setIcon(getServiceIcon(serviceObj));
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(svcNode);
					// Imported nodes are appended after the existing custom ones without
					// re-sorting; reloading customTreeNode below makes the tree show them.
					customTreeNode.add(node);
				}
				// reload tree
				DefaultTreeModel treeModel = (DefaultTreeModel) treServices.getModel();
				treeModel.reload(customTreeNode);

				// expand customTreeNode and reset selection
				DefaultMutableTreeNode newSvcNode = customTreeNode.getChildCount() > 0
						? (DefaultMutableTreeNode) customTreeNode.getFirstChild() : null;
				// Selects the first child of Custom, which may be an existing service rather than
				// an imported one, then refreshes the panels.
				if (newSvcNode != null) {
					TreePath tpath = new TreePath(newSvcNode.getPath());
					treServices.makeVisible(tpath);
					treServices.setSelectionRow(treServices.getRowForPath(tpath));
					treServices.scrollPathToVisible(tpath);
				}
				// reset gui components
				guiComponentsState();
				return msg;
			}

			// Builds the export from the tree's Custom children rather than from the property
			// manager, pairing each service with a fresh additional info record.
			public Object[] getConfig() throws ImportExportException {
				ArrayList saiobjs = new ArrayList();
				ArrayList srvobjs = new ArrayList();
				Object[] config = new Object[2];
				config[0] = srvobjs;
				config[1] = saiobjs;
				Enumeration iter = customTreeNode.children();
				while (iter.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) iter.nextElement();

					Object obj = node.getUserObject();
					if ((obj == null) || (!(obj instanceof ServiceNode)))
						continue;

					ServiceObj serviceObj = ((ServiceNode) obj).getServiceObj();
					// The record is created from the service name and copies the built-in flag,
					// proxy flag and proxy type from the service.
					ServiceAdditionalInfoObj saio = new ServiceAdditionalInfoObj(serviceObj
							.getName());
					saio.setBuiltInService(serviceObj.isBuiltinService());
					saio.setProxyService(serviceObj.isProxyService());
					saio.setProxyType(serviceObj.getProxyType());
					srvobjs.add(serviceObj);
					saiobjs.add(saio);
				}
				return config;
			}

			// Reads services and additional info from an XML root. Predefined services are
			// dropped, and only the additional info whose name matches a kept service is retained.
			public Object[] parseConfig(Element root) throws ImportExportException {
				ArrayList saiobjs = new ArrayList();
				ArrayList srvobjs = new ArrayList();
				Object[] config = new Object[2];
				config[0] = srvobjs;
				config[1] = saiobjs;

				Hashtable poolTable = new Hashtable();

				// If the XML yields no service array, two empty lists are returned and any
				// additional info in the file is not read.
				ServiceObj[] services = Service.parseServices(root);
				if (services == null)
					return config;

				for (int i = 0; i < services.length; i++) {
					ServiceObj serviceObj = services[i];
					if (serviceObj.isPredefined())
						continue;
					srvobjs.add(serviceObj);
					poolTable.put(serviceObj.getName(), serviceObj);
				}
				ServiceAdditionalInfoObj[] saiobjstmp = ServiceAdditionalInfo
						.parseServiceAdditionalInfo(root);
				// A null result here simply leaves the additional info list empty.
				if (saiobjstmp != null) {
					for (int i = 0; i < saiobjstmp.length; i++) {
						ServiceAdditionalInfoObj saio = saiobjstmp[i];
						if (!poolTable.containsKey(saio.getName()))
							continue;
						saiobjs.add(saio);
					}
				}
				return config;
			}

			// Replaces any existing "service-list" element and any "service-additional-info-list"
			// under policy-view/ui-pm, then writes both lists. A null slot is written as an empty
			// array.
			public void writeConfig(Element root, Object[] config) throws ImportExportException {
				if (config == null)
					return;
				// remove service list if present
				root.removeChild("service-list");
				// write user defined services
				ServiceObj[] srvobjs;
				if (config[0] == null) {
					srvobjs = new ServiceObj[0];
				} else {
					srvobjs = (ServiceObj[]) ((ArrayList) config[0]).toArray(new ServiceObj[0]);
				}
				Service.xmlServices(root, srvobjs);

				// write service object additional info
				Element policy_view = root.getChild("policy-view");
				// Both policy-view and ui-pm are looked up, and the old list is removed only when
				// both exist; the write below still runs either way.
				if (policy_view != null) {
					Element ui_pm = policy_view.getChild("ui-pm");
					if (ui_pm != null) {
						ui_pm.removeChild("service-additional-info-list");
					}
				}
				ServiceAdditionalInfoObj[] saiobjs;
				if (config[1] == null) {
					saiobjs = new ServiceAdditionalInfoObj[0];
				} else {
					saiobjs = (ServiceAdditionalInfoObj[]) ((ArrayList) config[1])
							.toArray(new ServiceAdditionalInfoObj[0]);
				}
				ServiceAdditionalInfo.xmlServiceAdditionalInfo(root, saiobjs);
			}
		};
	}

	// for test purpose
	public static void main(String[] args) {

		// Stand-alone launcher: opens a modal dialog over a new VPMPropertyManager with no owner
		// frame, prints the return code once it closes, and exits.
		try {
			UIUtils.fixDisplayJDK1_4();

			VPMPropertyManager propManager = new VPMPropertyManager();

			AddServiceIconDialog dlg = new AddServiceIconDialog((Frame) null, propManager, true);
			dlg.setVisible(true);

			System.out.println("==> ret code: " + dlg.getReturnCode());
			System.exit(0);

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
