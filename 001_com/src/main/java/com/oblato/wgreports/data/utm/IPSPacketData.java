/*
 * Holds one intrusion prevention packet event with an attack name and message on top of BaseData,
 * and can test itself against a report filter rule. matchRule chooses which fields to test from
 * the rule type, and the sort helpers order lists by attack, source or destination address.
 */
package com.oblato.wgreports.data.utm;

import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportFilterRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IPSPacketData extends BaseData
{
	public String attack;
	public String msg;

	public IPSPacketData()
	{
	}
	public String getAttack() {return attack;}
	public String getMsg() {return msg;}

	///////////////////////////////////////////////////////////////////////
	public boolean matchRule(ReportFilterRule rule, String input)
	{
		boolean match      = false;
		String  matchCase  = input.toLowerCase();
		switch (rule.type)
		{
			case 0:
				// attack is lowercased before contains, so the match ignores case.
				if(attack != null && attack.toLowerCase().contains(matchCase))
					match = true;
				break;
			case 4:
				if(
					(dstIP != null && dstIP.equalsIgnoreCase(matchCase)) ||
					(msg != null && msg.toLowerCase().contains(matchCase))
				)
				{
					match = true;
				}
				break;
			case 2:
				if((srcPort != null && srcPort.equalsIgnoreCase(matchCase)) ||
					(dstPort != null && dstPort.equalsIgnoreCase(matchCase)))
					match = true;
				break;
			case 7:
				if(policy != null && policy.equalsIgnoreCase(matchCase))
				{
					match = true;
				}
				break;
			case 5:
				if(protocol != null && protocol.equalsIgnoreCase(matchCase))
				{
					match = true;
				}
				break;
			case 6:
				if(proxyAction != null && proxyAction.equalsIgnoreCase(matchCase))
					match = true;
				break;
			case 1:
				if(
					(srcIP != null && srcIP.equalsIgnoreCase(matchCase)) ||
					(msg != null && msg.toLowerCase().contains(matchCase))
				)
				{
					match = true;
				}
				break;
			default:
		}
		return match;
	}

	///////////////////////////////////////////////////////////////////////
	public static class AttackComparator implements Comparator<Object>
    {
        public int compare(Object a, Object b)
        {
            return (((IPSPacketData)a).attack.compareTo(((IPSPacketData)b).attack));
        }
    }

    /**
     * The natural sort runs first so entries with equal attacks keep that order under the stable
     * comparator sort.
     */
    public static void sortByAttack(ArrayList<IPSPacketData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new AttackComparator());
    }

	////////////////////////////////////////////////////////////////////////
    public static class SrcComparator implements Comparator<Object> {
        public int compare(Object a, Object b) {
            return (((IPSPacketData)a).srcIP.compareTo(((IPSPacketData)b).srcIP));
        }
    }

    public static void sortBySrcIP(ArrayList<IPSPacketData> a) {
		Collections.sort(a);
        Collections.sort(a, new SrcComparator());
    }

    ////////////////////////////////////////////////////////////////////////
    public static class DstComparator implements Comparator<Object> {
        public int compare(Object a, Object b) {
            return (((IPSPacketData)a).dstIP.compareTo(((IPSPacketData)b).dstIP));
        }
    }

    public static void sortByDstIP(ArrayList<IPSPacketData> a) {
		Collections.sort(a);
        Collections.sort(a, new DstComparator());
    }
}
