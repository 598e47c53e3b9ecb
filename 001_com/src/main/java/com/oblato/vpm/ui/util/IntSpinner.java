package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.util.Assert;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 *  A subclass of javax.swing.JSpinner. it provides integer-only spinner
 */
public class IntSpinner extends JSpinner {

    // ==================================================
    // Data Fields
    // ==================================================
    private int defaultVal = 0;
    /**
     * Field defaults used by the no-argument constructor: default 0, range 0..100, step 1.
     */
    private int minVal = 0;
    private int maxVal = 100;
    private int increment = 1;
    
    // ==================================================
    // Externalized Strings
    // ==================================================

    private static Logger logger = Logger.getLogger( IntSpinner.class );

    static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
    static ResourceBundle res = null;
    
    private static String numberGreaterThanMsg;
    private static String numberSmallerThanMsg;
    private static String invalidValueMsg;
    private static String minMaxDefaultToolTipText;
    
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch ( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
    }

        
    // ==================================================
    // Constructors
    // ==================================================
    
    public IntSpinner() {
        // Uses the field defaults 0, 0..100 and step 1.
        setNumberRanges( defaultVal, minVal, maxVal, increment );
    }
    
    /**
     * Same rules as setNumberRanges: min >= 0, min <= max, default within min..max, increment > 0.
     */
    public IntSpinner( int defaultVal, int minVal, int maxVal, int increment ) {
        Assert.isTrue( minVal >=0 );
        Assert.isTrue( minVal <= maxVal );
        Assert.isTrue( defaultVal >= minVal && defaultVal <= maxVal );
        Assert.isTrue( increment > 0 );
        
        addFocusListener( new FocusListener() {
            public void focusGained( FocusEvent e ) {
                // Selecting all on focus lets typing replace the value. The cast holds because
                // setNumberRanges always installs a NumberEditor.
                if ( e.getSource() instanceof JSpinner ) {
                    ( ( JSpinner.DefaultEditor ) getEditor() ).getTextField().selectAll();
                }
            }
            public void focusLost( FocusEvent e ) {}
        });       
        
        setNumberRanges( defaultVal, minVal, maxVal, increment );
    }


    public void setEnabled( boolean b ) {
        super.setEnabled( b );
        
        // The editor is null-checked before use.
        JSpinner.DefaultEditor spEditor = ( JSpinner.DefaultEditor ) getEditor();        
        if ( spEditor != null ) { // limit the effect to the spinner editor
            spEditor.getTextField().setEditable( b );
        }
    }

    public void setHorizontalAlignment( int align ) {
        
        JSpinner.DefaultEditor spEditor = ( JSpinner.DefaultEditor ) getEditor(); 
        if ( spEditor != null ) { // limit the effect to the spinner editor
            spEditor.getTextField().setHorizontalAlignment( align );
        }
    }


    private int getHorizontalAlignment() {

        // RIGHT is returned while there is no editor.
        int align = SwingConstants.RIGHT; // default alignment
        JSpinner.DefaultEditor spEditor = ( JSpinner.DefaultEditor ) getEditor(); 
        if ( spEditor != null ) { // limit the effect to the spinner editor
            align = spEditor.getTextField().getHorizontalAlignment();
        }
        return align;
    }
    
    // ==================================================
    // Methods
    // ==================================================
    
