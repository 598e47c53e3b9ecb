/*
 * Holds the parameters and results of one report run: the report node, the sorted device list, the
 * date range, filter, client user, IP and host, plus the output location and URL. Setters
 * normalize input as it arrives: empty names become null, device lists are sorted, and a null node
 * becomes a fresh ReportNode. The range label, report name and record ID are derived lazily from
 * the stored fields, and the ID is cached on first use. sameReport and equals decide whether a
 * stored record can stand for a requested report, and the static helpers order records by device
 * display name and then by start time.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * This class holds information about a report.
 * The report maybe to be generated, is being generated, or has been generated in the past.
 *
 */
public class ReportRecord implements Comparable {

	/**
	 * Never null after construction, because setReportNode swaps a null argument for a new
	 * ReportNode; getReportLabel and uniqueReportName read it without checks.
	 */
	private ReportNode node = null;

	private ArrayList<String> devices = null;
	private String deviceName = null;

	/**
	 * Built on the first getRangeString call from fromDate and toDate, and rebuilt by
	 * setRangeString(Date, Date).
	 */
	private String rangeString = null;
	private Date fromDate = null;
	private Date toDate = null;

	private URL url = null;
	private String outputDir = null;
	private String reportName = null;

	/**
	 * Cache for getRecordID; once set it is not recomputed, so later changes to the node, device
	 * or dates leave the ID as it was.
	 */
	private String myID = null;
	private ReportFilter filter = null;

	private String groupName = null;

	private String deviceDisplayName = null;

	private String deviceIndexFilename = null;
	private String linkname = null;

	private String user = null;
	private String ip = null;
	private String host = null;
	private boolean combined = false;

	/**
	 * One SimpleDateFormat a thread, as it is not thread-safe and reports are made on several threads.
	 */
	private static ThreadLocal<SimpleDateFormat> LONG_DATE_LABEL = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"));

	public ReportRecord() {
		this(null);
	}

	public ReportRecord(ReportNode reportNode) {
		setReportNode(reportNode);
	}

	/**
	 * Create a new record from an existing record.
	 */
	public ReportRecord(ReportNode reportNode, ReportRecord record) {
		this(reportNode);

		// The device list, dates and filter objects are shared with the source rather than
		// duplicated, so reordering the source's device list also reorders this one. Report name,
		// output dir, URL, index and linked file names are not taken over.
		if (record != null) {
			deviceName = record.getDeviceName();
			deviceDisplayName = record.getDeviceDisplayName();
			groupName = record.getGroupName();
			devices = record.getDevices();
			fromDate = record.getFromDate();
			toDate = record.getToDate();
			rangeString = record.getRangeString();
			filter = record.getFilter();
			user = record.getUser();
			ip = record.getIP();
			host = record.getHost();
			combined = record.getCombinedFlag();
		}
	}

	/**
	 * Returns true if the given ReportRecord
	 * represents the same report as this report.
	 */
	public boolean equals(ReportRecord record) {
		// Passes all nine fields of the other record to sameReport, so its rules apply: devices
		// are compared only when both lists exist, and dates only by interval length.
		return sameReport(record.getReportNode(),
				record.getDevices(), record.getFromDate(), record.getToDate(), record.getFilter(),
				record.getUser(), record.getIP(), record.getHost(), record.getCombinedFlag());
	}

	public void setFilter(ReportFilter reportFilter) {
		filter = reportFilter;
	}
	public ReportFilter getFilter() {
		return( filter );
	}

	public void setReportNode(ReportNode reportNode) {
		if (reportNode == null)
			node = new ReportNode();
		else
			node = reportNode;
	}
	public ReportNode getReportNode() {
		if (node == null)
			node = new ReportNode();
		return( node );
	}
	public String getReportLabel() {
		// Falls back to the report name, which uniqueReportName generates when none was set.
		String label = node.getLabel();
		if ((label == null) || label.isEmpty())
			return getReportName();
		return label;
	}

