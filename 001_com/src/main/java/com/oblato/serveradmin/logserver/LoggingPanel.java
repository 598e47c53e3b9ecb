/*
 * Lets an administrator view the devices a log server knows about and choose where that server
 * writes its logs: to an event viewer, to a file directory, or both, each at one of four levels.
 * The constructor only builds the widgets; populateData must run next, because it sets the remote
 * client that the refresh and load steps call. populateValues loads the server's settings and
 * records them in snapshot fields. hasStateChanged compares the widgets with those snapshots, and
 * ok then validates and calls storeData, which sends the settings and any queued device removals
 * back and takes new snapshots.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.logserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.logserver.data.FireBoxObj;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class LoggingPanel extends AbstractPropPane  {


/**
 * Label for the directory field, placed by createBottomPanel.
 */
private JLabel labelBackupDir = new JLabel(AdminUIConst.FILE_LOCATION);

  // swing components to handle log file directory.
private JTextField browsePath = new JTextField(28);

  private JButton browseButton = new JButton(AdminUIConst.BROWSE);
  /**
   * Starts in whatever state Swing gives it; guiComponentsState and updateUI are what switch it on
   * or off afterwards.
   */
  private JButton removeButton = new JButton(AdminUIConst.REMOVE_BUTTON);
  private JButton refresh = new JButton(AdminUIConst.REFRESH);

  private JCheckBox enableEventViewer = new JCheckBox(AdminUIConst.SEND_TO_VIEWER);
  private JCheckBox enableFileLog = new JCheckBox(AdminUIConst.SEND_TO_FILE);
  /**
   * The order here fixes the combo indices 0 to 3 that getLogLevelIndex and getLogLevelItem
   * translate, so reordering these entries changes which level is sent to the server.
   */
  String items[] = { AdminUIConst.ERROR, AdminUIConst.WARNING, AdminUIConst.INFORMATION, AdminUIConst.DEBUG};
  private JComboBox comboEventViewer = new JComboBox(items);
  private JComboBox comboFilePath = new JComboBox(items);

 private Hashtable serverTable = new Hashtable();
 /**
  * Snapshot of the two checkboxes as last loaded or stored; hasStateChanged compares the live
  * checkboxes against these.
  */
 private boolean chkBoxEventViewerState, chkBoxFilePathState;
 /**
  * Snapshots of both level words and of the directory path; they stay null until populateValues
  * runs.
  */
 private String eventViewerLevelState, comboFilePathLevelState, filePathOldValue;

