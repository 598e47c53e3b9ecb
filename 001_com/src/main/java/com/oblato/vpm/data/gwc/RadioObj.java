/*
 * Holds one radio's settings as plain fields. copyContentTo overwrites an existing RadioObj and
 * clone fills a new one, and both copy the same eight fields.
 */
package com.oblato.vpm.data.gwc;

/**
 * Radio settings of an AP.
 * Channel high throughput mode is one of 0, 1 or 2; by default 2.
 */
public class RadioObj implements Cloneable {
	private String countryName="";
	private int bandClass = 0;
	private int mode=0;
	/**
	 * Defaults to 2 through the enum, whose constants are used nowhere else here; setChanelHtMode
	 * stores any int without checking it.
	 */
	private int chanelHtMode=ChannelHTMode.TWO.value;
	private int extChannel=1;
	private int chanel=0;
	/**
	 * Rate and txpower are boxed, so a setter can store null, and both copy methods pass null
	 * through unchanged.
	 */
	private Integer rate=0;
	private Integer txpower=0;
	
	private enum ChannelHTMode {
		ZERO(0),
		ONE(1),
		TWO(2);
		
		private int value;
		ChannelHTMode(int type){
			value = type;
		}
	}
	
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
	
	/**
	 * Writes every field into the given object, which must be non-null; the target keeps its
	 * identity, so anyone holding it sees the new values.
	 */
	public void copyContentTo(RadioObj radioObj) {
		radioObj.setCountryName(this.getCountryName());
		radioObj.setBandClass(this.getBandClass());
		radioObj.setMode(this.getMode());
		radioObj.setChanelHtMode(this.getChanelHtMode());
		radioObj.setExtChannel(this.getExtChannel());
		radioObj.setChanel(this.getChanel());
		radioObj.setRate(this.getRate());
		radioObj.setTxpower(this.getTxpower());
	}
	
	/**
	 * Copies the same field list as copyContentTo, so a field added to the class must be added to
	 * both methods.
	 */
	public Object clone() {
		RadioObj radioObj = new RadioObj();
		
		radioObj.setCountryName(this.getCountryName());
		radioObj.setBandClass(this.getBandClass());
		radioObj.setMode(this.getMode());
		radioObj.setChanelHtMode(this.getChanelHtMode());
		radioObj.setExtChannel(this.getExtChannel());
		radioObj.setChanel(this.getChanel());
		radioObj.setRate(this.getRate());
		radioObj.setTxpower(this.getTxpower());
		
		return radioObj;
	}
}
