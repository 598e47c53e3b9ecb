/*
 * Collects traffic for one destination domain, keyed by IP with an optional name, and exposes byte
 * totals scaled to megabytes or as display strings. Natural ordering sorts by descending volume.
 * sortByHits then re-sorts stably by descending hits, so volume breaks ties.
 */
package com.oblato.wgreports.data.http;

import com.oblato.wgreports.data.BaseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DomainData implements Comparable
{
	public String domainIP = "";
    public String domainName = null;
    public double download = 0.0;
    public double upload = 0.0;
    public long hits = 0;

    public String getDomainIP() { return domainIP; }
    /**
     * An empty name is reported as null, so callers see no name.
     */
    public String getDomainName() { return (domainName != null && domainName.isEmpty()) ? null : domainName; }
    /**
     * Only an empty name falls back to the IP; a null name is returned as null.
     */
    public String getDomain() { return (domainName != null && domainName.isEmpty()) ? domainIP : domainName; }
    /**
     * Gives the same value as getVolume but as a primitive double; compareTo uses it.
     */
    public double volume()
    {
        return (double)(upload + download)/1024.0/1024.0;
    }

    public Double getUpload() { return (double)upload / 1024.0 / 1024.0; }
    public String getUploadStr() { return BaseData.getByteString(upload); }
    public Double getDownload() { return (double)download / 1024.0 / 1024.0; }
    public String getDownloadStr() { return BaseData.getByteString(download); }
    public Double getVolume() { return (double)(upload+download) / 1024.0 / 1024.0; }
    public Long getHits() { return hits; }
    public String getHitStr() { return BaseData.getLongString(hits); }

    /**
     * A domain with more volume returns -1 and sorts first; for example 5 MB comes before 2 MB.
     */
    public int compareTo(Object o) {
        if (o == null) {
            return -2;
        }
        else if (volume() > ((DomainData) o).volume()) {
            return -1;
        }
        else if (volume() < ((DomainData) o).volume()) {
            return 1;
        }

        return 0;
    }

    public static void sortByHits(ArrayList<DomainData> list)
    {
        Collections.sort(list);
        Collections.sort(list, new HitComparator());
    }

    static class HitComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {   
            long v1 = ((DomainData)o1).getHits();
            long v2 = ((DomainData)o2).getHits();

            if (v2 > v1) {
                return  1;
            }
            else if (v1 == v2) {
                return 0;
            }
            return -1;
        }
    }
}
