/*
 * Swing panel that lets a user choose one kind of address and enter it, then turns the entry into
 * WFSAddr objects: an IPv4 host, network or range, an IPv6 host, network or range, a host name
 * resolved through DNS, or an FQDN. The constructor calls jbInit, initialize, populateValues and
 * initializeState in that order. jbInit builds one card per kind, initialize fills the type combo
 * box from the choiceMode bit mask and wires the document listeners, and initializeState shows the
 * first card. After that, every keystroke runs getContentState, which colours labels red and
 * reports the result through fireContentStatus. ok runs validateValues, which shows error dialogs,
 * and then syncValues, which fills retAddresses for getUserObject; the display strings and
 * curChoice are static and shared by all instances.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.ui.util.text.IPv6NetworkField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Each address kind has its own card in pnlCardCont, and the selected string in cbxType decides
 * which card is shown, which checks apply and which WFSAddr subclass is built. The choice strings
 * are compared by equals against the possibly localized static texts, so cbxType must only hold
 * those texts.
 */
public class AddAddrStrPane extends AbstractPropPane {
    /**
     * Uses no description rows and no initial choice, so the pane opens on curChoice if it is
     * listed, or on the first listed type otherwise.
     */
    public AddAddrStrPane(int choiceMode) { this(choiceMode, false); }

    public AddAddrStrPane(int choiceMode, boolean bWithReason) { this(choiceMode, bWithReason, null); }

    /**
     * addrType is set only after the delegated constructor has finished building the panel. This
     * works because addrType is read only in validateValues, where the value 1 switches host IPv4
     * checks to isValidBlockedSiteIP and adds the loopback rejection for IPv4 networks.
     */
    public AddAddrStrPane(int choiceMode, int addType, boolean bWithReason) {
        this(choiceMode, bWithReason, null);
        this.addrType = addType;
    }

