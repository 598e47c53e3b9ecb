/*
 * Base pane with no-op defaults: populateValues, initializeState and work do nothing, syncValues
 * returns false, and getPaneName and getHelpId return null unless a subclass overrides them.
 */
package com.oblato.csmsetupwizard;

import com.oblato.cpm.util.help.HelpIdProvider;

public class WizardPane extends AbstractPropPane implements HelpIdProvider{
   
    public void populateValues ()
    {
        
    }
    
    
    public void initializeState ()
    {
        
    }

    public boolean syncValues (boolean grab)
    {
        
        return false;
    }
    
    public void work()
    {
        
    }
    
    
    public String getPaneName ()
    {
        return null;
    }
    
    
    public String getHelpId() {
    	return null;
    }

}
