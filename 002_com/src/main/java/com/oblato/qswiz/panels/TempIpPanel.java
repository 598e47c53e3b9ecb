/*
 * Wizard page that collects a temporary IP address with a slash mask, checks it, and writes it
 * into wizard.appConfig. When the page is shown, panelShown runs ipconfig to find the server's
 * netmask and fills an empty field with a suggestion. The suggestion is the trusted network if
 * that network overlaps the server's network, otherwise the server address with its last octet
 * stepped. It then shows the server address in a label and calls verifyPanel(false) to set the
 * Next action. verifyPanel switches a card layout between a help link and an inline error, so
 * getContentsPane must build cards and errorPane before panelShown or verifyPanel runs.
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

public class TempIpPanel extends AbstractTitleWizPanel {

    /**
     * Entry field for the address in "ip/mask" form; verifyPanel reads it through getText, getIP
     * and getMask.
     */
    private CIPTextFieldWithSlash txtTempIp;
    /**
     * The placeholder text is replaced in panelShown with the server address and mask in slash
     * form.
     */
    private JLabel lblPcIp;

    /**
     * Card holder at the bottom of the page that shows either the help-link panel (NORMAL_STR) or
     * errorPane (ERROR_STR).
     */
    private JPanel cards;
    private CErrorPanel errorPane;

    private static final String NORMAL_STR="NORMAL";
    private static final String ERROR_STR="ERROR";

    public TempIpPanel(QSWizard wiz) {
        super(wiz, Resource.getString("tempippanel.title"));
    }

    protected void init() {

        txtTempIp=new CIPTextFieldWithSlash();
        txtTempIp.addCaretListener(new MyCaretListener());

        // Note: do not set the text yet.  It is derived at run time.
        lblPcIp=new JLabel("255.255.255.255");
    }

    protected JPanel getContentsPane() {
        errorPane=new CErrorPanel(""); // do before anything else

        JPanel hypPnl= new JPanel(new GridBagLayout());
        hypPnl.add(new CHyperLinkPanel(
            new String[] { Resource.getString("tempippanel.link.learn.1"), 
                Resource.getString("common.period") },
            new String[] {  Resource.getString("tempippanel.link.learn.2")}, 
            new int[] { HelpMap.HELP_ID_TEMP_IP }), 
                new GridBagConstraints(0,6, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));

        cards= new JPanel(new CardLayout());
        cards.add(hypPnl, NORMAL_STR);
        cards.add(errorPane, ERROR_STR);

        JPanel p=new JPanel(new GridBagLayout());

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description, info panel and
        // cards each span the whole row.
        p.add(new CTextArea(Resource.getString("tempippanel.descr"), this), 
                new GridBagConstraints(0,0, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,10,0), 0,0));

        p.add(new JLabel(Resource.getString("tempippanel.tempip")),
                new GridBagConstraints(0,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,5), 0,0));

        p.add(txtTempIp,
                new GridBagConstraints(1,1, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,20), 0,0));

        p.add(new CInfoPanel(Resource.getString("tempippanel.info")),
                new GridBagConstraints(0,3, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15,0,0,0), 0,0));

        p.add(new JLabel(Resource.getString("tempippanel.pcip")),
                new GridBagConstraints(0,4, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,5), 0,0));

        p.add(lblPcIp,
                new GridBagConstraints(2,4, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

        // This strut is the only cell with weighty 1.0, so it takes all spare height and pushes
        // the cards row to the bottom of the page.
        p.add(Box.createVerticalStrut(5),
                new GridBagConstraints(0,5, 1,1, 0.0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0),0,0));

        p.add(cards,
                new GridBagConstraints(0,6, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));

        return p;
    }

    protected int getNextPanelId() {
        // The next page is fixed at 13 whatever was entered.
        return 13;
    }

    /**
     * With error_msgs true, a modal dialog is shown as well as the inline error; with false, only
     * the inline error is shown. The raw field text is stored in ipAddr before any check, so a
     * rejected entry still leaves that text in appConfig. An accepted entry overwrites ipAddr with
     * the bare IP and sets tempMask.
     */
    protected boolean verifyPanel(boolean error_msgs) {
        resetNormalPane(); // clear any error message

        wizard.appConfig.ipAddr=txtTempIp.getText();
        // The address is rejected if the field is not a valid slash IP or if IpHelper.isNetwork
        // reports it as a network address for its mask.
        if( txtTempIp.isValidSlashIp() && !IpHelper.isNetwork(IpHelper.toSlashIP(txtTempIp.getIP(), txtTempIp.getMask()))) {
            if((wizard.isSelectedFbEdge() && txtTempIp.getIP().equals("192.168.111.1")) ||
                    (!wizard.isSelectedFbEdge() && txtTempIp.getIP().equals("10.0.1.1"))) {
                if (error_msgs) JOptionPane.showMessageDialog(wizard.getFrame(), Resource.getString("tempippanel.errordialog.default"), Resource.getString("tempippanel.errordialog.title"), JOptionPane.ERROR_MESSAGE);
                showError(Resource.getString("tempippanel.errordialog.default"));
                return false;
            }
            else {
                wizard.appConfig.ipAddr=txtTempIp.getIP();
                wizard.appConfig.tempMask=txtTempIp.getMask();
                return true;
            }
        }
        else {
            if (error_msgs) JOptionPane.showMessageDialog(wizard.getFrame(), Resource.getString("tempippanel.errordialog.invalid"), Resource.getString("tempippanel.errordialog.title"), JOptionPane.ERROR_MESSAGE);
            showError(Resource.getString("tempippanel.errordialog.invalid"));
            return false;
        }
    }

    protected void panelShown() {
        resetNormalPane(); // clear any error message

        // Use the server LAN IP to calculate the Temp IP, if it has not
        // already been set.
        String serverIp  = wizard.getServerIpAddr();
        String mask=getNetmask(serverIp);

        String trusted=IpHelper.toSlashIP(wizard.appConfig.infTrustedIp, wizard.appConfig.infTrustedMask);
        String server=IpHelper.toSlashIP(serverIp, mask);
        try {
            // If the server and trusted networks overlap, an empty field is filled with the
            // trusted network. An exception from the overlap test is logged, and the fallback
            // suggestion below is used instead.
            if( IpHelper.netOverlaps(server,  trusted)) {
                if (txtTempIp.isEmpty()) { 
                    // suggest Trusted network
                    txtTempIp.setText(trusted);
                }
            }
        } catch (Exception e) {
            WizLogger.printStackTrace(e);
        }

        String suggestedTemp="";
        try {
            int lastOctet=Integer.parseInt(serverIp.substring(serverIp.lastIndexOf(".")+1, serverIp.length()));
            if (lastOctet < 254)
                lastOctet++;
            else
                lastOctet=1;
            suggestedTemp=serverIp.substring(0,serverIp.lastIndexOf(".")+1)+lastOctet;
        } catch (Exception e) {}

        // The field is filled only if it is still empty, so a value from the trusted-network
        // branch or from an earlier visit wins.
        if (txtTempIp.isEmpty()) 
            txtTempIp.setText(IpHelper.toSlashIP(suggestedTemp, mask));

        lblPcIp.setText(IpHelper.toSlashIP(serverIp, mask));

        // The field becomes read-only once wizard.isTempIpSet() reports true.
        txtTempIp.setEnabled( !wizard.isTempIpSet());

        // Validating silently sets Next without a dialog, but it can still switch in the inline
        // error and it writes ipAddr.
        actionNext.setEnabled(verifyPanel(false));

        txtTempIp.requestFocusInWindow();
        txtTempIp.selectAll();
    }

    private void showError(String s) {
        errorPane.setText(s);
        ((CardLayout)cards.getLayout()).show(cards, ERROR_STR);
    }

    private void resetNormalPane() {
        ((CardLayout)cards.getLayout()).show(cards, NORMAL_STR);
    }

    // Reads the netmask of the given address from the ipconfig output.
    private String getNetmask(String serverIp) {
        try {
            Process windowsProcess = Runtime.getRuntime().exec("ipconfig");

            BufferedInputStream inStream=new BufferedInputStream( windowsProcess.getInputStream() );
            int maxSize=1024;
            byte b[]=new byte[ maxSize ];
            String ipconfig="";
            int r;
            // Reads the output in chunks of up to 1024 bytes until read returns -1 at end of
            // stream, decoding each chunk with the default charset. The output is drained before
            // waitFor, so the child is not left blocked on a full pipe.
            while (((r = inStream.read(b, 0, b.length)) > -1))
                ipconfig=ipconfig + new String(b, 0, r);
            windowsProcess.waitFor(); // wait for ipconfig to terminate
            int x=ipconfig.indexOf(":", ipconfig.indexOf(serverIp));
            int y=ipconfig.indexOf("\n", x);
            return ipconfig.substring(x+1,y).trim();
        }catch (Exception e){
            WizLogger.printStackTrace(e);
            return "255.255.255.0";
        }
    }
}
