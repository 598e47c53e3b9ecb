/*
 * Builds a Swing property tab for single sign-on. It holds an enable check box, an ordered table
 * of SSO agent addresses, a table of SSO exception addresses, and keep-alive settings. The
 * constructor copies the "system-parameters" property, builds the panes, wires the listeners, and
 * fills the widgets and two cache lists from the copy. Add, edit, remove and move actions change a
 * cache list and its table model together, so cache index i matches model row i. validateValues
 * checks the caches and spinners, and syncValues writes them into the SSO object and stores it
 * through the property manager.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Only setGUIEnabled and getContentState are marked as overrides of AbstractPropPane;
 * fireContentStatus, called after list changes, is not defined here and comes from the base class.
 */
public class SingleSignOnActiveDirectoryTabPane extends AbstractPropPane
{
    /**
     * Declared before the static block, and static initializers run in textual order, so the
     * logger is already set when the block's catch uses it.
     */
    static Logger logger = Logger.getLogger(SingleSignOnActiveDirectoryTabPane.class);
    /**
     * Base name handed to WgResourceBundleLoader.getBundle when the class loads.
     */
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    /**
     * Runs once at class load, before any instance exists, so the labels and buttons built by
     * instance field initializers already carry the chosen texts. Defaults are set first. If
     * loading the bundle or a lookup throws, the Throwable is logged and the English defaults stay
     * in use.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable localThrowable)
        {
            logger.error(localThrowable.getMessage(), localThrowable);
        }
    }

    /**
     * These string fields have no initializers, and that matters. Static initializers run in
     * textual order, so an initializer here would overwrite the value the static block above has
     * already assigned.
     */
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    private static String secondsLbl;

    private static String editSSOExceptionTitle;

    private static String enableSingleSignOnChkBox;
    private static String enableSingleSignOnThroughBovpnChkBox;
    private static String settingsBorderTitle;

    private static String strExceptionDescr;
    private static String strClientTitle;
    private static String strColSsoException;
    private static String strColSsoDescription;
    private static String strYes;
    private static String strNo;

    private static String strColSsoAgent;
    private static String strColAgentSsoDescr;
    private static String strAgentDescr;
    private static String strAgentTitle;
    private static String upBtn;
    private static String downBtn;

    private static String keepAliveIntervalStr;
    private static String KeepAliveTimeoutStr;

    private static String editSSOAgentIpTitle;
    private static String toUseSingleSignOnMsg;

    private static String addSSOAgentIpTitle;
    private static String addSSOExceptionTitle;
    private static String cannotConfigureMoreSsoAgents;
    private static String timeoutMustTwiceInterval;
    private static String duplicateSsoAgentMsg;
    private static String duplicateSsoExceptionMsg;
    private static String ssoWithADIPCannotBeEmptyMsg;
    private static String descOverLongMsg;
    private static String newAddrOverlapsWithMsg;

    private JCheckBox ckbEnableSSO = new JCheckBox(enableSingleSignOnChkBox);

    /**
     * The pane, table and scroll pane objects created here are replaced by the create methods that
     * jbInit calls. The labels, buttons, spinners and check boxes created in these initializers
     * are the ones actually placed in the layout.
     */
    private JPanel agentPane = new JPanel();
    private JLabel lblAgentDesc = new JLabel(strAgentDescr);
    private JTable tblAgent = new JTable();
    private JScrollPane scpTableAgentIp = new JScrollPane();
    private JButton btnAgentAdd = new JButton(addBtn);
    private JButton btnAgentEdit = new JButton(editBtn);
    private JButton btnAgentRemove = new JButton(removeBtn);
    private JButton btnAgentUp = new JButton(upBtn);
    private JButton btnAgentDown = new JButton(downBtn);

    private JPanel exceptionPane = new JPanel();
    private JLabel lblExceptionDescr = new JLabel(strExceptionDescr);
    private JTable tblException = new JTable();
    private JScrollPane scpTableException = new JScrollPane();
    private JButton btnExceptionAdd = new JButton(addBtn);
    private JButton btnExceptionRemove = new JButton(removeBtn);
    private JButton btnExceptionEdit = new JButton(editBtn);

