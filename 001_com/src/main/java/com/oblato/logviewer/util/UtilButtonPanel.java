package com.oblato.logviewer.util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * UtilButtonPanel is a panel that contains buttons typically
 * used by dialog and frames.  Supported buttons are
 * OK, Cancel and Apply.
 * No Help button is created; only the Help notification method exists.
 */
public class UtilButtonPanel extends JPanel {

  private JButton btnOk = null;
  private JButton btnCancel = null;
  private JButton btnApply = null;
  private FlowLayout layout = new FlowLayout();
  private int mode = 0;
  /**
   * Make the OK button.
   */
  public static final int BTN_OK = 1;
  /**
   * Make the Cancel button.
   */
  public static final int BTN_CANCEL = 2;
  /**
   * Make the Apply button.
   */
  public static final int BTN_APPLY = 4;
  /**
   * Help flag.  No Help button is created for it.
   */
  public static final int BTN_HELP = 8;
  /**
   * All the button flags, OK, Cancel, Apply, and Help.
   */
  public static final int BTN_ALL = 15; //ok, cancel, apply, help
  private EventListenerList buttonActionsListenersList = new EventListenerList();

  /**
   * Constructor.  Defaults to BTN_ALL.
   */
  public UtilButtonPanel() {
    super();
    mode = BTN_ALL;
    init();
  }

  /**
   * Constructor.
   *
   * @param mode the combination of buttons to create.
   */
  public UtilButtonPanel(int mode) {
    super();
    this.mode = mode;
    init();
  }

  /**
   * Creates an initial JPanel.  Based on the mode, the OK, Cancel,
   * and Apply buttons are added.
   */
  private void init() {
    // Right-aligned outer flow with zero gaps keeps the buttons flush to the right edge.
    this.setLayout(layout);
    layout.setAlignment(FlowLayout.RIGHT);
    layout.setHgap(0);
    layout.setVgap(0);
    JPanel btns = new JPanel();
    // One row with zero columns lets the grid grow a column per button and makes all buttons equal
    // width.
    GridLayout gl = new GridLayout();
    gl.setRows(1);
    gl.setColumns(0);
    gl.setHgap(5);
    btns.setLayout(gl);
    this.add(btns, null);
    // Wide maximum width lets the panel stretch horizontally in a box layout while its height is
    // capped at 47.
    this.setMaximumSize(new Dimension(65535, 47));
    // Buttons are added in OK, Cancel, Apply order, so that is their left-to-right order.
    if ((mode & BTN_OK) != 0) {
      btnOk = new JButton();
      btnOk.setMnemonic('O');
      btnOk.setText("OK");
      btns.add(btnOk, null);
      btnOk.addActionListener(new
                              ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fireStatusEventOKActon();
        }
      });
    }
    if ((mode & BTN_CANCEL) != 0) {
      btnCancel = new JButton();
      btnCancel.setMnemonic('C');
      btnCancel.setText("Cancel");
      btns.add(btnCancel, null);
      btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fireStatusEventCancelAction();
        }
      }
      );
    }
    if ((mode & BTN_APPLY) != 0) {
      btnApply = new JButton();
      btnApply.setMnemonic('A');
      btnApply.setText("Apply");
      btns.add( btnApply, null);
      btnApply.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fireStatusEventApplyAction();
        }
      }
      );
    }
  }

  /**
   * Get the OK JButton instance.
   *
   * @return OK JButton instance.
   */
  public JButton getOkButton() {
    return btnOk;
  }

  /**
   * Get the Cancel JButton instance.
   *
   * @return Cancel JButton instance.
   */
  public JButton getCancelButton() {
    return btnCancel;
  }

  /**
   * Get the Apply JButton instance.
   *
   * @return Apply JButton instance.
   */
  public JButton getApplyButton() {
    return btnApply;
  }

  /**
   * Add a ButtonActionsListener to listen for the events for
   * each button contained by this panel.
   *
   * @param l the ButtonActionsListener
   */
  public void addButtonActionsListener(ButtonActionListener l) {
    buttonActionsListenersList.add(ButtonActionListener.class, l);
  }

  /**
   * Remove the specified ButtonActionsListener
   *
   * @param l the ButtonActionsListener
   */
  public void removeButtonActionsListener(ButtonActionListener l) {
    buttonActionsListenersList.remove(ButtonActionListener.class, l);
  }

  /**
   * Notify all listeners that the OK button was pressed.
   * Added by the addButtonActionsListener(ButtonActionListener l) method.
   */
  protected void fireStatusEventOKActon() {
    Object[] listeners = buttonActionsListenersList.getListenerList();
    // The listener list holds class and listener in pairs, hence the step of two; walking
    // backwards notifies the most recently added listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ButtonActionListener.class) {
        ButtonActionListener lst = (ButtonActionListener) listeners[i + 1];
        lst.notifyOKAction();
      }
    }
  }

  /**
   * Notify all listeners that the Apply button was pressed.
   * Added by the addButtonActionsListener(ButtonActionListener l) method.
   */
  protected void fireStatusEventApplyAction() {
    Object[] listeners = buttonActionsListenersList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ButtonActionListener.class) {
        ButtonActionListener lst = (ButtonActionListener) listeners[i + 1];
        lst.notifyApplyAction();
      }
    }
  }

  /**
   * Notify all listeners that the Cancel button was pressed.
   * Added by the addButtonActionsListener(ButtonActionListener l) method.
   */
  protected void fireStatusEventCancelAction() {
    Object[] listeners = buttonActionsListenersList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ButtonActionListener.class) {
        ButtonActionListener lst = (ButtonActionListener) listeners[i + 1];
        lst.notifyCancelAction();
      }
    }
  }

  /**
   * Notify all listeners that the Help button was pressed.
   * Added by the addButtonActionsListener(ButtonActionListener l) method.
   */
  protected void fireStatusEventHelpAction() {
    Object[] listeners = buttonActionsListenersList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ButtonActionListener.class) {
        ButtonActionListener lst = (ButtonActionListener) listeners[i + 1];
        lst.notifyHelpAction();
      }
    }
  }

}
