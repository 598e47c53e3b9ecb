/*
 * Integer spinner that keeps values within a min/max range, shows those limits and the default in
 * a tooltip, and reports or clamps out-of-range text. setNumberRanges rebuilds the model, editor
 * and formatter on every call, and both constructors go through it. The message templates are
 * static: built-in defaults are set first, then overridden from the resource bundle.
 * containValidValue and getLegalValue check against the stored minVal and maxVal rather than
 * relying only on the model.
 */
package com.oblato.serveradmin.util;

import com.oblato.uiutil.LocalizeUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

public class IntSpinner extends JSpinner
{
	//***********************************************************
	//
	// Data Members
	//
	//***********************************************************

	private int defaultVal = 0;
	private int minVal = 0;
	private int maxVal = 100;
	private int increment = 1;

	private static Logger logger = Logger.getLogger(IntSpinner.class);
	static final String resourceFile    = "com.oblato.serveradmin.Resource";
	static ResourceBundle res = null;

	//resource strings
	private static String numberGreaterThanMsg;
	private static String numberSmallerThanMsg;
	private static String invalidValueMsg;
	private static String minMaxDefaultToolTipText;

	//***********************************************************
	//
	// Static Region
	//
	//***********************************************************

	static {
		// If the bundle cannot be found, getBundle throws and the catch logs it, so the defaults
		// set just before stay in force.
		try {
			//setup default resource strings
			resourceDefaults();

			//override default resource strings from file
			res = ResourceBundle.getBundle(resourceFile);
			//load translated strings
			initLocalization();
		}
		catch( Throwable e ) {
			logger.error(e.getMessage(), e);
		}
	}	//end of static region

	/**
	 * Unlike the four-argument constructor, this one adds no focus listener, so focusing does not
	 * select the text.
	 */
	public IntSpinner(){
		super();
		setNumberRanges(defaultVal, minVal, maxVal, increment);
	}

	public IntSpinner( int def, int iMin, int iMax, int inc ){
		super();
		// The listener is on the spinner itself, so the source check passes; on focus the whole
		// number is selected and typing replaces it.
		this.addFocusListener( new FocusListener(){
			public void focusGained( FocusEvent event ) {
				if(event.getSource() instanceof JSpinner) {
					((JSpinner.DefaultEditor)getEditor()).getTextField().selectAll();
				}
			}

			public void focusLost( FocusEvent event ) {
			}
		} );
		setNumberRanges(def, iMin, iMax, inc);
	}

