package com.oblato.wgreports.report;

import com.oblato.util.TimeZoneUtils;
import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.apache.log4j.Logger;

/**
 * Base for all reports. It holds the template parameter map, the data source and the lists of
 * subreports, linked reports and report tasks. Subclasses override the data and populate hooks.
 */
public class BaseReport {

	protected static Logger logger = Logger.getLogger(BaseReport.class);

	public static  enum ReportGenerationType {
		HTML, PDF
	};
	/**
	 * Records per output file when paging. The default gives 300 per file and 3000 per XML file.
	 */
	protected static int partitionSize = 300;
	/// XML max records can be in one file, will be adjusted to multiple of partitionSize
	protected static int xmlSize = partitionSize * 10;
	// Limits the number of generated files when greater than 0.
	// -1 is infinite, i.e. continue until will get to the end of the data.
	protected static int depth = -1;
	public boolean isHead = true;
	public long totalRecords = 0;
	public long processedRecords = 0;
	public long startRecord = 0;
	public int  fileIndex = 0;
	public int  reportID = -1;
	private boolean	partition = false;

	//static fields
	protected static ReportDB db = null;

	protected ReportRecord record = null;
	protected String args = "";
	private HashMap<Object,Object> params = new HashMap<Object,Object>();
	private JRRewindableDataSource datasource = new JREmptyDataSource();
	private ArrayList<BaseReport> subreportList = new ArrayList<BaseReport>();
	private ArrayList<BaseReport> linkedReportList = new ArrayList<BaseReport>();
	private ArrayList<BaseReport> reportTaskList = new ArrayList<BaseReport>();
	
	public ReportGenerationType reportGenType = ReportGenerationType.HTML;


	/**
	 * sets the file size (will set to multiple of file size)
	 * @param size
	 */
	public static void setFileRecordSize(int size){
		// A size below 1 is raised to 1. The XML size is rounded down to a multiple of it within
		// 3000: 400 gives 7 * 400 = 2800. A size above 3000 gives 0, which falls back to 3000.
		partitionSize = Math.max(1,size);
		xmlSize = (3000 / partitionSize) * partitionSize;
		if(xmlSize == 0)
			xmlSize = 3000;
	}

	/**
	 * sets the xml size
	 * @param size
	 */
	public static void setXMLSize(int size){
		// The XML size is never below the file size, but it is not rounded to a multiple of it.
		xmlSize = Math.max(partitionSize,size);
	}

	/**
	 * sets the max number of files to create per xml
	 * @param d
	 */
	public static void setDepth(int d){
		depth = d;
	}

	/**
	 * creates a base report, with arguments
	 * @param inrec
	 * @param d
	 * @param args
	 */
	public BaseReport(ReportRecord inrec, ReportDB d, String args){
		this(inrec, d, args, false);
	}

	/**
	 * creates a base report, with arguments
	 * @param inrec
	 * @param d
	 * @param argstr
	 * @param isFileDB
	 */
	public BaseReport(ReportRecord inrec, ReportDB d, String argstr, Boolean isFileDB){
		// db is static, so every construction replaces the database used by all reports.
		db = d;
		if(inrec == null)
			record = new ReportRecord();
		else{
			record = inrec;
		}
		// Unboxed here, so a null isFileDB throws NullPointerException. True turns on paging in
		// partitionFiles.
		partition = isFileDB;
		args = argstr == null ? "" : argstr;

		// Both link keys exist from the start, with null values, so templates always find them.
		params.put("prevFile", null);
		params.put("nextFile", null);
		// setLogo reads ReportManager.appConf, so construction needs the application config
		// loaded.
		setEmbeddedParam(false);
		setLogo(null);
	}

	public boolean partitionDB(){
		return partition;
	}

	public void getReportData() throws Exception{
		// The default only advances startRecord, so a loop driven by hasMore still ends.
		startRecord++;
	}

	public void getReportData(boolean header) throws Exception{
		startRecord++;
	}

	/**
	 * this should do the following:
	 * 1. get data from db
	 * 2. sets the datasource (a net.sf.jasperreports.engine.JRDatasource);
	 * 3. populates parameters.  (include populating bar chart data)
	 * 4. set template name
	 * @throws Exception
	 */
	public void populateReport() throws Exception{
	}

	/**
	 * gets renderer for hashmap with arguments to it
	 * uses args to grab options
	 * @return
	 */
	public JCommonDrawableRenderer getRenderer(String args){
		return null;
	}