// Swing components to handle Log servers and their status.


 private JTable tblServers = new JTable();
 private JScrollPane scpServers = new JScrollPane();

  /**
   * FireBoxObj rows shown by the table model; btnRefresh replaces the whole list and btnRemove
   * deletes single entries from it.
   */
  private ArrayList fireBoxList = new ArrayList();


  /**
   * Status line under the table; btnRefresh rewrites it using the connected count from the server.
   */
  private JLabel fireBoxStatus = new JLabel(AdminUIConst.ZERO_BOX_CONNECTED);
  private AdminUIMediator mediator = null;
  /**
   * Null until populateData runs, so btnRefresh and populateValues cannot run before it.
   */
  private AdminXMLRPCClient adminXmlClient;

  /**
   * Column headings; getColumn(IP_ADDRESS) in initialize uses this text to find the column that
   * gets the icon renderer.
   */
  private static String IP_ADDRESS = AdminUIConst.FB_IP;
  private static String SERIAL_NUMBER = AdminUIConst.FB_NUM;
  private static String FIREBOX_TYPE = AdminUIConst.FB_TYPE;
  private static String FIREBOX_STATUS = AdminUIConst.FB_STATUS;
  /**
   * Order must match the COL_ constants in MyTableModel and the entries of columnWidths.
   */
  private static String columnNames[] = { IP_ADDRESS, SERIAL_NUMBER, FIREBOX_TYPE, FIREBOX_STATUS };
  /**
   * Preferred widths passed to the column model one per column; the table scales them to fill the
   * scroll pane.
   */
  private static int columnWidths[] = { 30, 70, 20, 10 };

  // Holds the removed logging serves till user confirms the change.
  private ArrayList removeFireBoxList = new ArrayList();



  /**
   * Order matters: jbInit places tblServers inside its scroll pane, initialize gives it a model
   * and listeners, and initializeState then runs guiComponentsState with no row selected, which
   * disables the remove button. Any exception is only printed, which can leave a partly built
   * panel.
   */
  public LoggingPanel(AdminUIMediator mediator) {
    this.mediator = mediator;
    HelpManager.registerHelpKey(this);

    try {

        obtainPreferredSize();
        jbInit();
        initialize();
        initializeState();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // populates the data displayed in the UI elements.
  public void populateData() {
     // Takes the client from the mediator before populateValues, since populateValues and
     // btnRefresh both call through it.
     adminXmlClient = mediator.getAdminXMLClient();
     populateValues();
   }


    private void initialize() {
        // Paints the empty area below the rows white instead of the default viewport colour.
        scpServers.getViewport().setBackground(Color.white);
        tblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblServers.setShowGrid(false);
        Dimension d = tblServers.getIntercellSpacing();
        // Keeps the vertical gap but sets the horizontal gap to 0, so adjacent cells touch with
        // the grid hidden.
        tblServers.setIntercellSpacing(new Dimension(0, d.height));
        tblServers.setModel(new MyTableModel());
        ((JLabel) (tblServers.getTableHeader().getDefaultRenderer()))
                .setPreferredSize(new Dimension(0, tblServers.getRowHeight() + 4));
        tblServers.setRowHeight(tblServers.getRowHeight() + 1);

        // Assumes the model already has at least as many columns as columnWidths has entries; with
        // four of each this holds.
        for (int i = 0; i < columnWidths.length; i ++) {
            tblServers.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);

            }

        // Only the first column gets the icon renderer; the other columns keep the default.
        tblServers.getColumn(IP_ADDRESS).setCellRenderer(new MyCellRenderer());

        // JTable listener use to check if the row in the JTable is selected
        tblServers.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            }
            // Recomputes the remove button after a click changes the selection, but not while
            // updateUI has disabled the table.
            public void mouseReleased(MouseEvent e) {
                if (tblServers.isEnabled()) { guiComponentsState(); }

            }

        });

        // JTable listener use to check if the row in the JTable is selected
        tblServers.addKeyListener(new KeyAdapter() {
        // Delete acts only when the remove button is enabled, so the same selection rule guards
        // both paths; a null event is passed, and anything thrown is swallowed so a key press
        // cannot break the table.
        public void keyPressed(KeyEvent e) {
          try {
        	if(e.getKeyCode() == KeyEvent.VK_DELETE && removeButton.isEnabled()) { btnRemove_actionPerformed(null); }
          }
          catch (Throwable t) {
            }
        }

        // Keyboard navigation changes the selection on key press, so the button is rechecked on
        // release.
        public void keyReleased(KeyEvent e) {
          guiComponentsState();
        }
      });
 }


    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    private void obtainPreferredSize() {
    }

      // Build the initial GUI.
      private void jbInit() {
          // Everything sits in one panel placed NORTH, so the sections keep their preferred
          // heights instead of stretching with the window.
          setLayout(new BorderLayout());
          setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
          JPanel p = new JPanel(new BorderLayout());
          JPanel topLocal = createTopPanel();
          JPanel middleLocal = createCenterPanel();

          JPanel bottomLocal = createBottomPanel();

          p.add(topLocal, BorderLayout.NORTH);
          p.add(middleLocal, BorderLayout.CENTER);
          p.add(bottomLocal, BorderLayout.SOUTH);

          this.add(p, BorderLayout.NORTH);
      }


      private JPanel createTopPanel() {

          JPanel panel = new JPanel(new BorderLayout());

          // The heading is a resource pattern whose {0} placeholder receives the log server's
          // display name.
          String labelName = MessageFormat.format(Resource.getString("loggingpanel.settings"), new Object[] {Resource.getString("csm.tree.logserver")});
          JLabel logSettings = new JLabel(labelName);

          logSettings.setBorder (BorderFactory.createEmptyBorder(10, 2, 2, 0));
          panel.add(logSettings, BorderLayout.NORTH);
          panel.add(createServerTopPanel(), BorderLayout.CENTER);

    return panel;
      }



      /**
       * The remove button is enabled only for a selected row that is inside the list and whose
       * status is not "Connected". For example, row 0 with status "Disconnected" enables it; a
       * selected row 2 after the list shrank to 2 entries fails the bounds check and disables it.
       */
      private void guiComponentsState() {
          if (tblServers.getSelectedRow() == -1) {
                removeButton.setEnabled(false);
              return;
            }

          boolean b = false;
          // Determine if we have data in this cell
          int index = tblServers.getSelectedRow();
          if (index >= 0 && index < fireBoxList.size()) { b = true; };

          // Determine what to enable.
          if (b == true) { // If we have data at this index

            FireBoxObj retrieveOne = (FireBoxObj)fireBoxList.get(index);

              // A case-sensitive comparison with the literal text "Connected"; any other status
              // text counts as removable.
              if (retrieveOne.getFireBoxStatus().equals("Connected") ) {
                removeButton.setEnabled(false);
                return;
              }
          }

          removeButton.setEnabled(b);
      }

     /*
     This panel lists the Fireboxes known to the Logserver along with their status.
     */
      private JPanel createServerTopPanel() {

          JPanel panel = new JPanel();

          JLabel label3 = new JLabel(AdminUIConst.CLICK_REFRESH);

          scpServers.getViewport().add(tblServers, null);
          // Fixes the table area at 480 by 150 pixels; the panel's own size is computed from this
          // below.
          scpServers.setPreferredSize(new Dimension(480, 150));

          SpringLayout layout = new SpringLayout();

          panel.setLayout(layout);
          panel.setBorder(BorderFactory.createCompoundBorder
            (BorderFactory.createEmptyBorder(10, 0, 0, 0),
             BorderFactory.createTitledBorder(AdminUIConst.FB_STATUS)));

          panel.add(label3);
          panel.add(scpServers);
          panel.add(refresh);
          panel.add(fireBoxStatus);
          panel.add(removeButton);

          refresh.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  btnRefresh_actionPerformed(e);
              }

          });

          removeButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  btnRemove_actionPerformed(e);
                }
          });

          addComponent(layout, SpringLayout.WEST, label3, 22, SpringLayout.WEST, panel);
          addComponent(layout, SpringLayout.NORTH, label3, 0, SpringLayout.NORTH, panel);

          addComponent(layout, SpringLayout.WEST, scpServers, 22, SpringLayout.WEST, panel);
          // Each child is positioned by a pixel offset from an edge of the panel or of another
          // child, chaining label, table, then the button row.
          addComponent(layout, SpringLayout.NORTH, scpServers, 33, SpringLayout.NORTH, label3);

          addComponent(layout, SpringLayout.WEST, refresh, 22, SpringLayout.WEST, panel);
          addComponent(layout, SpringLayout.NORTH, refresh, 14, SpringLayout.SOUTH, scpServers);

          addComponent(layout, SpringLayout.WEST, fireBoxStatus, 100, SpringLayout.EAST, refresh);
          addComponent(layout, SpringLayout.NORTH, fireBoxStatus, 17, SpringLayout.SOUTH, scpServers);

          // A negative offset pins the remove button 15 pixels inside the panel's right edge, so
          // it stays at the right however wide the table is.
          addComponent(layout, SpringLayout.EAST, removeButton, -15, SpringLayout.EAST, panel);
          addComponent(layout, SpringLayout.NORTH, removeButton, 14, SpringLayout.SOUTH, scpServers);

          SpringLayout.Constraints panelCons = layout.getConstraints(panel);
          // SpringLayout does not compute a container's size by itself, so the panel's bottom is
          // set to 44 pixels below the table to leave room for the button row.
          panelCons.setConstraint(SpringLayout.SOUTH,
		                             Spring.sum(
                                             Spring.constant(44),
                                             layout.getConstraint(SpringLayout.SOUTH, scpServers)));

          // Likewise the right edge is 15 pixels past the table, which gives the panel its
          // preferred width.
          panelCons.setConstraint(SpringLayout.EAST,
		                             Spring.sum(
                                             Spring.constant(15),
                                             layout.getConstraint(SpringLayout.EAST, scpServers)));
         return panel;
      }


      void btnRefresh_actionPerformed(ActionEvent e) {

          // Replaces the whole list with the server's current one. Entries queued in
          // removeFireBoxList are kept, so a device removed earlier can show up again here while
          // it is still waiting to be removed.
          fireBoxList = adminXmlClient.getFireboxList();
          int connectedValue = adminXmlClient.getConnectedCount();
          Object[] args = { new Integer(connectedValue) };
          String statusField = AdminUIConst.RETAIN_MESSAGES_FIELD;

          // Picks a message by count: 0 uses the fixed zero text, more than 1 uses the plural
          // pattern (3 gives CONNECTED_FBS_MSG with {0} = 3), and exactly 1, or any negative
          // value, falls to the singular pattern.
          if (connectedValue == 0) { fireBoxStatus.setText(AdminUIConst.ZERO_BOX_CONNECTED); } else if (connectedValue > 1) {
              statusField = MessageFormat.format(AdminUIConst.CONNECTED_FBS_MSG, args);
              fireBoxStatus.setText(statusField);
          }

          else {
              statusField = MessageFormat.format(AdminUIConst.ONE_FB_MSG, args);
              fireBoxStatus.setText(statusField);
          }

          // The model reads fireBoxList directly and fires no change events, so repaint and
          // revalidate are what make the table show the new row count.
          tblServers.repaint();
          tblServers.revalidate();
    }


    /**
     * Relies on the remove button's enable rule for a valid selected index. The device is only
     * queued here; the server is not contacted until storeData sends removeFireBoxList.
     */
    void btnRemove_actionPerformed(ActionEvent e) {

        int index = tblServers.getSelectedRow();

        // Any answer other than 0, the yes option, cancels without changing anything.
        if (UtilDialog.confirm_yes_no(this, AdminUIConst.ARE_YOU_SURE_MSG, AdminUIConst.INFORMATION) != 0) { return; }

        //store in temp array
        removeFireBoxList.add(fireBoxList.get(index));
        //remove the appliance
        fireBoxList.remove(index);
        tblServers.repaint();
        tblServers.revalidate();
        // The selection may now point past the end or at another row, so the button state is
        // recomputed.
        guiComponentsState();
    }




      /**
       * Creates the center panel - event viewer logging settings.
       *
       * @return JPanel
       */
      private JPanel createCenterPanel() {

          JPanel panel = new JPanel();

          JLabel labelEventLevel = new JLabel(AdminUIConst.LOG_LEVEL);
          // Sets the combo's initial enabled state from the checkbox; the listener below keeps the
          // two in step after that.
          if (enableEventViewer.isSelected()) { comboEventViewer.setEnabled(true); } else { comboEventViewer.setEnabled(false); };

          enableEventViewer.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {

                  JCheckBox source = (JCheckBox) e.getSource();

                  if (source.isSelected() ) { comboEventViewer.setEnabled(true); } else { comboEventViewer.setEnabled(false); }
              }
          });


          SpringLayout layout = new SpringLayout();

          panel.setLayout(layout);
          panel.setBorder(BorderFactory.createCompoundBorder
                  (BorderFactory.createEmptyBorder(5, 0, 5, 0),
                   BorderFactory.createTitledBorder(AdminUIConst.WIN_VIEWER)));

          panel.add(enableEventViewer);
          panel.add(labelEventLevel);
          panel.add(comboEventViewer);

          addComponent(layout, SpringLayout.WEST, enableEventViewer, 0, SpringLayout.WEST, panel);
          addComponent(layout, SpringLayout.NORTH, enableEventViewer, 0, SpringLayout.NORTH, panel);

          addComponent(layout, SpringLayout.WEST, labelEventLevel, 22, SpringLayout.WEST, panel);
          addComponent(layout, SpringLayout.NORTH, labelEventLevel, 30, SpringLayout.NORTH, enableEventViewer);

          // The combo sits 231 pixels right of the label and one pixel higher, so its text lines
          // up with the label's text.
          addComponent(layout, SpringLayout.WEST, comboEventViewer, 231, SpringLayout.EAST, labelEventLevel);
          addComponent(layout, SpringLayout.NORTH, comboEventViewer, 29, SpringLayout.NORTH, enableEventViewer);

          SpringLayout.Constraints panelCons = layout.getConstraints(panel);
          // The panel's bottom edge is 5 pixels below the level label, which sets the section's
          // height.
          panelCons.setConstraint(SpringLayout.SOUTH,
		                             Spring.sum(
                                             Spring.constant(5),
                                             layout.getConstraint(SpringLayout.SOUTH, labelEventLevel)));

          return panel;
      }



      private JPanel createBottomPanel() {

          JPanel panel = new JPanel();

          JLabel labelFileLevel = new JLabel(AdminUIConst.LOG_LEVEL);
          // The directory field, browse button and level combo are enabled and disabled together,
          // both here and in the listener.
          if (enableFileLog.isSelected()) { browsePath.setEnabled(true); browseButton.setEnabled(true); comboFilePath.setEnabled(true); }
          else { browsePath.setEnabled(false); browseButton.setEnabled(false); comboFilePath.setEnabled(false); }

          enableFileLog.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {

                  JCheckBox source = (JCheckBox) e.getSource();

                  if (source.isSelected() ) { browsePath.setEnabled(true); browseButton.setEnabled(true);comboFilePath.setEnabled(true); }
                	else { browsePath.setEnabled(false); browseButton.setEnabled(false); comboFilePath.setEnabled(false); }

                }
          });


          SpringLayout layout = new SpringLayout();

          panel.setLayout(layout);
          panel.setBorder(BorderFactory.createCompoundBorder
                    (BorderFactory.createEmptyBorder(0, 0, 0, 0),
                     BorderFactory.createTitledBorder(AdminUIConst.FILE_PATH)));

          // Listener listens to browse button click events.
          browseButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  browseButton_ActionPerformed(e);
              }
          });

          // Adding the UI components.
          panel.add(enableFileLog);
          panel.add(labelBackupDir);
          panel.add(browsePath);
          panel.add(browseButton);
          panel.add(labelFileLevel);
          panel.add(comboFilePath);

          // The directory text can only change through the chooser, populateValues or a reset in
          // validateValues, never by typing.
          browsePath.setEditable(false);

          addComponent(layout, SpringLayout.WEST, enableFileLog, 0, SpringLayout.WEST, panel);
          addComponent(layout, SpringLayout.NORTH, enableFileLog, 0, SpringLayout.NORTH, panel);

          addComponent(layout, SpringLayout.WEST, labelBackupDir, 24, SpringLayout.WEST, panel);
          addComponent(layout, SpringLayout.NORTH, labelBackupDir, 29, SpringLayout.NORTH, enableFileLog);

          // Adds the log directory path.
          addComponent(layout, SpringLayout.WEST, browsePath, 39, SpringLayout.EAST, labelBackupDir);
          addComponent(layout, SpringLayout.NORTH, browsePath, 25, SpringLayout.NORTH,enableFileLog);

          // Adds the browseButton.
          addComponent(layout,
		                   SpringLayout.WEST,
                       browseButton,
                       18,
                       SpringLayout.EAST,
                       browsePath);
          addComponent(layout, SpringLayout.NORTH, browseButton, 22, SpringLayout.NORTH, enableFileLog);

          addComponent(layout, SpringLayout.WEST, labelFileLevel, 22, SpringLayout.WEST,panel);
          addComponent(layout, SpringLayout.NORTH, labelFileLevel, 57, SpringLayout.NORTH, enableFileLog);

          addComponent(layout, SpringLayout.WEST, comboFilePath, 231, SpringLayout.EAST, labelFileLevel);
          addComponent(layout, SpringLayout.NORTH, comboFilePath, 53, SpringLayout.NORTH, enableFileLog);


          // The section's height ends 1 pixel below the file level combo.
          SpringLayout.Constraints panelCons = layout.getConstraints(panel);
          panelCons.setConstraint(SpringLayout.SOUTH,
		                             Spring.sum(
                                             Spring.constant(1),
                                             layout.getConstraint(SpringLayout.SOUTH, comboFilePath)));

          return panel;
      }



