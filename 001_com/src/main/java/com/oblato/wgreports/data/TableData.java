/*
 * Holds one table row of a count-only breakdown: an id, a count that defaults to 1, and an
 * optional linked file, sub-list and image name. Rows sort by count descending by default.
 * shortenList cuts a list to its top rows and appends an other row, labelled from
 * ReportManager.ids, holding the count the kept rows miss.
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

public class TableData implements Comparable {

	public String id;
	public long count = 1;
	public String linkedfile = null;
	public ArrayList list = null;
	public String image;

	public TableData(String n) {
		id = n; 
	}
	public TableData(String n, long c) {
		id  =n; count = c;
	}
	public TableData(String n, long c, String filename) {
		id = n; count = c; linkedfile = filename;
	}

	public String getId()        { return id; }
	public Long getCount()       { return count; }
	public String getFilename()  { return linkedfile; }
	public String getImage() { return image; }

	/** Make collection sortable. */
	public int compareTo(Object o) {
		long count2 = ((TableData)o).count;
		if (count2 > count)
			return 1;
		if (count2 == count)
			return 0;
		return -1;
	}

	public static TableData[] shortenList(
			TableData[] list, long totalCount, int top) {
		// Null input or a non-positive top gives an empty array.
		if ((list == null) || (top <= 0))
			return( new TableData[0] );

		TableData[] result;
		if ((top <= 0) || (totalCount <= 0))
			result = list;
		else {
			final ArrayList limitedList = new ArrayList();
			long topCount = 0;
			// Only the first top positions are looked at, and zero-count rows among them are
			// dropped. Example: counts 50, 30, 0 and 15 with top 3 and total 95 keep 50 and 30 and
			// add other with 15.
			int upperI = Math.min(top,list.length);
			for (int i = 0; i < upperI; i++) {
				TableData data = list[i];
				if (data.count == 0)
					continue;
				limitedList.add(data);
				topCount += data.count;
			}

			if ((upperI <= list.length) && (topCount < totalCount)) {
				TableData data = new TableData(ReportManager.ids.getString("report.label.other"),(totalCount-topCount));
				data.list = new ArrayList();
				limitedList.add(data);
			}

			result = (TableData[]) limitedList.toArray(new TableData[]{});
		}

		return( result );
	}

	public static TableData[] shortenList(
			ArrayList<TableData> list, long totalCount, int top) {
		if ((list == null) || (top <= 0))
			return( new TableData[0] );

		TableData[] result;
		if ((top <= 0) || (totalCount < 0))
			result = list.toArray(new TableData[0]);
		else {
			final ArrayList limitedList = new ArrayList();
			long topCount = 0;
			int cnt = 0;
			// Non-positive rows are skipped without using up a slot, so the same counts 50, 30, 0
			// and 15 with top 3 keep 50, 30 and 15 and, with total 95, add no other row.
			for (TableData data : list) {
				if (data.count <= 0) continue;
				limitedList.add(data);
				topCount += data.count;
				cnt++;
				if (cnt == top)
					break;
			}
			if (cnt != top) top = cnt;

			if ((top <= list.size()) && (topCount < totalCount)) {
				TableData data = new TableData(ReportManager.ids.getString("report.label.other"),(totalCount-topCount));
				data.list = new ArrayList();
				limitedList.add(data);
			}

			result = (TableData[]) limitedList.toArray(new TableData[]{});
		}

		return( result );
	}

	/**
	 * Sort by label, ascending.
	 */
	public static void sortByLabel(ArrayList<TableData> list) {
		// Sorts by count first and then stably by label, so rows with equal labels stay in count
		// order.
		Collections.sort(list);
		Collections.sort(list, new LabelComparator());
	}

	public static void sortByLabelInt(ArrayList<TableData> list) {
		Collections.sort(list);
		Collections.sort(list, new LabelIntComparator());

	}

	private static class LabelIntComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			// Ids that are not integers sort after integer ids, and among themselves by text.
			Integer n1 = parseId(((TableData) o1).id);
			Integer n2 = parseId(((TableData) o2).id);
			// Example: ids 10, 9 and abc sort as 9, 10, abc.
			if ((n1 != null) && (n2 != null))
				return n1.compareTo(n2);
			if (n1 != null)
				return -1;
			if (n2 != null)
				return 1;
			return String.valueOf(((TableData) o1).id).compareTo(String.valueOf(((TableData) o2).id));
		}

		private static Integer parseId(String s) {
			try {
				// Integer.valueOf throws NumberFormatException for any text that is not a whole
				// number, including null.
				return Integer.valueOf(s);
			} catch (NumberFormatException exc) {
				return null;
			}
		}
	}


	private static class LabelComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			String n1 = ((TableData) o1).getId();
			String n2 = ((TableData) o2).getId();
			// Labels sort in ascending text order.
			return n1.compareTo(n2);
		}
	}

}
