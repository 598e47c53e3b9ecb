/*
 * Builds the wizard step where the user picks the authentication servers for L2TP users, shown as
 * a table with a checkbox column and a server name column. getContentPanel creates the widgets,
 * fills authServerEntries from the wizard's enabled domains and binds the table to
 * MyAuthServersTableModel, which reads and writes that list directly. Pressing a checkbox cell
 * toggles an entry, "Make Default" moves the selected row to the top, and the first checked row is
 * labelled as the default. The Configure button opens a RADIUS dialog and, on OK, rebuilds the
 * entries while keeping earlier choices. saveData refuses to continue until some entry is checked,
 * then copies the checked names, in table order, into the wizard.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * ServersPanel is the panel of the Mobile VPN with L2TP configuration wizard
 * where the user authentication servers are selected.
 * 
 */
public class ServersPanel extends L2TPWizardPanel
{
    private static Logger        logger            = Logger.getLogger(ServersPanel.class);

    /**
     * Base name of the bundle loaded in the static block; every key read from it is prefixed
     * "ServersPanel.ui.".
     */
    private final static String  resourceFile      = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";

    /* 
     * default GUI text is the English text. when locale files are
     * present in the resource package, the text here will automatically reflect
     * the right language as long as the property key stays the same.
     */
    private static ResourceBundle res               = null;

    /**
     * Text shared by all instances, set once when the class loads: first to English defaults, then
     * replaced by each key the bundle provides.
     */
    private static String         titleStr;
    private static String         hyperlinkTitleStr;
    private static String         learnMoreStr;
    private static String         descrStr;
    private static String         configureStr;
    private static String         anyTxt;
    private static String         selectColHeader;
    private static String         authServerColHeader;
    private static String         defaultTxt;
    private static String         authServersDescrLbl;
    private static String         makeDefaultStr;
    private static String         noAuthServerMsg;

    private JLabel                lblAuthServersDescr;
    private JButton               btnConfigure;
    private JButton               btnDefault;
    private JScrollPane           scpAuthServersTable;
    private JTable                tblAuthServers;
    /**
     * Table rows in display order; row index equals list index, so reordering this list reorders
     * the table, and the first checked entry is the one shown as default.
     */
    private ArrayList<AuthServerEntry> authServerEntries;
    /**
     * The "Any" text followed by the names of checked entries in table order, rebuilt after each
     * checkbox toggle.
     */
    private Vector<String>        authServers;
    /**
     * Monitor held by makeDefault while it removes and reinserts an entry.
     */
    private final Object          LOCK              = new Object();

    /**
     * Runs once at class load, before any constructor reads titleStr. Defaults are set first so
     * every string loaded by resourceDefaults has a value even if loading the bundle throws; such
     * a failure is only logged.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Constructor for ServersPanel
     */
    public ServersPanel(L2TPConfigWizard parent)
    {
        // The title goes to the superclass at construction, so it must already be localized, which
        // the static block guarantees.
        super(parent, titleStr);
    }

