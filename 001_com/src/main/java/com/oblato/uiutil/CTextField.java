package com.oblato.uiutil;

import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field whose document drops characters that fail the chosen filter, cuts the text to a
 * maximum length and sends ChangeEvents to listeners on every edit.
 */
public class CTextField extends JTextField {
public final static String hexCharacters = "0123456789ABCDEFabcdef";
    /**
     * Used as the filter selector in insertString(). Unknown values accept every character, like
     * ANY.
     */
    public  final static int ANY = 0,
                        ALPHABET = 1,
                        NUMERIC = 2,
			NUMBER_FLOATING = 22,
                        ALPHABET_AND_NUMERIC = 4,
			HEX_STRING = 100;
    /**
     * Reached only through the string constructors and the string form of setCriteria().
     */
    private final static int SPECIFIED_BY_STRING = 8,
			DENY_SPECIFIED_BY_STRING = 50;
    	static final String   resourceFile = "com.oblato.uiutil.Resource";
    	static ResourceBundle res = null;
    static {
            // If the bundle fails to load, initLocalization() is skipped and unspecifiedString
            // stays null.
            try {
	        res = WgResourceBundleLoader.getBundle(resourceFile);
		      initLocalization();
            } catch (Throwable e) {System.out.println(e);}
    }

    public CTextField() {
        // Denies the characters of an empty string with no length limit, so every character is
        // accepted.
        this("", false);
    }
    public CTextField(int pDocType) {
        this(pDocType, -1);
    }
    public CTextField(int pDocType, int pMaxLength) {
        this(pDocType, "", pMaxLength);
    }
    /**
     * Accepts only the characters in the given string, with no length limit.
     */
    public CTextField(String pAcceptedString) {
        this(pAcceptedString, true, -1);
    }
    public CTextField(String pAcceptedString, boolean pAcceptableString) {
        this(pAcceptedString, pAcceptableString, -1);
    }
    public CTextField(String pAcceptedString, boolean pAcceptableString, int pMaxLength) {
        this(pAcceptableString ? SPECIFIED_BY_STRING : DENY_SPECIFIED_BY_STRING, pAcceptedString, pMaxLength);
    }
    /**
     * @param String pAcceptedString is string with characters
     * @param boolean pAcceptableString is true if only the characters of pAcceptedString may be typed,
     * 						false if they are the ones that may not be typed
     * @param int pMaxLength is the maximum length of string which can be entered
     */
    public void setCriteria(String pAcceptedString, boolean pAcceptableString, int pMaxLength) {
	((CTextFieldDoc) getDocument()).setCriteria(pAcceptableString ? SPECIFIED_BY_STRING : DENY_SPECIFIED_BY_STRING,
                                                        pAcceptedString, pMaxLength);
    }
    /**
     * @param int docType is the type of Document the CTextField should encapsulate i.e. for example
     * 						if any work can be typed to the CTextField CTextField.ALPHABET_AND_NUMERIC
     * @param int length is the maximum length of string which can be entered
     */
    public void setCriteria(int pDocType, int pMaxLength) {
	((CTextFieldDoc) getDocument()).setCriteria(pDocType, null, pMaxLength);
    }

    public boolean isEmpty() {
	// Also true for text made only of whitespace.
	return getText().trim().length() != 0 ? false : true;
    }

    /**
     * @param int docType is the type of Document the CTextField should encapsulate i.e. for example
     * 						if any work can be typed to the CTextField CTextField.ALPHABET_AND_NUMERIC
     * @param String pAcceptedString is string with characters
     * @param int length is the maximum length of string which can be entered
     */
    private CTextField(int pDocType, String pAcceptedString, int pMaxLength) {
        // Both setCriteria() methods cast getDocument(), so the document must remain a
        // CTextFieldDoc.
        setDocument(new CTextFieldDoc(pDocType, pAcceptedString, pMaxLength));
    }

    public class CTextFieldDoc extends PlainDocument {

        private int     _docType;
        private int     _length;

        String          acceptedString = "";

        public CTextFieldDoc(int pDocType, String pAcceptedString, int pMaxLength) {
            setCriteria(pDocType, pAcceptedString, pMaxLength);
        }

