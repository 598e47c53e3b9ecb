package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DeviceGrpScorer extends WgrdScorer {
    protected static Logger logger = Logger.getLogger(DeviceGrpScorer.class);

    public static final String NAME = "pandora.alias.devicegroup";

    private AliasIntersection alias = null;

    /**
     * Wildcard scores sit at the top of the int range. Any is Integer.MAX_VALUE, any mobile is one
     * less and any Android/iOS two less, so a literal device count scores below all of them.
     */
    private static int ANY_SCORE =  Integer.MAX_VALUE;
    private static int ANY_MOBILE =  ANY_SCORE - 1;
    private static int ANY_ANDROID_IOS =  ANY_MOBILE - 1;

    /**
     * Basic Constructor. 
     */
    public DeviceGrpScorer() {
        super();
    }

    /**
     * This constructor sets the alias field.
     *
     * @param alias The AliasIntersection we are scoring.
     */
    public DeviceGrpScorer(AliasIntersection alias) {
        this();
        setAlias(alias);
    }

    /**
     * This function sets our alias Intersection.
     *
     * @param alias
     */
    public void setAlias(AliasIntersection alias) {
        this.alias = alias;
    }

    /**
     * This returns our alias Intersection.
     *
     * @return AliasIntersection
     */
    public AliasIntersection getAlias() {
        return this.alias;
    }

    /**
     * getName() - The private name of this scorer.
     *
     * @return String
     */
    public String getName() {
        return NAME;
    }

    /**
     * score() function that will score an alias.
     *
     * @return WgrdScore
     */

    public WgrdScore score() {
        IntScore is = null;

        //This is used internally as a check.
        if (getAlias() != null) {
            // Orders other than 0, 5, 6 and 7 keep the any score. Without an alias no score is
            // made and null is returned.
            int score = ANY_SCORE;
            // device order: 0 = any, 5 = any mobile, 6 = any Android/iOS, 7 = literal devices
            int order = getAlias().getDeviceOrder();
            if (order == 0) {
                score = ANY_SCORE;
            } else if (order == 5) {
                score = ANY_MOBILE;
            } else if (order == 6) {
                score = ANY_ANDROID_IOS;
            }else if( order == 7) {
                  score = this.getSizeOfDevices();
            }

            is = new IntScore(getName(), score);

        }
        return is;
    }

    /*
     * count number of devices, exclude: Any, Any-Mobile, Any-iOS, Any-Android
     */
    private  int getSizeOfDevices() 
    {
		int cnt = 0;
		ArrayList devs = getAlias().getDevices();
		for (Iterator i = devs.iterator(); i.hasNext() ; )
		{
			String devname = (String) i.next(); 
			// For example, Any-iOS, Laptops and Phones count 2. A list of only wildcard names
			// counts 0.
			if ( ! (devname.equals("Any") |
					devname.equals("Any-Mobile") | 
					devname.equals("Any-iOS") |
					devname.equals("Any-Android") ) )
				cnt++;
		}
		return cnt;
     }

}