	/**
	 * gets top users for threats,  only meaningful for server reports
	 * @return
	 */
	public JRRewindableDataSource getDatasrc(String tableName){
		return new JREmptyDataSource();
	}

	/**
	 * get total number of records from top 10 report
	 */
	public Long getTotal(String tableName){
		return new Long(0);
	}

	/**
	 * checks if there are more
	 * @return
	 */
	public boolean hasMore(){
		// Always false while totalRecords is 0 or negative.
		return (totalRecords > 0 && startRecord < totalRecords);
	}

	public void setPrevLink(String prev){
		params.put("prevFile", prev);
	}

	public void setNextLink(String next){
		params.put("nextFile", next);
	}

	public ReportNode getReportNode(){
		return record.getReportNode();
	}

	/**
	 * returns the report name
	 * @return
	 */
	public String getReportName(){
		// Builds group/device/name. Group "G", device "D" and name "r" give "G/D/r" with the
		// platform separator. The device is left out when it equals the group, ignoring case:
		// "G/r".
		String pat = null;
		String gname = record.getGroupName ();
		if (gname != null)
			pat = gname + File.separator;
    	String fname = record.getDeviceName ();
    	if (fname != null && ((gname == null) || (!gname.equalsIgnoreCase (fname)))){
    		if (pat == null)
    			pat = fname + File.separator;
    		else pat += fname + File.separator;
    	}
    	if (pat != null)
    		return pat + record.getReportName();
    	else return record.getReportName();
	}

	/**
	 * returns output directory
	 * @return
	 */
	public String getOutputDir(){
		return record.getOutputDir();
	}

	/**
	 * gets template text
	 */
	public String getTemplate(){
		return record.getReportNode().getTemplateName();
	}

	/**
	 * sets template text
	 */
	public void setTemplate(String t){
		record.getReportNode().setTemplateName(t);
	}

	/**
	 * gets report name
	 * @return
	 */
	public String getLabel(){
		return record.getReportNode().getLabel();
	}

	/**
	 * gets report rec
	 * @return
	 */
	public ReportRecord getRecord(){
		return record;
	}

	/**
	 * gets data source
	 * @return
	 */
	public JRRewindableDataSource getDataSource(){
		return datasource;
	}

	/**
	 * sets datasource
	 * @param d
	 */
	public void setDataSource(JRRewindableDataSource d){
		datasource = d;
	}

	/**
	 * gets params for template
	 * @return
	 */
	public Map getParams(){
		// Returns the live map, so changes by callers affect this report.
		return params;
	}

	/**
	 * adds parameter to this report
	 * @param key
	 * @param val
	 */
	public void addParam(Object key, Object val){
		params.put(key, val);
	}
	
	/**
	 * gets a parameter to this report
	 * @param key
	 */
	public Object getParam(String key){
		return params.get(key);
	}

	/**
	 * copys params
	 * @param src
	 */
	public void copyParams(Map src){
		// Existing keys are overwritten. Values are shared, not copied.
		Iterator i = src.keySet().iterator();
		while(i.hasNext()){
			Object key = i.next();
			Object value = src.get(key);
			params.put(key, value);
		}
	}

	/**
	 * gets all embedded or subreports within this
	 * @return subreports in a collection
	 */
	public ArrayList<BaseReport> getSubreports(){
		return subreportList;
	}

	/**
	 * adds subreports to this report
	 * @param base
	 */
	public void addSubreport(BaseReport base){
		subreportList.add(base);
	}

	/**
	 * get all the reports that this report is a link to
	 * @return
	 */
	public ArrayList<BaseReport> getLinkedReports(){
		return linkedReportList;
	}

	/**
	 * files that this report will link forward to
	 * @param base
	 */
	public void addLinkedReport(BaseReport base){
		linkedReportList.add(base);
	}

	/**
	 * get all the reports that this report linked tasks
	 * @return
	 */
	public ArrayList<BaseReport> getLinkedReportTasks(){
		return reportTaskList;
	}