private void browseButton_ActionPerformed(ActionEvent e) {

        // The chooser opens at the current path and offers directories only, with the all-files
        // filter removed.
        JFileChooser chooser = new JFileChooser();

        chooser.setCurrentDirectory(new File(browsePath.getText()));
        chooser.setDialogTitle(AdminUIConst.FILE_PATH);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        // Only an approved choice changes the path; cancelling leaves the field as it was. Whether
        // the directory exists is checked later, in validateValues.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {

            ServerUtils.debugMessage("getCurrentDir" + chooser.getSelectedFile());

            File filePath = chooser.getSelectedFile();

            browsePath.setText(filePath.getPath());

            }
   }


      /*
  * Helper method that makes it easy to add component to Layout
  */
private void addComponent(SpringLayout layout, String constraint1, Component component1,
                            int margin, String constraint2, Component component2) {

        // margin is the pixel distance from component2's named edge to component1's named edge; a
        // negative value moves component1 left or up.
        layout.putConstraint(constraint1, component1, margin, constraint2, component2);
  }


/**
 * Maps a level word to a combo index, ignoring case, so "warning" gives 1. "Debug" and any unknown
 * word, including "None", give 3, which is why callers test for "None" before calling. A null word
 * throws.
 */
private int getLogLevelIndex(String item)
{
	// the default, if the log level is Debug
	int index = 3;

	if (item.equalsIgnoreCase("Error"))
    {
		return 0;
	}
	else if (item.equalsIgnoreCase("Warning"))
    {
        return 1;
    }
	else if (item.equalsIgnoreCase("Information"))
    {
        return 2;
    }

 	return index;
}

