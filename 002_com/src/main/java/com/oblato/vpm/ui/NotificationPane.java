/*
 * Edits a log notification object through a pane of two check boxes and two integer spinners,
 * working on a clone so that the original changes only when ok succeeds. The constructor clones
 * the object, builds the layout and listeners, loads the clone's values into the controls, then
 * sets enabled states and reports the content status. ok validates both spinners, writes the
 * control values back into the clone and copies the clone's content into the original. It returns
 * 0 on success and 1 otherwise. In template mode the SNMP trap box is never shown, read or
 * written. Display strings are static and are localized once, when the class loads.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class NotificationPane extends AbstractPropPane 
{
	static Logger logger = Logger.getLogger(com.oblato.vpm.ui.NotificationPane.class);
	
    /**
     * Base name of the bundle that initLocalization reads; any key whose lookup returns null keeps
     * its default string.
     */
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;	

	/**
	 * The instance field initializers below read these strings for each new pane, after the static
	 * block has run, so the components get the localized text.
	 */
	private static String chkBoxNotification = "Send email notification";
	private static String chkBoxSNMP = "Send SNMP Trap";
	private static String launchIntervalLbl = "Launch Interval:";
	private static String repeatCountLbl = "Repeat Count:";
	private static String lauchIntervalUnitLbl = "minutes";
	private static String launchIntervalMsg = "Launch Interval \"{0}\"";
	private static String repeatCountMsg = "Repeat Count \"{0}\"";
	private static String configureSNMPMsg  = "This requires the SNMP to be configured and enabled.\nDo you want to configure SNMP?";
	
	private IPropertyManager propManager;
	private LogNotificationObj notfObj;
	private LogNotificationObj clonedObj;

	private JCheckBox ckbNotification = new JCheckBox(chkBoxNotification);
	private JCheckBox ckbSnmpTrap = new JCheckBox(chkBoxSNMP);

	private JLabel lblLauchInterval = new JLabel(launchIntervalLbl);
	private JLabel lblRepeatCount = new JLabel(repeatCountLbl);
	
	/**
	 * The launch interval is edited in minutes; populateValues and syncValues convert between it
	 * and the object's value by a factor of 60.
	 */
	private JSpinner spnLauchInterval = new IntSpinner(15, 1, 65535, 1);
	private JSpinner spnRepeatCount = new IntSpinner(10, 1, 256, 1);
	private JLabel lblLauchIntervalUnit = new JLabel(lauchIntervalUnitLbl);

	
	//----------------------------------------------------------------------------
    private static void resourceDefaults()
    {
		chkBoxNotification = "Send email notification";
		chkBoxSNMP = "Send SNMP Trap";
		launchIntervalLbl = "Launch Interval:";
		repeatCountLbl = "Repeat Count:";
		lauchIntervalUnitLbl = "minutes";
		launchIntervalMsg ="Launch Interval \"{0}\"";
		repeatCountMsg = "Repeat Count \"{0}\"";
		configureSNMPMsg = "This requires the SNMP to be configured and enabled.\nDo you want to configure SNMP?";
    } // resourceDefaults

    //----------------------------------------------------------------------------
    private static void initLocalization()
    {
		// Each key is looked up on its own and a null result leaves that string at its default; a
		// throwable stops the remaining lookups and is logged.
		try
		{
			String rsStr;

			rsStr = LocalizeUtils.getResStr(res,"ui.chkBoxNotification." +"1");
			if ((rsStr != null))
			{
				chkBoxNotification = rsStr;
			}			
			
			rsStr = LocalizeUtils.getResStr(res,"ui.chkBoxSNMP");
			if ((rsStr != null))
			{
				chkBoxSNMP = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,"ui.launchIntervalColonLbl");
			if ((rsStr != null))
			{
				launchIntervalLbl = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,"ui.repeatCountColonLbl");
			if ((rsStr != null))
			{
				repeatCountLbl = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,"ui.lauchIntervalUnitLbl");
			if ((rsStr != null))
			{
				lauchIntervalUnitLbl = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res, "msg.launchIntervalMsg");
			if (rsStr != null)
			{ 
				launchIntervalMsg = rsStr;
			}
			rsStr = LocalizeUtils.getResStr(res,"msg.repeatCountMsg");
			if ((rsStr != null))
			{
				repeatCountMsg = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,"msg.configureSNMP");
			if ((rsStr != null))
			{
				configureSNMPMsg = rsStr;
			}

		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    } // initLocalization

	//----------------------------------------------------------------------------
	static
	{
		// The order matters: defaults come first, so a failed bundle load still leaves every
		// string set, and lookups run only after the bundle is loaded.
		try
		{
			resourceDefaults();
	        res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}

	//----------------------------------------------------------------------------
	public NotificationPane(LogNotificationObj notfObj, IPropertyManager manager)
	{
		super();
		// If notfObj is null the steps below do not complete: the throwable is caught and logged,
		// and the pane is left partly built.
		boolean hasObj = notfObj != null;
		try
		{
			Assert.isTrue(hasObj);

			this.propManager = manager;
			
			this.notfObj = notfObj;
			// All edits go to the clone and the original is written only in ok, so a pane closed
			// without ok leaves notfObj untouched.
			this.clonedObj = (LogNotificationObj)this.notfObj.clone();

			// jbInit must run before populateValues, which sets values on the components it lays
			// out; initializeState runs last so that the enabled states follow the loaded values.
			initData();
			jbInit();			
			populateValues();
			initializeState();
		} 
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	} // Constructor
	
	//----------------------------------------------------------------------------
	private void initData()
	{
	} // initData
	
	//----------------------------------------------------------------------------
	private void jbInit() throws Exception
	{		
		this.setLayout(new BorderLayout());
		
		VerticalFlowLayout mainLay = new VerticalFlowLayout();
		mainLay.setHgap(0);
		mainLay.setVgap(3);
		
		JPanel mainPanel = new JPanel(mainLay);
		this.add(mainPanel, java.awt.BorderLayout.CENTER);		
		mainPanel.setBorder(new EmptyBorder(6, 6, 5, 5));
		
		// In template mode the SNMP box is not added and gets no listener; populateValues and
		// syncValues skip it as well, so the clone's SNMP flag stays as cloned.
		if (!this.propManager.isTemplateMode())
		{
			mainPanel.add(ckbSnmpTrap);
			mainPanel.add(Box.createVerticalStrut(3));
		}
		mainPanel.add(ckbNotification);
		
		// detail panel
		JPanel detailPanel = new JPanel();
		mainPanel.add(detailPanel);
		detailPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, 
			new Color(148, 145, 140)), BorderFactory.createEmptyBorder(6, 6, 11, 22)));
		
		VerticalFlowLayout v1 = new VerticalFlowLayout();
		v1.setHgap(0);
		v1.setVgap(3);
		
		detailPanel.setLayout(v1);
		detailPanel.add(Box.createVerticalStrut(3));
		
		// The grid gets exactly ten children in two rows of five, matching the 2 and 5 passed to
		// makeCompactGrid below; adding or removing a child here means changing those counts.
		JPanel p1 = new JPanel(new SpringLayout());
		detailPanel.add(p1);
		p1.add(Box.createHorizontalStrut(5));
		p1.add(lblLauchInterval);
		p1.add(spnLauchInterval);
		p1.add(lblLauchIntervalUnit);
		p1.add(Box.createHorizontalGlue());
		p1.add(Box.createHorizontalStrut(5));
		p1.add(lblRepeatCount);
		p1.add(spnRepeatCount);
		p1.add(Box.createHorizontalStrut(1));
		p1.add(Box.createHorizontalGlue());

		// Both spinners get a fixed width of 85, and their preferred height is kept.
		Dimension size =spnLauchInterval.getPreferredSize();
		spnLauchInterval.setPreferredSize(new Dimension(85, size.height));
		spnLauchInterval.setMaximumSize(new Dimension(85, size.height));
		
		size =spnRepeatCount.getPreferredSize();
		spnRepeatCount.setPreferredSize(new Dimension(85, size.height));
		spnRepeatCount.setMaximumSize(new Dimension(85, size.height));

		lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
		lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);
		SpringUtilities.makeCompactGrid(p1, 2, 5, 0, 0, 11, 3);

		ckbNotification.addItemListener(new NotificationPane_ckbNotification_itemAdapter(this));
		
		if (!this.propManager.isTemplateMode())
		{
			ckbSnmpTrap.addActionListener(new NotificationPane_ckbSendSnmpTrap_actionAdapter(this));
		}
	} // jbInit

	//----------------------------------------------------------------------------
    private void initializeState()
    {
		// Enabled states are set before the content status is reported.
		guiComponentsState();
        fireContentStatus(getContentState());
    } // initializeState

	//----------------------------------------------------------------------------
	private void populateValues()
	{
		// The item listener from jbInit is already attached, so setting the notification box here
		// can raise an item event if its state changes.
		if (!this.propManager.isTemplateMode())
		{
			this.ckbSnmpTrap.setSelected(this.clonedObj.isSnmpTrapEnabled());
		}
		
		this.ckbNotification.setSelected(this.clonedObj.isNotificationEnabled());

		// Integer division by 60 for display: a stored 900 shows as 15, and a stored 90 shows as
		// 1, losing the remainder.
		this.spnLauchInterval.setValue(new Integer(this.clonedObj.getLaunchInterval() / 60));
		this.spnRepeatCount.setValue(new Integer(this.clonedObj.getRepeatCount()));
	} // populateValues

	//----------------------------------------------------------------------------
	private void syncValues()
	{
		if (!this.propManager.isTemplateMode())
		{
			this.clonedObj.setSnmpTrapEnabled(this.ckbSnmpTrap.isSelected());
		}
		
		this.clonedObj.setNotificationEnabled(this.ckbNotification.isSelected());
		// The notification type is always written as Email, whatever the clone held before.
		this.clonedObj.setNotificationType("Email");

		// The spinner value is multiplied by 60, so 15 becomes 900; together with the division in
		// populateValues, a stored value that is not a multiple of 60 is rounded down after a
		// round trip through ok.
		this.clonedObj.setLaunchInterval(((Integer)this.spnLauchInterval.getValue()).intValue() * 60);
		this.clonedObj.setRepeatCount(((Integer)this.spnRepeatCount.getValue()).intValue());  
	} // syncValues

	//----------------------------------------------------------------------------
	private void guiComponentsState()
    {
		// The five detail components follow the notification box: all are enabled when it is
		// checked and all are disabled otherwise.
		if (this.ckbNotification.isSelected())
		{
			this.lblLauchInterval.setEnabled(true);
			this.spnLauchInterval.setEnabled(true);
			this.lblLauchIntervalUnit.setEnabled(true);
			this.lblRepeatCount.setEnabled(true);
			this.spnRepeatCount.setEnabled(true);
		}
		else
		{
			this.lblLauchInterval.setEnabled(false);
			this.spnLauchInterval.setEnabled(false);
			this.lblLauchIntervalUnit.setEnabled(false);
			this.lblRepeatCount.setEnabled(false);
			this.spnRepeatCount.setEnabled(false);
		}
	

    } // guiComponentsState

	//----------------------------------------------------------------------------
	public int ok()
	{
		try
		{
			// Validation comes first, so nothing is written to the clone or the original while a
			// spinner holds a bad value; after the error dialog the method returns 1.
			if (!validateValues())
			{
				return 1;
			} 
			//sync... 
			syncValues();
			
			//copy
			this.clonedObj.copyContentTo(this.notfObj);
			
			// A return of 0 means the original now holds the edited values; any throwable also
			// yields 1.
			return 0;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}
	} // ok

	//----------------------------------------------------------------------------
	private boolean validateValues()
	{
		String msg = null;
		
		// containValidValue returns null for an acceptable value, otherwise a message that is
		// placed at {0} of the localized template; a message X gives Launch Interval "X". Only the
		// first failing spinner is reported.
		msg = ((IntSpinner)this.spnLauchInterval).containValidValue();
		if (msg != null)
		{
			Object[] args = { msg };
			msg = MessageFormat.format(launchIntervalMsg, args);
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		msg = ((IntSpinner)this.spnRepeatCount).containValidValue();
		if (msg != null)
		{
			Object[] args = { msg };
			msg = MessageFormat.format(repeatCountMsg, args);
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		return true;
	} // validateValues

	
	//----------------------------------------------------------------------------
	void ckbNotification_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Runs for both selection and deselection: the detail controls are re-enabled or
			// disabled, and the content status is reported again.
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	} // ckbNotification_itemStateChanged

	//----------------------------------------------------------------------------
	void rdbCustomProgram_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Only selection events go on; a deselection is ignored.
			if (e.getStateChange() != ItemEvent.SELECTED)
			{
				return;
			}
			
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	} // rdbCustomProgram_itemStateChanged	
	
	//----------------------------------------------------------------------------
	void ckbNotification_actionPerformed(ActionEvent e)
	{
		try
		{
			// The test reads the SNMP box, not the notification box: it acts only when that box is
			// checked, the pane is editable and SNMP is not yet enabled.
			if (this.ckbSnmpTrap.isSelected() && !isViewOnly() && !ConfigUtils.isSnmpEnabled(this.propManager))
			{
				Container owner = this.getTopLevelAncestor();
				
				// An answer of 1 skips the dialog and goes straight to unchecking the box.
				int answer = UtilDialog.confirm_yes_no(owner, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				// any answer other than 1 opens the SNMP dialog
				if (answer != 1)
				{
					SNMPPropDialog dialog = null;
					// The owner is cast to Dialog, or else to Frame; an owner of any other type
					// makes the cast throw, and the catch below logs it.
					if (owner instanceof java.awt.Dialog)
					{
						dialog = new SNMPPropDialog((java.awt.Dialog)owner, this.propManager, true);
					}
					else
					{
						dialog = new SNMPPropDialog((java.awt.Frame)owner, this.propManager, true);
					}
					dialog.snapToCenter(owner);
					dialog.setVisible(true);
					
					// If the dialog left SNMP enabled, the box stays checked; otherwise the code
					// falls through and unchecks it.
					if (ConfigUtils.isSnmpEnabled(this.propManager))
					{
						return;
					}
				}
				this.ckbSnmpTrap.setSelected(false);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
			
	} // ckbNotification_actionPerformed

	//----------------------------------------------------------------------------
	void ckbSnmpTrap_actionPerformed(ActionEvent e)
	{
		try
		{
			// A checked SNMP box is kept only once SNMP is enabled in the property manager;
			// view-only panes and an already enabled SNMP skip the check.
			if (this.ckbSnmpTrap.isSelected() && !isViewOnly() && !ConfigUtils.isSnmpEnabled(this.propManager))
			{
				Container owner = this.getTopLevelAncestor();
				
				// Example: answering 1 unchecks the box at once, while any other answer shows the
				// SNMP dialog and unchecks the box only if SNMP is still not enabled afterwards.
				int answer = UtilDialog.confirm_yes_no(owner, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				// any answer other than 1 opens the SNMP dialog
				if (answer != 1)
				{
					SNMPPropDialog dialog = null;
					if (owner instanceof java.awt.Dialog)
					{
						dialog = new SNMPPropDialog((java.awt.Dialog)owner, this.propManager, true);
					}
					else
					{
						dialog = new SNMPPropDialog((java.awt.Frame)owner, this.propManager, true);
					}
					dialog.snapToCenter(owner);
					dialog.setVisible(true);
					
					if (ConfigUtils.isSnmpEnabled(this.propManager))
					{
						return;
					}
				}
				this.ckbSnmpTrap.setSelected(false);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
			
	} // ckbSnmpTrap_actionPerformed
	
	
} // NotificationPane
