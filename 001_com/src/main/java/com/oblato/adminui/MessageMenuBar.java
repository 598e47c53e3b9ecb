/*
 * Builds the admin UI menu bar with File, Edit, View and Help menus and turns menu picks into
 * named events sent to AdminUIMediator through notifyUIEvent. Most items only post an event
 * string. The bar itself decides which items are enabled by reading the mediator's tab pane, the
 * selected table's row count and selection, the quarantine status of the selected messages and the
 * mediator's permission flag. updateMenuItems runs when the File or Edit menu opens and when Ctrl
 * is pressed in the focused window, so enabled states are recomputed just before they are used.
 * The tab index recorded there also decides whether Select All and Delete act on messages or on
 * users.
 */
package com.oblato.adminui;

import com.oblato.adminui.data.MessageObj;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.MessageTable;
import com.oblato.adminui.util.MessageTableModel;
import com.oblato.adminui.util.UIEvent;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.AboutDialog;
import com.oblato.util.WGImageFactory;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * MessageMenuBar for file, edit, view and help
 *
 */
public class MessageMenuBar extends JMenuBar {

    /**
     * Shared coordinator: supplies the tab pane, the admin and modify permissions, and receives
     * every menu event.
     */
    private AdminUIMediator mediator = null;

    private Logger logger = Logger.getLogger(MessageMenuBar.class);

    private JMenu menuFile;
    private JMenuItem menuFileExit;
    private JMenuItem menuFileSave;

    private JMenu menuEdit;

    private JMenu menuView;
    private JMenu menuHelp;

    private JMenuItem menuHelpAbout;
    private JMenuItem menuViewStatistics;

    private JMenu menuEditPermission = null;

    private JMenu menuEditautoRemove = null;

    private JMenu menuEditNotification = null;

    private JMenuItem menuEditAddRecipient = null;

    private JMenuItem menuEditViewMsgBody = null;

    private JMenuItem menuEditReleaseMessage = null;

    private JMenuItem notificationYes;
    private JMenuItem notificationNo;

    private JMenuItem menuEditDelete;
    private JMenuItem menuEditSelectAll;

    /**
     * Tab index from the last updateMenuItems call; the casts treat 0 as the message tab and 1 as
     * the users tab. The Select All and Delete listeners read it, so they act on the tab seen at
     * the last refresh.
     */
    private int tabIndex = 0;

    private JFrame parent;

    /**
     * Created on the first View > Statistics pick and kept, so later picks only show the same
     * frame again.
     */
    private StatsFrame stats = null;
    
