package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class AccessPointConfigPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);

	private static String channelHtMode20_40MHzText;

	private static String channelHtMode20MHzText;

	private static String unlimitedText;

	private final JComboBox cbxClientLimit24G = new JComboBox();

	private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);

	private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);

	/**
	 * VLAN ID range 1 to 4094, starting at 4094.
	 */
	private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);

	private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);

	/**
	 * Threshold range -100 to -60 in steps of 1, starting at -85.
	 */
	private final IntSpinner spinFastHandoverThresh = new IntSpinner(-85, -100, -60, 1);

	private final JCheckBox chkBandsteering = new JCheckBox(enableBandsteeringText);

	private final JRadioButton rbtnDhcp = new JRadioButton(dhcpText);

	private final JRadioButton rbtnStatic = new JRadioButton(staticText);

	private final JComboBox cbxApModel = new JComboBox();

	private final IPTextField txtSyslogIP = new IPTextField();

	private final JComboBox cbxBandClass = new JComboBox();

	private final JComboBox cbxWirelessMode24G = new JComboBox();

	private final JComboBox cbxChannelHtMode24G = new JComboBox();

	private final JComboBox cbxChannel24G = new JComboBox();

	private final JComboBox cbxRate24G = new JComboBox();

	private final JComboBox cbxTxpower24G = new JComboBox();

	private final JComboBox cbxWirelessMode5G = new JComboBox();

	private final JComboBox cbxChannelHtMode5G = new JComboBox();

	private final JComboBox cbxChannel5G = new JComboBox();

	private final JComboBox cbxRate5G = new JComboBox();

	private final JComboBox cbxTxpower5G = new JComboBox();

	private final JComboBox cbxClientLimit5G = new JComboBox();

	private final JTable tblSsid24G = new JTable();

	private final JTable tblSsid5G = new JTable();

	private final JComboBox cbxSsid24G = new JComboBox();

	private final JComboBox cbxSsid5G = new JComboBox();

	private final JButton btnRemove24G = new JButton(btnRemoveText);

	private final JButton btnAdd24G = new JButton(btnAddText);

	private final JButton btnRemove5G = new JButton(btnRemoveText);

	private final JButton btnAdd5G = new JButton(btnAddText);

	private final JButton btnViewChannel24G = new JButton(viewChannelText);

	private final JButton btnViewChannel5G = new JButton(viewChannelText);

	private AccessPointObj clonedApObj;

	/**
	 * SSIDs that can still be added to each radio; they are copied into the SSID combos when
	 * initialize runs.
	 */
	private ArrayList<String> radio1AvailSsidList = new ArrayList<>();

	private ArrayList<String> radio2AvailSsidList = new ArrayList<>();

	private boolean isBelowVersion119Flag = false;

	private boolean doneInit = false;

	private final String[] mode24GhzBand = { ConfigConst.MODE802_11_BGN_MIXED, ConfigConst.MODE802_11_GN, ConfigConst.MODE802_11_BG_MIXED,
			ConfigConst.MODE802_11_G, ConfigConst.MODE802_11_N_ONLY };

	private final String[] mode5GhzBand = { ConfigConst.MODE802_11_AN_MIXED, ConfigConst.MODE802_11_A, ConfigConst.MODE802_11_N_ONLY };

	private final String[] mojoMode24GhzBand = { ConfigConst.MODE802_11_GN, ConfigConst.MODE802_11_BG_MIXED };

	private final Vector<String> channel24GhzList = new Vector<>();

	private final Vector<String> channel5GhzList = new Vector<>();

	private final String[] apModelPrior119 = new String[] { modelAP100Text, modelAP200Text };

	private final String[] bandClass = new String[] { band24GHzText, band5GHzText };

	private boolean ignoreCbxChannel5GEvents = false;

	/**
	 * One TX power list is used for both radios.
	 */
	private static final String[] allTXPowers;
	private void initialize() {
		chkEnableSyslog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtSyslogIP.setEnabled(chkEnableSyslog.isSelected());
			}
		});

		chkEnableMgmtVlan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());
			}
		});

		rbtnDhcp.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					rbtnDhcp_itemStateChanged(e);
				}
			}
		});
		rbtnStatic.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					rbtnStatic_itemStateChanged(e);
				}
			}
		});

		btnViewChannel24G.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUpdateChannel_actionPerformed(e);
			}
		});
		btnViewChannel5G.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUpdateChannel_actionPerformed(e);
			}
		});

		btnRemove24G.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove24G_actionPerformed(e);
			}
		});
		btnAdd24G.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd24G_actionPerformed(e);
			}
		});
		btnRemove5G.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove5G_actionPerformed(e);
			}
		});
		btnAdd5G.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd5G_actionPerformed(e);
			}
		});

		tblSsid24G.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent event) {
				// Skips events while the selection is still changing, so button states are updated
				// once per finished selection.
				if (event.getValueIsAdjusting()) {
					return;
				}
				guiComponentsState();
			}
		});
		tblSsid5G.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent event) {
				if (event.getValueIsAdjusting()) {
					return;
				}
				guiComponentsState();
			}
		});

		// isBelowVersion119Flag is read only here, so it must be set before initialize runs.
		if (isBelowVersion119Flag) {
			cbxApModel.setModel(new DefaultComboBoxModel(apModelPrior119));
		} else {
			cbxApModel.setModel(new DefaultComboBoxModel(apModel));
		}

		cbxBandClass.setModel(new DefaultComboBoxModel(bandClass));

		// Needs clonedApObj to be set already. Mojo models offer only two 2.4 GHz modes.
		if (ConfigUtils.isGwcMojoModel(clonedApObj.getApModel())) {
			cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mojoMode24GhzBand));
		} else {
			cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
		}
		cbxChannel24G.setModel(new DefaultComboBoxModel(channel24GhzList));
		cbxSsid24G.setModel(new DefaultComboBoxModel(radio1AvailSsidList.toArray()));
		// The rate list starts from the first selected mode; the wireless mode listeners below
		// keep it in step after that.
		cbxRate24G.setModel(new DefaultComboBoxModel(getRateList((String) cbxWirelessMode24G.getSelectedItem())));
		cbxTxpower24G.setModel(new DefaultComboBoxModel(allTXPowers));

		setWirelessMode5GOptions(clonedApObj.getApModel());
		cbxChannel5G.setModel(new DefaultComboBoxModel(channel5GhzList));
		cbxSsid5G.setModel(new DefaultComboBoxModel(radio2AvailSsidList.toArray()));
		cbxRate5G.setModel(new DefaultComboBoxModel(getRateList((String) cbxWirelessMode5G.getSelectedItem())));
		cbxTxpower5G.setModel(new DefaultComboBoxModel(allTXPowers));

		Vector vector = new Vector();
		vector.add(unlimitedText);

		// The client limit list has "unlimited" at index 0, then 127 down to 1, which makes 128
		// entries.
		for (int i = 127; i >= 1; --i) {
			vector.add("" + i);
		}

		cbxClientLimit24G.setModel(new DefaultComboBoxModel(vector));
		cbxClientLimit5G.setModel(new DefaultComboBoxModel(vector));

		cbxWirelessMode24G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String wirelessMode24GVal = (String) cbxWirelessMode24G.getSelectedItem();
					cbxRate24G.setModel(new DefaultComboBoxModel(getRateList(wirelessMode24GVal)));
				}
			}
		});

		cbxChannel5G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Set only while the HT mode listener below is rebuilding the channel list.
				if (ignoreCbxChannel5GEvents) {
					return;
				}

				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						// Which HT mode options are offered depends on whether the 5 GHz mode is
						// NAC mixed.
						setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);
						guiComponentsState();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		cbxChannelHtMode5G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Rebuilding the 5 GHz channel list clears the model and reselects an entry, and
				// both fire item events on cbxChannel5G. This flag makes that listener return
				// early during the rebuild, so it does not rerun setChannelHtMode and
				// guiComponentsState on half-built lists.
				ignoreCbxChannel5GEvents = true;
				String selectedItem = (String) cbxChannel5G.getSelectedItem();
				((DefaultComboBoxModel) cbxChannel5G.getModel()).removeAllElements();
				setChannel5Ghz(channel5GhzList);
				// Keeps the channel chosen before the rebuild if the new list still has it;
				// otherwise the first entry is selected.
				if (selectedItem != null && ((DefaultComboBoxModel) cbxChannel5G.getModel()).getIndexOf(selectedItem) != -1) {
					cbxChannel5G.setSelectedItem(selectedItem);
				} else {
					cbxChannel5G.setSelectedIndex(0);
				}
				ignoreCbxChannel5GEvents = false;
			}
		});

		cbxWirelessMode5G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String selectedApModel = (String) cbxApModel.getSelectedItem();
					boolean mojoModel = isMojoModel(selectedApModel);
					// For mojo models only the HT mode options are refreshed; the 5 GHz rate list
					// is not rebuilt.
					if (mojoModel) {
						String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);
					} else {
						String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						cbxRate5G.setModel(new DefaultComboBoxModel(getRateList(wirelessMode5GVal)));

						String channel5GVal = (String) cbxChannel5G.getSelectedItem();
						getChannelValue(channel5GVal);

						wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);
					}

					guiComponentsState();
				}
			}
		});

		cbxApModel.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent event) {
				try {
					if (event.getStateChange() != ItemEvent.SELECTED) {
						return;
					}

					// Selection events before doneInit is set are ignored, so loading a stored
					// model cannot replace its saved radio settings with defaults.
					if (doneInit == false) {
						return;
					}

					String cbxApModelSelectedItem = (String) cbxApModel.getSelectedItem();
					int selectedApModel = getApModelFromIndexItem(cbxApModelSelectedItem);

					// The 5 GHz mode list is rebuilt only for models 1, 3 and mojo models; for any
					// other model it keeps its current entries.
					if (selectedApModel == 1 || selectedApModel == 3 || ConfigUtils.isGwcMojoModel(selectedApModel)) {
						setWirelessMode5GOptions(selectedApModel);
					}

					if (ConfigUtils.isGwcMojoModel(selectedApModel)) {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mojoMode24GhzBand));
					} else {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
					}
					// HT mode options are refreshed after the 2.4 GHz mode list is replaced, so
					// they match the new model.
					setChannelHtMode(cbxChannelHtMode24G, false, true);

					String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
					setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);

					// Choosing the stored model again restores its saved radios and toggles; any
					// other model gets radios derived from the stored ones by the default helpers.
					// Fast handover is reset only in this branch. A null Boolean counts as
					// unchecked.
					if (selectedApModel == clonedApObj.getApModel()) {
						populateRadioSettings(clonedApObj.getApModel(), clonedApObj.getRadio1(), clonedApObj.getRadio2());

						if (clonedApObj.getBandSteering() == null) {
							chkBandsteering.setSelected(false);
						} else {
							chkBandsteering.setSelected(clonedApObj.getBandSteering());
						}

						if (clonedApObj.getFastHandover() == null) {
							chkEnableFastHandover.setSelected(false);
						} else {
							chkEnableFastHandover.setSelected(clonedApObj.getFastHandover());
						}

					} else {
						RadioObj radio1 = defaultRadio1Settings(clonedApObj.getRadio1());
						RadioObj radio2 = defaultRadio2Settings(selectedApModel, clonedApObj.getRadio2());

						populateRadioSettings(selectedApModel, radio1, radio2);

						if (clonedApObj.getBandSteering() == null) {
							chkBandsteering.setSelected(false);
						} else {
							chkBandsteering.setSelected(clonedApObj.getBandSteering());
						}
					}

					guiComponentsState();
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		cbxBandClass.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Radio 1 can run in either band; index 0 is 2.4 GHz and index 1 is 5 GHz,
					// matching the order in bandClass.
					if (cbxBandClass.getSelectedIndex() == 0) {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
					} else if (cbxBandClass.getSelectedIndex() == 1) {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode5GhzBand));
					}
					String cbxWirelessModeVal = (String) cbxWirelessMode24G.getSelectedItem();
					cbxRate24G.setModel(new DefaultComboBoxModel(getRateList(cbxWirelessModeVal)));

					if (cbxBandClass.getSelectedIndex() == 0) {
						// 2.4G Channel Mode
						setChannel24Ghz(channel24GhzList);
					} else if (cbxBandClass.getSelectedIndex() == 1) {
						// 5G Channel Mode
						setChannel5Ghz(channel24GhzList);
					}

					// A saved channel is added when the chosen band matches the stored band of
					// radio 1, so a value outside the generated list still shows. Values of 0 or
					// less are never added.
					if (clonedApObj.getRadio1() != null) {
						// Compares the combo index with the stored band class, so it relies on
						// bandClass keeping the 2.4 GHz entry first and the 5 GHz entry second.
						if (cbxBandClass.getSelectedIndex() == clonedApObj.getRadio1().getBandClass()) {
							int chanel = clonedApObj.getRadio1().getChanel();
							String chanelStr = String.valueOf(chanel);
							if (chanel > 0 && !channel24GhzList.contains(chanelStr)) {
								channel24GhzList.add(chanelStr);
							}
						}
					}

					cbxChannel24G.setModel(new DefaultComboBoxModel(channel24GhzList));
					setChannelHtMode(cbxChannelHtMode24G, false, true);
					// Default channel width is 20 MHz for 2.4 GHz and 20/40 MHz for 5 GHz.
					if (cbxBandClass.getSelectedIndex() == 0) {
						cbxChannelHtMode24G.setSelectedItem(channelHtMode20MHzText);// 20
																					// MHz
					} else if (cbxBandClass.getSelectedIndex() == 1) {
						cbxChannelHtMode24G.setSelectedItem(channelHtMode20_40MHzText);// 20/40
																						// MHz
					}

					guiComponentsState();
				}
			}
		});

		chkEnableFastHandover.addActionListener(event -> spinFastHandoverThresh.setEnabled(chkEnableFastHandover.isSelected()));
	}

}
