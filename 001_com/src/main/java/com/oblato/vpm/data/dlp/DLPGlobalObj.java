/*
 * Holds the global DLP settings as nullable wrapper values: an enabled flag, statistics logging,
 * the logging interval and the maximum extracted-text size. Only the no-argument constructor fills
 * in defaults.
 */
package com.oblato.vpm.data.dlp;

public class DLPGlobalObj implements Cloneable
{

	/**
	 * DLPActionTypeObj stores this string as its alarm value to mean the alarm is on.
	 */
	public static final String ALARM_OBJ_NAME = "DLP";

    // 10 mins
	public static final int DLP_STAT_INTERVAL = 10 * 60;
	
	// 1MB
	public static final int MAX_EXTRACTED_TEXT_SIZE = 1 << 20;

	private Boolean enabled = null;
	private Boolean logStats = null;
	private Integer logStatsInterval = null;
	private Integer maxExtractionSize = null;
	
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getLogStats() {
		return logStats;
	}

	public void setLogStats(Boolean logStats) {
		this.logStats = logStats;
	}

	public Integer getLogStatsInterval() {
		return logStatsInterval;
	}

	public void setLogStatsInterval(Integer logStatsInterval) {
		this.logStatsInterval = logStatsInterval;
	}

	public Integer getMaxExtractionSize() {
		return maxExtractionSize;
	}

	public void setMaxExtractionSize(Integer maxExtractionSize) {
		this.maxExtractionSize = maxExtractionSize;
	}

	/**
	 * @param enabled
	 * @param logStats
	 * @param logStatsInterval
	 * @param logAction not stored
	 * @param maxExtractionSize
	 */
	public DLPGlobalObj(Boolean enabled, Boolean logStats,
			Integer logStatsInterval, Boolean logAction,
			Integer maxExtractionSize)
	{
		super();
		this.enabled = enabled;
		this.logStats = logStats;
		this.logStatsInterval = logStatsInterval;
		this.maxExtractionSize = maxExtractionSize;
	}

	/**
	 * Only enabled is set; the other three settings stay null.
	 */
	public DLPGlobalObj(Boolean enabled)
	{
		super();
		this.enabled = enabled;	
	}

	/**
	 * The defaults are disabled, statistics logged every 600 (10 * 60), and an extraction limit of
	 * 1048576 (1 << 20).
	 */
	public DLPGlobalObj( )
	{
		super();
		this.enabled = false;
		this.logStats =  true;
		this.logStatsInterval = DLP_STAT_INTERVAL;
		this.maxExtractionSize =  MAX_EXTRACTED_TEXT_SIZE;
	}

	public Object clone()
	{
		// Starting from the defaulted constructor and then overwriting every field means a null
		// here stays null in the copy rather than taking a default.
		DLPGlobalObj dlpGlobal = new DLPGlobalObj();
		dlpGlobal.setEnabled(this.getEnabled());
		dlpGlobal.setLogStats(this.getLogStats());
		dlpGlobal.setLogStatsInterval(this.getLogStatsInterval());
		dlpGlobal.setMaxExtractionSize(this.getMaxExtractionSize());
		return dlpGlobal;
	}
	
}
