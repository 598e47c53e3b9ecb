/*
 * Collects one CRL distribution IP address. A document listener reports after each insert or
 * removal whether the text is usable, through fireContentStatus, and the label turns red when it
 * is not. ok() rejects an address already in the list the caller supplied, and getUserObject
 * returns the raw text.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DVCPCAAddCRLIPPane extends AbstractPropPane
{
    private JLabel jLabelTitle = new JLabel();
    private JLabel jLabelCRLIP = new JLabel();
    private JTextField jTextFieldCRLIP = new IPTextField();

    /**
     * Set by ok() to the entered text; getContentState uses its own local of the same name.
     */
    public String sCRLIP = new String();
    private ArrayList<String> cCRLDistriIPList = null;

    public DVCPCAAddCRLIPPane(JPanel panelParent, ArrayList<String> cCRLDistriIPList) throws HeadlessException
    {
        this.cCRLDistriIPList = cCRLDistriIPList;

        // If building fails, the stack trace is printed and the pane is left as far as it got.
        try{
            jbInit();
            initialize();            
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());
        jLabelTitle.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
        jLabelTitle.setRequestFocusEnabled(false);
        jLabelTitle.setText(Resource.getString("dvcpcaaddcrlippane.add.ip"));
        jLabelCRLIP.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
        jLabelCRLIP.setRequestFocusEnabled(false);
        jLabelCRLIP.setVerifyInputWhenFocusTarget(true);
        jLabelCRLIP.setText(Resource.getString("dvcpcaaddcrlippane.ipaddress"));
        jTextFieldCRLIP.setText("");

        add(jLabelTitle, BorderLayout.NORTH);

        JPanel forjLabel = new JPanel();
        forjLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 5));
        forjLabel.add(jLabelCRLIP);
        forjLabel.add(jTextFieldCRLIP);

        add(forjLabel, BorderLayout.WEST);
    }

    private void initialize()
    {
        DocumentListener dl = new DocumentListener()
        {
            // Gives notification that a character attribute changed
            public void changedUpdate(DocumentEvent e) {
            }
            public void insertUpdate(DocumentEvent e)
            {
                // Insert and removal are the text-changing events, so only they re-run the check;
                // changedUpdate covers attribute changes.
                fireContentStatus(getContentState());    // if content is not null, then OK button can be enable
            }
            public void removeUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }
        };

        jTextFieldCRLIP.getDocument().addDocumentListener(dl);
    }

    public Object getUserObject()
    {
        Object obj = null;

	obj = jTextFieldCRLIP.getText();

        return obj;
    }
	
    public boolean getContentState()
    {
        Color oldColor = UIManager.getColor("Label.foreground");
        String sCRLIP = jTextFieldCRLIP.getText();

        if (sCRLIP!=null && !sCRLIP.trim().equals("") && !sCRLIP.trim().equals("0.0.0.0"))
        {
            jLabelCRLIP.setForeground(oldColor);
            return true;
        }else
        {
            jLabelCRLIP.setForeground(Color.red);
            return false;
        }

    }

    public int ok()
    {
        sCRLIP = jTextFieldCRLIP.getText();
        if (cCRLDistriIPList.contains(sCRLIP)){
            String str = Resource.getString("dvcpcaaddcrlippane.ip.exists");
            UtilDialog.error(this.getTopLevelAncestor(), str, Resource.getString("dvcpcaaddcrlippane.mgmtserver.config"));
            return 1;
            }
        else
            return 0;
            
    }

    public int cancel()
    {
        this.setVisible(false);
        return 0;
    }

    // Centers this pane over the given component, or over the screen when it is not showing
    public void snapToCenter(Component parent) {
        // A null parent leaves the location unchanged.
        if (parent == null) return;
        Point loc;
        Dimension size;
        if (parent.isShowing()) {
            loc = parent.getLocationOnScreen();
            size = parent.getSize();
        } else {
            loc = new Point(0, 0);
            size = Toolkit.getDefaultToolkit().getScreenSize();
        }
        Dimension dlgSize = this.getSize();
        // For a parent at (100,50) sized 800x600 and a pane sized 200x100, x = 100+300 = 400 and y
        // = 50+250 = 300; negative results are clamped to 0.
        int x = loc.x + (size.width - dlgSize.width)/2;
        int y = loc.y + (size.height - dlgSize.height)/2;
        this.setLocation(Math.max(x, 0), Math.max(y, 0));
    }
}
