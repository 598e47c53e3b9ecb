package com.oblato.vpm.config.score;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.util.ServiceUnion;

import java.util.HashSet;

/**
 * A WgrdScorerSet for scoring PolicyObjs.
 * 
 * @see PolicyObj
 */
public abstract class PolicyScorerSet extends WgrdScorerSet
{
    private GeneratedPolicyScorer _genPolicy = null;
    private ServiceScorerSet _service = null;
    private AliasToScorerSet _to = null;
    private AliasFromScorerSet _from = null;
    private FirewallActionScorer _firewall =null;
    private ScheduleScorer _schedule =null;
    private ServiceNameScorer _serviceName = null;
    private PolicyNameScorer _policyName = null;
    private ManualScorer _manual = null;
    private FromFireboxScorer _fromFirebox = null;
    private FromFireboxGeneratedPolicyScorer _fromFireboxGeneratedPolicyScorer = null;

    private IPropertyManager _propMgr = null;

    /**
     * Default Constructor.
     *
     */
    public PolicyScorerSet()
    {
        // Each member scorer is created fresh here; the getters below hand out these same
        // instances, so a subclass's update methods change what this set scores.
        this(new GeneratedPolicyScorer(), new ServiceScorerSet(),
        	 new AliasToScorerSet(), new AliasFromScorerSet(),	
             new FirewallActionScorer(), new ScheduleScorer(), 
             new ServiceNameScorer(), new PolicyNameScorer(), 
             new ManualScorer(), new FromFireboxScorer(), new FromFireboxGeneratedPolicyScorer());
    }
    
    /**
     * Constructor.
	 * @param propMgr
     */
    public PolicyScorerSet(IPropertyManager propMgr)
    {
        // setPropertyManager calls the overridable constructScorers while a subclass is still
        // being constructed, before its own fields are initialised. An override that checks its
        // own state will see the default null at this point.
        this();
		setPropertyManager(propMgr);
    }
    
    /**
     * Constructor.
     * 
     * @param genPolicy GeneratedPolicyScorer
     * @param service ServiceScorerSet
     * @param to AliasToScorerSet
     * @param from AliasFromScorerSet
     * @param firewall FirewallActionScorer
     * @param schedule ScheduleScorer
     * @param serviceName ServiceNameScorer
     * @param policyName PolicyNameScorer
     * @param manual ManualScorer
     * @param fromFirebox FromFireboxScorer
     * @param fromFireboxGeneratedPolicyScorer FromFireboxGeneratedPolicyScorer
     *
     */
    public PolicyScorerSet(GeneratedPolicyScorer genPolicy, ServiceScorerSet service,  
    		    		   AliasToScorerSet to, AliasFromScorerSet from, 
    		    		   FirewallActionScorer firewall, ScheduleScorer schedule,
    		    		   ServiceNameScorer serviceName, PolicyNameScorer policyName, 
    		    		   ManualScorer manual, FromFireboxScorer fromFirebox, FromFireboxGeneratedPolicyScorer fromFireboxGeneratedPolicyScorer)
    {
        // Initial capacity is only a sizing hint: the set receives the 8 single scorers plus the
        // members of the three nested scorer sets.
        super(new HashSet(32));
        _genPolicy = genPolicy;
        _service = service;
        _to = to;
        _from = from;
        _firewall=firewall;
        _schedule=schedule;
        _serviceName=serviceName;
        _policyName=policyName;
        _manual=manual;
		_fromFirebox=fromFirebox;
		_fromFireboxGeneratedPolicyScorer=fromFireboxGeneratedPolicyScorer;
        
        // The service, to and from scorer sets are flattened with addAll rather than added whole,
        // while the set objects stay in fields so the setters below can reach them.
        add(_genPolicy);
        addAll(_service);
        addAll(_to);
        addAll(_from);
		add(_firewall);
		add(_schedule);
		add(_serviceName);
		add(_policyName);
		add(_manual);
		add(_fromFirebox);
		add(_fromFireboxGeneratedPolicyScorer);
    }
    
