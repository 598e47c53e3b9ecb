/*
 * Wraps a GeneralRule for display in a list. The entry shows the rule's name, sorts by that name
 * and matches other entries by that name. compare and compareTo use case-sensitive
 * String.compareTo. equals treats two entries as unequal whenever either name is null.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.util.Assert;

import java.util.Comparator;

public class ListGeneralRuleEntry implements Comparable ,Comparator {
 	private GeneralRule rule;
	public ListGeneralRuleEntry(GeneralRule rule) {
		Assert.isTrue( rule != null );
		this.rule = rule;
	}
	public String toString() {
		return rule.getName();
	}
    public GeneralRule getGeneralRule(){
        return rule;
    }

    public int compare(Object op1, Object op2)
	{
		 // Both arguments must be ListGeneralRuleEntry objects; any other type throws
		 // ClassCastException.
		 return  ((ListGeneralRuleEntry)op1).rule.getName().compareTo(( (ListGeneralRuleEntry)op2).rule.getName());
	}
	//from Comparable
	public int compareTo(Object op)
	{
		return compare(this,op);
	}
	
	public boolean equals(Object obj)
	{
		if( obj==null )
			return false;
		if( !(obj instanceof ListGeneralRuleEntry) )
			return false;		
			
		String tmpRuleName = ((ListGeneralRuleEntry)obj).getGeneralRule().getName();

		if( tmpRuleName == null )
			return false;
		if( rule.getName() == null )
			return false;

		return rule.getName().equals( tmpRuleName);
	}

}
