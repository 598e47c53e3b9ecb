/*
 * Serves as the abstract base for an editable IP address combo box whose history list holds only
 * entries that isValidAddress() accepts. Each constructor sets up a SortedComboBoxModel and then
 * calls defaultSettings(). That setup adds the hidden clear-history entry, the combo's own action
 * handling, a padded border, and key and focus listeners on the editor text field. It then calls
 * the setDocument() and setIPHolder() hooks. Pressing Enter with valid data, or losing focus with
 * a valid address, formats the text, adds it to history, selects it and fires an action event.
 * Subclasses supply validation, placeholder handling and formatting. The address and netmask
 * accessors parse the editor text with IpHelper.
 */
package com.oblato.wgreports.util.combobox;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

abstract public class IPComboBox extends JComboBox implements ActionListener {
    /**
     * The placeholder gives each octet three spaces between dots, which is the layout the
     * subclass's document pads toward.
     */
    public static String EMPTY_IP_HOLDER = "   .   .   .   ";
    public static String EMPTY_IP_SLASH_HOLDER = "   .   .   .   /   ";    
    public static String CLEAR_HISTORY = "Clear history";
    protected SortedComboBoxModel model;
    protected JTextComponent textComp;
    /**
     * Address suffixes that validateIP() rejects; null disables the check.
     */
    protected String[] invalidIPs = null;
    /**
     * Protected so that a subclass's document can read it and clear it once a deletion has been
     * handled.
     */
    protected boolean typedDeleteKey = false;
    private boolean typedEnterKey = false;
    private Border normalBorder;
    private Border specialBorder;
    /**
     * Index that actionPerformed() restores when a JSeparator row is selected, maintained through
     * setCurrentIndex().
     */
    private int selectedIndex = 0;
    
    public IPComboBox() {
        super();
        model = new SortedComboBoxModel();
        defaultSettings();
    }
    
    public IPComboBox(Object[] items) {
        super();
        model = new SortedComboBoxModel(items);
        defaultSettings();
    }

    public IPComboBox(SortedComboBoxModel md) {
        super();
        // A null model is replaced with an empty one so that defaultSettings() always has a model
        // to install.
        model = (md == null) ? new SortedComboBoxModel() : md;
        defaultSettings();
    }

    public void clearHistory() {
        model.removeAllElements();
    }
    
    /**
     * A selected separator snaps back to the stored index, and selecting the clear entry empties
     * the history.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = getSelectedItem();
        if (obj instanceof JSeparator) 
            setSelectedIndex(getCurrentIndex());
        else 
            if (obj instanceof MyComboBoxClearObject) {
                clearHistory();
            }
    }
    
    public int getCurrentIndex() {
        return selectedIndex;
    }
    
    public void setCurrentIndex(int index) {
        selectedIndex = index;
    }
    
    public void setEnabled(boolean enabled) {   
        if (enabled) 
            this.setBorder(specialBorder);
        else this.setBorder(normalBorder);
        super.setEnabled(enabled);
        this.setEditable(enabled);
    }
    
    public void addDocumentListener(DocumentListener listener) {
        textComp.getDocument().addDocumentListener(listener);
    }
    
    public Object getData() {
        return textComp.getText().trim();
    }
    
    /**
     * splitIp yields the address in element 0 and the mask in element 1. Any parse failure returns
     * null rather than throwing.
     */
    public String getIPWithSlash() {
        try {
            int[] addrNmask = IpHelper.splitIp(textComp.getText().trim());
            return IpHelper.toString(addrNmask[0], addrNmask[1]);
        } catch(IpHelperException ex)  {
            return null;
        }        
    }

    public String getIPAddress() {
        try {
            return IpHelper.toString(IpHelper.splitIp(textComp.getText().trim())[0]);
        } catch(IpHelperException ex)  {
            return null;
        }
    }

    public String getNetmask() {
        try {
            return IpHelper.toString(IpHelper.splitIp(textComp.getText().trim())[1]);
        } catch(IpHelperException ex)  {
            return null;
        }
    }

    /**
     * addItem() below repeats the validity check, so only addresses that pass reach the history.
     */
    public boolean setIPAddress(String ip) {
        if (isValidAddress(ip)) {
            this.addItem(ip);
            this.setSelectedItem(ip);
            textComp.setText(ip);
            return true;
        }
        else {
            this.clearIPAddress();
            return false;
        }
    }

    /**
     * setDocument() and setIPHolder() run from this class's constructor, so overrides must not
     * depend on fields that a subclass initialises itself.
     */
    abstract public boolean setNoneZeroIPAddress(String ip);
    abstract public boolean hasValidData();
    abstract public boolean isValidAddress(String ipStr);
    abstract public boolean isEmpty();
    abstract public void clearIPAddress();
    abstract protected void setIPHolder();
    abstract protected String formatIP(String ipStr);
        
