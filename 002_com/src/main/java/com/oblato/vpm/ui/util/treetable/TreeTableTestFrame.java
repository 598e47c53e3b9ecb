/*
 * Builds a test window of six tabs, each exercising one UI helper: a file-system tree table, a
 * check-box tree of categories, a striped plain table, a check-box tree table rooted at a chosen
 * directory, a panel of auto-complete fields and IP checks, and a table with a nested grouped
 * header. The constructor calls one builder per tab, and each builder returns a finished panel.
 * Only the check-box tree table builder keeps its model, table and text field in fields, because a
 * browse button and the tab change listener later use them to swap the table's root. The
 * constructor adds that listener only after every tab exists, so the fields are set before it can
 * fire. Several listeners and main print to standard output as a debugging aid.
 */
package com.oblato.vpm.ui.util.treetable;

import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.combobox.ComboBoxSuggest;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.table.GroupableTableHeader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Frame whose constructor assembles all tabs; main shows it and ends the JVM when the window
 * closes.
 */
public class TreeTableTestFrame extends JFrame {
    /**
     * Model, tree table, chooser and path field of the check-box tree table tab. All four are
     * assigned only in createCheckBoxTreeTablePanel and are then read by the browse button and the
     * tab listener, so they stay null until that builder has run.
     */
    FileSystemCheckBoxModel checkBoxTreeTableModel;
    TreeTable               checkBoxTreeTable;
    JFileChooser            dirChooser;
    JTextField              dirName;
    