	public String getRangeString() {
		// Calling this before any dates are set stores the current time as both fromDate and
		// toDate.
		if (rangeString == null)
			setRangeString(fromDate, toDate);
		return rangeString;
	}
	private void setRangeString(String rangeStr) {
		if (rangeStr != null)
			rangeString = rangeStr;
		else
			setRangeString(fromDate, toDate);
	}
	public void setRangeString(Date fromDate, Date toDate) {
		if (fromDate == null)
			fromDate = new Date();
		if (toDate == null)
			toDate = new Date();

		this.fromDate = fromDate;
		this.toDate = toDate;
		// Equal dates give the full single stamp, and the code below rebuilds the same label
		// because all six parts then match.
		if (fromDate.equals(toDate))
			rangeString = LONG_DATE_LABEL.get().format(fromDate);
		else {
			Date tmp;
			// A reversed range is swapped and stored that way, so afterwards fromDate is never
			// after toDate.
			if (toDate.before(fromDate)) {
				tmp = fromDate;
				fromDate = toDate;
				toDate = tmp;
				this.fromDate = fromDate;
				this.toDate = toDate;
			}
		}

		// Each stamp splits into six parts: year, month, day, hour, minute and second.
		String[] from = LONG_DATE_LABEL.get().format(fromDate).split("-");
		String[] to = LONG_DATE_LABEL.get().format(toDate).split("-");

		// Counts the leading parts both stamps share and stops at the first difference.
		int samePrefix = 0;
		for (int i = 0; i < from.length; i++) {
			if (from[i].equals(to[i]))
				samePrefix++;
			else
				break;
		}

		String str = from[0];
		for (int i = 1 ; i < from.length; i++)
			str += "-"+ from[i];

		// Only the to-stamp parts from the first difference onwards are appended. For example, two
		// stamps on the same day at 10-00-00 and 12-30-00 share three parts, so the label is the
		// full from stamp followed by -to-12-30-00.
		if (samePrefix < to.length) {
			str += "-to";
			for (int i = samePrefix; i < to.length; i++)
				str += "-"+ to[i];
		}

		rangeString = str;
	}

	public void setGroupName(String name) {
		// Empty names are stored as null, so callers only need to test for null; the device, index
		// and linked file name setters do the same.
		if ((name == null) || name.isEmpty())
			groupName = null;
		else
			groupName = name;
	}
	public String getGroupName() {
		return groupName;
	}

	public void setDeviceName(String name) {
		if ((name == null) || name.isEmpty())
			deviceName = null;
		else
			deviceName = name;
	}
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceDisplayName(String name) {
		deviceDisplayName = name;
	}
	public String getDeviceDisplayName() {
		// Falls back to deviceName when no display name is set; compareTo and sortByNameAndTime
		// group on this value.
		if ((deviceDisplayName == null) || deviceDisplayName.isEmpty())
			return(deviceName);
		return(deviceDisplayName);
	}

	public String getDeviceIndexFilename() {
		return deviceIndexFilename;
	}
	public void setDeviceIndexFilename(String filename) {
		if ((filename == null) || filename.isEmpty())
			deviceIndexFilename = null;
		else
			deviceIndexFilename = filename;
	}

	public void setLinkedFilename(String filename) {
		if ((filename == null) || filename.isEmpty())
			linkname = null;
		else
			linkname = filename;
	}
	public String getLinkedFilename() {
		return linkname;
	}

    public ReportNode getChildReportNode(String name, String ip) {
        ReportNode cnode = new ReportNode();
		if (node != null)
			cnode = node.getChildNode(name, ip);
        return( cnode );
    }

    public String getChildReportName(String name, String ip) {
		String cname = null;
		if (node != null)
			cname = node.getReportName(name, ip);
        return( cname );
    }

	public void setReportURL(String urlStr) {
		// Any exception from parsing, such as a malformed or null string, leaves url null, so
		// hasURL reports false.
		try {
			url = new URL(urlStr);
		} catch ( Exception exc ) {
			url = null;
		}
	}
	public void setReportURL(URL reportURL) {
		url = reportURL;
	}
	public URL getReportURL() {
		return( url );
	}

	public boolean hasURL() {
		return url != null;
	}

