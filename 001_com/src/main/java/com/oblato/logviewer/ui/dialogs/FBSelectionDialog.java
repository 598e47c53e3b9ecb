/*
 * Runs a modal dialog that lists log sources (appliances, servers and clusters) in a tree table
 * and hands the user's choice back to the parent LvAppFrame. The constructor stores the full and
 * permitted lists, then runs initData, initComponents and initialize in that order. initData loads
 * the shared icons and filters the full list down to fbList. initComponents groups fbList into a
 * tree and lays out the widgets, and initialize wires the keys, the mouse and the buttons. OK
 * collects the EntityInfo of each selected row and passes that list to parent.setRemoteFireboxes,
 * while cancel passes null.
 */
package com.oblato.logviewer.ui.dialogs;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.EntityInfo;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.WGImageFactory;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * The dialog is modal, so the code that shows it waits until OK or cancel hides it. The caller
 * then reads the outcome through the setRemoteFireboxes call made on the parent.
 */
public class FBSelectionDialog extends JDialog
{
   static Logger logger = Logger.getLogger(FBSelectionDialog.class);
   /**
    * Holds the owner narrowed to LvAppFrame by the constructor; both outcomes of the dialog are
    * delivered to it.
    */
   private LvAppFrame parent = null; 
    /**
     * Serves the two buttons, the Escape and Enter keystrokes and the double-click, and tells them
     * apart only by action command, ignoring case. Any new trigger must use "ok" or "cancel" or it
     * is ignored.
     */
    class ButtonActionListener implements ActionListener
   {
    public void actionPerformed(ActionEvent e)
    {
        String action = e.getActionCommand();

        if ("cancel".equalsIgnoreCase(action))
        {
            // Cancel hands null to the parent rather than a list, so the parent gets no selection
            // from this dialog.
            parent.setRemoteFireboxes(null);
            setVisible(false);
            dispose();
            return;
        }
        else if ("ok".equalsIgnoreCase(action))
        {
            //get the selected fireboxes from the table
            int[] selectedFb = entityTable.getTreeSelectionModel().getSelectionRows();
            // Keeps the dialog open when nothing is selected: the user sees an error and the
            // listener returns before the parent is touched.
            if(selectedFb.length == 0)
            {
                UtilDialog.error(parent, LogViewerConsts.FBSELECTION_UI_ERROR1,
                    LogViewerConsts.APP_ERROR);
                logger.error("No fireboxes selected!");
                return;
                
            }
            else
            {
                logger.info(selectedFb.length + " entities selected!");
            }
            // Rebuilt on every accepted OK; the capacity is the number of selected rows.
            selectedFbList = new ArrayList(selectedFb.length);
            // The loop below uses the row count as the number of paths, so it relies on the
            // selection model returning one path per selected row.
            TreePath[] treePaths = entityTable.getTreeSelectionModel().getSelectionPaths();
            
            for(int i = 0; i < selectedFb.length; i++)
            {
                // Every node in the tree comes from createEntityTree, which only wraps EntityInfo
                // objects, so this cast holds for any selected row. A selected cluster row yields
                // its grouping EntityInfo, not its members.
                DefaultMutableTreeNode rowNode = (DefaultMutableTreeNode)treePaths[i].getLastPathComponent();
                EntityInfo entInfo = (EntityInfo)rowNode.getUserObject();
                if (entInfo.isCluster())
                {
                    logger.info("Cluster " + entInfo.getClusterID() + " selected");
                    
                }
                else if(entInfo.isServer())
                {
                    logger.info(entInfo.getServerName() + " " + entInfo.getApplianceIP() + "selected");
                }
                else
                {
                    logger.info("Appliance " + entInfo.getApplianceIP() + "selected");
                }
                // Since the list grows by one per pass, inserting at index i appends, and the
                // result keeps the order of the selection paths.
                selectedFbList.add(i, entInfo);
                
            }

            
            //set the selected fireboxes as input for the log viewer Dialog
            parent.setRemoteFireboxes(selectedFbList);
                
            // Hiding the modal dialog returns control to the code that showed it; dispose then
            // frees its native resources.
            setVisible(false);
            dispose();
           
        }
            

    }
   }
  
