/*
 * Holds a labelled count, such as an application or category and its hits, with an optional linked
 * file, image and category app name and count. Its natural order is by count, largest first, which
 * the label sorts use as a first pass. shortenList trims a ranked array or list to a top N and
 * appends an "other" entry carrying the rest of the total.
 */
package com.oblato.wgreports.data.utm;

import com.oblato.wgreports.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppControlData implements Comparable
{
	public String id;
	public long count = 1;
	public String linkedfile = null;
	public String image;
	public boolean isCat = false;
	public String catAppName = null;
	public long catAppCount = 0;

	public AppControlData(String label)
	{
		id = label;
	}

	public AppControlData(String label, long c)
	{
		id = label;
		count = c;
	}

	public AppControlData(String label, long c, String filename)
	{
		id = label;
		count = c;
		linkedfile = filename;
	}

	public String getId(){return id;}
	public Long getCount(){return count;}
	public String getFilename(){return linkedfile;}
	public String getImage(){return image;}
	public Boolean getIsCat(){return isCat;}
	public String getCatAppName(){return catAppName;}
	public Long getCatAppCount(){return catAppCount;}

	/**
	 * Returns 1 when the other count is larger, so Collections.sort puts higher counts first:
	 * counts 5 and 9 sort as 9, 5.
	 */
	public int compareTo(Object t)
	{
		long b = ((AppControlData)t).count;
		if(b > count) return 1;
		if(b == count) return 0;
		return -1;
	}

	/**
	 * Keeps the first size entries, or all if fewer, skipping zero counts and summing the rest. If
	 * the sum is below total, an "other" entry with the remainder is appended, copying the
	 * category fields of the first entry: counts 50, 30, 20 with size 2 and total 100 give 50, 30
	 * and other 20. A non-positive total returns apps as is; null apps or size below 1 gives an
	 * empty array.
	 */
	public static AppControlData[] shortenList(AppControlData[] apps, long total, int size)
	{
		if(apps != null && size > 0)
		{
			if(size > 0 && total > 0)
			{
				ArrayList<AppControlData> list = new ArrayList<AppControlData>();
				long sub = 0;
				int asize = Math.min(size, apps.length);
				for(int i=0; i<asize; ++i)
				{
					AppControlData app = apps[i];
					// entries without a count are skipped
					if(app.count == 0) continue;
					list.add(app);
					sub += app.count;
				}
				if(asize > apps.length || sub >= total)
				{
					return list.toArray(new AppControlData[0]);
				}
				AppControlData other = new AppControlData(ReportManager.ids.getString("report.label.other"), total - sub);
				AppControlData p = apps[0];
				other.isCat = p.isCat;
				other.catAppName = p.catAppName;
				other.catAppCount = p.catAppCount;
				list.add(other);
				return list.toArray(new AppControlData[0]);
			}
			return apps;
		}
		return new AppControlData[0];
	}

	/**
	 * Unlike the array version, only positive counts count towards size: counts 0, 40, 35, 25 with
	 * size 2 and total 100 keep 40 and 35, then append other 25.
	 */
	public static AppControlData[] shortenList(ArrayList<AppControlData> sigs, long total, int size)
	{
		if(sigs != null && size > 0)
		{
			if(size > 0 && total >= 0)
			{
				ArrayList<AppControlData> list = new ArrayList<AppControlData>();
				long sub = 0;
				int i = 0;
				for(AppControlData sig : sigs)
				{
					// entries without a positive count are skipped
					if(sig.count <= 0) continue;
					list.add(sig);
					sub += sig.count;
					++i;
					if(i == size) break;
				}
				// After this, size is the number of entries kept, which is smaller than requested
				// when the list runs out first.
				size = i != size ? i : size;
				if(size > sigs.size() || sub >= total)
				{
					return list.toArray(new AppControlData[0]);
				}
				AppControlData other = new AppControlData(ReportManager.ids.getString("report.label.other"), total - sub);
				AppControlData s = sigs.get(0);
				other.isCat = s.isCat;
				other.catAppName = s.catAppName;
				other.catAppCount = s.catAppCount;
				list.add(other);
				return list.toArray(new AppControlData[0]);
			}
			return sigs.toArray(new AppControlData[0]);
		}
		return new AppControlData[0];
	}

	///////////////////////////////////////////////////////////////////////
	private static class LabelIntComparator implements Comparator<Object>
    {
        public int compare(Object a, Object b)
        {
			// ids are compared as integers, so "9" comes before "10". Ids that aren't
			// numeric come after numeric ones and are compared as text.
			Integer ia = parseId(a);
			Integer ib = parseId(b);
			if(ia != null && ib != null) return (ia.compareTo(ib));
			if(ia != null) return -1;
			if(ib != null) return 1;
			return String.valueOf(((AppControlData)a).id).compareTo(String.valueOf(((AppControlData)b).id));
        }

		/**
		 * Any failure to parse, such as a non-numeric id, yields null, which the comparator ranks
		 * after numeric ids.
		 */
		private static Integer parseId(Object o)
		{
			try
			{
				return Integer.valueOf(((AppControlData)o).id);
			}
			catch(Throwable e)
			{
				return null;
			}
		}
    }

    private static class LabelComparator implements Comparator<Object>
    {
        public int compare(Object a, Object b)
        {
            return (((AppControlData)a).getId().compareTo(((AppControlData)b).getId()));
        }
    }

    /**
     * Because the natural sort runs first, entries with the same label stay highest count first
     * after the stable label sort.
     */
    public static void sortByLabel(ArrayList<AppControlData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new LabelComparator());
    }

    public static void sortByLabelInt(ArrayList<AppControlData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new LabelIntComparator());
    }
}