	/**
	 * Override so that the JSpinner textfield is only editable while the spinner is enabled
	 * @param aFlag boolean
	 */
	public void setEnabled( boolean aFlag ){
		super.setEnabled(aFlag);
		//match the editability of the JSpinner.DefaultEditor TextField
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)getEditor();
		if( editor != null ){
			editor.getTextField().setEditable( aFlag );
		}
	}

	public void setHorizontalAlignment(int alignment){
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)getEditor();
		if( editor != null ){
			editor.getTextField().setHorizontalAlignment( alignment );
		}
	}

	/**
	 * Returns RIGHT when there is no editor yet. setNumberRanges reads this before replacing the
	 * editor, so the current alignment survives the rebuild.
	 */
	private int getHorizontalAlignment(){
		int align = SwingConstants.RIGHT;
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)getEditor();
		if( editor != null ){
			align =  editor.getTextField().getHorizontalAlignment();
		}
		return align;
	}

	public void setNumberRanges( int def, int iMin, int iMax, int inc ){
		defaultVal = def;
		minVal = iMin;
		maxVal = iMax;
		increment = inc;
		int alignment = getHorizontalAlignment();

		// Create a model used for the numeric model.
		SpinnerNumberModel model = new SpinnerNumberModel( def, Integer.MIN_VALUE, Integer.MAX_VALUE, inc );
		setModel( model );

		JSpinner.NumberEditor spinEditor = new JSpinner.NumberEditor(this, "0");
		setEditor(spinEditor);
		NumberFormatter formatter;

		JFormattedTextField.AbstractFormatter ret = ((JSpinner.DefaultEditor)getEditor()).getTextField().getFormatter();
		if (ret instanceof NumberFormatter ) {
			formatter = (NumberFormatter)ret;
			// Keystrokes that would not parse are rejected, each valid edit is committed to the
			// model at once, and typing inserts rather than overwrites.
			formatter.setAllowsInvalid(false);
			formatter.setCommitsOnValidEdit(true);
			formatter.setOverwriteMode(false);

			 // Create a model used for the numeric model.
			model = new SpinnerNumberModel(def, iMin, iMax, inc);
			setModel(model);
		}

		Object[] args = { new Integer(iMin),
										new Integer(iMax),
										new Integer(def)
									};
		// For def 5, iMin 1 and iMax 10, the default template gives "Min: 1, Max: 10, Default: 5".
		String tipText = MessageFormat.format(minMaxDefaultToolTipText, args);
		((JSpinner.DefaultEditor)getEditor()).getTextField().setToolTipText(tipText);
		setHorizontalAlignment( alignment );
	}

	/**
	 * Returns null when the text is in range, and a formatted message otherwise. The
	 * default-locale NumberFormat turns "1,500" into 1500. "2.5" parses to 2.5, whose string fails
	 * Integer.parseInt and gives the invalid-value message. While the spinner is hidden, an
	 * out-of-range value is clamped silently and null is returned. Without a formatter, no check
	 * is made.
	 */
	public String containValidValue(){
		String result = null;
		JFormattedTextField ftf = ((JSpinner.DefaultEditor)getEditor()).getTextField();
		if( ftf.getFormatter() != null ) {
			String text = ftf.getText();
			try {
				NumberFormat format = NumberFormat.getInstance();
				Number num = format.parse(text);
				text = num.toString();
				int timeValue = Integer.parseInt( text );
				if( timeValue < minVal ) {
					if( !isVisible() ) {
						setValue( new Integer( minVal ) );
					} else {
						// For example, minVal 1 and text "0" give "must be a number greater than
						// or equal to 1."
						Object[] args = { new Integer( minVal ) };
						result = MessageFormat.format(numberGreaterThanMsg, args);
					}
				} else if( timeValue > maxVal ) {
					if( !isVisible() ) {
						setValue( new Integer( maxVal ) );
					} else {
						Object[] args = { new Integer( maxVal ) };
						result = MessageFormat.format(numberSmallerThanMsg, args);
					}
				}

			} catch (NumberFormatException badFormatExp) {
				Object[] args = { text };
				result = MessageFormat.format(invalidValueMsg, args);
			} catch (ParseException badParseExp){
				Object[] args = { text };
				result = MessageFormat.format(invalidValueMsg, args);
			}
		}

		return result ;
	}

	/**
	 * Clamps the model value into minVal..maxVal without changing the model; 15 with range 1..10
	 * returns 10.
	 */
	public int getLegalValue(){
		int ret = ((Integer)getValue()).intValue();
		if( ret < minVal ){
			ret = minVal;
		} else if( ret > maxVal ){
			ret = maxVal;
		}
		return ret;
	}

	public int getMinVal(){
		return minVal;
	}

	public int getMaxVal(){
		return maxVal;
	}

	public int getDefaultVal(){
		return defaultVal;
	}

	

	private static void resourceDefaults() {
		//default resource strings
		numberGreaterThanMsg = "must be a number greater than or equal to {0}.";
		numberSmallerThanMsg = "must be a number smaller than or equal to {0}.";
		invalidValueMsg = "contains an invalid value: {0}.";

		minMaxDefaultToolTipText = "Min: {0}, Max: {1}, Default: {2}";
	}

	/**
	 * Initialize Localized strings
	 */
	private static void initLocalization() {
		// A null lookup leaves that message at its built-in default.
		try{
			String str;
			str = LocalizeUtils.getResStr( res,"IntSpinner.ui.minMaxDefaultToolTipText.tooltip" );
			if( str != null ){
				minMaxDefaultToolTipText = str;
			}

			str = LocalizeUtils.getResStr( res,"IntSpinner.msg.numberGreaterThanMsg" );
			if( str != null ){
				numberGreaterThanMsg = str;
			}

			str = LocalizeUtils.getResStr( res,"IntSpinner.msg.numberSmallerThanMsg" );
			if( str != null ){
				numberSmallerThanMsg = str;
			}

			str = LocalizeUtils.getResStr( res,"IntSpinner.msg.invalidValueMsg" );
			if( str != null ){
				invalidValueMsg = str;
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