	/**
	 * Returns true if there is at most
	 * a single device in the device list.
	 */
	public boolean hasSingleDevices() {
		return((devices == null) || (devices.size() <= 1));
	}

	public void setDevices(ArrayList<String> deviceArr) {
		// The caller's list is sorted in place and kept by reference; sameReport compares devices
		// position by position and relies on this order.
		devices = deviceArr;
		if (devices != null)
			Collections.sort(devices);
	}
	public ArrayList<String> getDevices() {
		return( devices );
	}
	public Vector<String> getDeviceVector() {
		Vector<String> list = new Vector<String>();
		if (devices != null) {
			for (String device : devices)
				list.add(device);
		}
		return( list );
	}
	public Vector<String> getDeviceVector(int index) {
		Vector<String> list = new Vector<String>();
		String device = getDevice(index);
		// An out-of-range index or a missing list gives a one-element vector holding the empty
		// string from getDevice.
		list.add(device);
		return( list );
	}
	public String getDevice(int index) {
		try {
			// Any exception, including a null list or a bad index, yields an empty string.
			return( devices.get(index) );
		} catch ( Exception exc ) {
			return("");
		}
	}
	public String getDeviceLabel() {
		String label = null;
		// Devices are joined with a comma and a space in their sorted order; an empty or missing
		// list gives an empty label.
		if ((devices == null) || (devices.size() == 0))
			label = "";
		else {
			for (String device : devices) {
				if (label == null)
					label = device;
				else
					label += ", "+ device;
			}
		}
		return( label );
	}

	public void setFromDate(Date date) {
		fromDate = date;
	}
	public Date getFromDate() {
		return( fromDate );
	}
	public String getFromDateString() {
		return( ReportDBClient.getDateString(fromDate) );
	}
	public void setToDate(Date date) {
		toDate = date;
	}
	public Date getToDate() {
		return( toDate );
	}
	public String getToDateString() {
		return( ReportDBClient.getDateString(toDate) );
	}

	/**
	 * Returns the time unit (hour, day, week, month or year)
	 * that fits the length of the report's date range.
	 */
	public String getTimeUnit() {
		return( getTimeUnit(fromDate, toDate) );
	}
	public String getTimeUnit(Date fromDate, Date toDate) {
		String tunit = null;
		if ((fromDate != null) && (toDate != null)) {
			// Counts whole days by integer division of the millisecond gap. A gap of 7 days 23
			// hours counts as 7 and picks hour, 30 days picks week, and a null date gives null.
			long days = (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24);
			if (days < 8)
				tunit = "hour";
			else if (days < 28)
				tunit = "day";
			else if (days < 60)
				tunit = "week";
			else if (days < 366)
				tunit = "month";
			else
				tunit = "year";
		}
		return( tunit );
	}

	/**
	 * Returns true if this object is referring to the
	 * same report as defined by the given parameters.
	 * All the parameters defined here exist in this class (ReportRecord)
	 */
	public boolean sameReport(ReportNode reportNode,  ArrayList deviceArr, Date fromDate, Date toDate, ReportFilter rptFilter) {
		// The do-while(false) is a block that break can leave early; reaching its end means every
		// check passed.
		do {
			// A null node or null device list in the arguments means that part is not checked.
			// Devices are also skipped when this record has none.
			if (reportNode != null) {
				if (!reportNode.equals(node))
					return( false );
			}

			if (deviceArr != null) {
				if (devices != null) {
					if (deviceArr.size() != devices.size())
						return( false );
					for (int i = 0; i < devices.size(); i++) {
						if (!deviceArr.get(i).equals(devices.get(i)))
							return( false );
					}
				}
			}

			// When both argument dates are the same objects as this record's, or both pairs are
			// null, the loop is left at once and the filter is not compared.
			if ((fromDate == this.fromDate) && (toDate == this.toDate))
				break;
			if ((fromDate == null) || (toDate == null) || (this.fromDate == null) || (this.toDate == null))
				return( false );

			// Only the lengths of the ranges are compared, so two one-day ranges starting on
			// different days match here.
			long interval = (toDate.getTime() - fromDate.getTime());
			long thisInterval = (this.toDate.getTime() - this.fromDate.getTime());
			if (interval != thisInterval) {
				// intervals don't match
				return( false );
			}

			if (rptFilter != filter) return( false );

		} while ( false );
		return( true );
	}

