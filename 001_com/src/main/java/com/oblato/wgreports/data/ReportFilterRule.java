/*
 * Holds one report filter rule (a field code, an AND/OR operator, an enabled flag and an ordered
 * list of pattern strings) and converts it to and from the JAXB FilterRuleType and to display
 * strings. createXMLRuleType and createFilterRule map the int field codes to DataFieldType values
 * and back, while setType and getTypeString map the localized labels to codes and back.
 * Unrecognised values fall back to ANY_FIELD, DataFieldType.OTHER or OR_OP.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.jaxb.DataFieldType;
import com.oblato.wgreports.jaxb.EnableType;
import com.oblato.wgreports.jaxb.FilterRuleType;
import com.oblato.wgreports.jaxb.MethodType;
import com.oblato.wgreports.jaxb.ObjectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReportFilterRule {
	/**
	 * Labels are read from the ReportManager.ids bundle when the class initialises; setType
	 * matches caller strings against them with equals.
	 */
	public static final String ANY_TYPE = ReportManager.ids.getString("filter.type.any");
	public static final String HOST_TYPE = ReportManager.ids.getString("filter.type.host");
	public static final String PORT_TYPE = ReportManager.ids.getString("filter.type.port");
	public static final String USER_TYPE = ReportManager.ids.getString("filter.type.user");
	public static final String DEST_TYPE = ReportManager.ids.getString("filter.type.dest");
	public static final String PROTOCOL_TYPE = ReportManager.ids.getString("filter.type.protocol");
	public static final String PROXY_TYPE = ReportManager.ids.getString("filter.type.proxy");
	public static final String POLICY_TYPE = ReportManager.ids.getString("filter.type.policy");

	/**
	 * ANY_TYPE is left out, and the order here (USER before PORT) does not follow the numeric
	 * field codes below.
	 */
	public static final String[] TYPE_LIST = { HOST_TYPE, USER_TYPE, DEST_TYPE, PORT_TYPE, PROTOCOL_TYPE, PROXY_TYPE, POLICY_TYPE};
	/**
	 * Conversions treat any code outside 1..7 as ANY_FIELD.
	 */
	public static final int ANY_FIELD = 0;
	public static final int HOST_FIELD = 1;
	public static final int PORT_FIELD = 2;
	public static final int USER_FIELD = 3;
	public static final int DEST_FIELD = 4;
	public static final int PROTOCOL_FIELD = 5;
	public static final int PROXY_FIELD = 6;
	public static final int POLICY_FIELD = 7;

	public static final String AND_OP_TYPE = "&";
	public static final String OR_OP_TYPE = "|";

	/**
	 * Code that converts or sets the operator treats every value other than AND_OP as OR_OP.
	 */
	public static final int AND_OP = 0;
	public static final int OR_OP = 1;

	public boolean enabled = true;
	public int type = ANY_FIELD;
	public int op = OR_OP;
	/**
	 * Returned directly by getValues, so changes a caller makes to that list change this rule.
	 */
	public ArrayList<String> list = new ArrayList<String>();

	public static FilterRuleType createXMLRuleType(ReportFilterRule rule) {
		if (rule == null) return null;
		ObjectFactory objFct = new ObjectFactory();
		FilterRuleType ruleType = objFct.createFilterRuleType();

		if (rule.enabled) ruleType.setEnabled(EnableType.TRUE);
		else ruleType.setEnabled(EnableType.FALSE);

		if (rule.op == AND_OP)
			ruleType.setMethod(MethodType.AND);
		else
			ruleType.setMethod(MethodType.OR);

		// DEST_FIELD becomes DataFieldType.DST; ANY_FIELD and unknown codes become OTHER, which
		// createFilterRule reads back as ANY_FIELD.
		switch (rule.type) {
			case HOST_FIELD:
				ruleType.setType(DataFieldType.HOST);
				break;
			case PORT_FIELD:
				ruleType.setType(DataFieldType.PORT);
				break;
			case USER_FIELD:
				ruleType.setType(DataFieldType.USER);
				break;
			case PROTOCOL_FIELD:
				ruleType.setType(DataFieldType.PROTOCOL);
				break;
			case PROXY_FIELD:
				ruleType.setType(DataFieldType.PROXY);
				break;
			case DEST_FIELD:
				ruleType.setType(DataFieldType.DST);
				break;
			case POLICY_FIELD:
				ruleType.setType(DataFieldType.POLICY);
				break;
			default:
				ruleType.setType(DataFieldType.OTHER);
		}
		// add list to pattern list
		FilterRuleType.PatternList pl = objFct.createFilterRuleTypePatternList();
		List<String> plValues = pl.getValue();
		for (final String val : rule.getValues()) {
			// Null and blank entries are dropped; for ["a", " ", null] only "a" is written, and
			// kept values are not trimmed.
			if (val != null && !val.trim().isEmpty()) plValues.add(val);
		}
		ruleType.setPatternList(pl);
		return ruleType;
	}

	/**
	 * Create a filter based on the XML filter rule type.
	 * @param rule
	 * @return
	 */
	public static ReportFilterRule createFilterRule(FilterRuleType rule) {
		if (rule == null) return null;
		ReportFilterRule filter = new ReportFilterRule();
		// set type
		DataFieldType dataField = rule.getType();
		if (dataField == DataFieldType.HOST)
			filter.type = HOST_FIELD;
		else if (dataField == DataFieldType.DST)
			filter.type = DEST_FIELD;
		else if (dataField == DataFieldType.PORT)
			filter.type = PORT_FIELD;
		else if (dataField == DataFieldType.USER)
			filter.type = USER_FIELD;
		else if (dataField == DataFieldType.POLICY)
			filter.type = POLICY_FIELD;
		else if (dataField == DataFieldType.PROTOCOL)
			filter.type = PROTOCOL_FIELD;
		else if (dataField == DataFieldType.PROXY)
			filter.type = PROXY_FIELD;
		else
			filter.type = ANY_FIELD;

		// set enabled
		filter.enabled = rule.getEnabled() == EnableType.TRUE;

		// set op
		if (rule.getMethod() == MethodType.AND)
			filter.op = AND_OP;
		else
			filter.op = OR_OP;

		// set list
		FilterRuleType.PatternList pl = rule.getPatternList();
		// A missing pattern list leaves the rule with an empty list; items are copied as they
		// come, blanks included.
		if (pl != null) {
			for (String item : pl.getValue()) {
				filter.list.add(item);
			}
		}
		return filter;
	}

	public ReportFilterRule() {
	}

	/**
	 * The given list is adopted, not copied; null keeps the fresh empty list. Codes are stored
	 * unchecked and enabled stays true.
	 */
	public ReportFilterRule(int rule_type, int operation, ArrayList<String> values) {
		type = rule_type;
		op = operation;
		if (values != null) list = values;
	}

	public void setOp(int o) {
		if (o == AND_OP) op = AND_OP;
		else op = OR_OP;
	}

	public void setType(String t) {
		// Null leaves type unchanged; any unmatched label sets ANY_FIELD.
		if (t == null) return;
		if (t.equals(HOST_TYPE)) type = HOST_FIELD;
		else if (t.equals(PORT_TYPE)) type = PORT_FIELD;
		else if (t.equals(USER_TYPE)) type = USER_FIELD;
		else if (t.equals(DEST_TYPE)) type = DEST_FIELD;
		else if (t.equals(PROTOCOL_TYPE)) type = PROTOCOL_FIELD;
		else if (t.equals(POLICY_TYPE)) type = POLICY_FIELD;
		else if (t.equals(PROXY_TYPE)) type = PROXY_FIELD;
		else type = ANY_FIELD;
	}

	/**
	 * Inverse of setType; ANY_FIELD and unknown codes return ANY_TYPE.
	 */
	public String getTypeString() {
		if (type == HOST_FIELD) return HOST_TYPE;
		if (type == PORT_FIELD) return PORT_TYPE;
		if (type == USER_FIELD) return USER_TYPE;
		if (type == DEST_FIELD) return DEST_TYPE;
		if (type == PROTOCOL_FIELD) return PROTOCOL_TYPE;
		if (type == POLICY_FIELD) return POLICY_TYPE;
		if (type == PROXY_FIELD) return PROXY_TYPE;
		return ANY_TYPE;
	}

	public String getValueString() {
		String value = "";
		// Joins values with the operator symbol, e.g. ["h1","h2"] with OR_OP gives "h1 | h2"; an
		// empty list gives "". While the result is still empty the next item replaces it, so ["",
		// "b"] gives "b".
		String opStr = OR_OP == op ? OR_OP_TYPE : AND_OP_TYPE;
		for (String str : list) {
			if (value.isEmpty()) {
				value = str;
			} else {
				value = value + " " + opStr + " " + str;
			}
		}
		return value;
	}

	/**
	 * Get the string values
	 * @return
	 */
	public ArrayList<String> getValues() {
		return list;
	}

	/**
	 * Check if the other filter rule equals to this rule.
	 * @param r
	 * @return
	 */
	public boolean equals(ReportFilterRule r) {
		// Overloads rather than overrides Object.equals, so collections using equals(Object)
		// compare by identity; enabled is ignored and list order matters.
		if (r == null) return false;
		if (r == this) return true;

		if (r.type == this.type && r.op == this.op && Objects.equals(r.list, this.list))
			return true;
		else
			return false;
	}
}