	/**
	 * Adds report tasks that this report will need to create.
	 * This assumes that these new reports will generate different
	 * records than the current report.
	 *
	 * This report is added to the link list only if it does not
	 * already exist here.  It should be equal in all respects, except
	 * for the base report..
	 *
	 * @param base
	 */
	public void addLinkedReportTask(BaseReport base){
		//if not already available,  add it in.
		if (!ReportManager.appConf.autoCreateLinkedReport())
			return;
		// Duplicates are found with ReportRecord.equals on the records, in a linear scan.
		ReportRecord mrec = base.getRecord();
		BaseReport curbase = null;

		//check for subsections of report
		for(int i = 0; i < reportTaskList.size(); i++){
			curbase = reportTaskList.get(i);
			ReportRecord crrec = curbase.getRecord();
			if(crrec.equals(mrec))
				return;
		}
		reportTaskList.add(base);
	}

	/**
	 * sets report title
	 * @param title
	 */
	public void setReportTitle(String title){
		params.put("reportTitle",title);
	}

	/**
	 * sets this record with all params
	 * 4 args - ArrayList<ReportEntity> entities, Date from, Date to, Long records
	 */
	public void setReportHeader(ArrayList<ReportEntity> entities, Date dstart, Date  dend, Long records){
		setReportHeader(entities,null,dstart,dend,records, null, null);
	}

	/**
	 * sets this record with all params
	 * 5 args - ArrayList<ReportEntity> entities, String title, Date from, Date to, Long records
	 */
	public void setReportHeader(ArrayList<ReportEntity> entities, String title,Date dstart, Date dend, Long records){
		setReportHeader(entities,title,dstart,dend,records,null, null);
	}