	/**
	 * Returns true if this object is referring to the
	 * same report as defined by the given parameters.
	 * All the parameters defined here exist in this class (ReportRecord)
	 */
	public boolean sameReport(ReportNode reportNode, ArrayList deviceArr,
							  Date fromDate, Date toDate, ReportFilter rptFilter,
							  String userStr, String ipStr, String hostStr, boolean combinedFlag) {
		// Runs the same checks as the five-argument sameReport and then also checks user, IP, host
		// and the combined flag. The early break on identical dates skips the filter and all four
		// of these.
		do {
			if (reportNode != null) {
				if (!reportNode.equals(node))
					return( false );
			}

			if (deviceArr != null) {
				if (devices != null) {
					if (deviceArr.size() != devices.size())
						return( false );
					for (int i = 0; i < devices.size(); i++) {
						if (!deviceArr.get(i).equals(devices.get(i)))
							return( false );
					}
				}
			}

			if ((fromDate == this.fromDate) && (toDate == this.toDate))
				break;
			if ((fromDate == null) || (toDate == null) || (this.fromDate == null) || (this.toDate == null))
				return( false );

			long interval = (toDate.getTime() - fromDate.getTime());
			long thisInterval = (this.toDate.getTime() - this.fromDate.getTime());
			if (interval != thisInterval) {
				// intervals don't match
				return( false );
			}

			if (rptFilter != filter) return( false );
			if (userStr != user) return( false );
			if (ipStr != ip) return( false );
			if (hostStr != host) return( false );
			if (combinedFlag != combined) return( false );

		} while ( false );
		return( true );
	}

	public void setOutputDir(String dir) {
		outputDir = dir;
	}
	public String getOutputDir() {
		return( outputDir );
	}

	/**
	 * The 'forceFlag' here overrides any previously set report name.
	 */
	public void setReportName(String name, boolean forceFlag) {
		// Without forceFlag the first name set is kept, and later calls cannot replace it.
		if (forceFlag || (reportName == null))
			reportName = name;
	}
	public String getReportName() {
		// The generated name is not stored, so it follows later changes to the node or range.
		if (reportName == null)
			return( uniqueReportName() );
		return( reportName );
	}

	/**
	 * Returns a name for this report: the node's report name,
	 * followed by the date range when time stamps are enabled.
	 */
	public String uniqueReportName() {
		String name = null;
		if (node != null) {
			// ReportManager.appConf decides whether the range label is appended.
			if (ReportManager.appConf.addTimeStampToReportName())
				name = node.getReportName() +"_"+ getRangeString();
			else
				name = node.getReportName();
		} else
			name = "_"+ getRangeString();
		return( name );
	}

	/**
	 * Returns a new copy of this object except the URL member variable.
	 * The 'myID' member variable is not carried over.
	 */
	public ReportRecord clone() {
		// The node, device list and dates are shared with the copy rather than duplicated. Besides
		// URL and ID, the filter, index file name and linked file name are not carried over.
		ReportRecord newRec = new ReportRecord();
		newRec.node = node;
		newRec.devices = devices;
		newRec.deviceName = deviceName;
		newRec.deviceDisplayName = deviceDisplayName;
		newRec.groupName = groupName;
		newRec.rangeString = rangeString;
		newRec.fromDate = fromDate;
		newRec.toDate = toDate;
		newRec.outputDir = outputDir;
		newRec.reportName = reportName;

		newRec.user = user;
		newRec.ip = ip;
		newRec.host = host;
		newRec.combined = combined;

		return( newRec );
	}

	public void setUser(String username) {
		user = username;
	}
	public String getUser() {
		return( user );
	}
	public void setIP(String ipaddress) {
		ip = ipaddress;
	}
	public String getIP() {
		return( ip );
	}
	public void setHost(String hostname) {
		host = hostname;
	}
	public String getHost() {
		return( host );
	}