    public MessageMenuBar(JFrame parent, AdminUIMediator mediator) {
        this.mediator = mediator;
        this.parent = parent;
        // WHEN_IN_FOCUSED_WINDOW lets the binding fire while any component in the window has
        // focus, not only the menu bar.
        InputMap imap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap amap = getActionMap();

        // keydown for ctrl.
        Action actionKeyControlDn = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                updateMenuItems();
            }
        };

        // Pressing Ctrl alone refreshes item states, so they are current when the user starts a
        // Ctrl shortcut, before the letter key arrives.
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK), "ctrl");
        amap.put("ctrl", actionKeyControlDn);

        // Create File Menu
        buildFileMenu();

        // Create Edit Menu
        buildEditMenu();

        // Create View Menu
        buildViewMenu();

        //Create Help Menu
        buildHelpMenu();
    }

    /**
     * update menu items
     */
    public void updateMenuItems() {
        // Reads the current tab from the mediator and delegates, so menu listeners and the Ctrl
        // binding need no index of their own.
        int currentTab = mediator.getMainMessageTabPane().getSelectedIndex();

        updateMenuItems(currentTab);
    }

    /**
     * @param currentTab
     */
    public void updateMenuItems(int currentTab) {
        tabIndex = currentTab;
        JPanel jp = (JPanel) mediator.getMainMessageTabPane().getSelectedComponent();
        JTable ta = null;
        // Encodes the table state: -2 means the table has no rows, 0 means rows but none selected,
        // n means n rows selected. It stays 0 when the tab is neither 0 nor 1, because ta is then
        // null.
        int selectedRowCount = 0;

        // The casts assume tab 0 holds a MessageTabPane and tab 1 a UsersTabPane; any other
        // component there throws ClassCastException.
        if (currentTab == 0) {
            ta = ((MessageTabPane) jp).getTable();
        } else if (currentTab == 1) {
            ta = ((UsersTabPane) jp).getTable();
        }

        if (ta != null) {
            if (ta.getRowCount() == 0) {
                selectedRowCount = -2;
            } else {
                selectedRowCount = ta.getSelectedRowCount();
            }
        }

        if (tabIndex == 0) {
            // With no selection every per-message action is off. Select All stays on only when
            // rows exist, which tells -2 apart from 0.
            if (selectedRowCount <= 0) {
                menuEditPermission.setEnabled(false);
                menuEditautoRemove.setEnabled(false);
                menuEditViewMsgBody.setEnabled(false);
                menuFileSave.setEnabled(false);
                menuEditDelete.setEnabled(false);
                menuEditReleaseMessage.setEnabled(false);
                if (selectedRowCount == -2) {
                    menuEditSelectAll.setEnabled(false);
                } else {
                    menuEditSelectAll.setEnabled(true);
                }
            } else {
                menuEditPermission.setEnabled(true);
                menuEditautoRemove.setEnabled(true);
                menuEditViewMsgBody.setEnabled(true);
                menuEditDelete.setEnabled(true);
                menuEditSelectAll.setEnabled(true);
                menuEditReleaseMessage.setEnabled(true);
                // Auto-remove and Save As need exactly one message; for example, with 3 rows
                // selected both are disabled while Delete and View Body stay enabled.
                if (selectedRowCount > 1) {
                    menuEditautoRemove.setEnabled(false);
                    menuFileSave.setEnabled(false);
                } else {
                    menuEditautoRemove.setEnabled(true);
                    menuFileSave.setEnabled(true);
                }
                // Release is disabled when any selected message's status contains the high-virus
                // or possible-virus filter text. mappedIndex turns a view row into a model index,
                // rows mapping to -1 are skipped, and the loop stops at the first match.
                int[] rows = ((MessageTable) ta).getSelectedRows();
                MessageTableModel tableModel = ((MessageTableModel) ((MessageTable) ta).getModel());
                ArrayList tableData = ((MessageTable) ta).getTableModelData();
                for (int k = 0; k < rows.length; k++) {
                    int index = tableModel.mappedIndex(rows[k]);
                    if (index != -1) {
                        MessageObj msg = (MessageObj)tableData.get(index);
                        if (msg.getQStatus().contains(AdminUIConst.FILTER_HIGH_VIRUS) || 
                                msg.getQStatus().contains(AdminUIConst.FILTER_POSSIBLE_VIRUS)) {
                            menuEditReleaseMessage.setEnabled(false);
                            break;
                        }
                    }
                }
            }
            // Notification and Add Recipient apply only to the users tab.
            menuEditNotification.setEnabled(false);
            menuEditAddRecipient.setEnabled(false);
        } else if (tabIndex == 1) {
            if (selectedRowCount <= 0) {
                menuEditNotification.setEnabled(false);
                menuEditDelete.setEnabled(false);
                if (selectedRowCount == -2) {
                    menuEditSelectAll.setEnabled(false);
                } else {
                    menuEditSelectAll.setEnabled(true);
                }
            } else {
                ((UsersTabPane) jp).getSelectedRowsList();
                menuEditNotification.setEnabled(true);
                menuEditDelete.setEnabled(true);
                menuEditSelectAll.setEnabled(true);
            }
            // On the users tab Add Recipient is enabled regardless of selection, and every
            // message-only item is disabled.
            menuEditAddRecipient.setEnabled(true);
            menuEditautoRemove.setEnabled(false);
            menuEditViewMsgBody.setEnabled(false);
            menuEditPermission.setEnabled(false);
            menuEditReleaseMessage.setEnabled(false);
            menuFileSave.setEnabled(false);
        }
        // Runs last, so a mediator that forbids modification overrides any enabling above on
        // either tab; View Body, Save As and Select All are not affected.
        if (mediator.canModified() == false) {
            menuEditPermission.setEnabled(false);
            menuEditautoRemove.setEnabled(false);
            menuEditDelete.setEnabled(false);
            menuEditReleaseMessage.setEnabled(false);
        }
    }

    /**
     * build view menu
     *
     */
    private void buildViewMenu() {
        menuView = new JMenu(AdminUIConst.VIEW_MENU);
        menuView.setMnemonic(KeyEvent.VK_V);
        menuViewStatistics = new JMenuItem(AdminUIConst.VIEW_STATS_MENU, KeyEvent.VK_T);
        menuViewStatistics.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The first pick creates the frame and keeps it; later picks only make it visible
                // again.
                if (stats == null) {
                    stats = new StatsFrame(mediator);
                } else {
                    stats.setVisible(true);
                }
            }
        });
        menuView.add(menuViewStatistics);
        // Checked once while building, so a later change in admin status is not reflected;
        // updateMenuItems never touches this item.
        if(mediator.isAdminUser() == false){
            menuViewStatistics.setEnabled(false);
        }
        add(menuView);
    }

    /**
     * build file menu
     *
     */
    private void buildFileMenu() {
        menuFile = new JMenu(AdminUIConst.FILE_MENU);
        menuFile.addMenuListener(new MenuListener() {

            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            // Opening the File menu refreshes Save As before the user can pick it.
            public void menuSelected(MenuEvent e) {
                updateMenuItems();
            }
        });

        menuFileSave = new JMenuItem(AdminUIConst.SAVE_AS, KeyEvent.VK_S);
        menuFileExit = new JMenuItem(AdminUIConst.FILE_EXIT_MENU, KeyEvent.VK_X);

        menuFile.setMnemonic(KeyEvent.VK_F);
        menuFileSave.setIcon(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/save_as.png"));
        menuFileSave
                .setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/save_as.png"));

        // Ctrl+S fires Save As even while the menu is closed, so it relies on the Ctrl-key refresh
        // for its enabled state.
        menuFileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        menuFileSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // `this` here is the anonymous ActionListener, not the menu bar, so the mediator
                // receives the listener as the event source.
                mediator.notifyUIEvent(this, "message.save");
            }
        });
        menuFileExit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Ends the JVM directly; no window close events are processed, so other frames'
                // close handlers do not run.
                System.exit(0);
            }
        });
        menuFile.add(menuFileSave);
        menuFile.add(new JSeparator());
        menuFile.add(menuFileExit);
        add(menuFile);
    }

    /**
     * build Edit Menu
     *
     */
    private void buildEditMenu() {
        menuEdit = new JMenu(AdminUIConst.EDIT_MENU);
        menuEdit.setMnemonic(KeyEvent.VK_E);
        menuEdit.addMenuListener(new MenuListener() {

            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                System.out.println("Edit Menu selected");
                // Refreshes the Edit items from the current tab and selection each time the menu
                // opens.
                updateMenuItems();
            }
        });

        // Permission submenu with View and Release Only; updateMenuItems enables and disables it
        // alongside the other message actions.
        menuEditPermission = new JMenu(AdminUIConst.PERMISSION);
        menuEditPermission.setMnemonic(KeyEvent.VK_P);
        JMenuItem menuPermissionView = new JMenuItem(AdminUIConst.VIEW, KeyEvent.VK_W);
        JMenuItem menuPermissionRelease = new JMenuItem(AdminUIConst.RELEASE_ONLY, KeyEvent.VK_R);
        menuEditPermission.add(menuPermissionView);
        menuEditPermission.add(menuPermissionRelease);

        // Auto-remove submenu; its three items post the blacklist.sender.domain, blacklist.sender
        // and blacklist.subject events.
        menuEditautoRemove = new JMenu(AdminUIConst.AUTOREMOVE);
        menuEditautoRemove.setMnemonic(KeyEvent.VK_B);
        JMenuItem autoRemoveDomain = new JMenuItem(AdminUIConst.DOMAIN, KeyEvent.VK_O);
        JMenuItem autoRemoveSender = new JMenuItem(AdminUIConst.SENDER, KeyEvent.VK_E);
        JMenuItem autoRemoveSubject = new JMenuItem(AdminUIConst.SUBJECT, KeyEvent.VK_U);
        menuEditautoRemove.add(autoRemoveDomain);
        menuEditautoRemove.add(autoRemoveSender);
        menuEditautoRemove.add(autoRemoveSubject);

        // Yes/No submenu for the users tab, posting user.notification.yes or user.notification.no.
        menuEditNotification = new JMenu(AdminUIConst.NOTIFY_RECIPIENT);
        menuEditNotification.setMnemonic(KeyEvent.VK_N);
        notificationYes = new JMenuItem(AdminUIConst.YES, KeyEvent.VK_Y);
        notificationNo = new JMenuItem(AdminUIConst.NO, KeyEvent.VK_N);
        menuEditNotification.add(notificationYes);
        menuEditNotification.add(notificationNo);

        menuEditAddRecipient = new JMenuItem(AdminUIConst.ADD_RECIPIENT);
        menuEditAddRecipient.setMnemonic(KeyEvent.VK_A);

        menuEditSelectAll = new JMenuItem(AdminUIConst.SELECT_ALL);
        menuEditSelectAll.setMnemonic(KeyEvent.VK_A);

        menuEditViewMsgBody = new JMenuItem(AdminUIConst.VIEW_MSG_BODY);
        menuEditViewMsgBody.setMnemonic(KeyEvent.VK_B);

        menuEditReleaseMessage = new JMenuItem(AdminUIConst.RELEASE_MESSAGE);
        menuEditReleaseMessage.setMnemonic(KeyEvent.VK_R);

        menuEditDelete = new JMenuItem(AdminUIConst.DELETE);
        menuEditDelete.setMnemonic(KeyEvent.VK_D);

        /***************** Action Listeners ******************/
        menuPermissionView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
        menuPermissionView.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "message.permission.view");
            }
        });
        menuEditViewMsgBody.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
        menuEditViewMsgBody.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "message.body");
            }
        });
        menuEditReleaseMessage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        menuEditReleaseMessage.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "message.release");
            }
        });
        menuPermissionRelease.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        menuPermissionRelease.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "message.permission.release");
            }
        });
        autoRemoveDomain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        autoRemoveDomain.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "blacklist.sender.domain");
            }
        });
        autoRemoveSender.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        autoRemoveSender.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "blacklist.sender");
            }
        });
        autoRemoveSubject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
        autoRemoveSubject.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "blacklist.subject");
            }
        });
        notificationYes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        notificationYes.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "user.notification.yes");
            }
        });
        notificationNo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        notificationNo.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "user.notification.no");
            }
        });
        // Add Recipient uses Shift+A rather than a Ctrl shortcut, so it is not reached through the
        // Ctrl-key refresh.
        menuEditAddRecipient.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK));
        menuEditAddRecipient.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mediator.notifyUIEvent(this, "add.recipient");
            }
        });
        // Sends message.selectall or user.selectall depending on tabIndex; any other index sends
        // nothing.
        menuEditSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        menuEditSelectAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (tabIndex == 0) {
                    mediator.notifyUIEvent(this, "message.selectall");
                } else if (tabIndex == 1) {
                    mediator.notifyUIEvent(this, "user.selectall");
                }
            }
        });
        // Delete has no accelerator and routes by tabIndex the same way as Select All.
        menuEditDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (tabIndex == 0) {
                    mediator.notifyUIEvent(this, "message.delete");
                } else if (tabIndex == 1) {
                    mediator.notifyUIEvent(this, "user.delete");
                }
            }
        });

        // Order in which items appear in the Edit menu.
        menuEdit.add(menuEditautoRemove);
        menuEdit.add(menuEditNotification);
        menuEdit.add(menuEditAddRecipient);
        menuEdit.add(menuEditDelete);
        menuEdit.add(menuEditSelectAll);
        menuEdit.add(menuEditReleaseMessage);
        menuEdit.add(menuEditViewMsgBody);
        add(menuEdit);
    }

    private void buildHelpMenu() {
        menuHelp = new JMenu(AdminUIConst.HELP);
        menuHelpAbout = new JMenuItem(AdminUIConst.HELP_ABOUT_MENU, KeyEvent.VK_A);
        menuHelp.setMnemonic(KeyEvent.VK_H);
        JMenuItem menuHelpContents = new JMenuItem(AdminUIConst.HELP_CONTENTS_MENU);
        menuHelpContents.setIcon(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/help.png"));
        menuHelpContents
                .setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/help.png"));
        // HelpManager registers the Contents item, and no action listener is added to it here.
        HelpManager.registerMainHelp(menuHelpContents);
        menuHelpContents.setMnemonic(KeyEvent.VK_H);

        menuHelp.add(menuHelpContents);
        menuHelp.add(new JSeparator());

        menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuHelpAbout_actionPerformed(e);
            }
        });
        menuHelp.add(menuHelpAbout);
        add(menuHelp);
    }

    /**
     * Actions when about menu is selected
     *
     */
    public void menuHelpAbout_actionPerformed(ActionEvent e) {
        // Create version properties
        Properties prop = loadVersionProperties("com/oblato/adminui/$Version.properties");

        // The dialog gets whatever loadVersionProperties returned, which is an empty Properties
        // when the resource cannot be read.
        AboutDialog dlg = new AboutDialog(parent, prop);
        dlg.setImage(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/quarantine_server_admin.png"));

        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        // Centers the dialog over the parent frame: a 1000x700 parent at (100, 50) with a 400x300
        // dialog gives (400, 250).
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setVisible(true);
    }

    /**
     * Loads version information from the properties resource named by strPropName.
     * Errors are logged and an empty Properties object is returned.
     */
    protected Properties loadVersionProperties(String strPropName) {
        // Always returns a Properties object. Any failure while locating or reading the resource
        // is logged, and the method returns what was loaded so far, normally nothing.
        Properties props = new Properties();
        ClassLoader loader = this.getClass().getClassLoader();

        // getClassLoader returns null for classes from the bootstrap loader, so the system loader
        // is used then.
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        } //endif
        try {
            // A missing resource makes getResource return null. The resulting NullPointerException
            // is caught by the catch-all below and logged.
            InputStream is = loader.getResource(strPropName).openStream();
            props.load(is);
        } catch (Exception e) {
            logger.error(e);
        } //endtry

        return props;
    } //endmethod

    public void uiEvent(UIEvent e) {

    }
}