    /**
     * Passing null as the permitted list means no filtering, so every entry of fbList is shown.
     */
    public FBSelectionDialog(Frame parent, ArrayList fbList)
    {
        this(parent,fbList,null);
    }
        
    /**
     * fbList is the full list of EntityInfo entries. permittedDevices, when not null, limits which
     * of them appear.
     */
    public FBSelectionDialog(Frame parent, ArrayList fbList, ArrayList permittedDevices)
    {
        // The third argument makes the dialog modal.
        super(parent, LogViewerConsts.FBSELECTION_UI_DIALOGTITLE, true);
        // Throws ClassCastException before any setup if the owner is not an LvAppFrame.
        this.parent = (LvAppFrame)parent;
        this.logserverList = fbList;
        this.permittedDevices = permittedDevices;
        
        // The order matters. initComponents builds the tree from the fbList that initData fills,
        // and initialize wires components that initComponents creates. A failure is logged and the
        // rest of setup is skipped.
        try
        {
            initData(); 
            initComponents();
            initialize();
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }

        // This fixed size replaces the size that pack() computed in initComponents, and it is
        // applied even if setup failed.
        setSize(LogViewerConsts.FBSELECTION_UI_WIDTH + LogViewerConsts.FBSELECTION_UI_XPAD
            , LogViewerConsts.FBSELECTION_UI_HEIGHT+ LogViewerConsts.FBSELECTION_UI_YPAD);
        setResizable(false);
    } 

    
    /**
     * Loads the three icons into the static fields and builds fbList as a new list, so the
     * caller's list is never modified by the cluster entries that createEntityTree inserts later.
     */
    private void initData()
    {
        //load all the image icons
    	APPLIANCE_ICON = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/OblaTo-small.png");
        
        SERVER_ICON = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/server_icon.png");
        
        CLUSTER_ICON = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/FireCluster.png");
        
        //only chosen permitted devices are viewable. 
        if ( permittedDevices == null)
             fbList = new ArrayList(logserverList);
        else
        {
            fbList = new ArrayList(permittedDevices.size() );
                
            //keep only the entries of the log server list that are also permitted
                
            for (Object fb : logserverList )
            {                
                    // Keeps the order of logserverList and any duplicates in it; membership is
                    // decided by the equals of the list elements. An empty permitted list leaves
                    // fbList empty.
                    if( permittedDevices.contains( fb ) )
                        fbList.add(fb);
            }
        }
            
    }
    