	public void updateClientInfo(String username, String ipaddress, String hostname) {
		user = username;
		ip = ipaddress;
		host = hostname;
	}

	public boolean getCombinedFlag() {
		return combined;
	}
	public void setCombinedFlag(boolean combinedFlag) {
		combined = combinedFlag;
	}

	/**
	 * Returns an ID that is unique to this specific record.
	 * The ID is built from the node ID (or object name), the device name
	 * and either the node's report name or, without a node ID,
	 * the report name and date range.
	 */
	public String getRecordID() {
		if (myID == null) {
			// Goes through getReportNode so that a missing node is replaced before its ID is read.
			Integer nodeID = getReportNode().getID();
			if(nodeID!=null)
			{
				myID = nodeID.toString();
			}
			else 
			{
				myID = getReportNode().getObjName();
			}

			String target = getDeviceName();
			if ((target != null))
				myID += "-"+ target;
			
			// Example: node ID 7, device fw1 and node report name R give 7-fw1R. Without an ID,
			// the object name, device, report name and range label are joined instead, with no
			// separator before the range. getRangeString may fill unset dates with the current
			// time.
			if(nodeID==null)
			{
				String label = getReportName();
				if (label != null)
					myID += "-"+ label;
				label = getRangeString();
				if (label != null)
					myID += label;
			}
			else
				myID += getReportNode().getReportName();
		}
		return myID;
	}
	
	
	
	@Override
	public int compareTo(Object obj) {
		// Orders by device display name. Records without one sort after those that have one, and a
		// null argument sorts before this record.
		if (obj == null)
			return( 1 );
		String thisName = getDeviceDisplayName();
		String thatName = ((ReportRecord) obj).getDeviceDisplayName();
		if ((thisName != null) && (thatName != null))
			return thisName.compareTo(thatName);
		else if (thisName != null)
			return -1;
		else
			return (thatName == null) ? 0 : 1;
	}

	/**
	 * Groups the given reports by device name.
	 * Sorts the reports in each group by 'from-time', and
	 * then merges each group into a large array.
	 */
	static public ReportRecord[] sortByNameAndTime(
			ArrayList<ReportRecord> list) {
		// The caller's list is reordered in place by display name; a null or empty list gives
		// null.
		if ((list == null) || list.isEmpty())
			return( null );

		ReportRecord[] sorted = new ReportRecord[list.size()];
		Collections.sort(list);
		ArrayList<ReportRecord> deviceList = new ArrayList<ReportRecord>();
		String devicename = null;

		int idx = 0;
		// Consecutive records with equal display names form a group. When the name changes, the
		// finished group is sorted by from date and copied into sorted, so each input record lands
		// there exactly once.
		for (ReportRecord rec : list) {
			String target = rec.getDeviceDisplayName();
			// A record that follows one with no display name joins the current group.
			if ((devicename == null) || devicename.equals(target))
				deviceList.add(rec);
			else {
				sortByFromTime(deviceList);
				for (ReportRecord record : deviceList) {
					sorted[idx] = record;
					idx++;
				}
				deviceList.clear();
				deviceList.add(rec);
			}
			devicename = target;
		}
		// Flushes the last group, which the loop never closes.
		if (!deviceList.isEmpty()) {
			sortByFromTime(deviceList);
			for (ReportRecord rec : deviceList) {
				sorted[idx] = rec;
				idx++;
			}
		}

		return( sorted );
	}
	static public void sortByFromTime(ArrayList<ReportRecord> list) {
		// Sorting by name first and then stably by from date keeps records with equal from dates
		// in display-name order.
		Collections.sort(list);
		Collections.sort(list, new FromTimeComparator());
	}
	private static class FromTimeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			// Every record needs a non-null from date here.
			Date fromDate1 = ((ReportRecord) o1).getFromDate();
			Date fromDate2 = ((ReportRecord) o2).getFromDate();
			return fromDate1.compareTo(fromDate2);
		}
	}

}