	/**
	 * sets this record with all params
	 * @param entities
	 * @param title
	 * @param dstart
	 * @param dend
	 * @param records
	 * @param limageURL
	 * @param deviceIcon
	 */
	public void setReportHeader(ArrayList<ReportEntity> entities, String title, Date dstart, Date dend, Long records, String limageURL, String deviceIcon){
		String devnameList = null;
		if (title != null)
			setReportTitle(title);
		if (record != null) {
			record.setRangeString (dstart, dend);
			record.setReportName(record.uniqueReportName(), false);
		}
		// Given entities are listed by name, or by cluster string for cluster groups. Null entries
		// are skipped.
		if(entities != null && entities.size() > 0){
			Iterator itr = entities.iterator();
			while(itr.hasNext()){
				ReportEntity entity = (ReportEntity)itr.next();
				if(entity == null)
					continue;
				String serialNumber = entity.toString();
				if (entity.isFireClusterGroup())
					serialNumber = entity.getFireClusterString ();
				if(devnameList == null)
					devnameList = serialNumber;
				else
					devnameList += ", " + serialNumber;
			}
		}
		else
		{
			// With no entities given, they are looked up by the record's device serials. Unknown
			// serials are skipped. A non-null empty list passed in is filled in place.
			ArrayList v = record.getDevices();
			if(entities == null)
				entities = new ArrayList<ReportEntity>();
			if (v != null && !v.isEmpty())
			{
				Iterator itr = v.iterator ();
				while (itr.hasNext())
				{
					String sn = (String)itr.next();
					ReportEntity entity = db.getReportServer().getEntity(sn);
					if(entity == null)
						continue;
					entities.add(entity);
					if(devnameList == null)
						devnameList = entity.toString();
					else
						devnameList += ", " + entity.toString();
				 }
			}
		}

		if (devnameList != null)
		{
			devnameList = devnameList.trim ();
		}


		// If it is a group report, then add a group name instead of the list of all devices.
		if ((entities != null) && (entities.size() > 1))
		{	//indicates a group was chosen
			String gname = record.getDeviceName ();
			if (gname != null && !gname.isEmpty())
			{
				if (ReportManager.appConf.useGroupName())
					params.put ("firebox", gname);
				else params.put ("firebox", gname + " [" + devnameList + "]");
			}
		}
		else params.put ("firebox",devnameList);

		String devImgURL = deviceIcon;
		String deviceTimeLabel = null;
		String deviceTime = null;

		// A single entity decides the icon, the time label and the UTC offset shown.
		if(entities != null && entities.size() == 1){
			// We may have a group (a list with exactly one group)
			ReportEntity entity = (ReportEntity)entities.get(0);
			if (entity.isFireClusterGroup())
 			{
				// The cluster icon comes from the type of the first child, so a cluster group
				// needs at least one child.
				devImgURL = ReportEntity.getFireclusterReportIconByType(((ReportEntity)entity.getChildren().get(0)).getType ());
 				deviceTimeLabel = ReportManager.ids.getString("report.label.fireclusterTime");
			}
			else
 			{
				devImgURL = ReportEntity.getReportIconByType(entity.getType());
				if(entity.isServer()){
					deviceTimeLabel = ReportManager.ids.getString("report.label.serverTime");
				}else
				{
					deviceTimeLabel = ReportManager.ids.getString("report.label.deviceTime");
				}
			}
			deviceTime = TimeZoneUtils.getUTCString(TimeZone.getTimeZone(entity.getTimezone ()));
		}else if(entities != null && entities.size() > 1){
			devImgURL = "images/blank.gif";
		}
		if (devImgURL == null)
			devImgURL = "images/blank.gif";
		params.put("deviceImage", devImgURL);
		params.put("deviceTimeLabel", deviceTimeLabel);
		params.put("deviceTime",deviceTime);

		String timezon = "";
		// UTC reports choose a display zone by precedence. Configured description: "local" keeps
		// the JVM default with an empty label, otherwise the configured offset applies. Then local
		// setting, then device (only with exactly one device), then the configured zone.
		if(record.getReportNode().isReportUTC()){
			TimeZone tz = TimeZone.getDefault(); //default local
			//If the server default timezone is overriden, this is the string value set in the ini file
			if (ReportManager.appConf.getTimezoneDesc() != null) {
				String usetz = ReportManager.appConf.getTimezoneDesc ();
				String tzstr = ReportManager.appConf.getTimezoneOffset ();
				if (!usetz.equals ("local")) {
					if (tzstr != null) {
						tz = TimeZone.getTimeZone (tzstr);
						usetz += " ("+TimeZoneUtils.getUTCString (tz)+")";
					}
					if ("device".equalsIgnoreCase (ReportManager.appConf.getTimezoneDesc ()) && !record.getCombinedFlag()) {
							if (record.getDevices ().size() == 1) {
								tz = TimeZone.getTimeZone (db.getReportServer ().getEntity (record.getDevice(0)).getTimezone ());
							}
							usetz = "("+TimeZoneUtils.getUTCString (tz)+")";
					}
					if (usetz == null) //catch all error
						usetz =  "("+tz.getDisplayName (false, TimeZone.LONG)+": "+TimeZoneUtils.getUTCString (tz)+")";
					timezon = usetz;
				}

			} else if (ReportManager.appConf.isTimezoneLocal ()) {
				//default timezone set to use local = means it is localized in web module
				timezon = "("+tz.getDisplayName (false, TimeZone.LONG)+": "+TimeZoneUtils.getUTCString (tz)+")";
			} else if (ReportManager.appConf.isTimezoneDevice ()) {
				if (record.getDevices ().size() == 1)
					tz = TimeZone.getTimeZone (db.getReportServer ().getEntity (record.getDevice(0)).getTimezone ());
				timezon = "("+TimeZoneUtils.getUTCString (tz)+")";
			} else {
				tz = TimeZone.getTimeZone (ReportManager.appConf.getTimezone ());
				timezon = "("+tz.getDisplayName (false, TimeZone.LONG)+": "+TimeZoneUtils.getUTCString (tz)+")";
			}
			// Dates are shifted from GMT to the chosen zone only for UTC reports. Otherwise they
			// are used as given.
			dstart = TimeZoneUtils.getConvertedDate(dstart, TimeZone.getTimeZone("GMT+0000"), tz);
			dend = TimeZoneUtils.getConvertedDate(dend, TimeZone.getTimeZone("GMT+0000"), tz);
		}
		// dstart and dend must be non-null here.
		logger.debug("Header: Starttime=" + dstart.toString() + ", Endtime=" + dend.toString() + ", Timezone=" + timezon);
		params.put("startTime",dstart);
		params.put("endTime",dend);
		params.put("timezone",timezon);
		params.put("numberOfRecords",records);
		// A null count sets totalRecords to startRecord, so hasMore returns false afterwards.
		if (records == null)
			totalRecords = startRecord;
		else totalRecords = records;

		// If the logo is set, we should override the config file values.
		// Otherwise, we will use the configuration file values (logo and logolink)
		setLogo(limageURL);

		// Each call adds another Header subreport.
		useDeviceHeader();
	}