    public void constructScorers()
    {
    	// Nothing is computed until a property manager is present, so the update methods may call
    	// getPropertyManager() without a null check.
    	IPropertyManager p = getPropertyManager();
		if (p!=null)
		{
			updateGeneratedPolicy();
			updateService();
			updateAliasTo();
			updateAliasFrom();
			updateSchedule();
			updateFirewallAction();
			updateServiceName();
			updatePolicyName();
			updateManual();
			updateFromFirebox();
			updateFromFireboxGenerated();
		}
    }
    
    public abstract void updateGeneratedPolicy();
    public abstract void updateService();
    public abstract void updateAliasTo();
    public abstract void updateAliasFrom();
    public abstract void updateSchedule();
    public abstract void updateFirewallAction();
    public abstract void updateServiceName();
    public abstract void updatePolicyName();
    public abstract void updateManual();
	public abstract void updateFromFirebox();
	public abstract void updateFromFireboxGenerated();
    
    public GeneratedPolicyScorer getGenPolicy()
    {
        return _genPolicy;
    }
    
    public ServiceScorerSet getService()
    {
        return _service;
    }
    
    public AliasToScorerSet getTo()
    {
        return _to;
    }
    
    public AliasFromScorerSet getFrom()
    {
        return _from;
    }

    public FirewallActionScorer getFirewall()
    {
    		return _firewall;
    }
    
    public ScheduleScorer getSchedule()
    {
    		return _schedule;
    }
    
    public ServiceNameScorer getServiceName()
    {
    		return _serviceName;
    }
    
    public PolicyNameScorer getPolicyName()
    {
    		return _policyName;
    }
    
    public ManualScorer getManual()
    {
    		return _manual;
    }

	public FromFireboxScorer getFromFirebox()
	{
		return _fromFirebox;
	}

	public FromFireboxGeneratedPolicyScorer getFromFireboxGenerated()
	{
		return _fromFireboxGeneratedPolicyScorer;
	}

    /**
     * Sets the property manager and rebuilds the scorers.
     */
    public void setPropertyManager(IPropertyManager propMgr)
    {
		// Passing null stores null, and constructScorers then skips every update, leaving the
		// scorers with their previous values.
		_propMgr=propMgr;
		constructScorers();
    }
    
    public IPropertyManager getPropertyManager() 
    {
		return _propMgr;
    }
    
    /**
     * Sets the AliasIntersection that makes up the "From".
     * 
     * @param intersection AliasIntersection
     */
    public void setFrom(AliasIntersection intersection)
    {
        // Setters change the scorers directly; a later constructScorers call overwrites these
        // values with ones the subclass derives from its source.
        _from.setAlias(intersection);
    }
    
    /**
     * Sets the AliasIntersection that makes up the "To".
     * 
     * @param intersection AliasIntersection
     */
    public void setTo(AliasIntersection intersection)
    {
        _to.setAlias(intersection);
    }    
    
    /**
     * Sets the ServiceUnion that makes up the "Service".
     * 
     * @param u ServiceUnion
     */
    public void setService(ServiceUnion u)
    {
        _service.setService(u);
    }
    
    /**
     * Sets the policy name.
     * 
     * @param s String
     */
    public void setPolicyName(String s)
    {
        // The name goes to both the policy-name scorer and the generated-policy scorer so the two
        // score the same name.
        _policyName.setPolicyName(s);
		_genPolicy.setPolicyName(s);
    }

    /**
     * Sets the type of the policy (packet filter, application proxy, etc).
     * 
     * @param s String
     */
    public void setPolicyType(String s)
    {
        getGenPolicy().setPolicyType(s);
    }
    
    /**
     * Sets the firewall action (Allow, Deny, Proxy, etc).
     * 
     * @param s String
     */
    public void setFirewallAction(String s)
    {
        _firewall.setFirewallAction(s);
    }
    
    /**
     * Sets the schedule.
     * 
     * @param u ScheduleObj
     */
    public void setSchedule(ScheduleObj u)
    {
        _schedule.setSchedule(u);
    }    

    /**
     * Sets the service name.
     * 
     * @param s String
     */
    public void setServiceName(String s)
    {
        _serviceName.setServiceName(s);
    }
    
    /**
     * Sets the "order"/"manual" number.
     * 
     * @param i int
     */
    public void setOrder(int i)
    {
        _manual.setOrder(i);
    }
    
    /**
     * Sets the property number.
     * 
     * @param i int
     */
    public void setProperty(int i)
    {
        _genPolicy.setProperty(i);
    }
}
