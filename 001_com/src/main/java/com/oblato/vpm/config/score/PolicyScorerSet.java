/*
 * Gathers every policy scorer into one set: generated policy, service, to and from aliases,
 * firewall action, schedule, service name, policy name and manual order. Subclasses fill each
 * scorer by implementing the update hooks, which constructScorers runs in a fixed order once a
 * property manager is set. The setters route individual policy values to the scorer that owns
 * them, so one set can be rescored for each policy.
 */
package com.oblato.vpm.config.score;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.util.ServiceUnion;

import java.util.HashSet;

public abstract class PolicyScorerSet extends WgrdScorerSet
{
	private GeneratedPolicyScorer	genPolicy		= null;
	private ServiceScorerSet		service			= null;
	private AliasToScorerSet		to				= null;
	private AliasFromScorerSet		from			= null;
	private FirewallActionScorer	firewall		= null;
	private ScheduleScorer			schedule		= null;
	private ServiceNameScorer		serviceName		= null;
	private PolicyNameScorer		policyName		= null;
	private ManualScorer			manual			= null;
	
	private IPropertyManager		propMgr			= null;
	
	public PolicyScorerSet()
	{
		this(new GeneratedPolicyScorer(), new ServiceScorerSet(), new AliasToScorerSet(),
				new AliasFromScorerSet(), new FirewallActionScorer(), new ScheduleScorer(),
				new ServiceNameScorer(), new PolicyNameScorer(), new ManualScorer());
	}
	
	/**
	 * Calls this() first so every scorer exists before setPropertyManager triggers the update
	 * hooks. Those hooks then run while the subclass constructor has not yet initialised its own
	 * fields.
	 */
	public PolicyScorerSet(IPropertyManager pMgr)
	{
		this();
		setPropertyManager(pMgr);
	}
	
	public PolicyScorerSet(GeneratedPolicyScorer gP, ServiceScorerSet s, AliasToScorerSet t,
			AliasFromScorerSet f, FirewallActionScorer fa, ScheduleScorer sc,
						   ServiceNameScorer sN, PolicyNameScorer pN, ManualScorer m)
	{
		super(new HashSet(32));
		genPolicy = gP;
		service = s;
		to = t;
		from = f;
		firewall = fa;
		schedule = sc;
		serviceName = sN;
		policyName = pN;
		manual = m;
		
		add(genPolicy);
		// The nested scorer sets go through addAll, while the single scorers go through add.
		addAll(service);
		addAll(to);
		addAll(from);
		add(firewall);
		add(schedule);
		add(serviceName);
		add(policyName);
		add(manual);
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
	
	/**
	 * Does nothing without a property manager, so the no-argument constructor leaves every scorer
	 * unfilled until setPropertyManager is called.
	 */
	public void constructScorers()
	{
		if (getPropertyManager() != null)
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
		}
	}
	
	public GeneratedPolicyScorer getGenPolicy()
	{
		return (genPolicy);
	}
	
	public ServiceScorerSet getService()
	{
		return (service);
	}
	
	public AliasToScorerSet getTo()
	{
		return (to);
	}
	
	public AliasFromScorerSet getFrom()
	{
		return (from);
	}
	
	public FirewallActionScorer getFirewall()
	{
		return (firewall);
	}
	
	public ScheduleScorer getSchedule()
	{
		return (schedule);
	}
	
	public ServiceNameScorer getServiceName()
	{
		return (serviceName);
	}
	
	public PolicyNameScorer getPolicyName()
	{
		return (policyName);
	}
	
	public ManualScorer getManual()
	{
		return (manual);
	}
	
	public void setPropertyManager(IPropertyManager p)
	{
		propMgr = p;
		constructScorers();
	}
	
	public IPropertyManager getPropertyManager()
	{
		return (propMgr);
	}
	
	public void setFrom(AliasIntersection i)
	{
		this.from.setAlias(i);
	}
	
	public void setTo(AliasIntersection i)
	{
		to.setAlias(i);
	}
	
	public void setService(ServiceUnion i)
	{
		this.service.setService(i);
	}
	
	/**
	 * The policy name feeds both the name scorer and the generated-policy scorer, which picks its
	 * category from it.
	 */
	public void setPolicyName(String s)
	{
		policyName.setPolicyName(s);
		genPolicy.setPolicyName(s);
	}

	public void setPolicyType(String s)
	{
		getGenPolicy().setPolicyType(s);
	}

	public void setFirewallAction(String s)
	{
		firewall.setFirewallAction(s);
	}
	
	public void setSchedule(ScheduleObj o)
	{
		this.schedule.setSchedule(o);
	}
	
	public void setServiceName(String s)
	{
		this.serviceName.setServiceName(s);
	}
	
	public void setOrder(int i)
	{
		this.manual.setOrder(i);
	}
	
	/**
	 * The property only reaches the generated-policy scorer, where a value of 8 selects the DVCP
	 * score unless an earlier name test matched.
	 */
	public void setProperty(int i)
	{
		genPolicy.setProperty(i);
	}
}
