/*
 * Builds a Swing toolbar whose buttons turn clicks into named UI events sent through the shared
 * AdminUIMediator, so the work itself is left to whatever the mediator dispatches. Everything is
 * wired once in the constructor. Icons are loaded from the image factory, each action button gets
 * a tooltip and a listener that posts its event key, and then the buttons are added in a fixed
 * order. Which buttons appear depends on the mediator's canModified answer at construction time,
 * so the toolbar does not change later if that answer does. A hidden warning label sits at the end
 * and is exposed to callers so they can show it.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.WGImageFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

public class MessageToolBar extends JToolBar
{
    /**
     * Receives every event key the button listeners post. It must be non-null when the constructor
     * runs, because init calls canModified on it.
     */
    private AdminUIMediator mediator = null;
    private JButton buttonSaveAs = new JButton();
    private JButton buttonViewOnly = new JButton();
    private JButton buttonReleasable = new JButton();
    private JButton buttonAutoRemoveDomain = new JButton();
    private JButton buttonAutoRemoveSubject = new JButton();
    private JButton buttonAutoRemoveSender = new JButton();
    private JButton buttonDeleteMessage = new JButton();
    private JButton buttonRefresh = new JButton();
    private JButton buttonHelp = new JButton();
    /**
     * Starts with the server-offline text and is hidden at the end of init. Callers reach it
     * through getWarningLabel to toggle it.
     */
    private JLabel  labelWarning = new JLabel(AdminUIConst.SERVER_IS_OFFLINE);
 
    private Logger logger = Logger.getLogger(MessageToolBar.class);

    public MessageToolBar(AdminUIMediator mediator) 
    {
        this.mediator = mediator;
        init();
    }
    
    /**
     * Returns the same label instance that init adds to the toolbar, so calling setVisible on it
     * shows or hides the warning in place without re-adding it.
     */
    public JLabel getWarningLabel()
    {
        return labelWarning;
    }
    
    private void init()
    {
    	Object obj = null;

    	WGImageFactory factory = WGImageFactory.getInstance();
        // getImage returns a plain Object. Each result is cast to ImageIcon only when it is
        // non-null, so a missing image leaves that button without the icon instead of throwing.
        obj = factory.getImage("com/oblato/adminui/images/save_as.png");
        if (obj != null) {
            buttonSaveAs.setIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/help-2-normal.png");
        if (obj != null) {
            buttonSaveAs.setDisabledIcon((ImageIcon) obj); 
        }
		
		obj = factory.getImage("com/oblato/adminui/images/arrow_refresh.png");
        if (obj != null) {
            buttonRefresh.setIcon((ImageIcon) obj);
        }
        
		obj = factory.getImage("com/oblato/adminui/images/delete_message.png");
        if (obj != null) {
            buttonDeleteMessage.setIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/help-2-normal.png");
        if (obj != null) {
            buttonDeleteMessage.setDisabledIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/auto_remove_sender_domain.png");
        if (obj != null) {
            buttonAutoRemoveDomain.setIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/help-2-normal.png");
        if (obj != null) {
            buttonAutoRemoveDomain.setDisabledIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/auto_remove_subject.png");
        if (obj != null) {
            buttonAutoRemoveSubject.setIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/help-2-normal.png");
        if (obj != null) {
            buttonAutoRemoveSubject.setDisabledIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/auto_remove_sender.png");
        if (obj != null) {
            buttonAutoRemoveSender.setIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/help-2-normal.png");
        if (obj != null) {
            buttonAutoRemoveSender.setDisabledIcon((ImageIcon) obj);
        }        
        
        // The help button gets no ActionListener in this class; this HelpManager registration is
        // the only hookup it receives here.
        HelpManager.registerMainHelp(buttonHelp);
		obj = factory.getImage("com/oblato/adminui/images/help.png");
        if (obj != null) {
            buttonHelp.setIcon((ImageIcon) obj);
        }
		obj = factory.getImage("com/oblato/adminui/images/help-2-normal.png");
        if (obj != null) {
            buttonHelp.setDisabledIcon((ImageIcon) obj);
        }
        
		obj = factory.getImage("com/oblato/adminui/images/Yellow_16.png");
        if (obj != null) {
            labelWarning.setIcon((ImageIcon) obj);
        }
        
        // tool bar button
        buttonViewOnly.setToolTipText(AdminUIConst.TOOLTIP_VIEW_ONLY);
        buttonViewOnly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The first argument is the anonymous listener itself, not the button, so the
                // event key string is what tells the mediator which toolbar action was clicked.
                mediator.notifyUIEvent(this, "message.permission.view");
            } 
        });
 
        buttonRefresh.setToolTipText(AdminUIConst.REFRESH);
        buttonRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                mediator.notifyUIEvent(this, "server.reconnect");
            } 
        });
        
        buttonReleasable.setToolTipText(AdminUIConst.TOOLTIP_RELEASE);
        buttonReleasable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                mediator.notifyUIEvent(this, "message.permission.release");
            } 
        });
        buttonSaveAs.setToolTipText(AdminUIConst.TOOLTIP_SAVE_MESSAGE);
        buttonSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                mediator.notifyUIEvent(this, "message.save");
            } 
        });
        buttonAutoRemoveDomain.setToolTipText(AdminUIConst.TOOLTIP_DOMAIN);
        buttonAutoRemoveDomain.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                mediator.notifyUIEvent(this, "blacklist.sender.domain");
            } 
        });
        buttonDeleteMessage.setToolTipText(AdminUIConst.TOOLTIP_DELETE_MESSAGE);
        buttonDeleteMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                mediator.notifyUIEvent(this, "message.delete");
            } 
        });
        buttonHelp.setToolTipText(AdminUIConst.TOOLTIP_HELP);
        
        buttonAutoRemoveSubject.setToolTipText(AdminUIConst.TOOLTIP_SUBJECT);
        buttonAutoRemoveSubject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                mediator.notifyUIEvent(this, "blacklist.subject");
            } 

        });
        buttonAutoRemoveSender.setToolTipText(AdminUIConst.TOOLTIP_SENDER);
        buttonAutoRemoveSender.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                mediator.notifyUIEvent(this, "blacklist.sender");
            } 
        });
        
        // disable focus on toolbar buttons    
        buttonSaveAs.setFocusable(false);
        // Non-focusable buttons leave keyboard focus on whatever component held it before the
        // click.
        buttonDeleteMessage.setFocusable(false);
        buttonViewOnly.setFocusable(false);
        buttonReleasable.setFocusable(false);
        buttonAutoRemoveDomain.setFocusable(false);
        buttonAutoRemoveSubject.setFocusable(false);
        buttonAutoRemoveSender.setFocusable(false);
        buttonHelp.setFocusable(false);
      
        
        // Save As is always added first. The order of the add calls fixes the left-to-right layout
        // of the toolbar.
        add(buttonSaveAs);
        // When canModified returns false, the delete button and the three auto-remove buttons are
        // never added, and the bar shows only Save As, Refresh, Help and the warning label. The
        // check runs once, here.
        if (mediator.canModified())
        {
        	add(buttonDeleteMessage);
        	addSeparator();               
        	add(buttonAutoRemoveDomain);
        	add(buttonAutoRemoveSubject);
        	add(buttonAutoRemoveSender);
        }
        addSeparator();
        add(buttonRefresh);
        addSeparator();
        add(buttonHelp);
        // A fixed 10-pixel horizontal gap separates the help button from the warning label.
        add(Box.createRigidArea(new Dimension(10, 0)));
        
        labelWarning.setFont(new Font("Dialog", Font.PLAIN, 13));
        labelWarning.setForeground(Color.RED);
        // The label is added while hidden, so it already holds its slot in the toolbar and a later
        // setVisible(true) shows it without re-adding.
        labelWarning.setVisible(false);
        add(labelWarning);
    }
}