    public TreeTableTestFrame() {
        // Get the content pane, set layout, add tabs
        Container c = getContentPane();
        // BorderLayout with the tabbed pane in CENTER lets the tabs fill the whole frame.
        c.setLayout(new BorderLayout());

        // Create a tabbed pane for panel/etc to test
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add(createTreeTablePanel(), "TreeTable");
        // Mnemonics address tabs by position, so each call must follow the add that created that
        // tab; only the first two tabs get shortcuts, on keys 1 and 2.
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
        tabbedPane.add("CheckBoxTree", createTreePanel());
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
        tabbedPane.add("Table", createTablePanel());
        tabbedPane.add("CheckBoxTreeTable", createCheckBoxTreeTablePanel());
        tabbedPane.add("VPM ui/util test", createVPMUtilPanel());
        tabbedPane.add("Grouped Table Header", createGroupableHeaderExample());
        
        tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
        // SCROLL_TAB_LAYOUT keeps the six tabs on one bottom row with scroll arrows instead of
        // wrapping them into several rows.
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Registered only after every tab has been added, so no change event reaches this listener
        // before the check-box tree table fields are set.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                // The index 3 tested below is the fourth tab added, CheckBoxTreeTable; inserting
                // or reordering tabs before it means this number must change. Each visit discards
                // any directory chosen earlier with Browse.
                JTabbedPane tbp = (JTabbedPane)ce.getSource();
                // Reset the check box tree table to the file system root when its tab is shown
                if(3 == tbp.getSelectedIndex()) {
                    dirName.setText(File.separator);
                    checkBoxTreeTable.setRoot(checkBoxTreeTableModel.getCurrentDir(File.separator));
                }
            }
        });
        c.add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Builds a fixed two-level tree: the root, four category nodes made with a true flag, and
     * their leaf entries made with false. Each call returns fresh nodes, so the CheckBoxTree tab
     * shares no node state with any other tree.
     */
    private CheckBoxTreeNode createTree() {
        final CheckBoxTreeNode rootNode = new CheckBoxTreeNode("Categories");
        
        // Sex
        final CheckBoxTreeNode subNode = new CheckBoxTreeNode("Sex", true);
        subNode.add(new CheckBoxTreeNode("Adult/Sexually Explicit", false));
        subNode.add(new CheckBoxTreeNode("Glamour & Intimate Apparel", false));
        subNode.add(new CheckBoxTreeNode("Sex Education", false));
        rootNode.add(subNode);
        
        // Crime
        final CheckBoxTreeNode subNode2 = new CheckBoxTreeNode("Crime", true);
        subNode2.add(new CheckBoxTreeNode("Criminal Skills", false));
        subNode2.add(new CheckBoxTreeNode("Hacking", false));
        subNode2.add(new CheckBoxTreeNode("Hate Speech", false));
        subNode2.add(new CheckBoxTreeNode("Violence", false));
        subNode2.add(new CheckBoxTreeNode("Weapons", false));
        rootNode.add(subNode2);

        // Entertainment
        final CheckBoxTreeNode subNode3 = new CheckBoxTreeNode("Entertainment", true);
        subNode3.add(new CheckBoxTreeNode("Arts & Entertainment", false));
        subNode3.add(new CheckBoxTreeNode("Drugs, Alcohol & Tobacco", false));
        subNode3.add(new CheckBoxTreeNode("Gambling", false));
        subNode3.add(new CheckBoxTreeNode("Games", false));
        subNode3.add(new CheckBoxTreeNode("Hobbies & Recreation", false));
        subNode3.add(new CheckBoxTreeNode("Kids Sites", false));
        subNode3.add(new CheckBoxTreeNode("Streaming Media", false));
        subNode3.add(new CheckBoxTreeNode("Travel", false));
        rootNode.add(subNode3);
        
        // Personal
        final CheckBoxTreeNode subNode4 = new CheckBoxTreeNode("Personal", true);
        subNode4.add(new CheckBoxTreeNode("Education", false));
        subNode4.add(new CheckBoxTreeNode("Lifestyle & Culture", false));
        subNode4.add(new CheckBoxTreeNode("Job Search & Career Development", false));
        subNode4.add(new CheckBoxTreeNode("Personals & Dating", false));
        subNode4.add(new CheckBoxTreeNode("Religion", false));
        rootNode.add(subNode4);
        
        return rootNode;
    }
    
    /**
     * Every tab builder except the grouped header one starts from this panel, which gives a
     * 10-pixel margin on all sides; callers set their own layout afterwards.
     */
    private JPanel createEmptyPanel() {
        // Create an empty panel for the tabbed pane
        final JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return panel;
    }

    private JPanel createTablePanel() {
        final JPanel panel = createEmptyPanel();
        
        // Data for the table
        String[] columnNames = {"First Name",
                                "Last Name",
                                "Sport",
                                "# of Years",
                                "Vegetarian"};
        // Five named rows plus seventeen filler rows, A to Q, make the list long enough to scroll
        // in its 400 by 300 view and show the stripes repeating.
        Object[][] data = {
            {"Anna", "Fisher",
             "Snowboarding", new Integer(5), new Boolean(false)},
            {"Brenda", "Lowe",
             "Rowing", new Integer(3), new Boolean(true)},
            {"Carla", "Nunez",
             "Knitting", new Integer(2), new Boolean(false)},
            {"Diana", "Porter",
             "Speed reading", new Integer(20), new Boolean(true)},
            {"Edward", "Quinn",
             "Pool", new Integer(10), new Boolean(false)},
            {"A", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"B", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"C", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"D", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"E", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"F", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"G", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"H", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"I", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"J", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"K", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"L", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"M", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"N", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"O", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"P", "B",
             "Ski", new Integer(0), new Boolean(false)},
            {"Q", "B",
             "Ski", new Integer(0), new Boolean(false)}                     
        };
        
        // Create table and scroll pane
        JTable table = new JTable(data, columnNames) {
            final Color LightBlue = new Color(175, 238, 238);
            // Paints even view rows light blue and the rest in the table background, skipping
            // selected cells so the renderer's selection colours still show. For example, rows 0,
            // 2 and 4 are blue, while rows 1 and 3 are plain.
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!isCellSelected(rowIndex, vColIndex)) {
                    if (rowIndex % 2 == 0) {
                        c.setBackground(LightBlue);
                    } else {
                        // The renderer component is shared by many cells, so odd rows must reset
                        // the colour explicitly or they would keep the blue set for the row
                        // painted before them.
                        c.setBackground(getBackground());
                    }
                }
                return c;
            }
        };
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);
        // With the grid hidden and zero spacing, the stripes touch and form continuous bands.
        table.setIntercellSpacing(new Dimension(0, 0));
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400, 300));
            
        // Add table to panel
        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createTreePanel() {
        final JPanel panel = createEmptyPanel();
        
        // Create the tree and populate it
        CheckBoxTreeNode root = createTree();
        // The renderer and editor draw each node with a check box; the JTree only calls the editor
        // because the tree is made editable below.
        JTree tree = new JTree(root);
        tree.setCellRenderer(new CheckBoxTreeCellRenderer());
        tree.setCellEditor(new CheckBoxTreeCellEditor(tree));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setEditable(true);
        
        // TreeSelectionListener (for debugging)
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // getNewLeadSelectionPath returns null when the selection is cleared, and string
                // concatenation prints that as null.
                System.out.println("**** New Selection" + e.getNewLeadSelectionPath());
            }
        });
            
        // Create scroller and add it to panel
        JScrollPane scroller = new JScrollPane(tree);
        scroller.setPreferredSize(new Dimension(400, 300));
        panel.setLayout(new BorderLayout());
        panel.add(scroller, BorderLayout.CENTER);
        return panel;
    }
    
    private JPanel createTreeTablePanel() {
        // Create the TreeTable
        final JPanel panel = createEmptyPanel();
        // GridLayout(1,0) gives the single scroll pane the whole panel.
        panel.setLayout(new GridLayout(1,0));
        // FileSystemModel supplies the rows; this tab keeps no reference to the model or table, so
        // no other code here changes its root.
        TreeTable treeTable = new TreeTable(new FileSystemModel());
        JScrollPane scrollPane = new JScrollPane(treeTable);
        scrollPane.setPreferredSize(new Dimension(400, 300));
        panel.add(scrollPane); 
        return panel;
    }
        
    /**
     * Unlike the other builders, this one stores its components in fields. It must run before any
     * browse click or tab change, since both read those fields.
     */
    private JPanel createCheckBoxTreeTablePanel() {
        final JPanel panel = createEmptyPanel();
        panel.setLayout(new BorderLayout(5,5));
        
        // Add dir edit field and browse button
        final JPanel topPanel = new JPanel(new BorderLayout(5,5));
        final JLabel dirLabel = new JLabel("Root Directory:");
        dirName = new JTextField();
        final JButton browseButton = new JButton("Browse...");
        dirChooser = new JFileChooser();
        // DIRECTORIES_ONLY keeps the chooser from returning plain files, so getCurrentDir is only
        // handed directory paths from here.
        dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Any result other than APPROVE_OPTION, such as cancel, leaves both the field and
                // the root unchanged.
                if(JFileChooser.APPROVE_OPTION == dirChooser.showOpenDialog(TreeTableTestFrame.this)) {
                    File newDir = dirChooser.getSelectedFile();
                    dirName.setText(newDir.getAbsolutePath());
                    // The same absolute path is shown in the field and passed to getCurrentDir,
                    // whose result becomes the table's new root.
                    checkBoxTreeTable.setRoot(checkBoxTreeTableModel.getCurrentDir(newDir.getAbsolutePath()));
                }
            }
        });
        topPanel.add(dirLabel, BorderLayout.WEST);
        topPanel.add(dirName, BorderLayout.CENTER);
        topPanel.add(browseButton, BorderLayout.EAST);
        
        // Create the CheckBoxTreeTable
        checkBoxTreeTableModel = new FileSystemCheckBoxModel();
        // The check-box renderer and editor go on the tree inside the TreeTable, so the check
        // boxes appear in the tree column.
        checkBoxTreeTable = new TreeTable(checkBoxTreeTableModel);
        final JTree tree = checkBoxTreeTable.getTree();
        tree.setCellRenderer(new CheckBoxTreeCellRenderer(true));
        tree.setCellEditor(new CheckBoxTreeCellEditor(tree, true));
        // Without this the JTree never calls the editor, and the check boxes could not be toggled.
        tree.setEditable(true);
        
        // TreeSelectionListener (for debugging)
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                System.out.println("#### New selection: " + e.getNewLeadSelectionPath());
            }
        });

        // TreeNodeChangeListener (for debugging)
        checkBoxTreeTableModel.addNodeChangeListener(new TreeNodeChangeListener() {
            public void nodeChanged(TreeNode node) {
                // The cast assumes every node the model reports is a CheckBoxTreeNode; any other
                // node type would throw ClassCastException here.
                System.out.println("Node Changed at row = " + 
                                   checkBoxTreeTable.getRowForNode(node) + 
                                   " Value = " + node +
                                   " Selected = " + ((CheckBoxTreeNode)node).isSelected());
            }
        });

        // Create scroller and add it to panel. Add stuff into panel
        JScrollPane scrollPane = new JScrollPane(checkBoxTreeTable);
        scrollPane.setPreferredSize(new Dimension(400, 300));
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        return panel;
    }
    
    /**
     * Prints list and IP-check results to standard output. It then returns a three-row form that
     * pairs a label with a ComboBoxSuggest, an IPAutoComplete and an IPWithSlashAutoComplete.
     */
    public JPanel createVPMUtilPanel() {
        final JPanel panel = createEmptyPanel();
        
        String stringArray[] = {"xyz", "a", "112", "1123", "bbbbm", "abcccdefg", "abcdefg", "abc", "abb", "aaa", "abbbb", "abccdefg", "abccd"};
        // The list starts as the 13 strings in their given order. Nothing here reorders them, so
        // each printout shows insertion order.
        ArrayList arrayForSortTest = new ArrayList();
        for(int i = 0; i < stringArray.length; i++) {
            arrayForSortTest.add(stringArray[i]);
        }

        Object [] sorted = arrayForSortTest.toArray();
        for(int i = 0; i < sorted.length; i++) {
        	System.out.print(" " + sorted[i]);
        }
        System.out.println("");
        
        // With an int argument, the raw ArrayList calls remove(int index), dropping the fourth
        // element "1123" rather than searching for a value; 12 elements remain.
        arrayForSortTest.remove(3);
        sorted = arrayForSortTest.toArray();
        for(int i = 0; i < sorted.length; i++) {
        	System.out.print(" " + sorted[i]);
        }
        System.out.println("");
    	
        // Inserting at index 0 shifts everything right, so "0123" prints first, followed by "xyz",
        // "a", "112" and so on.
        arrayForSortTest.add(0, "0123");
        sorted = arrayForSortTest.toArray();
        for(int i = 0; i < sorted.length; i++) {
            System.out.print(" " + sorted[i]);
        }
        System.out.println("");

        // Added after the last printout, so it never appears in the console. It is, however, the
        // first of the 14 items handed to ComboBoxSuggest: "000000", "0123", "xyz" and onward.
        arrayForSortTest.add(0, "000000");
        
        // Test IpHelper
        System.out.println("0.0.0.0 is " + ((IpHelper.isValidIp("0.0.0.0")) ? "" : "not ") + "a valid IP.");
        // Each of these checks builds its message with a ternary that inserts an empty string on
        // success and "not " on failure; the last three call isValidHost instead of isValidIp.
        System.out.println("100.0.1 is " + ((IpHelper.isValidIp("100.0.10")) ? "" : "not ") + "a valid IP.");
        System.out.println("100.0.1000.011 is " + ((IpHelper.isValidIp("100.0.1000.01")) ? "" : "not ") + "a valid IP.");
        System.out.println("100.0.1-0.011 is " + ((IpHelper.isValidIp("100.0.1-0.01")) ? "" : "not ") + "a valid IP.");
        System.out.println("-00.0.100.011 is " + ((IpHelper.isValidIp("-00.0.100.01")) ? "" : "not ") + "a valid IP.");
        System.out.println("0xFF.0.100.011 is " + ((IpHelper.isValidHost("0xFF.0.100.01")) ? "" : "not ") + "a valid IP.");
        System.out.println("100.0.0.1/255 is " + ((IpHelper.isValidHost("100.0.0.1/255")) ? "" : "not ") + "a valid IP with slash");
        System.out.println("100.0.0.1/355 is " + ((IpHelper.isValidHost("100.0.0.0/24")) ? "" : "not ") + "a valid IP with slash");
        
        // Test ComboBoxSuggest
        final JLabel comboBoxLabel = new JLabel("String Complete:");
        ComboBoxSuggest suggest = new ComboBoxSuggest(arrayForSortTest.toArray());
        
        // Test IPAutoComplete
        final JLabel ipLabel = new JLabel("IP Complete");
        IPAutoComplete ipAutoComplete = new IPAutoComplete();
        
        // Test IPWithSlashAutoComplete
        final JLabel ipWithSlashLabel = new JLabel("IP Slash Complete");
        // Two preset entries in address/prefix form make up the suggestion list for the slash
        // field.
        String [] elements = new String[2];
        elements[0] = "0.0.0.1/8";
        elements[1] = "0.1.1.1/16";
        IPWithSlashAutoComplete ipWithSlashAutoComplete = new IPWithSlashAutoComplete(elements);
        
        GridBagLayout gridBag = new GridBagLayout(); 
        panel.setLayout(gridBag);
        // One constraints object is reused for all six components. GridBagLayout.setConstraints
        // stores a copy, so changing gridx, gridy and weightx afterwards does not move components
        // already placed.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        // Top and right insets of 5 pixels separate the rows and keep each label off its field.
        constraints.insets = new Insets(5, 0, 0, 5);
        constraints.ipadx = 0;
        constraints.ipady = 0;
        
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        
        constraints.gridx = 0;
        constraints.gridy = 0;
        
        // Labels in column 0 get weightx 0 and fields in column 1 get weightx 1, so all extra
        // width goes to the fields while labels stay at their preferred size.
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        gridBag.setConstraints(comboBoxLabel, constraints);
        panel.add(comboBoxLabel);
        
        constraints.gridx++;
        constraints.weightx = 1.0;
        gridBag.setConstraints(suggest, constraints);
        panel.add(suggest);
        
        // Each new row resets gridx to 0 and advances gridy, placing the pairs in rows 0, 1 and 2.
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0.0;
        gridBag.setConstraints(ipLabel, constraints);
        panel.add(ipLabel);
        
        constraints.gridx++;
        constraints.weightx = 1.0;
        gridBag.setConstraints(ipAutoComplete, constraints);
        panel.add(ipAutoComplete);
        
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0.0;
        gridBag.setConstraints(ipWithSlashLabel, constraints);
        panel.add(ipWithSlashLabel);
        
        constraints.gridx++;
        constraints.weightx = 1.0;
        gridBag.setConstraints(ipWithSlashAutoComplete, constraints);
        panel.add(ipWithSlashAutoComplete);
        return panel;
    }


    /**
     * Builds a two-row table whose header groups columns: 1 and 2 under Name, 3 under Language,
     * and 4 and 5 under Others, which itself sits inside Language; SNo. stays ungrouped. The panel
     * is created directly, so unlike the other tabs it has no margin border.
     */
    private JPanel createGroupableHeaderExample() {
		JPanel panel = new JPanel();
        DefaultTableModel dm = new DefaultTableModel();
        dm.setDataVector(new Object[][]{
                               {"119", "foo", "bar", "ja", "ko", "zh"},
                               {"911", "bar", "foo", "en", "fr", "pt"}},
                         new Object[]{"SNo.", "1", "2", "Native", "2", "3"});
        JTable table = new JTable(dm) {
            // JTable calls this during construction, so getTableHeader later returns a
            // GroupableTableHeader and the cast below succeeds.
            protected JTableHeader createDefaultTableHeader() {
                return new GroupableTableHeader(columnModel);
            }
        };
        
        // The columns already exist because JTable built them from the model's six column names,
        // so getColumn indexes them 0 to 5.
        TableColumnModel cm = table.getColumnModel();
        GroupableTableHeader.ColumnGroup g_name = new GroupableTableHeader.ColumnGroup("Name");
        g_name.add(cm.getColumn(1));
        g_name.add(cm.getColumn(2));

        GroupableTableHeader.ColumnGroup g_lang = new GroupableTableHeader.ColumnGroup("Language");
        g_lang.add(cm.getColumn(3));
        GroupableTableHeader.ColumnGroup g_other = new GroupableTableHeader.ColumnGroup("Others");
        g_other.add(cm.getColumn(4));
        g_other.add(cm.getColumn(5));
        // Adding a group to another group nests it, so Others appears beneath Language in the
        // header rows.
        g_lang.add(g_other);

        GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
        // Only the top-level groups are registered with the header; Others is reached through
        // Language.
        header.addColumnGroup(g_name);
        header.addColumnGroup(g_lang);

        JScrollPane scrollPane = new JScrollPane(table);
        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
		return panel; 
    }

    /**
     * Shows the frame, then runs a separate console check of an ArrayList that holds mixed element
     * types.
     */
    public static void main(String s[]) {
        // Create a frame for testing
        final TreeTableTestFrame frame = new TreeTableTestFrame();
        frame.setTitle("Java Test...");
        frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window ends the whole JVM, not only this frame.
                    System.exit(0);
                }
            });
        // pack sizes the frame from its children's preferred sizes, mostly the 400 by 300 scroll
        // panes, before the frame is shown.
        frame.pack();
        frame.setVisible(true);
        
        // check the array list
        ArrayList al = new ArrayList();
        al.add(new Integer(1));
        al.add(new String("abc"));
        al.add(new Boolean(true));
        al.add("xyz");
        al.add(null);
        // The list now contains itself. When that element prints, ArrayList's toString writes
        // "(this Collection)" instead of recursing, and the null element prints as "null".
        al.add(al);
        System.out.println("Arraylist:");
        Iterator ii = al.iterator();
        while(ii.hasNext()) {
            System.out.println("   " + ii.next());
        }
   }
}
