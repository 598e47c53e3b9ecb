/*
 * Editable combo box base for typing IP addresses: the constructors install the model, then the
 * editor's document, key and focus listeners, while formatting, validation and placeholder text
 * are left to subclass hooks. Pressing Enter or leaving the field formats the trimmed text, adds
 * it to the sorted model, selects it and fires an action event. Invalid text is selected instead
 * so it can be retyped. The typedDeleteKey and typedEnterKey flags are recomputed on each key
 * press and cleared by setSelectedItem. Error messages start as English defaults and are
 * overridden once from a resource bundle, for use by validateIP.
 */
package com.oblato.vpm.ui.util.combobox;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public abstract class IPComboBox extends JComboBox
{
  static Logger logger = Logger.getLogger(IPComboBox.class);

  final static String resourceFile = "com.oblato.vpm.ui.util.combobox.Resource";
  static ResourceBundle res = null;
  private static String ipAddressNotValid;
  private static String ipAddressNotAllowed;
  private static String ipAddressNotDefined;

  /**
   * Placeholder layouts shown in an empty editor; subclasses compare editor text against them to
   * decide emptiness.
   */
  public static String EMPTY_IP_HOLDER = "   .   .   .   ";
  public static String EMPTY_IP_SLASH_HOLDER = "   .   .   .   /   ";

  static {
    // Defaults are assigned first so the messages stay usable if the bundle fails to load; any
    // throwable is only logged, so class initialisation still succeeds.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  protected SortedComboBoxModel model;
  protected JTextComponent textComp;
  /**
   * Suffixes that validateIP rejects with an endsWith test; null disables the check.
   */
  protected String[] invalidIPs = null;
  /**
   * Protected so a subclass document's remove can read it and clear it after acting on a delete
   * key.
   */
  protected boolean typedDeleteKey = false;
  private boolean typedEnterKey = false;

  /**
   * normalBorder is the border in place at construction; specialBorder wraps it with 5 pixels of
   * left padding, and setEnabled swaps between the two.
   */
  private Border normalBorder;
  private Border specialBorder;

  public IPComboBox()
  {
    model = new SortedComboBoxModel();
    defaultSettings();
  }

  public IPComboBox(Object[] items)
  {
    model = new SortedComboBoxModel(items);
    defaultSettings();
  }

  public IPComboBox(SortedComboBoxModel model)
  {
    // A null model is replaced by an empty sorted model, so model is never null after
    // construction.
    this.model = (model == null) ? new SortedComboBoxModel() : model;
    defaultSettings();
  }

  /**
   * Order matters: setDocument runs before the listeners and setIPHolder, so the placeholder is
   * written into the subclass's document rather than the default one.
   */
  private void defaultSettings()
  {
    setModel(model);
    setEditable(true);
    normalBorder = getBorder();
    specialBorder = BorderFactory.createCompoundBorder(normalBorder,
        BorderFactory.createEmptyBorder(0, 5, 0, 0));
    setBorder(specialBorder);

    Component editorComponent = getEditor().getEditorComponent();
    // With any other editor component, no listeners are installed and textComp stays null.
    if(editorComponent instanceof JTextComponent)
    {
      textComp = (JTextComponent)editorComponent;
      setDocument();

      textComp.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent event)
        {
          int keyCode = event.getKeyCode();

          // Ctrl+C copies; Ctrl+V or Ctrl+P pastes; the event is consumed so later listeners and
          // the key map don't act on it again.
          if(event.isControlDown())
          {
            if(keyCode == KeyEvent.VK_C)
            {
              textComp.copy();
              event.consume();
            }
            else if((keyCode == KeyEvent.VK_V) || (keyCode == KeyEvent.VK_P))
            {
              textComp.paste();
              event.consume();
            }
          }

          // Both flags are overwritten on every press, so any other key clears them.
          typedDeleteKey = keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE;
          typedEnterKey = keyCode == KeyEvent.VK_ENTER;

          if(typedEnterKey)
          {
            if(hasValidData())
            {
              String ip = formatIP(textComp.getText().trim());
              addItem(ip);
              model.setSelectedItem(ip);
              textComp.setText(ip);
              int length = ip.length();
              textComp.setCaretPosition(length);

              //Notify action listeners of the newly selected IP.
              fireActionEvent();
            }
            else
              textComp.selectAll();
          }
        }
      });

      textComp.addFocusListener(new FocusAdapter()
      {
        public void focusLost(FocusEvent event) {
          // Unlike Enter, the text is offered to the model before the validity check; addItem
          // itself drops invalid entries.
          String ip = formatIP(textComp.getText().trim());
          addItem(ip);

          if(isValidAddress(ip)) {
            model.setSelectedItem(ip);
            textComp.setText(ip);
            int length = ip.length();
            textComp.setCaretPosition(length);

            fireActionEvent();
          }
          else {
            textComp.selectAll();
          }
        }
      });

      setIPHolder();
    }
  }

  /**
   * Editability follows enabled state, so a disabled box can't be typed into; the padded border is
   * used only while enabled.
   */
  public void setEnabled(boolean enabled)
  {
    if(enabled)
      setBorder(specialBorder);
    else
      setBorder(normalBorder);
    super.setEnabled(enabled);
    setEditable(enabled);
  }

  public void addDocumentListener(DocumentListener l)
  {
    textComp.getDocument().addDocumentListener(l);
  }

  public Object getData()
  {
    return textComp.getText().trim();
  }

  /**
   * Parses the text into address and netmask integers and rebuilds it through IpHelper; null when
   * the text can't be parsed.
   */
  public String getIPWithSlash() {
  	try {
      int[] ipNetmask = IpHelper.splitIp(textComp.getText().trim());
  		return IpHelper.toString(ipNetmask[0],
                               ipNetmask[1]);
    }
    catch(IpHelperException ex) {
  		return null;
  	}
  }

  public String getIPAddress() {
  	try {
      int[] ipNetmask = IpHelper.splitIp(textComp.getText().trim());
  		return IpHelper.toString(ipNetmask[0]);
    }
    catch(IpHelperException ex) {
  		return null;
  	}
  }

  public String getNetmask() {
    try {
      int [] ipNetmask = IpHelper.splitIp(textComp.getText().trim());
      return IpHelper.toString(ipNetmask[1]);
    }
    catch(IpHelperException ex) {
      return null;
    }
  }

  /**
   * Invalid input resets the editor through the subclass's clearIPAddress and returns false.
   */
  public boolean setIPAddress(String ip)
  {
    if(isValidAddress(ip))
    {
      addItem(ip);
      setSelectedItem(ip);
      textComp.setText(ip);
      return true;
    }
    clearIPAddress();
    return false;
  }

  public abstract boolean setNoneZeroIPAddress(String ip);
  public abstract void clearIPAddress();
  public abstract boolean hasValidData();
  public abstract boolean isValidAddress(String ip);
  public abstract boolean isEmpty();
  protected abstract void setIPHolder();
  protected abstract String formatIP(String ip);

  public void setInvalidIPList(String[] list)
  {
    invalidIPs = list;
  }

  public String validateIP()
  {
    if(isEmpty())
      return ipAddressNotDefined;

    String ip = textComp.getText().trim();
    if(!isValidAddress(ip))
    {
      Object[] args = {ip};    
      return MessageFormat.format(ipAddressNotValid,args);
    }
    else if(invalidIPs != null)
    {
      for(int i=0; i<invalidIPs.length; i++)
      {
        if(ip.endsWith(invalidIPs[i]))
        {
          Object args[] = {ip};
          return MessageFormat.format(ipAddressNotAllowed, args);
        }
      }
    }
    return null;
  }

  public void appendData(Object[] newItems)
  {
    if(newItems != null)
    {
      for(int i=0; i<newItems.length; i++)
      {
        addItem(newItems[i]);
      }
    }
  }

  /**
   * True only if the last key pressed was Enter and no setSelectedItem call has happened since.
   */
  public boolean editingStopped()
  {
    return typedEnterKey;
  }

  private void resetKeyStatus()
  {
    typedEnterKey = false;
    typedDeleteKey = false;
  }

  public void clearCache()
  {
    if(model != null)
      model.setData((Object[])null);
  }

  protected void setDocument()
  {
      //empty, subclasses may install their own document
  }

  /**
   * Entries that fail isValidAddress are ignored without notice; item must be non-null because
   * toString is called on it.
   */
  public void addItem(Object item)
  {
    if( isValidAddress(item.toString()) )
      super.addItem(item);
  }

  /**
   * Clearing the key flags here makes editingStopped report false after any selection change,
   * including programmatic ones.
   */
  public void setSelectedItem(Object item)
  {
    resetKeyStatus();

    textComp.setText(item.toString()); 
    super.setSelectedItem(item);
  }
  
  private static void resourceDefaults()
  {
    ipAddressNotValid = "IP address {0} is not valid.";
    ipAddressNotAllowed = "IP address {0} is not allowed.";
    ipAddressNotDefined = "IP address is not defined.";
  }

  /**
   * Each message is replaced only when its bundle key yields a non-null string; otherwise the
   * default stays.
   */
  private static void initLocalization() {
    String str=null;
    try	{
      //IP Address msgs
      if ((str = LocalizeUtils.getResStr(res, "ipComboBox.msg.ipAddressNotDefined")) != null)
        ipAddressNotDefined = str; 
      if ((str = LocalizeUtils.getResStr(res, "ipComboBox.msg.ipAddressNotAllowed")) != null)
        ipAddressNotAllowed = str; 
      if ((str = LocalizeUtils.getResStr(res, "ipComboBox.msg.ipAddressNotValid")) != null)
        ipAddressNotValid = str; 
      
    } catch(Throwable error) {
      error.printStackTrace();
      logger.error(error.getMessage(), error);
    }
  }
}
