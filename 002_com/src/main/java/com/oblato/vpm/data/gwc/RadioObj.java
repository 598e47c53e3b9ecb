/*
 * Holds one radio's country, band, mode, channel, extension channel, rate, transmit power and
 * client limit as plain fields with unchecked getters and setters. copyContentTo overwrites a
 * caller-supplied RadioObj with all nine values, and clone returns a new instance carrying the
 * same values. Both pass the String and Integer references through as they are.
 */
package com.oblato.vpm.data.gwc;

public class RadioObj implements Cloneable {
    // Various 802.11 country and channel settings
    private String countryName = "";
    private int bandClass = 0;
    private int mode = 0;
    /**
     * Starts at 2, taken from the private ChannelHTMode constant TWO; the field is a plain int, so
     * the setter accepts any value, not just 0 to 4.
     */
    private int chanelHtMode = ChannelHTMode.TWO.value;
    private int extChannel = 1;
    private int chanel = 0;
    private Integer rate = 0;
    private Integer txpower = 0;
    /**
     * Unlike rate and txpower, which start at 0, the client limit starts as null, so a caller that
     * unboxes getClientLimit to int must check for null first.
     */
    private Integer clientLimit = null;

    public String getCountryName() {
        return countryName;
    }
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
    public int getBandClass() {
        return bandClass;
    }
    public void setBandClass(int bandClass) {
        this.bandClass = bandClass;
    }
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public int getChanelHtMode() {
        return chanelHtMode;
    }
    public void setChanelHtMode(int chanelHtMode) {
        this.chanelHtMode = chanelHtMode;
    }
    public int getExtChannel() {
        return extChannel;
    }
    public void setExtChannel(int extChannel) {
        this.extChannel = extChannel;
    }
    public int getChanel() {
        return chanel;
    }
    public void setChanel(int chanel) {
        this.chanel = chanel;
    }
    public Integer getRate() {
        return rate;
    }
    public void setRate(Integer rate) {
        this.rate = rate;
    }
    public Integer getTxpower() {
        return txpower;
    }
    public void setTxpower(Integer txpower) {
        this.txpower = txpower;
    }
    public Integer getClientLimit() {
        return clientLimit;
    }
    public void setClientLimit(Integer clientLimit) {
        this.clientLimit = clientLimit;
    }
    /**
     * dRadio must be non-null; each of its nine fields is replaced, so passing this object as the
     * destination changes nothing.
     */
    public void copyContentTo(RadioObj dRadio) {
        dRadio.setCountryName(getCountryName());
        dRadio.setBandClass(getBandClass());
        dRadio.setMode(getMode());
        dRadio.setChanelHtMode(getChanelHtMode());
        dRadio.setExtChannel(getExtChannel());
        dRadio.setChanel(getChanel());
        dRadio.setRate(getRate());
        dRadio.setTxpower(getTxpower());
        dRadio.setClientLimit(getClientLimit());
    }

    @Override
    public Object clone() {  // shallow copy of every field
        RadioObj ret = new RadioObj();
        ret.setCountryName(this.getCountryName());
        ret.setBandClass(this.getBandClass());
        ret.setMode(this.getMode());
        ret.setChanelHtMode(this.getChanelHtMode());
        ret.setExtChannel(this.getExtChannel());
        ret.setChanel(this.getChanel());
        ret.setRate(this.getRate());
        ret.setTxpower(this.getTxpower());
        ret.setClientLimit(getClientLimit());
        return ret;
    }

    /**
     * The enclosing class reads the private value field directly, which is how the chanelHtMode
     * default is obtained.
     */
    private enum ChannelHTMode {
        ZERO(0),
        ONE (1),
        TWO (2),
        THREE(3),
        FOUR (4);

        private int value;
        ChannelHTMode(int value) {
            this.value = value;
        }
    }
}