    /**
     * Preselects the first row and binds Escape, Enter, double-click and the buttons to one
     * ButtonActionListener. It must run after initComponents because every component it touches is
     * created there.
     */
    private void initialize()
    {

        entityTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Starts with the first visible row selected, so pressing Enter or OK at once accepts that
        // row.
        entityTable.getSelectionModel().setSelectionInterval(0,0);
        
        ButtonActionListener buttonActionListener = new ButtonActionListener();
        
        //escape key stroke cancels the dialog
        KeyStroke cancelKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Registered on the root pane for any focused descendant, so Escape cancels wherever the
        // focus is.
        getRootPane().registerKeyboardAction(buttonActionListener, "cancel", 
            cancelKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        // Enter only accepts while the table itself has focus; the command string "ok" is what the
        // shared listener switches on.
        entityTable.registerKeyboardAction(buttonActionListener, "ok",
            enterKey, JComponent.WHEN_FOCUSED);
        
        entityTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt)
            {
                // A double-click goes through btnOK.doClick so it takes the same path as pressing
                // OK, including the empty-selection check. This works only because btnOK gets its
                // listener and "ok" command below.
                if (evt.getClickCount() == 2)
                {
                        
                    btnOK.doClick();

               }
            }
        });
        
        
        //images for the labels. 
       
        lblAppliance.setIcon(APPLIANCE_ICON);
        lblServer.setIcon(SERVER_ICON);
        lblCluster.setIcon(CLUSTER_ICON);
        
        btnOK.addActionListener(buttonActionListener);
        // The action command is set explicitly because the listener compares it with "ok" and
        // "cancel", not with the localized button text.
        btnOK.setActionCommand("ok");

        btnCancel.addActionListener(buttonActionListener);
        btnCancel.setActionCommand("cancel");
        
        //online help handlers
        HelpManager.registerHelpKey(btnHelp);
        // The help button is registered both as a help key and as a help action with the shared
        // HelpManager.
        HelpManager.getInstance().registerAction(btnHelp);
    }
    
    
    /**
     * Builds a two-level tree under a placeholder root. Each non-member entry becomes a direct
     * child, and cluster members are grouped under one node per cluster ID. Each new cluster's
     * EntityInfo is also inserted into entityList just before its first member. For example, with
     * [A(c1), B(c1), C] the tree becomes root→[c1→[A, B], C] and the list becomes [c1, A, B, C].
     */
    private DefaultMutableTreeNode createEntityTree(ArrayList entityList)
    {
        // Maps each cluster ID to the index of its node among the root's children, so later
        // members can find their cluster node with getChildAt.
        HashMap clusterHash = new HashMap();

        // Create a new tree control
        int nodeNo = 0;
        // The root only anchors the tree; it is hidden in the table, so its empty EntityInfo is
        // never shown.
        DefaultMutableTreeNode fbTree = new DefaultMutableTreeNode(new EntityInfo() );
    
        // loop through the entries in entityList and add each one to the tree 
        for( int i = 0; i < entityList.size(); i++)
        {
            EntityInfo fbInfo = (EntityInfo) entityList.get(i);
    
            if (fbInfo.isClusterMember())
            {
                String clusterID = fbInfo.getClusterID();                
                
                EntityInfo clusterInfo = new EntityInfo();
                clusterInfo.setApplianceName(clusterID);
                clusterInfo.setClusterID(clusterID);
                clusterInfo.setClusterMember(false);
                
                DefaultMutableTreeNode clusterNode = new DefaultMutableTreeNode(clusterInfo);                
                
                if (clusterHash.containsKey(clusterID))
                {
                    // The stored index is valid only because nodeNo counts every child added to
                    // the root, cluster nodes and standalone entries alike.
                    DefaultMutableTreeNode clusterParent = (DefaultMutableTreeNode)fbTree.getChildAt(((Integer)clusterHash.get(clusterID)).intValue());
                    
                    clusterParent.add(new DefaultMutableTreeNode(fbInfo));
                }
                else
                {
                    // The post-increment stores the index this cluster node is about to take, then
                    // advances the count for the next root child.
                    clusterHash.put(clusterID, nodeNo++);
                    
                    clusterNode.add(new DefaultMutableTreeNode(fbInfo));
                    
                    fbTree.add(clusterNode);
                    
                    // Inserting at i moves the current member to i+1. The extra i++ together with
                    // the loop's own increment skips past both, so neither the new cluster entry
                    // nor the member is processed twice.
                    entityList.add(i, clusterInfo);
                    i++;
                }                                       
            }
            else
            {
                fbTree.add(new DefaultMutableTreeNode(fbInfo));
                // Standalone entries also take a root slot, so the count must advance here too or
                // later cluster lookups would point at the wrong child.
                nodeNo++;
            }            
        }
        
        return fbTree;
    }

    private void initComponents() 
    {
        pnlRootPane = new JPanel();
        pnlEntity = new JPanel();
        lblInfo = new JLabelAA();
        scpList = new JScrollPane();
        
        // The tree is built from fbList, which was filtered in initData; this call also adds the
        // cluster entries into fbList.
        DefaultMutableTreeNode fbTree = createEntityTree(fbList);        
        entityTable = new EntityTable(fbTree);
        
        lblAppliance = new JLabelAA();
        lblCluster = new JLabelAA();
        lblServer = new JLabelAA();
        btnHelp = new JButton();
        btnCancel = new JButton();
        btnOK = new JButton();

        pnlRootPane.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);
        pnlRootPane.setBorder(BorderFactory.createTitledBorder("")); 
        
        pnlEntity.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        pnlEntity.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
        pnlEntity.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblInfo.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblAppliance.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblCluster.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblServer.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        lblInfo.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        // Wrapping the text in HTML lets the label wrap within the fixed 590-pixel width set in
        // the layout below.
        lblInfo.setText("<HTML><BODY>" + LogViewerConsts.FBSELECTION_UI_LBLINFO1 + "</BODY></HTML>");

        scpList.setViewportView(entityTable);

        lblAppliance.setFont(LogViewerConsts.DIALOG_INFO_FONT); 
        lblAppliance.setText(LogViewerConsts.FBSELECTION_UI_LBLAPPLIANCE); 

        lblCluster.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblCluster.setText(LogViewerConsts.FBSELECTION_UI_LBLCLUSTER); 

        lblServer.setFont(LogViewerConsts.DIALOG_INFO_FONT); 
        lblServer.setText(LogViewerConsts.FBSELECTION_UI_LBLSERVER); 
        
        GroupLayout pnlEntityLayout = new GroupLayout(pnlEntity);
        pnlEntity.setLayout(pnlEntityLayout);
        pnlEntityLayout.setHorizontalGroup(
            pnlEntityLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
            .addGroup(pnlEntityLayout.createSequentialGroup()
            .addGroup(pnlEntityLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlEntityLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(lblInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 590, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(pnlEntityLayout.createSequentialGroup()
            .addGap(15, 15, 15)
            .addComponent(scpList, javax.swing.GroupLayout.PREFERRED_SIZE, 575, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(8, 8, 8))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlEntityLayout.createSequentialGroup()
            .addGap(40, 40, 40)
            .addComponent(lblAppliance, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE) 
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblServer, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE) 
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblCluster, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
        );
        pnlEntityLayout.setVerticalGroup(
            pnlEntityLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
            .addGroup(pnlEntityLayout.createSequentialGroup()
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(lblInfo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(15, 15, 15)
            .addComponent(scpList, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(10, 10, 10)    
            .addGroup(pnlEntityLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(lblCluster)
            .addComponent(lblServer)
            .addComponent(lblAppliance)  
            )
            .addContainerGap())     
        );

        GroupLayout pnlRootPaneLayout = new GroupLayout(pnlRootPane);
        pnlRootPane.setLayout(pnlRootPaneLayout);
        pnlRootPaneLayout.setHorizontalGroup(
            pnlRootPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlRootPaneLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(pnlEntity, javax.swing.GroupLayout.PREFERRED_SIZE, 
                  javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlRootPaneLayout.setVerticalGroup(
            pnlRootPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlRootPaneLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(pnlEntity, javax.swing.GroupLayout.PREFERRED_SIZE, 
                  javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        btnCancel.setText(LogViewerConsts.UI_BTNCANCEL);
        btnCancel.setMnemonic(LogViewerConsts.UI_BTNCANCEL_MNE.charAt(0));

        btnHelp.setText(LogViewerConsts.UI_BTNHELP);
        btnHelp.setMnemonic(LogViewerConsts.UI_BTNHELP_MNE.charAt(0));
        
        btnOK.setText(LogViewerConsts.UI_BTNOK);
        btnOK.setMnemonic(LogViewerConsts.UI_BTNOK_MNE.charAt(0));

        // Collects each button's preferred width so that all three can share the widest one.
        double buttonWidths[] = { btnOK.getPreferredSize().getWidth(), btnCancel.getPreferredSize().getWidth(),
            btnHelp.getPreferredSize().getWidth()};
        Arrays.sort(buttonWidths);
        
        // After the ascending sort, the last element is the widest. For widths 40, 62 and 48 the
        // shared width is 62 + 5 = 67.
        int buttonWidth = (int)buttonWidths[buttonWidths.length - 1] + 5;

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap(149, Short.MAX_VALUE)
            .addComponent(btnOK, javax.swing.GroupLayout.PREFERRED_SIZE, buttonWidth, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED) 
            .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, buttonWidth, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(btnHelp, javax.swing.GroupLayout.PREFERRED_SIZE, buttonWidth, javax.swing.GroupLayout.PREFERRED_SIZE) 
            .addGap(18, 18, 18))
            .addComponent(pnlRootPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Linking the sizes keeps the three buttons equally wide even if their preferred widths
        // differ.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnCancel, btnHelp, btnOK});
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(pnlRootPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(btnHelp)
            .addComponent(btnCancel)
            .addComponent(btnOK))
            .addContainerGap())
        );

        // pack computes a size from the layouts, but the constructor overrides it with a fixed
        // size afterwards.
        pack();
    }
    
    /**
     * Centres the dialog over bc when bc is on screen, otherwise over the whole screen starting at
     * the origin. It does nothing for null and should be called after the size is final.
     */
    public void snapToCenter(Component bc)
   {
        if (bc == null)
            return;

        // A component that is not showing has no usable screen position, so the screen size and
        // the point (0,0) are used instead.
        Dimension frameSize = (bc.isShowing()) ? bc.getSize() : Toolkit.getDefaultToolkit().getScreenSize();

        Point loc = (bc.isShowing()) ? bc.getLocationOnScreen() : new Point(0,0);

        Dimension dialogSize = getSize();

        loc.x += (frameSize.width - dialogSize.width) / 2;
        loc.y += (frameSize.height - dialogSize.height) / 2;

        // Clamping keeps the top-left corner on screen. For a 500-wide frame at x=0 and a 640-wide
        // dialog, x = 0 + (500 - 640) / 2 = -70, which is clamped to 0. For an 800×600 frame at
        // (100,50) and a 640×400 dialog, the result is (180,150).
        setLocation(Math.max(loc.x,0), Math.max(loc.y,0));
   }
    
    //Inner class for the entity table
    class EntityTable extends JXTreeTable
    {
        /**
         * Model column positions; getValueAt switches on them and the status renderer compares
         * against STATUS_INDEX.
         */
        private final int NAME_INDEX = 0;
        private final int SN_INDEX = 1;
        private final int TYPE_INDEX = 2;
        private final int STATUS_INDEX = 3;
        
        /**
         * Holds one label renderer per column; getCellRenderer maps column n to list.get(n - 1).
         */
        ArrayList<DefaultColorRenderer> list = new ArrayList<DefaultColorRenderer>();
        
        /**
         * A single label is stamped for every cell of its column, so each call resets the opacity,
         * colours and text it uses.
         */
        class DefaultColorRenderer extends JLabel implements TableCellRenderer
        {
            public Component getTableCellRendererComponent(
               JTable table,
               Object value,
               boolean isSelected,
               boolean hasFocus,
               int row,
               int col)
             {
               
               try
               {
                    // Without opaque set, a JLabel does not paint its background, and the
                    // selection colour would not show.
                    setOpaque(true);
                                    
                   if (isSelected)
                        this.setBackground( Color.LIGHT_GRAY );
                   else 
                      this.setBackground( table.getBackground() );                        
                   
                    setForeground(LogViewerConsts.FOREGROUND_BLACK);
                   
                    if (value != null)
                    {
                        setText( value.toString() );
                        // For a Boolean in the status column, the yes/no labels replace the
                        // default "true"/"false" text. A cluster's empty string passes through
                        // unchanged.
                        if (col == STATUS_INDEX)
                        {
                            if (value instanceof Boolean )
                            {
                                if (((Boolean)value).booleanValue())
                                    setText(LogViewerConsts.USERSETTING_UI_LBLYES);
                                else
                                    setText(LogViewerConsts.USERSETTING_UI_LBLNO);
                            }

                        }
                    }
                    

                    setAutoscrolls(false);   
                }
                catch (Exception ex)
                {
                	ex.printStackTrace();
                   
                }
                return this;
           }
            
           /**
            * These empty overrides skip layout and property-change work that a stamp-only label
            * does not need, because it is painted and never added to a container.
            */
           public void validate() {}
           public void revalidate() {}
           protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
           public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}              
        }
        
        /**
         * Column 0 keeps the table's own renderer so the tree lines, icons and expansion handles
         * still draw. The other columns use the plain labels. Because reordering is disabled, the
         * column index passed in matches the model column.
         */
        public TableCellRenderer getCellRenderer(int row, int col)
        {
            TableCellRenderer renderer = null;
                    
            if (col > 0)
            {                
                renderer = list.get(col - 1);   
            }
            else
                renderer = super.getCellRenderer(row, col);
            
            return renderer;
        }
        
        /**
         * Installs the tree model and the icon renderer, fixes the header, then creates the label
         * renderers that getCellRenderer reads from.
         */
        public EntityTable(DefaultMutableTreeNode tree)
        {
            super();

            this.setBackground(Color.WHITE);
            this.setForeground(Color.BLACK);
            this.setSelectionBackground( Color.LIGHT_GRAY );
            this.setSelectionForeground( Color.BLACK);

            //set the tree node properties
            dataModel = new  EntityTableDataModel(tree);
            setTreeTableModel(dataModel);
            // Hides the placeholder root so its children show as the top-level rows.
            setRootVisible(false);
            
            // Chooses the icon and text for the tree column by entity kind: clusters show their
            // ID, servers and appliances show the appliance name.
            setTreeCellRenderer(new DefaultTreeCellRenderer() 
            {
                public Component getTreeCellRendererComponent(JTree tree, 
                    Object aValue,
                    boolean selected, 
                    boolean expanded, 
                    boolean leaf,
                    int row, 
                    boolean hasFocus) 
                {
                    super.getTreeCellRendererComponent(tree, aValue, selected, expanded, leaf, row, hasFocus);
                    
                    if( aValue instanceof DefaultMutableTreeNode)
                    {  
                        
                        EntityInfo info = (EntityInfo) ((DefaultMutableTreeNode)aValue).getUserObject();
                        
                        if (info.isCluster())
                        {
                            setIcon(CLUSTER_ICON);
                            
                            setText(info.getClusterID());
                            
                        }
                        else if (!info.isCluster())
                        {
                            if(info.isServer())
                                setIcon(SERVER_ICON);
                            else
                                setIcon(APPLIANCE_ICON);
                            setText(info.getApplianceName());                        
                        }
                        
                    } 
                    
                   return this;
                }
            });

            //Set the column properties of the table. 
            setAutoCreateColumnsFromModel( true );
            getTableHeader().setFont(LogViewerConsts.DIALOG_INFO_FONT);
            // With sorting off, the rows stay in tree order.
            setSortable(false);
            
            dataModel.setColumns();
            
            
            //ensure that only rows can be selected
            getColumnModel().setColumnSelectionAllowed(false);
            
            // Keeping columns fixed ensures the column indices used by getCellRenderer and
            // STATUS_INDEX still refer to the same model columns.
            getTableHeader().setReorderingAllowed(false);           

            // Four label renderers are created; column n (n ≥ 1) uses entry n - 1.
            for (int i = 0; i < 4; i++)
            {
               list.add( new DefaultColorRenderer() );
     
            }

        }

        /**
         * Exposes DefaultMutableTreeNode objects holding EntityInfo as a four-column tree table.
         * Structure calls go to the nodes, and getValueAt picks a field of the EntityInfo by
         * column.
         */
        class EntityTableDataModel extends AbstractTreeTableModel
        {
            String[] columns = {
                LogViewerConsts.FBSELECTION_UI_LBLDISPLAYNAME, 
                LogViewerConsts.FBSELECTION_UI_LBLSERIALNO,
                LogViewerConsts.FBSELECTION_UI_LBLTYPE, 
                LogViewerConsts.FBSELECTION_UI_LBLACTIVE};

            int[] columnWidths = { 110, 170, 90, 90 };
            /**
             * TreeTableModel.class marks column 0 as the hierarchical column that JXTreeTable
             * draws as the tree.
             */
            Class[] types = { TreeTableModel.class, String.class, String.class, Boolean.class};

            public  EntityTableDataModel(Object tree)
            {
                super(tree);
            }
            
            public void setColumns()
            {
            }
                
            public Object getChild(Object parent, int index)
            {
                // Assertions are checked only when the JVM runs with assertions enabled; otherwise
                // a non-node parent fails at the cast.
                assert (parent instanceof MutableTreeNode);
                
                return ((MutableTreeNode)parent).getChildAt(index);
            }

            public int getIndexOfChild(Object parent, Object child)
            {
                assert (parent instanceof MutableTreeNode);
                assert (child instanceof MutableTreeNode);
                
                return ((MutableTreeNode)parent).getIndex((MutableTreeNode)child);
            }

            public int getChildCount(Object parent)
            {
                assert (parent instanceof MutableTreeNode);

                return ((MutableTreeNode)parent).getChildCount();
            }

            public Class getColumnClass(int column) 
            {
                 return types[column];
             }

             public int getColumnCount() 
             {
                 return columns.length;
             }

             public boolean isCellEditable(int node, int column) 
             {
                return false;
            }

             public String getColumnName(int column) 
             {
                 return columns[column];
             }

            
            /**
             * Clusters return their ID in the name column and an empty string elsewhere. Servers
             * show their server name as the type, and appliances show their type string. A column
             * outside 0 to 3 yields null.
             */
            public Object getValueAt(Object node, int column) 
            {
                Object value = null;
                
                assert (node instanceof DefaultMutableTreeNode);
                
                EntityInfo entInfo = (EntityInfo) ((DefaultMutableTreeNode)node).getUserObject();
                
                switch(column)
                {
                    case NAME_INDEX:
                        if (entInfo.isCluster())
                        {
                            value = entInfo.getClusterID();
                        }
                        else
                        {
                            value = entInfo.getApplianceName();
                        }
                        break;
                        
                    case SN_INDEX:
                        if (entInfo.isCluster())
                        {
                            value = "";
                        }
                        else
                        {                    
                            value = entInfo.getApplianceSerialNo();
                        }
                        break;
               
                    case TYPE_INDEX:
                        if (entInfo.isCluster())
                        {
                            value = "";
                        }
                        else if(entInfo.isServer())
                            value = entInfo.getServerName();
                        else
                            value = entInfo.getApplianceTypeStr();
                        
                        break;
                        
                    case STATUS_INDEX:
                        if (entInfo.isCluster())
                        {
                            value = "";
                        }
                        else
                        {
                            // Wrapped as a Boolean so the status renderer can replace it with the
                            // localized yes/no text.
                            value = new Boolean(entInfo.isApplianceActive());
                        
                        }
                        break;                         
                    
                    default:                        
                }
                
                return value;
            }
         } 
        
        //private members of the entity table
        private EntityTableDataModel dataModel = null;        
    }
    
   //private members of the entity Dialog
   private JButton btnCancel;
   private JButton btnHelp;
   private JButton btnOK;
   private JLabelAA lblAppliance;
   private JLabelAA lblServer;
   private JLabelAA lblCluster;
   private JLabelAA lblInfo;
   private EntityTable entityTable;
   private JPanel pnlEntity;
   private JPanel pnlRootPane;
   private JScrollPane scpList;
   
   //list of fireboxes and servers
   private ArrayList logserverList = null;
   /**
    * Filled only when OK is accepted with at least one row selected, then handed to the parent.
    */
   private ArrayList selectedFbList = null;
   /**
    * When null, no filtering is applied; otherwise only entries found in it are shown.
    */
   private ArrayList permittedDevices = null;
   /**
    * The filtered copy that the table is built from; createEntityTree also inserts cluster entries
    * into it.
    */
   private ArrayList fbList = null;
   
   /**
    * The icons are static, so all dialogs share them, and each constructor reloads them in
    * initData.
    */
   private static ImageIcon APPLIANCE_ICON = null;
   private static ImageIcon SERVER_ICON = null;
   private static ImageIcon CLUSTER_ICON = null;

}
