/*
 * Integer spinner that keeps its own minimum, maximum, default and step, and signals out-of-range
 * values instead of bounding its model. setNumberRanges stores the range, sets the model step,
 * rebuilds the editor with a strict formatter and range tooltip, and shows the default. Listeners
 * beep and turn the text red outside the range, and releasing the mouse on the non-editor children
 * snaps the value back. Callers validate with checkValue (asks the user), containValidValue
 * (returns a message) or getLegalValue (clamped copy); message patterns are static and shared by
 * all instances.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

public class IntSpinner extends JSpinner implements KeyListener
{
	/**
	 * Used as-is by the no-argument constructor (default 0, range 0 to 100, step 1);
	 * setNumberRanges overwrites all four.
	 */
	private int defaultVal = 0;
	private int minVal = 0;
	private int maxVal = 100;
	private int increment = 1;
	private static final Logger logger = Logger.getLogger(IntSpinner.class);
	
    final static String resourceFile="com.oblato.vpm.ui.util.Resource";
    /**
     * Stays null if loading throws, leaving the English patterns from resourceDefaults in use.
     */
    static ResourceBundle res = null;
    private static String numberGreaterThanMsg;
    private static String numberSmallerThanMsg;
    private static String minMaxDefaultToolTipText;
    private static String invalidValueMsg;
    /**
     * Text colour restored whenever the value comes back into range.
     */
    private final Color m_defaultTextColor;
    
    
    static {
		try{
        	resourceDefaults();
            res=WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable t){
            logger.error(t.getMessage(), t);
        }
    }
	
	/**
	 * The only constructor that registers this object as key listener, on the text field of the
	 * editor setNumberRanges just created, so keyReleased colouring applies only here.
	 */
	public IntSpinner()
	{
		setNumberRanges(defaultVal, minVal, maxVal, increment);
		((DefaultEditor) this.getEditor()).getTextField().addKeyListener(this);
		m_defaultTextColor = ((DefaultEditor) this.getEditor()).getTextField().getForeground();
	}
	
	/**
	 * The JSpinner model stays without bounds, so the listeners added here do all range
	 * signalling.
	 */
	public IntSpinner(int defaultVal, int minVal, int maxVal, int increment)
	{
		Assert.isTrue(minVal <= maxVal);
		Assert.isTrue((defaultVal >= minVal) && (defaultVal <= maxVal));
		Assert.isTrue(increment > 0);
		m_defaultTextColor = ((DefaultEditor) this.getEditor()).getTextField().getForeground();
		// Selects the whole text when the spinner itself gains focus, so typing replaces the
		// number.
		addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				if (e.getSource() instanceof JSpinner) {
					((DefaultEditor) getEditor()).getTextField().selectAll();
				}
			}
		});
		setNumberRanges(defaultVal, minVal, maxVal, increment);
		// Fires on each value change, from arrows or committed typing; with range 0..100, 101
		// beeps and turns red, and 100 restores the saved colour.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSpinner spinner = (JSpinner)e.getSource();
				Integer value = (Integer)spinner.getValue();
				if(value < getMinVal())
				{
					Toolkit.getDefaultToolkit().beep();
					((DefaultEditor) spinner.getEditor()).getTextField().setForeground(Color.RED);
				}
				else if (value > getMaxVal())
				{
					Toolkit.getDefaultToolkit().beep();
					((DefaultEditor) spinner.getEditor()).getTextField().setForeground(Color.RED);
				}
				else
				{
					((DefaultEditor) spinner.getEditor()).getTextField().setForeground(m_defaultTextColor);
				}
			}
		});
		
		// Only children present now get the listener; for any child except the number editor, a
		// mouse release clamps the value, so stepping from 100 to 101 snaps back to 100.
		Component[] components = getComponents();
		
		for(Component component: components) {
			if(!(component instanceof JSpinner.NumberEditor)) {
				component.addMouseListener(new MouseAdapter() {
	    			public void mouseReleased(MouseEvent e){
	    				super.mouseReleased(e);
	    				int intValue = (Integer)getValue();
	    				if(intValue > getMaxVal()) {
	    					setValue(getMaxVal());
	    				}
	    				else if (intValue < getMinVal()) {
	    					setValue(getMinVal());
	    				}
	    			}
	    		});
			}
		}
	}
	
 	/**
 	 * Also makes the editor's text field editable or read-only to match.
 	 */
 	public void setEnabled(boolean value) {
 		super.setEnabled(value);
 		DefaultEditor defaultEditor= (DefaultEditor) this.getEditor();
 		if(defaultEditor != null)
 			defaultEditor.getTextField().setEditable(value);
 	}    
   
	public void setHorizontalAlignment(int intValue) 
	{
		DefaultEditor defaultEditor= (DefaultEditor) this.getEditor();
		if(defaultEditor != null)
		{
			((DefaultEditor) this.getEditor()).getTextField().setHorizontalAlignment(intValue);
		}
	}
	
	private int getHorizontalAlignment()
	{
		DefaultEditor defaultEditor= (DefaultEditor) this.getEditor();
		if(defaultEditor != null)
		{
			return ((DefaultEditor) this.getEditor()).getTextField().getHorizontalAlignment();
		}
		return JTextField.RIGHT;
	}

	
	/**
	 * Asserts minVal <= defaultVal <= maxVal and increment > 0; minimum and maximum live only in
	 * the fields, and only the step reaches the model.
	 */
	public void setNumberRanges(int defaultVal, int minVal, int maxVal, int increment)
	{
		Assert.isTrue(minVal <= maxVal);
		Assert.isTrue((defaultVal >= minVal) && (defaultVal <= maxVal));
		Assert.isTrue(increment > 0);
		
		this.defaultVal = defaultVal;
		this.minVal = minVal;
		this.maxVal = maxVal;
		this.increment = increment;
		if (getModel() instanceof SpinnerNumberModel)
		{
			((SpinnerNumberModel) getModel()).setStepSize(increment);
		}
		
		// Read before setEditor, because the new editor's text field brings its own alignment and
		// drops settings made on the old one.
		int existingHorzAlignment = getHorizontalAlignment();
		
		// Pattern "0" shows integers without grouping, e.g. 1500 rather than 1,500.
		setEditor(new NumberEditor(this, "0"));
		if (((DefaultEditor) this.getEditor()).getTextField().getFormatter() instanceof NumberFormatter)
		{
			NumberFormatter formatter = (NumberFormatter)((DefaultEditor) this.getEditor()).getTextField().getFormatter();
			// Keystrokes that do not parse are rejected and each valid edit commits at once, so
			// getValue and the listeners see typed values immediately.
			formatter.setAllowsInvalid(false);
			formatter.setCommitsOnValidEdit(true);
			formatter.setOverwriteMode(false);
		}
		
		// With the English pattern, range 0..100 and default 50 give "Min: 0, Max: 100, Default:
		// 50".
		Object[] argument = { minVal, maxVal, defaultVal };
		
		String toolTipText = MessageFormat.format(minMaxDefaultToolTipText, argument);
		JTextField ftf = (JTextField)((DefaultEditor) this.getEditor()).getTextField();
        ftf.setToolTipText(toolTipText);
        ftf.setColumns(6);
        
        setHorizontalAlignment(existingHorzAlignment);
		ftf.setText(String.valueOf(defaultVal));
	}
	
    /**
     * Outside the range, a yes/no dialog offers the nearest bound; numberType names the setting.
     * With range 1..10 and value 15, Yes sets 10 and returns true, No keeps 15 and returns false;
     * in-range values return true without a dialog.
     */
    public boolean checkValue(String numberType) 
    {
    	Integer integer = null;
    	Integer num = (Integer) getValue();
		int temp = num.intValue();
		
		if (temp < minVal) 
		{
			integer = minVal;
		}
		else if (temp > maxVal) 
		{
			integer = maxVal;
		} 
		
		if(integer != null)
		{
			Object[] argument = { numberType, num, integer };
			String message = MessageFormat.format(invalidValueMsg, argument);
			
        	int retval = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            if(retval == JOptionPane.YES_OPTION)
			{
				this.setValue(integer);
				return true;
			}
			else
				return false;
		}
    	return true;
    }
    
    /**
     * Returns null when the value is null or in range, or when a hidden spinner has been clamped
     * silently; otherwise a message naming the crossed bound.
     */
    public String containValidValue(){
    	String containValidValue = null;
		Integer num = (Integer) getValue();
		if (num != null) {
			int temp = num.intValue();
			if (temp < minVal) {
				if(!isVisible()){
					setValue(minVal);
				}else{
					Object[] argument = { minVal };
					containValidValue = MessageFormat.format(numberGreaterThanMsg, argument);
				}
			} else if (temp > maxVal) {
				if(!isVisible()){
					setValue(maxVal);
				}else{
					Object[] argument = { maxVal };
					containValidValue = MessageFormat.format(numberSmallerThanMsg, argument);
				} 
			}
		}
		return containValidValue;
    }
    
	/**
	 * Clamps without changing the spinner: 120 with range 0..100 returns 100 while the editor
	 * still shows 120.
	 */
	public int getLegalValue()
	{
		int retVal = ((Integer) getValue()).intValue();
		if(retVal < minVal)
		{
			retVal = minVal;
		}
		else if(retVal > maxVal)
		{
			retVal = maxVal;
		}
		return retVal;
	}
	
	public int getMinVal()
	{
		return minVal;
	}

	public int getMaxVal()
	{
		return maxVal;
	}

	public int getDefaultVal()
	{
		return defaultVal;
	}
	
	private static void resourceDefaults() {
		numberGreaterThanMsg = "must be a number greater than or equal to {0}.";
		numberSmallerThanMsg = "must be a number smaller than or equal to {0}.";
		invalidValueMsg = "The {0} setting contains an invalid value: {1}. It will be changed to {2}. Do you want to continue?";
		minMaxDefaultToolTipText = "Min: {0}, Max: {1}, Default: {2}";
	}

	/**
	 * Each pattern is replaced only when its key yields a non-null string, so a missing key keeps
	 * the English default.
	 */
	private static void initLocalization() {

		try {
			String tmpStr;
	        tmpStr = LocalizeUtils.getResStr(res,"IntSpinner.ui.minMaxDefaultToolTipText.tooltip");
	        if(tmpStr!=null) minMaxDefaultToolTipText = tmpStr;
	           
	        tmpStr = LocalizeUtils.getResStr(res,"IntSpinner.msg.numberGreaterThanMsg");
	        if(tmpStr!=null) numberGreaterThanMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res,"IntSpinner.msg.numberSmallerThanMsg");
	        if(tmpStr!=null) numberSmallerThanMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res,"IntSpinner.msg.invalidValueMsg.1");
	        if(tmpStr!=null) invalidValueMsg = tmpStr;
			
		} catch (Throwable e) {
			e.printStackTrace();
        	logger.error(e.getMessage(), e);
		}
	}

	//Needs to be implemented for KeyListener
	public void keyPressed(KeyEvent arg0)
	{
	}

	/**
	 * Same colouring as the change listener, run on every key release in the editor, even when the
	 * value did not change.
	 */
	public void keyReleased(KeyEvent arg0)
	{
		Integer value = (Integer)this.getValue();
		Color textColor = m_defaultTextColor;
		if(value < minVal)
		{
			Toolkit.getDefaultToolkit().beep();
			((DefaultEditor) this.getEditor()).getTextField().setForeground(Color.RED);
			System.out.println("Value: " + value);
		}
		else if (value > maxVal)
		{
			Toolkit.getDefaultToolkit().beep();
			((DefaultEditor) this.getEditor()).getTextField().setForeground(Color.RED);
			System.out.println("Value: " + value);
		}
		else
		{
			((DefaultEditor) this.getEditor()).getTextField().setForeground(m_defaultTextColor);
			System.out.println("Value: " + value);
		}
	}

	public void keyTyped(KeyEvent arg0)
	{
	}
}
