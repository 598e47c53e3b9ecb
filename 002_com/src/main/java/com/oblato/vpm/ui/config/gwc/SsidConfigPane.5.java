package com.oblato.vpm.ui.config.gwc;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Property pane for one SSID's settings. Its checkboxes enable their dependent controls, and edits
 * are reported through fireContentStatus.
 */
public class SsidConfigPane extends AbstractPropPane
{
	private static Logger logger = Logger.getLogger(SsidConfigPane.class);

	//
	// components
	//
	private JCheckBox chkLimitNumberOfAccociations = new JCheckBox(limitNumberOfAccociationsText);
	private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);
	private JComboBox cbxMacListType = new JComboBox();

	private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);
	private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);
	private JCheckBox chkEnableRateShapingPerStation = new JCheckBox(enableRateShapingPerStationText);

	private JTable tblAssociatedAps;
	private JTable tblAvailAps;

	private JButton btnToLeft = new JButton();
	private JButton btnToRight = new JButton();

	private JCheckBox chkEnableBandSteering = new JCheckBox(enableBandSteeringText);

	private JCheckBox chkEnableMinAssocRssi = new JCheckBox(enableMinAssocRssiText);

	private JComboBox cbxSecurityMode = new JComboBox();
	private JComboBox cbxAuthType = new JComboBox();
	private JComboBox cbxInputType = new JComboBox();
	private JComboBox cbxKeyLength = new JComboBox();

	private JComboBox cbxEncryptionWpaPsk = new JComboBox();
	private JComboBox cbxEncryptionWpa = new JComboBox();

	private JTextField txtPasphrase = new JTextField(28);

	private JPasswordField txtRadiusSecret = new JPasswordField(28);
	private JCheckBox chkRadiusAcct = new JCheckBox();

	private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);

	private JCheckBox chkEnableTimeBased = new JCheckBox(enableTimeBased);
	private JCheckBox chkEnableFastRoaming = new JCheckBox(enableFastRoamingText);
	private JCheckBox ckbEnableRogueDetection = new JCheckBox(enableRogueAccessPointDetectionText);
	private JTable tblRogueExceptions = new JTable();
	private JButton btnAddRogue = new JButton(resBtnAdd);
	private JButton btnRemoveRogue = new JButton(resBtnRemove);
	private RogueExceptionsTableModel rogueExceptionsTblModel;

	//
	// other variables
	//
	private boolean doneInit = false;
	/**
	 * These flags are only ever set to true here, once a secret field is edited after
	 * initialization.
	 */
	private boolean passphraseChanged = false;
	private boolean radiusSecretChanged = false;
	private boolean radiusAcctSecretChanged = false;

	/**
	 * The array order fixes each entry's index in the combo box.
	 */
	private final String[] macListType = {deniedMacAddressesText, allowedMacAddressesText};

	private final String[] authTypeList = {authTypeOpenSystem, authTypeSharedKey};
	private final String[] inputTypeList = {inputTypeAscii, inputTypeHex};
	private final String[] keyLengthList = {keyLengthHexDigits10, keyLengthHexDigits26, keyLengthHexDigits32};
	private final String[] encryptionList = {encryptionBoth, encyptionAES};

	private static String secuModeWpa2Psk;
	private static String secuModeWpsPskMixed;
	private static String secuModeWpa2;
	private static String secuModeWpaMixed;
	private static String removeRogueExceptionsConfirmMsg;

	/**
	 * Wires the listeners and fills the combo models. Both AP tables must already exist, because
	 * their selection models are used here.
	 */
	private void initialize()
	{
		//
		// Security Mode combo box
		//
		cbxSecurityMode.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				try
				{
					// Item listeners fire once for the deselected item and once for the selected
					// one; acting only on SELECTED refreshes the pane once per change.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						// Any mode other than the four WPA/WPA2 variants clears fast roaming, so
						// it stays checked only under those modes. These static labels must be set
						// before the first selection event, or equals throws and the catch below
						// only logs it.
						if (!SsidConfigPane.secuModeWpa2.equals(e.getItem())
								&& !SsidConfigPane.secuModeWpaMixed.equals(e.getItem())
								&& !SsidConfigPane.secuModeWpa2Psk.equals(e.getItem())
								&& !SsidConfigPane.secuModeWpsPskMixed.equals(e.getItem()))
						{
							chkEnableFastRoaming.setSelected(false);
						}
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (java.lang.Throwable ex)
				{
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		chkEnableMacAcl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setUseMacAclComponentsEnabled(chkEnableMacAcl.isSelected());
			}
		});

		chkEnableVlanTagging.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVlanComponentsEnabled(chkEnableVlanTagging.isSelected());
			}
		});

		chkLimitNumberOfAccociations.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setClientLimitComponentsEnabled(chkLimitNumberOfAccociations.isSelected());
			}
		});

		chkEnableBandSteering.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setBandSteeringComponentsEnabled(chkEnableBandSteering.isSelected());
			}
		});

		chkEnableRateShaping.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setRateComponentsEnabled(chkEnableRateShaping.isSelected());
			}
		});

		chkEnableRateShapingPerStation.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setRateShapingPerStationEnabled(chkEnableRateShapingPerStation.isSelected());
			}
		});

		chkEnableMinAssocRssi.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				guiComponentsState();
			}
		});

		//
		// "Use Radius Accounting"
		//
		chkRadiusAcct.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setComponentsEnabled(chkRadiusAcct.isSelected());
			}
		});

		//
		// button "To Left"
		//
		btnToLeft.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnToLeft_actionPerformed(e);
			}
		});

		//
		// button "To Right"
		//
		btnToRight.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnToRight_actionPerformed(e);
			}
		});

		//
		// time based ssid
		//
		chkEnableTimeBased.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setTimeBasedComponentEnabled(chkEnableTimeBased.isSelected());
			}
		});

		tblAssociatedAps.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						// Skipping adjusting events updates the buttons once, after a drag
						// selection settles.
						if (e.getValueIsAdjusting())
							return;
						setButtonsEnabledStatus();
					}
				});

		tblAvailAps.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
					return;
				setButtonsEnabledStatus();
			}
		});

		tblAssociatedAps.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double click moves the clicked table's selection to the other table, the same
				// as the matching arrow button. The event argument is null because the handler is
				// called directly.
				if (2 == e.getClickCount())
				{
					btnToRight_actionPerformed(null);
				}
			}
		});

		tblAvailAps.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (2 == e.getClickCount())
				{
					btnToLeft_actionPerformed(null);
				}
			}
		});

		//
		// checking PRE-shared key change
		//
		DocumentListener docListener = new DocumentListener()
		{
			// Plain text fields report typed text only through insert and remove events, so this
			// one needs no handling.
			public void changedUpdate(DocumentEvent e)
			{
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				// Events raised while stored values are loaded before doneInit is set must not
				// count as user edits. Only user typing marks the secret as changed.
				if (doneInit == false)
					return;
				passphraseChanged = true;
				fireContentStatus(getContentState());
			}
			
			public void removeUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				passphraseChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtPasphrase.getDocument().addDocumentListener(docListener);

		//
		// checking RADIUS secret change
		//
		DocumentListener docListener2 = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusSecretChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtRadiusSecret.getDocument().addDocumentListener(docListener2);

		//
		// checking RADIUS Accounting secret change
		//
		DocumentListener docListener3 = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusAcctSecretChanged = true;
				fireContentStatus(getContentState());
			}
			
			public void removeUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusAcctSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtRadiusAcctSecret.getDocument().addDocumentListener(docListener3);

		cbxMacListType.setModel(new DefaultComboBoxModel(macListType));

		cbxSecurityMode.setModel(new DefaultComboBoxModel(securityModeList));
		cbxAuthType.setModel(new DefaultComboBoxModel(authTypeList));
		cbxInputType.setModel(new DefaultComboBoxModel(inputTypeList));
		cbxKeyLength.setModel(new DefaultComboBoxModel(keyLengthList));
		// Both encryption combos list the same choices but get separate models, so their
		// selections stay independent.
		cbxEncryptionWpaPsk.setModel(new DefaultComboBoxModel(encryptionList));
		cbxEncryptionWpa.setModel(new DefaultComboBoxModel(encryptionList));

		// This listener fires on check and on uncheck, so the dependent controls refresh either
		// way.
		ckbEnableRogueDetection.addItemListener((ItemEvent evt) -> {
			guiComponentsState();
		});

		tblRogueExceptions.getSelectionModel().addListSelectionListener((ListSelectionEvent evt) -> {
			ListSelectionModel model = (ListSelectionModel) evt.getSource();
			boolean enbl = ckbEnableRogueDetection.isSelected();
			// Removing needs both rogue detection on and at least one selected exception.
			btnRemoveRogue.setEnabled(enbl && !model.isSelectionEmpty());
		});

		btnAddRogue.addActionListener((ActionEvent evt) -> {
			AddRogueAccessPointExceptionDialog dlg = null;
			Container parent = this.getTopLevelAncestor();

			// The dialog is owned by whichever window holds this pane; any ancestor that is not a
			// Dialog is cast to Frame.
			if (parent instanceof Dialog)
				dlg = new AddRogueAccessPointExceptionDialog((Dialog) parent,
						rogueExceptionsTblModel.getExcList(), true);
			else
				dlg = new AddRogueAccessPointExceptionDialog((Frame) parent,
						rogueExceptionsTblModel.getExcList(), true);

			dlg.snapToCenter(SsidConfigPane.this);
			dlg.setVisible(true);

			if (dlg.getReturnCode() == JOptionPane.OK_OPTION)
			{
				// A null result adds nothing, even after OK.
				String exceptn = (String) dlg.getUserObject();
				if (exceptn != null)
					rogueExceptionsTblModel.addExc(exceptn);
			}
		});

		btnRemoveRogue.addActionListener((ActionEvent evt) -> {
			if (tblRogueExceptions.getSelectedRowCount() == 0)
				return;
			int ind = UtilDialog.confirm_yes_no(SsidConfigPane.this, removeRogueExceptionsConfirmMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			// A result of 0 is taken as the "yes" answer.
			if (ind == 0)
			{
				// Row values are collected first and removed by value, because removing by index
				// would shift the rows still to be removed.
				int[] rows = tblRogueExceptions.getSelectedRows();
				ArrayList<String> delList = new ArrayList<>();
				for (int i = 0; i < rows.length; i++)
				{
					delList.add((String) rogueExceptionsTblModel.getValueAt(rows[i], 0));
				}
				rogueExceptionsTblModel.removeExcList(delList);
			}
		});
	}

	/**
	 * When both tables have a selection, the second check runs last and wins, leaving only "To
	 * Left" enabled. When neither has one, both buttons keep their previous state.
	 */
	private void setButtonsEnabledStatus()
	{
		if (tblAssociatedAps.getSelectedRowCount() > 0)
		{
			btnToRight.setEnabled(true);
			btnToLeft.setEnabled(false);
		}
		if (tblAvailAps.getSelectedRowCount() > 0)
		{
			btnToRight.setEnabled(false);
			btnToLeft.setEnabled(true);
		}
	}
}