/**
 * The reverse of getLogLevelIndex: 0 to 2 give their words, and any other index, including -1 when
 * nothing is selected, gives "Debug". These plain words are what the snapshots hold and what
 * storeData sends.
 */
private String getLogLevelItem(int index)
{
    String item = "Debug";

    if (index == 0)
    {
        return "Error";
    }
    else if (index == 1)
    {
        return "Warning";
    }
    else if (index == 2)
    {
        return "Information";
    }

    return item;
}


// This method re-populates the data to the UI at initialization
    private void populateValues() {

        // The default directory is the system data path plus \logs\wlogserver; it stays in place
        // unless the server reports a file entry whose level is not "None".
        String SysPath = com.oblato.wgpr.builtins.Path.getPath(com.oblato.wgpr.builtins.Path.SYSDATA);
        browsePath.setText(SysPath + "\\logs\\wlogserver");
        Map map = new HashMap();
        ArrayList items = new ArrayList();

        items.add(AdminUIConst.ERROR);
        items.add(AdminUIConst.WARNING);
        items.add(AdminUIConst.INFORMATION);
        items.add(AdminUIConst.DEBUG);

        // Resets both destinations to off at level index 1 (Warning) before the server's values
        // are applied, so a missing or empty reply leaves these defaults.
        comboFilePath.setSelectedIndex(1);
        enableFileLog.setSelected(false);
        comboFilePath.setEnabled(false);

        comboEventViewer.setSelectedIndex(1);
        enableEventViewer.setSelected(false);
        comboEventViewer.setEnabled(false);

        // Takes snapshots of the defaults; they are retaken below for each destination the server
        // reports.
        chkBoxEventViewerState = enableEventViewer.isSelected();
        eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex());

        chkBoxFilePathState = enableFileLog.isSelected();
        comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex());
        filePathOldValue = browsePath.getText();

        browsePath.setEnabled(false);
  		browseButton.setEnabled(false);

        // Makes remote call to Admin server to obtain state of fireboxes ready to be displayed to the UI.
        btnRefresh_actionPerformed(null);

        // Retreive the local log information from the server.
        HashMap hash = mediator.getAdminXMLClient().getLogLocationList();

        Object[] obj = null;
        Object  object1 = null;
        Object  object2 = null;
        Object  object3 = null;

        // When the server returns no map, the defaults and their snapshots stand. A map without
        // "loglocation_list" makes the loop below throw.
        if (hash != null) { obj = (Object[])hash.get("loglocation_list");

        // Each entry is a map keyed by log_location; if the same location appears twice, the later
        // entry wins.
        for (int z=0; z < obj.length; z++) {

            map = (HashMap) obj[z];

            // Get the log_location field from the hashmap and checking if it matches with the server indicator.
            if (map.get("log_location").equals("LOG_SYSTEM")) {

                String logLevel = (String) map.get("log_level");

                // "None" means that destination is off; the combo keeps its earlier index, so
                // Warning shows, greyed out.
                if (logLevel.equals("None")) {
                   enableEventViewer.setSelected(false);
				   comboEventViewer.setEnabled(false);} else {
                       int index1 = getLogLevelIndex((String) map.get("log_level"));
                       comboEventViewer.setSelectedIndex(index1);
                       enableEventViewer.setSelected(true);
                       comboEventViewer.setEnabled(true);
                }

                 // Retaking the snapshots after applying the server's values means hasStateChanged
                 // reports only edits the user makes.
                 chkBoxEventViewerState = enableEventViewer.isSelected();
                 eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex());

            }

            if (map.get("log_location").equals("LOG_FILE")) {

                 // str and slectedLevel only hold starting values. For example, LOG_FILE with
                 // level "Information" and a log_dir selects index 2, turns the checkbox on and
                 // shows that directory; with "None" the checkbox goes off and log_dir is ignored.
                 String str = "None";
                 String slectedLevel = "Warning";
                 String dirPath = (String)map.get("log_dir");
                 boolean selectedEnabled = true;

                 if ((str = (String)map.get("log_level")).equals("None") == true) { selectedEnabled = false; }
                   else { slectedLevel = (String)map.get("log_level");
                          int index1 = getLogLevelIndex(slectedLevel);
                          comboFilePath.setSelectedIndex(index1);
                          // retrevies the dir information from the server.
                          browsePath.setText(dirPath);
                          }

                   // The checkbox and its three controls share one value, matching what the
                   // checkbox listener does.
                   enableFileLog.setSelected(selectedEnabled);
                   comboFilePath.setEnabled(selectedEnabled);

                   browsePath.setEnabled(selectedEnabled);
  		           browseButton.setEnabled(selectedEnabled);

                   // Store the state ready to be validated.
                   chkBoxFilePathState = enableFileLog.isSelected();
                   comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex());
                   filePathOldValue = browsePath.getText();

                  }

        }
        }

        // AdminServer object to generate the  server node Icon change
        if (!enableFileLog.isSelected() && !enableEventViewer.isSelected()) {
            // The server's status becomes disabled only when both destinations are off; otherwise
            // it is enabled.
            mediator.getServer().setServerLogging(Resource.getString("server.status.disabled"));
            }
        else { mediator.getServer().setServerLogging(Resource.getString("server.status.enabled")); }
      }


     /**
      * Validates the data by checking if the directory entered exists, offering to create it
      * when it does not.
      *
      * @return boolean
      */
    private boolean validateValues() {

// If we are enabled, then proceed with directory check.
    if (enableFileLog.isSelected()) {


        // Only runs while file logging is checked; an empty path is refused and focus returns to
        // the field so the user sees the error.
        if (browsePath.getText().length() == 0) {
        UtilDialog.error(getTopLevelAncestor(), AdminUIConst.FILE_LOC_ERROR,
                         AdminUIConst.ERROR);
		browsePath.requestFocusInWindow();
        return false;
        }

    String str = browsePath.getText();
    File newPath = new File(str);

    // if the directory exists then everything is ok.
    if (newPath.exists()) { if (newPath.isDirectory()) {} else {
                      UtilDialog.info(getTopLevelAncestor(), AdminUIConst.DIR_MSG_1,
                                      AdminUIConst.INFORMATION);
                      browsePath.setText(filePathOldValue);
                      return false;
                      }
                    }

     // if directory doesn't exists, ask user if they want to create the dir. Yes or No.

    else {
      // For a missing path the user chooses whether to create it; answering no restores the
      // previous path and fails validation.
      int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(), AdminUIConst.DIR_MSG_2,
                        AdminUIConst.WARNING);

      if ((response) ==  JOptionPane.YES_OPTION) {

          // yes selected, attempt to create the dir.
          if (newPath.mkdir()) {} else { UtilDialog.error(getTopLevelAncestor(),
                                                   AdminUIConst.DIR_MSG_3, AdminUIConst.ERROR);
                                                   return false; }

          } else { // no selected, reset the dir value.
          browsePath.setText(filePathOldValue);
          return false;
        }
      }
    }

    return true;
    }



     /**
      * Tabs OK setting.
      *
      * @return int 0 on success, -1 if validation fails
      */
    public int ok() {

    // check for changes in state before performing ok
    if (hasStateChanged() ) { if (validateValues()) {
            // Validation and storing happen only when something changed; an unchanged tab returns
            // 0 without validating, and a failed validation returns -1 having stored nothing.
            storeData();
            // user pressed ok successfully
            return 0; } else { return -1; } } else {
            // State unchanged
            return 0; }
    }

   /**
     * Validates the tab settings.
     *
     * @return int 0 on success, -1 if validation fails
     */

   public int apply() {

   // Only checks the directory rules; nothing is sent to the server here.
   if (validateValues()) { return 0; } else { return -1; }

   }

    /**
     * Tabs state has changed settings.
     *
     * @return boolean
     */
    public boolean hasStateChanged() {
	// Pending removals are checked first, then both checkboxes, both levels, then the path. Levels
	// are compared as words from getLogLevelItem, so index 3 and any out-of-range index both read
	// as "Debug".
	try {

        // check the firebox list if anything is marked for removeal.
        if (removeFireBoxList.size() > 0 ) { return true; }

        // check for change in event viewer checkbox.
        if (chkBoxEventViewerState != enableEventViewer.isSelected()) { return true; }

        // check for change in file log checkbox.
        if (chkBoxFilePathState != enableFileLog.isSelected() ) { return true; }

        // check for change in event viewer log level.
        if (!eventViewerLevelState.equals(getLogLevelItem(comboEventViewer.getSelectedIndex())))
		{
            return true; }

        // check for change in file path log level.
        if (!comboFilePathLevelState.equals(getLogLevelItem(comboFilePath.getSelectedIndex()))) {
		return true;
		}

        // check if file path has changed, before checking if its a valid  directory.

        if (filePathOldValue.equals(browsePath.getText())) { } else {
		    return true; }
	}
	catch (Exception e) { ServerUtils.errorMessage(e.getMessage()); }

        return false;

     }

    /**
     * Store the new data
     *
     */
    public void storeData() {

    // new up the hashmaps to store the two local logging properties aswell as the Logserver status.
    HashMap logLocationMap = new HashMap();
    // Both destinations always go into the list, as LOG_SYSTEM then LOG_FILE, with "None" as the
    // level for an unchecked one.
    Vector logLocationList = new Vector();
	Vector serverList = new Vector();

    // Set the server poperties to HashMap object which clients send these properties to the server.
    HashMap hash = new HashMap();

        if (enableEventViewer.isSelected()) {
        hash.put("log_level", getLogLevelItem(comboEventViewer.getSelectedIndex()));
        } else { hash.put("log_level", "None"); }

        hash.put("log_location", "LOG_SYSTEM");

        // Store the state
        eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex());
        // The level snapshot takes the combo value even when its destination is unchecked, because
        // hasStateChanged compares the combo in the same way.
        chkBoxEventViewerState = enableEventViewer.isSelected();

    // Log file
	HashMap hash1 = new HashMap();

    if (enableFileLog.isSelected()) {
            hash1.put("log_level", getLogLevelItem(comboFilePath.getSelectedIndex()));
            } else { hash1.put("log_level", "None"); }

    // The directory is sent even when file logging is off, so the server still receives the path
    // that is shown.
    hash1.put("log_dir", browsePath.getText());
    hash1.put("log_location", "LOG_FILE");

    // Store the state
	comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex());
    chkBoxFilePathState = enableFileLog.isSelected();
	// The snapshots now match what was just sent, so a later hasStateChanged sees no change until
	// the user edits again.
	filePathOldValue = browsePath.getText();

    logLocationList.add(hash);
    logLocationList.add(hash1);
    logLocationMap.put("loglocation_list", logLocationList);

    // Checks if the firebox list contains any item and removes it from the server.
    if (removeFireBoxList.size() > 0) { mediator.getAdminXMLClient().removeApplianceList(removeFireBoxList); removeFireBoxList = new ArrayList();}

    // Send the properties to the client.
    mediator.getAdminXMLClient().setLogLocationList(logLocationMap);

    // Check if the file or event viewer is checked and modify the icon status.
    if (!enableFileLog.isSelected() && !enableEventViewer.isSelected() ) { mediator.getServer().setServerLogging(Resource.getString("server.status.disabled")); }
    else { mediator.getServer().setServerLogging(Resource.getString("server.status.enabled")); }

    }

