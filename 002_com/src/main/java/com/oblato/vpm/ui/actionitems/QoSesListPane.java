package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.TrafficMgmtObjUI;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.SortableTable;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Panel used inside a property dialog through the inherited AbstractPropPane contract:
 * setGUIEnabled, ok and the content-status notifications.
 */
public class QoSesListPane extends AbstractPropPane {

        static Logger logger = Logger.getLogger(QoSesListPane.class);
        /**
         * Bundle base name passed to WgResourceBundleLoader; its keys override the coded defaults.
         */
        static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
        static ResourceBundle res = null;

        static {
            // Defaults must be set before the bundle is read, because initLocalization replaces a
            // value only when its key is found. If loading throws, the error is logged and the
            // coded defaults stay in effect.
            try {
                resourceDefaults();
                res = WgResourceBundleLoader.getBundle(resourceFile);
                QoSesListPane.initLocalization();
            } catch(Throwable t) {
                logger.error(t.getMessage(), t);
            }
        }

        /**
         * Layout sizes and display strings shared by every instance. The static initializer writes
         * them once and later code only reads them.
         */
        private static int rootPaneWidth;
        private static int rootPaneHeight;
        private static String addBtn;
        private static String cloneBtn;
        private static String editBtn;
        private static String removeBtn;
        private static String nameColName;
        private static String typeColName;
        private static String usedText;
        private static String notUsedText;
        private static String featureDisabledMsg;
        private static String trafficMgmtActionCantRemovedMsg;
        private static String actionItemRemoveNotAllowedMsg;
        private static String maxBandwidthMsg;
        private static String policyStr;
        private static String appActionStr;
        private static String removalOfPredefinedActionNotAllowedMsg;
        private static String wantToRemoveMsg;
        private static String cannotRemoveMsg;
        private static String overQosLimitMsg;

        /**
         * Copied from the static sizes when each pane is built, after the static initializer has
         * already set them.
         */
        private final int WINDOW_WIDTH  = rootPaneWidth;
        private final int WINDOW_HEIGHT = rootPaneHeight;

        /**
         * Title used for every warning, error and info dialog this pane shows.
         */
        private String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

        /**
         * Source and store of the traffic-mgmt, system-parameters, service-icon, app-action and
         * alarm-action objects this pane reads or deletes. The constructor asserts it is not null.
         */
        private IPropertyManager propManager;


        /**
         * Wrappers as first loaded by initData. After construction the pane works only on the
         * clone list below.
         */
        private ArrayList trafficMgmtObjUiEntries = new ArrayList();

        /**
         * Working list behind the table. MyTableModel reads rows from it, sorting reorders it, and
         * every handler maps a selected row index to the entry at that position here.
         */
        private ArrayList cloneTrafficMgmtObjUiEntries = new ArrayList();


        /**
         * Names of removed actions that the user chose to mark for template deletion. ok() turns
         * each one into a delete-object notification.
         */
        private ArrayList<String> markForDeleteList = new ArrayList<String>();

        /**
         * Set by any confirmed add, clone, edit or remove. ok() uses it to decide whether to
         * prompt about inheritance settings.
         */
        private boolean templateValsChanged = false;


        JButton btnAdd = new JButton();
        JButton btnClone = new JButton();
        JButton btnRemove = new JButton();
        JButton btnEdit = new JButton();
        /**
         * jbInit replaces this with a SortableTable, so listeners may be attached only after
         * jbInit has run.
         */
        JTable tblMain = new JTable();

        /**
         * The order matters. Data must be loaded before jbInit builds the model that reads it,
         * initialize adds listeners to the table that jbInit created, and initializeState sets the
         * buttons from the loaded rows. A failure is logged and leaves a partly built pane instead
         * of throwing to the caller.
         */
        public QoSesListPane(IPropertyManager propManager) {
            Assert.isTrue(propManager!=null);
            this.propManager = propManager;

            try {
                initData();

                jbInit();
                initialize();
                populateValues();
                initializeState();

                setPreferredSize(new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT));

            } catch(Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }

        @Override
        public void setGUIEnabled(boolean enabled) {
            btnAdd.setEnabled(enabled);
            btnClone.setEnabled(enabled);
            btnEdit.setEnabled(enabled);
            btnRemove.setEnabled(enabled);
        }

        /**
         * Each wrapper is cloned into the working list, which is then sorted by the wrappers'
         * natural order, so the table opens in that order.
         */
        private void initData() {
            trafficMgmtObjUiEntries = getAllTrafficMgmts();
            for(Object objUI : trafficMgmtObjUiEntries)
                cloneTrafficMgmtObjUiEntries.add(((TrafficMgmtObjUI)objUI).clone());
            Collections.sort(cloneTrafficMgmtObjUiEntries);
        }


