/*
 * Adapts a ServiceIconObj to policy scoring by copying its fields into the scorers the base class
 * holds. Work happens only once both the icon and a property manager are set: setServiceIcon and
 * setPropertyManager each call constructScorers, and the override here adds an icon null check to
 * the base class's manager null check, so whichever is set second triggers the update methods.
 * Those methods resolve the icon's service, alias and schedule names through the property manager
 * and push the results into the scorers.
 */
package com.oblato.vpm.config.score;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.util.AliasXScorer;
import com.oblato.vpm.util.ServiceUnion;

import java.util.ArrayList;

/**
 * A PolicyScorerSet for scoring ServiceIconObjs.
 * 
 * @see ServiceIconObj
 */
public class ServiceIconScorerSet extends PolicyScorerSet
{
	private ServiceIconObj _si = null;
	
	
	/**
	 * Default constructor.
	 * 
	 */
	public ServiceIconScorerSet()
	{
	}

	/**
	 * Constructor.
	 * 
	 * @param rp ServiceIconObj
	 */
	public ServiceIconScorerSet(ServiceIconObj rp)
	{
		this();
		setServiceIcon(rp);
	}
    
	
	public ServiceIconScorerSet(IPropertyManager propMgr)
	{
		super(propMgr);
	}

	public ServiceIconScorerSet(ServiceIconObj rp, IPropertyManager propMgr)
    {
        // The base constructor already ran constructScorers, but the icon was still null then, so
        // nothing happened until setServiceIcon below.
        this(propMgr);
        setServiceIcon(rp);
    }	
	
	public void setServiceIcon(ServiceIconObj si)
	{
		_si = si;
		constructScorers();
	}
	
	
	public ServiceIconObj getServiceIcon()
	{
		return _si;
	}
	
	public void constructScorers()
	{
		ServiceIconObj r = getServiceIcon();
		// The update methods dereference _si without checks, so they must not run while it is
		// null.
		if (r != null)
			super.constructScorers();
	}
	
	public void updateGeneratedPolicy()
	{
		getGenPolicy().setPolicyName(_si.getName());
		getGenPolicy().setPolicyType(_si.getType());
		getGenPolicy().setProperty(_si.getProperty());
	}
    
    
	public void updateService()
	{
		// If the name does not resolve to a service, the service scorer keeps whatever it held
		// before rather than being cleared.
		Object obj = getPropertyManager().getProp("service", _si.getService());
		ServiceObj svc = (obj != null ? (ServiceObj)obj : null );
		
		if (svc != null)
		{
			ServiceUnion u = new ServiceUnion(svc, getPropertyManager(), _si.getTLSSetting());
			getService().setService(u);
		}
	}
    
	
	public void updateAliasTo()
	{
		AliasTripletObj ao = null;
		AliasIntersection aui = null;
		// A null list leaves the To scorer untouched and an empty list means any. Only the first
		// name counts: for ["a","b"] only "a" is looked up, and an unknown name also falls back to
		// any.
		ArrayList aliases = _si.getToAliases();
		String at = "";
		
		if (aliases != null)
		{
			aui = new AliasXScorer(getPropertyManager());
			
			if (aliases.size() == 0)
			{
				aui.setGroupAny();
				getTo().setAlias(aui);
			}
			else if (aliases.size() > 0)
			{
				at = (String)aliases.get(0);
			
				ao = (AliasTripletObj)getPropertyManager().getProp("alias", at); 	
				if (ao == null)
				{
					aui.setGroupAny();
					getTo().setAlias(aui);
				}
				else
				{		
					// A found alias contributes just its largest member, as the alias object
					// computes it against the property manager.
					aui.add(ao.getLargestMember(getPropertyManager()));
					getTo().setAlias(aui);
				}
			}
		}		
	}
    
	
	public void updateAliasFrom()
	{
		AliasTripletObj ao = null;
		AliasIntersection aui = null;
		ArrayList aliases = _si.getFromAliases();
		String at = "";
		
		if (aliases != null)
		{
			aui = new AliasXScorer(getPropertyManager());
			if (aliases.size() == 0)
			{
				aui.setGroupAny();
				getFrom().setAlias(aui);
			}
			else if (aliases.size() > 0)
			{
				at = (String)aliases.get(0);
				
				ao = (AliasTripletObj)getPropertyManager().getProp("alias", at); 
				if (ao == null)
				{
					aui.setGroupAny();
					getFrom().setAlias(aui);
				}
				else
				{
					aui.add(ao.getLargestMember(getPropertyManager()));
					getFrom().setAlias(aui);
				}
			}
		}		
	}

	
	public void updateSchedule()
	{
		Object obj = getPropertyManager().getProp("schedule", _si.getSchedule());
		ScheduleObj sch = (obj != null ? (ScheduleObj)obj : null );
		// Unlike updateService, a schedule that is not found is passed on as null.
		getSchedule().setSchedule(sch);
	}
	
	
	public void updateFirewallAction()
	{
		getFirewall().setFirewallAction(_si.getFirewall());
	}
	

	public void updateServiceName()
	{
		// Uses the icon's raw service name, not the looked-up ServiceObj.
		getServiceName().setServiceName(_si.getService());
	}

	
	public void updatePolicyName()
	{
		getPolicyName().setPolicyName(_si.getName());
	}
	

	public void updateManual()
	{
		getManual().setOrder(_si.getOrder());
	}

	public void updateFromFirebox()
	{
		// Stays empty unless the first from-alias resolves to an alias with exactly one member
		// that is the string "Firebox"; members ["Firebox"] give "Firebox", while ["Firebox","x"]
		// give an empty string.
		String sFirebox = "";
		ArrayList aliases = _si.getFromAliases();
		if (aliases != null && aliases.size() > 0)
		{
			String svr = (String) aliases.get(0);
			AliasTripletObj ato = (AliasTripletObj)getPropertyManager().getProp("alias", svr); 
			if (ato != null)
			{
				ArrayList lst = ato.getMembers();
				if (lst.size() == 1)
				{
					for (Object obj : lst)
					{
						if (obj instanceof String)
						{
							String sFireboxTmp = (String) obj;
							if ("Firebox".equals(sFireboxTmp))
								sFirebox = sFireboxTmp;
						}
					}
				}
			}
		}
		getFromFirebox().setFromAddrs(sFirebox);
	}

	public void updateFromFireboxGenerated()
	{
		getFromFireboxGenerated().setPolicyName(_si.getName());
		getFromFireboxGenerated().setPolicyType(_si.getType());
		getFromFireboxGenerated().setProperty(_si.getProperty());
	}
}
