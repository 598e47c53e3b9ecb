/*
 * Describes a named SD-WAN action: a selection method (round robin or failover), loss, jitter and
 * latency thresholds, a logical-operation code, a failback grace period and an ordered list of
 * weighted interfaces. The name and description are held in this class's own fields rather than
 * passed to DefaultProperty. equals matches on name alone, while contentEquals also compares the
 * settings; clone builds an independent copy through the private copy constructor.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SdWanActionObj extends DefaultProperty implements Cloneable, Tag {

	public static final String TAG = "sdwan-action";
	
	public static final int METHOD_ROUND_ROBIN = 1;
    public static final int METHOD_FAILOVER = 2;
	
	private String m_name = "";
	private String m_description = "";
	private int m_property = 0;
	
	/**
	 * New actions default to failover with thresholds of 5 for loss, 10 for jitter and 20 for
	 * latency.
	 */
	private int m_algorithm = METHOD_FAILOVER;
	private int m_loss = 5;
	private int m_jitter = 10;
	private int m_latency = 20;
	private int m_logicalOperation = 0;
	private int m_failbackGracePeriod = 0;
	private List<InterfaceEntry> m_interfaceList = new ArrayList<>(); // list of interfaces
	
	public SdWanActionObj() {
		super(TAG, "", false);
	}
	
	public SdWanActionObj(String name) {
		super(TAG, name, false);
		m_name = name;
	}
	
	/**
	 * Each InterfaceEntry is rebuilt with its copy constructor, so the clone's list and entries
	 * can be edited without touching the source.
	 */
	private SdWanActionObj(SdWanActionObj obj) {
		super(TAG, "", false);
		m_name = obj.m_name;
		m_description = obj.m_description;
		m_property = obj.m_property;
		m_algorithm = obj.m_algorithm;
		m_loss = obj.m_loss;
		m_latency = obj.m_latency;
		m_jitter = obj.m_jitter;
		m_logicalOperation = obj.m_logicalOperation;
		m_failbackGracePeriod = obj.m_failbackGracePeriod;
		m_interfaceList = obj.m_interfaceList.stream().map(InterfaceEntry::new).collect(Collectors.toList());
	}
	
	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		this.m_name = name;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		this.m_description = description;
	}

	public int getProperty() {
		return m_property;
	}

	public void setProperty(int property) {
		this.m_property = property;
	}

	public int getAlgorithm() {
		return m_algorithm;
	}

	public void setAlgorithm(int algorithm) {
		m_algorithm = algorithm;
	}

	/**
	 * loss threshold
	 */
	public int getLoss() {
		return m_loss;
	}

	/**
	 * loss threshold
	 */
	public void setLoss(int loss) {
		m_loss = loss;
	}

	/**
	 * jitter threshold
	 */
	public int getJitter() {
		return m_jitter;
	}

	/**
	 * jitter threshold
	 */
	public void setJitter(int jitter) {
		m_jitter = jitter;
	}

	/**
	 * latency threshold
	 */
	public int getLatency() {
		return m_latency;
	}

	/**
	 * latency threshold
	 */
	public void setLatency(int latency) {
		m_latency = latency;
	}
	
	public int getLogicalOperation() {
		return m_logicalOperation;
	}

	public void setLogicalOperation(int logicalOperation) {
		m_logicalOperation = logicalOperation;
	}
	
	public int getFailbackGracePeriod() {
		return this.m_failbackGracePeriod;
	}
	
	public void setFailbackGracePeriod(int failbackGracePeriod) {
		this.m_failbackGracePeriod = failbackGracePeriod;
	}
	
	/**
	 * Returns a new list of names only, dropping weights; the order follows the interface list.
	 */
	public List<String> getInterfaceNameList() {
		return m_interfaceList.stream().map(entry -> entry.ifName).collect(Collectors.toList());
	}
	
	/**
	 * The live list is returned, so callers that modify it change this action directly.
	 */
	public List<InterfaceEntry> getInterfaceList() {
		return m_interfaceList;
	}

	public void setInterfaceList(List<InterfaceEntry> interfaceList) {
		m_interfaceList = interfaceList;
	}

	public String toString() {
		return getClass().getSimpleName();
	}
	
	public Object clone() {
		return new SdWanActionObj(this);
	}
	
	/**
	 * Name-only equality means two actions with the same name but different thresholds are equal;
	 * contentEquals tells them apart.
	 */
	public boolean equals(Object o) {
		
		if (!(o instanceof SdWanActionObj))
			return false;
		
		return getName().equals(((SdWanActionObj) o).getName());
	}
	
	/**
	 * Starts from equals, so a different name or a non-SdWanActionObj fails at once; m_property is
	 * not part of the comparison.
	 */
	public boolean contentEquals(Object o) {
		
		if (!equals(o))
			return false;
		
		SdWanActionObj obj = (SdWanActionObj) o;
		
		if (!getDescription().equals(obj.getDescription()))
			return false;
		
		if (getAlgorithm() != obj.getAlgorithm())
			return false;
		
		if (getLoss() != obj.getLoss())
			return false;
		
		if (getLatency() != obj.getLatency())
			return false;
		
		if (getJitter() != obj.getJitter())
			return false;
		
		if (getLogicalOperation() != obj.getLogicalOperation())
			return false;
		
		if (getFailbackGracePeriod() != obj.getFailbackGracePeriod())
			return false;
		
		// List equality compares entries pairwise in order with InterfaceEntry.equals, so the same
		// interfaces in another order, or with a different weight, make the actions differ.
		if (!getInterfaceList().equals(obj.getInterfaceList()))
			return false;
		
		return true;
	}
		
	/**
	 * One interface in an action, named by ifName and weighted by weight, which defaults to 1 when
	 * not given.
	 */
	public static class InterfaceEntry {
		public String ifName = "";
		public int weight = 1;
		
		public InterfaceEntry() {
			
		}
		
		public InterfaceEntry(String ifName) {
			this(ifName, 1);
		}

		public InterfaceEntry(String ifName, int weight) {
			this.ifName = ifName;
			this.weight = weight;
		}
		
		public InterfaceEntry(InterfaceEntry old) {
			ifName = old.ifName;
			weight = old.weight;
		}
		
		public boolean equals(Object o) {
			
			if (!(o instanceof InterfaceEntry))
				return false;
			
			return ifName.equals(((InterfaceEntry) o).ifName) && weight == ((InterfaceEntry) o).weight;
		}
		
		public String toString() {
			return ifName;
		}
	}
}