/**
 * Disabling turns off every control. Enabling turns sub-controls back on only for checked
 * destinations. When enabling, guiComponentsState runs last, so the remove button then follows the
 * selection rule.
 */
public void updateUI(boolean enabled) {
    enableEventViewer.setEnabled(enabled);
    enableFileLog.setEnabled(enabled);

    refresh.setEnabled(enabled);
    removeButton.setEnabled(enabled);

    tblServers.setEnabled(enabled);

        if (enabled) {

        if(enableEventViewer.isSelected()) {
            enableEventViewer.setEnabled(enabled);
            comboEventViewer.setEnabled(enabled);
        }

        if (enableFileLog.isSelected()) {
            enableFileLog.setEnabled(enabled);
            comboFilePath.setEnabled(enabled);
            browsePath.setEnabled(enabled);
            browseButton.setEnabled(enabled);
          }

        } else {
            browsePath.setEnabled(enabled);
    		browseButton.setEnabled(enabled);
            comboEventViewer.setEnabled(enabled);
            comboFilePath.setEnabled(enabled);
        }

    if (enabled) { guiComponentsState(); }
    }

//***********************************************************
//                 Inner Classes
//***********************************************************

  // **********************************************************************************
  //                         MyTableModel
  // **********************************************************************************


  private class MyTableModel extends AbstractTableModel {
      /**
       * These indices match the positions in columnNames and columnWidths.
       */
      private static final int COL_IPADDR	 = 0;
      private static final int COL_SERIAL_NUM = 1;
      private static final int COL_FIREBOX_TYPE	 = 2;
      private static final int COL_FIREBOX_STATUS	 = 3;

      public MyTableModel() {
      }

      public String getColumnName(int col) {
          return columnNames[col];
      }

      public int getRowCount() {
          // Reads the outer panel's list on every call, so when btnRefresh assigns a new list the
          // table shows it on the next repaint.
          return fireBoxList.size();
      }

      public int getColumnCount() {
          return columnNames.length;
      }

      public synchronized Object getValueAt(int row, int col) {
          // A row past the end returns an empty string, which covers a repaint that still uses the
          // old row count after a removal.
          if (row >= fireBoxList.size()) { return ""; }

          FireBoxObj fbObj = (FireBoxObj) fireBoxList.get(row);

          switch (col) {
              case COL_IPADDR:
                  return fbObj.getFireBoxIPAddress();
              case COL_SERIAL_NUM:
                  return fbObj.getFireBoxSerialNum();
              case COL_FIREBOX_TYPE:
                  return fbObj.getFireBoxType();
              case COL_FIREBOX_STATUS:
                  return fbObj.getFireBoxStatus();
		  	  default:
                return "";
            }
      }

      public Class getColumnClass(int c) {
          // Derives the type from row 0; with an empty list getValueAt returns "" for row 0, so
          // every column reports String.
          return getValueAt(0, c).getClass();
      }

      public boolean isCellEditable(int row, int col) {
          return false;
      }

 }




private class MyCellRenderer extends JLabel implements TableCellRenderer {

      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hsFocus, int row, int col) {

          // Must be opaque, otherwise the JLabel does not paint the selection background it is
          // given.
          setOpaque(true);

          if (isSelected) {
              setForeground(table.getSelectionForeground());
              setBackground(table.getSelectionBackground());

            } else { setForeground(table.getForeground());
                    setBackground(table.getBackground());
            }

            // Calls toString on the value, so a null value for the IP column would throw here.
            setText(value.toString());
            // Every cell in this column shows the same small icon beside its text, fetched from
            // the image factory each time the cell is painted.
            setIcon(WGImageFactory.getInstance().
                   getImage("com/oblato/serveradmin/logserver/images/OblaTo-small.png"));

            return this;

      }
  }

}