    /**
     * Each call creates fresh widgets and empty row lists, then fills them from the wizard. The
     * buttons and table must exist before getAuthServerPnl places them, and populateValues runs
     * last so the model has rows when the panel is shown.
     */
    public JPanel getContentPanel()
    {
        scpAuthServersTable = new javax.swing.JScrollPane();
        lblAuthServersDescr = new javax.swing.JLabel(authServersDescrLbl);
        btnConfigure = new javax.swing.JButton(configureStr);
        btnConfigure.addActionListener((ActionEvent e) -> {
                configureRadius();
            }
        );
        btnDefault = new javax.swing.JButton(makeDefaultStr);
        btnDefault.addActionListener((ActionEvent e) -> {
                makeDefault();
            }
        );
        scpAuthServersTable = new javax.swing.JScrollPane();
        tblAuthServers = new javax.swing.JTable();
        authServerEntries = new ArrayList();
        authServers = new Vector();
        // The help link is keyed on this class's name, both for its label and for the mapped help
        // URL.
        HyperLinkLabel hyperlinkWarningLabel = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");
        hyperlinkWarningLabel.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));

        JPanel contentPnl = new JPanel(new GridBagLayout());
        contentPnl.setBorder(L2TPConfigWizard.getStepBorder());
        
        // Four grid rows: description, server table, a 20-pixel gap and the help link. Only the
        // table row has weighty 1, so it takes all extra height; gridwidth 0 (REMAINDER) lets a
        // row span the full width.
        contentPnl.add(new JLabel(descrStr),      new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        contentPnl.add(getAuthServerPnl(),        new GridBagConstraints(0, 1, 0, 1, 1.0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        contentPnl.add(Box.createVerticalStrut(20),
                                                  new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contentPnl.add(hyperlinkWarningLabel,     new GridBagConstraints(0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        populateValues();
        guiComponentsState();
        return contentPnl;
    }

    private void guiComponentsState()
    {
    }

    /**
     * Passing null means no earlier choice exists, so every enabled server starts unchecked.
     */
    private void populateValues()
    {
        prepareAuthServersData(null);
        refreshAuthServerComboBox();
    }

    /**
     * Rebuilds the entry list in two passes. First, each name in currentEnabledServers that
     * matches an enabled domain from the wizard is added checked, in the given order, skipping
     * null, empty and repeated names. Then every enabled domain not yet listed is appended
     * unchecked, in the wizard's order. Example: earlier choices [B, X], enabled domains A, B, C,
     * no X: result is B checked, then A and C unchecked. Disabled domains never appear.
     */
    private void prepareAuthServersData(ArrayList<String> currentEnabledServers)
    {
        this.authServerEntries.clear();

        ArrayList<AuthDomainObj> enabledServers = getWizard().getFireboxDBAndRadiusDomains();
        if (currentEnabledServers != null)
        {
            Iterator<String> iter = currentEnabledServers.iterator();
            while (iter.hasNext())
            {
                String server = iter.next();
                if (server == null || server.equals(""))
                {
                    continue;
                }

                // A name match on a disabled domain does not end this search, so a later enabled
                // domain with the same name can still be taken.
                Iterator<AuthDomainObj> iterEnabledServers = enabledServers.iterator();
                while (iterEnabledServers.hasNext())
                {
                    AuthDomainObj server2 = iterEnabledServers.next();
                    if (!server.equals(server2.getName()))
                    {
                        continue;
                    }
                    if (server2.getEnabled())
                    {
                        boolean found = false;
                        // This check keeps each name at most once even when currentEnabledServers
                        // repeats it.
                        Iterator<AuthServerEntry> iterAuthServerEntries = this.authServerEntries.iterator();
                        while (iterAuthServerEntries.hasNext())
                        {
                            AuthServerEntry entry = iterAuthServerEntries.next();
                            if (server.equals(entry.getAuthServer()))
                            {
                                found = true;
                                break;
                            }
                        }
                        if (found == false)
                        {
                            this.authServerEntries.add(new AuthServerEntry(true, server));
                        }
                        break;
                    }
                }
            }
        }

        // Second pass: adds the enabled domains not already present, unchecked, so new servers
        // appear below the kept choices.
        Iterator<AuthDomainObj> iter = enabledServers.iterator();
        while (iter.hasNext())
        {
            AuthDomainObj server = iter.next();
            if (!server.getEnabled())
            {
                continue;
            }

            boolean found = false;
            Iterator<AuthServerEntry> iterAuthServerEntries = this.authServerEntries.iterator();
            while (iterAuthServerEntries.hasNext())
            {
                AuthServerEntry entry = iterAuthServerEntries.next();
                if (server.getName().equals(entry.getAuthServer()))
                {
                    found = true;
                    break;
                }
            }
            if (found == false)
            {
                this.authServerEntries.add(new AuthServerEntry(false, server.getName()));
            }
        }
    }

    /**
     * The list always starts with anyTxt; server names follow in table order, so the default
     * server comes right after it.
     */
    private void refreshAuthServerComboBox()
    {
        this.authServers.clear();
        this.authServers.add(anyTxt);
        Iterator<AuthServerEntry> iterAuthServerEntries = this.authServerEntries.iterator();
        while (iterAuthServerEntries.hasNext())
        {
            AuthServerEntry entry = iterAuthServerEntries.next();
            if (entry.isSel())
            {
                this.authServers.add(entry.getAuthServer());
            }
        }
    }

    /**
     * Label on top, buttons at the east and the table in the centre. The buttons sit in a
     * one-column grid wrapped at NORTH of another panel so they keep their own height instead of
     * stretching with the table.
     */
    private JPanel getAuthServerPnl()
    {
        JPanel contentPnl = new JPanel(new BorderLayout(5,5));
        contentPnl.setBorder(new EmptyBorder(0, 0, 0, 0));
        contentPnl.add(lblAuthServersDescr, BorderLayout.NORTH);

        UIUtils.smallButton(btnConfigure);
        UIUtils.smallButton(btnDefault);
        JPanel btnsPnl = new JPanel(new GridLayout(0, 1, 0, 3));
        btnsPnl.add(btnConfigure);
        btnsPnl.add(btnDefault);
        JPanel tmpPnl = new JPanel(new BorderLayout());
        tmpPnl.add(btnsPnl, BorderLayout.NORTH);
        contentPnl.add(tmpPnl, BorderLayout.EAST);

        setUpAuthServersTable();
        scpAuthServersTable.getViewport().add(tblAuthServers, null);
        // 330 pixels wide leaves room for the 55 and 270 pixel column widths.
        scpAuthServersTable.setPreferredSize(new Dimension(330, 110));
        contentPnl.add(scpAuthServersTable, BorderLayout.CENTER);

        return contentPnl;
    }

    /**
     * Single-row selection matters because makeDefault acts on getSelectedRow.
     */
    private void setUpAuthServersTable()
    {
        scpAuthServersTable.getViewport().setBackground(Color.white);
        tblAuthServers.setRowSelectionAllowed(true);
        tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblAuthServers.setShowGrid(false);
        tblAuthServers.setIntercellSpacing(new Dimension(0, 0)); // remove whitespace between cells.

        MyAuthServersTableModel model = new MyAuthServersTableModel();
        tblAuthServers.setModel(model);
        // Column 0 is capped at its preferred 55 pixels, so only the name column takes extra
        // width.
        for (int colIdx = 0; colIdx < model.getColumnCount(); colIdx++)
        {
            tblAuthServers.getColumnModel().getColumn(colIdx).setPreferredWidth(model.getColumnWidth(colIdx));
            if (colIdx == 0) // select checkbox, don't want it to grow.
            {
                tblAuthServers.getColumnModel().getColumn(colIdx).setMaxWidth(model.getColumnWidth(colIdx));
            }
        }
        TableColumnModel tcm = tblAuthServers.getColumnModel();
        TableColumn selectCol = tcm.getColumn(0);
        // Both headers use createAuthServersHeaderRenderer, which draws plain text in the header's
        // own colours and font.
        selectCol.setHeaderRenderer(createAuthServersHeaderRenderer());

        TableColumn authServerCol = tcm.getColumn(1);
        MyAuthServersTableCellRenderer authServerRenderer = new MyAuthServersTableCellRenderer();
        authServerCol.setCellRenderer(authServerRenderer);
        authServerCol.setHeaderRenderer(createAuthServersHeaderRenderer());

        // isCellEditable returns false, so checkbox toggling is done here on press rather than by
        // a cell editor.
        tblAuthServers.addMouseListener(
            new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {               
                    JTable t = (JTable)e.getSource();
                    int r = t.rowAtPoint(e.getPoint());
                    int c = t.columnAtPoint(e.getPoint());
                    // Only column 0 returns a Boolean, so a press on a name cell changes nothing;
                    // a press on a checkbox flips its entry through setValueAt.
                    Object o = t.getValueAt(r, c);
                    if (o instanceof Boolean)
                    {
                        t.setValueAt(!((Boolean)o).booleanValue(), r, c);
                        // A full repaint is needed because a toggle can move the "(Default)" label
                        // to another row, while the model only reports the checkbox cell as
                        // changed.
                        tblAuthServers.repaint();
                        tblAuthServers.revalidate();
                        refreshAuthServerComboBox();
                    }
                }
                // A click only refreshes the button state; failures are printed and logged so the
                // table keeps working.
                public void mouseClicked(MouseEvent e)
                {
                  try
                  {
                      guiComponentsState();
                  }
                  catch(Throwable t)
                  {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                  }
                }
            }
        );
    }

    /**
     * The dialog is parented to the panel's top-level window: a Frame is used as is, anything else
     * is cast to Dialog. The return code is read right after setVisible returns.
     */
    private void configureRadius()
    {
      try
      {
        AuthenticationServersDialog authServerDlg = null;
        Container cont = getTopLevelAncestor();
        if (cont instanceof Frame)
        {
            authServerDlg = new AuthenticationServersDialog((Frame)cont, getWizard().getPropManager(), true, true);
        }
        else
        {
            authServerDlg = new AuthenticationServersDialog((Dialog)cont, getWizard().getPropManager(), true, true);
        }
        authServerDlg.toRadiusPaneOnly();
        authServerDlg.snapToCenter(cont);
        authServerDlg.setVisible(true);
        if (authServerDlg.getReturnCode() == JOptionPane.OK_OPTION)
        {
            // Checked names are collected before the rebuild, so servers added or removed in the
            // dialog show up while earlier choices stay checked and stay above the unchecked ones.
            ArrayList<String> currentEnabledServers = new ArrayList<String>();
            Iterator<AuthServerEntry> iterAuthServerEntries = this.authServerEntries.iterator();
            while (iterAuthServerEntries.hasNext())
            {
                AuthServerEntry entry = iterAuthServerEntries.next();
                if (entry.isSel())
                {
                    currentEnabledServers.add(entry.getAuthServer());
                }
            }
            prepareAuthServersData(currentEnabledServers);
            /* Clear all selections */
            tblAuthServers.clearSelection();
            // The selection is cleared first because row indexes may now point at different
            // servers.
            tblAuthServers.revalidate();
            tblAuthServers.repaint();
            guiComponentsState();
        }
      }
      catch(Throwable t)
      {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
      }
    }

    /**
     * Moves the selected row to index 0 and keeps it selected there. It does nothing with no
     * selection or when row 0 is already selected. The "(Default)" label goes to the first checked
     * row, so a moved row that is unchecked becomes default only once checked.
     */
    private void makeDefault()
    {
      try
      {
          int rowIdx = this.tblAuthServers.getSelectedRow();
          if (rowIdx == -1)
          {
              return;
          }
          // An index outside the list makes get throw; the catch below logs it.
          AuthServerEntry serverEntry = this.authServerEntries.get(rowIdx);
          if (serverEntry == null)
          {
              return;
          }
          if (rowIdx == 0)
          {
              return;
          }
          // move this entry to the top of the list
          int topIdx = 0;
          synchronized(this.LOCK)
          {
              // Removing and inserting at 0 shifts the rows above down by one: selecting C in [A,
              // B, C] gives [C, A, B].
              this.authServerEntries.remove(rowIdx);
              this.authServerEntries.add(topIdx, serverEntry);
          }
          // The selection follows the row, so pressing the button again finds it at row 0 and does
          // nothing.
          this.tblAuthServers.setRowSelectionInterval(topIdx, topIdx);
          this.tblAuthServers.revalidate();
          this.tblAuthServers.repaint();
          guiComponentsState();
      }
      catch(Throwable t)
      {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
      }
    }

    /**
     * Renders header text with the table header's foreground, background and font, with the
     * standard header cell border.
     */
    public TableCellRenderer createAuthServersHeaderRenderer()
    {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column)
            {
                if (table != null)
                {
                    JTableHeader header = table.getTableHeader();
                    if (header != null)
                    {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }
                // A null header value shows as empty text.
                setText((value == null) ? "" : value.toString());
                return this;
            }
        };
        renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        renderer.setHorizontalTextPosition(SwingConstants.LEFT);
        return renderer;
    }

    /**
     * When no entry is checked, shows an error and returns false, leaving the wizard's domain list
     * untouched. Otherwise replaces that list with the checked names in table order, so the
     * default server is added first.
     */
    public boolean saveData(boolean validData)
    {
        /*
        make sure, at least one server is selected
        */
        boolean atLeastOneIsSelected = false;
        Iterator<AuthServerEntry> iterAuthServerEntries = this.authServerEntries.iterator();
        while (iterAuthServerEntries.hasNext())
        {
            AuthServerEntry entry = iterAuthServerEntries.next();
            if (entry.isSel())
            {
                atLeastOneIsSelected = true;
                break;
            }
        }
        if (atLeastOneIsSelected == false)
        {
            UtilDialog.error(this.getTopLevelAncestor(), noAuthServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        getWizard().clearAuthDomainNames();
        iterAuthServerEntries = this.authServerEntries.iterator();
        while (iterAuthServerEntries.hasNext())
        {
            AuthServerEntry entry = iterAuthServerEntries.next();
            if (entry.isSel())
            {
                getWizard().addDomainName(entry.getAuthServer());
            }
        }

        // Adds a fixed built-in name if the wizard's list is still empty after the copy.
        if (getWizard().getAuthDomainNames().size() == 0)
        {
            getWizard().addDomainName("Firebox-DB");
        }
        return true;
    }

    /**
     * English fallbacks used when the bundle lacks a key or fails to load.
     */
    private static void resourceDefaults()
    {
        titleStr              = "Select the user authentication servers.";
        hyperlinkTitleStr     = "authentication servers";
        learnMoreStr          = "<html>Learn more about <a href=\"somefile\">authentication servers</a>.</html>";
        descrStr              = "<html>Select one or more authentication servers to authenticate Mobile VPN with L2TP users.</html>";
        configureStr          = "Configure...";
        noAuthServerMsg       = "At least one authentication server must be selected.";
        anyTxt                = "Any";
        selectColHeader       = "Select";
        authServerColHeader   = "Authentication Server";
        defaultTxt            = "Default";
        makeDefaultStr        = "Make Default";
    }

    /**
     * Each key replaces its default only when getResStr returns non-null. If an exception is
     * thrown partway, the strings already read are kept and the rest stay at their defaults.
     */
    private static void initLocalization()
    {
      try
      {
          String tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.titleStr");
          if (tmpStr != null)
          {
              titleStr = tmpStr;
          }

          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.descrStr");
          if (tmpStr != null)
          {
              descrStr = tmpStr;
          }          

          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.hyperlinkTitleStr");
          if (tmpStr != null)
          {
              hyperlinkTitleStr = tmpStr;
          }

          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.learnMoreStr");
          if (tmpStr != null)
          {
              learnMoreStr = tmpStr;
          }

          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.configureStr");
          if (tmpStr != null)
          {
              configureStr = tmpStr;
          }

          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.noAuthServerMsg");
          if (tmpStr != null)
          {
              noAuthServerMsg = tmpStr;
          }

          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.selectColHeader");
          if (tmpStr != null)
          {
              selectColHeader = tmpStr;
          }
          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.authServerColHeader");
          if (tmpStr != null)
          {
              authServerColHeader = tmpStr;
          }
          
          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.defaultTxt");
          if (tmpStr != null)
          {
              defaultTxt = tmpStr;
          }

          tmpStr = LocalizeUtils.getResStr(res, "ServersPanel.ui.makeDefaultStr");
          if (tmpStr != null)
          {
              makeDefaultStr = tmpStr;
          }
      }
      catch(Throwable t)
      {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
      }
    }

    /**
     * One table row: a checked flag and a server name. setAuthServer turns null into an empty
     * name; the constructor stores its argument unchanged.
     */
    private class AuthServerEntry
    {
        /**
         * Held as Boolean so isSel can be returned as a cell value, which makes the table draw
         * column 0 as a checkbox.
         */
        private Boolean sel        = false;
        private String authServer = "";
        
        public AuthServerEntry(boolean sel, String authServer)
        {
            this.sel = sel;
            this.authServer = authServer;
        }

        public Boolean isSel()
        {
            return this.sel;
        }

        public void setSel(Boolean b)
        {
            sel = b;
        }

        public String getAuthServer()
        {
            return this.authServer;
        }

        public void setAuthServer(String s)
        {
            if (s == null)
            {
                s = "";
            }
            this.authServer = s;
        }
    }

    /**
     * Reads the outer authServerEntries directly, so any change to that list shows on the next
     * repaint without copying data into the model.
     */
    public class MyAuthServersTableModel extends AbstractTableModel
    {
        /**
         * Header texts are copied when the model is created, which is after the static block has
         * localized them.
         */
        private String   COLUMN_SELECT       = selectColHeader;
        private String   COLUMN_AUTH_SERVER  = authServerColHeader;

        private String[] columnNames         = { COLUMN_SELECT, COLUMN_AUTH_SERVER };
        /**
         * Preferred pixel widths; index 0 is also the select column's maximum width.
         */
        private int[]    columnWidths        = {  55, 270 };

        /**
         * Any out-of-range index yields 0 rather than throwing.
         */
        public int getColumnWidth(int columnIdx)
        {
            if (columnIdx < 0)
            {
                return 0;
            }
            if (columnIdx >= columnNames.length)
            {
                return 0;
            }
            return columnWidths[columnIdx];
        }

        public String getColumnName(int column)
        {
            if (column < 0)
            {
                return "";
            }
            if (column >= columnNames.length)
            {
                return "";
            }
            return columnNames[column];
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return authServerEntries.size();
        }

        /**
         * Column 0 gives the checked flag; column 1 gives the name, with "  (Default)" appended
         * for the first checked row. Example: A unchecked, B and C checked: row 1 reads "B
         * (Default)". Rows past the end return null. The first-checked row is found by scanning
         * all rows for each name cell.
         */
        public synchronized Object getValueAt(int row, int column)
        {
            if (row >= authServerEntries.size()) // not found  
            {
                return null;
            }

            AuthServerEntry entry = authServerEntries.get(row);
            if (column == 0)
            {
                return entry.isSel();
            }
            else
            if (column == 1)
            {
                int defaultRow = -1;
                for (int i = 0; i < getRowCount(); i++)
                {  
                    AuthServerEntry entry2 = (authServerEntries.get(i));
                    if (entry2.isSel())
                    {
                        defaultRow = i;
                        break;
                    }
                }

                if (row == defaultRow)
                {
                    return entry.getAuthServer() + "  (" + defaultTxt + ")";
                }

                return entry.getAuthServer();
            }
            return null;
        }

        /**
         * Only column 0 is stored; it is reached from the mouse listener, since cells are never
         * edited directly.
         */
        public void setValueAt(Object value, int row, int column)
        {
            AuthServerEntry entry = authServerEntries.get(row);
            if (entry == null)
            {
                return;
            }

            if (column == 0)
            {
                entry.setSel((Boolean)value);
                fireTableCellUpdated(row, column);
            }
        }

        /**
         * Takes the class from row 0's value: Boolean for column 0, which gives the checkbox
         * renderer, and String for column 1.
         */
        public Class getColumnClass(int columnIdx)
        {
            return getValueAt(0, columnIdx).getClass();
        }

        /**
         * Returning false keeps the cell editor from opening; toggling is done by the table's
         * mouse listener.
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
    }
   
    /**
     * Draws name cells like the default renderer but always passes false for focus, so the focus
     * border never appears on them.
     */
    public class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer
    {
      /**
        * Constructor for MyAuthServersTableCellRenderer
        */
        public MyAuthServersTableCellRenderer()
        {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
        {
            Component comp = super.getTableCellRendererComponent(
                                  table, value, isSelected,
                                  false /* do not show focus */, row, column);

            return comp;
        }
    }
}
