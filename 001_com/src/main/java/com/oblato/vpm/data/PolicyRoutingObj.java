/*
 * Holds a policy-routing entry: a selection algorithm, an interface-type flag, a gateway-down
 * action and a list of GatewayInfo entries, each with an interface, address and weight. Gateways
 * are added one at a time and read back as an array, and both the add and read methods lock on the
 * list object. copyContentTo shares the GatewayInfo instances with the target, while clone
 * duplicates each one.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class PolicyRoutingObj extends DefaultProperty implements Cloneable
{
	public static final String TAG = "policy-routing";
	public static final int ALGORITHM_ROUND_ROBIN = 1;
	public static final int ALGORITHM_FAILOVER = 2;
	
	/**
	 * Starts at 1, the value of ALGORITHM_ROUND_ROBIN.
	 */
	private int algorithm = 1;
	private boolean intfTypeMatched = true;
	private int gatewayDownAction = 1;
	private ArrayList gatewayList = new ArrayList();	
	
    public PolicyRoutingObj(String name)
    {
    	this(name, "", false);
    }
    
    public PolicyRoutingObj(String name, String descr, boolean predefined)
    {
    	super(TAG, name, descr, predefined);
    }

	public int getAlgorithm()
	{
		return this.algorithm;
	}
	
	public void setAlgorithm(int algorithm)
	{
		this.algorithm = algorithm;
	}
	
	public boolean isIntfTypeMatched()
	{
		return this.intfTypeMatched;
	}
	
	public void setIntfTypeMatched(boolean b)
	{
		this.intfTypeMatched = b;
	}
	
	public int getGatewayDownAction()
	{
		return this.gatewayDownAction;
	}
	
	public void setGatewayDownAction(int action)
	{
		this.gatewayDownAction = action;
	}
	
	/**
	 * Replaces the list with a new empty one instead of clearing it in place.
	 */
	public void clearGatewayInfos()
	{
		gatewayList = new ArrayList();	
	}
	
	/**
	 * Returns a new array on each call, so changing the array leaves the list alone, though the
	 * GatewayInfo objects in it are the stored ones. An empty list gives a zero-length array.
	 */
	public GatewayInfo[] getGatewayInfos()
	{
		synchronized(gatewayList)
		{
			return (GatewayInfo[]) gatewayList.toArray(new GatewayInfo[0]);	
		}
	}
	
	/**
	 * A null gateway is rejected with false. Any other gateway is appended, duplicates included,
	 * and ArrayList.add then returns true.
	 */
	public boolean addGatewayInfo(GatewayInfo g)
	{
		synchronized(gatewayList)
		{
			if (g == null)
				return false;
			
			return gatewayList.add(g);
		}
	}
	
	/**
	 * Leaves intfName and ifDevName at their empty defaults.
	 */
	public boolean addGatewayInfo(int intfNum, String ip, int weight)
	{
		GatewayInfo g = new GatewayInfo();
		g.setIntfNum(intfNum);
		g.setIP(ip);
		g.setWeight(weight);
		
		return addGatewayInfo(g);		
	}
	
	/**
	 * Writes this object's values into the argument, whatever its name suggests. ArrayList.clone
	 * makes a shallow copy, so both objects hold the same GatewayInfo instances, while adding or
	 * removing entries stays separate.
	 */
	public void copyContentTo(PolicyRoutingObj from)
	{
		from.setName(this.getName());
		from.setDescr(this.getDescr());
		from.setPredefined(this.isPredefined());
		from.setProperty(super.getProperty());
		from.setAlgorithm(this.getAlgorithm());
		from.setIntfTypeMatched(this.isIntfTypeMatched());
		from.setGatewayDownAction(this.getGatewayDownAction());
		from.gatewayList = (ArrayList) this.gatewayList.clone();
	}
	
	/**
	 * Unlike copyContentTo, this clones each GatewayInfo, so the copy's gateways can be edited
	 * without touching this object's.
	 */
	public Object clone()
	{
		PolicyRoutingObj p = new PolicyRoutingObj(getName(), getDescr(), isPredefined());
		p.setProperty(super.getProperty());
		p.setAlgorithm(this.getAlgorithm());
		p.setIntfTypeMatched(this.isIntfTypeMatched());
		p.setGatewayDownAction(this.getGatewayDownAction());
		
		p.gatewayList = new ArrayList();
		for (Iterator it = gatewayList.iterator(); it.hasNext();)
			p.gatewayList.add( ((GatewayInfo)it.next()).clone() );
		
		return p;
	}
	
	/**
	 * Represents information of a gateway that is attached to <code>PolicyRoutingObj</code>.
	 */
	public static class GatewayInfo implements Cloneable
	{
		private int intfNum = -1;
		private String intfName = "";
		private String ifDevName = "";
		private String ip = "";
		private int weight = 0;

		public GatewayInfo()
		{}
	
		
		public int getIntfNum()
		{
			return this.intfNum;
		}
		
		public void setIntfNum(int intfNum)
		{
			this.intfNum = intfNum;
		}
		
		public String getIntfName()
		{
			return this.intfName;
		}
		
		public void setIntfName(String intfName)
		{
			this.intfName = intfName;
		}
		
		public String getIfDevName()
		{
			return this.ifDevName;
		}
		
		public void setIfDevName(String intfName)
		{
			this.ifDevName = intfName;
		}
		
		public String getIP()
		{
			return ip;
		}

		public void setIP(String ip)
		{
			this.ip = ip;
		}

		
		public int getWeight()
		{
			return weight;
		}
		
		public void setWeight(int weight)
		{
			this.weight = weight;
		}
		
		public Object clone()
		{
			GatewayInfo g = new GatewayInfo();
			g.setIntfNum(this.getIntfNum());
			g.setIntfName(this.getIntfName());
			g.setIfDevName(ifDevName);
			g.setIP(this.getIP());
			g.setWeight(this.getWeight());

			return g;
		}	
	}
}
