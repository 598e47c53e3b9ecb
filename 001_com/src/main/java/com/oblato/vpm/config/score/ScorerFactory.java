/*
 * Builds a set of scorers from a list of hint strings. Each hint is matched against a fixed table
 * of scorer names, and every match yields a new scorer that has no data set yet. Hints that match
 * nothing are skipped. Scorer-set hints are looked up separately and merged in.
 */
package com.oblato.vpm.config.score;

public class ScorerFactory {
	public WgrdScorerSet getInstance(String[] metaHints) {
		return getInstance(metaHints, new WgrdScorerSet());
	}
	
	/**
	 * Results are added to the caller's set, so a caller can build one set over several calls. A
	 * null array throws on the for-each loop.
	 */
	public WgrdScorerSet getInstance(String[] metaHints, WgrdScorerSet result) {	
		for (String metaHint : metaHints) {
			WgrdScorer scorer = getScorer(metaHint);
			if (scorer != null) {
				result.add(scorer);
			}
			
			WgrdScorer scorerSet = getScorerSet(metaHint);
			if (scorerSet != null) {
				result.addAll((WgrdScorerSet) (Object) scorerSet);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null for every hint as written, so getInstance merges nothing from it.
	 */
	public WgrdScorer getScorerSet(String metaHint) {
		WgrdScorer result = null;
		
		return result;
	}

	/**
	 * Matching uses exact, case-sensitive String.equals, and a null hint throws here. The first
	 * nine branches compare against literal strings, and the rest compare against each scorer's
	 * NAME constant. Each call builds a new instance, so two calls with the same hint return two
	 * separate objects.
	 */
	public WgrdScorer getScorer(String metaHint) {
		WgrdScorer scorer = null;
		
		// Generate the Scorer that corresponds
		// to the metaHint
		
		if (metaHint.equals("pandora.address.from")) {
			scorer = new AddressFromScorer();
		} else if (metaHint.equals("pandora.address")) {
			scorer = new AddressScorer();
		} else if (metaHint.equals("pandora.address.to")) {
			scorer = new AddressToScorer();
		} else if (metaHint.equals("pandora.firewallaction")) {
			scorer = new FirewallActionScorer();
		} else if (metaHint.equals("pandora.generatedpolicy")) {
			scorer = new GeneratedPolicyScorer();
		} else if (metaHint.equals("pandora.interface.from")) {
			scorer = new InterfaceFromScorer();
		} else if (metaHint.equals("pandora.alias.interface")) {
			scorer = new InterfaceScorer();
		} else if (metaHint.equals("pandora.interface.to")) {
			scorer = new InterfaceToScorer();
		} else if (metaHint.equals("pandora.policyname")) {
			scorer = new PolicyNameScorer();
		} else if (metaHint.equals(ScheduleScorer.NAME)) {
			scorer = new ScheduleScorer();
		} else if (metaHint.equals(ServiceAnyProtocolScorer.NAME)) {
			scorer = new ServiceAnyProtocolScorer();
		} else if (metaHint.equals(ServiceProtocolScorer.NAME)) {
			scorer = new ServiceProtocolScorer();
		} else if (metaHint.equals(ServiceSumPortsScorer.NAME)) {
			scorer = new ServiceSumPortsScorer();
		} else if (metaHint.equals(ServiceUniquePortsScorer.NAME)) {
			scorer = new ServiceUniquePortsScorer();
		} else if (metaHint.equals(UserFromScorer.NAME)) {
			scorer = new UserFromScorer();
		} else if (metaHint.equals(UserScorer.NAME)) {
			scorer = new UserScorer();
		} else if (metaHint.equals(UserToScorer.NAME)) {
			scorer = new UserToScorer();
		}
		
		return scorer;
	}
}