	public String convertDate(String dateString){
		// Null or empty input gives null. Non-UTC reports get the string back unchanged.
		if(dateString == null || dateString.isEmpty ())
			return null;

		if(!record.getReportNode().isReportUTC())
			return dateString;

		// Zone choice follows setReportHeader. The input string is read as GMT.
		TimeZone tz = TimeZone.getDefault(); //default local
		//If the server default timezone is overriden, this is the string value set in the ini file
		if (ReportManager.appConf.getTimezoneDesc() != null) {
				String usetz = ReportManager.appConf.getTimezoneDesc ();
				String tzstr = ReportManager.appConf.getTimezoneOffset ();
				if (!usetz.equals ("local")) {
					if (tzstr != null)
						tz = TimeZone.getTimeZone (tzstr);
					if ("device".equalsIgnoreCase (ReportManager.appConf.getTimezoneDesc ()) && !record.getCombinedFlag ()) {
						if (record.getDevices ().size() == 1)
							tz = TimeZone.getTimeZone (db.getReportServer ().getEntity (record.getDevice(0)).getTimezone ());
					}
				}

		} else if (ReportManager.appConf.isTimezoneDevice () && record.getDevices ().size() == 1)
			tz = TimeZone.getTimeZone (db.getReportServer().getEntity (record.getDevice(0)).getTimezone());
		 else if (!ReportManager.appConf.isTimezoneDevice() && !ReportManager.appConf.isTimezoneLocal()) //server or specific
			tz = TimeZone.getTimeZone (ReportManager.appConf.getTimezone ());

		return TimeZoneUtils.convTimeZone(dateString, TimeZone.getTimeZone("GMT+0000"),tz);
	}

	/**
	 * Sets the logo to the supplied one.
	 * If none is supplied, then use the configured logo.
	 * @param groupOverride an overriding logo for group reports
	 */
	public void setLogo(String groupOverride){
		// Null means use the configured logo. The logo link always comes from the config.
		String limageURL = groupOverride;
		if(limageURL == null){
			limageURL = ReportManager.appConf.getLogoImage();
		}
		params.put("logoImage", limageURL);
		String logoLinkStr = ReportManager.appConf.getLogoLink();
		params.put("logoLink", logoLinkStr);
	}

	/**
	 * sets the device report header as fields,  then creates one using
	 */
	public void useDeviceHeader(){
		// Every call adds a new header subreport, so calling it twice gives two headers.
		params.put("headerTemplate", "Header");
		ReportNode tmpnode = new ReportNode();
		tmpnode.setTemplateName("Header");
		addSubreport(new BaseReport(new ReportRecord(tmpnode),db,null,false));
	}
	
	/**
	 * sets the simple report header as fields,  then creates one using
	 */
	public void useSimpleHeader(){
		params.put("headerTemplate", "HeaderSimple");
		ReportNode tmpnode = new ReportNode();
		tmpnode.setTemplateName("HeaderSimple");
		addSubreport(new BaseReport(new ReportRecord(tmpnode),db,null,false));
	}
	
	/**
	 * sets the simple report header as fields for master reports (no devices on header), then creates one using
	 */
	public void useHeaderNoDevice(){
		params.put("headerTemplate", "HeaderNoDevice");
		ReportNode tmpnode = new ReportNode();
		tmpnode.setTemplateName("HeaderNoDevice");
		addSubreport(new BaseReport(new ReportRecord(tmpnode),db,null,false));
	}

	/**
	 * copies name of firebox,  time time start and time time end,  entities
	 */
	public void copyReportHeader(BaseReport base){
		// Only these five keys are copied. Timezone, device time and logo keep this report's
		// values.
		addParam("firebox",base.getParam("firebox"));
		addParam("deviceImage",base.getParam("deviceImage"));
		addParam("startTime",base.getParam("startTime"));
		addParam("endTime",base.getParam("endTime"));
		addParam("numberOfRecords",base.getParam("numberOfRecords"));
	}

	/**
	 * Sets default report directory (needed for subtleData, jrmethods, etc).
	 */
	public void setReportDirParam(String dir){
		params.put("reportDir",dir);
	}

	/**
	 * Sets default report define directory (needed for subtleData, jrmethods, etc).
	 */
	public void setDefineDirParam(String dir){
		params.put("defineDir",dir);
	}

	/**
	 * Sets whether this report is embedded.
	 */
	public void setEmbeddedParam(boolean dir){
		params.put("isEmbedded",dir);
	}