        public void setCriteria(int pDocType, String pAcceptedString, int pMaxLength) {
            _docType = pDocType;

            // May be null when set by setCriteria(int, int). Only the two string modes read it,
            // and they need a non-null string.
            acceptedString = pAcceptedString;

            // A value of -1 means no length limit.
            _length = pMaxLength;
        }

        private void setText(String str) {
        	try {
	            super.remove(0, super.getLength());
	            super.insertString(0, str, null);
                } catch(Exception e) {e.printStackTrace();}
        }
        /**
         * Every removal notifies the field's change listeners.
         */
        public void remove(int offset, int len) throws BadLocationException {
	    super.remove(offset, len);
	    fireStateChanged();
        }

        /**
         * Filters the inserted string character by character and drops rejected characters
         * silently. For example, NUMERIC turns "12a3" into "123". When nothing is left, nothing is
         * inserted and no event fires.
         */
        public void insertString(int offset, String s, AttributeSet a)
        throws BadLocationException {
            if(s == null) {
                return;
            }
            char[] cCharOrig = s.toCharArray();
            StringBuffer sb = new StringBuffer();
            // Allows at most one '.' in each inserted string. Text already in the document is not
            // checked.
            boolean pointUsed = false;

            for(int i = 0; i < cCharOrig.length; i ++) {
                char    cChar = cCharOrig[i];

                switch(_docType) {

                    case ALPHABET:
                        if(Character.isLetter(cChar))   {
                            sb.append(cChar);
                        }
                        break;
                    case NUMERIC:
                        if(Character.isDigit(cChar))    {
                            sb.append(cChar);
                        }
                        break;
		    case NUMBER_FLOATING:
                        if(Character.isDigit(cChar))    {
                            sb.append(cChar);
			}else {
			      	if (cChar=='.' && !pointUsed) {
				      sb.append(cChar);
					pointUsed = true;
				}

			    }
		    break;

                    case ALPHABET_AND_NUMERIC:
                        if(Character.isLetterOrDigit(cChar))    {
                            sb.append(cChar);
                        }
                        break;

                    case HEX_STRING:
                        if(hexCharacters.indexOf(cChar) >= 0)   {
                            sb.append(cChar);
                        }
                        break;

                    case SPECIFIED_BY_STRING:
                        if(acceptedString.indexOf(cChar) >= 0)  {
                            sb.append(cChar);
                        }
                        break;
				    case DENY_SPECIFIED_BY_STRING:
                        if(acceptedString.indexOf(cChar) < 0)  {
                            sb.append(cChar);
                        }
                        break;

                    default:        // CTextField.ANY
                        sb.append(cChar);
                }
            }
            String  str = new String(sb);
            if(str.length() > 0) {
		super.insertString(offset, str, a);
                // The whole string is inserted first and the excess is then cut from the end. For
                // example, with a limit of 5, inserting "XY" at 0 into "abcde" gives "XYabc".
                if(_length != -1
                && super.getLength() > _length) {
		    // Calls super.remove so the trimming does not fire a second change event.
		    super.remove(_length, super.getLength() - _length);
                }

                fireStateChanged();
            }
        }
    }

    /**
     * Listeners are kept in JComponent's listenerList, which fireStateChanged() walks.
     */
    public void addChangeListener(ChangeListener l) { listenerList.add(ChangeListener.class, l); }

    public void removeChangeListener(ChangeListener l) { listenerList.remove(ChangeListener.class, l); }

    protected transient ChangeEvent changeEvent = null;

    /**
     * Notifies listeners from last to first. One ChangeEvent is created lazily and reused for
     * every later notification.
     */
    protected void fireStateChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }
    /**
     * Must keep no initializer. The static block above runs first and sets this value, and an
     * initializer here would overwrite it.
     */
    static private String unspecifiedString;

    /**
     * Starts at "<Unspecified>" and is replaced by the resource string when the bundle provides
     * one.
     */
    private static void initLocalization() {
	unspecifiedString = "<Unspecified>";
	try {
		String tempStr;
		tempStr = LocalizeUtils.getResStr(res, "CTextField.msg.unspecifiedString");
		if (tempStr != null) unspecifiedString = tempStr;
	} catch (Throwable e) {
		e.printStackTrace();
		System.out.println(e);
	}
    }
    private String emptyText = unspecifiedString;
}
