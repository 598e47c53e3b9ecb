/*
 * Collects traffic for one client: identity, upload and download byte totals, and a hit count. It
 * exposes these scaled to megabytes or as display strings. Natural ordering puts the largest
 * combined volume first, and sortByHits adds a hit-count sort on top of that.
 */
package com.oblato.wgreports.data.http;

import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ClientData implements Comparable
{
    public String user = null;
	public String clientIP = null;
	public String clientName = null;
    public double download = 0.0;
    public double upload = 0.0;
	public long hits = 0;

    /**
     * Divides by 1024 twice, so 1,048,576 combined bytes give 1.0.
     */
    public double totalVolume() {
        return (download + upload)/1024.0/1024.0;
    }

    public String getClientIP() { return clientIP; }
    public String getClientName() { return clientName; }
    public String getUserName() { return user; }
    public String getClient() { return ReportUtils.getClient(user, clientName, clientIP); }
    public Double getUpload() { return (double)upload / 1024.0 / 1024.0; }
    public String getUploadStr() { return BaseData.getByteString(upload); }
    public Double getDownload() { return (double)download / 1024.0 / 1024.0; }
    public String getDownloadStr() { return BaseData.getByteString(download); }
    public Double getVolume() { return (double)(upload+download) / 1024.0 / 1024.0; }
    public Long getHits() { return hits; }
    public String getHitStr() { return BaseData.getLongString(hits); }

    /**
     * Orders by volume, largest first: a larger getVolume() returns -1, so that client sorts
     * ahead.
     */
    @Override
    public int compareTo(Object o)
    {
        if (o == null) {
            return -2;
        }

        double vol1 = getVolume();
        double vol2 = ((ClientData)o).getVolume();

        if (vol1 < vol2){
            return 1 ;
        }
        else if (vol1 == vol2) {
            return 0;
        }

        return -1;
    }

    /**
     * Collections.sort is stable, so sorting by volume first and then by hits leaves clients with
     * equal hits in descending volume order.
     */
    public static void sortByHits(ArrayList<ClientData> list)
    {
        Collections.sort(list);
        Collections.sort(list, new HitComparator());
    }

    /**
     * Orders by hits, largest first; for example 10 hits sorts before 3.
     */
    static class HitComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            long v1 = ((ClientData)o1).getHits();
            long v2 = ((ClientData)o2).getHits();

            if (v2 > v1) {
                return 1 ;
            }
            else if (v1 == v2) {
                return 0;
            }
            return -1;
        }
    }
}
