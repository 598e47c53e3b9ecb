/*
 * A right-aligned row of up to four buttons (OK, Cancel, Apply, Help), chosen by the bit mask
 * passed to the constructor. Each click is passed on to every registered ButtonActionsListener
 * through the matching notify method. The buttons sit in a one-row grid inside a right-aligned
 * flow layout, so they share one width and are spaced 5 pixels apart.
 */
package com.oblato.serveradmin.util;

import com.oblato.cpm.util.help.HelpButton;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class UtilButtonPanel extends JPanel {
	private JButton btnOk = null;

	private JButton btnCancel = null;

	private JButton btnApply = null;

	private HelpButton btnHelp = null;

	private FlowLayout layout = new FlowLayout();

	/**
	 * Bit mask of the buttons to build. BTN_ALL is 15, which is 1|2|4|8. Example:
	 * BTN_OK|BTN_CANCEL is 3 and builds only those two buttons.
	 */
	private int mode = 0;

	public final static int BTN_OK = 1;

	public final static int BTN_CANCEL = 2;

	public final static int BTN_APPLY = 4;

	public final static int BTN_HELP = 8;

	public final static int BTN_ALL = 15;

	/**
	 * Holds pairs of class and listener, which the fire methods walk two slots at a time.
	 */
	private EventListenerList buttonActionsListenersList = new EventListenerList();

	public UtilButtonPanel() {
		this.mode = BTN_ALL;
		init();
	}

	public UtilButtonPanel(int mode) {
		this.mode = mode;
		init();
	}

	/**
	 * The order of the mask checks fixes the button order from left to right: OK, Cancel, Apply,
	 * Help.
	 */
	private void init() {
		this.setLayout(layout);
		layout.setAlignment(FlowLayout.RIGHT);
		layout.setHgap(0);
		layout.setVgap(0);

		GridLayout gl = new GridLayout();
		gl.setRows(1);
		// Zero columns with one row lets the grid add a column for each button that is present.
		gl.setColumns(0);
		gl.setHgap(5);

		JPanel p = new JPanel();
		p.setLayout(gl);
		this.add(p, null);

		// The height is capped at 47 so that layouts honouring the maximum size don't stretch the
		// strip vertically; the width cap is effectively unbounded.
		this.setMaximumSize(new java.awt.Dimension(65535, 47));

		if ((this.mode & BTN_OK) != 0){
			this.btnOk = new JButton();
			// Each mnemonic resource must be non-empty, or charAt(0) throws
			// StringIndexOutOfBoundsException while the panel is built.
			this.btnOk.setMnemonic(com.oblato.serveradmin.Resource.getString("ok.button.mne").charAt(0));
			this.btnOk.setText(com.oblato.serveradmin.Resource.getString("ok.button"));
			p.add(this.btnOk, null);
			btnOk.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							fireStatusEventOKActon();
						}
					}
			);		
		}
		if ((this.mode & BTN_CANCEL) != 0){
			this.btnCancel = new JButton();
			this.btnCancel.setMnemonic(com.oblato.serveradmin.Resource.getString("cancel.button.mne").charAt(0));
			this.btnCancel.setText(com.oblato.serveradmin.Resource.getString("cancel.button"));
			p.add(this.btnCancel, null);
			btnCancel.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							fireStatusEventCancelAction();
						}
					}
			);
		}
		if ((this.mode & BTN_APPLY) != 0){
			this.btnApply = new JButton();
			this.btnApply.setMnemonic(com.oblato.serveradmin.Resource.getString("apply.button.mne").charAt(0));
			this.btnApply.setText(com.oblato.serveradmin.Resource.getString("apply.button"));

			p.add(this.btnApply, null);
			btnApply.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							fireStatusEventApplyAction();
						}
					}
			);		
		}
		if ((this.mode & BTN_HELP) != 0){
			this.btnHelp = new HelpButton();
			this.btnHelp.setMnemonic(com.oblato.serveradmin.Resource.getString("help.button.mne").charAt(0));
			this.btnHelp.setText(com.oblato.serveradmin.Resource.getString("help.button"));

			p.add(this.btnHelp, null);
			btnHelp.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							fireStatusEventHelpAction();
						}
					}
			);		

		}
	}

	/**
	 * These getters return null for any button whose bit was not set in mode.
	 */
	public JButton getOkButton() {
		return this.btnOk;
	}

	public JButton getCancelButton() {
		return this.btnCancel;
	}

	public JButton getApplyButton() {
		return this.btnApply;
	}

	public JButton getHelpButton() {
		return this.btnHelp;
	}

	/**
	 * Duplicates are allowed, so a listener added twice is notified twice per click.
	 */
	public void addButtonActionsListener(ButtonActionsListener sListener) {
		this.buttonActionsListenersList.add(ButtonActionsListener.class, sListener);
	}

	public void removeButtonActionsListener(ButtonActionsListener sListener) {
		this.buttonActionsListenersList.remove(ButtonActionsListener.class, sListener);
	}

	protected void fireStatusEventOKActon() {
		Object listeners[] = this.buttonActionsListenersList.getListenerList();

		// Walks from the last pair to the first, so listeners are notified in reverse order of
		// registration; i points at the class slot and i + 1 at the listener.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener)listeners[i + 1]).notifyOKAction();
			}
		}
	}

	protected void fireStatusEventApplyAction() {
		Object listeners[] = this.buttonActionsListenersList.getListenerList();

		// Same reverse walk as for OK, calling notifyApplyAction.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener)listeners[i + 1]).notifyApplyAction();
			}
		}
	}

	protected void fireStatusEventCancelAction() {
		Object listeners[] = this.buttonActionsListenersList.getListenerList();

		// Same reverse walk, calling notifyCancelAction.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener)listeners[i + 1]).notifyCancelAction();
			}
		}
	}

	protected void fireStatusEventHelpAction() {
		Object listeners[] = this.buttonActionsListenersList.getListenerList();

		// Same reverse walk, calling notifyHelpAction.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener)listeners[i + 1]).notifyHelpAction();
			}
		}
	}
}
