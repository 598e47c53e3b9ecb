/*
 * Holds a chart scale as a display name, a scale text and a numeric value, and builds the menu and
 * chart labels from them. The auto and custom names are read from resources once, when the class
 * loads. isAutoScale and isCustomScale compare name against them, so name must be non-null before
 * any label method runs.
 */
package com.oblato.cpm_vclass.client.appliance.detail.chart;

public abstract class Scale {
    public static String AUTO_SCALE_NAME = Resource.getString("Scale.autoScale");
    public static String CUSTOM_SCALE_NAME = Resource.getString("Scale.customScale");
    
    public String name;
    public String scaleStr;
    public long scaleNum = 1000;
    
    public abstract void setAutoScale(Object scaleNum); 
    
    public boolean isAutoScale() {return name.equals(AUTO_SCALE_NAME);}
    public boolean isCustomScale() {return name.equals(CUSTOM_SCALE_NAME);}
    
    public void setCustomScaleNum(long scaleNum) {
        this.scaleNum = scaleNum;
        this.scaleStr = String.valueOf(scaleNum);
    }
    
    /**
     * Auto and custom scales show only their name, and other scales add the text: name "Low" with
     * scaleStr "500" gives "Low [500]", while getChartStr gives "500 [Low]".
     */
    public String getMenuStr() {
        return isAutoScale() || isCustomScale() ? name :
                scaleStr == null ? name : name + " [" + scaleStr + "]";
    }
    
    public String getChartStr() {
        return scaleStr == null ? name : scaleStr + " [" + name + "]";
    }
    
    public String getChartBottomStr() {
        return "0";
    }
    
    public static String getBandwidthStr(long scaleNum) {
        return "100" + " " + Resource.getString("chart.kbps");
    }

    @Override
    public String toString() {
        return isCustomScale() ? name : getMenuStr();
    }

    public Scale(String name, String scaleStr, long scaleNum) {
        this.name = name;
        this.scaleStr = scaleStr;
        this.scaleNum = scaleNum;
    }
    
    public Scale() {
    }
    
}
