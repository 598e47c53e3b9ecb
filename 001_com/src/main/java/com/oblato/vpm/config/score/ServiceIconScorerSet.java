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
 * Fills the shared policy scorers from one service icon. The icon's name, type, service, aliases,
 * schedule, firewall action and order are copied into those scorers. Names such as services,
 * aliases and schedules are resolved through the property manager.
 */
public class ServiceIconScorerSet extends PolicyScorerSet {
	private ServiceIconObj si = null;
	
	public ServiceIconScorerSet() {
		super();
	}
	
	public ServiceIconScorerSet(ServiceIconObj si) {
		this();
		setServiceIcon(si);
	}
	
	public ServiceIconScorerSet(IPropertyManager pman) {
		super(pman);
	}
	
	/**
	 * setServiceIcon runs last so that scorer construction happens after super(pman) has set the
	 * property manager.
	 */
	public ServiceIconScorerSet(ServiceIconObj si,
			IPropertyManager pman) {
		this(pman);
		setServiceIcon(si);
	}
	
	/**
	 * Setting the icon rebuilds the scorers right away.
	 */
	public void setServiceIcon(ServiceIconObj si) {
		this.si = si;
		constructScorers();
	}
	
	public ServiceIconObj getServiceIcon() {
		return si;
	}
	
	/**
	 * The base construction is skipped until an icon is present, so the no-argument and
	 * property-manager constructors build nothing.
	 */
	public void constructScorers() {
		if (getServiceIcon() != null) {
			super.constructScorers();
		}
	}
	
	public void updateGeneratedPolicy() {
		getGenPolicy().setPolicyName(si.getName());
		getGenPolicy().setPolicyType(si.getType());
		
		getGenPolicy().setProperty(si.getProperty());
		
	}
	
	/**
	 * The icon holds only a service name. If the lookup finds no service, the current service
	 * scorer is left as it was.
	 */
	public void updateService() {
		ServiceObj so = (ServiceObj) getPropertyManager().getProp(
				"service", si.getService());
		if (so != null) {
			getService().setService(new ServiceUnion(so,
					getPropertyManager()));
		}
	}
	
	/**
	 * A null list leaves the to-scorer unchanged, and an empty list means any. Only the first
	 * alias name is used. If the lookup fails, that is also treated as any; otherwise the alias's
	 * largest member is added.
	 */
	public void updateAliasTo() {
		ArrayList ipToAliases = si.getToAliases();
		if (ipToAliases != null) {
			AliasIntersection alias = new AliasXScorer(getPropertyManager());
			
			if (ipToAliases.size() == 0) {
				alias.setGroupAny();
				getTo().setAlias(alias);
			} else if (ipToAliases.size() > 0) {
				String ipTriplet = (String) ipToAliases.get(0);
				AliasTripletObj tripObj = (AliasTripletObj)
					getPropertyManager().getProp("alias",
							ipTriplet);
				if (tripObj == null) {
					// Unknown alias: treat as any
					alias.setGroupAny();
					getTo().setAlias(alias);
				} else {
					alias.add(
							tripObj.getLargestMember(getPropertyManager()));
					getTo().setAlias(alias);
				}
			}
		}
	}
	
	/**
	 * Mirrors updateAliasTo for the from side. A null list changes nothing, an empty list or an
	 * unknown first alias means any, and a known alias contributes its largest member.
	 */
	public void updateAliasFrom() {
		ArrayList ipFromAliases = si.getFromAliases();
		if (ipFromAliases != null) {
			AliasIntersection alias = new AliasXScorer(getPropertyManager());
			
			if (ipFromAliases.size() == 0) {
				alias.setGroupAny();
				getFrom().setAlias(alias);
			} else if (ipFromAliases.size() > 0) {
				String ipTriplet = (String) ipFromAliases.get(0);
				AliasTripletObj tripObj = (AliasTripletObj)
					getPropertyManager().getProp("alias",
							ipTriplet);
				if (tripObj == null) {
					// Unknown alias: treat as any
					alias.setGroupAny();
					getFrom().setAlias(alias);
				} else {
					alias.add(
							tripObj.getLargestMember(getPropertyManager()));
					getFrom().setAlias(alias);
				}
			}
		}
	}
	
	/**
	 * The lookup result is passed on as is, null included.
	 */
	public void updateSchedule() {
		ScheduleObj so = (ScheduleObj) getPropertyManager().getProp(
				"schedule", si.getSchedule());
		getSchedule().setSchedule(so);
	}
	
	public void updateFirewallAction() {
		getFirewall().setFirewallAction(
				si.getFirewall());
	}
	
	public void updateServiceName() {
		getServiceName().setServiceName(si.getService());
	}
	
	public void updatePolicyName() {
		getPolicyName().setPolicyName(
				si.getName());
	}
	
	public void updateManual() {
		getManual().setOrder(si.getOrder());
	}
}
