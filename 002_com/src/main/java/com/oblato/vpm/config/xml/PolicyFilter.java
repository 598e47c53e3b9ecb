/*
 * Converts policy filters between PolicyFilterObj arrays and a JDOM tree, and reads and writes the
 * names of the current firewall and MUVPN filters. parsePolicyFilters and xmlPolicyFilters mirror
 * each other over the policy-filter-list, policy-filter, expression-list, expression and
 * value-list nesting, with MappingUtils translating operators in both directions. The current
 * filter names live under policy-view and then ui-pm: parseLastFwFilter and parseLastMuvpnFilter
 * share parseLastFilter, and xmlCurrentFilters writes both names. Every method needs the document
 * root and does nothing, or returns null, when given any other element, and exceptions are logged
 * rather than thrown.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.PolicyFilterObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class PolicyFilter {

	static Logger logger = Logger.getLogger(PolicyFilter.class);
	public static final String POLICY_FILTER_LIST_XML		= "policy-filter-list";
	public static final String POLICY_FILTER_XML			= "policy-filter";
	public static final String EXPRESSION_LIST_XML			= "expression-list";
	public static final String EXPRESSION_XML				= "expression";
	public static final String FIELD_XML					= "field";
	public static final String OP_XML						= "op";
	public static final String VALUE_LIST_XML				= "value-list";
	public static final String VALUE_XML					= "value";
	/**
	 * These two names are children of policy-view/ui-pm, not of policy-filter-list.
	 */
	public static final String CURR_FILTER_FW_XML			= "current-policy-filter-fw";
	public static final String CURR_FILTER_MUVPN_XML		= "current-policy-filter-muvpn";
	
	/**
	 * Returns null when rootElem is not the root, and an empty array when there is no
	 * policy-filter-list. Otherwise it returns one object per policy-filter in document order. If
	 * parsing throws part way, the filters already completed are still returned.
	 */
	public static PolicyFilterObj [] parsePolicyFilters(Element rootElem )
	{
		PolicyFilterObj [] policyFilters = null;
		List<PolicyFilterObj> listFilters = new ArrayList<PolicyFilterObj>();
		try {
			if( !rootElem.isRootElement()) {
				logger.error("parsePolicyFilters(), rootElem is not root node");
				return null;
			}
			
			@SuppressWarnings("unchecked")
			Element listElem = rootElem.getChild(POLICY_FILTER_LIST_XML);
			if( listElem == null )
				return new PolicyFilterObj[0];
			
			@SuppressWarnings("unchecked")
			List<Element> filterElemList = listElem.getChildren(POLICY_FILTER_XML);
			for( Element filterElem : filterElemList ) {
				String filterName = null;				
				// A filter with no name element is still kept, with a null name.
				Element nameElem = filterElem.getChild("name");
				if( nameElem != null )
					filterName = nameElem.getTextTrim();
				
				// A missing property leaves 0. A non-numeric one throws, which ends parsing
				// through the catch below.
				int filterProperty = 0;
				Element propertyElem = filterElem.getChild("property");
				if( propertyElem != null ) 
					filterProperty = Integer.parseInt( propertyElem.getTextTrim() );
				// Any of bits 2, 4 or 8 locks the filter. For example, property 6 gives 6&2=2, so
				// the filter is locked, while property 1 matches none of them and stays unlocked.
				boolean filterLocked = ((filterProperty & 2) > 0) ||
						((filterProperty & 4) > 0) ||
						((filterProperty & 8) > 0 ) ;
				
				PolicyFilterObj newFilter = new PolicyFilterObj(filterName, filterLocked);
				newFilter.setProperty(filterProperty);
				
				Element expressionListElem = filterElem.getChild(EXPRESSION_LIST_XML);
				if( expressionListElem != null ) {
					@SuppressWarnings("unchecked")
					List<Element> expressionElemList = expressionListElem.getChildren(EXPRESSION_XML); 
					for( Element expressionElem : expressionElemList ) {
						String field = expressionElem.getChildText(FIELD_XML);
						PolicyFilterObj.OpType op = MappingUtils.toPolicyFilterOp(expressionElem.getChildText(OP_XML));
						PolicyFilterObj.Expression newExpression = new PolicyFilterObj.Expression(field, op);
						
						Element valueListElem = expressionElem.getChild(VALUE_LIST_XML);
						if( valueListElem != null ) {
							@SuppressWarnings("unchecked")
							List<Element> values = valueListElem.getChildren(VALUE_XML);
							for( Element e : values ) {
								// Values keep their raw text; unlike name and property, they are
								// not trimmed.
								newExpression.addValue(e.getText());
							}
						}
						newFilter.addExpression(newExpression);
					}
				}
				listFilters.add(newFilter);
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		
		policyFilters = new PolicyFilterObj[listFilters.size()];
		return listFilters.toArray(policyFilters);
	}
	
	/**
	 * Appends a new policy-filter-list on every call without looking for an existing one, and an
	 * empty array writes nothing. Each filter always gets an expression-list and each expression a
	 * value-list, even when empty, which parsePolicyFilters reads back as no expressions or
	 * values.
	 */
	public static void xmlPolicyFilters(Element rootElem, PolicyFilterObj [] policyFilters )
	{
		try {
			if( !rootElem.isRootElement()) {
				logger.error("xmlPolicyFilters(), top node is not root node");
				return ;
			}
			
			if( policyFilters.length <= 0) {
				return;
			}
			
			Element policyFilterListElem = new Element(PolicyFilter.POLICY_FILTER_LIST_XML);
			rootElem.addContent(policyFilterListElem);
			
			// add policy-filter in the list
			for( PolicyFilterObj filter : policyFilters ) { 
				Element policyFilterElem = new Element(PolicyFilter.POLICY_FILTER_XML);
				policyFilterListElem.addContent(policyFilterElem);
				
				policyFilterElem.addContent(new Element("name").setText(filter.getName()));
				policyFilterElem.addContent(new Element("property").setText(String.valueOf(filter.getProperty())));
				
				Element expressionListElem = new Element(EXPRESSION_LIST_XML);
				policyFilterElem.addContent(expressionListElem);
				for( PolicyFilterObj.Expression expression : filter.getExpressionList() ) {
					Element expressionElem = new Element(EXPRESSION_XML);
					expressionListElem.addContent(expressionElem);
					expressionElem.addContent(new Element(FIELD_XML).setText(expression.getField()));
					expressionElem.addContent(new Element(OP_XML).setText(MappingUtils.fromPolicyFilterOp(expression.getOp())));
					
					Element valueListElem = new Element(VALUE_LIST_XML);
					expressionElem.addContent(valueListElem);
					for( String value : expression.getValueList() ) {
						valueListElem.addContent(new Element(VALUE_XML).setText(value));
					}
					
				}
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	public static String parseLastFwFilter(Element rootElem) {
		return parseLastFilter(rootElem, CURR_FILTER_FW_XML);
	}
	
	public static String parseLastMuvpnFilter(Element rootElem) {
		return parseLastFilter(rootElem, CURR_FILTER_MUVPN_XML);
	}
	
	/**
	 * Walks from policy-view to ui-pm to the named child, returning null as soon as one is
	 * missing. The text is returned untrimmed.
	 */
	private static String parseLastFilter( Element rootElem, String filterName )
	{
		String lastFilter = null;
		try {
			if( !rootElem.isRootElement()) {
				logger.error("getLastFilter(), rootElem is not root node");
				return null;
			}
			
			Element policyViewElem = rootElem.getChild("policy-view");
			if( policyViewElem == null )
				return null;
			
			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if( uiPmElem == null )
				return null;
			
			Element currentFilterElem = uiPmElem.getChild(filterName);
			if( currentFilterElem != null ) {
				lastFilter = currentFilterElem.getText();
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		
		return lastFilter;
	}
	
	/**
	 * Creates policy-view and ui-pm when they are missing, but always appends new current-filter
	 * elements, and skips a name that is null or empty. Earlier current-filter elements are not
	 * removed, and parseLastFilter reads the first one under ui-pm.
	 */
	public static void xmlCurrentFilters( Element rootElem, String currentFilterFw, String currentFilterMuvpn )
	{
		try {
			if( !rootElem.isRootElement()) {
				logger.error("xmlCurrentFilters(), top node is not root node");
				return ;
			}
			
			Element policyViewElem = rootElem.getChild("policy-view");
			if( policyViewElem == null ) {
				policyViewElem = new Element("policy-view");
				rootElem.addContent(policyViewElem);
			}
			
			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if( uiPmElem == null ) {
				uiPmElem = new Element("ui-pm");
				policyViewElem.addContent(uiPmElem);
			}
			
			Element currFilterElem = null;
			if( currentFilterFw != null && !currentFilterFw.isEmpty() ) {
				uiPmElem.addContent(new Element(CURR_FILTER_FW_XML).setText(currentFilterFw));
			}
			
			if( currentFilterMuvpn != null && !currentFilterMuvpn.isEmpty() ) {
				uiPmElem.addContent(new Element(CURR_FILTER_MUVPN_XML).setText(currentFilterMuvpn));
			}
			
		}
		catch( Exception e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}	
}
