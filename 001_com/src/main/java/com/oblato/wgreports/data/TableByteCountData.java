/*
 * Holds one table row of a byte and count breakdown: an id, a hit count, a byte total, percentage
 * fields that callers fill in, and an optional linked file and sub-list. Callers order rows with
 * the static sort helpers, whose natural order is count descending. shortenList then cuts the rows
 * to the top entries and appends an other row, labelled from ReportManager.ids, carrying whatever
 * the kept rows do not cover.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Use the convenience routines to massage a list and render it for
 * the viewer using a tabular format (<TABLE>) HTML element.
 */

public class TableByteCountData implements Comparable {

	public String id;
	public long count = 0;
	public double countp = 0;
	public double dCountp = 0;
	public double bytes = 0;
	public double bytep = 0;
	public double dBytep = 0;
	public String linkedfile = null;
	public ArrayList list = null;

	public TableByteCountData(String n) {
		id = n;
		// A row made from a name alone counts as one occurrence with zero bytes.
		count = 1;
	}
	public TableByteCountData(String n, double b, long c) {
		id = n; bytes = b; count = c;
	}
	public TableByteCountData(String n, double b, long c, String filename) {
		id = n; bytes = b; count = c; linkedfile = filename;
	}

	public String getId()        { return id; }
	public Double getBytes()	 { return bytes; }
	/**
	 * Example: 3145728 bytes give 3.0.
	 */
	public Double getMBytes() 	 { return (bytes / 1024.0 / 1024.0); }
	public String getByteString()	   { return BaseData.getByteString(bytes); }
	public Double getBytePercent()	     { return bytep; }
	public Double getDeltaBytePercent()	 { return dBytep; }
	public Long getCount()        { return count; }
	public Double getCountPercent()	     { return countp; }
	public Double getDeltaCountPercent() { return dCountp; }
	public String getFilename()		{ return linkedfile; }

	/** Make collection sortable. */
	public int compareTo(Object o) {
		// Higher counts sort first, and equal counts compare as 0.
		long count2 = ((TableByteCountData)o).count;
		if (count2 > count)
			return 1;
		if (count2 == count)
			return 0;
		return -1;
	}

	public static TableByteCountData[] shortenList(
			TableByteCountData[] list, long totalCount, double totalBytes, int top) {
		// Null input or a non-positive top gives an empty array.
		if ((list == null) || (top <= 0))
			return( new TableByteCountData[0] );

		TableByteCountData[] result;
		// Rows are taken in the given order, so the list should be sorted first. With fewer rows
		// than top, or non-positive totals, the same array is returned.
		if ((top <= 0) || (list.length < top) || (totalCount <= 0) || (totalBytes <= 0.0))
			result = list;
		else {
			final ArrayList limitedList = new ArrayList();
			long topCount = 0;
			double topBytes = 0.0;
			for (int i = 0; i < top; i++) {
				TableByteCountData data = list[i];
				limitedList.add(data);
				topCount += data.count;
				topBytes += data.bytes;
			}

			// Example: five rows, top 3, totalCount 100 and kept rows counting 80 give an other
			// row with count 20 and countp 20.0. Its byte share is the leftover bytes divided by
			// totalBytes.
			if ((top < list.length) || (topCount < totalCount) || (topBytes < totalBytes)) {
				TableByteCountData data = new TableByteCountData(ReportManager.ids.getString("report.label.other"),(totalBytes-topBytes),(totalCount-topCount));
				data.countp = data.count * 100.0 / totalCount;
				data.bytep = data.bytes / totalBytes;
				data.list = new ArrayList();
				limitedList.add(data);
			}

			result = (TableByteCountData[]) limitedList.toArray(new TableByteCountData[]{});
		}

		return( result );
	}

	public static TableByteCountData[] shortenList(
			ArrayList<TableByteCountData> list, long totalCount, double totalBytes, int top) {
		if ((list == null) || (top <= 0))
			return( new TableByteCountData[0] );

		TableByteCountData[] result;
		// Unlike the array version, zero totals still go on to build the shortened list.
		if ((top <= 0) || (list.size() < top) || (totalCount < 0) || (totalBytes < 0.0))
			result = list.toArray(new TableByteCountData[0]);
		else {
			final ArrayList limitedList = new ArrayList();
			long topCount = 0;
			double topBytes = 0.0;
			int cnt = 0;
			// Only the first top rows in list order are kept.
			for (TableByteCountData data : list) {
				limitedList.add(data);
				topCount += data.count;
				topBytes += data.bytes;
				cnt++;
				if (cnt == top)
					break;
			}

			if ((top < list.size()) || (topCount < totalCount) || (topBytes < totalBytes)) {
				TableByteCountData data = new TableByteCountData(ReportManager.ids.getString("report.label.other"),(totalBytes-topBytes),(totalCount-topCount));
				data.countp = data.count * 100.0 / totalCount;
				data.bytep = data.bytes / totalBytes;
				data.list = new ArrayList();
				limitedList.add(data);
			}

			result = (TableByteCountData[]) limitedList.toArray(new TableByteCountData[]{});
		}

		return( result );
	}

	/**
	 * Sort by count, descending.
	 */
	public static void sortByCount(ArrayList<TableByteCountData> list) {
		Collections.sort(list);
	}

	/**
	 * Sort by count, ascending.
	 */
	public static void sortByCountReverse(ArrayList<TableByteCountData> list) {
		Collections.sort(list, new ReverseCountComparator());
	}

	/**
	 * Sort by label, descending.
	 */
	public static void sortByLabel(ArrayList<TableByteCountData> list) {
		Collections.sort(list);
		// Sorting by count first and then stably by label keeps equal labels in count order;
		// sortByVolume works the same way with bytes.
		Collections.sort(list, new LabelComparator());
	}

	/**
	 * Sort by volume, descending.
	 */
	public static void sortByVolume(ArrayList<TableByteCountData> list) {
		Collections.sort(list);
		Collections.sort(list, new VolumeComparator());
	}

	private static class VolumeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			double count1 = ((TableByteCountData) o1).bytes;
			double count2 = ((TableByteCountData) o2).bytes;
			// Larger byte totals sort first.
			if (count2 > count1)
				return 1;
			if (count1 == count2)
				return 0;
			return -1;
		}
	}

	private static class LabelComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			String n1 = ((TableByteCountData) o1).getId();
			String n2 = ((TableByteCountData) o2).getId();
			// The arguments are reversed, so labels sort from high to low.
			return n2.compareTo(n1);
		}
	}

	private static class ReverseCountComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			long count1 = ((TableByteCountData) o1).count;
			long count2 = ((TableByteCountData) o2).count;
			// Lower counts sort first, the reverse of the natural order.
			if (count1 > count2)
				return 1;
			if (count1 == count2)
				return 0;
			return -1;
		}
	}

}
