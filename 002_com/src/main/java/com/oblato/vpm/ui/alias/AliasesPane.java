/*
 * Shows every alias that can be edited as a sorted list and holds add, edit and remove changes in
 * working copies until ok() writes them to the property manager. initData sorts the stored aliases
 * into category caches and builds aliasListEntries. Built-in entries wrap the stored objects,
 * while template and user entries wrap clones, so the caches keep the original set. The button
 * handlers change aliasListEntries, changedAliases, markForDeleteList and fqdnCount through
 * AliasDialog. ok() then validates, checks for circular references, detaches deleted aliases,
 * removes the originals, rewrites every entry, runs the correction passes and sends the pending
 * delete events.
 */
package com.oblato.vpm.ui.alias;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Property pane for the alias list. Nothing reaches the store until ok() succeeds; every handler
 * before that only changes the in-memory working entries.
 */
public class AliasesPane extends AbstractPropPane {
    static final Logger logger = Logger.getLogger(AliasesPane.class);

    /** The resource file name */
    final static String resourceFile = "com.oblato.vpm.ui.alias.Resource";
    /** The resource bundle shared by UI components */
    static ResourceBundle res;

    /**
     * Default top description. It is wrapped in html tags so the JLabel renders it as HTML, and
     * initLocalization can replace it through the aliases.ui.topDescr key.
     */
    static final String DESCR1 = "<html>Add, edit or remove an alias. You can use an alias to identify a group of hosts or networks with one unique name.</html>";

    /**
     * Source and target of every read and write. Several checks cast it to VPMPropertyManager, so
     * other IPropertyManager implementations fail those casts.
     */
    private IPropertyManager propManager;
    /**
     * Filled by ConfigUtils.rebuildBuiltInAliases. Listed built-in entries wrap these same objects
     * uncloned, which is harmless because addAliasToDB skips predefined aliases.
     */
    private ArrayList cacheBuiltInAliases;
    /**
     * Original template-created aliases, found by property bit 0x40. They are never edited,
     * because their list entries wrap clones; in template mode originalAliases() includes them so
     * ok() removes and rewrites them.
     */
    private ArrayList cacheTmpltCreatedAliases; // template-created
    /**
     * Original user-created aliases, left untouched by the editors. originalAliases() reads them
     * in ok() to tell deleted names apart and to remove the stored copies before rewriting.
     */
    private ArrayList cacheUsrCreatedAliases; // user-defined
    /**
     * Aliases with property bit 0x10. They are not listed, but they feed the circular-reference
     * database and the non-built-in name list given to AliasDialog.
     */
    private ArrayList cacheAutogenAliases;
    /**
     * Filled independently of the other category tests, so an alias here can also sit in another
     * cache. It is read only by allNonBuiltInAliasNames.
     */
    private ArrayList cacheDvcpAndDxcpAliases; // Device Probe or DXCP objects
    /**
     * Hidden aliases. They are kept out of the three editable categories and are read only when
     * collecting non-built-in names.
     */
    private ArrayList cacheHiddenAliases; // Hidden objects
    /**
     * Working ListAliasEntry objects behind the list model. The model is rebuilt from this list
     * after an add, the list is handed to every AliasDialog, and ok() writes each entry back.
     */
    private ArrayList aliasListEntries;
    /**
     * Names of aliases whose members changed. Edits and removals only ever add to it; ok() passes
     * it to AliasUtils.reorderAffectedPolicies after detaching deleted aliases.
     */
    private ArrayList changedAliases = new ArrayList();
    /**
     * Holds entry names, from toString(), that the user chose to delete in the template delete
     * prompt. ok() sends one cmd.add.delete_obj event per name after everything is saved.
     */
    private Vector markForDeleteList; // for template-based deletion only
    /**
     * Count of FQDN members in use. It is handed to each AliasDialog and read back on OK, and a
     * removal decrements it once per FQDN member of the removed entry.
     */
    private int fqdnCount;
    /**
     * Loaded once in initData. btnRemove_actionPerformed refuses any alias named as the from or to
     * alias of one of these entries.
     */
    private DnatRuleEntryObj[] globalDNATEntries;

    //
    // UI widgets
    //
    private JScrollPane scpAliases = new JScrollPane();
    /**
     * JList subclass that shows each entry's tool tip text.
     */
    private MyJList lstAliases = new MyJList();

    /**
     * Shows descr at the top of the pane; the text is set in initUiResources.
     */
    private JLabel lblDescr1 = new JLabel();

    /**
     * Button column placed on the east side; jbInit gives it a VerticalFlowLayout.
     */
    private JPanel pnlButtons = new JPanel();
    private JButton btnAdd = new JButton();
    /**
     * Its label switches from Edit to View after setGUIEnabled, and double-clicking a row runs the
     * same handleEdit path.
     */
    private JButton btnEdit = new JButton();
    private JButton btnRemove = new JButton();

    //
    // Layout variables
    //

    // General
    private boolean viewOnly = false;

    // Layout1
    private static int layout1Hgap;
    /**
     * The BorderLayout gaps and the button column spacing are fixed in the static block at 7, 7
     * and 3 pixels.
     */
    private static int layout1Vgap;
    private static int layout2Vgap;

    // Localized resources
    private static int rootPaneWidth;
    /**
     * Preferred size of the pane. The defaults are 370 by 280 from resourceDefaults, the bundle
     * may replace them, and the constructor applies them last.
     */
    private static int rootPaneHeight;
    private static String descr;
    private static String addBtn;
    /**
     * Each mnemonic string is replaced from the bundle only by a non-empty value, so a blank
     * translation keeps the one-letter default.
     */
    private static String addBtnMne; // mnemonic
    private static String viewBtn;
    private static String viewBtnMne; // mnemonic
    private static String editBtn;
    private static String editBtnMne; // mnemonic
    private static String removeBtn;
    private static String removeBtnMne; // mnemonic

    // Msgs
    private static String msgBuiltInAliasInfo;
    /**
     * Shown when Edit is opened on a template-created alias outside template mode, before its
     * dialog turns view-only.
     */
    private static String msgTemplateAliasInfo;
    private static String msgRemoveWarning;
    private static String msgRemoveWarningTemplate;
    /**
     * msgMemberEntry and msgCircularProblem are MessageFormat patterns whose {0} is filled in
     * checkAliasesForCircularReferenceProblem.
     */
    private static String msgMemberEntry;
    private static String msgCircularProblem;
    private static String msgCircularProblems;
    private static String msgUsedInGlobalDNAT;
    private static String msgIpv6WarningTemplate;
    private static String msgIpv6ErrorTemplate;
    private static String msgFQDNErrorTemplate;

    static {
        //
        //  Load the component's resource file
        //
        res = null;
        // Defaults are set first, so every string and size has a value even when bundle loading
        // throws. In that case initLocalization never runs and only the defaults are used.
        try {
            resourceDefaults();
            // The bundle is loaded once per class, and initLocalization then replaces each default
            // whose key is present.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // localize UI
            initLocalization();
        }
        catch (Throwable e) {
        	logger.error(e.getMessage(), e);
        }

        // UI layout variables
        layout1Hgap = 7;
        // These gaps are set outside the try block, so they hold even when resource loading
        // failed.
        layout1Vgap = 7;
        layout2Vgap = 3;
    }