	/**
	 * DOES NOT support partitionDB,  if you use this, make sure not to call getReportData
	 * @param fallouts
	 */
	public void partitionFiles(ArrayList fallouts, boolean isKeyword, String rowName){
		// A null list gives a real size of 0.
		if(fallouts == null)
			partitionFiles(fallouts, isKeyword, rowName, 0);
		else
			partitionFiles(fallouts, isKeyword, rowName, fallouts.size());
	}


	/**
	 * will partition files into multiple files
	 * creates any subreport beyond the main one,  main is replaced with the next subreport part
	 * @param fallouts
	 * @param isKeyword
	 * @param rowName
	 * @param realsize
	 */
	public void partitionFiles(ArrayList fallouts, boolean isKeyword, String rowName, int realsize){
		if(fallouts == null)
			fallouts = new ArrayList();

		int total = fallouts.size();
		// Without paging, all rows go into a single file.
		int incrby = total;
		if(partitionDB())
			incrby = partitionSize;
		int x = 0;
		String reportName = null;
		String prevFile = null;
		BaseReport base = null;
		// Only the file name part is kept, for the prev and next links.
		reportName = record.uniqueReportName();
	
		// keep only the file name part
		if (reportName != null) {
			File file = new File(reportName);
			reportName = file.getName();
			System.out.println("File name = " + file.getName());
		}

		for(; x < total; ){
			int end = Math.min(x+incrby,total);
			List l = fallouts.subList(x, end);
			JRBeanArrayDataSource datasrc = new JRBeanArrayDataSource(l.toArray());
			String curFile = null;

			//create report if we need to
			if(fileIndex == 0){
				//firstpage - init with this 1st
				base = this;
				curFile = reportName;
				base.getRecord().setReportName(record.uniqueReportName(), true);
			}else{
				//creating a new reports
				if(x == 0){
					base = this;
					curFile = reportName + "_" + fileIndex;
					//force the report name
					base.isHead = false;
					base.getRecord().setReportName(record.uniqueReportName() + "_" + fileIndex, true);
				}else {
					// Each printable HTML report file will get only page (partitionSize) elements
					base = new BaseReport(record.clone(),db,record.getReportNode().getArgs(),false);
					curFile = reportName + "_" + fileIndex;
					//use data from prvr report
					base.copyParams(getParams());
					//force the report name
					base.isHead = false;
					base.getRecord().setReportName(record.uniqueReportName() + "_" + fileIndex, true);
					addLinkedReport (base);
				}
			}
			fileIndex++;

			//start at new page
			x = end;
			String nextFile = null;
			// A next link is made only when paging and rows remain in this list or beyond
			// processedRecords + realsize.
			if (partitionDB() && ((end < total && end + processedRecords < totalRecords) || realsize + processedRecords < totalRecords)) {
				nextFile = reportName + "_" + fileIndex;
				if(fileIndex > 2){
					// fileIndex was already advanced. At fileIndex 3 the current file is "_2", so
					// the previous one is "_1".
					prevFile = reportName + "_" + (fileIndex-2);
				}
			}else{
				//at end of page
				logger.debug("In the else loop for the last page ...");
				logger.debug("x="+x+",total="+total+",processedRecords="+processedRecords);
				logger.debug("totalRecords="+totalRecords+",realsize="+realsize);
				// The last page gets a back link only once all records are accounted for.
				if(realsize + processedRecords == totalRecords){
					if(fileIndex > 2)
					prevFile = reportName + "_" + (fileIndex-2);
				}
			}

			// Keyword reports delegate to GenericReportHelper. With a row name, the rows go into
			// prefixed params. Otherwise they become the main data source.
			if(isKeyword){
				GenericReportHelper.setGenericDetailReportParams(base,prevFile,nextFile,datasrc);
			}
			else
			{
				if(rowName != null){
					base.addParam(rowName+"Datasrc",datasrc);
					base.addParam(rowName+"LinkPrev",prevFile);
					base.addParam(rowName+"LinkNext",nextFile);
				}else{
					base.setDataSource(datasrc);
					base.addParam("prevFile",prevFile);
					base.addParam("nextFile",nextFile);
				}
			}
			// Carries this file's name forward as the back link for the next one.
			prevFile = curFile;
			// fileIndex counts files across calls. With depth 3 the loop stops once fileIndex
			// reaches 5.
			if(depth > 0 && fileIndex > depth+1){
				break;
			}
		} // for

		// Counted even when depth stopped the loop early.
		processedRecords += realsize;
	}

}