    public void setInvalidIPList(String[] ips) {
        invalidIPs = ips;
    }
    
    
    public String validateIP() {
        if (isEmpty()) {
            return "IP address is not defined.";
        }

        String str = textComp.getText().trim();
        if (this.isValidAddress(str) == false)
            return "IP address "+ str + " is not valid.";

        if (invalidIPs != null) {
            for (int i=0; i < invalidIPs.length; i++) {
                if (str.endsWith(invalidIPs[i])) {
                    return "IP address "+ str + " is not allowed.";
                }
            }
        }
        return null;
    }

    public void appendData(Object[] items) {
        if (items != null) {
            for (int i=0; i < items.length; i++) {
                this.addItem(items[i]);
            }
        }
    }

    
    /**
     * True when the last key pressed in the editor was Enter and no setSelectedItem() call has
     * since reset the flags.
     */
    public boolean editingStopped() {
        return typedEnterKey;
    }
    
    private void resetKeyStatus() {
        typedEnterKey = typedDeleteKey = false;
    }

    public void clearCache() {
        if (model != null) {
            model.setData((Object[])null);
        }
    }
    
    /**
     * Items failing isValidAddress() are dropped without notice. This filter also applies to
     * appendData() and to the commits made on Enter and focus loss.
     */
    public void addItem(Object obj) {
        if (isValidAddress(obj.toString())) {
            super.addItem(obj);
        }        
    }

    /**
     * Resets the key flags so that a programmatic selection is not reported as an Enter through
     * editingStopped(). A non-null item's text is copied into the editor first.
     */
    public void setSelectedItem(Object obj) {
        resetKeyStatus();
        if (obj != null) {
            textComp.setText(obj.toString());
        }
        super.setSelectedItem(obj);
    }
    
    /**
     * Hook for installing a custom document; by default the editor keeps its own.
     */
    protected void setDocument() {
    }
    
    private void defaultSettings() {
        this.setModel(model);
        if (model != null) {
            model.setShowNonsortableItem(false);
            model.addNonsortableItem(new MyComboBoxClearObject(CLEAR_HISTORY));
        }

        this.addActionListener(this);
        this.setRenderer(new ComboBoxActionClearRenderer());

        this.setEditable(true);        
        normalBorder = this.getBorder();
        specialBorder = BorderFactory.createCompoundBorder(normalBorder, 
                        BorderFactory.createEmptyBorder(0, 5, 0, 0));
        this.setBorder(specialBorder);

        Component c = this.getEditor().getEditorComponent();
        if (c instanceof JTextComponent) {
            // textComp must be set before the setDocument() and setIPHolder() hooks run, because
            // both act on it.
            textComp = (JTextComponent)c;
            setDocument();
            textComp.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    int keyCode = e.getKeyCode();
                    if (e.isControlDown()) {
                        if (keyCode == KeyEvent.VK_C) {
                            textComp.copy();
                            // Consuming the event keeps the editor's default key handling from
                            // copying or pasting a second time.
                            e.consume();
                        } else if (keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_P) {
                            textComp.paste();
                            e.consume();
                        }
                    }                    
                    typedDeleteKey = ((keyCode == KeyEvent.VK_BACK_SPACE) || (keyCode == KeyEvent.VK_DELETE));
                    typedEnterKey = (keyCode == KeyEvent.VK_ENTER);
                    if (typedEnterKey) {
                        // Valid text is normalised by formatIP(), stored, selected, shown with the
                        // caret at the end, and announced. Invalid text is selected in full so
                        // that the next keystroke replaces it.
                        if (hasValidData()) {
                            String newStr = formatIP(textComp.getText().trim());
                            IPComboBox.this.addItem(newStr);
                            model.setSelectedItem(newStr);
                            textComp.setText(newStr);
                            textComp.setCaretPosition(newStr.length());
                            fireActionEvent();
                        } else textComp.selectAll();
                    }
                }
            });      
            textComp.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    // Every focus loss formats the text and offers it to addItem(), which keeps it
                    // only if it is valid. Only a valid address is then selected and announced.
                    String newStr = formatIP(textComp.getText().trim());
                    IPComboBox.this.addItem(newStr);
                    if (IPComboBox.this.isValidAddress(newStr)) {
                        model.setSelectedItem(newStr);
                        textComp.setText(newStr);
                        textComp.setCaretPosition(newStr.length());
                        fireActionEvent();
                    } else
                        textComp.selectAll();
                }
            });

            // An editor that is still empty after setup gets the subclass's placeholder.
            setIPHolder();    
        }
        this.addActionListener(this);
        this.setRenderer(new ComboBoxActionClearRenderer());
    }
    
}
