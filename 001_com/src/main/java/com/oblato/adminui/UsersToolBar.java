/*
 * Builds the toolbar for the users view: six buttons, then a warning label that starts hidden.
 * Each image is fetched from WGImageFactory and applied only when the factory returns one. Clicks
 * on the add, delete, notify on, notify off and refresh buttons are sent to the shared
 * AdminUIMediator as fixed event-name strings, and the mediator acts on them. The help button gets
 * its behaviour from HelpManager rather than from a listener here. Other code reaches the warning
 * label through getWarningLabel and decides when to show it.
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

public class UsersToolBar extends javax.swing.JToolBar
{
  /**
   * Set once in the constructor; every button listener reads it when clicked, so it must be
   * non-null before any click reaches notifyUIEvent.
   */
  private AdminUIMediator mediator = null;
  private JButton buttonAddRecipient = new JButton();
  private JButton buttonDeleteRecipient = new JButton();
  private JButton buttonNotifyYes = new JButton();
  private JButton buttonNotifyNo = new JButton();
  private JButton buttonRefresh = new JButton();
  private JButton buttonHelp = new JButton();
  /**
   * Its text comes from the offline-server constant, and init hides it; callers show it or hide it
   * through getWarningLabel.
   */
  private JLabel labelWarning = new JLabel(AdminUIConst.SERVER_IS_OFFLINE);
  private Logger logger = Logger.getLogger(UsersToolBar.class);

  // *********************************************************************
  // Construction
  // *********************************************************************

  public UsersToolBar(AdminUIMediator mediator)
  {
    this.mediator = mediator;
    init();
  }

  // *********************************************************************
  // Public methods
  // *********************************************************************

  public JLabel getWarningLabel()
  {
    // Returns the label that is already in the toolbar, so changing its visibility or text changes
    // the toolbar directly.
    return labelWarning;
  }

  // *********************************************************************
  // Private methods
  // *********************************************************************

  private void init()
  {
    ImageIcon img = null;
    WGImageFactory imgFactory = WGImageFactory.getInstance();
    String sIm = null;

    // Add Recipient Button
    sIm = "com/oblato/adminui/images/add_user.png";
    img = imgFactory.getImage(sIm);
    // If an image is missing, the button keeps no icon instead of failing, so a missing resource
    // only changes its look.
    if (img != null)
      buttonAddRecipient.setIcon(img);
    // The add, delete, notify and help buttons all use this same image as their disabled icon; the
    // refresh button gets no disabled icon.
    img = imgFactory.getImage("com/oblato/adminui/images/help-2-normal.png");
    if (img != null)
      buttonAddRecipient.setDisabledIcon(img);

    // Delete Recipient Button
    sIm = "com/oblato/adminui/images/delete_user.png";
    img = imgFactory.getImage(sIm);
    if (img != null)
      buttonDeleteRecipient.setIcon(img);
    img = imgFactory.getImage("com/oblato/adminui/images/help-2-normal.png");
    if (img != null)
      buttonDeleteRecipient.setDisabledIcon(img);

    // Notify ON Button
    sIm = "com/oblato/adminui/images/notify_user.png";
    img = imgFactory.getImage(sIm);
    if (img != null)
      buttonNotifyYes.setIcon(img);
    img = imgFactory.getImage("com/oblato/adminui/images/help-2-normal.png");
    if (img != null)
      buttonNotifyYes.setDisabledIcon(img);

    // Notify OFF Button
    sIm = "com/oblato/adminui/images/do_not_notify_user.png";
    img = imgFactory.getImage(sIm);
    if (img != null)
      buttonNotifyNo.setIcon(img);
    img = imgFactory.getImage("com/oblato/adminui/images/help-2-normal.png");
    if (img != null)
      buttonNotifyNo.setDisabledIcon(img);

    // Refresh Button
    img = imgFactory.getImage("com/oblato/adminui/images/help-2-normal.png");
    sIm = "com/oblato/adminui/images/arrow_refresh.png";
    img = imgFactory.getImage(sIm);
    if (img != null)
      buttonRefresh.setIcon(img);

    // Help Button
    HelpManager.registerMainHelp(buttonHelp);
    img = imgFactory.getImage("com/oblato/adminui/images/help.png");
    if (img != null)
      buttonHelp.setIcon(img);
    img = imgFactory.getImage("com/oblato/adminui/images/help-2-normal.png");
    if (img != null)
      buttonHelp.setDisabledIcon(img);

    // For adding the warning icon in case the server is down.
    img = imgFactory.getImage("com/oblato/adminui/images/Yellow_16.png");
    if (img != null)
      labelWarning.setIcon(img);

    // Assign tool tips
    buttonAddRecipient.setToolTipText(AdminUIConst.ADD_RECIPIENT);
    buttonAddRecipient.addActionListener(new ActionListener()
    {
      @Override
	public void actionPerformed(ActionEvent e)
      {
        // The mediator tells the buttons apart only by this event string; the source passed is the
        // anonymous listener, not the button.
        mediator.notifyUIEvent(this, "add.recipient");
      }
    });

    buttonDeleteRecipient.setToolTipText(AdminUIConst.REMOVE_RECIPIENT);
    buttonDeleteRecipient.addActionListener( new ActionListener()
    {
      @Override
	public void actionPerformed(ActionEvent ae)
      {
        mediator.notifyUIEvent(this, "user.delete");
      }
    });

    // The help button gets only a tooltip here, because registerMainHelp above is its only click
    // wiring.
    buttonHelp.setToolTipText(AdminUIConst.TOOLTIP_HELP);

    buttonRefresh.setToolTipText(AdminUIConst.REFRESH);
    buttonRefresh.addActionListener( new ActionListener()
    {
      @Override
	public void actionPerformed(ActionEvent ae)
      {
          // The refresh button sends a reconnect event, so pressing it asks the mediator to reach
          // the server again.
          mediator.notifyUIEvent(this, "server.reconnect");
      }
    });
    buttonNotifyYes.setToolTipText(AdminUIConst.ON);
    buttonNotifyYes.addActionListener( new ActionListener()
    {
      @Override
	public void actionPerformed(ActionEvent ae)
      {
        mediator.notifyUIEvent(this, "user.notification.yes");
      }
    } );

    buttonNotifyNo.setToolTipText(AdminUIConst.OFF);
    buttonNotifyNo.addActionListener( new ActionListener()
    {
      @Override
	public void actionPerformed(ActionEvent ae)
      {
        mediator.notifyUIEvent(this, "user.notification.no");
      }
    } );


    // Add components
    add(buttonAddRecipient);
    add(buttonDeleteRecipient);
    // Separators split the toolbar into groups: add and delete, notify on and off, refresh, then
    // help.
    addSeparator();
    add(buttonNotifyYes);
    add(buttonNotifyNo);
    addSeparator();
    add(buttonRefresh);
    addSeparator();
    add(buttonHelp);
    // A fixed 10-pixel gap keeps the warning text away from the help button.
    add(Box.createRigidArea(new Dimension(10, 0)));
    labelWarning.setFont(new Font("Dialog", Font.PLAIN, 13));
    labelWarning.setForeground(Color.RED);
    // The label is added last and starts hidden, so it takes no visible space until someone shows
    // it through getWarningLabel.
    labelWarning.setVisible(false);
    add(labelWarning);
  }
}
