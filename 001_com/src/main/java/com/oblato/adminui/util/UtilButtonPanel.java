package com.oblato.adminui.util;

import com.oblato.adminui.AdminUIConst;
import com.oblato.cpm.util.help.HelpButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Window button panel with OK / Cancel / Apply / Help buttons
 *
 */
public class UtilButtonPanel extends JPanel {

	private JButton btnOk = null;
	private JButton btnCancel = null;
	private JButton btnApply = null;
	private HelpButton btnHelp = null;
	private FlowLayout layout = new FlowLayout();
	/**
	 * Bit set of BTN_ flags. It is read once in init, so buttons cannot be added or removed later.
	 */
	private int mode = 0;

	/** flag to display OK button on this panel */
	public final static int BTN_OK = 0x01;
	/** flag to display Cancel button on this panel */
	public final static int BTN_CANCEL = 0x02;
	/** flag to display Apply button on this panel */
	public final static int BTN_APPLY = 0x04;
	/** flag to display Help button on this panel */
	public final static int BTN_HELP = 0x08;
	/** flag to render all buttons on this panel */
	public final static int BTN_ALL = BTN_OK | BTN_CANCEL | BTN_APPLY | BTN_HELP;

	/**
	 * One list serves all four actions, and each fire method notifies every registered
	 * ButtonActionsListener.
	 */
	private EventListenerList buttonActionsListenersList = new EventListenerList();

	/** Create a button panel with all the buttons, BTN_ALL.
	 */
	public UtilButtonPanel() {
		mode = BTN_ALL;
		init();
	}

	/** Creates a button panel with the specified subset of buttons.
	 * @param mode
	 * @see #BTN_APPLY
	 * @see #BTN_CANCEL
	 * @see #BTN_HELP
	 * @see #BTN_ALL
	 */
	public UtilButtonPanel(int mode) {
		// Unknown bits are ignored, and 0 gives an empty panel.
		this.mode = mode;
		init();
	}

	/**
	 * An outer FlowLayout pushes an inner one-row grid to the right edge, so buttons share equal
	 * widths with 5-pixel gaps.
	 */
	private void init() {
		setLayout(layout);
		layout.setAlignment(FlowLayout.RIGHT);
		layout.setHgap(0);
		layout.setVgap(0);

		GridLayout gl = new GridLayout();
		gl.setRows(1);
		// With one row and zero columns the grid adds a column for each button instead of fixing a
		// count.
		gl.setColumns(0);
		gl.setHgap(5);

		JPanel panel = new JPanel();
		panel.setLayout(gl);

		this.add(panel, null);
		// The width is effectively unbounded but the height is capped at 47, so layouts honouring
		// maximum size stretch the panel only horizontally.
		this.setMaximumSize(new Dimension(65535, 47));

		// Buttons always appear in OK, Cancel, Apply, Help order, whatever order the flags were
		// combined in.
		if ( (mode & BTN_OK) != 0) {
			btnOk = new JButton();
			btnOk.setMnemonic(KeyEvent.VK_O);
			btnOk.setText(AdminUIConst.OK);
			panel.add(btnOk, null);
			btnOk.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					fireStatusEventOKActon();
				}
			});
		}

		if ( (mode & BTN_CANCEL) != 0) {
			btnCancel = new JButton();
			btnCancel.setMnemonic(KeyEvent.VK_C);
			btnCancel.setText(AdminUIConst.CANCEL);
			panel.add(btnCancel, null);
			btnCancel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					fireStatusEventCancelAction();
				}
			});
		}

		if ( (mode & BTN_APPLY) != 0) {
			btnApply = new JButton();
			btnApply.setMnemonic(KeyEvent.VK_A);
			btnApply.setText(AdminUIConst.APPLY);
			panel.add(btnApply, null);
			btnApply.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					fireStatusEventApplyAction();
				}
			});
		}

		if ( (mode & BTN_HELP) != 0) {
			// Returned through getHelpButton as a JButton, so HelpButton must stay a JButton
			// subclass.
			btnHelp = new HelpButton();
			btnHelp.setMnemonic(KeyEvent.VK_H);
			btnHelp.setText(AdminUIConst.HELP);
			panel.add(btnHelp, null);
			btnHelp.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					fireStatusEventHelpAction();
				}
			});

		}
	}

	/** Called to get a handle to the OK button.
	 * @return the OK button or null if does not exist
	 */
	public JButton getOkButton() {
		return btnOk;
	}

	/** Called to get a handle to the Cancel button.
	 * @return the Cancel button or null if does not exist
	 */
	public JButton getCancelButton() {
		return btnCancel;
	}

	/** Called to get the Apply button
	 * @return the Apply button or null if does not exist
	 */
	public JButton getApplyButton() {
		return btnApply;
	}

	/** Called to get the Help button
	 * @return the Help button or null if does not exist
	 */
	public JButton getHelpButton() {
		return btnHelp;
	}

	/** Adds a listener to detect the button actions
	 * @param listener the listener to add
	 */
	public void addButtonActionsListener(ButtonActionsListener listener) {
		buttonActionsListenersList.add(ButtonActionsListener.class, listener);
	}

	/** Removes the given listener
	 * @param listener the listener to remove
	 */
	public void removeButtonActionsListener(ButtonActionsListener listener) {
		buttonActionsListenersList.remove(ButtonActionsListener.class, listener);
	}

	/** Called to notify the listeners of the OK button action
	 */
	protected void fireStatusEventOKActon() {
		Object[] list = buttonActionsListenersList.getListenerList();
		// EventListenerList holds class and listener pairs. Stepping back by two from the end
		// notifies the newest listener first, and the class check skips other listener types.
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) list[i + 1]).notifyOKAction();
			}
		}
	}

	/** Called to notify the listeners of the Apply button action
	 */
	protected void fireStatusEventApplyAction() {
		Object[] list = buttonActionsListenersList.getListenerList();
		// Same pair walk as the OK action, calling notifyApplyAction instead.
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) list[i + 1]).notifyApplyAction();
			}
		}
	}

	/** Called to notify the listeners of the Cancel button action
	 */
	protected void fireStatusEventCancelAction() {
		Object[] list = buttonActionsListenersList.getListenerList();
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) list[i + 1]).notifyCancelAction();
			}
		}
	}

	/** Called to notify the listeners of the Help button action
	 */
	protected void fireStatusEventHelpAction() {
		Object[] list = buttonActionsListenersList.getListenerList();
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) list[i + 1]).notifyHelpAction();
			}
		}
	}

}
