/*
 * Base dialog that places an AbstractPropPane above a UtilButtonPanel and connects the two. A
 * subclass constructor calls initialize after building both panes; until then both pane fields are
 * null. The dialog listens to the pane's content status to enable or disable OK and Apply. Each
 * button click goes to the matching pane method first and then, where one applies, to the
 * UtilDialog behavior.
 */
package com.oblato.serveradmin.util;

import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Common Properties Dialog.
 */
public class CommonPropDialog extends UtilDialog implements
		ContentStatusListener, ButtonActionsListener
{
	static Logger logger = Logger.getLogger(CommonPropDialog.class);
	private JPanel pnlRoot = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private Border border1;
	private AbstractPropPane panelMain;
	private UtilButtonPanel panelButton;
	private boolean widerBorder;

	/**
	 * Constructor 1
	 */
	public CommonPropDialog(Frame parent, String title, boolean isModal)
	{
		super(parent, title, isModal);
	}

	/**
	 * Constructor 2
	 */
	public CommonPropDialog(Dialog parent, String title, boolean isModal)
	{
		super(parent, title, isModal);
	}

	/**
	 * The fields are set first because both initGUI and inializeState read them.
	 */
	protected void initialize(AbstractPropPane mainPane,
			UtilButtonPanel buttonPane, boolean widerBorder)
	{
		this.panelMain = mainPane;
		this.panelButton = buttonPane;
		this.widerBorder = widerBorder;
		initGUI();
		inializeState();
	}

	/**
	 * Component initialization.
	 */
	protected void initGUI() {
		try {
			jbInit();
			pack();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Initialize State.
	 */
	protected void inializeState() {
		// Making OK the default button lets Enter trigger it; the null checks cover button panels
		// built without OK or Apply.
		if (this.panelButton.getOkButton() != null)
			getRootPane().setDefaultButton(this.panelButton.getOkButton());

		// Initialize the button status according to the content.
		boolean enabled = this.panelMain.getContentState();
		if (this.panelButton.getOkButton() != null)
			this.panelButton.getOkButton().setEnabled(enabled);
		if (this.panelButton.getApplyButton() != null)
			this.panelButton.getApplyButton().setEnabled(enabled);

		// Register the listeners for the content pane and the button pane.
		this.panelMain.addContentStatusListener(this);
		this.panelButton.addButtonActionsListener(this);
	}

	/**
	 * Initializing GUI components
	 * 
	 * @throws Exception
	 */

	private void jbInit() throws Exception
	{
		// widerBorder true gives no padding; false gives insets of 12 top, 12 left, 11 bottom and
		// 11 right.
		if (widerBorder)
			this.border1 = BorderFactory.createEmptyBorder(0, 0, 0, 0);
		else
			this.border1 = BorderFactory.createEmptyBorder(12, 12, 11, 11);

		this.getContentPane().setBackground(Color.white);
		this.pnlRoot.setLayout(borderLayout1);
		this.borderLayout1.setVgap(16);
		this.pnlRoot.setBorder(border1);

		this.getContentPane().add(pnlRoot,BorderLayout.CENTER);
		this.pnlRoot.add(this.panelButton, BorderLayout.SOUTH);
		this.pnlRoot.add(this.panelMain, BorderLayout.CENTER);
	}

	/**
	 * Notify OK button was clicked.
	 */
	public void notifyOKAction() {
		try {
			int rval = panelMain.ok();
			// A return of 0 closes the dialog through UtilDialog.ok and -1 through cancel. Any
			// other value keeps the dialog open, as when AdminPasswordPane returns 1 for a
			// rejected password.
			if (rval == 0) {
				super.ok();
			} else if (rval == -1)
				super.cancel();

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Notify Apply button was clicked.
	 */
	public void notifyApplyAction() {
		try {
			// The pane's return value is ignored, and UtilDialog.apply runs unless the pane
			// throws.
			this.panelMain.apply();
			super.apply();
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Notify Cancel button was clicked.
	 */
	public void notifyCancelAction() {
		try {
			// UtilDialog.cancel follows unless the pane throws; AdminPasswordPane's cancel exits
			// the process before that point.
			this.panelMain.cancel();
			super.cancel();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Notify Help button was clicked.
	 */
	public void notifyHelpAction() {
		try {
			this.panelMain.help();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Handle event notification for content changes.
	 */
	public void notifyContentStatus(boolean enabled) {
		if (this.panelButton.getOkButton() != null)
			this.panelButton.getOkButton().setEnabled(enabled);
		if (this.panelButton.getApplyButton() != null)
			this.panelButton.getApplyButton().setEnabled(enabled);
	}

	/**
	 * @return the user object of the main pane.
	 */
	public Object getUserObject() {
		return this.panelMain.getUserObject();
	}

}
