/*
 * Carries one set of settings: three int switches, three URL templates, an RSS check value and an
 * optional auto-sync value. clone copies each of them into a new instance. Every value is a
 * primitive, a string or a boxed Integer, so the copy shares no mutable state with the source.
 */
package com.oblato.vpm.data;

public class LsdObj implements Cloneable
{
    public int getEnable()
    {
        return enable;
    }

    public void setEnable(int enable)
    {
        this.enable = enable;
    }

    public int getDebug()
    {
        return debug;
    }

    public void setDebug(int debug)
    {
        this.debug = debug;
    }

    public int getSerial()
    {
        return serial;
    }

    public void setSerial(int serial)
    {
        this.serial = serial;
    }

    public String getFeatureKeyUrl()
    {
        return featureKeyUrl;
    }

    public void setFeatureKeyUrl(String fkUrlStr)
    {
        this.featureKeyUrl = fkUrlStr;
    }

    public String getRssURL()
    {
        return rssURL;
    }

    public void setRssURL(String rssURL)
    {
        this.rssURL = rssURL;
    }

    public String getStagingUrl()
    {
        return stagingUrl;
    }

    public void setStagingUrl(String stagingUrl)
    {
        this.stagingUrl = stagingUrl;
    }

    public int getRssCheck()
    {
        return rssCheck;
    }

    public void setRssCheck(int rssCheck)
    {
        this.rssCheck = rssCheck;
    }

    /**
     * Boxed so it can be absent: it starts null and clone copies null as is. A caller that assigns
     * the getter's result to an int throws NullPointerException until a value is set.
     */
    public Integer getFeatureKeyAutoSync()
    {
        return featureKeyAutoSync;
    }

    public void setFeatureKeyAutoSync(Integer fkAutoSync)
    {
        this.featureKeyAutoSync = fkAutoSync;
    }

    @Override
    public Object clone()
    {
        LsdObj cloneObj = new LsdObj();
        
        cloneObj.setEnable(this.getEnable());
        cloneObj.setDebug(this.getDebug());
        cloneObj.setSerial(this.getSerial());
        cloneObj.setFeatureKeyUrl(this.getFeatureKeyUrl());
        cloneObj.setRssURL(this.getRssURL());
        cloneObj.setStagingUrl(this.getStagingUrl());
        cloneObj.setRssCheck(this.getRssCheck());
        cloneObj.setFeatureKeyAutoSync(this.getFeatureKeyAutoSync());

        return cloneObj;
    }

    private int enable = 1;
    private int debug = 0;
    private int serial = 0;
    /**
     * featureKeyUrl carries two %s placeholders and stagingUrl three, so the code that fills them
     * must supply that many arguments in order; rssURL has none.
     */
    private String featureKeyUrl = "https://services.vendor.example/DeviceServices/DeviceServices.asmx/RetrieveFeatureKeyAsXml?sn=%s&pv=1&fv=%s&mv=optional&mt=5";
    private String rssURL = "http://contentmirror.vendor.example/Web/rss/Alerts.xml";
    private String stagingUrl = "https://services.vendor.example/DeploymentServices/DeploymentServices/RetrieveStagingPackage?sn=%s&inboundRecordType=%s&outBoundRecordType=%s";
    private int rssCheck = 1;
    private Integer featureKeyAutoSync = null;
}