    //Construct the panel
    public AliasesPane(IPropertyManager propManager) {
        // The order matters. initUiResources reads the static localized texts, and initData must
        // fill the caches before populateValues sorts them into the model. initializeState needs
        // that model to compute the button states. Any failure is logged and leaves the pane
        // partly built.
        try {
            this.propManager = propManager;

            initUiResources();
            initData();
            jbInit();
            initialize();
            // populateValues replaces the empty model that initialize() installed.
            populateValues();
            initializeState();
            // Applied last so the localized width and height win over any size the layout would
            // choose.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }
        catch (Throwable e) {
        	e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Public methods
    //
    //////////////////////////////////////////////////////////////////////

    public void setGUIEnabled(boolean value) {
        // Puts the pane into view mode. viewOnly becomes true whatever value is passed, Edit is
        // relabelled View, and all three buttons take the given state until guiComponentsState
        // recomputes Edit and Remove on the next selection.
        viewOnly = true;
        btnAdd.setEnabled(value);
        btnEdit.setEnabled(value);
        btnEdit.setText(viewBtn);
        UIUtils.setMnemonic(btnEdit, viewBtnMne);
        btnRemove.setEnabled(value);
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Private methods
    //
    //////////////////////////////////////////////////////////////////////

    //
    // Prepare the following data structures:
    //
    // * cacheBuiltInAliases    all built-in aliases (modified but freeze once loaded)
    // * cacheUsrCreatedAliases all created aliases (modifiable)
    // * cacheAutogenAliases    all auto-generated aliases (freeze once loaded)
    // * cacheDvcpAndDxcpAliases    all Device Probe & DXCP auto-generated objects (freeze once loaded)
    // * cacheHiddenAliases      all hidden objects (freeze once loaded)
    // * aliasListEntries       working copies of the listed aliases
    //
    private void initData() {
        //
        // Built-in aliases
        //
    	cacheBuiltInAliases = ConfigUtils.rebuildBuiltInAliases(propManager);

    	// Get DXCP tunnel names (in array)
    	ArrayList tlistDxcpNames = ConfigUtils.getDxcpTunnelNames(propManager);

        //
        // User-created aliases
        //
        cacheTmpltCreatedAliases = new ArrayList();
        // All five category lists are rebuilt from scratch, so each one reflects only the stored
        // alias list read below.
        cacheUsrCreatedAliases = new ArrayList();
        cacheAutogenAliases = new ArrayList();
        cacheDvcpAndDxcpAliases = new ArrayList();
        cacheHiddenAliases = new ArrayList();
        // Every stored alias, in store order. The loop below may place one alias in up to two
        // caches.
        AliasTripletObj[] aliasObjects = (AliasTripletObj[]) propManager
                .getPropList("alias");
        for (int i = 0; i < aliasObjects.length; i++) {
        	// Device Probe, managed VPN and DXCP-named aliases are collected here whether or not
        	// the tests below also match them.
        	if (aliasObjects[i].isDvcpObj() || aliasObjects[i].isManagedVpnObj() || tlistDxcpNames.contains(aliasObjects[i].getName())) {
        		cacheDvcpAndDxcpAliases.add(aliasObjects[i]);
        	}

        	if (!aliasObjects[i].isPredefined() && !aliasObjects[i].isHiddenObj()) {
        		int property = aliasObjects[i].getProperty();
        		if ( (property & 0x10) > 0) {
        			cacheAutogenAliases.add(aliasObjects[i]);
        		}
        		else {
        			if ( (property & 0x40) > 0) {
        				cacheTmpltCreatedAliases.add(aliasObjects[i]);
        			}
        			else {
        				cacheUsrCreatedAliases.add(aliasObjects[i]);
        			}
        		}
        	}
        	// Predefined aliases land in none of these lists; they come only from
        	// rebuildBuiltInAliases above.
        	if (aliasObjects[i].isHiddenObj()) {
        		cacheHiddenAliases.add(aliasObjects[i]);
        	}
        }

        //
        // Working copies
        //
        aliasListEntries = new ArrayList();
        // Starts empty for each pane, so only deletions confirmed in this session are reported by
        // ok().
        markForDeleteList = new Vector();

        // built-in aliases
        for (Iterator i = cacheBuiltInAliases.iterator(); i.hasNext();) {
            AliasTripletObj obj = (AliasTripletObj) i.next();

            String objName = obj.getName();
            // A null name becomes "" so the equals tests below cannot throw; such an alias is
            // listed.
            if (objName == null) { objName = ""; }

            // skip the special built-in aliases; the rest are listed without cloning
            if (!(objName.equals("Any") ||
            	objName.equals("PPTP") ||
            	objName.equals("SSL-VPN") ||
            	objName.equals("Any-MUVPN") ||
            	(ConfigUtils.isL2TPEnabled(propManager) && objName.equals("L2TP")) ||
            	(ConfigUtils.isL2TPIpsecEnabled(propManager) && objName.equals("L2TP-IPSec")) ||
            	tlistDxcpNames.contains(objName))) {
                // L2TP and L2TP-IPSec are hidden only while their feature is enabled, so they are
                // listed when it is off. The other named built-ins and every DXCP tunnel name are
                // always left out.
                ListAliasEntry entry = new ListAliasEntry(propManager, obj);
                aliasListEntries.add(entry);
            }
        }
        // template-based aliases
        for (Iterator i = cacheTmpltCreatedAliases.iterator(); i.hasNext();) {
            AliasTripletObj obj = (AliasTripletObj) i.next();
            // The clone lets the dialogs change members without touching cacheTmpltCreatedAliases,
            // which ok() still reads to name the original set.
            AliasTripletObj tmpObj = (AliasTripletObj) obj.clone();
            ListAliasEntry entry = new ListAliasEntry(propManager, tmpObj);
            aliasListEntries.add(entry);
        }
        // user-created aliases
        for (Iterator i = cacheUsrCreatedAliases.iterator(); i.hasNext();) {
            AliasTripletObj obj = (AliasTripletObj) i.next();
            // Same cloning as above. Deleted and renamed entries are detected in ok() by comparing
            // these clones against the untouched originals.
            AliasTripletObj tmpObj = (AliasTripletObj) obj.clone();
            ListAliasEntry entry = new ListAliasEntry(propManager, tmpObj);
            aliasListEntries.add(entry);
        }

        // global DNAT entries
        globalDNATEntries = (DnatRuleEntryObj[]) propManager.getPropList("dnat-rule");

        // FQDN count - this is the form data to be manipulated in UI
        fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);
    }

    // GUI1
    // - Initializes visual components
    // - Called once
    private void jbInit() throws Exception {
        // The description goes north, the scrolling list fills the centre and the button column
        // sits east, with 7-pixel gaps.
        this.setLayout(new BorderLayout(layout1Hgap, layout1Vgap));

        // top
        this.add(lblDescr1, BorderLayout.NORTH);

        // center
        scpAliases.getViewport().add(lstAliases, null);
        // The JList is the scroll pane's viewport view, so long alias lists scroll.
        this.add(scpAliases, BorderLayout.CENTER);

        // east
        VerticalFlowLayout pnlButtonsLayout = new VerticalFlowLayout();
        // Buttons stack from the top with layout2Vgap pixels between them and no horizontal gap.
        pnlButtonsLayout.setAlignment(VerticalFlowLayout.TOP);
        pnlButtonsLayout.setHgap(0);
        pnlButtonsLayout.setVgap(layout2Vgap);
        pnlButtonsLayout.setVerticalFill(false);
        pnlButtons.setLayout(pnlButtonsLayout);

        this.add(pnlButtons, BorderLayout.EAST);
        {
        	// Edit, Remove and others
            UIUtils.smallButton(btnAdd);
            UIUtils.smallButton(btnEdit);
            UIUtils.smallButton(btnRemove);
            pnlButtons.add(btnAdd, null);
            pnlButtons.add(btnEdit, null);
            pnlButtons.add(btnRemove, null);
        }

        //
        // event handlers for UI components
        //
        lstAliases.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The Delete key goes through the same remove path as the Remove button, including its
        // predefined and DNAT checks.
        lstAliases.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                lstAliases_keyPressed(e);
            }
        });
        // Selection changes update the Edit and Remove enablement through lstAliases_valueChanged.
        lstAliases.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstAliases_valueChanged(e);
            }
        });
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });
    }

    // GUI2
    // - Initializes non visual components
    // - May (but not limited) access components initialized from GUI1
    // - Called once
    private void initialize() {
        // A placeholder model. populateValues later installs the filled, sorted one.
        lstAliases.setModel(new DefaultListModel());
        lstAliases.setCellRenderer(new CustomizedListCellRenderer());
        // A double-click with exactly one selected row opens the editor directly, bypassing the
        // enabled state of the Edit button. Any other click just refreshes the button states.
        lstAliases.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    if (e.getClickCount() == 2) {
                    	Object[] tmplsts = lstAliases.getSelectedValuesList().toArray();
                        if ((tmplsts == null) || (tmplsts.length != 1)) { return; }
                        ListAliasEntry entry = (ListAliasEntry) tmplsts[0];
                        handleEdit(entry);
                    }
                    else {
                        guiComponentsState();
                    }
                }
                catch (Throwable e2) {
                	e2.printStackTrace();
                	logger.error(e2.getMessage(), e2);
                }
            }
        });
    }

    // GUI3
    // - Initializes data model
    // - May (but not limited) access data structures initialized from data1
    // - Called once
    private void initializeState() {
        // init states
    	checkAliasesForCircularReferenceProblem();
        // The circular check above only warns when the pane opens; ok() runs it again and refuses
        // to save. With nothing selected yet, Edit and Remove start disabled.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    // GUI4
    // - Convert data model objects into a GUI components internal data structure
    // - Called once
    private void populateValues() {
        // Sorting before the model is built puts predefined entries first, then template-created
        // ones, then user aliases by name.
        Collections.sort(aliasListEntries, new AliasComparator());

        DefaultListModel model = new DefaultListModel();
        for (Object obj : aliasListEntries) {
            model.addElement(obj);
        }

        lstAliases.setModel(model);
    }

    // GUI5
    // - Convert GUI components internal data structure into data model objects
    // - Invoked by ok()
    private void syncValues() {
    }

    // GUI6
    // - Update GUI states based on contents
    // - Invoked by actionPerformed(...)
    private void guiComponentsState() {
    	// Edit and Remove are enabled only for a single selection. Predefined entries always get
    	// both disabled, and view mode never enables Remove. A template-created entry keeps Edit
    	// on, but Remove only in template mode; a user-created entry gets both. For example, a
    	// template alias outside template mode shows Edit enabled and Remove disabled.
    	Object[] tmplsts = lstAliases.getSelectedValuesList().toArray();
        if ( (tmplsts == null) || (tmplsts.length == 0) || (tmplsts.length > 1) ) {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
        }
        else {
            if (viewOnly) {
                if ( ((ListAliasEntry)(tmplsts[0])).getUserObj().isPredefined() ) {
                    btnEdit.setEnabled(false);
                    btnRemove.setEnabled(false);
                }
                else {
                    btnEdit.setEnabled(true);
                    btnRemove.setEnabled(false);
                }
            }
            else {
                if ( ((ListAliasEntry)(tmplsts[0])).getUserObj().isPredefined() ) {
                    btnEdit.setEnabled(false);
                    btnRemove.setEnabled(false);
                }
                else {
                	if (((ListAliasEntry)(tmplsts[0])).getUserObj().isTemplateObj()) {
                		btnEdit.setEnabled(true); // always editable
                		if (propManager.isTemplateMode()) {
                    		btnRemove.setEnabled(true);
                		} else {
                			btnRemove.setEnabled(false);
                		}
                	} else {
                		btnRemove.setEnabled(true);
                		btnEdit.setEnabled(true);
                	}
                }
            }
        }
    }

    // GUI7
    // - Return the UI state of whether its content is legal or not. GUI is supposed to
    //   internal track itself, based on event.
    // - Invoked by a container
    public boolean getContentState() {
        // Always reports legal content; all real checks happen in ok().
        return true;
    }

    // GUI8
    // - Apply form values into data model
    // - Invoked synchronously by a container (when user proceed). No
    //   need for fireContentStatus(..)
    // - Returns 0 on success, 1 when cancelled or failed
    public int ok() {
    	try {
            // Validation shows its own error dialog and returns before anything is written.
            if (!validateValues()) { return 1; }

            // The restriction state is captured before any alias is rewritten and is used by the
            // version check at the end of ok().
            ConfigUtils.TemplateRestrictionFeatures tmpRestrict = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
            if (propManager.isTemplateMode()) {
                tmpRestrict = ConfigUtils.hasTemplateRestrictionFeature(propManager);
            }

    		syncValues();
            // The steps below run in a fixed order. Detaching deleted aliases needs
            // originalAliases() to still name the original set. The originals are then
            // removed and every working entry is written back. The correction passes run last, so
            // they see the final alias set.
            if(!checkAliasesForCircularReferenceProblem()) {
                // Nothing has been written yet at this point, so the user can break the cycle and
                // press OK again.
                return 1;
            }

            // "cacheUsrCreatedAliases" represents the original set of user-created aliases

            //
            // 1) Make sure all _deleted_ aliases are detached from their parents
            //
            detachDeletedAliasesFromOthers();

            //
            // 2) Remove the original aliases (user-created, and template-created in template mode)
            //
            for (Iterator i = originalAliases().iterator(); i.hasNext();) {
                // Removing the originals by their stored objects clears the old versions of
                // renamed or deleted aliases; only names present in aliasListEntries come back in
                // the next loop.
                AliasTripletObj obj = (AliasTripletObj) i.next();
                // The original user-created aliases are removed here. Template-created
                // originals are removed too in template mode. Remaining entries are written again
                // in the next loop.
                AliasTripletObj.removeAliasFromDB(propManager, obj);
            }

            //
            // 3) Save all aliases in the arena
            //
            for (Iterator i = aliasListEntries.iterator(); i.hasNext();) {
                ListAliasEntry entry = (ListAliasEntry) i.next();
                // Predefined entries are skipped inside addAliasToDB. Template-created entries are
                // written back in every mode, though outside template mode their originals were
                // not removed first.
                addAliasToDB(entry);
            }

            //
            // 4) Correct aliases, policy addresses and dynamic NAT entries
            //
            ConfigUtils.checkAndCorrectAliases(propManager);
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            // Asks the rest of the UI to reload policies, since detaching and the correction
            // passes may have changed them.
            propManager.notifyUIEvent(
                this,
                "cmd.reload.policies",
                null
            );
            ObjectUtils.objectReports(propManager);

            if (propManager.isTemplateMode()) {
                // Only template mode checks the template restrictions against the state captured
                // before saving.
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), tmpRestrict, propManager);
            }

           	//
            // commit objects deletion
            //
            for (Enumeration en = markForDeleteList.elements(); en.hasMoreElements();) {
            	// Each marked name becomes an ALIAS delete node. These events are sent only after
            	// a successful save, so cancelling the pane never reports them.
            	String name = en.nextElement().toString();

            	propManager.notifyUIEvent(
            			this,
            			"cmd.add.delete_obj",
            			new DeleteObjectsArenaPane.ObjectTypeNode(
            					InheritanceSettingsObj.Type.ALIAS,
            					name
            			)
            	);
            }

            return 0;
    	}
    	catch (Throwable e) {
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    	}
    	// Reached only when an exception was thrown; partial writes made before the failure are
    	// not undone here.
    	return 1;
    }

    /**
     * The original aliases: the user-created ones, then the template-created ones in template mode.
     */
    private ArrayList originalAliases() {
        // A fresh copy on every call, so callers may change it freely. Since the caches never
        // change after initData, both calls made during ok() see the same set.
        ArrayList originalAliases = new ArrayList(cacheUsrCreatedAliases);
        if (propManager.isTemplateMode()) {
            originalAliases.addAll(cacheTmpltCreatedAliases);
        }
        return originalAliases;
    }

    /**
     * Pull _deleted_ aliases out of other aliases and policies.
     */
    private void detachDeletedAliasesFromOthers() {
        //
        // Get _deleted_ aliases' names
        //
        ArrayList detachedAliases = new ArrayList();
        // A deleted alias is an original whose name no working entry carries. For example,
        // originals A, B and C against working entries A, C and a new D give a detached list of
        // just B.
        for (Iterator i = originalAliases().iterator(); i.hasNext(); ) {
            AliasTripletObj objInCacheUslCreatedAliases = (AliasTripletObj)i.next();
            String deletedAliasName = objInCacheUslCreatedAliases.getName();
            boolean isDeletedAliasFound = false;
            for (int j = 0; j < aliasListEntries.size(); j++) {
                ListAliasEntry entryInAliasListEntries = (ListAliasEntry)aliasListEntries.get(j);
                if (deletedAliasName.equals(entryInAliasListEntries.getUserObj().getName())) {
                    isDeletedAliasFound = true;
                    break;
                }
            }

            if (!isDeletedAliasFound) {
                detachedAliases.add(deletedAliasName); // remember to detach this alias from its parents
            }
        }

        //
        // Take care of _all_ policies
        //
        try {
            // if auto-ordering checking is needed
            boolean isAutoOrder = ConfigUtils.isAutoOrderEnabled(propManager);

            // Every firewall policy is scanned, and only the ones that lose an address are saved.
            PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(propManager);
            for (int i = 0; i < policies.length; i++) {
                PolicyObjUI policyObjUI = policies[i];

                boolean modified = false;
                // check from addrs
                WFSAddr[] fromAddrs = policyObjUI.getTmpFromAddrs();
                // An address is removed only when it is an alias-name address whose value matches
                // a deleted alias; plain addresses are left alone.
                for (int j = 0; j < fromAddrs.length; j++) {
                    WFSAddr addr = (WFSAddr)fromAddrs[j];
                    if (addr instanceof WFSAddrAliasName) {
                        String addrName = ((WFSAddrAliasName)addr).getValue();

                        if (detachedAliases.contains(addrName)) {
                            modified = true;
                            policyObjUI.removeTmpFromAddr(addr);
                        }
                    }
                }

                // check to addrs
                WFSAddr[] toAddrs = policyObjUI.getTmpToAddrs();
                for (int j = 0; j < toAddrs.length; j++) {
                	WFSAddr addr = toAddrs[j];
                    if (addr instanceof WFSAddrAliasName) {
                        String addrName = ((WFSAddrAliasName)addr).getValue();

                        if (detachedAliases.contains(addrName)) {
                            modified = true;
                            policyObjUI.removeTmpToAddr(addr);
                        }
                    }
                }

                // An order of -1 is set only when auto-ordering is on and the policy changed, so
                // the ordering logic can place it again.
                if (modified) {
                    // update the auto-order setting if needed for reordering
                	if (isAutoOrder) {
                        policyObjUI.getPolicyObj().setOrder(-1);
                	}

                    // save changes
                    policyObjUI.savePolicyToDB();
                }
            }
        }
        catch (Throwable e) {
        	// A failure here stops the remaining policies, but the alias pass below still runs in
        	// its own try block.
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }

        //
        // Take care of remaining aliases
        //
        try {
            // detach removed aliases from others
            String[] allDetachedAliasArray = (String[])detachedAliases.toArray(new String[0]);
            // Deleted names are removed from the stored member lists, getMembers(), of
            // user-created working entries. Predefined and template-created entries are left as
            // they are.
            for (int i = 0; i < allDetachedAliasArray.length; i++) {
                String detachedAliasName = allDetachedAliasArray[i];
                for (int j = 0; j < aliasListEntries.size(); j++) {
                    ListAliasEntry entryInAliasListEntries = (ListAliasEntry)aliasListEntries.get(j);

                    // skip built-in or template created aliases
                    if (entryInAliasListEntries.getUserObj().isPredefined() || entryInAliasListEntries.getUserObj().isTemplateObj()) {
                        continue;
                    }

                    // remove (iterate backwards so removal keeps indexes valid)
                    ArrayList members = entryInAliasListEntries.getUserObj().getMembers();
                    for (int k = members.size()-1; k >= 0; k--) {
                        Object obj = members.get(k);
                        if (obj instanceof String) {
                            if (((String)obj).equals(detachedAliasName)) {
                                members.remove(k);

                                // remember seen updated aliases
                                if (!changedAliases.contains(entryInAliasListEntries.getUserObj().getName())) {
                                    // Each alias name is recorded once, however many deleted names
                                    // it loses.
                                    changedAliases.add(entryInAliasListEntries.getUserObj().getName());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }

        //
        // Reorder policies if needed. Check if auto-ordering is enabled
        //
    	boolean isAutoOrder = ConfigUtils.isAutoOrderEnabled(propManager);
        // The whole changedAliases list is passed, including names recorded earlier by edits and
        // removals, not only the ones found here.
        AliasUtils.reorderAffectedPolicies(propManager, changedAliases, isAutoOrder);
    }

    /**
     * Actual DB added
     */
    private void addAliasToDB(ListAliasEntry entry) {
        // Any exception is caught here, so one bad entry is logged and ok() goes on writing the
        // rest.
        try {
            if (entry == null) {
                return;
            }

            // skip built-in aliases
            if (entry.getUserObj().isPredefined()) { return; }

            // Get an aliase
            AliasTripletObj obj = entry.getUserObj();
            // Clear previous members setting
            obj.getMembers().clear();
            // Prepare member setting
            for (Iterator j = entry.getTmpMembers().iterator(); j.hasNext();) {
                // Each working member is converted with the alias name and the ".alm" suffix. A
                // String result is stored as an alias-name member, an AliasTripletMember is stored
                // as is, a null is skipped and any other type is only logged. Members that are not
                // WFSAddr are left out.
                Object memberObj = (Object) j.next();
                if (memberObj instanceof WFSAddr) {
                    WFSAddr wfsAddr = (WFSAddr)memberObj;
                    memberObj = WFSAddrUtils.toAliasTripletMember(propManager, obj.getName(), wfsAddr, null, ".alm");
                    if (memberObj == null) { continue; } // ignore unsupported member
                    if (memberObj instanceof String) {
                        obj.addMember((String)memberObj);
                    }
                    else if (memberObj instanceof AliasTripletMember) {
                        obj.addMember((AliasTripletMember) memberObj);
                    }
                    else {
                    	logger.warn("Not supporting member: " + memberObj);
                    }
                } // WFSAddr
            }
            // The rebuilt alias object, holding only the converted members, is stored under its
            // name.
            propManager.putProp(obj);
        }
        catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }

    /**
     * Validate before OK applied to database
     * for modification.
     */
    private boolean validateValues() {
    	// Restrictions apply only in template mode; outside it this always returns true. Each
    	// check stops at the first offending member and shows one error dialog.
    	Version.TemplateMode tm = ((VPMPropertyManager) propManager).getTemplateMode();
    	try {
            if (propManager.isTemplateMode()) {
                // Outside 114 mode every IPv6 or FQDN member of any listed alias is rejected, the
                // IPv6 test coming first for each member.
                if (!((VPMPropertyManager) propManager).is114Mode()) {
                    for (Iterator i = aliasListEntries.iterator(); i.hasNext();) {
                        ListAliasEntry entry = (ListAliasEntry) i.next();
                        for (Iterator j = entry.getTmpMembers().iterator(); j.hasNext();) {
                            // Every working member is cast to WFSAddr, so the members are expected
                            // to hold only address objects.
                            WFSAddr addr = (WFSAddr) j.next();
                            if (WFSAddrUtils.isIPv6Addr(addr)) {
                                UtilDialog.error(getTopLevelAncestor(), msgIpv6ErrorTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
                                return false;
                            }
                            if (WFSFQDNObj.isFQDN(addr)) {
                                UtilDialog.error(getTopLevelAncestor(), msgFQDNErrorTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
                                return false;
                            }
                        }
                    }
                } else if ((CatalogReader.compareVersion(
                        Version.TemplateMode.v11_9_4.toString(), tm.getBaseVersion())) > 0)
                {
                    for (Iterator i = aliasListEntries.iterator(); i.hasNext();) {
                        ListAliasEntry entry = (ListAliasEntry)i.next();
                        for (Iterator j = entry.getTmpMembers().iterator(); j.hasNext();) {
                            WFSAddr addr = (WFSAddr)j.next();
                            if (WFSFQDNObj.isFQDN(addr)) {
                                UtilDialog.error(getTopLevelAncestor(), msgFQDNErrorTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
                                return false;
                            }
                        }
                    }
                }
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    	}
        return true;
    }

    // GUI9
    // - Handlers for action-specific events
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            boolean modal = true;
            AliasDialog dlg = null;
            // The dialog's owner follows the top-level container: a Dialog when the pane sits in
            // one, otherwise the ancestor is cast to Frame.
            Container c = this.getTopLevelAncestor();
            if (c instanceof Dialog) {
                // The dialog receives the current members database and name lists built from the
                // working state, so unsaved additions and removals are taken into account.
                dlg = new AliasDialog((Dialog)c, propManager, aliasesMembersDB(),
                        allBuiltInAliasNames(), allNonBuiltInAliasNames(), aliasListEntries, modal);
            }
            else {
                dlg = new AliasDialog((Frame)c, propManager, aliasesMembersDB(),
                        allBuiltInAliasNames(), allNonBuiltInAliasNames(), aliasListEntries, modal);
            }
            // The dialog works on the session's running FQDN count and returns an updated one.
            dlg.setFQDNCount(fqdnCount);
            dlg.snapToOffCenter(c);
            // The dialog is modal, so setVisible blocks until it closes and the return code can be
            // read right after.
            dlg.setVisible(true);

            // OK or Cancel
            if (dlg.getReturnCode() != 0) {
                // A non-zero return code means Cancel; nothing changes, and fqdnCount keeps its
                // old value.
                return;
            }

            // Update 'cache'
            ListAliasEntry newEntry = (ListAliasEntry) dlg.getUserObject();
            if (newEntry != null) {
                // A new alias is only added to the working list, and changedAliases is not
                // updated; ok() writes the alias to the store.
                aliasListEntries.add(newEntry);
            }

            // Refresh UI
            Collections.sort(aliasListEntries, new AliasComparator());
            DefaultListModel model = new DefaultListModel();
            Iterator it = aliasListEntries.iterator();
            for (Object obj; it.hasNext();) {
                obj = it.next();
                model.addElement(obj);
            }
            lstAliases.setModel(model);
            lstAliases.repaint();

            // Update FQDN Count
            fqdnCount = dlg.getFQDNCount();

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Exception e2) {
        	e2.printStackTrace();
        	logger.error(e2.getMessage(), e2);
        }

    }

    void btnEdit_actionPerformed(ActionEvent e) {
    	try {
            // Exactly one selected row is needed before handleEdit runs.
            Object[] tmplsts = lstAliases.getSelectedValuesList().toArray();
            if ((tmplsts == null) || (tmplsts.length != 1)) { return; }
            handleEdit((ListAliasEntry) tmplsts[0]);
    	}
    	catch (Exception e2) {
    		e2.printStackTrace();
    		logger.error(e2.getMessage(), e2);
    	}
    }

    void btnRemove_actionPerformed(ActionEvent e) {
    	try {
            // Only the first selected row is acted on.
            Object[] tmplsts = lstAliases.getSelectedValuesList().toArray();
            if ((tmplsts == null) || (tmplsts.length == 0)) { return; }
            ListAliasEntry entry = (ListAliasEntry) tmplsts[0];

            // Check if "predefined"
            if (entry.getUserObj().isPredefined()) {
            	UtilDialog.warn(getTopLevelAncestor(), msgBuiltInAliasInfo, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            // Check if used in Global Dynamic NAT
            for (int i = 0; i < globalDNATEntries.length; ++i) {
                if (entry.getUserObj().getName().equals(globalDNATEntries[i].getFromAlias()) ||
                    entry.getUserObj().getName().equals(globalDNATEntries[i].getToAlias())) {
                    UtilDialog.error(getTopLevelAncestor(), msgUsedInGlobalDNAT, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
            }

            // The template delete prompt has three outcomes. YES removes the alias and marks it
            // for deletion, NO removes it without marking, and anything else cancels. Without a
            // template delete list, anything but 0 from the yes/no confirm cancels.
            if (propManager.hasTemplateDeleteObjList()) { // template-based delete
            	int decision = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msgRemoveWarningTemplate);
            	if (decision != JOptionPane.YES_OPTION && decision != JOptionPane.NO_OPTION) { return; }
            	if (decision == JOptionPane.YES_OPTION) { // mark for deletion
                	// The entry's toString() text is queued as the name for the delete event.
                	markForDeleteList.add(entry.toString());
            	}
            } else {
            	if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msgRemoveWarning, ConfigConst.GENERIC_DIALOG_TITLE)
                    != 0) { return; }
            }

            // Refresh UI
            CommonUtils.removeSelectedFromList(lstAliases);

            // Update Internal Cache
            aliasListEntries.remove(entry);

            // Check if this alias is used by others
            String aliasName = entry.getUserObj().getName();
            // References to the removed alias are stripped from the unsaved members of the other
            // entries, matched by toString(), and each affected alias is recorded in
            // changedAliases.
            for (Iterator k = aliasListEntries.iterator(); k.hasNext();) {
                ListAliasEntry entryInAliasListEntries = (ListAliasEntry) k
                        .next();
                WFSAddr[] aliasMembers = (WFSAddr[]) entryInAliasListEntries
                        .getTmpMembers().toArray(new WFSAddr[0]);
                for (int i = 0; i < aliasMembers.length; i++) {
                	WFSAddr member = aliasMembers[i];
                    if (member instanceof WFSAddrAliasName) {
                        if (member.toString().equals(aliasName)) {
                            entryInAliasListEntries.removeTmpMember(member);

                            // remember seen changed alias
                            if (!changedAliases.contains(entryInAliasListEntries
                                    .getUserObj().getName())) {
                                changedAliases.add(entryInAliasListEntries
                                        .getUserObj().getName());
                            }
                        }
                    }
                }
            }

            // Update FQDN count
            for (Iterator k = entry.getTmpMembers().iterator(); k.hasNext(); ) {
            	WFSAddr addr = (WFSAddr)k.next();
                if (WFSFQDNObj.isFQDN(addr)) {
                    fqdnCount--;
                }
            }

            // Nothing is selected after the removal, so Edit and Remove turn off.
            guiComponentsState();
            fireContentStatus(getContentState());
    	}
    	catch (Exception e2) {
    		e2.printStackTrace();
    		logger.error(e2.getMessage(), e2);
    	}
    }

    /**
     * Shared by the Edit button and double-click. Built-ins only show a warning, and the dialog
     * edits the given entry in place.
     */
    private void handleEdit(ListAliasEntry entry) {
    	if (entry.getUserObj().isPredefined()) {
    		UtilDialog.warn(getTopLevelAncestor(), msgBuiltInAliasInfo, ConfigConst.GENERIC_DIALOG_TITLE);
    		return;
    	}
    	boolean modal = true;
        AliasDialog dlg = null;
        Container c = this.getTopLevelAncestor();
        if (c instanceof Dialog) {
            dlg = new AliasDialog((Dialog)c, propManager, aliasesMembersDB(),
                    allBuiltInAliasNames(), allNonBuiltInAliasNames(), aliasListEntries, entry, modal);
        }
        else {
            dlg = new AliasDialog((Frame)c, propManager, aliasesMembersDB(),
                    allBuiltInAliasNames(), allNonBuiltInAliasNames(), aliasListEntries, entry, modal);
        }
        // template-created aliases are view-only outside template mode
        if (!propManager.isTemplateMode() && (entry.getUserObj().isTemplateObj())) {
        	UtilDialog.warn(getTopLevelAncestor(), msgTemplateAliasInfo, ConfigConst.GENERIC_DIALOG_TITLE);
        	dlg.setViewOnly(true);
        }
        dlg.setFQDNCount(fqdnCount);
        // Unlike Add, which centres on the top-level container, this dialog is positioned relative
        // to the pane itself.
        dlg.snapToOffCenter(this);
        dlg.setVisible(true);

        // OK or Cancel
        if (dlg.getReturnCode() != 0) {
            // On Cancel nothing is recorded, and fqdnCount is left as before.
            return;
        }

        // Refresh UI
        lstAliases.repaint();

        // Update tool tip text
        entry.updateToolTipTxt();

        // remember seen changed alias
        if (!changedAliases.contains(entry.getUserObj().getName())) {
            // Only the first edit of a name expands it. Aliases that reference any changed name
            // are then added, directly or through other aliases. For example, editing C, where B
            // contains "C" and A contains "B", appends B and then A. The same name may be added
            // more than once.
            changedAliases.add(entry.getUserObj().getName());

            ArrayList referencedAliases = new ArrayList();
            // find all referenced aliases
            for (Iterator k = changedAliases.iterator(); k.hasNext();) {
                String changedAliasName = (String)k.next();
                findReferencedAliases(changedAliasName, referencedAliases, aliasListEntries);
            }

            for (Iterator k = referencedAliases.iterator(); k.hasNext();) {
                changedAliases.add((String)k.next());
            }
        }

        // Update FQDN Count
        fqdnCount = dlg.getFQDNCount();
    }

    /**
     * A depth-first search over the stored String members of allAliases. Every alias containing
     * name is appended and then searched in turn, so indirect referrers are collected too.
     */
    private void findReferencedAliases(String name, ArrayList referencedAliases, ArrayList allAliases) {
        for (int k = 0; k < allAliases.size(); k++) {
            ListAliasEntry lookInEntry = (ListAliasEntry)allAliases.get(k);
            AliasTripletObj lookInObj = lookInEntry.getUserObj();

            // Check if other aliases member referenced the changed alias
            ArrayList members = lookInObj.getMembers();
            for (int l = 0; l < members.size(); l++) {
                if (members.get(l) instanceof String) {
                    if (((String)members.get(l)).equals(name)) {
                        referencedAliases.add(lookInObj.getName());

                        // recursion
                        findReferencedAliases(lookInObj.getName(), referencedAliases, allAliases);
                    }
                }
            }
        }
    }

    void lstAliases_valueChanged(ListSelectionEvent e) {
        // Updates are skipped while the selection is still adjusting, so the buttons are
        // recomputed once per final selection.
        if (!e.getValueIsAdjusting()) {
            guiComponentsState();
        }
    }

    void lstAliases_keyPressed(KeyEvent e) {
    	try {
    		// Passing null is harmless because the remove handler never reads its event.
    		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                btnRemove_actionPerformed(null);
            }
    	}
    	catch (Throwable e2) {
    		e2.printStackTrace();
    		logger.error(e2.getMessage(), e2);
    	}
    }

    /**
     * A local helper JList so that tool tip text can be displayed
     */
    private class MyJList extends JList {
        /**
         * Swing asks for the tip per mouse position, so each row shows its own entry's text.
         * locationToIndex returns -1 on an empty list, which gives no tip.
         */
        public String getToolTipText(MouseEvent e) {
            String tip = null;
            java.awt.Point p = e.getPoint();
            int index = locationToIndex(p);
            if (index < 0) { return null; }
            Object o = getModel().getElementAt(index);
            if (o != null) {
                tip = ((ListAliasEntry) o).getToolTipTxt();
            }
            // An empty tip becomes null so Swing shows no tool tip rather than an empty box.
            if (tip.equals("")) {
                tip = null;
            }

            return tip;
        }
    }

    /**
     * Customized list cell renderer
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {
    	
        /**
         * Both colours are read once, when the renderer is created in initialize(), from the UI
         * manager keys shown.
         */
        private Color predefinedEntryForegrond = VpmUIManager.getColor("default.predefined.foreground");
        private Color templateEntryForeground = VpmUIManager.getColor("default.template.foreground");

    	public CustomizedListCellRenderer(){
    		super();
    	}

    	public Component getListCellRendererComponent(JList list,
    			Object value, int index, boolean isSelected,
    			boolean cellHasFocus) {
    		// The superclass call sets the selection colours and focus border first; predefined
    		// and template-created entries then get their own foreground colours, and other
    		// entries keep the colours it chose.
    		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    		if (value instanceof ListAliasEntry) {
    			AliasTripletObj obj = ((ListAliasEntry)value).getUserObj();
    			if (obj != null) {
    				if (obj.isPredefined()) {
    					setForeground(predefinedEntryForegrond);
    				}
    				else if (obj.isTemplateObj()) {
    					setForeground(templateEntryForeground);
    				}
    			}
    		}

    		// The text is the entry's toString(), the same value used as the delete name and in
    		// circular-reference messages.
    		setText(value.toString());

    		return this;
    	}
    }

    /**
     * Check objects for circular reference problem
     *
     */
    private boolean checkAliasesForCircularReferenceProblem() {
      // Each alias-name member of each working entry is checked, with the seen list starting at
      // the entry's own name. A CircularReferenceAliasException marks one problem entry; other
      // failures are only logged and do not block the save.
      boolean isOk = true;

      // Built once from the current working state, so the check covers unsaved edits.
      HashMap aliasesMembersDB = aliasesMembersDB();
      ArrayList circularReferenceProblemEntries = new ArrayList();
      for (Iterator i = aliasListEntries.iterator(); i.hasNext();) {
          ListAliasEntry entry = (ListAliasEntry)i.next();

          // prepare variables
          ArrayList members = entry.getTmpMembers();

          for (int j = 0; j < members.size(); j++) {
              Object member = members.get(j);
              if (member instanceof WFSAddrAliasName) {
              	  String memberName = ((WFSAddrAliasName)member).getValue();
                  try {
                      ArrayList aliasSeenList = new ArrayList();
                      aliasSeenList.add(entry.toString());
                      AliasUtils.checkCircularReferenceAlias(aliasesMembersDB, aliasSeenList, memberName);
                  }
                  catch (CircularReferenceAliasException exp) {
                      Object[] args = { memberName };
                      String message = MessageFormat.format(msgMemberEntry, args);
                      circularReferenceProblemEntries.add(entry.toString() + " (" + message + ")");
                  }
                  catch (Throwable e) {
                	  e.printStackTrace();
                	  logger.error(e.getMessage(), e);
                  }
              }
          }
      }
      if (circularReferenceProblemEntries.size() > 0) {
          isOk = false;
          StringBuffer str = new StringBuffer();
          // One problem fills msgCircularProblem. Several produce the header plus at most ten
          // entries joined by ",\n" and ending with ".". For example, if A's member B and B's
          // member A both throw, the dialog lists "A (member: B)" and "B (member: A)".
          if (circularReferenceProblemEntries.size() == 1) {
              Object[] args = { circularReferenceProblemEntries.get(0) };
              str.append(MessageFormat.format(msgCircularProblem, args));
          }
          else {
              str.append(msgCircularProblems + "\n");
              // list at most 10 entries
              for (int i = 0; i < circularReferenceProblemEntries.size()
                      && i < 10; i++) {
                  if (i == 0) {
                      str.append(circularReferenceProblemEntries.get(i));
                  }
                  else {
                      str.append(",\n" + circularReferenceProblemEntries.get(i));
                  }
              }
              str.append(".");
          }

          UtilDialog.error(this.getTopLevelAncestor(), str.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
      }

      return isOk;
    }

    /**
     * Helper for circular reference check
     */
    private HashMap aliasesMembersDB() {
        ArrayList nonBltInAliases = new ArrayList(cacheBuiltInAliases);
        nonBltInAliases.addAll(cacheAutogenAliases);

        nonBltInAliases.addAll(aliasListEntries);

        // build aliases/names database
        return AliasUtils.buildAliasesMembersDB(nonBltInAliases);
    }

    /**
     * The names come from each built-in object's toString().
     */
    private ArrayList allBuiltInAliasNames() {
        ArrayList names = new ArrayList();
        for (Iterator i = cacheBuiltInAliases.iterator(); i.hasNext(); ) {
            names.add(i.next().toString());
        }

        return names;
    }

    private ArrayList allNonBuiltInAliasNames() {
        ArrayList names = new ArrayList();
        for (Iterator i = cacheAutogenAliases.iterator(); i.hasNext(); ) {
            names.add(i.next().toString());
        }
        for (Iterator i = cacheTmpltCreatedAliases.iterator(); i.hasNext(); ) {
            names.add(i.next().toString());
        }
        for (Iterator i = aliasListEntries.iterator(); i.hasNext(); ) {
            ListAliasEntry entry = (ListAliasEntry)i.next();
            names.add(entry.getUserObj().getName());
        }
        for (Iterator i = cacheDvcpAndDxcpAliases.iterator(); i.hasNext(); ) {
            names.add(i.next().toString());
        }

        for (Iterator i = cacheHiddenAliases.iterator(); i.hasNext(); ) {
            names.add(i.next().toString());
        }

        return names;
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Static methods
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Orders predefined aliases first, then template-created, then by name
     */
    private static class AliasComparator implements Comparator {
        /**
         * Stateless; a new instance is created for each sort.
         */
        AliasComparator() { }

        /**
         * Predefined entries sort before everything else, and two predefined entries compare
         * equal, so the stable sort keeps their input order. Two template-created entries also
         * compare equal, and a template entry sorts before a user-created one. All remaining pairs
         * compare by name, with null as "". For example, a built-in, a template alias and users
         * "b" and "a" sort as built-in, template, a, b.
         */
        public int compare(Object obj1, Object obj2) {
            ListAliasEntry entry1 = (ListAliasEntry)obj1;
            ListAliasEntry entry2 = (ListAliasEntry)obj2;

            // Predefined == predefined
            // Predefined > everyone else (put the predefined on the top)
            // template-created == template-created
            // ... then use normally name-based comparison
            if (entry1.getUserObj().isPredefined() && entry2.getUserObj().isPredefined()) {
                return 0;
            }
            else if (entry1.getUserObj().isPredefined() && !entry2.getUserObj().isPredefined()) {
                return -1;
            }
            else if (!entry1.getUserObj().isPredefined() && entry2.getUserObj().isPredefined()) {
                return +1;
            }
	        else if (entry1.getUserObj().isTemplateObj() && entry2.getUserObj().isTemplateObj()) {
	        	return 0;
	        }
	        else if (entry1.getUserObj().isTemplateObj() && entry2.getUserObj().isUserCreatedObj()) {
	        	return -1;
	        }
	        else if (entry1.getUserObj().isUserCreatedObj() && entry2.getUserObj().isTemplateObj()) {
	        	return 1;
	        }
	        else { // user-created
	            String name1 = entry1.getUserObj().getName();
	            String name2 = entry2.getUserObj().getName();
	            if (name1 == null) name1 = "";
	            if (name2 == null) name2 = "";
	            return name1.compareTo(name2);
	        }
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Localization methods
    //
    //////////////////////////////////////////////////////////////////////
    private static void resourceDefaults() {
        // Hard-coded fallbacks, set before the bundle is read, so the pane works even without a
        // resource file.
        rootPaneWidth = 370;
        rootPaneHeight = 280;
        descr = DESCR1;
        addBtn = "Add...";
        addBtnMne = "A";
        viewBtn = "View...";
        viewBtnMne = "V"; // mnemonic
        editBtn = "Edit...";
        editBtnMne = "E"; // mnemonic
        removeBtn = "Remove";
        removeBtnMne = "R"; // mnemonic

        msgBuiltInAliasInfo = "This is a built-in alias that cannot be edited or removed.\nCorrect IP address(es) will automatically be filled in.";
        msgTemplateAliasInfo = "This is a template-created alias that cannot be edited or removed.\nCorrect IP address(es) will automatically be filled in.";

        msgRemoveWarning = "This alias will be removed and detached from other related objects as well.\nAre you sure you want to remove" +
        		" this alias?";
        msgRemoveWarningTemplate = "This alias will be removed and detached from other related objects.";
        msgUsedInGlobalDNAT = "This alias cannot be removed because it is used in Global Dynamic NAT.";
        msgMemberEntry = "member: {0}";
        msgCircularProblem = "{0} has a circular reference problem.";
        msgCircularProblems = "The following aliases have circular reference problems:";
        msgIpv6WarningTemplate = "<html>Because an IPv6 IP address is specified in an alias in this template, you can only apply this template to XTM devices that run Fireware OS v11.7 or later.</html>";
        // This text and the FQDN one below are the errors validateValues shows in template mode.
        msgIpv6ErrorTemplate = "IPv6 addresses are not allowed in v11.0-11.3.x templates.";
        msgFQDNErrorTemplate = "Fully Qualified Domain Names are not allowed in v11.0-11.3.x and v11.4-11.9.3 templates.";
    }

    /**
     *  Get localized strings
     */
    private static void initLocalization() {
        // Each key replaces its default only when present. Any throwable stops the remaining keys,
        // which then keep their defaults.
        try {
        	Integer intObj = null;
        	String strObj;

        	// Width and height are read as integers; a missing key leaves 370 or 280 in place.
        	intObj = LocalizeUtils.getResInt(res, "aliases.ui.rootPane.width");
        	if (intObj != null) { rootPaneWidth = intObj.intValue(); }

        	intObj = LocalizeUtils.getResInt(res, "aliases.ui.rootPane.height");
        	if (intObj != null) { rootPaneHeight = intObj.intValue(); }

        	strObj = LocalizeUtils.getResStr(res, "aliases.ui.topDescr");
        	if (strObj != null) { descr = strObj; }

        	strObj = LocalizeUtils.getResStr(res, "ui.addBtn");
        	if (strObj != null) { addBtn = strObj; }

        	strObj = LocalizeUtils.getResStr(res, "ui.addBtn.mne");
        	if (strObj != null && strObj.length() > 0) { addBtnMne = strObj; }

            strObj = LocalizeUtils.getResStr(res, "ui.viewBtn");
            if (strObj != null) { viewBtn = strObj; }

            strObj = LocalizeUtils.getResStr(res, "ui.viewBtn.mne");
            if (strObj != null && strObj.length() > 0) { viewBtnMne = strObj; }

        	strObj = LocalizeUtils.getResStr(res, "ui.editBtn");
        	if (strObj != null) { editBtn = strObj; }

        	strObj = LocalizeUtils.getResStr(res, "ui.editBtn.mne");
        	if (strObj != null && strObj.length() > 0) { editBtnMne = strObj; }

        	strObj = LocalizeUtils.getResStr(res, "ui.removeBtn");
        	if (strObj != null) { removeBtn = strObj; }

        	strObj = LocalizeUtils.getResStr(res, "ui.removeBtn.mne");
        	if (strObj != null && strObj.length() > 0) { removeBtnMne = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.builtInAliasInfo");
            if (strObj != null) { msgBuiltInAliasInfo = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.templateAliasInfo");
            if (strObj != null) { msgTemplateAliasInfo = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.removeWarning");
            if (strObj != null) { msgRemoveWarning = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.removeWarningTemplate");
            if (strObj != null) { msgRemoveWarningTemplate = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.memberEntry");
            if (strObj != null) { msgMemberEntry = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.circularProblem");
            if (strObj != null) { msgCircularProblem = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.circularProblems");
            if (strObj != null) { msgCircularProblems = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.msgUsedInGlobalDNAT");
            if (strObj != null) { msgUsedInGlobalDNAT = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.msgIpv6WarningTemplate");
            if (strObj != null) { msgIpv6WarningTemplate = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.msgIpv6ErrorTemplate");
            if (strObj != null) { msgIpv6ErrorTemplate = strObj; }

            strObj = LocalizeUtils.getResStr(res, "aliases.msg.msgFQDNErrorTemplate");
            if (strObj != null) { msgFQDNErrorTemplate = strObj; }

        }
        catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }

    /**
     * Applies the localized texts and mnemonics before jbInit adds the widgets. Edit starts with
     * its Edit label, and setGUIEnabled can relabel it View later.
     */
    private void initUiResources() {
        lblDescr1.setText(descr);
        btnAdd.setText(addBtn);
        UIUtils.setMnemonic(btnAdd, addBtnMne);
        btnEdit.setText(editBtn);
        UIUtils.setMnemonic(btnEdit, editBtnMne);
        btnRemove.setText(removeBtn);
        UIUtils.setMnemonic(btnRemove, removeBtnMne);
    }
}
