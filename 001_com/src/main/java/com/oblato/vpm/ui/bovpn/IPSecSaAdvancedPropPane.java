/*
 * Builds the advanced IPSec SA panel for one IPSec action. It lets the user choose whether a
 * single SA covers all tunnel routes, whether Any is used for the source and destination
 * addresses, and whether one SA covers all ports and protocols. The constructor builds the
 * widgets, then fills them from the IPSecActionObj. The checkbox handlers keep the enabled state
 * and the read-only "Current Settings" labels consistent with those choices. ok() writes the four
 * checkbox states back into the same object. UI text is set once per class: defaults first, then
 * overridden from the resource bundle.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IPSecSaAdvancedPropPane extends AbstractPropPane
{
    /**
     * Shared by every instance and by the static initializer, which runs before any logging from
     * an instance.
     */
    static Logger logger = Logger.getLogger(IPSecSaAdvancedPropPane.class);

    /**
     * Base name passed to WgResourceBundleLoader.getBundle; the keys read in initLocalization are
     * looked up in this bundle.
     */
    final static String resourceFile =
        "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Stays null if the static initializer fails before or during the bundle load, in which case
     * initLocalization is never reached.
     */
    static ResourceBundle res=null;

    /**
     * Static UI strings shared by all instances. resourceDefaults gives them English text, and
     * initLocalization may replace each one. They must be set before jbInit reads them, which the
     * static initializer guarantees.
     */
    private static String strTunnelRiuteLocal;
    private static String strAddressSelecter;
    private static String chkCreateOneSA;
    private static String chkSourceAddressInSelecter;
    private static String chkDestinationAddressInSelecter;
    private static String lblRemoteAddress;
    private static String lblAddr;
    private static String chkPortsandProtocols;
    private static String lblPlaceholderText;
    private static String lblSourceAddr;
    private static String lblDestinationAddr;
    private static String lblProtocol;
    private static String lblSourcePort;
    private static String lblDestinationPort;
    private static String lblDependentTunnelRoute;
    private static String lblAny;
    private static String lblDependentTraffic;
    private static String lblSelecterInformation;
    private static String lblServiceSelecter;
    private static String lblCurrentSettings;

    /**
     * Stored from the constructor argument; no method shown here reads it.
     */
    private IPropertyManager propManager = null;
    /**
     * The model this pane edits. populateValues reads its four "use Any" flags, the handlers read
     * its tunnel-route and common-address getters, and syncValues writes the flags back.
     * getUserObject returns this same instance.
     */
    private IPSecActionObj ipsecActionObj = null;

    // Create One SA
    private JCheckBox chkAddrOneSa = null;

    // Use Any for local/remote address
    private JCheckBox chkAddrAnyLocal = null;
    private JCheckBox chkAddrAnyRemote = null;

    // Service Selector
    private JCheckBox chkService = null;

    /**
     * Value column of the "Current Settings" panel. Each label starts with the lblPlaceholderText
     * string and is rewritten by the handlers during populateValues.
     */
    private JLabel lblCurrentSrcAddr = null;
    private JLabel lblCurrentDstAddr = null;
    private JLabel lblCurrentProto = null;
    private JLabel lblCurrentSrcPort = null;
    private JLabel lblCurrentDstPort = null;

    /**
     * Instance initializers run after class initialization, so this captures the localized text if
     * the bundle supplied it, otherwise the default. It reflects no later change to the static
     * field.
     */
    private final String ADDRESS_SELECTOR_NOTE_STR = strTunnelRiuteLocal;

    static {
       // resourceDefaults must run first, so every label string is non-null even if the bundle
       // load or a lookup throws. Any Throwable here is only logged, so the class still loads with
       // whatever text was set by then.
       try {
          resourceDefaults();
          res = WgResourceBundleLoader.getBundle( resourceFile );
          initLocalization();
       } catch ( Throwable e ) {
          logger.error( e.getMessage( ), e );
       }
    }
    public IPSecSaAdvancedPropPane( IPropertyManager propManager,
        IPSecActionObj ipsecActionObj)
    {
        // Order matters: jbInit creates the components that populateValues and its handlers write
        // to. If any step throws, the error is printed and logged and the pane is still
        // constructed, with later steps skipped and possibly some components never assigned.
        try {
            this.propManager = propManager;
            this.ipsecActionObj = ipsecActionObj;
            initData();
            jbInit( );
            populateValues( );
        } catch ( Throwable e ) { e.printStackTrace( );
            logger.error( e.getMessage( ), e );
        }
    }

    /**
     * Sets all four checkboxes to the same enabled flag. This replaces the per-checkbox enabled
     * state that cbxAddrOneSa_actionPerformed chose from the tunnel-route flags, and the
     * selections are left as they are.
     */
    @Override
    public void setGUIEnabled(boolean enabled)
    {
        chkAddrAnyLocal.setEnabled(enabled);
        chkAddrAnyRemote.setEnabled(enabled);
        chkAddrOneSa.setEnabled(enabled);
        chkService.setEnabled(enabled);
    }

    private void initData( ) {}

    @Override
    public Object getUserObject( ) { return ipsecActionObj; }

    /**
     * Stacks three titled panels vertically in a GridBagLayout: the address selector, the service
     * selector and the current-settings summary. Each panel gets weight 1.0 in both directions, so
     * extra space is shared among them.
     */
    private void jbInit( ) throws Exception
    {
        JPanel jpAddr = new JPanel(new GridBagLayout( ));
        jpAddr.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(strAddressSelecter),
            BorderFactory.createEmptyBorder(2, 5, 2, 5)));

        chkAddrOneSa = new JCheckBox(chkCreateOneSA);
        // Every listener forwards to a private handler. populateValues also calls those handlers
        // directly with a null event, which they ignore.
        chkAddrOneSa.addActionListener(new ActionListener( ) {
        @Override
        public void actionPerformed(ActionEvent e) {
            cbxAddrOneSa_actionPerformed(e);
        }
        });

        chkAddrAnyLocal = new JCheckBox(chkSourceAddressInSelecter);
        chkAddrAnyLocal.addActionListener(new ActionListener( ) {
        @Override
        public void actionPerformed(ActionEvent e) {
            cbxAddrAnyLocal_actionPerformed(e);
        }
        });

        chkAddrAnyRemote = new JCheckBox(chkDestinationAddressInSelecter);
        chkAddrAnyRemote.addActionListener(new ActionListener( ) {
        @Override
        public void actionPerformed(ActionEvent e) {
            cbxAddrAnyRemote_actionPerformed(e);
        }
        });

        // Receives the address-selector note text and the address panel. The returned object is
        // not kept.
        new CTextArea(ADDRESS_SELECTOR_NOTE_STR, jpAddr);
        jpAddr.add(chkAddrOneSa, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // The 17-pixel left inset indents the two Any checkboxes beneath the one-SA checkbox,
        // which governs whether they can be enabled.
        jpAddr.add(chkAddrAnyLocal, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 17, 0, 0), 0, 0));
        jpAddr.add(chkAddrAnyRemote, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 17, 0, 0), 0, 0));
        // The two note labels get weighty 1.0, so they take the address panel's spare vertical
        // space and keep the checkboxes at the top.
        jpAddr.add(new JLabel(lblRemoteAddress),
            new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(10, 0, 0, 0), 0, 0));
        JLabel lblDescA1 = new JLabel(lblAddr);
        jpAddr.add(lblDescA1, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 7, 0, 0), 0, 0));

        JPanel jpSvc = new JPanel(new GridBagLayout( ));
        jpSvc.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(lblServiceSelecter),
            BorderFactory.createEmptyBorder(0, 5, 2, 5)));

        chkService = new JCheckBox(chkPortsandProtocols);
        chkService.addActionListener(new ActionListener( ) {
        @Override
        public void actionPerformed(ActionEvent e) {
            cbxService_actionPerformed(e);
        }
        });
        jpSvc.add(chkService, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // The strut takes weightx 1.0 with horizontal fill and absorbs the spare width, so the
        // service checkbox keeps its natural size at the left.
        jpSvc.add(Box.createHorizontalStrut(1), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        JPanel jpStat = new JPanel( new GridBagLayout( ) );
        jpStat.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(lblCurrentSettings),
            BorderFactory.createEmptyBorder(2, 5, 2, 5)));
        JLabel lblStatDesc =
            new JLabel( lblSelecterInformation );
        // Each value label starts with the lblPlaceholderText string. populateValues overwrites
        // all five through cbxAddrAnyLocal, cbxAddrAnyRemote and cbxService.
        lblCurrentSrcAddr = new JLabel(lblPlaceholderText); 
        lblCurrentDstAddr = new JLabel(lblPlaceholderText); 
        lblCurrentProto = new JLabel(lblPlaceholderText); 
        lblCurrentSrcPort = new JLabel(lblPlaceholderText); 
        lblCurrentDstPort = new JLabel(lblPlaceholderText); 

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description spans the rest of
        // row 0 above the two-column grid below it.
        jpStat.add(lblStatDesc, new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        // Rows 1 to 5 pair a fixed-width caption in column 0 (weightx 0, 10-pixel indent) with a
        // value label in column 1 (weightx 1.0) that stretches horizontally.
        jpStat.add(new JLabel(lblSourceAddr), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
           new Insets(2, 10, 0, 5), 0, 0));
        jpStat.add(lblCurrentSrcAddr, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
           new Insets(2, 0, 0, 0), 0, 0));
        jpStat.add(new JLabel(lblDestinationAddr), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
           new Insets(2, 10, 0, 5), 0, 0));
        jpStat.add(lblCurrentDstAddr, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
           new Insets(2, 0, 0, 0), 0, 0));
        jpStat.add(new JLabel(lblProtocol), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
           new Insets(2, 10, 0, 5), 0, 0));
        jpStat.add(lblCurrentProto, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
           new Insets(2, 0, 0, 0), 0, 0));
        jpStat.add(new JLabel(lblSourcePort), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
           new Insets(2, 10, 0, 5), 0, 0));
        jpStat.add(lblCurrentSrcPort, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
           new Insets(2, 0, 0, 0), 0, 0));
        jpStat.add(new JLabel(lblDestinationPort), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
           new Insets(2, 10, 0, 5), 0, 0));
        jpStat.add(lblCurrentDstPort, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
           new Insets(2, 0, 0, 0), 0, 0));

        this.setLayout(new GridBagLayout( ));
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.add(jpAddr, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(jpSvc, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(3, 0, 3, 0), 0, 0));
        this.add(jpStat, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Sets the local and remote Any checkboxes before calling cbxAddrOneSa_actionPerformed. That
     * handler may then force their selection and enabled state and rewrite the address labels. So
     * a stored flag can be shown differently from its saved value, for example forced to match the
     * one-SA choice when the tunnel-route-same flag is false.
     */
    private void populateValues( )
    {
        // Create One SA
        this.chkAddrOneSa.setSelected(
            this.ipsecActionObj.getUseAnyForAddress( ) );

        this.chkAddrAnyLocal.setSelected(
            this.ipsecActionObj.getUseAnyForLocalAddress( ) );
        this.chkAddrAnyRemote.setSelected(
            this.ipsecActionObj.getUseAnyForRemoteAddress( ) );

        // A null event is passed because the handlers never read it.
        cbxAddrOneSa_actionPerformed(null);

        // Service Selector
        this.chkService.setSelected(
            this.ipsecActionObj.getUseAnyForService( ) );

        // Refreshes the protocol and port labels to match the stored service flag.
        cbxService_actionPerformed(null);
    }

    /**
     * Copies the current checkbox states into ipsecActionObj without further checks. This includes
     * selections that cbxAddrOneSa_actionPerformed forced while the box was disabled.
     */
    private void syncValues( )
    {
        // Create One SA
        this.ipsecActionObj.setUseAnyForAddress(this.chkAddrOneSa.isSelected( ) );

        // Use Any for local/remote address
        this.ipsecActionObj.setUseAnyForLocalAddress(this.chkAddrAnyLocal.isSelected( ) );
        this.ipsecActionObj.setUseAnyForRemoteAddress(this.chkAddrAnyRemote.isSelected( ) );

        // Service Selector
        this.ipsecActionObj.setUseAnyForService(this.chkService.isSelected( ) );
    }

    /**
     * Returns 0 after syncing the values, and 1 if validateValues returns false or anything
     * throws. The model is untouched in both failure cases unless syncValues itself throws
     * part-way through.
     */
    @Override
    public int ok( )
    {
        try {
            if ( !validateValues( ) )
                return 1;

            syncValues( );
            return 0;
        } catch ( Throwable e ) { e.printStackTrace( );
            logger.error( e.getMessage( ), e );
            return 1;
        }
    }

    /**
     * Returns true unconditionally, so in the code shown ok() fails only on an exception.
     */
    private boolean validateValues( ) {return true;}

    private void cbxAddrOneSa_actionPerformed(ActionEvent e)
    {
        if (ipsecActionObj.getTunnelRouteLocalSame()) {
            chkAddrAnyLocal.setEnabled(chkAddrOneSa.isSelected());
        } else if (chkAddrOneSa.isSelected()) {
            chkAddrAnyLocal.setEnabled(false);
            chkAddrAnyLocal.setSelected(true);
        } else {
            chkAddrAnyLocal.setEnabled(false);
            chkAddrAnyLocal.setSelected(false);
        }
        // The label must be refreshed after the selection may have been forced above, because
        // setSelected on its own does not fire this action listener.
        cbxAddrAnyLocal_actionPerformed(null);

        if (ipsecActionObj.getTunnelRouteRemoteSame()) {
            chkAddrAnyRemote.setEnabled(chkAddrOneSa.isSelected());
        } else if (chkAddrOneSa.isSelected()) {
            chkAddrAnyRemote.setEnabled(false);
            chkAddrAnyRemote.setSelected(true);
        } else {
            chkAddrAnyRemote.setEnabled(false);
            chkAddrAnyRemote.setSelected(false);
        }
        cbxAddrAnyRemote_actionPerformed(null);
    }

    private void cbxAddrAnyLocal_actionPerformed(ActionEvent e)
    {
        if (chkAddrOneSa.isSelected()) {
           if (chkAddrAnyLocal.isSelected()) {
              lblCurrentSrcAddr.setText("0.0.0.0/0");
           } else {
              lblCurrentSrcAddr.setText(ipsecActionObj.getCommonLocalAddr());
           }
        } else {
           lblCurrentSrcAddr.setText(lblDependentTunnelRoute);
        }
    }

    /**
     * Same rules as the local handler, applied to the destination label using the remote Any box
     * and the common remote address.
     */
    private void cbxAddrAnyRemote_actionPerformed(ActionEvent e)
    {
        if (chkAddrOneSa.isSelected()) {
           if (chkAddrAnyRemote.isSelected()) {
              lblCurrentDstAddr.setText("0.0.0.0/0");
           } else {
              lblCurrentDstAddr.setText(ipsecActionObj.getCommonRemoteAddr());
           }
        } else {
           lblCurrentDstAddr.setText(lblDependentTunnelRoute);
        }
    }

    /**
     * A checked service box sets protocol, source port and destination port all to the Any text.
     * An unchecked box sets all three to the traffic dependency text. The address labels are not
     * changed here.
     */
    private void cbxService_actionPerformed(ActionEvent e)
    {
        if (chkService.isSelected()) {
           lblCurrentProto.setText(lblAny);
           lblCurrentSrcPort.setText(lblAny);
           lblCurrentDstPort.setText(lblAny);
        } else {
           lblCurrentProto.setText(lblDependentTraffic);
           lblCurrentSrcPort.setText(lblDependentTraffic);
           lblCurrentDstPort.setText(lblDependentTraffic);
        }
    }
    /**
     * Gives every UI string an English default, so each stays non-null when the bundle or a key is
     * missing.
     */
    private static void resourceDefaults( )
    {
        strTunnelRiuteLocal = "* If all tunne route local and/or remote addresses use "+
           "the same address, that address can be used " +
           "instead of Any.";
        strAddressSelecter = " Address Selector ";
        chkCreateOneSA = "Create one SA that includes all tunnel routes.";
        chkSourceAddressInSelecter = "Use Any for source address in selector.";
        chkDestinationAddressInSelecter = "Use Any for destination address in selector.";
        lblRemoteAddress = "* If all tunnel route local and/or remote addresses use the same";
        lblAddr = "address, that address can be used instead of Any.";
        chkPortsandProtocols = "Create one SA that includes all ports and protocols.";
        lblPlaceholderText = "This is just some placeholder text 123123";
        lblSourceAddr = "Source address:";
        lblDestinationAddr = "Destination address:";
        lblProtocol = "Protocol:";
        lblSourcePort = "Source port:";
        lblDestinationPort = "Destination port:";
        lblDependentTunnelRoute = "Dependent on tunnel route";
        lblAny = "Any";
        lblDependentTraffic = "Dependent on actual traffic";
        lblSelecterInformation = "This tunnel will use the following selector information:";
        lblServiceSelecter = " Service Selector ";
        lblCurrentSettings = " Current Settings ";
    }

    /**
     * Each key overrides its default only when getResStr returns non-null. A single try covers all
     * lookups, so a throw part-way keeps the overrides already applied and leaves the remaining
     * strings at their defaults.
     */
    private static void initLocalization( )
    {
        try
        {
            String resTunnelRiuteLocal =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblTunnelRiuteLocal" );
            if( resTunnelRiuteLocal != null )
                strTunnelRiuteLocal = resTunnelRiuteLocal;
            String resAddressSelecter =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblAddressSelecter" );
            if( resAddressSelecter != null )
                strAddressSelecter = resAddressSelecter;
            String resCreateOneSA =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.chkCreateOneSA" );
            if( resCreateOneSA != null )
                chkCreateOneSA = resCreateOneSA;
            String resSourceAddressInSelecter =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.chkSourceAddressInSelecter" );
            if( resSourceAddressInSelecter != null )
                chkSourceAddressInSelecter = resSourceAddressInSelecter;
            String resDestinationAddressInSelecter =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.chkDestinationAddressInSelecter" );
            if( resDestinationAddressInSelecter != null )
                chkDestinationAddressInSelecter = resDestinationAddressInSelecter;
            String resRemoteAddress =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblRemoteAddress" );
            if( resRemoteAddress != null )
                lblRemoteAddress = resRemoteAddress;
            String resAddr =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblAddr" );
            if( resAddr != null )
                 lblAddr = resAddr;
            String resPortsandProtocols =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.chkPortsandProtocols" );
            if( resPortsandProtocols != null )
                chkPortsandProtocols = resPortsandProtocols;
            String resPlaceholderText =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblPlaceholderText" );
            if( resPlaceholderText != null )
                lblPlaceholderText = resPlaceholderText;
            String resSourceAddr =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblSourceAddr" );
            if( resSourceAddr != null )
                lblSourceAddr = resSourceAddr;
            String resDestinationAddr =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblDestinationAddr" );
            if( resDestinationAddr != null )
                lblDestinationAddr = resDestinationAddr;
            String resProtocol =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblProtocol" );
            if( resProtocol != null )
                lblProtocol = resProtocol;
            String resSourcePort =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblSourcePort" );
            if( resSourcePort != null )
                lblSourcePort = resSourcePort;
            String resDestinationPort =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblDestinationPort" );
            if( resDestinationPort != null )
                lblDestinationPort = resDestinationPort;
            String resDependentTunnelRoute =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblDependentTunnelRoute" );
            if( resDependentTunnelRoute != null )
                lblDependentTunnelRoute = resDependentTunnelRoute;
            String resAny = 
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblAny" );
            if( resAny != null )
                lblAny = resAny;
            String resDependentTraffic =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblDependentTraffic" );
            if( resDependentTraffic != null )
                lblDependentTraffic = resDependentTraffic;
            String resSelecterInformation =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblSelecterInformation" );
            if( resSelecterInformation != null )
                lblSelecterInformation = resSelecterInformation;
            String resServiceSelecter =
                LocalizeUtils.getResStr( res, "IPSecSaAdvancedPropPane.ui.lblServiceSelecter" );
            if( resServiceSelecter != null )
                 lblServiceSelecter = resServiceSelecter;
            String resCurrentSettings =
                LocalizeUtils.getResStr( res, "Phase1AdvancedPropPane.ui.lblCurrentSettings" );
            if( resCurrentSettings != null )
                 lblCurrentSettings = resCurrentSettings;
        }
        catch ( Throwable e )
        {
             // Logged and swallowed, so class initialization continues and the pane still builds
             // with the texts resolved so far.
             e.printStackTrace( );
             logger.error( e.getMessage( ), e );
        }

    }
}
