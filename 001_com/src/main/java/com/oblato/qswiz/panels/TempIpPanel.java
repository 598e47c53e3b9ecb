/*
 * A wizard panel asks for a temporary host address with a slash mask and stores it in
 * appConfig.ipAddr and appConfig.tempMask. When shown, it pre-fills an empty field from the
 * trusted network if the PC's own network overlaps it. Otherwise it uses the PC's address with the
 * last octet advanced by one, with the netmask read from ipconfig output. verifyPanel rejects
 * malformed input, network addresses and one fixed default address. It switches a CardLayout
 * between a normal card and an error card to show the reason. panelShown ends with a silent verify
 * that sets the Next action's enabled state.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.CIPTextFieldWithSlash;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedInputStream;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel to prompt for a temporary IP address for windows
 */
public class TempIpPanel extends AbstractTitleWizPanel {

    // Text Fields
    private CIPTextFieldWithSlash txtTempIp;
    /**
     * The placeholder text is replaced with the PC's address and mask each time panelShown runs.
     */
    private JLabel lblPcIp;

    // Used to add/show cards
    private JPanel cards;

    // Red Error Pane
    private CErrorPanel errorPane;

    /**
     * These card names must match between the cards.add calls and every CardLayout.show call.
     */
    private static final String NORMAL_STR = "NORMAL";
    private static final String ERROR_STR = "ERROR";

    public TempIpPanel(QSWizard w) {
        super(w, Resource.getString("tempippanel.title"));
    }

    // Initialize and create the components.
    protected void init() {
        // Text Fields
        txtTempIp = new CIPTextFieldWithSlash();
        txtTempIp.addCaretListener(new MyCaretListener(this));
        lblPcIp = new JLabel("255.255.255.255");
    }

    protected JPanel getContentsPane() {
        // errorPane and cards are created only here, so showError and resetNormalPane depend on
        // getContentsPane having run first.
        errorPane = new CErrorPanel("");

        // Normal Panel
        JPanel fields = new JPanel(new GridBagLayout());

        // Hyperlink to the help topic
        fields.add(new CHyperLinkPanel(
            new String[]{
                Resource.getString("tempippanel.link.learn.1"),
                Resource.getString("common.period")
            },
            new String[] {
                Resource.getString("tempippanel.link.learn.2")
            },
            new int[] { HelpMap.HELP_ID_TEMP_IP }),

            new GridBagConstraints(0, 6, 0, 1, 1.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 0, 0, 0), 0, 0));

        // Cards: error and normal windows
        cards = new JPanel(new CardLayout());
        // CardLayout initially shows the first card added, so the normal card is visible until an
        // error is shown.
        cards.add(fields, NORMAL_STR);
        cards.add(errorPane, ERROR_STR);

        // Contents of the cards
        JPanel pane = new JPanel(new GridBagLayout());

