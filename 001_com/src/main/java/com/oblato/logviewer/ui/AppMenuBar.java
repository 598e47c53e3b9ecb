/*
 * Builds the LogViewer main window's menu bar of File, Edit, View, Tools, Windows and Help menus,
 * and wires nearly every item to the parent frame's shared lvActionListener, which tells items
 * apart by their action command strings. The constructor stores the parent first and then runs the
 * builders, which read parent.lvActionListener and fill the fields that the public enable and
 * select methods later act on, so those methods work only once construction has finished. The
 * Tools builder creates the ping, traceroute and nslookup submenus and then fills them through
 * setTasksSubMenu, which can be called again later with a context. Icons are optional: every
 * builder except Help skips setIcon when the image factory returns null.
 */
package com.oblato.logviewer.ui;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.util.WGImageFactory;

import java.awt.Event;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 *  This class builds the menu bar for the main LogViewer window
 */
public class AppMenuBar extends JMenuBar {
    static Logger logger = Logger.getLogger(AppMenuBar.class);
	
    /**
     * Save a reference to the parent LogViewer frame
     */
    private LvAppFrame parent = null;

    /**
     * The View menu "Find" check box menuitem
     */
    private JCheckBoxMenuItem ckbmenuViewToolbarFind = new JCheckBoxMenuItem();

    /**
     * The "Find" menu "Filter on Matches" check box menuitem
     */
    private JCheckBoxMenuItem ckbFilterOnMatchesMenuItem = new JCheckBoxMenuItem();

    /**
     * The "View | Details Panel" check box; it stays null until buildViewMenu creates it, so the
     * details-pane accessors rely on the constructor having run to completion.
     */
    private JCheckBoxMenuItem ckbDetailsPaneMenuItem = null;

    /**
     * The File menu "Open..." menu item
     */
    private JMenuItem fileOpen = null;

    /**
     * The File menu "Save As..." menu
     */
    private JMenu fileSaveAs = null;

    /**
     * The File menu "Print" menu item
     */
    private JMenuItem filePrint = null;

    /**
     * The File menu "Send As " menu
     */
    private JMenu fileSendAs = null;

    /**
     * The File menu "Export ..." menu item
     */
    private JMenuItem fileExport = null;

    /**
     * The Edit menu "Copy" menu item
     */
    private JMenuItem editCopy = null;

    /**
     * The Tools menu's "Diagnostic" ping submenu
     */
    private JMenu ping = null;
    
    /**
     * The Tools menu's "Diagnostic" traceroute submenu
     */
    private JMenu traceRoute = null;

    /**
     * The Tools menu's "Diagnostic" nslookup submenu
     */
    private JMenu nslookup = null;
    
    /**
     * Constructor
     */
    public AppMenuBar(LvAppFrame parent) {
        // Must be assigned before createMenus, because every builder reads
        // parent.lvActionListener; a null parent makes construction fail with a
        // NullPointerException.
        this.parent = parent;
        createMenus();
        // This is a static Swing setting: popup menus created from now on anywhere in the
        // application are heavyweight, so they can draw over heavyweight components rather than be
        // hidden beneath them.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        setBorderPainted(true);
        setMargin(new Insets(2, 2, 2, 2));
    }

    /**
     * (Dis)enables the "Open..." menu item
     */
    public void enableOpenMenu(boolean enable) {
        // Only the Open item is toggled here, and enableMenus leaves it alone, so the two enable
        // states can be set independently.
        fileOpen.setEnabled(enable);
    }
    
    /**
     * (Dis)enables the "File | Save As", "File | Print", "File | Send As",
     * "File | Export" and "Edit | Copy" menus
     */
    public void enableMenus(boolean enable) {
        // These five always toggle together; Import, Connect, Exit and the View, Tools, Windows
        // and Help items are never disabled by this class.
        fileSaveAs.setEnabled(enable);
        filePrint.setEnabled(enable);
        fileSendAs.setEnabled(enable);
        fileExport.setEnabled(enable);
        editCopy.setEnabled(enable);
    }
    
    /**
     * Checks or Unchecks the "View | Find" menu check box to match
     * the toolbar hide/show setting
     */
    public void setViewToolbarFindSelected(boolean select) {
        // This only moves the check mark: Swing's setSelected fires no ActionEvent, so the
        // listener is not called and the toolbar itself is not shown or hidden here.
        ckbmenuViewToolbarFind.setSelected(select);
    }

    /**
     * @return True if the "View | Find" check box menuitem is checked
     */
    public boolean isViewToolbarFindSelected() {
        return ckbmenuViewToolbarFind.isSelected();
    }

