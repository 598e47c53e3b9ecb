/*
 * Holds a named filter made of an ordered list of rules, an AND/OR combining mode and a flag
 * saying whether matches are included or excluded. It converts to and from the XML binding type
 * FilterType, delegating each rule's conversion to ReportFilterRule. Equality and sorting look
 * only at the name.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.jaxb.EnableType;
import com.oblato.wgreports.jaxb.FilterRuleListType;
import com.oblato.wgreports.jaxb.FilterRuleType;
import com.oblato.wgreports.jaxb.FilterType;
import com.oblato.wgreports.jaxb.MethodType;
import com.oblato.wgreports.jaxb.ObjectFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportFilter {
	private static Logger logger = Logger.getLogger(ReportFilter.class);
	/**
	 * Read from the ReportManager resource bundle during class initialization, before NONE_FILTER
	 * below is built with it.
	 */
	public static final String NONE_FILTER_NAME = ReportManager.ids.getString("filter.none_filter");
	public static final ReportFilter NONE_FILTER = new ReportFilter(NONE_FILTER_NAME);
	
	public static final int AND_OP = 0;
	public static final int OR_OP  = 1;

	private String name = null;
	private int op = OR_OP;
	private boolean include = true;

	private ArrayList<ReportFilterRule> ruleList = new ArrayList<ReportFilterRule>();
	
	public static FilterType createXMLFilterType(ReportFilter rf) {
		if (rf == null) {
			return null;
		}
		
		ObjectFactory of = new ObjectFactory();
		FilterType ft = of.createFilterType();

		ft.setName(rf.getName());

		if (rf.include) {
			ft.setIncludeMatches(EnableType.TRUE);
		} else {
			ft.setIncludeMatches(EnableType.FALSE);
		}
		
		// Only AND_OP maps to AND; OR_OP and any other int map to OR.
		if (rf.op == AND_OP) {
			ft.setMethod(MethodType.AND);
		} else {
			ft.setMethod(MethodType.OR);
		}
		
		FilterRuleListType frl = of.createFilterRuleListType();
		List frtList = frl.getRule();
		for (ReportFilterRule rfr : rf.getRules()) {
			frtList.add(ReportFilterRule.createXMLRuleType(rfr));
		}
		ft.setRules(frl);
		
		return ft;
	}

	public static ReportFilter createReportFilter(FilterType ft) {
		if (ft == null) {
			return null;
		}
		
		ReportFilter ret = new ReportFilter();
		
		ret.setName(ft.getName());
		// Any includeMatches value other than TRUE, including null, makes the filter exclusive.
		// Likewise, any method other than AND becomes OR_OP.
		if (ft.getIncludeMatches() == EnableType.TRUE) {
			ret.include = true;
		} else {
			ret.include = false;
		}
		
		if (ft.getMethod() == MethodType.AND) {
			ret.op = AND_OP;
		} else {
			ret.op = OR_OP;
		}
		
		FilterRuleListType frl = ft.getRules();
		if (frl != null) {	
			List<FilterRuleType> frtList = frl.getRule(); 	
			for (FilterRuleType frt : frtList) {
				// Rules go through addFilter, so null results and rules equal to one already added
				// are dropped.
				ret.addFilter(ReportFilterRule.createFilterRule(frt));
			}
		}
				
		return ret;
	}
	
	public ReportFilter() {
		super();
	}

	public ReportFilter(String name) {
		this.name = name;
	}

	public void setName(String name) {
		// A null name is stored as "". The no-argument constructor, however, leaves the name null,
		// which equals and NameComparator cannot handle.
		this.name = name != null ? name : "";
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public int getOp() {
		return op;
	}

	public void setInclude(boolean value) {
		include = value;
	}

	public boolean isInclude() {
		return include;
	}

	public void clearFilters() {
		ruleList.clear();
	}

	public ArrayList<ReportFilterRule> getRules() {
		return ruleList;
	}

	public void setRules(ArrayList<ReportFilterRule> list) {
		if (list == null) {
			ruleList.clear();
		} else {
			// The filter then shares the caller's list, so later changes on either side are seen
			// by both.
			ruleList = list;
		}
	}

	public void addFilter(ReportFilterRule filter) {
		// The duplicate check relies on ReportFilterRule.equals.
		if (filter == null || ruleList.contains(filter)) {
			return;
		}

		ruleList.add(filter);
	}

	public void deleteFilter(ReportFilterRule filter) {
		if (filter == null) {
			return;
		}
		ruleList.remove(filter);
	}

	public boolean equals(Object o) {
		if (o != null && o instanceof ReportFilter) {
			// Two filters are equal when their names match, regardless of their rules, op or
			// include flag.
			return name.equals(((ReportFilter)o).name);
		}
		return false;
	}
	
	public static void sortByName(ArrayList<ReportFilter> list) {
		if (list != null) {
			Collections.sort(list, new NameComparator());
		}
	}
	
	
	static class NameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String str1 = ((ReportFilter)o1).getName();
			String str2 = ((ReportFilter)o2).getName();
			
			return str1.compareTo(str2);
		}
	}

}
