/*
 * Models a named policy filter made of a list of expressions, where each expression pairs a field
 * name with an AND or OR operator and a list of string values. The name, description, predefined
 * flag and integer property are kept by DefaultProperty under the tag "policy-filter".
 * copyContentTo and clone both rebuild the expression list from per-expression clones, so the
 * result shares no vectors with the source. Two static names are kept apart from any instance.
 */
package com.oblato.vpm.data;

import java.util.Vector;

public class PolicyFilterObj extends DefaultProperty implements Cloneable {

	/*****************************************************************************
	 * Constants
	 *****************************************************************************/
	public static final String TAG = "policy-filter";

	private static final String INTERNAL_FILTER_NAME = "$_INTERNAL_FILTER_$";
	/**
	 * One shared predefined instance is built when the class loads, with property 32. Because it
	 * is static, any change to it is seen by every user of the constant.
	 */
	public static final PolicyFilterObj INTERNAL_FILTER = new PolicyFilterObj(INTERNAL_FILTER_NAME, true, 32);

	public enum OpType {
		AND, OR,
	}

	/**
	 * One filter condition: a field name, an operator that defaults to AND, and the values given
	 * for that field.
	 */
	public static class Expression {
		private String field;
		private OpType op;
		private Vector<String> valueList = new Vector<String>();

		public Expression(String field) {
			this(field, OpType.AND);
		}

		public Expression(String field, OpType op) {
			this.field = field;
			this.op = op;
		}

		public String getField() {
			return field;
		}

		public void setField(String field) {
			this.field = field;
		}

		public OpType getOp() {
			return op;
		}

		public void setOp(OpType op) {
			this.op = op;
		}

		public Vector<String> getValueList() {
			return valueList;
		}

		public void setValueList(Vector<String> valueList) {
			this.valueList = valueList;
		}

		public void addValue(String value) {
			valueList.add(value);
		}

		/**
		 * Overwrites the target's field and operator and gives it a clone of this value vector.
		 * The strings are shared, but adding or removing values in one vector does not affect the
		 * other.
		 */
		public void copyContentTo(Expression obj) {
			obj.setField(this.getField());
			obj.setOp(this.getOp());
			obj.setValueList((Vector<String>) this.getValueList().clone());
		}

		@Override
		public Object clone() {
			Expression expression = new Expression(getField(), getOp());
			expression.setValueList((Vector<String>) getValueList().clone());
			return expression;
		}
	}

	/*****************************************************************************
	 * Static Member Variables
	 *****************************************************************************/
	private static String currFwFilter = null;
	/**
	 * Like currFwFilter, this is static, so a single value is shared by all code using the class;
	 * it stays null until set.
	 */
	private static String currMuvpnFilter = null;

	public static String getCurrFwFilterName() {
		return currFwFilter;
	}

	public static void setCurrFwFilterName(String name) {
		currFwFilter = name;
	}

	public static String getCurrMuvpnFilterName() {
		return currMuvpnFilter;
	}

	public static void setCurrMuvpnFilterName(String name) {
		currMuvpnFilter = name;
	}

	/*****************************************************************************
	 * Member Variables
	 *****************************************************************************/
	private Vector<Expression> expressionList = new Vector<Expression>();

	/*****************************************************************************
	 * Methods
	 *****************************************************************************/
	public PolicyFilterObj() {
		this("");
	}

	public PolicyFilterObj(String name) {
		this(name, false);
	}

	public PolicyFilterObj(String name, boolean predefined) {
		super(TAG, name, predefined);
	}

	public PolicyFilterObj(String name, boolean predefined, int property) {
		super(TAG, name, predefined);
		setProperty(property);
	}

	public Vector<Expression> getExpressionList() {
		return expressionList;
	}

	public void setExpressionList(Vector<Expression> expressionList) {
		this.expressionList = expressionList;
	}

	public void addExpression(Expression expression) {
		expressionList.add(expression);
	}

	public void removeExpression(Expression expression) {
		expressionList.remove(expression);
	}

	/**
	 * Scans in list order and returns the first expression whose field equals the argument, or
	 * null when none matches. A null argument throws NullPointerException if the list is
	 * non-empty.
	 */
	public Expression findFirstExpression(String field) {
		for (Expression expression : getExpressionList()) {
			if (field.equals(expression.getField()))
				return expression;
		}
		return null;
	}

	/**
	 * Fills an existing object. The target's expression list is replaced, not merged, by a new
	 * vector of cloned expressions.
	 */
	public void copyContentTo(PolicyFilterObj obj) {
		obj.setName(getName());
		obj.setDescr(getDescr());
		obj.setPredefined(isPredefined());
		obj.setProperty(super.getProperty());

		Vector<Expression> expressionList = new Vector<Expression>();
		for (Expression expression : getExpressionList()) {
			expressionList.add((Expression) expression.clone());
		}
		obj.setExpressionList(expressionList);
	}

	@Override
	public Object clone() {
		// The name-only constructor marks the copy as not predefined, so the copy of the
		// predefined flag that follows is what keeps the source's state.
		PolicyFilterObj obj = new PolicyFilterObj(getName());
		obj.setDescr(super.getDescr());
		obj.setPredefined(super.isPredefined());
		obj.setProperty(super.getProperty());

		Vector<Expression> expressionList = new Vector<Expression>();
		for (Expression expression : getExpressionList()) {
			expressionList.add((Expression) expression.clone());
		}
		obj.setExpressionList(expressionList);

		return obj;
	}

}