        // Description
        pane.add(new CTextArea(Resource.getString("tempippanel.descr"), this),
            new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 0, 10, 0), 0, 0));

        // Temporary IP label
        pane.add(new JLabel(Resource.getString("tempippanel.tempip")),
            new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 5), 0, 0));
        // <IP> / <slash>
        pane.add(txtTempIp,
            new GridBagConstraints(1, 1, 2, 1, 0, 0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 20), 0, 0));

        // Info box: [i]
        pane.add(new CInfoPanel(Resource.getString("tempippanel.info")), 
            new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(15, 0, 0, 0), 0, 0));

        // IP of this PC
        pane.add(new JLabel(Resource.getString("tempippanel.pcip")),
            new GridBagConstraints(0, 4, 2, 1, 0, 0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 5), 0, 0));
        pane.add(lblPcIp,
            new GridBagConstraints(2, 4, 1, 1, 0, 0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0), 0, 0));

        // Vertical strut
        pane.add(Box.createVerticalStrut(5),
            new GridBagConstraints(0, 5, 1, 1, 0, 1,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.VERTICAL,
                                   new Insets(0, 0, 0, 0), 0, 0));

        // Show error panel or normal panel
        pane.add(cards,
            new GridBagConstraints(0, 6, 0, 1, 1, 0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 0, 0, 0), 0, 0));

        return pane;
    }

    protected int getNextPanelId() {
        return 13;
    }

    // Verify required fields
    protected boolean verifyPanel(boolean showDialog) {
        
        // Switching back to the normal card on every call clears an error card left by an earlier
        // failed check once the input becomes valid.
        resetNormalPane();
        wizard.appConfig.ipAddr = txtTempIp.getText();
        
        // Input is rejected if it is not valid slash form or if IpHelper.isNetwork reports the
        // combined address and mask as a network address rather than a host.
        if (!txtTempIp.isValidSlashIp() || 
            IpHelper.isNetwork(
                IpHelper.toSlashIP(txtTempIp.getIP(), txtTempIp.getMask()))) {

            if (showDialog) {
                JOptionPane.showMessageDialog(wizard.getFrame(),
                    Resource.getString("tempippanel.errordialog.invalid"),
                    Resource.getString("tempippanel.errordialog.title"),
                    JOptionPane.ERROR_MESSAGE);
            }

            // The error card is shown even when showDialog is false, so the silent check from
            // panelShown still displays the reason.
            showError(Resource.getString("tempippanel.errordialog.invalid"));
            return false;

        } else if ((wizard.isSelectedFbEdge() && txtTempIp.getIP().equals("192.168.111.1")) ||
                   (!wizard.isSelectedFbEdge() && txtTempIp.getIP().equals("10.0.1.1"))) {

             // don't allow default ip
             if (showDialog) {
                JOptionPane.showMessageDialog(wizard.getFrame(),
                    Resource.getString("tempippanel.errordialog.default"),
                    Resource.getString("tempippanel.errordialog.title"),
                    JOptionPane.ERROR_MESSAGE);
            }

            showError(Resource.getString("tempippanel.errordialog.default"));
            return false;
        }
 
        wizard.appConfig.ipAddr = txtTempIp.getIP();
        wizard.appConfig.tempMask = txtTempIp.getMask();

        return true;
    }
       
    // Automatically call verifyPanel when the panel is shown.
    protected void panelShown() {
        resetNormalPane();
        
        // Grab the IP of the PC running us.  This is assumed to be on the
        // same data subnet as the Firebox unless they specify otherwise.
        String serverIpAddr = wizard.getServerIpAddr();
        // If ipconfig cannot be read, the netmask falls back to 255.255.255.0.
        String NETMASK = getNetmask(serverIpAddr);
        
        // If they have a Windows PC with an IP on the same network as the
        // Firebox's trusted inteface, then the default value for the Temp IP
        // should be the Trusted Network IP.
        String trustedNetIp = IpHelper.toSlashIP(wizard.appConfig.infTrustedIp,
                                                 wizard.appConfig.infTrustedMask);
        String serverNetIp = IpHelper.toSlashIP(serverIpAddr, NETMASK);
        try {
            // The trusted network is used only while the field is empty, so a value typed on an
            // earlier visit is kept. Any exception from the overlap test is logged and the prefill
            // is skipped.
            if ( IpHelper.netOverlaps(serverNetIp, trustedNetIp) &&
                 txtTempIp.isEmpty() ) {
                txtTempIp.setText(trustedNetIp);
            }
        } catch (Exception e) {
            WizLogger.printStackTrace(e);
        }
        
        //
        // Use the PC's IP plus one as the default temp IP
        //
        String defaultTempIp = "";
        try {
            int serverIpNodePart = Integer.parseInt(
                serverIpAddr.substring(serverIpAddr.lastIndexOf(".") + 1,
                                       serverIpAddr.length()));
            int serverIpNextNodePart;
            if (serverIpNodePart < 254) {
                serverIpNextNodePart = serverIpNodePart + 1;
            } else {
                serverIpNextNodePart = 1;
            }
            defaultTempIp = serverIpAddr.substring(0,
                serverIpAddr.lastIndexOf(".") + 1) + serverIpNextNodePart;
        } catch (Exception ignore) {
        }
        
        // This is skipped when the trusted-network prefill above has already filled the field.
        if( txtTempIp.isEmpty() ) {
            txtTempIp.setText(IpHelper.toSlashIP(defaultTempIp, NETMASK));
        }
        lblPcIp.setText(IpHelper.toSlashIP(serverIpAddr, NETMASK));
    
        // Once the wizard reports that a temporary address is already set, the field is read-only,
        // although verification still runs on its content.
        txtTempIp.setEnabled(! wizard.isTempIpSet());
        
        // Verification runs before focus and select-all, so the user sees the field's current text
        // selected together with any error card.
        actionNext.setEnabled(verifyPanel(false));
        txtTempIp.requestFocusInWindow();
        txtTempIp.selectAll();
    }
    
    // Show the Error Pane
    private void showError(String errorStr) {
        // The error text is set before the card is flipped, so the error card never appears with
        // stale text.
        errorPane.setText(errorStr);
        ((CardLayout)cards.getLayout()).show(cards, ERROR_STR);
    }

    // Show the Normal Pane
    private void resetNormalPane() {
        ((CardLayout)cards.getLayout()).show(cards, NORMAL_STR);
    }
    
    private String getNetmask(String localIpAddr) {
        String netmask = "255.255.255.0";
        try {
            String mainCmd = "ipconfig";
            Process process = Runtime.getRuntime().exec(mainCmd);           
            BufferedInputStream stdin = new BufferedInputStream(
                                            process.getInputStream());
            byte buf[] = new byte[1024];
            int bytesRead;
            String ipString = "";
            while ((bytesRead = stdin.read(buf,0,buf.length)) > -1) {
                // Each chunk of up to 1024 bytes is decoded with the platform default charset and
                // appended.
                ipString += new String(buf,0,bytesRead);
            }
            // Standard output is drained before waitFor, so a full output pipe cannot block the
            // child process while this method waits for it.
            process.waitFor();     
            int index;
            // ipconfig seems to always list the IP address on a line
            // before the netmask.
            index = ipString.indexOf(localIpAddr);
            index = ipString.indexOf(":",index);
            netmask = ipString.substring(index+1,ipString.indexOf("\n",index));
            netmask = netmask.trim();            
        } catch (Exception e) {
            WizLogger.printStackTrace(e);
        }
        return netmask;
    }
}
