package com.oblato.vpm.ui.config.gwc;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class AccessPointConfigPane extends AbstractPropPane {
    private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);

    private static String channelHtMode40MHzText;
    private static String channelHtMode20_40MHzText;
    private static String channelHtMode20MHzText;
    private static String channelHtMode80MHzText;
    private static String channelHtMode160MHzText;
    private static String channelAutoText;

    private static String modelAP100Text;
    private static String modelAP200Text;
    private static String modelAP102Text;
    private static String modelAP300Text;
    private static String modelAP120Text;
    private static String modelAP125Text;
    private static String modelAP225WText;
    private static String modelAP320Text;
    private static String modelAP322Text;
    private static String modelAP325Text;
    private static String modelAP327XText;
    private static String modelAP420Text;

    private static String availableChannelsTitle;
    private static String availableChannelsText;
    private static String availableChannesRadio1Text;
    private static String availableChannesRadio2Text;
    private static String notReadyWAPsWarnMsg;

    private final JLabel lblCountryName = new JLabel();
    private final JLabel lblCountryName5GHz = new JLabel();
    private final JComboBox cbxApModel = new JComboBox();
    private final JComboBox cbxChannelHtMode5G = new JComboBox();

    private static final String[] CHANNELS_2G;
    private static final String[] CHANNELS_5G;
    private static final String[] CHANNELS_5G_40MHZ;
    private static final String[] CHANNELS_5G_80MHZ;
    private static final String[] CHANNELS_5G_160MHZ;

    private AccessPointObj clonedApObj;

    private ArrayList<String> radio1SsidList = new ArrayList<>();
    private ArrayList<String> radio2SsidList = new ArrayList<>();
    private Vector<String> mojoApModelList = new Vector<String>();
    private boolean isBelowVersion119Flag = false;

    private final String[] ssidColNames = new String[]{ssidText};
    /**
     * These arrays read the static labels when each instance is built, so the labels must be set
     * before the first pane is created or the arrays hold nulls.
     */
    private final String[] channelHtModeForAuto = new String[]{
            channelHtMode40MHzText, channelHtMode20_40MHzText
            , channelHtMode20MHzText
    };

    private final String[] channelHtModeForNAC = new String[]{
            channelHtMode40MHzText, channelHtMode20_40MHzText
            , channelHtMode20MHzText, channelHtMode80MHzText
    };

    private final String[] channelHtModeForMojo24G = new String[]{
            channelHtMode20_40MHzText, channelHtMode20MHzText
    };

    private static final Pattern pattern;
    private static final HashMap<String, String> radioCountryNameMap;
    private int countryCode = 840; // default is US (840)

    private static final String[] allRates;

    private static final int[] rateMode11gn;
    private static final int[] rateMode11bg;
    private static final int[] rateMode11g;
    private static final int[] rateMode11n;
    private static final int[] rateMode11bgn;
    private static final int[] rateMode11bgn_below119;
    private static final int[] rateMode11a;
    private static final int[] rateMode11an;
    private static final int[] rateMode11nac;

    /**
     * Shows the available-channel dialog only when the reply lists at least one wap. Only the
     * entry whose name equals the edited AP's name and whose connected flag is exactly "1" counts,
     * and the first such entry with a radio_list wins. If none qualifies, the not-ready warning is
     * shown instead. Any exception, including a non-numeric country or radio number, is logged and
     * no dialog appears.
     */
    private void parseChannels(Object data) {
        try {
            if (!(data instanceof Document)) {
                logger.error("The Firebox does not return the WAPs.");
            } else {
                String text = notReadyWAPsWarnMsg;
                Document doc = (Document) data;
                Element objRoot = doc.getRootElement();
                Element gwc = objRoot.getChild( "gwc");

                if (gwc == null) {
                    logger.error("Fail to locate the gwc node.");
                } else {
                    Element wapsList = gwc.getChild( "waps_list");

                    if (wapsList == null) {
                        logger.error("Fail to locate the waps_list node.");
                    } else {
                        List wapList = wapsList.getChildren( "wap");

                        if (wapList != null && wapList.size() > 0) {
                            for (Object aWapList : wapList) {
                                Element wap = (Element) aWapList;
                                String name = null;
                                String connected = null;
                                Element uiName = wap.getChild("name");

                                if (uiName != null) {
                                    name = uiName.getTextTrim();
                                }

                                if (!clonedApObj.getApName().equals(name)) {
                                    continue;
                                }

                                Element uiConnected = wap.getChild( "connected");

                                if (uiConnected != null) {
                                    connected = uiConnected.getTextTrim();
                                }

                                if (!"1".equals(connected)) {
                                    continue;
                                }

                                Element radioList = wap.getChild( "radio_list");

                                if (radioList != null) {
                                    text = getAvailableChannelsDisplayMsg(radioList);
                                    break;
                                } else {
                                    logger.error("Fail to locate the radio_list node.");
                                }
                            }

                            UtilDialog.info(getTopLevelAncestor(), text, availableChannelsTitle);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * A null list gives an empty string, and a list with no radio children gives the not-ready
     * warning. The loop stops at the first radio that fails the country check or has no
     * avail_channels node. Radios handled before that keep their channel lists.
     */
    private String getAvailableChannelsDisplayMsg(Element radioList) {
        if (radioList == null) {
            return "";
        }

        String msg = notReadyWAPsWarnMsg;
        String radio1ChannelList = "";
        String radio2ChannelList = "";

        List radios = radioList.getChildren("radio");
        if (radios == null || radios.size() <= 0) {
            return msg;
        }

        for (Object obj : radios) {
            Element radio = (Element) obj;
            // Stops here for a pre-1.1.9 radio whose non-zero country differs from this pane's
            // country code.
            if (!updateCountryLabel(radio)) break;

            Element availChannels = radio.getChild("avail_channels");
            if (availChannels == null) {
                logger.error("Fail to locate the avail_channels node.");
                break;
            } else {
                String channelList = "";
                List channels = availChannels.getChildren("channel");

                if (channels != null && channels.size() > 0) {
                    for (Object o : channels) {
                        Element channel = (Element) o;
                        String channelStr = channel.getTextTrim();
                        // Only group 1 of a matching value is kept, and non-matching values are
                        // skipped. Two matching channels "36" and "40" give "36, 40".
                        Matcher m = pattern.matcher(channelStr);

                        if (m.matches()) {
                            if (!channelList.isEmpty()) {
                                channelList += ", ";
                            }

                            channelList += m.group(1);
                        } else {
                            logger.error("Invalid channel " + channelStr);
                        }
                    }
                }

                String radio1VsRadio2 = "";
                Element number = radio.getChild( "number");

                if (number != null) {
                    radio1VsRadio2 = number.getText();
                }

                // A later radio with the same number replaces the earlier list. Any other number,
                // or a missing number (""), discards the list.
                if (radio1VsRadio2.equals("1")) {
                    radio1ChannelList = channelList;
                } else if (radio1VsRadio2.equals("2")) {
                    radio2ChannelList = channelList;
                } else {
                    logger.error("Unknown radio number: " + radio1VsRadio2);
                }
            }
        }

        // If both lists are empty, the not-ready warning is returned unchanged.
        if (!radio1ChannelList.isEmpty() || !radio2ChannelList.isEmpty()) {
            msg = "<html>" + availableChannelsText;

            if (!radio1ChannelList.isEmpty()) {
                msg += "<br><br><b>" + availableChannesRadio1Text + "</b><br>" +
                        radio1ChannelList;
            }

            if (!radio2ChannelList.isEmpty()) {
                msg += "<br><br><b>" + availableChannesRadio2Text + "</b><br>" +
                        radio2ChannelList;
            }
        }

        return msg;
    }

    /**
     * A missing country node counts as 0. In the pre-1.1.9 branch the labels are never changed,
     * and false is returned only for a non-zero code that differs from this.countryCode (default
     * 840). Otherwise this always returns true. Radio 1 sets the plain label and radio 2 sets the
     * 5 GHz label; codes with no name and other radio numbers change nothing. radioCountryNameMap
     * is static, so every instance shares these entries.
     */
    private boolean updateCountryLabel(Element radio) {
        int countryCode = 0;
        Element uiCountry = radio.getChild( "country");

        if (uiCountry != null) {
            String text = uiCountry.getTextTrim();
            countryCode = Integer.parseInt(text);
        }

        if (isBelowVersion119Flag) {
            // We should only have one country code if Mojo is below 1.1.9
            // Otherwise there is a problem.
            if (countryCode != 0 && countryCode != this.countryCode) {
                return false;
            }
        } else {
            int radio1VsRadio2 = 0;
            Element number = radio.getChild( "number");

            if (number != null) {
                String text = number.getTextTrim();
                radio1VsRadio2 = Integer.parseInt(text);
            }

            String name = (String) GwcHelper.getCountryCodeNameMap().get(countryCode);

            if (name != null && !name.isEmpty()) {
                if (radio1VsRadio2 == 1) {
                    lblCountryName.setText(name);
                    radioCountryNameMap.put("r1", name);
                } else if (radio1VsRadio2 == 2) {
                    lblCountryName5GHz.setText(name);
                    radioCountryNameMap.put("r2", name);
                }
            }
        }

        return true;
    }

    /**
     * Maps the labels to 0 through 4 in the order 40, 20/40, 20, 80, 160 MHz. An unknown or null
     * item gives 0, the same value as 40 MHz.
     */
    private int getChannelHtModeValue(String item) {
        if (channelHtMode40MHzText.equals(item)) {
            return 0;
        } else if (channelHtMode20_40MHzText.equals(item)) {
            return 1;
        } else if (channelHtMode20MHzText.equals(item)) {
            return 2;
        } else if (channelHtMode80MHzText.equals(item)) {
            return 3;
        } else if (channelHtMode160MHzText.equals(item)) {
            return 4;
        }

        return 0;
    }

    /**
     * Auto maps to 0. Unparsable text is logged and also gives 0, so it reads back as Auto through
     * getChannelItem.
     */
    private int getChannelValue(String item) {
        if (channelAutoText.equals(item)) {
            return 0;
        }

        int channel = 0;

        try {
            channel = Integer.parseInt(item);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return channel;
    }

    private String getChannelItem(int channel) {
        if (channel == 0) {
            return channelAutoText;
        } else {
            return String.valueOf(channel);
        }
    }

    /**
     * Rebuilds the given vector in place with Auto first, so any model backed by it sees the
     * change. The list depends on the current 5 GHz width: 20/40 MHz, 20 MHz and no selection all
     * use CHANNELS_5G.
     */
    private void setChannel5Ghz(Vector<String> channels) {
        channels.clear();
        channels.add(channelAutoText);
        String item = (String) cbxChannelHtMode5G.getSelectedItem();

        if (channelHtMode160MHzText.equals(item)) {
            channels.addAll(Arrays.asList(CHANNELS_5G_160MHZ));
        } else if (channelHtMode80MHzText.equals(item)) {
            channels.addAll(Arrays.asList(CHANNELS_5G_80MHZ));
        } else if (channelHtMode40MHzText.equals(item)) {
            channels.addAll(Arrays.asList(CHANNELS_5G_40MHZ));
        } else {
            channels.addAll(Arrays.asList(CHANNELS_5G));
        }
    }

    private void setChannel24Ghz(Vector<String> channels) {
        channels.clear();
        channels.add(channelAutoText);
        channels.addAll(Arrays.asList(CHANNELS_2G));
    }

    /**
     * updateAll takes precedence over the Mojo 2.4 GHz list. The previous choice is selected again
     * after the model is replaced. A non-editable combo keeps the new model's first entry when
     * that choice is not in the new list.
     */
    private void setChannelHtMode(JComboBox cbxChannelModeHt, boolean updateAll, boolean
            is24Ghz) {
        String item = (String) cbxChannelModeHt.getSelectedItem();
        String[] channels = null;
        String apModel = (String) cbxApModel.getSelectedItem();

        if (updateAll) {
            channels = channelHtModeForNAC;
        } else if (isMojoModel(apModel) && is24Ghz) {
            channels = channelHtModeForMojo24G;
        } else {
            channels = channelHtModeForAuto;
        }

        cbxChannelModeHt.setModel(new DefaultComboBoxModel<>(channels));

        if (item != null) {
            cbxChannelModeHt.setSelectedItem(item);
        }
    }

    /**
     * Each mode table holds positions in allRates. An unknown or null mode gives an empty list.
     * The mode-to-table mapping must match getRate so that a combo position converts back to the
     * same entry.
     */
    private Vector getRateList(String mode) {
        int[] indexList = null;
        Vector rates = new Vector();

        if (ConfigConst.MODE802_11_BGN_MIXED.equals(mode)) {
            if (isBelowVersion119Flag) {
                indexList = rateMode11bgn_below119;
            } else {
                indexList = rateMode11bgn;
            }
        } else if (ConfigConst.MODE802_11_GN.equals(mode)) {
            indexList = rateMode11gn;
        } else if (ConfigConst.MODE802_11_BG_MIXED.equals(mode)) {
            indexList = rateMode11bg;
        } else if (ConfigConst.MODE802_11_G.equals(mode)) {
            indexList = rateMode11g;
        } else if (ConfigConst.MODE802_11_N_ONLY.equals(mode)) {
            indexList = rateMode11n;
        } else if (ConfigConst.MODE802_11_AN_MIXED.equals(mode)) {
            indexList = rateMode11an;
        } else if (ConfigConst.MODE802_11_A.equals(mode)) {
            indexList = rateMode11a;
        } else if (ConfigConst.MODE802_11_NAC_MIXED.equals(mode)) {
            indexList = rateMode11nac;
        }

        if (indexList != null && indexList.length > 0) {
            for (int i : indexList) {
                rates.add(allRates[i]);
            }
        }

        return rates;
    }

    /**
     * item is the position in the list from getRateList, and the result is the allRates index
     * stored at that position, not the rate text. item must not be negative. A position past the
     * end or an unknown mode gives 0.
     */
    private int getRate(int item, String mode) {
        int[] indexList = null;
        int rate = 0;

        if (ConfigConst.MODE802_11_BGN_MIXED.equals(mode)) {
            if (isBelowVersion119Flag) {
                indexList = rateMode11bgn_below119;
            } else {
                indexList = rateMode11bgn;
            }
        } else if (ConfigConst.MODE802_11_GN.equals(mode)) {
            indexList = rateMode11gn;
        } else if (ConfigConst.MODE802_11_BG_MIXED.equals(mode)) {
            indexList = rateMode11bg;
        } else if (ConfigConst.MODE802_11_G.equals(mode)) {
            indexList = rateMode11g;
        } else if (ConfigConst.MODE802_11_N_ONLY.equals(mode)) {
            indexList = rateMode11n;
        } else if (ConfigConst.MODE802_11_AN_MIXED.equals(mode)) {
            indexList = rateMode11an;
        } else if (ConfigConst.MODE802_11_A.equals(mode)) {
            indexList = rateMode11a;
        } else if (ConfigConst.MODE802_11_NAC_MIXED.equals(mode)) {
            indexList = rateMode11nac;
        }

        if (indexList != null && indexList.length > 0 && item < indexList.length) {
            rate = indexList[item];
        }

        return rate;
    }

    /**
     * null or 0 selects the first entry. Any other value is matched by its decimal text.
     */
    private void setTXPower(JComboBox cbxTxPower, Integer txPower) {
        if (txPower == null || txPower.intValue() == 0) {
            cbxTxPower.setSelectedIndex(0);
        } else {
            cbxTxPower.setSelectedItem(txPower.toString());
        }
    }

    /**
     * Reverses setTXPower: position 0 gives 0, and any other position is parsed from the shown
     * text s.
     */
    private int getTXPower(int item, String s) {
        if (item == 0) {
            return 0;
        }

        return Integer.parseInt(s);
    }

    /**
     * Only these four models return true. model must not be null.
     */
    private boolean isDualRadioModel(String model) {
        return model.equals(modelAP200Text) || model.equals(modelAP300Text) || model.equals(
                modelAP120Text) || model.equals(modelAP320Text);
    }

    private boolean hasWirelessNOrAC(String wirelessMode) {
        boolean hasWirelessNOrAC = false;

        if (ConfigConst.MODE802_11_BGN_MIXED.equals(wirelessMode)
                || ConfigConst.MODE802_11_GN.equals(wirelessMode)
                || ConfigConst.MODE802_11_N_ONLY.equals(wirelessMode)
                || ConfigConst.MODE802_11_AN_MIXED.equals(wirelessMode)
                || ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode)) {
            hasWirelessNOrAC = true;
        }

        return hasWirelessNOrAC;
    }

    private boolean isMojoModel(String apModel) {
        return mojoApModelList.contains(apModel);
    }

    /**
     * Codes 0 to 3 are fixed positions, while the others equal the model number, with 225 for
     * AP225W and 327 for AP327X. Unknown codes fall back to AP100.
     */
    public String getIndexItemFromApModel(int apModel) {
        switch (apModel) {
            case 0:
                return modelAP100Text;
            case 1:
                return modelAP200Text;
            case 2:
                return modelAP102Text;
            case 3:
                return modelAP300Text;
            case 120:
                return modelAP120Text;
            case 125:
                return modelAP125Text;
            case 225:
                return modelAP225WText;
            case 320:
                return modelAP320Text;
            case 322:
                return modelAP322Text;
            case 325:
                return modelAP325Text;
            case 327:
                return modelAP327XText;
            case 420:
                return modelAP420Text;
            default:
                return modelAP100Text;
        }
    }

    /**
     * Reverses getIndexItemFromApModel. Unknown or null text gives 0, which is AP100, so a round
     * trip always yields a known model.
     */
    public int getApModelFromIndexItem(String indexItem) {
        if (modelAP100Text.equals(indexItem)) {
            return 0;
        } else if (modelAP200Text.equals(indexItem)) {
            return 1;
        } else if (modelAP102Text.equals(indexItem)) {
            return 2;
        } else if (modelAP300Text.equals(indexItem)) {
            return 3;
        } else if (modelAP120Text.equals(indexItem)) {
            return 120;
        } else if (modelAP125Text.equals(indexItem)) {
            return 125;
        } else if (modelAP225WText.equals(indexItem)) {
            return 225;
        } else if (modelAP320Text.equals(indexItem)) {
            return 320;
        } else if (modelAP322Text.equals(indexItem)) {
            return 322;
        } else if (modelAP325Text.equals(indexItem)) {
            return 325;
        } else if (modelAP327XText.equals(indexItem)) {
            return 327;
        } else if (modelAP420Text.equals(indexItem)) {
            return 420;
        }

        return 0;
    }

    /**
     * Single SSID column over radio1SsidList. getValueAt returns the SSID for any valid column and
     * null outside the bounds.
     */
    private class SSID24GTableModel extends AbstractTableModel {
        @Override
        public String getColumnName(int column) {
            return ssidColNames[column].toString();
        }

        public int getColumnCount() {
            return ssidColNames.length;
        }

        public int getRowCount() {
            return radio1SsidList.size();
        }

        public Object getValueAt(int row, int column) {
            return row < radio1SsidList.size() && column < ssidColNames.length ?
                    radio1SsidList.get(row) : null;
        }
    }

    /**
     * Same as the 2.4 GHz model but backed by radio2SsidList.
     */
    private class SSID5GTableModel extends AbstractTableModel {
        @Override
        public String getColumnName(int column) {
            return ssidColNames[column].toString();
        }

        public int getColumnCount() {
            return ssidColNames.length;
        }

        public int getRowCount() {
            return radio2SsidList.size();
        }

        public Object getValueAt(int row, int column) {
            return row < radio2SsidList.size() && column < ssidColNames.length ? radio2SsidList
                    .get(row) : null;
        }
    }

    /**
     * Wraps another renderer and copies the rendered label text into its tooltip. Components that
     * are not labels are returned unchanged.
     */
    private class ListCellRenderWithTooltip implements ListCellRenderer {
        private ListCellRenderer defaultRender;

        public ListCellRenderWithTooltip(ListCellRenderer render) {
            defaultRender = render;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = defaultRender.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                label.setToolTipText(label.getText());
            }

            return c;
        }
    }
}
