/*
 * Holds traffic totals for one numbered time bucket whose unit defaults to "Hour". Buckets are
 * ordered by ascending period, so a sorted list runs in time order.
 */
package com.oblato.wgreports.data.http;

import com.oblato.wgreports.data.BaseData;

public class TrendData extends BaseData implements Comparable
{
    public String unit = "Hour";
    public int period;
    public double upload;
    public double download;
    public long hits;

    public String getPeriod() { return String.valueOf(period); }
    /**
     * Bytes are divided by 1024 twice, so 2,097,152 bytes give 2.0.
     */
    public Double getUpload() { return (double)upload / 1024.0 / 1024.0; }
    public String getUploadStr() { return BaseData.getByteString(upload); }
    public Double getDownload() { return (double)download / 1024.0 / 1024.0; }
    public String getDownloadStr() { return BaseData.getByteString(download); }
    public Double getVolume() { return (double)(upload+download) / 1024.0 / 1024.0; }
    public Long getHits() { return hits; }
    public String getHitStr() { return BaseData.getLongString(hits); }

	/**
	 * Period 3 compared with period 1 gives 1; equal periods give 0.
	 */
	public int compareTo(Object o) {
		if (o == null) {
			return -2;
		}

		int per1 = period;
		int per2 = ((TrendData)o).period;

		if (per1 > per2) {
			return  1;
		}
		else if (per1 == per2) {
			return 0;
		}
		return -1;
	}
}