    /**
     * inititalChoice is expected to be one of the CHOICE_* constant strings, not a localized
     * display text; initializeState maps it to the display text. bWithReason adds a description
     * row to every card except the host name card.
     */
    public AddAddrStrPane(int choiceMode, boolean bWithReason, String inititalChoice) {
        try {
            this.choiceMode = choiceMode;
            this.reason = bWithReason;
            this.inititalChoice = inititalChoice;
            // The order matters: jbInit lays out the components, initialize then gives cbxType its
            // model and listeners, and initializeState can only select an item once that model
            // exists.
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch  (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Runs none of the layout or initialization steps, so the panel has no cards or combo model
     * until those methods are called.
     */
    protected AddAddrStrPane() {
    }

    /**
     * this function can provide a host range mask for checking if the host IP range are in same subnet.
     * @param addr
     */
    public void setHostRangeMask(String addr) {
        // When non-null, validateValues also requires an IPv4 range's start and end to pass
        // IpHelper.isRangeInSubnet with this value. Set it before ok is called.
        hostRangeMask = addr;
    }

    /**
     * Starts at 1, so an empty labels array or labels with zero width still give a width of 1.
     * Example: preferred widths 80, 95 and 60 give 95.
     */
    protected int labelsPreferredWidth() {
        int maxWidth = 1;
        for(JLabel label : labels) {
            Dimension labelPS = label.getPreferredSize();
            if ( labelPS.width > maxWidth) {
                maxWidth = labelPS.width;
            }
        }
        return(maxWidth);
    }

    /**
     * Every label gets the widest preferred width as both preferred and maximum width, and is
     * right-aligned. Label columns therefore line up across all cards, so the field column starts
     * at the same x on every card.
     */
    protected void labelsLayout() {
        int labelPrefWidth = labelsPreferredWidth();
        for(JLabel label : labels) {
            Dimension labelPS = label.getPreferredSize();
            label.setPreferredSize(
                    new Dimension(labelPrefWidth, labelPS.height));
            label.setMaximumSize(
                    new Dimension(labelPrefWidth, labelPS.height));
            label.setHorizontalAlignment(SwingConstants.TRAILING);
        }
    }

    /**
     * Builds the type row in the NORTH area and the card container in the CENTER area. Each card
     * puts a two-column SpringLayout grid in its own NORTH area, so the grid keeps its preferred
     * height instead of stretching.
     */
    protected void jbInit()
            throws Exception {
        // Must run before any label is added so the shared width is already set. It reads the
        // preferred sizes of the label texts, which the static initializer set.
        labelsLayout();
        this.setLayout(new BorderLayout(0, 1));
        this.setBorder(new EmptyBorder(6, 6, 5, 5)); //top,left,bottom,right

        //Fill the type region, init with empty cardlayout panel
        JPanel pnlTypeCtrl = new JPanel(new SpringLayout());
        // The type row is one label and one combo box laid out as a single row of two cells.
        this.add(pnlTypeCtrl, BorderLayout.NORTH);

        pnlTypeCtrl.add(lblType);
        pnlTypeCtrl.add(cbxType);

        // The preferred height is kept and only the width is fixed at 215, so the combo box does
        // not resize as the lists of localized choice texts change.
        Dimension d = cbxType.getPreferredSize();
        //Fix the width of the type combo box
        cbxType.setPreferredSize(new Dimension(215, d.height));
        SpringUtilities.makeCompactGrid(pnlTypeCtrl, 1, 2,
                0, 0,
                11, 3);

        //Fill up the types layout. Building inner card panel.
        pnlCardCont.setLayout(new CardLayout());
        this.add(pnlCardCont, BorderLayout.CENTER);

        // These card names are the keys that guiComponentsState passes to CardLayout.show;
        // renaming one here without changing it there leaves that card unreachable.
        pnlCardCont.add(pnlEmpty, "pnlEmpty");
        pnlCardCont.add(pnlHostIP, "pnlHostIP");
        pnlCardCont.add(pnlNetworkIP, "pnlNetworkIP");
        pnlCardCont.add(pnlHostRange, "pnlHostRange");
        pnlCardCont.add(pnlHostName, "pnlHostName");
        pnlCardCont.add(pnlHostIP6, "pnlHostIP6");
        pnlCardCont.add(pnlNetworkIP6, "pnlNetworkIP6");
        pnlCardCont.add(pnlHostRange6, "pnlHostRange6");
        pnlCardCont.add(pnlFqdn, "pnlFqdn");

        //////Host IP//HostIP, IPTextField
        pnlHostIP.setLayout(new BorderLayout());
        JPanel pnl = new JPanel(new SpringLayout());
        pnlHostIP.add(pnl, BorderLayout.NORTH);
        // rowCount must equal the number of added components divided by two, since each grid row
        // holds a label cell and a field cell. With a description row, a rigid area and a strut
        // fill one spacer row, and the description label and field fill a second, hence +2.
        // Example: 2 + 2 + 2 components give 3 rows.
        int rowCount = 1;
        pnl.add(lblHostIP);
        pnl.add(txtHostIP);
        if(reason) {
            rowCount += 2;
            pnl.add(Box.createRigidArea(new Dimension(3, 3)));
            pnl.add(Box.createHorizontalStrut(1));//Empty label
            pnl.add(lblHostIPReason);
            pnl.add(txtHostIPReason);
        }
        SpringUtilities.makeCompactGrid(pnl, rowCount, 2,
                0, 0,
                11, 3);

        //////Network IP, IPwithSlashTextField
        pnlNetworkIP.setLayout(new BorderLayout());
        JPanel pnlNet = new JPanel(new SpringLayout());
        pnlNetworkIP.add(pnlNet, BorderLayout.NORTH);
        rowCount = 1;
        pnlNet.add(lblNetworkIP);
        pnlNet.add(txtNetworkIP);
        if(reason) {
            rowCount += 2;
            pnlNet.add(Box.createRigidArea(new Dimension(3, 3)));
            pnlNet.add(Box.createHorizontalStrut(1));
            pnlNet.add(lblNetworkIPReason);
            pnlNet.add(txtNetworkIPReason);
        }
        SpringUtilities.makeCompactGrid(pnlNet, rowCount, 2,
                0, 0,
                11, 3);

        //////Host Range IP, IPTextField
        pnlHostRange.setLayout(new BorderLayout());
        JPanel pnlRange = new JPanel(new SpringLayout());
        pnlHostRange.add(pnlRange, BorderLayout.NORTH);
        // The range cards start at two rows, one for the start address and one for the end
        // address, so with a description row they grow to four.
        rowCount = 2;
        pnlRange.add(lblStartIP);
        pnlRange.add(txtStartIP);
        pnlRange.add(lblToIP);
        pnlRange.add(txtToIP);
        if(reason) {
            rowCount += 2;
            pnlRange.add(Box.createRigidArea(new Dimension(3, 3)));
            pnlRange.add(Box.createHorizontalStrut(1));
            pnlRange.add(lblHostRangeReason);
            pnlRange.add(txtHostRangeReason);
        }
        SpringUtilities.makeCompactGrid(pnlRange, rowCount, 2,
                0, 0,
                11, 3);

        //////Host Name, Text Field
        pnlHostName.setLayout(new BorderLayout());
        // The host name card never gets a description row, even when reason is true; getReason and
        // validateValues have no description field for this kind.
        JPanel pnlHost = new JPanel(new SpringLayout());
        pnlHostName.add(pnlHost, BorderLayout.NORTH);
        rowCount = 1;
        pnlHost.add(lblHostName);
        pnlHost.add(txtHostName);
        SpringUtilities.makeCompactGrid(pnlHost, rowCount, 2,
                0, 0,
                11, 3);

        //////Host IPv6, IPv6HostField
        pnlHostIP6.setLayout(new BorderLayout());
        pnl = new JPanel(new SpringLayout());
        pnlHostIP6.add(pnl, BorderLayout.NORTH);
        rowCount = 1;
        pnl.add(lblHostIP6);
        pnl.add(txtHostIP6);
        if(reason) {
            rowCount += 2;
            pnl.add(Box.createRigidArea(new Dimension(3, 3)));
            pnl.add(Box.createHorizontalStrut(1));//Empty label
            pnl.add(lblHostIP6Reason);
            pnl.add(txtHostIP6Reason);
        }
        SpringUtilities.makeCompactGrid(pnl, rowCount, 2,
                0, 0,
                11, 3);

        //////Network IPv6 Pane, IPv6NetworkField
        pnlNetworkIP6.setLayout(new BorderLayout());
        JPanel pnlNet6 = new JPanel(new SpringLayout());
        pnlNetworkIP6.add(pnlNet6, BorderLayout.NORTH);
        rowCount = 1;
        pnlNet6.add(lblNetworkIP6);
        pnlNet6.add(txtNetworkIP6);
        if(reason) {
            rowCount += 2;
            pnlNet6.add(Box.createRigidArea(new Dimension(3, 3)));
            pnlNet6.add(Box.createHorizontalStrut(1));
            pnlNet6.add(lblNetworkIP6Reason);
            pnlNet6.add(txtNetworkIP6Reason);
        }
        SpringUtilities.makeCompactGrid(pnlNet6, rowCount, 2,
                0, 0,
                11, 3);
        //////Host Range IPv6 Pane, IPv6HostField
        pnlHostRange6.setLayout(new BorderLayout());
        JPanel pnlRange6 = new JPanel(new SpringLayout());
        pnlHostRange6.add(pnlRange6, BorderLayout.NORTH);
        rowCount = 2;
        pnlRange6.add(lblStartIP6);
        pnlRange6.add(txtStartIP6);
        pnlRange6.add(lblToIP6);
        pnlRange6.add(txtToIP6);
        if(reason) {
            rowCount += 2;
            pnlRange6.add(Box.createRigidArea(new Dimension(3, 3)));
            pnlRange6.add(Box.createHorizontalStrut(1));
            pnlRange6.add(lblHostRange6Reason);
            pnlRange6.add(txtHostRange6Reason);
        }
        SpringUtilities.makeCompactGrid(pnlRange6, rowCount, 2,
                0, 0,
                11, 3);
        // Routes every selection change to cbxType_itemStateChanged, which switches the card and
        // re-evaluates the content state. No events arrive until initialize installs the model.
        cbxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxType_itemStateChanged(e);
            }
        });

        //////FQDN, Text Field
        pnlFqdn.setLayout(new BorderLayout());
        JPanel pnlFQDN = new JPanel(new SpringLayout());
        pnlFqdn.add(pnlFQDN, BorderLayout.NORTH);
        rowCount = 1;
        pnlFQDN.add(lblFqdn);
        pnlFQDN.add(txtFqdn);
        if(reason) {
            rowCount += 2;
            pnlFQDN.add(Box.createRigidArea(new Dimension(3, 3)));
            pnlFQDN.add(Box.createHorizontalStrut(1));//Empty label
            pnlFQDN.add(lblFqdnReason);
            pnlFQDN.add(txtFqdnReason);
        }
        SpringUtilities.makeCompactGrid(pnlFQDN, rowCount, 2,
                0, 0,
                11, 3);
    }