        /**
         * Places the table in a scroll pane at the centre and a column of buttons on the east
         * side.
         */
        private void jbInit()throws Exception{

            JPanel centerPane = new JPanel();
            JScrollPane scrollPane = new JScrollPane();
            JPanel buttonPane = new JPanel();

            scrollPane.getViewport().setBackground(Color.white);
            // The model and renderer are inner classes, so they read this pane's working list and
            // property manager directly.
            tblMain = new SortableTable(new MyTableModel(propManager), new CustomerCellRenderer());

            centerPane.setLayout(new BorderLayout(0,0));
            centerPane.setAlignmentX(Component.CENTER_ALIGNMENT);
            scrollPane.setAlignmentX(Component.CENTER_ALIGNMENT);
            scrollPane.setPreferredSize(new Dimension(500, 300));

            // Button labels come from the static strings, which are already set before any
            // instance exists.
            btnAdd.setText(addBtn);
            btnAdd.setAlignmentX(JButton.LEFT_ALIGNMENT);
            btnAdd.setMargin(new Insets(1,12,1,12));
            btnAdd.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAdd_actionPerformed(e);
                }
            });

            btnClone.setText(cloneBtn);
            btnClone.setAlignmentX(JButton.LEFT_ALIGNMENT);
            btnClone.setMargin(new Insets(1,12,1,12));
            btnClone.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnClone_actionPerformed(e);
                }
            });

            btnEdit.setText(editBtn);
            btnEdit.setAlignmentX(JButton.LEFT_ALIGNMENT);
            btnEdit.setMargin(new Insets(1,12,1,12));
            btnEdit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnEdit_actionPerformed(e);
                }
            });

            btnRemove.setText(removeBtn);
            btnRemove.setAlignmentX(JButton.LEFT_ALIGNMENT);
            btnRemove.setMargin(new Insets(1,12,1,12));
            btnRemove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnRemove_actionPerformed(e);
                }
            });

            // Four rows, one per button, with 5 pixels between them. The grid goes at NORTH of its
            // own panel, so the buttons stay at the top instead of stretching over the full
            // height.
            buttonPane.setLayout(new GridLayout(4, 1, 0, 5));
            buttonPane.add(btnAdd);
            buttonPane.add(btnClone);
            buttonPane.add(btnEdit);
            buttonPane.add(btnRemove);

            this.setLayout(new BorderLayout(5,5));
            this.add(centerPane, BorderLayout.CENTER);

            centerPane.add(scrollPane, BorderLayout.CENTER);
            scrollPane.getViewport().add(tblMain, null);

            JPanel rightButtonPanel = new JPanel(new BorderLayout());
            rightButtonPanel.add(buttonPane, BorderLayout.NORTH);
            this.add(rightButtonPanel, BorderLayout.EAST);

            // Every button gets the largest preferred width among the four, so labels of different
            // lengths still line up. Starting at 1 keeps the width positive.
            JButton[] buttons = new JButton[] {btnAdd,btnClone,btnEdit,btnRemove};
            int maxWidth = 1;
            for(JButton button: buttons) {
                maxWidth = Math.max(maxWidth, button.getPreferredSize().width);
            }
            for(JButton button: buttons) {
                button.setPreferredSize(new Dimension(maxWidth, button.getPreferredSize().height));
            }
        }

        /**
         * Builds the wrapper list from the stored traffic-mgmt objects. Before that, it caps any
         * bandwidth that exceeds what a 100 Mbps model supports.
         */
        private ArrayList getAllTrafficMgmts() {
            ArrayList arrayList = new ArrayList();
            TrafficMgmtObj[] objList = (TrafficMgmtObj[]) propManager.getPropList("traffic-mgmt");

            // A bandwidth above 100000 counts as over the limit. The cap applies only when at
            // least one such object exists and the model is 100 Mbps hardware.
            boolean hasGigaBwObj = false;
            for(int i=0; i<objList.length; i++) {
            	if (objList[i].getBandwidth() > 100000) {
            		hasGigaBwObj = true;
            		break;
            	}
            }

            // One warning covers all objects. Objects that have their own bandwidth configuration
            // keep their value: 150000 with a null getBwConf becomes 100000, while 150000 with a
            // non-null one stays. This runs from the constructor, before the pane is in any
            // window, so getTopLevelAncestor gives the warning a null parent.
            if (hasGigaBwObj && ModelInfo.is100MbpsHardware(((SystemParamsObj)propManager.getProp(
		                    "system-parameters", "")).getForModel())) {
		        String msg = maxBandwidthMsg;
		        UtilDialog.warn(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
		        for(int i=0; i<objList.length; i++) {
	            	if (objList[i].getBandwidth() > 100000 && objList[i].getBwConf() == null)
	            		objList[i].setBandwidth(100000);
	            }
		    }

            for(int i=0; i<objList.length; i++) {
                if(!objList[i].isAutoGeneratedObj()) {
                    TrafficMgmtObjUI trafficMgmtObjUI = newTrafficMgmtObjUI(objList[i]);
                    if(trafficMgmtObjUI!=null) {
                        if(!arrayList.contains(trafficMgmtObjUI))
                            arrayList.add(trafficMgmtObjUI);
                        else
                            logger.warn("Duplicate user/group: "+trafficMgmtObjUI);
                    }
                }
            }
            return arrayList;
        }

        /**
         * Attaches the table listeners. It must run after jbInit, because jbInit replaces tblMain.
         */
        private void initialize() {
            tblMain.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    try {
                        // Clicks are ignored while the table is disabled. A double click opens the
                        // editor for the selected row; a single click refreshes the buttons and
                        // reports the content state to the container.
                        if (tblMain.isEnabled()) {
                            if (evt.getClickCount() == 2)
                                handleEdit();
                            else {
                                guiComponentsState();
                                fireContentStatus(getContentState());
                            }
                        }
                    } catch(Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            });

            tblMain.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    // Skips intermediate events while a drag selection is still changing, so the
                    // buttons are set once the selection settles.
                    if(evt.getValueIsAdjusting())
                        return;

                    guiComponentsState();
                }
            });
        }

        /**
         * Sets the initial button states and reports the initial content state, after the table
         * and its listeners exist.
         */
        private void initializeState() {
            guiComponentsState();
            fireContentStatus(getContentState());
        }

        /**
         * With no rows, only Add stays usable. With one selected row, Clone is enabled, and Edit
         * and Remove depend on whether that entry is predefined. With zero or several selected
         * rows, Clone and Edit are disabled and Remove is enabled; the remove handler then walks
         * every selected row.
         */
        private void guiComponentsState() {
            // Enforce enable state rules.

            if(tblMain.getRowCount()==0) {
                btnClone.setEnabled(false);
                btnEdit.setEnabled(false);
                btnRemove.setEnabled(false);
                return;
            }

            int rows[] = tblMain.getSelectedRows();
            if(rows.length==1) {
                // The row index can be used directly on the working list, because the model shows
                // that list in its own order.
                if(((TrafficMgmtObjUI)cloneTrafficMgmtObjUiEntries.get(rows[0])).isPredefinedObj()) {
                    btnEdit.setEnabled(false);
                    btnRemove.setEnabled(false);
                } else {
                    btnEdit.setEnabled(true);
                    btnRemove.setEnabled(true);
                }
                btnClone.setEnabled(true);
            } else {
                btnClone.setEnabled(false);
                btnEdit.setEnabled(false);
                btnRemove.setEnabled(true);
            }
        }

        private void populateValues() {
        }

        @Override
        public int ok() {
            if(propManager.isTemplateMode()) {
                for(String name: markForDeleteList) {
                    propManager.notifyUIEvent(this, "cmd.add.delete_obj",
                        new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.TRAFFIC_MGMT, name));
                }
                if(templateValsChanged()) {
                    InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "traffic mgmt");
                }
            }
            return JOptionPane.OK_OPTION;
        }

        private boolean templateValsChanged() {
            return templateValsChanged;
        }

        /**
         * Replaces the list's model with a new one that holds the entries in array order. Both
         * arguments must be non-null.
         */
        protected void updateGuiList(JList list, ActionItemsListPane.ListEntry[] entrys) {
            Assert.isTrue(list!=null);
            Assert.isTrue(entrys!=null);

            DefaultListModel model = new DefaultListModel();
            for(int i=0;i<entrys.length;i++) {
                model.addElement(entrys[i]);
            }

            list.setModel(model);
        }

        /**
         * Adding is refused while QoS is off in the system parameters. A null useNewStyleTMAction
         * means the action style is not yet chosen, so the compatibility dialog is shown. The
         * style is read again only when that dialog returns 0. If it is still null, or the count
         * limit is reached, nothing is added.
         */
        protected void btnAdd_actionPerformed(ActionEvent e) {
            try {
                boolean qosEnabled = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getQoSEnable();
                if (!qosEnabled) {
                    UtilDialog.error(getTopLevelAncestor(), featureDisabledMsg, PROMPT_DIALOG_TITLE);
                    return;
                }

                Container parent = getTopLevelAncestor();

                Boolean useNewStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);
                if (useNewStyleTMAction == null) {
                    CompatibilityVersionDialog compatibilityVersionDialog;
                    if (parent instanceof Dialog)
                        compatibilityVersionDialog = new CompatibilityVersionDialog((Dialog)parent, propManager, true);
                    else
                        compatibilityVersionDialog = new CompatibilityVersionDialog((Frame)parent, propManager, true);

                    compatibilityVersionDialog.snapToCenter(parent);
                    compatibilityVersionDialog.setVisible(true);
                    if (compatibilityVersionDialog.getReturnCode() == 0)
                    	useNewStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);
                }

                if(useNewStyleTMAction == null)
                    return;

				if (validateLicense(useNewStyleTMAction.booleanValue()) == false)
					return;

                handleAdd(useNewStyleTMAction.booleanValue());

            } catch(Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), PROMPT_DIALOG_TITLE);
            }
        }

        /**
         * Unlike Add, an undecided action style aborts here without asking. The source is fetched
         * from the property manager by the selected wrapper's name, so the dialog copies the
         * stored object, not the wrapper.
         */
        protected void btnClone_actionPerformed(ActionEvent e) {
            try {
                boolean qosEnabled = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getQoSEnable();
                if (!qosEnabled) {
                    UtilDialog.error(getTopLevelAncestor(), featureDisabledMsg, PROMPT_DIALOG_TITLE);
                    return;
                }

                Boolean useNewStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);
                if (useNewStyleTMAction == null)
                    return;

				if (validateLicense(useNewStyleTMAction.booleanValue()) == false)
					return;

                // Clone needs exactly one selected row; the button rules already disable it
                // otherwise.
                int[] rows = tblMain.getSelectedRows();
                if(rows.length!=1)
                    return;
                TrafficMgmtObjUI selectedTrafficMgmtObjUI = (TrafficMgmtObjUI)cloneTrafficMgmtObjUiEntries.get(rows[0]);

                TrafficMgmtObj srcTrafficMgmtObj = (TrafficMgmtObj)propManager.getProp("traffic-mgmt",
                    selectedTrafficMgmtObjUI.getName());
                handleClone(srcTrafficMgmtObj, useNewStyleTMAction.booleanValue());

            } catch(Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), PROMPT_DIALOG_TITLE);
            }
        }

        /**
         * Template mode has no limit. New-style actions use the model's limit, and old-style ones
         * a fixed 200. The count is the working list size, predefined entries included. With a
         * limit of 200, 200 rows refuse the add and show 200 in the message, while 199 rows allow
         * one more.
         */
        private boolean validateLicense(boolean newStyleAction) {
			if (this.propManager.isTemplateMode())
				return true;

			int maxTrafficMgmt = 0;

			if (newStyleAction)
				maxTrafficMgmt = ModelInfo.getTrafficManagementActionLimit(
					((SystemParamsObj)this.propManager.getProp("system-parameters", "")).getForModel());
			else
				maxTrafficMgmt = 200;

			if (this.cloneTrafficMgmtObjUiEntries.size() >= maxTrafficMgmt) {
				Object[] args = new Object[] { Integer.valueOf(maxTrafficMgmt) };

				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(overQosLimitMsg, args), PROMPT_DIALOG_TITLE);

				return false;
			}

			return true;
        }

        /**
         * Edit skips the QoS-enabled check and the count limit that Add and Clone apply.
         */
        protected void btnEdit_actionPerformed(ActionEvent e) {
            try {
                handleEdit();

            } catch(Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), PROMPT_DIALOG_TITLE);
            }
        }

        /**
         * Removal is refused while QoS is off, with its own message.
         */
        protected void btnRemove_actionPerformed(ActionEvent e) {
            try {
                boolean qosEnabled = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getQoSEnable();
                if (!qosEnabled) {
                    UtilDialog.error(getTopLevelAncestor(), trafficMgmtActionCantRemovedMsg, PROMPT_DIALOG_TITLE);
                    return;
                }

                int[] rows = tblMain.getSelectedRows();
                ArrayList markAsRemovedAL = new ArrayList();

                // Every selected row is checked before anything is deleted. A DVCP-generated
                // default, a predefined action, or one still used by a policy or app action stops
                // the whole removal with a message, and no selected entry is removed.
                for(int i=0; i<rows.length; i++) {
                    TrafficMgmtObjUI selectedTrafficMgmtObjUI = (TrafficMgmtObjUI)cloneTrafficMgmtObjUiEntries.get(rows[i]);
                    TrafficMgmtObj trafficMgmtObj = (TrafficMgmtObj)propManager.getProp("traffic-mgmt",
                        selectedTrafficMgmtObjUI.getName());
                    //DefaultProperty is generated by DVCP, We should not allow user to remove it.
                    if(trafficMgmtObj instanceof DefaultProperty && trafficMgmtObj.isDvcpObj()) {
                        UtilDialog.info(getTopLevelAncestor(), actionItemRemoveNotAllowedMsg, PROMPT_DIALOG_TITLE);
                        return;
                    }

                    if (trafficMgmtObj.isPredefined()){
                        UtilDialog.info(getTopLevelAncestor(), removalOfPredefinedActionNotAllowedMsg, PROMPT_DIALOG_TITLE);
                        return;
                    }
                    if(notOKToRemove(trafficMgmtObj))
                        return;

                    markAsRemovedAL.add(trafficMgmtObj);
                }

                // if template config, ask weather really remove or just mark
                // for deletion
                if(propManager.hasTemplateDeleteObjList()) {
                    // With a template delete list, YES marks the names for deletion in ok() and
                    // also removes them here. NO only removes them. Any other answer, such as
                    // closing the prompt, cancels the removal.
                    int res = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), null);
                    if(res!=JOptionPane.YES_OPTION  &&  res!=JOptionPane.NO_OPTION)
                        return;

                    if(res==JOptionPane.YES_OPTION) {
                        for (int i=0; i<markAsRemovedAL.size(); i++) {
                            markForDeleteList.add(((TrafficMgmtObj)markAsRemovedAL.get(i)).getName());
                        }
                    }
                }

                // Objects are deleted one at a time; each call clears the selection and refreshes
                // the table and buttons.
                for (int i=0; i<markAsRemovedAL.size(); i++) {
                    handleRemove((TrafficMgmtObj)markAsRemovedAL.get(i));
                }

            } catch(Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), PROMPT_DIALOG_TITLE);
            }
        }

        /**
         * Opens TrafficMgmtPropDialog parented to the enclosing Dialog or Frame. A non-zero return
         * code means the user cancelled. A confirmed dialog marks the template values as changed.
         * A TrafficMgmtObj result is appended to the end of the working list without sorting
         * again, and then the table and buttons are refreshed.
         */
        protected void handleAdd(boolean newStyleTMAction) {
            CommonPropDialog commonPropDialog ;

            Container parent = getTopLevelAncestor();
            if (parent instanceof Dialog)
                commonPropDialog = new TrafficMgmtPropDialog((Dialog)parent, propManager, null, true, newStyleTMAction);
            else
                commonPropDialog = new TrafficMgmtPropDialog((Frame)parent, propManager, null, true, newStyleTMAction);

            commonPropDialog.snapToCenter(parent);
            commonPropDialog.setVisible(true);

            if(commonPropDialog.getReturnCode()!=0)
                return;

            templateValsChanged = true;
            Object obj = commonPropDialog.getUserObject();

            if(obj instanceof TrafficMgmtObj) {
                cloneTrafficMgmtObjUiEntries.add(newTrafficMgmtObjUI((TrafficMgmtObj)obj));
                tblMain.revalidate();
                tblMain.repaint();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }

        /**
         * Same flow as handleAdd, except the dialog also receives the source object. The confirmed
         * copy is appended as a new row.
         */
        protected void handleClone(TrafficMgmtObj srcTrafficMgmtObj, boolean newStyleTMAction) {
            CommonPropDialog commonPropDialog;

            Container parent = getTopLevelAncestor();

            if (parent instanceof Dialog)
                commonPropDialog = new TrafficMgmtPropDialog((Dialog)parent, propManager, null, true, true, srcTrafficMgmtObj, true, newStyleTMAction);
            else
                commonPropDialog = new TrafficMgmtPropDialog((Frame)parent, propManager, null, true, true, srcTrafficMgmtObj, true, newStyleTMAction);


            commonPropDialog.snapToCenter(parent);

            commonPropDialog.setVisible(true);
            if(commonPropDialog.getReturnCode()!=0)
                return;

            templateValsChanged = true;
            Object obj = commonPropDialog.getUserObject();

            if(obj instanceof TrafficMgmtObj) {
                cloneTrafficMgmtObjUiEntries.add(newTrafficMgmtObjUI((TrafficMgmtObj)obj));
                tblMain.revalidate();
                tblMain.repaint();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }


        /**
         * Needs exactly one selected row and a decided action style; otherwise it returns without
         * opening anything. The stored object is looked up by the wrapper's name.
         */
        protected void handleEdit() {
            int[] rows = tblMain.getSelectedRows();
            if(rows.length!=1) return;

            Boolean newStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);

            if(newStyleTMAction == null)
                return;

            TrafficMgmtObjUI editTrafficMgmtObjUI = (TrafficMgmtObjUI)cloneTrafficMgmtObjUiEntries.get(rows[0]);
            TrafficMgmtObj id = (TrafficMgmtObj)propManager.getProp("traffic-mgmt", editTrafficMgmtObjUI.getName());

            CommonPropDialog commonPropDialog;
            Container parent = getTopLevelAncestor();
            if (parent instanceof Dialog)
                commonPropDialog = new TrafficMgmtPropDialog((Dialog)parent, propManager, null, id, true, newStyleTMAction.booleanValue());
            else
                commonPropDialog = new TrafficMgmtPropDialog((Frame)parent, propManager, null, id, true, newStyleTMAction.booleanValue());

            // Centred over this pane rather than over its top-level window.
            commonPropDialog.snapToCenter(this);
            commonPropDialog.setVisible(true);
            if(commonPropDialog.getReturnCode()!=0)
                return;

            templateValsChanged = true;
            Object obj = commonPropDialog.getUserObject();

            // The new wrapper replaces the old one at the same index, so the row keeps its place
            // even if the name or type changed. If the old wrapper is no longer found, the new one
            // is appended.
            if(obj instanceof TrafficMgmtObj) {
                int index = cloneTrafficMgmtObjUiEntries.indexOf(editTrafficMgmtObjUI);
                if (index >= 0) {
                    cloneTrafficMgmtObjUiEntries.remove(index);
                    cloneTrafficMgmtObjUiEntries.add(index, newTrafficMgmtObjUI((TrafficMgmtObj)obj));
                }
                else
                    cloneTrafficMgmtObjUiEntries.add(newTrafficMgmtObjUI((TrafficMgmtObj)obj));
                tblMain.revalidate();
                tblMain.repaint();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }

        /**
         * Deletes the object from the property manager. It also deletes the matching alarm-action,
         * named after the object plus the suffix -qs, when one exists: for an action named gold,
         * that is gold-qs.
         */
        protected void handleRemove(TrafficMgmtObj propObj) {
            templateValsChanged = true;
            propManager.delProp(propObj);
            AlarmActionObj alarmAction = (AlarmActionObj)propManager.getProp("alarm-action", propObj.getName()+"-qs");
            if (alarmAction != null)
                propManager.delProp(alarmAction);

            // A new wrapper built from the object finds the row, because ArrayList.remove matches
            // by equals, not by identity.
            cloneTrafficMgmtObjUiEntries.remove(newTrafficMgmtObjUI(propObj));

            // Row indexes shift when an entry leaves the list, so the selection is cleared before
            // the buttons are computed again.
            tblMain.clearSelection();
            tblMain.revalidate();
            tblMain.repaint();
            guiComponentsState();
            fireContentStatus(getContentState());
        }

        /**
         * Returns one formatted line per reference found, or an empty list when the action is
         * unused. Both the remove check and the cell renderer rely on it. Each stored reference is
         * trimmed before the comparison, but the given name is not.
         */
        public static ArrayList isUsed(String trafficMgmtObjName, IPropertyManager propManager) {
        	ArrayList arrayList = new ArrayList();

            //check Service-Icon objs
			ServiceIconObj[] serviceIconObjs = (ServiceIconObj[])
            	propManager.getPropList("service-icon");
			// A policy is listed once for each of its three fields that names the action. A policy
			// that uses it for both forward and reverse traffic therefore appears twice.
			for(int i=0; i<serviceIconObjs.length; i++) {
				String trafficMgmt = serviceIconObjs[i].getTrafficMgmt();
				String forwardTrafficMgmt = serviceIconObjs[i].getForwardTrafficMgmt();
				String reverseTrafficMgmt = serviceIconObjs[i].getReverseTrafficMgmt();

				if (trafficMgmt != null && trafficMgmt.trim().equals(trafficMgmtObjName)) {
                    String name = serviceIconObjs[i].getName();
					Object[] params = new Object[] {name};
                    arrayList.add(MessageFormat.format(policyStr, params));
				}

				if (forwardTrafficMgmt != null && forwardTrafficMgmt.trim().equals(trafficMgmtObjName)) {
                    String name = serviceIconObjs[i].getName();
					Object[] params = new Object[] {name};
                    arrayList.add(MessageFormat.format(policyStr, params));
				}

				if (reverseTrafficMgmt != null && reverseTrafficMgmt.trim().equals(trafficMgmtObjName)) {
                    String name = serviceIconObjs[i].getName();
					Object[] params = new Object[] {name};
                    arrayList.add(MessageFormat.format(policyStr, params));
				}
			}

            //check App-Action objs
			AppActionObj[] appActionObjs = (AppActionObj[])
            	propManager.getPropList("app-action");
			// An app action is listed at most once. A fallthrough match skips its allow list;
			// otherwise the first allow-list entry that matches ends the scan.
			for(int i=0; i<appActionObjs.length; i++) {
				String trafficMgmt = appActionObjs[i].getFallthroughTrafficMgmt();

				if (trafficMgmt != null && trafficMgmt.trim().equals(trafficMgmtObjName)) {
                    String name = appActionObjs[i].getName();
					Object[] params = new Object[] {name};
                    arrayList.add(MessageFormat.format(appActionStr, params));
					continue;
				}

				Iterator iter = appActionObjs[i].getAllowList().iterator();
				while(iter.hasNext()) {
					trafficMgmt = ((AppActionObj.AppTypeObj)iter.next()).getTrafficMgmt();
					if (trafficMgmt != null && trafficMgmt.trim().equals(trafficMgmtObjName)) {
                        String name = appActionObjs[i].getName();
						Object[] params = new Object[] {name};
                        arrayList.add(MessageFormat.format(appActionStr, params));
						break;
					}
				}
			}

			return arrayList;
        }

        /**
         * Returns true, after showing the list of users, when anything still references the
         * action.
         */
        private boolean notOKToRemove(TrafficMgmtObj id) {
            ArrayList arrayList = isUsed(id.getName(), propManager);
            if(arrayList.size() > 0) {
                showUsedByErrorDialog(arrayList, id.getName());
                return true;
            }

            return false;
        }

        /**
         * Joins at most four references with commas, then adds an ellipsis. With six entries p0 to
         * p5 the text is p0, p1, p2, p3, ... With exactly four there is no ellipsis, because the
         * last entry skips the separator branch.
         */
        protected void showUsedByErrorDialog(ArrayList policyAL, String trafficMgmtObj) {
            if (policyAL == null)
                return;

            StringBuffer str = new StringBuffer();
            String[] policies = (String[])policyAL.toArray(new String[0]);
            for (int i=0; i<policies.length; i++) {
                str.append(policies[i]);
                if (i < policies.length-1) {
                    str.append(", ");
                    if (i >= 3) {
                        str.append("...");
                        break;
                    }
                }
            }

            // The message takes the action name as {0} and the joined list as {1}. The default
            // text doubles the quotes because MessageFormat treats a single quote as an escape.
            Object[] params = new Object[] {trafficMgmtObj, str.toString()};
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(cannotRemoveMsg, params), PROMPT_DIALOG_TITLE);
        }


        /**
         * A wrapper holds only the name and the type description. The method returns null for a
         * null object.
         */
        private TrafficMgmtObjUI newTrafficMgmtObjUI(TrafficMgmtObj obj) {
            if(obj==null) return null;
            return new TrafficMgmtObjUI(obj.getName(), obj.getTypeDesc());
        }

        /**
         * Coded fallback text and sizes, used for any key the bundle lacks. MessageFormat fills
         * the {0} and {1} placeholders when a message is shown.
         */
        private static void resourceDefaults() {
            rootPaneWidth            = 330;
            rootPaneHeight           = 280;

            addBtn                  = "Add...";
            cloneBtn                = "Clone...";
            editBtn                 = "Edit...";
            removeBtn               = "Remove";
            nameColName             = "Name";
            typeColName             = "Type";
            usedText                = "<html>{0}</html>";
            notUsedText             = "<html>{0} <i>(not used)</i></html>";
            featureDisabledMsg      = "Traffic Mananagement actions can not be added while the feature is disabled in the Global Settings.";
            trafficMgmtActionCantRemovedMsg = "Traffic Mananagement actions can not be removed while the feature is disabled in the Global Settings.";
            actionItemRemoveNotAllowedMsg = "Do not allow to remove the action item generated by DVCP.";
            removalOfPredefinedActionNotAllowedMsg = "Do not allow to remove the predefined action item.";
            wantToRemoveMsg         = "Are you sure you want to remove '{0}'?";
            policyStr               = "Policy: {0}";
            maxBandwidthMsg         = "The maximum bandwidth of this Firebox is 100000 Kbps.\n" +
                                      "The bandwidth of Traffic Managment actions that exceeds the maximum will be reset to 100000 Kbps.";
            cannotRemoveMsg	= "Cannot remove ''{0}'' because it is used by \n{1}";
            overQosLimitMsg =
				"You cannot configure more than {0} traffic management actions for this device.";
            appActionStr            = "App Action: {0}";
        }

        /**
         * Each value is replaced only when its key resolves to non-null, so a missing key keeps
         * the default. Some keys are shared under the ActionItemsListPane prefix or have no class
         * prefix at all.
         */
        private static void initLocalization() {
          try {
            Integer tmp = null;
            String tmp2 = null;

            tmp = LocalizeUtils.getResInt(res, "QoSesListPane.ui.rootPaneWidth");
            if(tmp!=null) rootPaneWidth = tmp.intValue();

            tmp = LocalizeUtils.getResInt(res, "QoSesListPane.ui.rootPaneHeight");
            if(tmp!=null) rootPaneHeight = tmp.intValue();

            tmp2 = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.addBtn");
            if(tmp2!=null) addBtn = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.cloneBtn");
            if(tmp2!=null) cloneBtn = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.editBtn");
            if(tmp2!=null) editBtn = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.removeBtn");
            if(tmp2!=null) removeBtn = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.ui.nameColName");
            if(tmp2!=null) nameColName = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.ui.typeColName");
            if(tmp2!=null) typeColName = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "ActionItemsListPane.msg.notUsed");
            if(tmp2!=null) notUsedText = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.ui.used");
            if(tmp2!=null) usedText = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.msg.featureDisabled");
            if(tmp2!=null) featureDisabledMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.msg.trafficMgmtActionCantRemoved");
            if(tmp2!=null) trafficMgmtActionCantRemovedMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.msg.actionItemRemoveNotAllowed");
            if(tmp2!=null) actionItemRemoveNotAllowedMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.msg.removalOfPredefinedActionNotAllowed");
            if(tmp2!=null) removalOfPredefinedActionNotAllowedMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "msg.wantToRemove");
            if(tmp2!=null) wantToRemoveMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.msg.maxBandwidth");
            if(tmp2!=null) maxBandwidthMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "msg.policyErrMsg");
            if(tmp2!=null) policyStr = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "QoSesListPane.msg.overQosLimitMsg");
            if(tmp2!=null) overQosLimitMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "ActionItemsListPane.msg.cannotRemove.1");
            if(tmp2!=null) cannotRemoveMsg = tmp2;

            tmp2 = LocalizeUtils.getResStr(res, "msg.appActionErrMsg");
            if(tmp2!=null) appActionStr = tmp2;
          } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
          }
        }

        /**
         * Passes false for hasFocus, so no focus border is drawn. In the name column it wraps the
         * name in the used or not-used HTML pattern; with the defaults, an unreferenced name shows
         * as the name followed by (not used) in italics. Each paint of a name cell runs isUsed,
         * which scans all service-icon and app-action objects.
         */
        private class CustomerCellRenderer extends DefaultTableCellRenderer{
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
                if(column==0){
                    String name = (String)value;
                    // The local usedText hides the static field of the same name, so the class
                    // name is needed to reach the pattern.
                    String usedText = isUsed(name, propManager).isEmpty() ?
						MessageFormat.format(notUsedText, name) : MessageFormat.format(QoSesListPane.usedText, name);
                    setText(usedText);
                }
                return this;
            }
        }

        /**
         * Row count and cell values come straight from the working list. The handlers refresh the
         * view with revalidate and repaint after they change that list.
         */
        private class MyTableModel extends SortableTable.SortableTableModel{
            private IPropertyManager propManager;
            private String cols[] = {nameColName, typeColName};
            /**
             * Column 0 is given 90 and column 1 is given 40.
             */
            private int[] widths = { 90, 40, 110, 90 };

            public MyTableModel(IPropertyManager propManager) {
                super();
                this.propManager = propManager;
            }

            public int getColumnCount() {
                return cols.length;
            }

            /**
             * Column indexes at or beyond the widths array return 0.
             */
            public int getColumnWidth(int col) {
                if(col < -1) return 0;
                if(col >= widths.length) return 0;
                return widths[col];
            }

            public String getColumnName(int col) {
                if(col < -1) return "";
                if(col >= widths.length) return "";
                return cols[col];
            }
            public int getRowCount() {
                return cloneTrafficMgmtObjUiEntries.size();
            }

            /**
             * Column 0 gives the name, which the renderer decorates, and column 1 gives the type
             * description. Other columns give null.
             */
            public Object getValueAt(int rowIdx, int colIdx) {
                TrafficMgmtObjUI trafficMgmtObjUI = (TrafficMgmtObjUI)cloneTrafficMgmtObjUiEntries.get(rowIdx);
                if(trafficMgmtObjUI == null)
                    return null;


                if(colIdx == 0)
                    return trafficMgmtObjUI.getName();
                else if(colIdx == 1)
                    return trafficMgmtObjUI.getType();

                return null;
            }

            /**
             * Sorts the working list in place, so row indexes read from the table afterwards map
             * to the reordered entries.
             */
            @Override
			public void doColumnSort(int col, boolean ascending) {
                Collections.sort(cloneTrafficMgmtObjUiEntries, new ColumnComparator(col, ascending));
            }
        }

        /**
         * Compares wrappers by name for column 0 or by type for column 1, and negates the result
         * for descending order. Any other column, or an object that is not a wrapper, compares
         * equal, and Collections.sort is stable, so those rows keep their current order.
         */
        private class ColumnComparator implements Comparator {
            private int sortCol;
            private boolean sortAsc;
            public ColumnComparator(int sortCol, boolean sortAsc) {
                super();
                this.sortCol = sortCol;
                this.sortAsc = sortAsc;
            }

            public int compare(Object o1, Object o2) {
                if((o1 instanceof TrafficMgmtObjUI) && (o2 instanceof TrafficMgmtObjUI)) {
                    TrafficMgmtObjUI u1 = (TrafficMgmtObjUI)o1;
                    TrafficMgmtObjUI u2 = (TrafficMgmtObjUI)o2;

                    if(sortCol==0) {
                        int ret = u1.getName().compareTo(u2.getName());
                        return (sortAsc) ? (ret) : (-ret);
                    } else if(sortCol==1) {
                        int ret = u1.getType().compareTo(u2.getType());
                        return (sortAsc) ? (ret) : (-ret);
                    }
                }

                return 0;
            }
        }
    }