    public void setNumberRanges(int defaultVal, int minVal, int maxVal, int increment) {
        Assert.isTrue( minVal >=0 );
        Assert.isTrue( minVal <= maxVal );
        Assert.isTrue( defaultVal >= minVal && defaultVal <= maxVal );
        Assert.isTrue( increment > 0 );
		   
        this.defaultVal = defaultVal;
        this.minVal = minVal;
        this.maxVal = maxVal;
        this.increment = increment;

        // save the original alignment
        int align = getHorizontalAlignment();

        // allow an infinite value, otherwise the editor validation fails and reset to the previous "good" value
        SpinnerModel model = new SpinnerNumberModel( defaultVal, 0, Integer.MAX_VALUE, increment );
        setModel( model );
		
		// customize the spinner value editor to only allow digit
		final JSpinner.NumberEditor editor = new JSpinner.NumberEditor( this, "0" );		
		// A new editor brings a new text field, so the alignment saved above is restored at the
		// end. The editor is built while the wide model is set, so its formatter keeps the
		// 0..Integer.MAX_VALUE bounds. Typed values outside min..max therefore reach the model,
		// since SpinnerNumberModel.setValue does not check bounds.
		setEditor( editor );			
		
		// do not allow anything but digits
		final JFormattedTextField spTextField = ( (JSpinner.DefaultEditor) getEditor() ).getTextField();				
		JFormattedTextField.AbstractFormatter format = spTextField.getFormatter();

		// customize the behavior of the formated text field
		if ( format instanceof NumberFormatter ) {
			
			NumberFormatter nf = ( NumberFormatter ) format;
			
			nf.setAllowsInvalid( false ); 		// do not allow non-digits
			nf.setCommitsOnValidEdit( true );	// updated the value of SpinnerTextField at every keystroke
			nf.setOverwriteMode( false );		// allow insert mode for text editing
			
			// set the model to have a specific min and max values
			model = new SpinnerNumberModel( defaultVal, minVal, maxVal, increment );
			setModel( model );
		}

        // Tooltip
        Object[] arr = { new Integer( minVal ), new Integer( maxVal ), new Integer( defaultVal ) };
        // MessageFormat groups digits by locale, e.g. max 65535 shows as "65,535" in English.
        String tip = MessageFormat.format( minMaxDefaultToolTipText, arr );

        spTextField.setToolTipText( tip ); // DefaultEditor
		// set the alignment
		setHorizontalAlignment( align );
    }
    
    /**
     *  Checks that the value is within range. An invisible spinner is reset
     *  to the bound instead.
     *
     *  @return String error message, or null if the value is valid
     */
    public String containValidValue() {
        
        String errMsg = null;
        // A null value is reported as valid. A hidden spinner is clamped silently, so a hidden
        // field never blocks validation. Example: min 5, value 2, visible gives "must be a number
        // greater than or equal to 5."
        Integer jspValue = ( Integer ) getValue();
        if ( jspValue != null ) {

            if ( jspValue.intValue() < minVal ) {
                // When the spinner is not visible, reset the value to the minimum instead of reporting an error
                if ( isVisible() == false ) {
                    setValue( new Integer( minVal ) );
                }
                else {
                    Object[] arr = { new Integer( minVal ) };
                    errMsg = MessageFormat.format( numberGreaterThanMsg, arr );
                }
            }
            else if ( jspValue.intValue() > maxVal ) {
                if ( isVisible() == false ) {
                    setValue( new Integer( maxVal ) );
                }
                else {
                    Object[] arr = { new Integer( maxVal ) };
                    errMsg = MessageFormat.format( numberSmallerThanMsg, arr );
                }
            }
        }
        
        return errMsg;
    }
    
    /**
     *  Get the legal digit from the textfield. if illegal, it returns max or min value
     */
    public int getLegalValue() {
        
        // Clamps without changing the model, e.g. range 1..10 with value 15 returns 10. A null
        // value throws NullPointerException on unboxing.
        int legalVal = ( ( Integer ) getValue() ).intValue();
        if ( legalVal < minVal )  {
            legalVal = minVal;
        }
        else if ( legalVal > maxVal ) {
            legalVal = maxVal;
        }
        return legalVal;
    }
    
    public int getMinVal() {
        return minVal;
    }
    
    public int getMaxVal() {
        return maxVal;
    }
    
    public int getDefaultVal() {
        return defaultVal;
    }

    
    // ==================================================
    // Resource handling
    // ==================================================    
    private static void resourceDefaults() {
        
        numberGreaterThanMsg = "must be a number greater than or equal to {0}.";
        numberSmallerThanMsg = "must be a number smaller than or equal to {0}.";
        invalidValueMsg = "contains an invalid value: {0}.";
        minMaxDefaultToolTipText = "Min: {0}, Max: {1}, Default: {2}";
    }

    private static void initLocalization() {
        
        try {
            String val = LocalizeUtils.getResStr( res, "IntSpinner.ui.minMaxDefaultToolTipText.tooltip" );
            if ( val != null ) minMaxDefaultToolTipText = val;
            val = LocalizeUtils.getResStr( res, "IntSpinner.msg.numberGreaterThanMsg" );
            if ( val != null ) numberGreaterThanMsg = val;
            val = LocalizeUtils.getResStr( res, "IntSpinner.msg.numberSmallerThanMsg" );
            if ( val != null ) numberSmallerThanMsg = val;
            val = LocalizeUtils.getResStr( res, "IntSpinner.msg.invalidValueMsg" );
            if ( val != null ) invalidValueMsg = val;
        }
        catch ( Throwable t ) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }
    
}