    /**
     * Checks or Unchecks the "View | Details Panel" menu check box
     */
    public void setViewDetailsPaneSelected(boolean select) {
        // As with the Find item, setSelected updates the mark without firing the "show_details"
        // action, so bringing the menu in line with the pane cannot loop back into the listener.
        ckbDetailsPaneMenuItem.setSelected(select);
    }

    /**
     * @return True if the "View | Details Panel" check box menuitem is checked
     */
    public boolean isViewDetailsPaneSelected() {
        return ckbDetailsPaneMenuItem.isSelected();
    }

    /**
     * @return True if FilterOnMatches menuitem is marked
     */
    public boolean isFindFilterOnMatchesSelected() {
        return ckbFilterOnMatchesMenuItem.isSelected();
    }

    /**
     * Set the check status of this menu
     * @param on Turns menu either on or off
     */
    public void setFindFilterOnMatchesSelected(boolean on) {
        // Like the other setters, this changes the mark without firing an ActionEvent.
        ckbFilterOnMatchesMenuItem.setSelected(on);
    }

    /**
     * Rebuilds the ping, traceroute and nslookup submenus. The main frame's action listener
     * is passed on so it gets notified when the user selects an item from these menus.
     * @param ip context for the diagnostic commands, may be null
     * @param t additional context for the diagnostic commands, may be null
     */
    public void setTasksSubMenu(String ip, String t) {
        // All three submenus get the same ip, t and listener. The ping, traceRoute and nslookup
        // fields must already exist; buildToolsMenu creates them before it makes the first call,
        // with both values null.
        TaskSubMenu.createSubMenu(parent.lvActionListener, ping, ip, t);
        TaskSubMenu.createSubMenu(parent.lvActionListener, traceRoute, ip, t);
        TaskSubMenu.createSubMenu(parent.lvActionListener, nslookup, ip, t);        
    }
    
    /**
     * Creates the menus that live on the menu bar
     */
    private void createMenus() {
        // Menus appear on the bar left to right in the order they are added, so reordering these
        // calls reorders the bar.
        buildFileMenu();
        buildEditMenu();
        buildViewMenu();
        buildToolsMenu();
        buildWindowsMenu();
        buildHelpMenu();
    }