    /**
     * Adds choice texts only for the bits set in choiceMode, in a fixed order that differs from
     * the bit order. Example: CHOICE_ALL_MODE_WITH_IPV6 (0x7F) lists host, network and range IPv4,
     * then host, network and range IPv6, then host name, with FQDN left out because 0x80 is not
     * set.
     */
    protected void initialize() {
        Vector v = new Vector();
        if((choiceMode & CHOICE_HOST_IP_MODE) != 0) {
            v.add(addrTypeHostIPv4ChoiceText);
        }
        if((choiceMode & CHOICE_NETWORK_IP_MODE) != 0) {
            v.add(addrTypeNetworkIPv4ChoiceText);
        }
        if((choiceMode & CHOICE_HOST_RANGE_MODE) != 0) {
            v.add(addrTypeHostRangeIPv4ChoiceText);
        }
        if((choiceMode & CHOICE_HOST_IPV6_MODE) != 0) {
            v.add(addrTypeHostIPv6ChoiceText);
        }
        if((choiceMode & CHOICE_NETWORK_IPV6_MODE) != 0) {
            v.add(addrTypeNetworkIPv6ChoiceText);
        }
        if((choiceMode & CHOICE_HOST_RANGE_IPV6_MODE) != 0) {
            v.add(addrTypeHostRangeIPv6ChoiceText);
        }
        if((choiceMode & CHOICE_HOST_NAME_MODE) != 0) {
            v.add(addrTypeHostNameChoiceText);
        }
        if((choiceMode & CHOICE_FQDN_MODE) != 0) {
            v.add(addrTypeFQDNChoiceText);
        }
        // A DefaultComboBoxModel built from a non-empty Vector selects its first element, so a
        // selection exists even before initializeState runs. With choiceMode 0 the model is empty
        // and nothing is selected.
        cbxType.setModel(new DefaultComboBoxModel(v));
        // A single listener is shared by all address fields. Only insertions and removals
        // recompute the state, because plain text documents report only attribute changes through
        // changedUpdate. The description fields are not watched, since getContentState never looks
        // at them.
        docListener = new DocumentListener() {
                        public void changedUpdate(DocumentEvent e) {
                        }

                        public void insertUpdate(DocumentEvent e) {
                            fireContentStatus(getContentState());
                        }

                        public void removeUpdate(DocumentEvent e) {
                            fireContentStatus(getContentState());
                        }
                    };
        txtHostIP.getDocument().addDocumentListener(docListener);
        txtNetworkIP.getDocument().addDocumentListener(docListener);
        txtStartIP.getDocument().addDocumentListener(docListener);
        txtToIP.getDocument().addDocumentListener(docListener);
        txtHostName.getDocument().addDocumentListener(docListener);
        txtHostIP6.getDocument().addDocumentListener(docListener);
        // The IPv6 network field is a composite, so the listener goes on the document of the field
        // returned by getAddressField.
        txtNetworkIP6.getAddressField().getDocument().addDocumentListener(docListener);
        txtStartIP6.getDocument().addDocumentListener(docListener);
        txtToIP6.getDocument().addDocumentListener(docListener);
        txtFqdn.getDocument().addDocumentListener(docListener);
        // The width is set to 255 and the current preferred height is kept.
        Dimension d = txtNetworkIP6.getPreferredSize();
        txtNetworkIP6.setPreferredSize(new Dimension(255, d.height));
    }

