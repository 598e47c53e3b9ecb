package com.oblato.vpm.data;

import java.util.Vector;

/**
 * Properties object representing policy filters.
 *
 */
public class PolicyFilterObj extends DefaultProperty implements Cloneable {

    /** The TAG for this property. */
    public static final String TAG = "policy-filter";

    /** Name of the internal filter. */
    private static final String INTERNAL_FILTER_NAME = "$_INTERNAL_FILTER_$";
    /** The internal filter used for internal policy filtering. */
    public static final PolicyFilterObj INTERNAL_FILTER =
                        new PolicyFilterObj(INTERNAL_FILTER_NAME, true, 32);

    /**
     * These names are static, so one value is shared by every filter in the process. Both stay
     * null until set.
     */
    private static String currFwFilter = null;
    private static String currMuvpnFilter = null;


    /**
     * Operator type enumeration.
     */
    public static enum OpType { AND, OR };


    /**
     * A Vector, so single calls such as add and remove are synchronized. Iterating over it is not.
     */
    private Vector<Expression> expressionList = new Vector<Expression>();

    /**
     * Gets the current Firewall filter name, or null if none was set.
     * 
     */
    public static String getCurrFwFilterName() {
        return currFwFilter;
    }

    
    /**
     * Set the current filter for future use.
     * @param filterName The filter name
     */
    public static void setCurrFwFilterName(String filterName) {
        currFwFilter= filterName;
        
    }
    
    /**
     * Gets the current MUVPN filter name, or null if none was set.
     * 
     */
    public static String getCurrMuvpnFilterName() {
        return currMuvpnFilter;
    }

    
    /**
     * Set the current filter for future use.
     * @param filterName The filter name
     */
    public static void setCurrMuvpnFilterName(String filterName) {
        currMuvpnFilter= filterName;
        
    }

    
    

    /** Constructs a default policy filter. */
    public PolicyFilterObj() {
        // An unnamed filter that is not predefined.
        this("");
    }

    /**
     * Constructs a policy filter with a given name.
     *
     * @param name The name of this filter.
     */
    public PolicyFilterObj(String name) {
        this(name, false);
    }

    /**
     * Constructs a policy filter with a given a name and
     * predefined status.
     * @param name The name of this policy filter.
     * @param isPredefined True if this is a predefined policy filter.
     */
    public PolicyFilterObj(String name, boolean isPredefined) {
        super(TAG, name, isPredefined);
    }
    
    /**
     * Constructs a policy filter with a given a name and
     * predefined status, and property.
     * @param name The name of this policy filter.
     * @param isPredefined True if this is a predefined policy filter.
     * @param prop the property.
     */
    public PolicyFilterObj(String name, boolean isPredefined, int prop) {
        super(TAG, name, isPredefined);
        // The property value is stored through the superclass. INTERNAL_FILTER passes 32.
        this.setProperty(prop);
    }

    /**
     * Gets the list of expressions in this policy filter.
     *
     * @return Vector The expressionList.
     */
    public Vector<Expression> getExpressionList() {
        // Returns the live list. Changes made to it change this filter.
        return expressionList;
    }

    /**
     * Sets the list of expressions in this policy filter.
     *
     * @param expressionList The expressionList to set.
     */
    public void setExpressionList(Vector<Expression> expressionList) {
        // The given vector is stored as is, not copied.
        this.expressionList = expressionList;
    }

    /**
     * Adds a expression to the policy filter.
     *
     * @param exp Expression to be added to the filter.
     */
    public void addExpression(Expression exp) {
        expressionList.add(exp);
    }

    /**
     * Removes the specified expression to the policy filter.
     *
     * @param exp Expression to be removed from the filter.
     */
    public void removeExpression(Expression exp) {
        // Expression does not override equals, so only this exact instance is removed. An
        // equal-looking copy stays. Only the first occurrence goes.
        expressionList.remove(exp);
    }

    /**
     * Returns the first expression with the specified field.
     *
     * @param field Field matching one of the expression field in this policy filter.
     * @return The first expression in this filter with the specified field. Null is
     *         returned when no such field exists.
     */
    public Expression findFirstExpression(String field) {
        for (Expression exp: getExpressionList()) {
            // A null field argument throws NullPointerException. Expressions with a null field are
            // skipped.
            if (field.equals(exp.getField())) {
                return exp;
            }
        }
        return null;
    }

    /**
     * Copies the content of this policy filter into the specified argument.
     *
     * @param to The object to receive the contents of this object.
     */
    public void copyContentTo(PolicyFilterObj to) {
        // The name is copied too, so the receiver takes on this filter's identity.
        to.setName(this.getName());
        to.setDescr(this.getDescr());
        to.setPredefined(this.isPredefined());
        to.setProperty(super.getProperty());
        
        // The receiver gets its own vector of cloned expressions and does not share them with this
        // filter.
        Vector<Expression> expVector = new Vector<Expression>();
        for (Expression exp : this.getExpressionList()) {
            expVector.add((Expression) exp.clone());
        }
        to.setExpressionList(expVector);
    }


    /**
     * Return a deep clone of this object.
     *
     */
    public Object clone() {
        // The one-argument constructor marks the clone not predefined. The next lines then
        // overwrite that with the real values.
        PolicyFilterObj clone = new PolicyFilterObj(this.getName());
        clone.setDescr(super.getDescr());
        clone.setPredefined(super.isPredefined());
        clone.setProperty(super.getProperty());
        
        // The expression list.
        Vector<Expression> expVector = new Vector<Expression>();
        for (Expression exp : this.getExpressionList()) {
            expVector.add((Expression) exp.clone());
        }
        clone.setExpressionList(expVector);

        return clone;
    }

    /**
     * A class representing an expression within a policy filter.
     *
     */
    public static class Expression {
        private String field;
        private OpType op;
        private Vector<String> valueList = new Vector<String>();

        /** Constructs a expression with the given field and AND operator. */
        public Expression(String field) {
            // The operator defaults to AND.
            this(field, OpType.AND);
        }

        /** Constructs a expression with the given field and operator. */
        public Expression(String field, OpType op) {
            this.field = field;
            this.op = op;
        }

        /**
         * @return Returns the field.
         */
        public String getField() {
            return field;
        }
        /**
         * @param field The field to set.
         */
        public void setField(String field) {
            this.field = field;
        }
        /**
         * @return Returns the op.
         */
        public OpType getOp() {
            return op;
        }
        /**
         * @param op The op to set.
         */
        public void setOp(OpType op) {
            this.op = op;
        }
        /**
         * @return Returns the valueList.
         */
        public Vector<String> getValueList() {
            return valueList;
        }
        /**
         * @param valueList The valueList to set.
         */
        public void setValueList(Vector<String> valueList) {
            this.valueList = valueList;
        }

        /**
         * Adds a value to the expression.
         *
         * @param value The value to add.
         */
        public void addValue(String value) {
            this.valueList.add(value);
        }

        /**
         * Copies the contents of this expression into the object in the argument.
         *
         * @param to The destination object.
         */
        public void copyContentTo(Expression to) {
            to.setField(this.getField());
            to.setOp(this.getOp());
            // A new vector is made, but the value strings are shared. This is fine because they
            // are immutable.
            to.setValueList((Vector<String>) this.getValueList().clone());
        }

        /**
         * Returns a clone of this expression.
         *
         * @return Object Cloned epxression.
         */
        public Object clone() {
            // The field and operator are copied and the value list is duplicated, so the clone can
            // be edited independently.
            Expression clone = new Expression(this.getField(), this.getOp());
            clone.setValueList((Vector<String>) this.getValueList().clone());
            return clone;
        }
    }


}
