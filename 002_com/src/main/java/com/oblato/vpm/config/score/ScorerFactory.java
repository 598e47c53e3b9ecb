/*
 * Turns a list of column keys into a scorer set: each key is matched against a fixed table of
 * names, and each match adds a freshly built scorer to the set being filled. getInstance drives
 * the loop, getScorer holds the key table, and getScorerSet is a second lookup that returns null
 * here, so this class only ever adds single scorers.
 */
package com.oblato.vpm.config.score;

public class ScorerFactory
{
	
	public WgrdScorerSet getInstance(String[] columns)    
	{
		// Starts from a new, empty WgrdScorerSet; the two-argument form fills and returns
		// whichever set it is given.
		return getInstance(columns, new WgrdScorerSet());
	}
	
	
	public WgrdScorerSet getInstance(String[] columns, WgrdScorerSet wgrdScorers)
	{
		
		// An empty array returns the set unchanged; a null element throws NullPointerException at
		// the first equals call in getScorer.
		for (String st : columns)
		{
			WgrdScorer ws = getScorer(st);
			// Unknown keys get null from both lookups and are skipped silently, so a misspelt
			// column just adds nothing.
			if (ws != null)
				wgrdScorers.add(ws);
			
			ws = getScorerSet(st);
			if (ws != null)
				wgrdScorers.addAll((WgrdScorerSet)(Object)ws);
		}		
		
		return 	wgrdScorers;
	}
	
	public WgrdScorer getScorerSet(String st)
	{
		return null;
	}
	public WgrdScorer getScorer(String st)
	{
		// Keys match exactly and case-sensitively, with no prefix rule: "pandora.address.from"
		// gives an AddressFromScorer, while "pandora.address" gives an AddressScorer. Each call
		// builds a new instance.
		WgrdScorer scorer = null;
		
		if (st.equals("pandora.address.from"))
		{
			scorer = new AddressFromScorer();
		}
		else if (st.equals("pandora.address"))
		{
			scorer = new AddressScorer();
		}
		else if (st.equals("pandora.address.to"))
		{
			scorer = new AddressToScorer();
		}
		else if (st.equals("pandora.firewallaction"))
		{
			scorer = new FirewallActionScorer();
		}		
		else if (st.equals("pandora.generatedpolicy"))
		{
			scorer = new GeneratedPolicyScorer();
		}
		else if (st.equals("pandora.interface.from"))
		{
			scorer = new InterfaceFromScorer();
		}
		else if (st.equals("pandora.alias.interface"))
		{
			scorer = new InterfaceScorer();
		}
		else if (st.equals("pandora.interface.to"))
		{
			scorer = new InterfaceToScorer();
		}
		else if (st.equals("pandora.policyname"))
		{
			scorer = new PolicyNameScorer();
		}
		else if (st.equals("pandora.schedule"))
		{
			scorer = new ScheduleScorer();
		}		
		else if (st.equals("pandora.service.anyprotocols"))
		{
			scorer = new ServiceAnyProtocolScorer();
		}		
		else if (st.equals("pandora.service.protocols"))
		{
			scorer = new ServiceProtocolScorer();
		}		
		else if (st.equals("pandora.service.sumports"))
		{
			scorer = new ServiceSumPortsScorer();
		}
		else if (st.equals("pandora.service.uniqueports"))
		{
			scorer = new ServiceUniquePortsScorer();
		}		
		else if (st.equals("pandora.user.from"))
		{
			scorer = new UserFromScorer();
		}
		else if (st.equals("pandora.alias.user"))
		{
			scorer = new UserScorer();
		}
		else if (st.equals("pandora.user.to"))
		{
			scorer = new UserToScorer();
		}
		else if (st.equals("pandora.devicegroup.from"))
		{
			scorer = new DeviceGrpFromScorer();
		}
		else if (st.equals("pandora.devicegroup.to"))
		{
			scorer = new DeviceGrpToScorer();
		}
		else if (st.equals("pandora.alias.devicegroup"))
		{
			scorer = new DeviceGrpScorer();
		}
		
		return scorer;
	}
}