    /**
     * Runs last during construction, so the first card and the first state report reflect the
     * final selection.
     */
    protected void initializeState() {
        // With no initial choice, the shared static curChoice is reselected, so a new pane reopens
        // on the kind last picked in any instance. JComboBox ignores items it does not hold, so
        // the initial "" or a kind not allowed by this choiceMode keeps the model's first entry.
        if((inititalChoice == null) || (inititalChoice.equals(""))) {
            //This will make it select the right one
            cbxType.setSelectedItem(curChoice);
        } else {
            // Maps the untranslated CHOICE_* key to the display text actually stored in the combo
            // box. An unknown key leaves type null and the current selection unchanged.
            String type = null;
            if(inititalChoice.equals(CHOICE_HOST_IP)) {
                type = addrTypeHostIPv4ChoiceText;
            } else if(inititalChoice.equals(CHOICE_NETWORK_IP)) {
                type = addrTypeNetworkIPv4ChoiceText;
            } else if(inititalChoice.equals(CHOICE_HOST_RANGE)) {
                type = addrTypeHostRangeIPv4ChoiceText;
            } else if(inititalChoice.equals(CHOICE_HOST_NAME)) {
                type = addrTypeHostNameChoiceText;
            } else if(inititalChoice.equals(CHOICE_HOST_IPV6)) {
                type = addrTypeHostIPv6ChoiceText;
            } else if(inititalChoice.equals(CHOICE_NETWORK_IPV6)) {
                type = addrTypeNetworkIPv6ChoiceText;
            } else if(inititalChoice.equals(CHOICE_HOST_RANGE_IPV6)) {
                type = addrTypeHostRangeIPv6ChoiceText;
            } else if(inititalChoice.equals(CHOICE_FQDN)) {
                type = addrTypeFQDNChoiceText;
            }
            if(type != null) {
                cbxType.setSelectedItem(type);
            }
        }
        // Called directly because selecting the item that is already selected fires no item event,
        // and the card must be shown either way.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Hook with no body, called from the constructor between initialize and initializeState.
     * Because it runs inside the superclass constructor, a subclass override runs before that
     * subclass's own field initializers.
     */
    protected void populateValues() {
    }

    /**
     * If addr is a Host IP, NetIpStr or a HostRange, we can populate its
     * values to the components in this UI panel.
     * @param addr
     * @param desc
     * @param bOnlyCreateSameAddrType true/false, if this is true, will create new String Address with the same type as  the one specified in addr object.
     *                                                   And one new String Address has only one same type of addr object.
     *                                false, when it is false, then don't care it.
     */
    public void populateValues(WFSAddr addr, String desc, boolean bOnlyCreateSameAddrType) {
        // Only host, network and range string addresses are handled. Any other WFSAddr, such as an
        // FQDN object, leaves the panel as it is.
        if(addr == null) {
            return;
        }
        // Each branch first selects the matching type, which fires the item event that shows its
        // card, then fills the value field and the description field with desc.
        if(addr instanceof WFSAddrHostIpStr) {
            WFSAddrHostIpStr hostAddr = (WFSAddrHostIpStr)addr;
            if(hostAddr.isIPv4()) {
                cbxType.setSelectedItem(addrTypeHostIPv4ChoiceText);
                txtHostIP.setText(hostAddr.getValue());
                txtHostIPReason.setText(desc);
                // Removes every other IP and host name kind so the user can only re-enter the same
                // kind. Removing a text that this choiceMode never added has no effect, and the
                // FQDN entry, if present, is never removed.
                if(bOnlyCreateSameAddrType) {
                    cbxType.removeItem(addrTypeNetworkIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostNameChoiceText);
                    cbxType.removeItem(addrTypeHostIPv6ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv6ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv6ChoiceText);
                }
            } else {
                cbxType.setSelectedItem(addrTypeHostIPv6ChoiceText);
                txtHostIP6.setText(hostAddr.getValue());
                txtHostIP6Reason.setText(desc);
                if(bOnlyCreateSameAddrType) {
                    cbxType.removeItem(addrTypeHostIPv4ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostNameChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv6ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv6ChoiceText);
                }
            }
        } else if(addr instanceof WFSAddrNetIpStr) {
            WFSAddrNetIpStr netAddr = (WFSAddrNetIpStr)addr;
            if(netAddr.isIPv4()) {
                cbxType.setSelectedItem(addrTypeNetworkIPv4ChoiceText);
                txtNetworkIP.setText(netAddr.getValue());
                txtNetworkIPReason.setText(desc);
                if(bOnlyCreateSameAddrType) {
                    cbxType.removeItem(addrTypeHostIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostNameChoiceText);
                    cbxType.removeItem(addrTypeHostIPv6ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv6ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv6ChoiceText);
                }
            } else {
                cbxType.setSelectedItem(addrTypeNetworkIPv6ChoiceText);
                // The IPv6 network field takes its whole string through setValue, not setText.
                txtNetworkIP6.setValue(netAddr.getValue());
                txtNetworkIP6Reason.setText(desc);
                if(bOnlyCreateSameAddrType) {
                    cbxType.removeItem(addrTypeHostIPv4ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostNameChoiceText);
                    cbxType.removeItem(addrTypeHostIPv6ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv6ChoiceText);
                }
            }
        } else if(addr instanceof WFSAddrRangeIpStr) {
            WFSAddrRangeIpStr rangeAddr = (WFSAddrRangeIpStr)addr;
            if(rangeAddr.isIPv4()) {
                cbxType.setSelectedItem(addrTypeHostRangeIPv4ChoiceText);
                String rangeStr = rangeAddr.getValue();
                if(rangeStr.indexOf("-") != -1) {
                    String[] ipSegs = rangeStr.split("-");
                    txtStartIP.setText(ipSegs[0]);
                    txtToIP.setText(ipSegs[1]);
                }
                txtHostRangeReason.setText(desc);
                if(bOnlyCreateSameAddrType) {
                    cbxType.removeItem(addrTypeHostIPv4ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostNameChoiceText);
                    cbxType.removeItem(addrTypeHostIPv6ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv6ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv6ChoiceText);
                }
            } else {
                cbxType.setSelectedItem(addrTypeHostRangeIPv6ChoiceText);
                String rangeStr = rangeAddr.getValue();
                if(rangeStr.indexOf("-") != -1) {
                    String[] ipSegs = rangeStr.split("-");
                    txtStartIP6.setText(ipSegs[0]);
                    txtToIP6.setText(ipSegs[1]);
                }
                txtHostRange6Reason.setText(desc);
                if(bOnlyCreateSameAddrType) {
                    cbxType.removeItem(addrTypeHostIPv4ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostRangeIPv4ChoiceText);
                    cbxType.removeItem(addrTypeHostNameChoiceText);
                    cbxType.removeItem(addrTypeHostIPv6ChoiceText);
                    cbxType.removeItem(addrTypeNetworkIPv6ChoiceText);
                }
            }
        }
    }

    /**
     * Returns null when the string is acceptable, or else a message built from invalidHostIPMsg
     * with the input as {0}. Example: "1.2.3" yields "Invalid host IP string: 1.2.3". A null input
     * gives the same message with "null" in place of {0}.
     */
    private String validateIP(String s) {
        int ipInt = 0;
        // Two stages: IpHelper.isValidHost screens the text, and after trimming, a conversion to
        // int and back must succeed. An IpHelperException from either conversion is turned into
        // the same message as a failed screen.
        if(s != null && IpHelper.isValidHost(s)) {
            s = IpHelper.trimSpaces(s);
            try {
                ipInt = IpHelper.toInt(s);
                s = IpHelper.toString(ipInt);
                return null;
            } catch (IpHelperException e) { //Invalid value found
                Object[] args = {s};
                String msg = MessageFormat.format(invalidHostIPMsg, args);
                return msg;
            }
        } else {
            Object[] args = {s};
            String msg = MessageFormat.format(invalidHostIPMsg, args);
            return msg;
        }
    }

    /**
     * Chains the format check with IpHelper.isUsablePolicyHostIP and returns the first non-null
     * message, or null when both pass. Host IPv4 entries and both ends of an IPv4 range are
     * checked this way.
     */
    public String isValidHostIPv4(String hostIp) {
        String msg = validateIP(hostIp);
        if(msg != null) {
            return msg;
        }
        return IpHelper.isUsablePolicyHostIP(hostIp);
    }

    /**
     * Same format check as isValidHostIPv4, but the second stage is IpHelper.isValidHostIP.
     * validateValues uses it for host IPv4 entries only when addrType is 1.
     */
    public String isValidBlockedSiteIP(String hostIp) {
        String msg = validateIP(hostIp);
        if(msg != null) {
            return msg;
        }
        return IpHelper.isValidHostIP(hostIp);
    }

    /**
     * Resolution through InetAddress.getByName may block on DNS for a name, while a literal
     * address is parsed without a lookup. An empty string resolves to the loopback address and so
     * counts as valid.
     */
    public boolean isValidHost(String host) {
        boolean bRet = true;
        try {
            InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            bRet = false;
        }

        return bRet;
    }

    /**
     * Builds a fresh list on every call, so retAddresses holds only the result of the last
     * confirmed entry. It is meant to run after validateValues has passed, since it assumes the
     * fields are well-formed.
     */
    protected void syncValues() {
        retAddresses = new ArrayList<>();
        try {
            String type = (String) cbxType.getSelectedItem();
            if(type.equals(addrTypeHostIPv4ChoiceText)) {
                String ip = txtHostIP.getText();
                retAddresses.add(new WFSAddrHostIpStr(ip));
            } else if(type.equals(addrTypeNetworkIPv4ChoiceText)) {
                String ip = txtNetworkIP.getIP();
                String mask = txtNetworkIP.getMask();
                // IPv4 networks are stored as the single string IpHelper.toSlashIP builds from the
                // address and mask parts.
                retAddresses.add(new WFSAddrNetIpStr(IpHelper.toSlashIP(ip, mask)));
            } else if(type.equals(addrTypeHostRangeIPv4ChoiceText)) {
                String startip = txtStartIP.getText();
                String endip = txtToIP.getText();
                long startLong = IpHelper.toLong(startip);
                long endLong = IpHelper.toLong(endip);
                // Equal ends collapse into one host address. validateValues already rejects equal
                // ends, so through ok this branch is reached only for distinct ends.
                if(startLong == endLong) {
                    retAddresses.add(new WFSAddrHostIpStr(startip));
                } else {
                    if(startLong > endLong) {
                        String ip = startip;
                        startip = endip;
                        endip = ip;
                    }
                    retAddresses.add(new WFSAddrRangeIpStr(startip + "-" + endip));
                }
            } else if(type.equals(addrTypeHostNameChoiceText)) {
                // The name is resolved again here, and every returned address that IpHelper
                // accepts as IPv4 or IPv6 becomes its own host entry. Example: a name with one
                // IPv4 and one IPv6 address yields two WFSAddrHostIpStr objects.
                String hostName = txtHostName.getText().trim();
                if(isValidHost(hostName)) {
                    InetAddress[] addrs = InetAddress.getAllByName(hostName);
                    if(addrs != null) {
                        for(InetAddress addr : addrs) {
                            String ipAddr = addr.getHostAddress();
                            if(IpHelper.isValidIp(ipAddr) || IpHelper.isValidIPv6(ipAddr)) {
                                retAddresses.add(new WFSAddrHostIpStr(ipAddr));
                            }
                        }
                    }
                }
            } else if(type.equals(addrTypeHostIPv6ChoiceText)) {
                retAddresses.add(new WFSAddrHostIpStr(txtHostIP6.getText()));
            } else if(type.equals(addrTypeNetworkIPv6ChoiceText)) {
                retAddresses.add(new WFSAddrNetIpStr(txtNetworkIP6.getValue()));
            } else if(type.equals(addrTypeHostRangeIPv6ChoiceText)) {
                // IPv6 ranges are joined without reordering, because validateValues has already
                // required the start to be strictly lower than the end.
                String startip = txtStartIP6.getText();
                String endip = txtToIP6.getText();
                retAddresses.add(new WFSAddrRangeIpStr(startip + "-" + endip));
            } else if(type.equals(addrTypeFQDNChoiceText)) {
                String fqdn = txtFqdn.getText().trim();
                retAddresses.add(new WFSFQDNObj(fqdn));
            }
        } catch (Throwable e) {
            // A failure is only printed and logged, so retAddresses keeps whatever had been added
            // before it, which may be nothing.
            e.printStackTrace();
            logger.warn(e.getMessage(), e);
        }
    }

    /**
     * Returns the list from the last syncValues. Before any successful ok it is the empty list
     * from the field initializer.
     */
    public Object getUserObject() {
        return retAddresses;
    }

    /**
     * Shows the card for the selected choice text and moves focus to its first field. A null
     * selection, as with an empty model, or an unknown text shows the blank card.
     */
    protected void guiComponentsState() {
        CardLayout cardLayout = (CardLayout) pnlCardCont.getLayout();
        String type = (String) cbxType.getSelectedItem();
        if (type == null) {
            cardLayout.show(pnlCardCont,"pnlEmpty");
        }
        else if(type.equals(addrTypeHostIPv4ChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlHostIP");
            txtHostIP.requestFocusInWindow();
        }
        else if(type.equals(addrTypeNetworkIPv4ChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlNetworkIP");
            txtNetworkIP.requestFocusInWindow();
        }
        else if(type.equals(addrTypeHostRangeIPv4ChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlHostRange");
            txtStartIP.requestFocusInWindow();
        } else if(type.equals(addrTypeHostNameChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlHostName");
            txtHostName.requestFocusInWindow();
        } else if(type.equals(addrTypeHostIPv6ChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlHostIP6");
            txtHostIP6.requestFocusInWindow();
        } else if(type.equals(addrTypeNetworkIPv6ChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlNetworkIP6");
            txtNetworkIP6.requestFocusInWindow();
        } else if(type.equals(addrTypeHostRangeIPv6ChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlHostRange6");
            txtStartIP6.requestFocusInWindow();
        } else if(type.equals(addrTypeFQDNChoiceText)) {
            cardLayout.show(pnlCardCont,"pnlFqdn");
            txtFqdn.requestFocusInWindow();
        } else {
            cardLayout.show(pnlCardCont,"pnlEmpty");
        }
    }

    /**
     * Returns the trimmed description for the selected kind. The host name kind has no description
     * field, and its branch returns the trimmed host name text.
     */
    public String getReason() {
        String type = (String) cbxType.getSelectedItem();
        if(type.equals(addrTypeHostIPv4ChoiceText)) {
            return txtHostIPReason.getText().trim();
        } else if(type.equals(addrTypeNetworkIPv4ChoiceText)) {
            return txtNetworkIPReason.getText().trim();
        } else if(type.equals(addrTypeHostRangeIPv4ChoiceText)) {
            return txtHostRangeReason.getText().trim();
        } else if(type.equals(addrTypeHostNameChoiceText)) {
            return txtHostName.getText().trim();
        } else if(type.equals(addrTypeHostIPv6ChoiceText)) {
            return txtHostIP6Reason.getText().trim();
        } else if(type.equals(addrTypeNetworkIPv6ChoiceText)) {
            return txtNetworkIP6Reason.getText().trim();
        } else if(type.equals(addrTypeHostRangeIPv6ChoiceText)) {
            return txtHostRange6Reason.getText().trim();
        } else if(type.equals(addrTypeFQDNChoiceText)) {
            return txtFqdnReason.getText().trim();
        }
        return "";
    }

    /**
     * Quick check run on every keystroke and selection change. It only tests that required text
     * exists (and, for IPv4 networks, that the pair forms a network), colours the matching label
     * red when it does not, and restores the theme label colour when it does. The three IPv6 kinds
     * are always reported as complete here; their checks run only in validateValues.
     */
    public boolean getContentState() {
        // The restore colour comes from the current look and feel, so a label that was marked red
        // goes back to the themed colour rather than a fixed one.
        Color txtColor = UIManager.getColor("Label.foreground");
        String type = (String) cbxType.getSelectedItem();
        if(type.equals(addrTypeHostIPv4ChoiceText)) {
            if((txtHostIP.getText()) == null) {
                lblHostIP.setForeground(Color.red);
                return false;
            } else {
                lblHostIP.setForeground(txtColor);
            }
        }
        else if(type.equals(addrTypeNetworkIPv4ChoiceText)) {
            // Both the address part and the mask part must be present before the pair is converted
            // to slash form and tested with IpHelper.isNetwork.
            if((txtNetworkIP.getIP() == null) || (txtNetworkIP.getMask() == null)) {
                lblNetworkIP.setForeground(Color.red);
                return false;
            }
            if(!IpHelper.isNetwork(IpHelper.toSlashIP(txtNetworkIP.getIP(), txtNetworkIP.getMask()))) {
                lblNetworkIP.setForeground(Color.red);
                return false;
            } else {
                lblNetworkIP.setForeground(txtColor);
            }
        }
        else if(type.equals(addrTypeHostRangeIPv4ChoiceText)) {
            // The start field is checked first and the method returns at the first missing end, so
            // at most one of the two range labels turns red at a time.
            if((txtStartIP.getText()) == null) {
                lblStartIP.setForeground(Color.red);
                return false;
            } else {
                lblStartIP.setForeground(txtColor);
            }
            if((txtToIP.getText()) == null) {
                lblToIP.setForeground(Color.red);
                return false;
            } else {
                lblToIP.setForeground(txtColor);
            }
        } else if(type.equals(addrTypeHostNameChoiceText)) {
            if((txtHostName.getText() == null) || (txtHostName.getText().trim().equals(""))) {
                lblHostName.setForeground(Color.red);
                return false;
            } else {
                lblHostName.setForeground(txtColor);
            }
        } else if(type.equals(addrTypeFQDNChoiceText)) {
            if((txtFqdn.getText() == null) || (txtFqdn.getText().trim().equals(""))) {
                lblFqdn.setForeground(Color.red);
                return false;
            } else {
                lblFqdn.setForeground(txtColor);
            }
        }

        // Kinds with no branch above, and every branch that passed, report the content as
        // complete.
        return true;
    }

    /**
     * Returns 0 when the entry passed validation and was copied into retAddresses, and 1 when
     * validation failed or threw. syncValues runs only after validateValues returns true.
     */
    public int ok() {
        try {
            boolean bValueCorrect = validateValues();
            if(!bValueCorrect) {
                return 1;
            }
            syncValues();
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }

    /**
     * Checks the selected kind in full, showing an error dialog for the first problem found and
     * usually moving focus to the field at fault. In each branch the address is checked before its
     * description field, so a bad address is reported first.
     */
    protected boolean validateValues() {
        try {
            String type = (String) cbxType.getSelectedItem();
            if(type.equals(addrTypeHostIPv4ChoiceText)) {
                String host = txtHostIP.getText();
                String msg = null;
                // addrType 1 selects the blocked-site host check; every other value, including the
                // default -1, uses the policy host check.
                if (1 == addrType) {
                    msg = isValidBlockedSiteIP(host);
                } else {
                    msg = isValidHostIPv4(host);
                }
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHostIP.requestFocusInWindow();
                    return false;
                }
                msg = ConfigUtils.invalidCharsInField(txtHostIPReason.getText());
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHostIPReason.requestFocusInWindow();
                    txtHostIPReason.selectAll();
                    return false;
                }
            } else if(type.equals(addrTypeNetworkIPv4ChoiceText)) {
                // The loopback rejection applies only when addrType is 1. After it, only the
                // description is checked, since getContentState has already required a valid
                // network.
                if (1 == addrType && IpHelper.isLoopbackAddr(txtNetworkIP.getIP())) {
                    UtilDialog.error(this.getTopLevelAncestor(), notAllowLoopbackAddr, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                String msg = ConfigUtils.invalidCharsInCommentField(txtNetworkIPReason.getText());
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtNetworkIPReason.requestFocusInWindow();
                    txtNetworkIPReason.selectAll();
                    return false;
                }
            } else if(type.equals(addrTypeHostRangeIPv4ChoiceText)) {
                String startip = txtStartIP.getText();
                String msg = isValidHostIPv4(startip);
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtStartIP.requestFocusInWindow();
                    return false;
                }

                String endip = txtToIP.getText();
                msg = isValidHostIPv4(endip);
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtToIP.requestFocusInWindow();
                    return false;
                }
                // An exception from the subnet test is logged and validation continues as if the
                // test had passed; only a false result stops it.
                try {
                    if(hostRangeMask != null) {
                        if(!IpHelper.isRangeInSubnet(startip, endip, hostRangeMask)) {
                            UtilDialog.error(this.getTopLevelAncestor(), hostRangeNotInSameSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }
                    }
                } catch(Throwable e) {
                    e.printStackTrace();
                    logger.warn(e.getMessage(), e);
                }
                // Equal ends are refused, reusing the start-greater message.
                int startNum = IpHelper.toInt(startip);
                int endNum = IpHelper.toInt(endip);
                if(startNum == endNum) {
                    UtilDialog.error(this.getTopLevelAncestor(), startingIPGreaterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtStartIP.requestFocusInWindow();
                    return false;
                } else {
                    int diff = Math.abs(startNum - endNum);
                    if(diff > 0x00ff) {
                        int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                addressRangeInfo,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        if(ret == 1) { //User answered no
                            return false;
                        }
                    }
                }
                msg = ConfigUtils.invalidCharsInCommentField(txtHostRangeReason.getText());
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHostRangeReason.requestFocusInWindow();
                    txtHostRangeReason.selectAll();
                    return false;
                }
            } else if(type.equals(addrTypeHostNameChoiceText)) {
                // Uses the same DNS lookup as syncValues, so a name that fails to resolve is
                // refused before any address is built from it.
                boolean bValid = isValidHost(txtHostName.getText().trim());
                if(!bValid) { //No such machine
                    String locateMachineErrorInfo = AddAddrStrPane.locateMachineErrorInfo;
                    UtilDialog.error(this.getTopLevelAncestor(), locateMachineErrorInfo, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHostName.requestFocus();
                    return false;
                }
            } else if(type.equals(addrTypeHostIPv6ChoiceText)) {
                // The field's own validation message is only used as a pass or fail signal; the
                // dialog shows host6InvalidMsg instead.
                String msg = txtHostIP6.validateContent();
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), host6InvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHostIP6.requestFocusInWindow();
                    return false;
                }
                String msgDes = ConfigUtils.invalidCharsInCommentField(txtHostIP6Reason.getText());
                if(msgDes != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msgDes, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHostIP6Reason.requestFocusInWindow();
                    txtHostIP6Reason.selectAll();
                    return false;
                }
            } else if(type.equals(addrTypeNetworkIPv6ChoiceText)) {
                String msg = txtNetworkIP6.validateContent();
                // An IPv6 default unicast route is accepted even when the field rejects it
                if(msg != null && !IpHelper.isIpv6DefaultUnicastRoute(txtNetworkIP6.getValue())) {
                    UtilDialog.error(this.getTopLevelAncestor(), network6InvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtNetworkIP6.requestFocusInWindow();
                    return false;
                }
                String msgDes = ConfigUtils.invalidCharsInCommentField(txtNetworkIP6Reason.getText());
                if(msgDes != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msgDes, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtNetworkIP6Reason.requestFocusInWindow();
                    txtNetworkIP6Reason.selectAll();
                    return false;
                }
            } else if(type.equals(addrTypeHostRangeIPv6ChoiceText)) {
                String msg = txtStartIP6.validateContent();
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), startingIP6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtStartIP6.requestFocusInWindow();
                    return false;
                }
                msg = txtToIP6.validateContent();
                if(msg != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), endingIP6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtToIP6.requestFocusInWindow();
                    return false;
                }
                // A compare result of 0 or more means the start is equal to or above the end, so
                // only strictly ascending IPv6 ranges pass.
                if(IpHelper.compareIPv6Addrs(txtStartIP6.getText(), txtToIP6.getText()) >= 0) {
                    UtilDialog.error(this.getTopLevelAncestor(), startingIPGreaterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtStartIP6.requestFocusInWindow();
                    return false;
                }
                String msgDes = ConfigUtils.invalidCharsInCommentField(txtHostRange6Reason.getText());
                if(msgDes != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), msgDes, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHostRange6Reason.requestFocusInWindow();
                    txtHostRange6Reason.selectAll();
                    return false;
                }
            } else if(type.equals(addrTypeFQDNChoiceText)) {
                // The description is checked only after the domain name is accepted; an invalid
                // name shows invalidFQDNInput and keeps focus on the name field.
                boolean bValid = WFSFQDNObj.isValidFQDN(txtFqdn.getText().trim());
                if(bValid) {
                    String msgDes = ConfigUtils.invalidCharsInCommentField(txtFqdnReason.getText());
                    if(msgDes != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), msgDes, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtFqdnReason.requestFocusInWindow();
                        txtFqdnReason.selectAll();
                        return false;
                    }
                } else { //Invalid domain name
                    UtilDialog.error(this.getTopLevelAncestor(), invalidFQDNInput, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtFqdn.requestFocus();
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.warn(e.getMessage(), e);
            return true;
        }
    }

    /**
     * JComboBox fires DESELECTED for the old item and SELECTED for the new one, so only the
     * SELECTED event is acted on, to avoid doing the work twice. The new text is stored in the
     * static curChoice, which later instances reuse in initializeState.
     */
    void cbxType_itemStateChanged(ItemEvent e) {
        try {
            if(e.getStateChange() == ItemEvent.SELECTED) {
                curChoice = (String) cbxType.getSelectedItem();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable err) {
            err.printStackTrace();
            logger.error(err.getMessage(), err);
        }
    }

    /**
     * Expects an untranslated CHOICE_* constant. Only the three IPv6 constants give false;
     * anything else, including the host name and FQDN constants, unknown strings and null, gives
     * true.
     */
    boolean isV4TypeAddress(String addr) {
        boolean bRet = true;
        
        if (Arrays.asList (AddAddrStrPane.CHOICE_HOST_IPV6, 
                           AddAddrStrPane.CHOICE_NETWORK_IPV6, 
                           AddAddrStrPane.CHOICE_HOST_RANGE_IPV6).contains (addr)) {
            bRet = false;
        }
        
        return bRet;
    }

    /**
     * Stays null if the bundle fails to load, in which case the static block skips
     * initLocalization and the English defaults remain in place.
     */
    static ResourceBundle res = null;
    static Logger logger = Logger.getLogger(AddAddrStrPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.util.Resource";

    static {

        // Class setup runs defaults first, then loads the bundle, then overrides each string found
        // in it. Every display string therefore has a value before any instance's field
        // initializers build labels from them.
        try {
            resourceDefaults ();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * These fields have no initializers, so the values assigned by the static block above them
     * stay in place. Adding an initializer here would overwrite the localized text once the block
     * had run.
     */
    private static String chooseType;
    private static String value;
    private static String to;
    private static String description;
    /**
     * The choice texts are what cbxType displays and what every type comparison in this class
     * tests against. Once a bundle overrides them, they no longer equal the CHOICE_* constants.
     */
    private static String addrTypeHostNameChoiceText;
    private static String addrTypeHostIPv4ChoiceText;
    private static String addrTypeNetworkIPv4ChoiceText;
    private static String addrTypeHostRangeIPv4ChoiceText;
    private static String addrTypeHostIPv6ChoiceText;
    private static String addrTypeNetworkIPv6ChoiceText;
    private static String addrTypeHostRangeIPv6ChoiceText;
    private static String addrTypeFQDNChoiceText;

    private static String locateMachineErrorInfo;
    private static String addressRangeInfo;
    private static String invalidState;
    private static String invalidHostIP;
    private static String notAllowLoopbackAddr;
    private static String invalidHostIPMsg;
    private static String hostRangeNotInSameSubnetMsg;
    private static String host6InvalidMsg;
    private static String network6InvalidMsg;
    private static String startingIP6Msg;
    private static String endingIP6Msg;
    private static String startingIPGreaterMsg;
    private static String invalidFQDNInput;

    /**
     * Untranslated keys that serve both as the default display texts and as the values accepted
     * for inititalChoice and isV4TypeAddress.
     */
    public static final String CHOICE_HOST_IP = "Host IPv4";
    public static final String CHOICE_NETWORK_IP = "Network IPv4";
    public static final String CHOICE_HOST_RANGE = "Host Range IPv4";
    public static final String CHOICE_HOST_IPV6 = "Host IPv6";
    public static final String CHOICE_NETWORK_IPV6 = "Network IPv6";
    public static final String CHOICE_HOST_RANGE_IPV6 = "Host Range IPv6";
    public static final String CHOICE_FQDN = "FQDN";
    public static final String CHOICE_HOST_NAME = "Host Name (DNS lookup)";

    /**
     * One bit per address kind. choiceMode combines them with OR, and initialize tests each bit
     * with AND.
     */
    public static final int CHOICE_HOST_IP_MODE = 0x0001;
    public static final int CHOICE_NETWORK_IP_MODE = 0x0002;
    public static final int CHOICE_HOST_RANGE_MODE = 0x0004;
    public static final int CHOICE_HOST_NAME_MODE = 0x0008;
    public static final int CHOICE_HOST_IPV6_MODE = 0x0010;
    public static final int CHOICE_NETWORK_IPV6_MODE = 0x0020;
    public static final int CHOICE_HOST_RANGE_IPV6_MODE = 0x0040;
    public static final int CHOICE_FQDN_MODE = 0x0080;
    /**
     * Combined value 0x0F: the three IPv4 kinds plus host name. It is also the default choiceMode.
     */
    public static final int CHOICE_ALL_MODE = CHOICE_HOST_IP_MODE |
                                              CHOICE_NETWORK_IP_MODE |
                                              CHOICE_HOST_RANGE_MODE |
                                              CHOICE_HOST_NAME_MODE;

    /**
     * Combined value 0x7F: CHOICE_ALL_MODE plus the three IPv6 kinds. Adding FQDN gives 0xFF for
     * CHOICE_ALL_IPV6_WITH_FQDN_MODE.
     */
    public static final int CHOICE_ALL_MODE_WITH_IPV6 =
                                                    CHOICE_ALL_MODE |
                                               CHOICE_HOST_IPV6_MODE |
                                            CHOICE_NETWORK_IPV6_MODE |
                                         CHOICE_HOST_RANGE_IPV6_MODE;

    public static final int CHOICE_ALL_WITH_FQDN_MODE = CHOICE_ALL_MODE | CHOICE_FQDN_MODE;
    public static final int CHOICE_ALL_IPV6_WITH_FQDN_MODE = CHOICE_ALL_MODE_WITH_IPV6 | CHOICE_FQDN_MODE;

    /**
     * Combined value 0x87: the three IPv4 kinds and FQDN, without host name.
     * CHOICE_HOST_IPV4_V6_MODE below is 0x11, host IPv4 and host IPv6 only.
     */
    public static final int CHOICE_IPV4_WITH_FQDN_MODE = CHOICE_HOST_IP_MODE |
                                                         CHOICE_NETWORK_IP_MODE |
                                                         CHOICE_HOST_RANGE_MODE |
                                                         CHOICE_FQDN_MODE;
    public static final int CHOICE_HOST_IPV4_V6_MODE = CHOICE_HOST_IP_MODE | CHOICE_HOST_IPV6_MODE;

    /**
     * Static, so the last kind chosen in any pane carries over to the next pane created without an
     * initial choice.
     */
    protected static String curChoice = "";
    // Default supported choices
    protected int choiceMode = CHOICE_ALL_MODE;
    /**
     * Null by default, which turns off the same-subnet test for IPv4 ranges.
     */
    private String hostRangeMask = null;
    private String inititalChoice;
    /**
     * -1 unless set by the three-argument constructor; only the value 1 changes validation.
     */
    private int addrType = -1;
    /**
     * Decides in jbInit whether description rows are added; changing it later does not add or
     * remove rows.
     */
    private boolean reason = false;

    /**
     * Output of syncValues, read through getUserObject. A host name can expand to several entries,
     * while every other kind adds at most one.
     */
    protected ArrayList<WFSAddr> retAddresses = new ArrayList<>();

    protected JComboBox  cbxType = new JComboBox();

    protected DocumentListener docListener;

    protected JPanel pnlCardCont = new JPanel();

    /**
     * Instance initializers run after the static block, so each label is created with the
     * localized or default text.
     */
    protected JLabel lblType = new JLabel(chooseType);

    private final JPanel pnlEmpty = new JPanel();
    private final JPanel pnlHostIP = new JPanel();
    private final JPanel pnlNetworkIP = new JPanel();
    private final JPanel pnlHostRange = new JPanel();
    private final JPanel pnlHostIP6 = new JPanel();
    private final JPanel pnlNetworkIP6 = new JPanel();
    private final JPanel pnlHostRange6 = new JPanel();
    private final JPanel pnlHostName = new JPanel();
    private final JPanel pnlFqdn = new JPanel();

    /**
     * Value labels share the text in value, and range end labels use to.
     */
    protected JLabel lblHostIP = new JLabel(value);
    protected IPTextField txtHostIP = new IPTextField();

    protected JLabel lblNetworkIP = new JLabel(value);
    /**
     * Network IPv4 entry split into an address part and a mask part, read through getIP and
     * getMask.
     */
    protected IPwithSlashTextField txtNetworkIP = new IPwithSlashTextField();

    protected JLabel lblStartIP = new JLabel(value);
    protected IPTextField txtStartIP = new IPTextField();
    protected IPTextField txtToIP = new IPTextField();
    protected JLabel lblToIP = new JLabel(to);

    protected JLabel lblHostIPReason = new JLabel(description);
    protected JTextField txtHostIPReason = new JTextField("");
    protected JLabel lblNetworkIPReason = new JLabel(description);
    protected JTextField txtNetworkIPReason = new JTextField("");
    protected JLabel lblHostRangeReason = new JLabel(description);
    protected JTextField txtHostRangeReason = new JTextField("");

    protected JLabel lblHostName = new JLabel(value);
    protected JTextField txtHostName = new JTextField("");

    protected JLabel lblHostIP6 = new JLabel(value);
    protected IPv6HostField txtHostIP6 = new IPv6HostField();

    protected JLabel lblNetworkIP6 = new JLabel(value);
    protected IPv6NetworkField txtNetworkIP6 = new IPv6NetworkField();

    protected JLabel lblStartIP6 = new JLabel(value);
    protected JLabel lblToIP6 = new JLabel(to);
    protected IPv6HostField txtStartIP6 = new IPv6HostField();
    protected IPv6HostField txtToIP6 = new IPv6HostField();

    protected JLabel lblHostIP6Reason = new JLabel(description);
    protected JTextField txtHostIP6Reason = new JTextField("");
    protected JLabel lblNetworkIP6Reason = new JLabel(description);
    protected JTextField txtNetworkIP6Reason = new JTextField("");
    protected JLabel lblHostRange6Reason = new JLabel(description);
    protected JTextField txtHostRange6Reason = new JTextField("");

    protected JLabel lblFqdn = new JLabel(value);
    protected JTextField txtFqdn = new JTextField("");
    protected JLabel lblFqdnReason = new JLabel(description);
    protected JTextField txtFqdnReason = new JTextField("");

    /**
     * Every label whose width labelsLayout evens out. It must stay below the label fields it
     * lists, and a new label added to a card should be listed here so it takes the shared width.
     */
    protected JLabel[] labels = new JLabel[]{lblType, lblHostIP, lblHostIPReason, lblNetworkIP, lblNetworkIPReason,
            lblStartIP, lblToIP, lblHostRangeReason, lblHostName, lblHostIP6, lblHostIP6Reason, lblNetworkIP6,
            lblNetworkIP6Reason, lblHostRange6Reason, lblStartIP6, lblToIP6, lblFqdn, lblFqdnReason};

    /**
     * English fallbacks assigned before the bundle is read. The choice texts default to the
     * CHOICE_* keys, so without a bundle display texts and keys are the same strings.
     */
    private static void resourceDefaults() {
        chooseType = "Choose Type:";
        to = "To:";
        description = "Description:";
        value = "Value:";
        addrTypeHostIPv4ChoiceText = CHOICE_HOST_IP;
        addrTypeNetworkIPv4ChoiceText = CHOICE_NETWORK_IP;
        addrTypeHostRangeIPv4ChoiceText = CHOICE_HOST_RANGE;
        addrTypeHostNameChoiceText = CHOICE_HOST_NAME;
        addrTypeHostIPv6ChoiceText = CHOICE_HOST_IPV6;
        addrTypeNetworkIPv6ChoiceText = CHOICE_NETWORK_IPV6;
        addrTypeHostRangeIPv6ChoiceText = CHOICE_HOST_RANGE_IPV6;
        addrTypeFQDNChoiceText = CHOICE_FQDN;

        locateMachineErrorInfo = "Policy Manager could not locate the machine. Please check the host name and re-try.";
        // Shown when the range difference exceeds 255; confirm_yes_no returning 1 is treated as a
        // no and stops the save.
        addressRangeInfo = "The range is more than 256 addresses.\n Are you sure?";
        invalidState = "Invalid state.";
        notAllowLoopbackAddr = "Loopback addresses are not allowed.";
        invalidHostIPMsg = "Invalid host IP string: {0}";
        invalidHostIP = "{0} is not a valid host IP address.";
        hostRangeNotInSameSubnetMsg = "The starting and ending IPs are on different networks.";
        host6InvalidMsg = "Enter a valid IPv6 host address.";
        network6InvalidMsg = "Enter a valid IPv6 network address.";
        startingIP6Msg = "Enter a valid IPv6 address for the starting IP address.";
        endingIP6Msg = "Enter a valid IPv6 address for the ending IP address.";
        startingIPGreaterMsg = "The starting IP address must not be greater than or equal to the ending IP address.";
        invalidFQDNInput = "The domain name is invalid.";
    }


    /**
     * Each key only replaces its default when getResStr returns non-null, so a missing key keeps
     * the English text. An exception part way through leaves the earlier overrides applied and the
     * rest at their defaults.
     */
    private static void initLocalization() {
        try {

            String tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.chooseTypeLbl");
            if (tmpStr != null) { chooseType = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.toLbl");
            if (tmpStr != null) { to = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.descriptionLbl");
            if (tmpStr != null) { description = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.valueLbl");
            if (tmpStr != null) { value = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeHostIPv4ChoiceText");
            if (tmpStr != null) { addrTypeHostIPv4ChoiceText = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeNetworkIPv4ChoiceText");
            if (tmpStr != null) { addrTypeNetworkIPv4ChoiceText = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeHostRangeIPv4ChoiceText");
            if (tmpStr != null) { addrTypeHostRangeIPv4ChoiceText = tmpStr;  }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeHostIPv6ChoiceText");
            if (tmpStr != null) { addrTypeHostIPv6ChoiceText = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeNetworkIPv6ChoiceText");
            if (tmpStr != null) { addrTypeNetworkIPv6ChoiceText = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeHostRangeIPv6ChoiceText");
            if (tmpStr != null) { addrTypeHostRangeIPv6ChoiceText = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeHostNameChoiceText");
            if (tmpStr != null) { addrTypeHostNameChoiceText = tmpStr;  }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.locateMachineErrorInfo");
            if (tmpStr != null) { locateMachineErrorInfo = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.addressRangeInfo");
            if (tmpStr != null) { addressRangeInfo = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.invalidState");
            if (tmpStr != null) { invalidState = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.invalidHostIP");
            if (tmpStr != null) { invalidHostIP = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.notAllowLoopbackAddr");
            if (tmpStr != null) { notAllowLoopbackAddr = tmpStr; }


            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.invalidHostIPMsg");
            if (tmpStr != null) { invalidHostIPMsg = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.hostRangeNotInSameSubnetMsg");
            if (tmpStr != null) { hostRangeNotInSameSubnetMsg = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.host6InvalidMsg");
            if (tmpStr != null) { host6InvalidMsg = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.network6InvalidMsg");
            if (tmpStr != null) { network6InvalidMsg = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.startingIP6Msg");
            if (tmpStr != null) { startingIP6Msg = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.endingIP6Msg");
            if (tmpStr != null) { endingIP6Msg = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.startingIPGreaterMsg");
            if (tmpStr != null) { startingIPGreaterMsg = tmpStr; }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.ui.addrTypeFQDNChoiceText");
            if (tmpStr != null) { addrTypeFQDNChoiceText = tmpStr;  }

            tmpStr = LocalizeUtils.getResStr(res, "AddAddrStrPane.msg.invalidFQDNInput");
            if (tmpStr != null) { invalidFQDNInput = tmpStr;  }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
