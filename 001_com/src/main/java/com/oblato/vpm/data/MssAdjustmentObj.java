/*
 * Holds an MSS adjustment mode string and a maximum limit, defaulting to the auto mode text and
 * 1460.
 */
package com.oblato.vpm.data;

public class MssAdjustmentObj implements Cloneable
{
    public MssAdjustmentObj ()
    {
        adjustmentType = "Auto Adjustment";
        maxLimit = 1460;
    }

    public String getAdjustmentType()
    {
        return adjustmentType;
    }

    public void setAdjustmentType(String endpoint)
    {
        this.adjustmentType = endpoint;
    }

    public int getMaxLimit()
    {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit)
    {
        this.maxLimit = maxLimit;
    }

    /**
     * Overwrites both fields of the given existing object, which must be non-null; clone does the
     * same copy into a new instance.
     */
    public void copyContentTo(MssAdjustmentObj mssAdjustmentObj)
    {
        mssAdjustmentObj.setAdjustmentType(this.getAdjustmentType());
        mssAdjustmentObj.setMaxLimit(this.getMaxLimit());
    }

    @Override
    public Object clone()
    {
        MssAdjustmentObj cloneObj = new MssAdjustmentObj();
        cloneObj.setAdjustmentType(this.getAdjustmentType());
        cloneObj.setMaxLimit(this.getMaxLimit());
        return cloneObj;
    }

    private String adjustmentType;
    private int maxLimit;
}