    private JPanel settingPane = new JPanel();
    private JLabel lblKeepAliveInterval = new JLabel(keepAliveIntervalStr);
    /**
     * validateValues requires the timeout spinner's legal value to be at least twice this
     * spinner's legal value.
     */
    private IntSpinner spnKeepAliveInterval = new IntSpinner(10, 1, 120, 1);
    private JLabel lblSeconds = new JLabel(secondsLbl);
    private JLabel lblKeepAliveTimeout = new JLabel(KeepAliveTimeoutStr);
    private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 10, 1200, 1);
    private JLabel lblKeepAliveSeconds = new JLabel(secondsLbl);
    private JCheckBox ckbEnableSSOThroughBovpn = new JCheckBox(enableSingleSignOnThroughBovpnChkBox);

    /**
     * Working list behind tblAgent, kept in table order. syncValues saves agents in this order, so
     * the entry at index 0 is stored first. Only this list is saved; the table cells are only for
     * display.
     */
    private ArrayList<SSOAgentObj> cacheSSOAgentIp = new ArrayList<SSOAgentObj>(); // clone objects
    /**
     * Working list behind tblException, kept in table order and saved by syncValues as
     * SSOExceptionObj entries.
     */
    private ArrayList<SSOExceptionObj> cacheSSOExceptions = new ArrayList<SSOExceptionObj>(); // clone objects

    /**
     * Source of the system-parameters property read in initData and written back in syncValues.
     * populateValues and checkActiveDirectory cast it to VPMPropertyManager.
     */
    private IPropertyManager propManager;
    /**
     * Object returned by clone() in initData. populateValues reads its SSO object, and syncValues
     * writes into that same SSO object before handing it to the manager.
     */
    private SystemParamsObj clonedSystParamsObj;

    /**
     * Only validateValues tests this limit; the add dialog lets a fifth agent into the list, and
     * the pane then rejects it when the values are validated.
     */
    private static final int MAX_SSO_AGENT_NUMBER = 4;
    /**
     * Upper bound on agent descriptions and exception reasons in validateValues: 127 characters
     * pass and 128 fail.
     */
    private static final int MAX_DESC_LENGTH = 127;

    /**
     * The steps depend on this order. initData must set the clone before populateValues reads it.
     * jbInit must build the tables whose models populateValues fills. initialize must add the
     * check box item listener before populateValues calls setSelected, so that change refreshes
     * the widget states. Any Throwable is printed and logged, which leaves a partly built pane
     * rather than throwing to the caller.
     */
    public SingleSignOnActiveDirectoryTabPane(IPropertyManager pPropManager)
    {
        try
        {
            propManager = pPropManager;

            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Switches the agent, exception and setting controls on or off together, without looking at
     * the SSO check box or the table selections. The SSO check box itself is not touched. A later
     * guiComponentsState call, such as one from a selection change, reapplies the states that
     * depend on the check box.
     */
    @Override
    public void setGUIEnabled(boolean pEnabled)
    {
        lblAgentDesc.setEnabled(pEnabled);
        agentPane.setEnabled(pEnabled);
        scpTableAgentIp.setEnabled(pEnabled);
        tblAgent.setEnabled(pEnabled);
        btnAgentAdd.setEnabled(pEnabled);
        btnAgentEdit.setEnabled(pEnabled);
        btnAgentRemove.setEnabled(pEnabled);
        btnAgentUp.setEnabled(pEnabled);
        btnAgentDown.setEnabled(pEnabled);
        lblExceptionDescr.setEnabled(pEnabled);
        exceptionPane.setEnabled(pEnabled);
        scpTableException.setEnabled(pEnabled);
        tblException.setEnabled(pEnabled);
        btnExceptionAdd.setEnabled(pEnabled);
        btnExceptionRemove.setEnabled(pEnabled);
        btnExceptionEdit.setEnabled(pEnabled);
        lblKeepAliveInterval.setEnabled(pEnabled);
        spnKeepAliveInterval.setEnabled(pEnabled);
        lblSeconds.setEnabled(pEnabled);
        lblKeepAliveTimeout.setEnabled(pEnabled);
        spnKeepAliveTimeout.setEnabled(pEnabled);
        lblKeepAliveSeconds.setEnabled(pEnabled);
        ckbEnableSSOThroughBovpn.setEnabled(pEnabled);
    }

    /**
     * Looks up the property under the key "system-parameters" with an empty second argument. From
     * here on the pane reads from and writes to the object that clone() returns; the manager only
     * receives the SSO part again through putProp in syncValues.
     */
    private void initData()
    {
        SystemParamsObj pobj = (SystemParamsObj) propManager.getProp("system-parameters", "");
        Assert.isTrue(pobj != null);
        clonedSystParamsObj = (SystemParamsObj) pobj.clone();
    }

    /**
     * A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of the four sections fills a whole
     * row. Only the agent and exception panes get weighty 1.0. Extra height is therefore shared
     * between the two tables, while the check box and the settings pane keep their preferred
     * height.
     */
    private void jbInit()
    {
        agentPane = createAgentsPane();
        exceptionPane = createExceptionPane();
        settingPane = createSettingPane();

        setLayout(new GridBagLayout());

        // add main sections
        add(ckbEnableSSO, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 5, 0), 0, 0));
        add(agentPane, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));
        add(exceptionPane, new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0,
                5, 0), 0, 0));
        add(settingPane, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 5, 0), 0, 0));
    }

    /**
     * Builds the agent table and its titled panel. Cells can never be edited in place, so every
     * change goes through the dialogs and the cache. Any Boolean cell is shown as the strYes or
     * strNo text. This method also assigns tblAgent and scpTableAgentIp, replacing the objects
     * from the field initializers.
     */
    private JPanel createAgentsPane()
    {
        JPanel agentPane = null;
        String[] columnNames = { strColSsoAgent, strColAgentSsoDescr };
        int[] colWidths = { 80, 100 };
        DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0) // initially has 0 row
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }

            @Override
            public Object getValueAt(int row, int column)
            {
                Object returnValue = super.getValueAt(row, column);

                if (returnValue instanceof Boolean)
                {
                    returnValue = (((Boolean) returnValue).booleanValue()) ? strYes : strNo;
                }

                return returnValue;
            }
        };

        tblAgent = new JTable(tableModel);
        // Column i gets colWidths[i] as its preferred width. Columns without a width entry are
        // handled by the loop below, which here runs zero times because there are two names and
        // two widths.
        for (int i = 0; i < colWidths.length; i++)
        {
            tblAgent.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
        }
        for (int i = colWidths.length; i < tblAgent.getColumnCount(); i++)
        {
            tblAgent.removeColumn(tblAgent.getColumnModel().getColumn(i));
        }

        // Every selection change recomputes whether edit, remove, up and down can be used.
        tblAgent.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                guiComponentsState();
            }
        });
        // A double-click calls the same edit routine as the edit button, on the currently selected
        // row.
        tblAgent.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                    editSsoAgentIP(tblAgent, cacheSSOAgentIp);

            }
        });
        agentPane = new JPanel(new GridBagLayout());
        agentPane.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,
                145, 140)), strAgentTitle), BorderFactory.createEmptyBorder(3, 5, 5, 5)));

        // add table
        scpTableAgentIp = new JScrollPane(tblAgent);
        scpTableAgentIp.getViewport().setBackground(Color.white);
        scpTableAgentIp.setAutoscrolls(true);
        // The preferred height is small; because the agent pane and the table have weighty 1.0,
        // the table grows when the tab has room.
        scpTableAgentIp.setPreferredSize(new Dimension(430, 40));

        // add description label and table
        agentPane.add(lblAgentDesc, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));

        // The table spans six grid rows beside the five buttons stacked in column 1, so its height
        // runs the full length of the button column.
        agentPane.add(scpTableAgentIp, new GridBagConstraints(0, 1, 1, 6, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // add buttons
        agentPane.add(btnAgentAdd, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 3, 3), 0, 0));
        agentPane.add(btnAgentEdit, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 3, 3), 0, 0));
        agentPane.add(btnAgentRemove, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 3), 0, 0));
        agentPane.add(btnAgentUp, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 3, 3), 0, 0));
        agentPane.add(btnAgentDown, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 3), 0, 0));
        return agentPane;
    }

    /**
     * Sets up the exception table the same way as the agent table: read-only cells, Boolean cells
     * shown as yes or no text, selection changes refreshing the buttons, and double-click editing.
     * Its panel has add, edit and remove buttons but no up or down. The table's gridheight of 0
     * (REMAINDER) gives it every row below the description label.
     */
    private JPanel createExceptionPane()
    {
        JPanel addrListPane = null;

        String[] columnNames = { strColSsoException, strColSsoDescription };
        int[] colWidths = { 80, 100 };
        DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0) // initially has 0 row
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }

            @Override
            public Object getValueAt(int row, int column)
            {
                Object returnValue = super.getValueAt(row, column);

                if (returnValue instanceof Boolean)
                {
                    returnValue = (((Boolean) returnValue).booleanValue()) ? strYes : strNo;
                }

                return returnValue;
            }
        };

        tblException = new JTable(tableModel);
        for (int i = 0; i < colWidths.length; i++)
        {
            tblException.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
        }
        for (int i = colWidths.length; i < tblException.getColumnCount(); i++)
        {
            tblException.removeColumn(tblException.getColumnModel().getColumn(i));
        }

        tblException.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                guiComponentsState();
            }
        });
        tblException.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                    editSsoException(tblException, cacheSSOExceptions);

            }
        });
        scpTableException = new JScrollPane(tblException);
        scpTableException.getViewport().setBackground(Color.white);
        scpTableException.setAutoscrolls(true);
        scpTableException.setPreferredSize(new Dimension(430, 40));

        addrListPane = new JPanel(new GridBagLayout());
        addrListPane.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                148, 145, 140)), strClientTitle), BorderFactory.createEmptyBorder(3, 5, 5, 5)));

        addrListPane.add(lblExceptionDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        // add table
        addrListPane.add(scpTableException, new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // add buttons
        addrListPane.add(btnExceptionAdd, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 3), 0, 0));
        addrListPane.add(btnExceptionEdit, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 3), 0, 0));
        addrListPane.add(btnExceptionRemove, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 3), 0, 0));
        return addrListPane;
    }

    /**
     * Lays out the two spinners in a grid of label, spinner and seconds label. A glue component in
     * column 3 with weightx 1.0 takes up spare width, which keeps the controls packed to the left.
     * The BOVPN check box sits on row 2 and spans the label and spinner columns. populateValues
     * decides whether that check box is visible.
     */
    private JPanel createSettingPane()
    {
        JPanel pane = null;

        pane = new JPanel(new GridBagLayout());
        pane.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
                140)), settingsBorderTitle), BorderFactory.createEmptyBorder(3, 5, 5, 5)));

        pane.add(lblKeepAliveInterval, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));
        pane.add(spnKeepAliveInterval, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 3, 0), 0, 0));
        pane.add(lblSeconds, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 3, 0), 0, 0));
        pane.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        pane.add(lblKeepAliveTimeout, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 0), 0, 0));
        pane.add(spnKeepAliveTimeout, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 3, 0), 0, 0));
        pane.add(lblKeepAliveSeconds, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 3, 0), 0, 0));
        pane.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        pane.add(ckbEnableSSOThroughBovpn, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 3, 0), 0, 0));

        return pane;
    }

    /**
     * Wires every user action to the methods that change a cache list and its table together. It
     * runs before populateValues, so the item listener already reacts when the stored enable flag
     * is applied.
     */
    private void initialize()
    {
        // setSelected does not fire an ActionEvent, so the directory check runs only when the user
        // ticks the box, not when populateValues restores the flag. The returned boolean is not
        // used: a missing directory only shows a warning, and the box stays ticked.
        ckbEnableSSO.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                if (ckbEnableSSO.isSelected())
                {
                    checkActiveDirectory();
                }
            }
        });
        // ItemEvents fire for both user clicks and programmatic setSelected calls that change the
        // state, so the widget states follow the box either way.
        ckbEnableSSO.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ev)
            {
                guiComponentsState();
            }
        });

        btnAgentAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addSsoAgentIP(tblAgent, cacheSSOAgentIp);
            }
        });
        btnAgentEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editSsoAgentIP(tblAgent, cacheSSOAgentIp);
            }
        });
        btnAgentRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeSelectedSsoAgentIP(tblAgent, cacheSSOAgentIp);
            }
        });
        btnAgentUp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                upSelectedSsoAgentIP();
            }
        });
        btnAgentDown.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                downSelectedSsoAgentIP();
            }
        });
        // The Delete key, handled on release, removes the selected agents through the same routine
        // as the remove button. Errors are printed and logged, not shown to the user.
        tblAgent.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                try
                {
                    final int keyCode = e.getKeyCode();

                    switch (keyCode)
                    {
                        case KeyEvent.VK_DELETE:
                        {
                            removeSelectedSsoAgentIP(tblAgent, cacheSSOAgentIp);
                            break;
                        }
                    }
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

        // The exception buttons pass tblException and cacheSSOExceptions, mirroring the agent
        // wiring above.
        btnExceptionAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addSsoException(tblException, cacheSSOExceptions);
            }
        });
        btnExceptionEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editSsoException(tblException, cacheSSOExceptions);
            }
        });
        btnExceptionRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                removeSelectedExceptions(tblException, cacheSSOExceptions);
            }
        });

        // The Delete key on the exception table removes the selected exceptions, like the remove
        // button.
        tblException.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                try
                {
                    final int keyCode = e.getKeyCode();

                    switch (keyCode)
                    {
                        case KeyEvent.VK_DELETE:
                        {
                            removeSelectedExceptions(tblException, cacheSSOExceptions);
                            break;
                        }
                    }
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * Runs last in the constructor, so the button states reflect the filled tables and check box.
     * The listeners are told the content state, which getContentState reports as true.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Copies the cloned SSO settings into the widgets and both caches. It fills the table models
     * by appending rows and does not clear them first, so it relies on being called once, on the
     * empty tables built by jbInit.
     */
    private void populateValues()
    {
        // Everything below comes from the clone taken in initData, not from the manager's current
        // object.
        SingleSignOnObj ssoObj = clonedSystParamsObj.getSigleSignOnObj();
        // Called on the SSO object before its agent list is read below.
        ssoObj.copyToRedundantSSOAgentIPs();

        ckbEnableSSO.setSelected(ssoObj.isEnabled());

        // The cast assumes the manager is a VPMPropertyManager. Outside template mode, is114Mode
        // alone decides whether the BOVPN check box is shown.
        boolean is114mode = ((VPMPropertyManager) propManager).is114Mode();
        if (propManager.isTemplateMode())
        {
            Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
            boolean is119Mode = false;

            try
            {
                // compareVersion returns a result of at least 0 when the template's base version
                // is not older than v11_9_4. If the comparison throws, the trace is printed,
                // is119Mode stays false, and the box is hidden.
                is119Mode = CatalogReader.compareVersion(templateMode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // template mode: show the BOVPN check box only for base version 11.9.4 or later
            ckbEnableSSOThroughBovpn.setVisible(is119Mode);
        }
        else
        {
            ckbEnableSSOThroughBovpn.setVisible(is114mode);
        }

        // The BOVPN selection is loaded only while the box is visible. syncValues writes it back
        // under the same condition, so a hidden box leaves the stored flag as it was.
        if (ckbEnableSSOThroughBovpn.isVisible())
            ckbEnableSSOThroughBovpn.setSelected(ssoObj.isEnabledThroughBovpn());

        // SSO agents
        cacheSSOAgentIp.clear();
        // The cache receives clone() results in the order the SSO object returns them. The rows
        // added below are appended in that same order, which sets up the index match between cache
        // and model.
        for (SSOAgentObj ssoAgentObj : ssoObj.getRedundantSSOAgentIPs())
        {
            cacheSSOAgentIp.add((SSOAgentObj) ssoAgentObj.clone());
        }

        DefaultTableModel tableModel = (DefaultTableModel) tblAgent.getModel();

        for (SSOAgentObj ssoAgentObj : cacheSSOAgentIp)
        {
            // Column 0 holds the WFSAddr object itself and column 1 the description. The table's
            // default renderer shows each through its string form.
            tableModel.addRow(new Object[] { ssoAgentObj.getWFSAddr(), ssoAgentObj.getDescription() });
        }

        // SSO exceptions; fall back to the plain exception list when none are stored
        cacheSSOExceptions.clear();
        // When there are no SSOExceptionObj entries (a null or empty array), the plain string list
        // is converted instead. syncValues later clears that string list and saves only SSOExc
        // entries, so saving with SSO ticked moves the data to the SSOExceptionObj form.
        SSOExceptionObj[] ssoExcList = ssoObj.getSSOExc();
        if (ssoExcList == null || ssoExcList.length == 0)
        {
            convertToSSOExceptions();
        }
        else
        {
            for (SSOExceptionObj curExc : ssoExcList)
            {
                cacheSSOExceptions.add((SSOExceptionObj) curExc.clone());
            }
        }

        DefaultTableModel tableModelException = (DefaultTableModel) tblException.getModel();

        for (SSOExceptionObj ssoAgentObj : cacheSSOExceptions)
        {
            // Exceptions show their WFSAddr in column 0 and their reason in column 1, in cache
            // order.
            tableModelException.addRow(new Object[] { ssoAgentObj.getWFSAddr(), ssoAgentObj.getReason() });
        }

        // settings
        if (ssoObj.getKeepAliveInterval() != 0)
            spnKeepAliveInterval.setValue(ssoObj.getKeepAliveInterval());

        // A stored value of 0 is treated as unset, for both spinners. The spinner keeps the value
        // it was constructed with, and syncValues later saves whatever value is shown.
        if (ssoObj.getKeepaliveTimeout() != 0)
            spnKeepAliveTimeout.setValue(ssoObj.getKeepaliveTimeout());
    }

    /**
     * Writes the pane's state into the clone's SSO object and stores it. Counts, lengths and the
     * keep-alive rule are not checked here; those checks are in validateValues.
     */
    public void syncValues()
    {
        // In template mode, a prompt about other inheritance settings for "sso" appears whenever
        // SSO is ticked, because templateValsChanged only looks at the check box.
        if (propManager.isTemplateMode() && templateValsChanged())
        {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "sso");
        }

        SingleSignOnObj ssoObj = clonedSystParamsObj.getSigleSignOnObj();

        // The enabled flag is always written, but the lists and settings below are written only
        // when the box is ticked. Unticking therefore keeps the previously stored agents,
        // exceptions and keep-alive values in the object.
        ssoObj.setEnabled(ckbEnableSSO.isSelected());

        if (ckbEnableSSO.isSelected())
        {

            // Clearing first and then adding in cache order makes the stored order match the
            // table, including moves made with up and down.
            ssoObj.clearRedundantSSOAgentIPs();
            for (SSOAgentObj ssoAgentObj : cacheSSOAgentIp)
            {
                ssoObj.addRedundantSSOAgentIP(ssoAgentObj);
            }
            SSOAgentObj[] ssoAgentArray = ssoObj.getRedundantSSOAgentIPs();

            // The single agent IP is taken from the first agent whose address is an IPv4 host
            // string. Example: with agents [an IPv6 host, IPv4 host A, IPv4 host B], A's value is
            // stored. If no agent qualifies, setSsoAgentIP is not called and the earlier value
            // stays.
            if (ssoAgentArray != null && ssoAgentArray.length > 0)
            {
                WFSAddr wfsAddr = null;
                for (SSOAgentObj ssoObject : ssoAgentArray) // save the first IPv4 agent
                {
                    wfsAddr = ssoObject.getWFSAddr();
                    if (wfsAddr instanceof WFSAddrHostIpStr && ((WFSAddrHostIpStr) wfsAddr).isIPv4())
                    {
                        ssoObj.setSsoAgentIP(((WFSAddrHostIpStr) wfsAddr).getValue());
                        break;
                    }
                }
            }

            // Both the SSOExc entries and the plain exception list are cleared, and then only
            // SSOExc entries are added back from the cache.
            ssoObj.clearSSOExc();
            ssoObj.clearExceptionList();
            for (SSOExceptionObj ssoExceptionObj : cacheSSOExceptions)
            {
                ssoObj.addSSOExc(ssoExceptionObj);
            }

            // getLegalValue is the same call validateValues uses for the twice-the-interval rule,
            // so the saved pair is the pair that was checked.
            ssoObj.setKeepAliveInterval(spnKeepAliveInterval.getLegalValue());
            ssoObj.setKeepaliveTimeout(spnKeepAliveTimeout.getLegalValue());

            if (ckbEnableSSOThroughBovpn.isVisible())
                ssoObj.setEnabledThroughBovpn(ckbEnableSSOThroughBovpn.isSelected());
        }

        // The current system-parameters object is fetched again instead of putting the clone, and
        // only its SSO part is replaced. Other parameters changed elsewhere after initData are
        // therefore kept when putProp stores it.
        SystemParamsObj pobj = (SystemParamsObj) propManager.getProp("system-parameters", "");
        pobj.setSingleSIgnOnObj(clonedSystParamsObj.getSigleSignOnObj());
        propManager.putProp(pobj);
    }

    /**
     * Derives the enabled state and colors of the controls from the SSO check box and the current
     * row selections. It runs after selection changes, check box changes, and each list edit.
     */
    private void guiComponentsState()
    {
        Color disabledFore = Color.GRAY;
        Color enabledFore = Color.BLACK;
        Color disabledBack = null;
        Color enabledBack = Color.WHITE;
        boolean selected = ckbEnableSSO.isSelected();

        btnAgentAdd.setEnabled(selected);
        lblAgentDesc.setEnabled(selected);
        agentPane.setEnabled(selected);
        tblAgent.setEnabled(selected);
        btnExceptionAdd.setEnabled(selected);
        lblExceptionDescr.setEnabled(selected);
        scpTableException.setEnabled(selected);
        tblException.setEnabled(selected);
        lblKeepAliveInterval.setEnabled(selected);
        spnKeepAliveInterval.setEnabled(selected);
        lblSeconds.setEnabled(selected);
        lblKeepAliveTimeout.setEnabled(selected);
        spnKeepAliveTimeout.setEnabled(selected);
        lblKeepAliveSeconds.setEnabled(selected);
        ckbEnableSSOThroughBovpn.setEnabled(selected);

        // Disabled tables take the edit button's background color, so they blend into the panel
        // instead of staying white.
        disabledBack = btnAgentEdit.getBackground();
        if (selected)
        {
            tblAgent.setForeground(enabledFore);
            tblAgent.setBackground(enabledBack);
            scpTableAgentIp.getViewport().setBackground(enabledBack);

            int[] selectedAgenRows = tblAgent.getSelectedRows();
            int rowCount = tblAgent.getRowCount();

            // edit needs exactly one selected row, remove at least one.
            btnAgentEdit.setEnabled(selectedAgenRows.length != 1 ? false : true);
            btnAgentRemove.setEnabled(selectedAgenRows.length < 1 ? false : true);

            // up and down buttons status.
            if (selectedAgenRows.length == 1)
            {
                // Example with three rows: selecting row 0 disables up, selecting row 2 disables
                // down, and selecting row 1 enables both. With several rows selected, both stay
                // off, because up and down move a single row.
                btnAgentUp.setEnabled(selectedAgenRows[0] == 0 ? false : true);
                btnAgentDown.setEnabled(selectedAgenRows[0] == rowCount - 1 ? false : true);
            }
            else
            {
                btnAgentUp.setEnabled(false);
                btnAgentDown.setEnabled(false);
            }

            // SSO exceptions
            tblException.setForeground(enabledFore);
            tblException.setBackground(enabledBack);
            scpTableException.getViewport().setBackground(enabledBack);

            // Exceptions follow the same rules: edit needs exactly one selected row, and remove
            // needs at least one.
            int[] selectExcepRows = tblException.getSelectedRows();
            btnExceptionEdit.setEnabled(selectExcepRows.length != 1 ? false : true);
            btnExceptionRemove.setEnabled(selectExcepRows.length < 1 ? false : true);
        }
        else
        {
            // all components are disabled.
            tblAgent.setForeground(disabledFore);
            tblAgent.setBackground(disabledBack);

            btnAgentEdit.setEnabled(false);
            btnAgentRemove.setEnabled(false);

            btnAgentUp.setEnabled(false);
            btnAgentDown.setEnabled(false);

            tblException.setForeground(disabledFore);
            tblException.setBackground(disabledBack);

            btnExceptionEdit.setEnabled(false);
            btnExceptionRemove.setEnabled(false);
        }
    }

    /**
     * Always returns true, so every fireContentStatus call in this pane reports a usable state;
     * problems only show up through validateValues.
     */
    @Override
    public boolean getContentState()
    {
        return true;
    }

    public boolean isEnableSSOChecked()
    {
        if (ckbEnableSSO.isSelected())
            return true;

        return false;
    }

    /**
     * Shows one error message and returns false at the first rule that fails. With SSO unticked,
     * nothing is checked and it returns true. Checks run in this order: the agent list is not
     * empty, each agent's address and description, at most four agents, each exception's address
     * and reason, and finally the keep-alive rule.
     */
    public boolean validateValues()
    {
        if (ckbEnableSSO.isSelected())
        {
            String addr = "";
            String desc = "";
            String st = "";

            // SSO agents: at least one must be configured.
            if (cacheSSOAgentIp.size() == 0)
            {
                // The error and the false result depend on the message being non-null.
                // ssoWithADIPCannotBeEmptyMsg is set only in resourceDefaults, with no
                // localization lookup, so this branch is taken.
                if (ssoWithADIPCannotBeEmptyMsg != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), ssoWithADIPCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            for (SSOAgentObj ssoAgentObj : cacheSSOAgentIp)
            {
                addr = ssoAgentObj.getWFSAddr().toString();
                desc = ssoAgentObj.getDescription();
                // Addresses that IpHelper accepts as a single host are checked further by
                // isValidHostIP, which returns an error text or null. Other address forms skip
                // this check for agents.
                if (IpHelper.isValidHost(addr))
                {
                    st = IpHelper.isValidHostIP(addr);
                    if (st != null)
                    {
                        UtilDialog.error(getTopLevelAncestor(), st, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
                if (desc.length() > MAX_DESC_LENGTH)
                {
                    // The pattern gets the address as {0}, the description length as {1}, and the
                    // limit as {2}. Example: a 130-character description reports 130 against 127.
                    String s1 = MessageFormat.format(descOverLongMsg, addr, desc.length(), MAX_DESC_LENGTH);
                    UtilDialog.error(getTopLevelAncestor(), s1, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            // This limit is checked after the per-agent loop, so a bad address or an overlong
            // description is reported before a count over four.
            if (cacheSSOAgentIp.size() > MAX_SSO_AGENT_NUMBER)
            {
                if (cannotConfigureMoreSsoAgents != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), cannotConfigureMoreSsoAgents, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            // SSO exceptions
            for (SSOExceptionObj ssoExceptionObj : cacheSSOExceptions)
            {
                addr = ssoExceptionObj.getWFSAddr().toString();
                desc = ssoExceptionObj.getReason();

                if (IpHelper.isValidHost(addr))
                {
                    st = IpHelper.isValidHostIP(addr);
                    if (st != null)
                    {
                        UtilDialog.error(getTopLevelAncestor(), st, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
                else if (IpHelper.isValidRange(addr))
                {
                    // A range written as first-last is trimmed and split at the hyphen. ips[0] and
                    // ips[1] are the two ends, and each must pass isValidHostIP.
                    String[] ips = addr.trim().split("[-]");
                    st = IpHelper.isValidHostIP(ips[0]);
                    if (st != null)
                    {
                        UtilDialog.error(getTopLevelAncestor(), st, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    st = IpHelper.isValidHostIP(ips[1]);
                    if (st != null)
                    {
                        UtilDialog.error(getTopLevelAncestor(), st, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
                // Exception reasons follow the same 127-character limit and message as agent
                // descriptions.
                if (desc.length() > MAX_DESC_LENGTH)
                {
                    String s1 = MessageFormat.format(descOverLongMsg, addr, desc.length(), MAX_DESC_LENGTH);
                    UtilDialog.error(getTopLevelAncestor(), s1, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            // settings: timeout must be at least twice the interval
            if (spnKeepAliveTimeout.getLegalValue() < (spnKeepAliveInterval.getLegalValue() * 2))
            {
                // Example: an interval of 30 needs a timeout of at least 60, so 50 fails and 60
                // passes. On failure, focus moves to the timeout spinner.
                if (timeoutMustTwiceInterval != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), timeoutMustTwiceInterval, ConfigConst.GENERIC_DIALOG_TITLE);
                    spnKeepAliveTimeout.requestFocusInWindow();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Reports a change whenever SSO is ticked, without comparing against any stored template
     * values.
     */
    private boolean templateValsChanged()
    {
        if (ckbEnableSSO.isSelected())
        {
            return true;
        }

        return false;
    }

    /**
     * Wraps each plain exception address string in an SSOExceptionObj and appends it to the cache.
     * A null list adds nothing. Any error is logged and shown in a dialog, and entries added
     * before the error stay in the cache.
     */
    private void convertToSSOExceptions()
    {
        try
        {
            SingleSignOnObj ssoObj = clonedSystParamsObj.getSigleSignOnObj();
            SSOExceptionObj newSSOExceptionObj = null;
            if (ssoObj.getExceptionList() != null)
            {
                for (String exceptionAddr : ssoObj.getExceptionList())
                {
                    newSSOExceptionObj = new SSOExceptionObj(exceptionAddr);
                    cacheSSOExceptions.add(newSSOExceptionObj);
                }
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }

    /**
     * Opens the address dialog and appends each returned address as a new agent with the dialog's
     * single description. Entries equal to an agent already in the cache are skipped with a
     * message, while the rest are still added. Returns true if at least one agent was added. The
     * four-agent limit is not checked here.
     */
    private boolean addSsoAgentIP(JTable jtable, ArrayList<SSOAgentObj> list)
    {
        boolean addNew = false;

        try
        {
            DefaultTableModel tableModel = null;
            AddAddrStrDialog addrDlg = null;
            Object addrList = null;
            SSOAgentObj ssoAgentObj = null;

            boolean isIpv4SSOAgent = true;
            Container container = getTopLevelAncestor();

            // The dialog is parented to the pane's top-level window, which is cast to Frame
            // whenever it is not a Dialog.
            if (container instanceof Dialog)
                addrDlg = new AddAddrStrDialog((Dialog) container, 17, isIpv4SSOAgent, true);
            else
                addrDlg = new AddAddrStrDialog((Frame) container, 17, isIpv4SSOAgent, true);
            addrDlg.setHostRangeMask("255.255.255.0");
            addrDlg.setTitle(addSSOAgentIpTitle);
            addrDlg.snapToCenter(container);

            addrDlg.setVisible(true);
            // A return code of 0 is treated as acceptance; any other code leaves the table and
            // cache unchanged.
            if (addrDlg.getReturnCode() == 0)
            {
                addrList = addrDlg.getUserObject();
                tableModel = (DefaultTableModel) tblAgent.getModel();

                // Any user object other than an ArrayList is ignored, and the button states are
                // then not refreshed.
                if (addrList instanceof ArrayList)
                {
                    // every address entered gets the same description
                    ArrayList<WFSAddr> wfsAdrrLst = (ArrayList<WFSAddr>) addrList;
                    for (WFSAddr wfsAddr : wfsAdrrLst)
                    {
                        ssoAgentObj = new SSOAgentObj(wfsAddr);
                        ssoAgentObj.setDescription(addrDlg.getReason());

                        // check for duplicates
                        if (!list.contains(ssoAgentObj))
                        {
                            list.add(ssoAgentObj);
                            tableModel.addRow(new Object[] { ssoAgentObj.toString(), ssoAgentObj.getDescription() });
                            addNew = true;
                        }
                        else
                        {
                            String s = MessageFormat.format(duplicateSsoAgentMsg, ssoAgentObj.getWFSAddr().toString());
                            UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                    }
                    // Button states and content status are refreshed once, after the whole batch
                    // of addresses.
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }

        return addNew;
    }

    /**
     * Replaces the selected agent with the result of the edit dialog. The early return keeps the
     * dialog closed while SSO is unticked, whatever triggered the call. The selected view row is
     * converted to a model index, which also indexes the cache. Returns true when an entry was
     * replaced.
     */
    private boolean editSsoAgentIP(JTable jtable, ArrayList<SSOAgentObj> list)
    {
        if (!ckbEnableSSO.isSelected())
            return true;

        boolean newEntryAdded = false;

        try
        {
            DefaultTableModel tableModel = (DefaultTableModel) jtable.getModel();
            int selected = jtable.getSelectedRow();
            selected = jtable.convertRowIndexToModel(selected);
            SSOAgentObj oldSSOAgentObj = list.get(selected);
            SSOAgentObj newSSOAgentObj = null;
            AddAddrStrDialog editAgentDlg = null;
            Object userObj = null;
            boolean isIpv4SSOAgent = true;
            Container container = getTopLevelAncestor();
            WFSAddr oldWfsAddr = oldSSOAgentObj.getWFSAddr();

            if (container instanceof Dialog)
                editAgentDlg = new AddAddrStrDialog((Dialog) container, 17, isIpv4SSOAgent, true);
            else
                editAgentDlg = new AddAddrStrDialog((Frame) container, 17, isIpv4SSOAgent, true);
            editAgentDlg.setHostRangeMask("255.255.255.0");
            editAgentDlg.setTitle(editSSOAgentIpTitle);
            editAgentDlg.snapToCenter(container);
            editAgentDlg.populateValues(oldWfsAddr, oldSSOAgentObj.getDescription(), false);

            editAgentDlg.setVisible(true);

            if (editAgentDlg.getReturnCode() == 0)
            {
                userObj = editAgentDlg.getUserObject();
                if (userObj instanceof ArrayList)
                {
                    ArrayList<SSOAgentObj> tmpWfsAgentAddrLst = new ArrayList<SSOAgentObj>();
                    // ArrayList.clone makes a shallow copy, so removing the old entry only changes
                    // the comparison list. Comparing against the other entries lets the same
                    // address be saved again with a new description. Example: with cache [A, B],
                    // editing A to A is allowed, but editing A to B is refused as a duplicate.
                    tmpWfsAgentAddrLst = (ArrayList<SSOAgentObj>) list.clone();
                    tmpWfsAgentAddrLst.remove(oldSSOAgentObj);

                    ArrayList<WFSAddr> wfsAdrrLst = (ArrayList<WFSAddr>) userObj;
                    for (WFSAddr wfsAddr : wfsAdrrLst)
                    {
                        newSSOAgentObj = new SSOAgentObj(wfsAddr);
                        newSSOAgentObj.setDescription(editAgentDlg.getReason());

                        // check for duplicates
                        if (!tmpWfsAgentAddrLst.contains(newSSOAgentObj))
                        {
                            // indexOf finds the old entry by equality and replaces it in place.
                            // The cache position and the model row keep the same index, so the
                            // pairing between them is preserved.
                            list.set(list.indexOf(oldSSOAgentObj), newSSOAgentObj);
                            tableModel.setValueAt(newSSOAgentObj.getWFSAddr(), selected, 0);
                            tableModel.setValueAt(newSSOAgentObj.getDescription(), selected, 1);
                            newEntryAdded = true;
                        }
                        else
                        {
                            String s = MessageFormat.format(duplicateSsoAgentMsg, newSSOAgentObj.getWFSAddr().toString());
                            UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                    }

                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
        return newEntryAdded;
    }

    /**
     * Deletes the selected rows from the table model, then the matching objects from the cache.
     * With nothing selected, every loop runs zero times and it still returns true.
     */
    private boolean removeSelectedSsoAgentIP(JTable jtable, ArrayList<SSOAgentObj> list)
    {
        DefaultTableModel tableModel = (DefaultTableModel) tblAgent.getModel();
        int[] rows = tblAgent.getSelectedRows();
        int[] viewRows = new int[rows.length];
        ArrayList<SSOAgentObj> removedAgentLst = new ArrayList<SSOAgentObj>();

        for (int i = 0; i < rows.length; i++)
        {
            // View indexes are converted to model indexes before the model's data vector is
            // changed.
            viewRows[i] = tblAgent.convertRowIndexToModel(rows[i]);
        }

        // delete from the highest index down so the lower indexes stay valid.
        Arrays.sort(viewRows);
        for (int i = viewRows.length - 1; i >= 0; i--)
        {
            // Example: with model rows 1 and 3 selected, row 3 goes first and row 1 is still at
            // index 1. Removing row 1 first would shift the old row 3 to index 2.
            tableModel.getDataVector().removeElementAt(viewRows[i]);
        }

        // Removing elements straight from the data vector sends no event, so this call makes the
        // table redraw. JTable also clears its selection on this full-data event, which fires the
        // selection listener and guiComponentsState.
        tableModel.fireTableDataChanged();

        // collect the SSO agent objects of the selected rows
        for (int row : rows)
        {
            // The selected view indexes are used directly as cache indexes. They equal the model
            // indexes because no row sorter is set on this table.
            removedAgentLst.add(list.get(row));
        }

        // removeAll drops every cache element that is equal to any collected object.
        list.removeAll(removedAgentLst);
        return true;
    }

    /**
     * Moves the one selected agent down a place in both the table and the cache and keeps it
     * selected, so repeated clicks keep moving it. Returns false with no selection or when the
     * agent is already last. Example: [A, B, C] with A selected becomes [B, A, C] with row 1
     * selected.
     */
    private boolean downSelectedSsoAgentIP()
    {
        try
        {
            int index = tblAgent.getSelectedRow();

            if (index < 0)
                return false;

            DefaultTableModel tableModel = (DefaultTableModel) tblAgent.getModel();
            int downIndex = index + 1;
            if (downIndex >= cacheSSOAgentIp.size())
            {
                return false;
            }

            tableModel.moveRow(index, index, downIndex);
            tblAgent.setRowSelectionInterval(downIndex, downIndex);

            SSOAgentObj moveObj = cacheSSOAgentIp.get(index);

            SSOAgentObj replaceObj = cacheSSOAgentIp.get(downIndex);

            // Swapping the two cache entries mirrors moveRow, so cache index i still matches model
            // row i.
            cacheSSOAgentIp.set(downIndex, moveObj);
            cacheSSOAgentIp.set(index, replaceObj);
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
        return true;
    }

    /**
     * Works like the downward move, in the other direction. Example: [A, B, C] with C selected
     * becomes [A, C, B] with row 1 selected. With row 0 selected or nothing selected, it returns
     * false.
     */
    private boolean upSelectedSsoAgentIP()
    {
        try
        {
            int index = tblAgent.getSelectedRow();
            if (index < 0)
                return false;

            DefaultTableModel tableModel = (DefaultTableModel) tblAgent.getModel();
            int upIndex = index - 1;
            if (upIndex < 0)
            {
                return false;
            }

            tableModel.moveRow(index, index, upIndex);
            tblAgent.setRowSelectionInterval(upIndex, upIndex);

            SSOAgentObj moveObj = cacheSSOAgentIp.get(index);
            SSOAgentObj replaceObj = cacheSSOAgentIp.get(upIndex);

            // The cache swap mirrors the table move and keeps the two in the same order.
            cacheSSOAgentIp.set(upIndex, moveObj);
            cacheSSOAgentIp.set(index, replaceObj);

            tblAgent.revalidate();
            tblAgent.repaint();

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return true;
    }

    /**
     * Adds exceptions in the same way as agents, with one more step. A new entry that is not equal
     * to an existing one must also pass ConfigUtils.ssoExcptCheckAddrOverlap, which gets this pane
     * and the cache. When that check returns false, the entry is skipped and this method shows no
     * message of its own.
     */
    private boolean addSsoException(JTable jtable, ArrayList<SSOExceptionObj> list)
    {

        boolean addNew = false;

        try
        {
            DefaultTableModel tableModel = null;
            AddAddrStrDialog addrDlg = null;
            Object addrList = null;
            SSOExceptionObj ssoExceptionObj = null;

            boolean isIpv4SSOAgent = true;
            Container container = getTopLevelAncestor();

            if (container instanceof Dialog)
                addrDlg = new AddAddrStrDialog((Dialog) container, 127, isIpv4SSOAgent, true);
            else
                addrDlg = new AddAddrStrDialog((Frame) container, 127, isIpv4SSOAgent, true);
            // Unlike the agent dialogs, this dialog gets no host range mask (null) and is
            // constructed with 127 instead of 17.
            addrDlg.setHostRangeMask(null);
            addrDlg.setTitle(addSSOExceptionTitle);
            addrDlg.snapToCenter(container);

            addrDlg.setVisible(true);
            if (addrDlg.getReturnCode() == 0)
            {
                addrList = addrDlg.getUserObject();
                tableModel = (DefaultTableModel) tblException.getModel();

                if (addrList instanceof ArrayList)
                {
                    // every address entered gets the same description
                    ArrayList<WFSAddr> wfsAdrrLst = (ArrayList<WFSAddr>) addrList;
                    for (WFSAddr wfsAddr : wfsAdrrLst)
                    {
                        ssoExceptionObj = new SSOExceptionObj(wfsAddr);
                        ssoExceptionObj.setReason(addrDlg.getReason());

                        // check for duplicates
                        if (!list.contains(ssoExceptionObj))
                        {
                            // add only if the overlap check with existing exceptions passes
                            if (ConfigUtils.ssoExcptCheckAddrOverlap(this, cacheSSOExceptions, ssoExceptionObj))
                            {
                                list.add(ssoExceptionObj);
                                tableModel.addRow(new Object[] { ssoExceptionObj.toString(), ssoExceptionObj.getReason() });
                                addNew = true;
                            }
                        }
                        else
                        {
                            String s = MessageFormat.format(duplicateSsoExceptionMsg, ssoExceptionObj.getWFSAddr().toString());
                            UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                    }
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }

        return addNew;
    }

    /**
     * Replaces the selected exception with the result of the dialog. The duplicate check and the
     * overlap check both use a shallow copy of the cache without the old entry, so the new address
     * is never compared against the entry it replaces. Does nothing and returns true while SSO is
     * unticked.
     */
    private boolean editSsoException(JTable jtable, ArrayList<SSOExceptionObj> list)
    {

        if (!ckbEnableSSO.isSelected())
            return true;

        boolean editChanged = false;

        try
        {
            DefaultTableModel tableModel = (DefaultTableModel) jtable.getModel();
            int selected = jtable.getSelectedRow();
            selected = jtable.convertRowIndexToModel(selected);
            SSOExceptionObj oldSSOExceptionObj = list.get(selected);
            SSOExceptionObj newSSOExceptionObj = null;
            AddAddrStrDialog editExceptionDlg = null;
            Object userObj = null;
            boolean isIpv4SSOAgent = true;
            Container container = getTopLevelAncestor();
            WFSAddr oldWfsAddr = oldSSOExceptionObj.getWFSAddr();

            if (container instanceof Dialog)
                editExceptionDlg = new AddAddrStrDialog((Dialog) container, 127, isIpv4SSOAgent, true);
            else
                editExceptionDlg = new AddAddrStrDialog((Frame) container, 127, isIpv4SSOAgent, true);
            editExceptionDlg.setHostRangeMask(null);
            editExceptionDlg.setTitle(editSSOExceptionTitle);
            editExceptionDlg.snapToCenter(container);
            editExceptionDlg.populateValues(oldWfsAddr, oldSSOExceptionObj.getReason(), false);

            editExceptionDlg.setVisible(true); // UI pop-up

            if (editExceptionDlg.getReturnCode() == 0)
            {
                userObj = editExceptionDlg.getUserObject();
                if (userObj instanceof ArrayList)
                {
                    ArrayList<SSOExceptionObj> tmpWfsExceptionAddrLst = new ArrayList<SSOExceptionObj>();
                    tmpWfsExceptionAddrLst = (ArrayList<SSOExceptionObj>) list.clone();
                    tmpWfsExceptionAddrLst.remove(oldSSOExceptionObj);

                    ArrayList<WFSAddr> wfsAdrrLst = (ArrayList<WFSAddr>) userObj;
                    for (WFSAddr wfsAddr : wfsAdrrLst)
                    {
                        newSSOExceptionObj = new SSOExceptionObj(wfsAddr);
                        newSSOExceptionObj.setReason(editExceptionDlg.getReason());

                        // check for duplicates
                        if (!tmpWfsExceptionAddrLst.contains(newSSOExceptionObj))
                        {
                            // replace only if the overlap check with the other exceptions passes
                            if (ConfigUtils.ssoExcptCheckAddrOverlap(this, tmpWfsExceptionAddrLst, newSSOExceptionObj))
                            {
                                // The entry is replaced in place, so the cache index and the table
                                // row keep matching.
                                list.set(list.indexOf(oldSSOExceptionObj), newSSOExceptionObj);
                                tableModel.setValueAt(newSSOExceptionObj.getWFSAddr(), selected, 0);
                                tableModel.setValueAt(newSSOExceptionObj.getReason(), selected, 1);
                                editChanged = true;
                            }
                        }
                        else
                        {
                            String s = MessageFormat.format(duplicateSsoExceptionMsg, newSSOExceptionObj.getWFSAddr().toString());
                            UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                    }

                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }

        return editChanged;

    }

    /**
     * Uses the same removal steps as removeSelectedSsoAgentIP: sorted model indexes removed from
     * the highest down, one data-changed event, and then cache removal by equality.
     */
    private boolean removeSelectedExceptions(JTable jtable, ArrayList<SSOExceptionObj> list)
    {
        DefaultTableModel tableModel = (DefaultTableModel) tblException.getModel();
        int[] rows = tblException.getSelectedRows();
        int[] viewRows = new int[rows.length];
        ArrayList<SSOExceptionObj> removedExceptionLst = new ArrayList<SSOExceptionObj>();

        for (int i = 0; i < rows.length; i++)
        {
            viewRows[i] = tblException.convertRowIndexToModel(rows[i]);
        }

        // delete from the highest index down so the lower indexes stay valid.
        Arrays.sort(viewRows);
        for (int i = viewRows.length - 1; i >= 0; i--)
        {
            tableModel.getDataVector().removeElementAt(viewRows[i]);
        }

        tableModel.fireTableDataChanged();

        // collect the exception objects of the selected rows
        for (int row : rows)
        {
            removedExceptionLst.add(list.get(row));
        }

        list.removeAll(removedExceptionLst);
        return true;
    }

    /**
     * Outside 114 mode, asks ConfigUtils whether an auth server of type "Active Directory" is
     * configured. In 114 mode, it counts the configured domains and treats zero as missing. When
     * neither is found, a warning with toUseSingleSignOnMsg is shown. The result is returned,
     * although the check box listener does not use it.
     */
    public boolean checkActiveDirectory()
    {
        boolean hasActiveDirectory = true;
        boolean isDomainConfigured = true;
        boolean is114mode = ((VPMPropertyManager) propManager).is114Mode();
        if (is114mode == false)
        {
            isDomainConfigured = ConfigUtils.isAuthServerConfigured(propManager, "Active Directory");
            if (!isDomainConfigured)
                hasActiveDirectory = false;

        }
        else
        {
            if (ConfigUtils.getAllADDomains(propManager).size() == 0)
                hasActiveDirectory = false;
        }

        if (!hasActiveDirectory)
        {
            String message = toUseSingleSignOnMsg;
            UtilDialog.warn(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
        }

        return hasActiveDirectory;
    }

    // resources
    private static void resourceDefaults()
    {
        // English defaults, assigned before the bundle is read, so each string has a value even if
        // loading fails or a key is missing. Texts containing {0}, {1} and {2} are MessageFormat
        // patterns filled in by the duplicate and length checks.
        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";
        upBtn = "Up";
        downBtn = "Down";
        secondsLbl = "seconds";
        enableSingleSignOnChkBox = "Enable Single Sign-On (SSO) with Active Directory";
        enableSingleSignOnThroughBovpnChkBox = "Enable Single Sign-On (SSO) through BOVPN tunnels";
        settingsBorderTitle = "Settings";

        addSSOExceptionTitle = "Add SSO exception IP";
        editSSOExceptionTitle = "Edit SSO exception IP";
        strColSsoException = "SSO Exception";
        strColSsoDescription = "Description";
        strYes = "Yes";
        strNo = "No";

        strClientTitle = "SSO Exceptions";
        strExceptionDescr = "Specify networks and hosts that do not require SSO authentication.";

        strColSsoAgent = "SSO Agent IP Address";
        strColAgentSsoDescr = "Description";

        strAgentDescr = "<html>Specify the IP address of servers on which the SSO Agent is installed. "
                + "The first SSO Agent in the list is active unless failover occurs to another "
                + "SSO Agent. To initiate manual failover, open Firebox System Manager "
                + "and select Tools > SSO Agents.</html>";

        strAgentTitle = "SSO Agents";

        keepAliveIntervalStr = "Keep-Alive Interval";
        KeepAliveTimeoutStr = "Keep-Alive Timeout";

        addSSOAgentIpTitle = "Add SSO agent IP";
        editSSOAgentIpTitle = "Edit SSO agent IP";
        ssoWithADIPCannotBeEmptyMsg = "You must configure at least one SSO Agent.";

        toUseSingleSignOnMsg = "To use Single Sign-On, you must configure the Firebox to use Active Directory \n"
                + "authentication at > Setup > Authentication > Authentication Servers.";

        // The limit is written into this text, so it must be kept in step with
        // MAX_SSO_AGENT_NUMBER whenever that constant changes.
        cannotConfigureMoreSsoAgents = "You can not configure more than 4 SSO Agents.";
        timeoutMustTwiceInterval = "The keep-alive timeout must be " + "at least twice as long as the keep-alive interval.";
        duplicateSsoAgentMsg = "SSO Agent \"{0}\" already exists.";
        duplicateSsoExceptionMsg = "SSO Exception \"{0}\" already exists.";
        descOverLongMsg = "Description of \"{0}\" has a length of \"{1}\", which exceeds the maximum length of \"{2}\"";
        newAddrOverlapsWithMsg = "{0} overlaps with {1}";
    }

    /**
     * Each lookup replaces a default only when getResStr returns a non-null value, so missing keys
     * keep the English text. If something throws partway through, the strings already looked up
     * stay localized and the rest keep their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            // The ui.addBtn, ui.editBtn, ui.removeBtn and ui.secondsLbl keys have no class-name
            // prefix, unlike the keys specific to this pane.
            String tmpStr = LocalizeUtils.getResStr(res, "ui.addBtn"); // default resource
            if (tmpStr != null)
                addBtn = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.editBtn"); // default resource
            if (tmpStr != null)
                editBtn = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.removeBtn"); // default resource
            if (tmpStr != null)
                removeBtn = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.upBtn");
            if (tmpStr != null)
                upBtn = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.downBtn");
            if (tmpStr != null)
                downBtn = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.secondsLbl");
            if (tmpStr != null)
                secondsLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.enableSingleSignOnChkBox");
            if (tmpStr != null)
                enableSingleSignOnChkBox = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.enableSingleSignOnThroughBovpnChkBox");
            if (tmpStr != null)
                enableSingleSignOnThroughBovpnChkBox = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.settingsBorderTitle");
            if (tmpStr != null)
                settingsBorderTitle = tmpStr;

            // toUseSingleSignOnMsg is looked up here under a .msg. key and again later under a
            // .ui. key. Because the later lookup runs last, the .ui. value wins when both keys
            // exist.
            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.msg.toUseSingleSignOnMsg");
            if (tmpStr != null)
                toUseSingleSignOnMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.addSSOExceptionTitle");
            if (tmpStr != null)
                addSSOExceptionTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.editSSOExceptionTitle");
            if (tmpStr != null)
                editSSOExceptionTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.editSSOExceptionTitle");
            if (tmpStr != null)
                editSSOExceptionTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strColSsoException");
            if (tmpStr != null)
                strColSsoException = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strColSsoDescription");
            if (tmpStr != null)
                strColSsoDescription = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strYes");
            if (tmpStr != null)
                strYes = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strNo");
            if (tmpStr != null)
                strNo = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strClientTitle");
            if (tmpStr != null)
                strClientTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strExceptionDescr");
            if (tmpStr != null)
                strExceptionDescr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strColSsoAgent");
            if (tmpStr != null)
                strColSsoAgent = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strColAgentSsoDescr");
            if (tmpStr != null)
                strColAgentSsoDescr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strAgentDescr");
            if (tmpStr != null)
                strAgentDescr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.strAgentTitle");
            if (tmpStr != null)
                strAgentTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.keepAliveIntervalStr.1");
            if (tmpStr != null)
                keepAliveIntervalStr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.KeepAliveTimeoutStr.1");
            if (tmpStr != null)
                KeepAliveTimeoutStr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.addSSOAgentIpTitle");
            if (tmpStr != null)
                addSSOAgentIpTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.editSSOAgentIpTitle");
            if (tmpStr != null)
                editSSOAgentIpTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.toUseSingleSignOnMsg");
            if (tmpStr != null)
                toUseSingleSignOnMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.cannotConfigureMoreSsoAgents");
            if (tmpStr != null)
                cannotConfigureMoreSsoAgents = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.timeoutMustTwiceInterval");
            if (tmpStr != null)
                timeoutMustTwiceInterval = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.duplicateSsoAgentMsg");
            if (tmpStr != null)
                duplicateSsoAgentMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.duplicateSsoExceptionMsg");
            if (tmpStr != null)
                duplicateSsoExceptionMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.ui.descOverLongMsg");
            if (tmpStr != null)
                descOverLongMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "SingleSignOnActiveDirectoryTabPane.msg.newAddrOverlapsWithMsg");
            if (tmpStr != null)
                newAddrOverlapsWithMsg = tmpStr;

        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
