package com.oblato.vpm.data;

/**
 * IntervalObj is a common object that defines a time interval.
 */

public class IntervalObj implements Cloneable
{
    private short fromHour = 0;
    private short fromMin = 0;
    private short toHour = 0;
    private short toMin = 0;

    /**
     * Constructor for this class
     * @param fh Start hour.
     * @param fm Start min.
     * @param th End hour.
     * @param tm End min.
     */
    public IntervalObj(short fh, short fm, short th, short tm)
    {
        fromHour = fh;
        if (fromHour < 0)
        {
            fromHour = 0;
        }
        else if (fromHour > 24)
        {
            fromHour = 24;
        }

        fromMin = fm;
        if (fromMin < 0)
        {
            fromMin = 0;
        }
        else if (fromMin > 59)
        {
            fromMin = 59;
        }

        toHour = th;
        if (toHour < 0)
        {
            toHour = 0;
        }
        else if (toHour > 24)
        {
            toHour = 24;
        }

        toMin = tm;
        if (toMin < 0)
        {
            toMin = 0;
        }
        else if (toMin > 59)
        {
            toMin = 59;
        }
    }

    /** 
     * Returns the value of FromHour.
     */
    public short getFromHour()
    {
        return this.fromHour;
    }

    /**
     * Assigns the specified value to FromHour.
     * @param fh The value to assign to FromHour.
     */
    public void setFromHour(short fh)
    {
        this.fromHour = fh;
    }

    /** 
     * Returns the value of FromMin.
     */
    public short getFromMin()
    {
        return this.fromMin;
    }

    /**
     * Assigns the specified value to FromMin.
     * @param fm The value to assign to FromMin.
     */
    public void setFromMin(short fm)
    {
        this.fromMin = fm;
    }

    /** 
     * Returns the value of ToHour.
     */
    public short getToHour()
    {
        return this.toHour;
    }

    /**
     * Assigns the specified value to ToHour.
     * @param th The value to assign to ToHour.
     */
    public void setToHour(short th)
    {
        this.toHour = th;
    }

    /** 
     * Returns the value of ToMin.
     */
    public short getToMin()
    {
        return this.toMin;
    }

    /**
     * Assigns the specified value to ToMin.
     * @param tm The value to assign to ToMin.
     */
    public void setToMin(short tm)
    {
        this.toMin = tm;
    }

    /**
     *  Method that supports object cloning.
     */
    public Object clone()
    {
        return new IntervalObj(this.getFromHour(), this.getFromMin(),
                               this.getToHour(), this.getToMin());
    }
}