    /**
     * Builds the File menu
     */
    private void buildFileMenu() {
        // The local item variable is reused for every plain entry; only the entries that the
        // public methods act on are kept in fields.
        JMenuItem item = null;
        ImageIcon icon;
		// getImage may return null, and each icon step below checks for that before calling
		// setIcon.
		WGImageFactory _imgFactory = WGImageFactory.getInstance();
        
        JMenu fileMenu = new JMenu(LogViewerConsts.APPMENU_FILE);
        // Each mnemonic is the first character of the matching _MNE constant; an empty constant
        // would make charAt(0) throw StringIndexOutOfBoundsException during construction.
        fileMenu.setMnemonic(LogViewerConsts.APPMENU_FILE_MNE.charAt(0));

        // "File | Save As .."
        fileSaveAs = new JMenu(LogViewerConsts.APPMENU_FILE_SAVEAS);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/save_button.png");
        if (icon != null) {
			fileSaveAs.setIcon(icon);
			// Iconed items use an 8-pixel gap between icon and label; only Edit | Copy uses 10.
			fileSaveAs.setIconTextGap(8);
		}
        fileSaveAs.setMnemonic(LogViewerConsts.APPMENU_FILE_SAVEAS_MNE.charAt(0));

        // "File | Save As > CSV"
        item = new JMenuItem(LogViewerConsts.FILE_TYPE_CSV_DESC);
        
    	icon = _imgFactory.getImage("com/oblato/logviewer/images/csv.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        
        // Save As and Send As entries share the FILE_TYPE_*_DESC labels, so the command prefix,
        // saveAs or sendAs, is all that tells the listener which menu the choice came from.
        item.setActionCommand("saveAsCSV");
        item.addActionListener(parent.lvActionListener);
        fileSaveAs.add(item);

        // "File | Save As > HTML"
        item = new JMenuItem(LogViewerConsts.FILE_TYPE_HTML_DESC);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/html.gif");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.setActionCommand("saveAsHTML");
        item.addActionListener(parent.lvActionListener);
        fileSaveAs.add(item);

        // "File | Save As > PDF"
        item = new JMenuItem(LogViewerConsts.FILE_TYPE_PDF_DESC);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/pdf.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.setActionCommand("saveAsPDF");
        item.addActionListener(parent.lvActionListener);
        fileSaveAs.add(item);

        // "File | Save As > XML"
        item = new JMenuItem(LogViewerConsts.FILE_TYPE_XML_DESC);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/xml.gif");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.setActionCommand("saveAsXML");
        item.addActionListener(parent.lvActionListener);
        fileSaveAs.add(item);
        fileMenu.add(fileSaveAs);
		
		//"File | Print"
		filePrint = new JMenuItem(LogViewerConsts.APPMENU_FILE_PRINT);
		filePrint.setMnemonic(LogViewerConsts.APPMENU_FILE_PRINT_MNE.charAt(0));
		// The char from charAt(0) widens to int, so KeyStroke.getKeyStroke takes it as a virtual
		// key code, not a typed character. An uppercase 'P' is 80, which equals KeyEvent.VK_P and
		// gives Ctrl+P, but a lowercase 'p' is 112, which equals VK_F1.
		filePrint.setAccelerator(KeyStroke.getKeyStroke( LogViewerConsts.APPMENU_FILE_PRINT_SHORTCUT.charAt(0), Event.CTRL_MASK));
		filePrint.setActionCommand("print");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/print_button.png");
        if (icon != null) {
			filePrint.setIcon(icon);
			filePrint.setIconTextGap(8);
		}
		filePrint.addActionListener(parent.lvActionListener);
		fileMenu.add(filePrint);

        // "File | Send As ..."
        fileSendAs = new JMenu(LogViewerConsts.APPMENU_FILE_SENDAS);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/send_email.png");
        if (icon != null) {
			fileSendAs.setIcon(icon);
			fileSendAs.setIconTextGap(8);
		}
        fileSendAs.setMnemonic(LogViewerConsts.APPMENU_FILE_SENDAS_MNE.charAt(0));

        // "File | Send As > CSV"
        item = new JMenuItem(LogViewerConsts.FILE_TYPE_CSV_DESC);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/csv.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.setActionCommand("sendAsCSV");
        item.addActionListener(parent.lvActionListener);
        fileSendAs.add(item);

        // "File | Send As > PDF"
        item = new JMenuItem(LogViewerConsts.FILE_TYPE_PDF_DESC);
        item.setActionCommand("sendAsPDF");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/pdf.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.addActionListener(parent.lvActionListener);
        fileSendAs.add(item);
        fileMenu.add(fileSendAs);

        // The separators split the File menu into an output group (Save As, Print, Send As), then
        // import, export, open and connect, and exit.
        fileMenu.addSeparator();

        // "File | Import Log File "
        item = new JMenuItem(LogViewerConsts.APPMENU_FILE_IMPORT);
        item.setMnemonic(LogViewerConsts.APPMENU_FILE_IMPORT_MNE.charAt(0));
        item.setActionCommand("importDB");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/import_data.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.addActionListener(parent.lvActionListener);
        fileMenu.add(item);

        fileMenu.addSeparator();
        
        // "File | Export Log File "
        fileExport = new JMenuItem(LogViewerConsts.APPMENU_FILE_EXPORT);
        fileExport.setMnemonic(LogViewerConsts.APPMENU_FILE_EXPORT_MNE.charAt(0));
        fileExport.setActionCommand("exportDB");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/export_data.png");
        if (icon != null) {
			fileExport.setIcon(icon);
			fileExport.setIconTextGap(8);
		}
        fileExport.addActionListener(parent.lvActionListener);
        fileMenu.add(fileExport);

        fileMenu.addSeparator();

        // "File | Open ..."
        fileOpen = new JMenuItem(LogViewerConsts.APPMENU_FILE_OPEN);
        fileOpen.setMnemonic(LogViewerConsts.APPMENU_FILE_OPEN_MNE.charAt(0));
        icon = _imgFactory.getImage("com/oblato/logviewer/images/file_open.png");
        if (icon != null) {
			fileOpen.setIcon(icon);
			fileOpen.setIconTextGap(8);
		}
        fileOpen.setActionCommand("open");
        fileOpen.addActionListener(parent.lvActionListener);
        fileMenu.add(fileOpen);

        // "File | Connect..."
        item = new JMenuItem(LogViewerConsts.APPMENU_FILE_CONNECT);
        item.setMnemonic(LogViewerConsts.APPMENU_FILE_CONNECT_MNE.charAt(0));
        item.setActionCommand("connect_to_logserver");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/connect.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.addActionListener(parent.lvActionListener);
        fileMenu.add(item);

        fileMenu.addSeparator();

        // "File | Exit"
        item = new JMenuItem(LogViewerConsts.APPMENU_FILE_EXIT);
        item.setMnemonic(LogViewerConsts.APPMENU_FILE_EXIT_MNE.charAt(0));
        item.setActionCommand("exit");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/void16.gif");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.addActionListener(parent.lvActionListener);
        fileMenu.add(item);

        add(fileMenu);
    }

    /**
     * Builds the Edit menu
     */
    private void buildEditMenu() {
        ImageIcon icon;
        WGImageFactory _imgFactory = WGImageFactory.getInstance();

        JMenu editMenu = new JMenu(LogViewerConsts.APPMENU_EDIT);
        editMenu.setMnemonic(LogViewerConsts.APPMENU_EDIT_MNE.charAt(0));

        // "Edit | Copy"
        editCopy = new JMenuItem(LogViewerConsts.APPMENU_EDIT_COPY);
        editCopy.setMnemonic(LogViewerConsts.APPMENU_EDIT_COPY_MNE.charAt(0));
        // The same key-code rule as Print applies to the shortcut character. Here the modifier is
        // InputEvent.CTRL_DOWN_MASK rather than the older Event.CTRL_MASK, and KeyStroke accepts
        // either form.
        editCopy.setAccelerator(KeyStroke.getKeyStroke(LogViewerConsts.APPMENU_EDIT_COPY_SHORTCUT.charAt(0), InputEvent.CTRL_DOWN_MASK));
        editCopy.setActionCommand("Copy");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/page_copy.png");
        if (icon != null) {
			editCopy.setIcon(icon);
			editCopy.setIconTextGap(10);
		}
        editCopy.addActionListener(parent.lvActionListener);
        editMenu.add(editCopy);
        
        add(editMenu);
    }
    
    /**
     * Builds the View menu
     */
    private void buildViewMenu() {
        JMenuItem item = null;
        ImageIcon icon;
        WGImageFactory _imgFactory = WGImageFactory.getInstance();
        JMenu viewMenu = new JMenu(LogViewerConsts.APPMENU_VIEW);
        viewMenu.setMnemonic(LogViewerConsts.APPMENU_VIEW_MNE.charAt(0));

        // "View | Details Panel"
        ckbDetailsPaneMenuItem = new JCheckBoxMenuItem(LogViewerConsts.APPMENU_VIEW_DETAILSPANE);
        ckbDetailsPaneMenuItem.setMnemonic(LogViewerConsts.APPMENU_VIEW_DETAILSPANE_MNE.charAt(0));
        // F2 with no modifier works as the accelerator. A JCheckBoxMenuItem flips its state before
        // it fires the action, so the listener already sees the new value through
        // isViewDetailsPaneSelected.
        ckbDetailsPaneMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        icon = _imgFactory.getImage("com/oblato/logviewer/images/details_pane.png");
        if (icon != null) {
			ckbDetailsPaneMenuItem.setIcon(icon);
			ckbDetailsPaneMenuItem.setIconTextGap(8);
		}
        ckbDetailsPaneMenuItem.setActionCommand("show_details");
        ckbDetailsPaneMenuItem.addActionListener(parent.lvActionListener);
        viewMenu.add(ckbDetailsPaneMenuItem);

        viewMenu.addSeparator();

        // "View | Preferences..."
        item = new JMenuItem(LogViewerConsts.APPMENU_VIEW_PREFERENCES);
        item.setMnemonic(LogViewerConsts.APPMENU_VIEW_PREFERENCES_MNE.charAt(0));
        item.setActionCommand("Preferences");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/preferences.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.addActionListener(parent.lvActionListener);
        viewMenu.add(item);

        add(viewMenu);
    }
    
    /**
     * Builds the Tools menu
     */
    private void buildToolsMenu() {
        JMenuItem item = null;
        ImageIcon icon;
        WGImageFactory _imgFactory = WGImageFactory.getInstance();

        JMenu toolsMenu = new JMenu(LogViewerConsts.APPMENU_TOOLS);
        toolsMenu.setMnemonic(LogViewerConsts.APPMENU_TOOLS_MNE.charAt(0));

        // "Tools | Diagnostics"
        JMenu menu = new JMenu(LogViewerConsts.APPMENU_TOOLS_DIAGNOSTICS);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/diagnostics_tools_actions.png");
        if (icon != null) {
			menu.setIcon(icon);
			menu.setIconTextGap(8);
		}
        menu.setMnemonic(LogViewerConsts.APPMENU_TOOLS_DIAGNOSTICS_MNE.charAt(0));
        // The diagnostic submenus get no listener of their own. They are kept in fields so that
        // setTasksSubMenu can refill them, and the listener is passed to TaskSubMenu.createSubMenu
        // instead.
        ping = new JMenu(LogViewerConsts.DIAGNOSTICS_PING);
        ping.setActionCommand("ping");
        ping.setMnemonic(LogViewerConsts.DIAGNOSTICS_PING_MNE.charAt(0));
        menu.add(ping);

        traceRoute = new JMenu(LogViewerConsts.DIAGNOSTICS_APP_TRACEROUTE);
        traceRoute.setMnemonic(LogViewerConsts.DIAGNOSTICS_TRACEROUTE_MNE.charAt(0));
        traceRoute.setActionCommand(LogViewerConsts.ACTION_APP_TRACEROUTE);
        menu.add(traceRoute);

        nslookup = new JMenu(LogViewerConsts.DIAGNOSTICS_NSLOOKUP);
        nslookup.setMnemonic(LogViewerConsts.DIAGNOSTICS_NSLOOKUP_MNE.charAt(0));
        nslookup.setActionCommand("nslookup");
        menu.add(nslookup);
        
        toolsMenu.add(menu);

        // The three submenus must be created above the setTasksSubMenu call below; moving that
        // call earlier would hand null menus to TaskSubMenu.createSubMenu.
        toolsMenu.addSeparator();

        // fill the diagnostics submenus without any specific context
        setTasksSubMenu(null, null);
        
        // Tools | Advanced Search... (Search Manager)
        item = new JMenuItem(LogViewerConsts.APPMENU_TOOLS_SEARCHMANAGER);
        icon = _imgFactory.getImage("com/oblato/logviewer/images/saved_searches.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.setMnemonic(LogViewerConsts.APPMENU_TOOLS_SEARCHMANAGER_MNE.charAt(0));
        item.setActionCommand("advanced_search");
        item.addActionListener(parent.lvActionListener);
        toolsMenu.add(item);

        add(toolsMenu);
    }

    /**
     * Builds the Windows menu
     */
    private void buildWindowsMenu() {
        JMenuItem item = null;
        ImageIcon icon;
        WGImageFactory _imgFactory = WGImageFactory.getInstance();

        JMenu windowsMenu = new JMenu(LogViewerConsts.APPMENU_WINDOWS);
        windowsMenu.setMnemonic(LogViewerConsts.APPMENU_WINDOWS_MNE.charAt(0));

        // "Windows | Tile"
        item = new JMenuItem(LogViewerConsts.APPMENU_WINDOWS_TILE);
        item.setMnemonic(LogViewerConsts.APPMENU_WINDOWS_TILE_MNE.charAt(0));
        // Tile and Cascade have no accelerators; the "tile" and "cascade" commands are all that
        // tell the listener which was chosen.
        item.setActionCommand("tile");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/window_tile.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.addActionListener(parent.lvActionListener);
        windowsMenu.add(item);

        // "Windows | Cascade"
        item = new JMenuItem(LogViewerConsts.APPMENU_WINDOWS_CASCADE);
        item.setMnemonic(LogViewerConsts.APPMENU_WINDOWS_CASCADE_MNE.charAt(0));
        item.setActionCommand("cascade");
        icon = _imgFactory.getImage("com/oblato/logviewer/images/window_cascade.png");
        if (icon != null) {
			item.setIcon(icon);
			item.setIconTextGap(8);
		}
        item.addActionListener(parent.lvActionListener);
        windowsMenu.add(item);

        add(windowsMenu);
    }

    /**
     * Builds the Help menu
     */
    private void buildHelpMenu() {
        JMenuItem item = null;

        JMenu helpMenu = new JMenu(LogViewerConsts.APPMENU_HELP);
        helpMenu.setMnemonic(LogViewerConsts.APPMENU_HELP_MNE.charAt(0));

        // "Help | Contents"
        item = new JMenuItem(LogViewerConsts.APPMENU_HELP_CONTENTS);
        item.setMnemonic(LogViewerConsts.APPMENU_HELP_CONTENTS_MNE.charAt(0));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        // The same image is set as the disabled icon, so the item keeps its full-colour look when
        // disabled instead of Swing's generated greyed-out version.
        item.setIcon(WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/help.png"));
        item.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/help.png"));
        helpMenu.add(item);
        helpMenu.addSeparator();
        // Contents gets no action command or lvActionListener here; it is handed to
        // HelpManager.registerMainHelp instead, unlike About below, which goes through the frame
        // listener.
        HelpManager.registerMainHelp(item);

        // "Help | About..."
        item = new JMenuItem(LogViewerConsts.APPMENU_HELP_ABOUT);
        item.setMnemonic(LogViewerConsts.APPMENU_HELP_ABOUT_MNE.charAt(0));
        item.setActionCommand("help_about");
        item.addActionListener(parent.lvActionListener);
        helpMenu.add(item);

        add(helpMenu);
    }

}
