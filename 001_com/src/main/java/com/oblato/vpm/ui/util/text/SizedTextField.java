package com.oblato.vpm.ui.util.text;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * A specialized text field which can ahve a maximum of XX number of characters
 * <p>
 * This component supports setting the number of columns, the document and the
 * text to display, plus the maximum allowed input length.
 * </p>
 * 
 */
@SuppressWarnings("serial")
public class SizedTextField extends JTextField 
{
    static Logger logger = Logger.getLogger(SizedTextField.class);

    static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
    static ResourceBundle res = null;

    private static String maxLengthTooltip;
    private static String charsExceedSize;

    /**
     * This initializer runs after the JTextField constructor has already called the overridden
     * setDocument. Any filter built during that call is dropped here, and the constructor then
     * installs a fresh one.
     */
    private FixedSizeDocFilter docFilter = null;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } 
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Helper function to enable copy and paste for any text component
     * 
     */
    public static void enableCopyPaste(final JTextComponent textComp) {
        // Each call adds one more listener, so calling it twice on the same component registers
        // two.
        textComp.addKeyListener(new KeyAdapter() 
        {
            public void keyTyped(KeyEvent e) 
            {
                int keyCode = e.getKeyCode();
                if (e.isControlDown()) 
                {
                    if (keyCode == KeyEvent.VK_C) {
                        textComp.copy();
                    } else if (keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_P) {
                        textComp.paste();
                    }
                }
            }
        });
    }

    /**
     * Constructs a new TextField
     * 
     * @param maxSize
     *            the maximum allowed input length
     */
    public SizedTextField(int maxSize) {
        super();
        setDocumentFilter(maxSize);
        enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField
     * 
     * @param columns
     *            the number of columns
     * @param maxSize
     *            the maximum allowed input length
     */
    public SizedTextField(int columns, int maxSize) {
        super(columns);
        setDocumentFilter(maxSize);
        enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField
     * 
     * @param init
     *            the string to be displayed
     * @param maxSize
     *            the maximum allowed input length
     */
    public SizedTextField(String init, int maxSize) {
        super();
        // Initial text is cut to maxSize before setText so it passes the filter instead of being
        // rejected whole. With maxSize 5, "abcdefg" becomes "abcde".
        if (init != null && init.length() > maxSize) {
            init = init.substring(0, maxSize);
        }
        setDocumentFilter(maxSize);
        setText(init);
        enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField
     * 
     * @param init
     *            the string to be displayed
     * @param columns
     *            the number of columns
     * @param maxSize
     *            the maximum allowed input length
     */
    public SizedTextField(String init, int columns, int maxSize) {
        super(columns);
        if (init != null && init.length() > maxSize) {
            init = init.substring(0, maxSize);
        }
        setDocumentFilter(maxSize);
        setText(init);
        enableCopyPaste(this);
    }

    /**
     * Constructs a new Textfield on the given document.
     * 
     * @see FixedSizeDocFilter
     * @param doc
     *            the document associated with the component
     * @param init
     *            the string to be displayed
     * @param columns
     *            the number of columns
     * @param maxSize
     *            the maximum allowed input length
     */
    public SizedTextField(Document doc, String init, int columns, int maxSize) {
        super(doc, "", columns);
        if (init != null && init.length() > maxSize) {
            init = init.substring(0, maxSize);
        }
        setDocumentFilter(maxSize);
        setText(init);
        enableCopyPaste(this);
    }

    /**
     * @see javax.swing.text.JTextComponent#setDocument
     */
    public void setDocument(Document doc) {
        super.setDocument(doc);
        // During the JTextField constructor docFilter is still null, so getMaxSize gives 127 and
        // setDocumentFilter creates the filter. After that, the current maximum and the same
        // filter object carry over to the new document.
        setDocumentFilter(getMaxSize());
    }

    /**
     * @return maximum allowed input length
     * 
     * <p>
     * All text input insertions are rejected if the length of the document plus
     * the new insertion exceeds the maximum allowed input length.
     * </p>
     */
    public int getMaxSize() {
        // @see setDocumentFilter
        return docFilter == null ? 127 : docFilter.getMaxSize();
    }

    /**
     * Methods used to set the length of user input in the text field
     * 
     * @param maxSize
     *            maximum allowed length of user input
     */
    public void setMaxSize(int maxSize) {
        docFilter.setMaxSize(maxSize);
        Object[] msgTmpArg = { docFilter.getMaxSize() };
        // The tooltip is refreshed so it always shows the limit the filter enforces.
        setToolTipText(MessageFormat.format(maxLengthTooltip, msgTmpArg));
    }

    /**
     * Sets the document filter for this document with default 127
     */
    private void setDocumentFilter(int maxSize) {
        // A filter already exists only when one was built earlier on this instance. Reusing it
        // lets setDocument move the same limit to a new document.
        if (docFilter == null) {
            // Default max constraint for length of CN is set to 127
            docFilter = new FixedSizeDocFilter(127); 
        }
        // A maxSize of 0 allows only an empty field. A negative maxSize rejects every change,
        // deletions included, since no resulting length can be that small.
        docFilter.setMaxSize( maxSize );
        Document doc = getDocument();
        if (doc instanceof AbstractDocument) {
            AbstractDocument adoc = (AbstractDocument) doc;
            adoc.setDocumentFilter(docFilter);
        }
        Object[] msgTmpArg = { docFilter.getMaxSize() };
        setToolTipText(MessageFormat.format(maxLengthTooltip, msgTmpArg));
    }

    /**
     * 
     * This document filter is used to limit user input to the underlying
     * document. If the length of the document plus the length of the requested
     * insertion exceeds the maximum allowance, then the insertion is not
     * allowed. Otherwise, the insertion is passed on to the document.
     */
    private class FixedSizeDocFilter extends DocumentFilter 
    {
        private int maxSize;

        /**
         * Creates a new instance of FixedSizeDocFilter
         */
        public FixedSizeDocFilter(int size) 
        {
            maxSize = size;
        }

        /**
         * Parent's insertString(...) uses replace(...)
         */
        public void insertString(DocumentFilter.FilterBypass fb, int offset, String str, AttributeSet attr)
            throws BadLocationException 
        {
            replace(fb, offset, 0, str, attr);
        }

        /**
         * Replace the text with the text specified between the offset and the
         * length, if the new length does not exceed max size. Other wise throw a
         * bad location exception.
         */
        public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attr)
            throws BadLocationException 
        {
            if (str == null) 
            {
                str = "";
            }
            // Deletions are checked too. If the document already holds more than maxSize, for
            // instance after setMaxSize lowered the limit, a deletion that leaves it still over
            // the limit is rejected.
            if (fb.getDocument().getLength() - length + str.length() <= maxSize) 
            {
                fb.replace(offset, length, str, attr);
            } 
            else 
            {
                Object[] msgTmpArg = { maxSize };
                // The localized message carries the limit as {0}; the offset is the position of
                // the rejected change.
                throw new BadLocationException(MessageFormat.format(charsExceedSize, msgTmpArg), offset);
            }
        }

        /**
         * @return maximum allowed length of any text validate to be inserted
         *         into to the underlying document
         */
        public int getMaxSize() 
        {
            return maxSize;
        }

        /**
         * @param newMaxSize -
         *            maximum allowed length of any text to be inserted into the
         *            underlying document
         */
        public void setMaxSize(int newMaxSize) {
            maxSize = newMaxSize;
        }
    }

    /**
     * Called before the bundle lookup so both messages have values even if localization fails. A
     * null pattern would make MessageFormat throw while setting the tooltip.
     */
    private static void resourceDefaults() {
        charsExceedSize = "New characters exceeds document size, {0}";
        maxLengthTooltip = "Maximum length is {0}";
    }

    private static void initLocalization() {
        String tmpStr = null;
        try 
        {
            tmpStr = LocalizeUtils.getResStr(res, "msg.charsExceedSize");
            if (tmpStr != null) {
                charsExceedSize = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "msg.maxLengthTooltip");
            if (tmpStr != null) {
                maxLengthTooltip = tmpStr;
            }
        } 
        catch (Throwable e) 
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
