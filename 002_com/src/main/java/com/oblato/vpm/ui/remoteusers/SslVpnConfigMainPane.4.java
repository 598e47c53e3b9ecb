package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class SslVpnConfigMainPane
    extends AbstractPropPane
{
    private static String dnsAndWINSServersBorderTitle;
    
    // authentication servers panel
    private JPanel pnlAuthServer = new JPanel();

    // domain name, DNS and WINS servers
    private JLabel lblDomainName = new JLabel(domainNameLbl);
    private JTextField txtDomainName = new JTextField();
    private JLabel lblDnsServers = new JLabel(dnsServersLbl);
    private IPTextField txtDns1 = new IPTextField();
    private IPTextField txtDns2 = new IPTextField();
    private JLabel lblWinsServers = new JLabel(winsServersLbl);
    private IPTextField txtWins1 = new IPTextField();
    private IPTextField txtWins2 = new IPTextField();

    private JLabel lblAuthServersDescr = new JLabel(authServersDescrLbl);
    private JScrollPane scpAuthServersTable = new JScrollPane();
    private JTable tblAuthServers = new JTable();
    private JButton btnConfigure = new JButton(configureBtn);
    private JButton btnDefault = new JButton(makeDefaultBtn);


    private Boolean show_v11_9_NewUI;
    
    private JLabel lblDnsWinsEntry = new JLabel(enterDnsFieldsForClientToGetDnswinsInfoLbl);
    
    


    /**
     * Builds the titled panel with the note, the domain name row, the DNS row and the WINS row.
     */
    private JPanel createDnsWinsPanel()
    {
         JPanel dnsWinsPanel = new JPanel();
         VerticalFlowLayout vfl = new VerticalFlowLayout();
         vfl.setHgap(0);
         vfl.setVgap(0);
         vfl.setVerticalFill(true);
         dnsWinsPanel.setLayout(vfl);
         // This overrides the zero gap set above, so components end up 2 pixels apart vertically.
         vfl.setVgap(2);
         dnsWinsPanel.add(lblDnsWinsEntry);
         dnsWinsPanel.setBorder(BorderFactory.createCompoundBorder
                 ((new TitledBorder(BorderFactory.createEtchedBorder(Color.
                                                                     white,
                                                                     new Color(148,
                         145, 140)),
                                    dnsAndWINSServersBorderTitle)),
 BorderFactory.createEmptyBorder(6, 6, 7, 5)));
       
         JPanel pnlDnsWins = new JPanel(new SpringLayout());
        
         dnsWinsPanel.add(pnlDnsWins);
         
         
         
         JPanel pnlDomainName = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
         JPanel pnlDns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
         JPanel pnlWins = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                  
         // These fields must be resized before the row widths are measured below, so the domain
         // name field takes the final width. With gaps of 0, each row is 125 + 15 + 125 = 265
         // pixels wide.
         JTextField[] ftf = new JTextField[] {txtDns1, txtDns2, txtWins1, txtWins2};         
         Dimension tfDim;
         for (JTextField aFtf : ftf) {
             tfDim = aFtf.getPreferredSize();
             aFtf.setPreferredSize(new Dimension(125, tfDim.height));
         }
         pnlDomainName.add(txtDomainName);
         pnlDns.add(txtDns1);
         pnlDns.add(Box.createHorizontalStrut(15));
         pnlDns.add(txtDns2);
         pnlWins.add(txtWins1);
         pnlWins.add(Box.createHorizontalStrut(15));
         pnlWins.add(txtWins2);


         /* make the domain name field as wide as the wider of the DNS and WINS rows */
         int dnsWinsPnlWith = Math.max(pnlDns.getPreferredSize().width, pnlWins.getPreferredSize().width);
         tfDim = txtDomainName.getPreferredSize();
         txtDomainName.setPreferredSize(new Dimension(dnsWinsPnlWith, tfDim.height));
         
         // The compact grid below needs exactly 9 children, added row by row as label, field
         // panel, glue. Adding or removing one without changing the row count breaks the layout.
         pnlDnsWins.add(lblDomainName);
         pnlDnsWins.add(pnlDomainName);
         pnlDnsWins.add(Box.createHorizontalGlue());
         
         pnlDnsWins.add(lblDnsServers);
         pnlDnsWins.add(pnlDns);
         pnlDnsWins.add(Box.createHorizontalGlue());
         
         pnlDnsWins.add(lblWinsServers);
         pnlDnsWins.add(pnlWins);
         pnlDnsWins.add(Box.createHorizontalGlue());
         
        // The arguments are 3 rows, 3 columns, origin (0,0), 11 pixels between columns and 5
        // between rows.
        SpringUtilities.makeCompactGrid(pnlDnsWins, 3, 3, 0, 0, 11, 5);
        return dnsWinsPanel;
    }
    
    
    /**
     * Adds the table, its buttons and, when the flag is set, pnlRefs to pnlAuthServer. Each call
     * adds another copy.
     */
    private void setAuthServerPnl(JPanel pnlRefs)
    {
        JPanel pnl = new JPanel(new BorderLayout(5, 5));
        pnl.setBorder(new EmptyBorder(0, 0, 0, 75));

        pnl.add(lblAuthServersDescr, BorderLayout.NORTH);

        UIUtils.smallButton(btnConfigure);
        UIUtils.smallButton(btnDefault);

        // A single column makes both buttons the same width.
        JPanel pnlBtns = new JPanel(new GridLayout(0, 1, 0, 3));
        pnlBtns.add(btnConfigure);
        pnlBtns.add(btnDefault);

        // keep buttons at the top
        JPanel pnlBtnsTopRow = new JPanel(new BorderLayout());
        pnlBtnsTopRow.add(pnlBtns, BorderLayout.NORTH);
        pnl.add(pnlBtnsTopRow, BorderLayout.EAST);

        setUpAuthServersTable();
        scpAuthServersTable.getViewport().add(tblAuthServers, null);
        // A width of 1 keeps the table from widening the panel; BorderLayout's center still
        // stretches it to the space left over.
        scpAuthServersTable.setPreferredSize(new Dimension(1, 110));
        pnl.add(scpAuthServersTable, BorderLayout.CENTER);

        // A null value here throws NullPointerException on unboxing, so the flag must be set
        // before this runs.
        if (show_v11_9_NewUI)
            pnl.add(pnlRefs, BorderLayout.SOUTH);

        pnlAuthServer.add(pnl);
    }
       
}
