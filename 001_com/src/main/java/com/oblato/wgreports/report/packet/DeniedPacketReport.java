/*
 * Builds the denied-packet report from data on the report server. getReportData picks one of three
 * fetches by the args mode string and turns the reply maps into PacketData rows and per-source or
 * per-protocol TableData totals. populateReport then turns those into a bar chart of up to ten
 * rows and a summary or detail layout. The fields typeDataList, typeTotal, typeChart and
 * packetList carry state between the two steps, so getReportData must run before populateReport.
 * Paged modes use the startRecord and reportID fields to fetch the next page on each call; the
 * Summary, client_summary and nodir_summary modes set startRecord to totalRecords after their
 * fetch.
 */
package com.oblato.wgreports.report.packet;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.packet.PacketData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.util.LabelGenerator;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * Report Code for representing a list of all DeniedPacket sources and their
 * statistics.
 */
public class DeniedPacketReport
	extends BaseReport
{

	/**
	 * Mode value for the overall summary; args is compared against it with equals, so the capital
	 * S matters.
	 */
	public static final String SUMMARY 			= "Summary";

	/**
	 * Client-summary mode asks for per-source attempt totals with record_count -1 in a single
	 * call.
	 */
	public static final String CLIENT_SUMMARY 	= "client_summary";
	/**
	 * Client mode pages through per-source packet rows; it is also the child node name looked up
	 * when the report node has no ID.
	 */
	public static final String CLIENT 			= "client";

	/**
	 * populateReport matches direction modes with startsWith, so incoming and incoming_summary
	 * share chart and title keys; createReport tells summary from detail with equals.
	 */
	public static final String INCOMING 		= "incoming";
	public static final String INCOMING_SUMMARY = "incoming_summary";
	
	public static final String OUTGOING 		= "outgoing";
	public static final String OUTGOING_SUMMARY = "outgoing_summary";
	
	/**
	 * Only the exact nodir value is sent to the server as an empty direction; nodir_summary is
	 * sent as its own string.
	 */
	public static final String NODIRECTION 		= "nodir";
	public static final String NODIRECTION_SUMMARY = "nodir_summary";

	/*
	 * packet denied data
	 */
	private JFreeChart typeChart;
	/**
	 * Starts as an empty array so getDatasrc and createChart have rows to read before any data is
	 * loaded; each fetch replaces it with the shortened list.
	 */
	private TableData typeDataList[] 	= new TableData[0];
	/**
	 * Attempt total behind the chart labels and the reported total; the fetch methods add to it
	 * without resetting it first, and the paged paths can set it to 0.
	 */
	private long typeTotal 				= 0;

	/**
	 * Packet rows from the last fetch; createReport hands them to partitionFiles for detail
	 * layouts.
	 */
	private ArrayList<PacketData> packetList	= null;

	public DeniedPacketReport(ReportRecord rec, ReportDB rdb, String args, Boolean s) {
		super(rec, rdb, args, s);
	}



	/*
	 * Method to get chart renderer
	 */
	@Override
	public JCommonDrawableRenderer getRenderer(String type) {
		// The type argument is ignored because the report has one chart; typeChart stays null
		// until createChart runs in populateReport.
		return new JCommonDrawableRenderer(typeChart);
	}

	/*
	 * Method to get DataSources
	 */
	@Override
	public JRRewindableDataSource getDatasrc( String type ) {
		// Also ignores type and wraps the same table rows the chart was drawn from.
		return new JRBeanArrayDataSource( typeDataList );
	}

	@Override
	public Long getTotal( String type ) {
		return new Long( typeTotal );
	}

	@Override
	public boolean partitionDB() {
		// A null record counts as having no filter.
		ReportFilter filter = ( record == null ? null : record.getFilter() );
		// Summary modes keep the base decision whatever the filter; in any other mode, a filter on
		// the record turns partitioning off.
		if( args.equals( SUMMARY ) || args.equals( CLIENT_SUMMARY ) ) {
			return( super.partitionDB() );
		}
		else if( filter != null ) {
			return( false );
		}
		return super.partitionDB();
	}

	/*
	 * Method to get Reporting Data
	 */
	@Override
	public void getReportData()
		throws Exception
	{
		// First, check for the summary or client report selection.
		//
		if( args.equals(SUMMARY) ) {
			// With no stored ID on the node, the ID of its client child node is borrowed so the
			// fetch uses the stored-report call; if there is no such child, the custom-report path
			// runs.
			if( record.getReportNode().getID() == null ) {
				ReportNode r = record.getChildReportNode( DeniedPacketReport.class.getName(), CLIENT );
				if( r != null ) {
					record.getReportNode().setID( r.getID() );
				}
			}
			packetList = getSummaryReportFromServer( db.getReportServer(), record );
			// totalRecords now holds the filtered packet count set by the fetch; copying it into
			// startRecord marks paging as done after this one call.
			startRecord = totalRecords;
		}
		else if( args.equals(CLIENT_SUMMARY) ) {
			if( record.getReportNode().getID() == null ) {
				ReportNode r = record.getChildReportNode( DeniedPacketReport.class.getName(), CLIENT );
				if( r != null ) {
					record.getReportNode().setID( r.getID() );
				}
			}
			packetList = getClientReportFromServer( db.getReportServer(), record );
			// totalRecords here is the field; getClientReportFromServer keeps the server's total
			// only in a local of the same name.
			startRecord = totalRecords;
		}
		else if( args.equals( CLIENT ) ) {
			// Client mode leaves startRecord to the fetch, which advances it by the rows read so
			// the next call gets the next page.
			packetList = getClientReportFromServer( db.getReportServer(), record );
		}
		else {
			// All direction modes go to the detail fetch, which advances startRecord itself; only
			// nodir_summary is then closed after one call.
			packetList = getDetailReportFromServer( db.getReportServer(), record, args );
			if( args.equals( NODIRECTION_SUMMARY ) ) {
				startRecord = totalRecords;
			}
		}
	}

	/*
	 * Method to get export data
	 */
	@Override
	public void populateReport()
		throws Exception
	{
		// Each direction branch covers both its detail mode and its _summary mode; createReport
		// picks the layout from the exact value.
		if( args.startsWith(INCOMING) ) {
			createChart( "report.ex.packet.incoming.chart_title", "report.ex.packet.incoming.count" );
			createReport( record,
					"report.ex.packet.incoming.title", "report.ex.packet.incoming.title", "report.ex.packet.incoming.colname",
					"report.ex.packet.incoming.count", "report.ex.packet.incoming.detail_title", "DeniedPacketByDirectionDetail",
					args, false );
		}
		else if( args.startsWith(OUTGOING) ) {
			createChart( "report.ex.packet.outgoing.chart_title", "report.ex.packet.outgoing.count" );
			createReport( record,
					"report.ex.packet.outgoing.title", "report.ex.packet.outgoing.title", "report.ex.packet.outgoing.colname",
					"report.ex.packet.outgoing.count", "report.ex.packet.outgoing.detail_title", "DeniedPacketByDirectionDetail",
					args, false );
		}
		else if( args.startsWith(NODIRECTION) ) {
			createChart( "report.ex.packet.nodir.chart_title", "report.ex.packet.nodir.count" );
			createReport( record,
					"report.ex.packet.nodir.title", "report.ex.packet.nodir.title", "report.ex.packet.nodir.colname",
					"report.ex.packet.nodir.count", "report.ex.packet.nodir.detail_title", "DeniedPacketByDirectionDetail",
					args, false );
		}
		else if( args.equals( CLIENT ) ) {
			// Client detail reuses the client_summary chart, column and metric keys but has its
			// own title and detail-title keys.
			createChart(
					"report.ex.packet.client_summary.chart_title", "report.ex.packet.client_summary.count" );
			createReport( record,
					"report.ex.packet.client.title", "report.ex.packet.client_summary.title", "report.ex.packet.client_summary.colname",
					"report.ex.packet.client_summary.count","report.ex.packet.client.detail_title", "DeniedPacketSummaryDetail",
					args, false );
		}
		else {
			// Remaining modes, Summary and client_summary, share the client_summary keys.
			createChart(
					"report.ex.packet.client_summary.chart_title", "report.ex.packet.client_summary.count" );
			createReport( record,
					"report.ex.packet.client_summary.title", "report.ex.packet.client_summary.title", "report.ex.packet.client_summary.colname",
					"report.ex.packet.client_summary.count", "report.ex.packet.client_summary.detail_title", "DeniedPacketSummaryDetail",
					args, false );
		}
	}

	/*
	 * Method to create report file
	 */
	private void
	createReport( ReportRecord rec,
				  String reportTitleName,
				  String genSummaryTitleName,
				  String genSummarySubtitleName,
				  String genSummaryMetricName,
				  String genDetailTitleName,
				  String detailSubreportName,
				  String args,
				  boolean linked ) {
		ReportNode childNode = null;
		BaseReport report = this;
		// With linked set, the content goes into a new BaseReport for the child node, which gets
		// this report's params and is queued as a linked task; without it, this report is filled.
		if( linked ) {
			childNode = rec.getChildReportNode(DeniedPacketReport.class.getName(),args);
			ReportRecord newRec = new ReportRecord(childNode);
			report = new BaseReport(newRec,db,args,partitionDB());
			report.copyParams(getParams());
			addLinkedReportTask(report);
		}

		// Summary layout: title, generic summary template and the shared total, chart and table;
		// no packet rows are attached.
		if( args.equals( SUMMARY ) || args.equals(CLIENT_SUMMARY) ) {
			report.setReportTitle( ReportManager.ids.getString(reportTitleName) );
			GenericReportHelper.useGenericSummaryTemplate(report);
			GenericReportHelper.setGenericSummaryReportParams(report,0,
					ReportManager.ids.getString(genSummaryTitleName),
					ReportManager.ids.getString(genSummarySubtitleName),
					ReportManager.ids.getString(genSummaryMetricName),
					null,
					new Long(typeTotal), new JCommonDrawableRenderer(typeChart),new JRBeanArrayDataSource(typeDataList));
		}
		else if(args.equals(INCOMING_SUMMARY) || args.equals( OUTGOING_SUMMARY) || args.equals( NODIRECTION_SUMMARY ) ) {
			// Direction summaries get the same layout as the overall summaries.
			report.setReportTitle( ReportManager.ids.getString(reportTitleName) );
			GenericReportHelper.useGenericSummaryTemplate(report);
			GenericReportHelper.setGenericSummaryReportParams(report,0,
					ReportManager.ids.getString(genSummaryTitleName),
					ReportManager.ids.getString(genSummarySubtitleName),
					ReportManager.ids.getString(genSummaryMetricName),
					null,
					new Long(typeTotal), new JCommonDrawableRenderer(typeChart),new JRBeanArrayDataSource(typeDataList));
		}
		else {
			// Detail layout keeps the summary block and adds the named detail subreport below it.
			report.setReportTitle( ReportManager.ids.getString(reportTitleName) );
			GenericReportHelper.useGenericDetailTemplate(report);
			GenericReportHelper.setGenericSummaryReportParams(report,0,
					ReportManager.ids.getString(genSummaryTitleName),
					ReportManager.ids.getString(genSummarySubtitleName),
					ReportManager.ids.getString(genSummaryMetricName),
					null,
					new Long(typeTotal), new JCommonDrawableRenderer(typeChart),new JRBeanArrayDataSource(typeDataList));
			GenericReportHelper.addSubreport(report, detailSubreportName);
			GenericReportHelper.setGenericDetailReportParams(report, detailSubreportName,
					ReportManager.ids.getString(genDetailTitleName),"");
			// The fetched packet rows are split across output files here, so packetList must
			// already be filled.
			report.partitionFiles( packetList, true, null );
		}
	}

	/*
	 * Method to create chart
	 */
	private void createChart( String titleName, String metricName ) {
		// At most the first ten table rows are charted: 25 sources give 10 bars, 3 give 3, and
		// none gives an empty data set, for which the nodata text is passed.
		int length = Math.min( typeDataList.length, 10 );
		final Object[][] data = new Object[length][3];

		for( int i=0;i<length;i++ ) {
			TableData d = typeDataList[i];
			// Each row is count, series, category; every bar shares the single series "packet" and
			// is labelled by the row id.
			data[i][0] = d.count;
			data[i][1] = "packet";
			data[i][2] = d.id;
		}
		typeChart = ChartUtils.createBarChart( ReportManager.ids.getString( titleName ),
									    "",ReportManager.ids.getString(metricName),
									    data,ReportManager.ids.getString("report.ex.packet.nodata"),
									    false,!ReportManager.appConf.getDarkBackground(),0);
		CategoryItemRenderer renderer = typeChart.getCategoryPlot().getRenderer();
        renderer.setBaseItemLabelsVisible(true);
        // Item labels are built against typeTotal, so typeTotal must already hold the grand total
        // when the chart is made.
        renderer.setBaseItemLabelGenerator(new LabelGenerator(typeTotal,true));
	}

    /*
     * Method for getting report data for Summary report
     */
    private ArrayList<PacketData> getSummaryReportFromServer(ReportDBClient rdbClient, ReportRecord record )
		throws Exception
	{
    	// Reads every record in one call (record_all 1) and builds one TableData per source IP
    	// from the filter-passing packets; deviceList collects the appliances named in the reply
    	// for the header.
    	ArrayList<ReportEntity> deviceList 	= new ArrayList<ReportEntity>();

    	Date earliestRecord 	= record.getFromDate();
    	Date latestRecord 		= record.getToDate();
    	Long recordCount 		= new Long(0);

    	ArrayList<TableData> 	dataList 	= new ArrayList<TableData>();
    	ArrayList<PacketData> 	packetData 	= new ArrayList<PacketData>();
    	TableData 				otherData 	= null;

    	Object noData[] 		= new Object[0];
    	Hashtable<String,Object> params 	= new Hashtable<String,Object>();
    	HashMap<String,Object> map 			= null;

    	// A stored node ID selects the stored-report call; without one, a custom report is run
    	// over the record's devices and date range.
    	Integer reportId 		= record.getReportNode().getID();
    	long t1 				= 0;
    	long t2 				= 0;
    	if( reportId != null ) {
			params.put("id",reportId);
			params.put("appliances",record.getDeviceVector());
			params.put("record_all",1);
			t1 	= System.currentTimeMillis();
			map = (HashMap) rdbClient.getValues("reporting.get_report_denied_packet_summary", params );
			t2 	= System.currentTimeMillis();
			// Elapsed time is logged in whole seconds by integer division, so 1999 ms logs 1.
			logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to call get_report_denied_packet_summary()" );
    	}
    	else {
			params.put("type",record.getReportNode().getServerID());
			params.put("devices",record.getDeviceVector());
			params.put("start_time",record.getFromDateString());
	    	params.put("end_time",record.getToDateString());
	    	params.put("publish",0);
	    	HashMap<String,Object> paramArgs = new HashMap<String,Object>(1);
	    	paramArgs.put("record_all",1);
	    	params.put("args",paramArgs);
	    	t1 = System.currentTimeMillis();
			map = (HashMap) rdbClient.getValues("reporting.run_custom_report", params );
			t2 = System.currentTimeMillis();
			logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to call run_custom_report(" +
							record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() +
							", " + record.getFromDateString() +
							", " + record.getToDateString() );
    	}
		// The timer restarts at the end of the call, so the later log measures only the
		// conversion.
		t1 	= t2;

		if (map == null)
		{
			// With no reply, the header gets the requested dates and a zero count, and the empty
			// list is returned.
			setReportHeader(deviceList,earliestRecord,latestRecord,recordCount);
			return( packetData );
		}
		// A stop request returns the empty list without setting the header.
		if( ReportManager.stopNow ) {
			return( packetData );
		}

		ReportFilter filter = record.getFilter();

		Integer num_rec = (Integer) map.get("count");
		// With a count of 2 or less, or none, the loop reads each appliance's own entry and skips
		// the ALL entry; above 2 it reads only the data of the ALL entry.
		boolean doall = (num_rec == null) || (num_rec.intValue() <= 2);

		Object tables[] = (Object[])map.get("data");
		if (tables == null) tables = noData;
		for (Object eobj : tables)
		{
			HashMap<String,Object> entry = (HashMap<String,Object>)eobj;

			String device = (String)entry.get("sn");

			// Entries that carry no serial number fall back to the ip field.
			if (device == null) device = (String)entry.get("ip");

			// Every non-ALL entry adds its appliance to the header list, even when its data is
			// skipped.
			if (!device.equals("ALL")) {
				ReportEntity entity = (ReportEntity)rdbClient.getEntity(device);
				if (entity != null) deviceList.add(entity);
				if (!doall) continue;
			}
			else if (doall) {
				continue;
			}

			// Dates come from the last entry whose data is read.
			earliestRecord = ReportDBClient.convertDate((String)entry.get("earliest_record"));
			latestRecord = ReportDBClient.convertDate((String)entry.get("latest_record"));
			Long long_obj 	= Long.valueOf(entry.get("total_records").toString());

			Object summary[] = (Object[])entry.get("summary");
			if (summary == null) summary = noData;
			for (Object DeniedPacketSource : summary )
			{
				HashMap<String,Object> DeniedPacketSummary = (HashMap<String,Object>)DeniedPacketSource;

				String incomingIP = (String)DeniedPacketSummary.get("source_ip");
				TableData tmpSum = new TableData(incomingIP);
				tmpSum.list = new ArrayList<PacketData>();
				tmpSum.count = tmpSum.count - 1;   // always decrement the initial count

				// The 'other' bucket is held apart, under its localized label, so it can be
				// appended after sorting.
				if( incomingIP.equals( "other" ) ) {
					otherData = tmpSum;
					otherData.id = ReportManager.ids.getString("report.label.other");
				}
				else {
					dataList.add(tmpSum);
				}

				Object dataArray[] = (Object[])DeniedPacketSummary.get("data");
				if (dataArray == null) dataArray = noData;
				for (Object payload : dataArray)
				{
					HashMap<String,Object> tmpData = (HashMap<String,Object>)payload;
					PacketData tmpPacket = new PacketData();
					tmpPacket.setAttempts((Integer)tmpData.get("attempts"));
					tmpPacket.setTryTime(convertDate((String)tmpData.get("first")),true);
					tmpPacket.setTryTime(convertDate((String)tmpData.get("last")),false);

					tmpPacket.setReason((String)tmpData.get("type"));
					tmpPacket.protocol = (String)tmpData.get("protocol");
					tmpPacket.dstIP = (String)tmpData.get("dest_ip");
					tmpPacket.dstPort = (String)tmpData.get("dest_port");
					// Rows of the 'other' bucket show the localized label in place of the raw
					// source value.
					if (incomingIP.equals("other")) {
						tmpPacket.srcIP = ReportManager.ids.getString("report.label.other");
					} else {
						tmpPacket.srcIP = incomingIP;
					}

					// apply report filter
					if( tmpPacket.matchFilterRule( filter ) ) {
						// Only rows that pass the filter are kept, and only their attempts are
						// added to the source count.
						tmpSum.list.add( tmpPacket );
						tmpSum.count += tmpPacket.getAttempts().intValue();
					}
				}

				// sum up the total packets
				typeTotal += tmpSum.count;
			}
		}

		// sort the sources and append the 'other' entry last
		Collections.sort( dataList );
		// 'other' goes last whatever its count.
		if( otherData != null ) {
			dataList.add( otherData );
		}

    	// place all 'source' packet data into one list
	    if( args.equals(CLIENT) ) {
	    	totalRecords = 0;
	    	for( TableData td: dataList ) {
	    		totalRecords += td.list.size();
	    		PacketData.sortByFirst( td.list );
	    		for( PacketData pd: (ArrayList<PacketData>) td.list ) {
	    			packetData.add( pd );
	    		}
	    		td.list = null;
	    	}
	    }
	    else {
	    	// totalRecords becomes the number of filter-passing packets across all sources,
	    	// 'other' included.
	    	totalRecords = 0;
	    	for( TableData td: dataList ) {
	    		totalRecords += td.list.size();
	    	}
	    }

	    // The table is capped at the configured maximum size by shortenList, which also receives
	    // typeTotal.
	    typeDataList = TableData.shortenList(dataList,typeTotal,ReportManager.appConf.getMaxSummaryTableSize());

		// print out elapsed time
		t2 = System.currentTimeMillis();
		logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to convert data." );

		// The header count is the filtered packet total, not the server's total_records.
		setReportHeader(deviceList,earliestRecord,latestRecord,totalRecords);
		return( packetData );
	}

	/*
     * Method for getting report data for the ClientSummary report
     */
    private ArrayList<PacketData> getClientReportFromServer(ReportDBClient rdbClient, ReportRecord record)
		throws Exception
	{
    	// Reads per-source attempt totals and, in client mode, a page of packet rows, paging
    	// through the startRecord and reportID fields.
    	ArrayList<ReportEntity> deviceList 		= new ArrayList<ReportEntity>();

    	Date earliestRecord 	= record.getFromDate();
    	Date latestRecord 		= record.getToDate();
    	// This local shadows the totalRecords field, so the server total read below reaches only
    	// the header.
    	Long totalRecords 		= new Long(0);

    	ArrayList<TableData> 	dataList 	= new ArrayList<TableData>();
    	ArrayList<PacketData> packetData = new ArrayList<PacketData>();
    	// dataTable merges repeated client names, while cache keeps their first-seen order, which
    	// a Hashtable does not keep.
    	Hashtable<String,TableData> dataTable		= new Hashtable<String,TableData>();
    	ArrayList<String> 	cache 	= new ArrayList<String>();
    	TableData 				otherData 	= null;

    	Object noData[] 		= new Object[0];
        HashMap<String,Object> map 			= null;
    	Hashtable<String, Object> params = new Hashtable<String,Object>();

    	long t1 				= 0;
    	long t2 				= 0;

    	Integer reportId 		= record.getReportNode().getID();
    	// Cleared when a saved reportID is sent with the request; typeTotal is then zeroed after
    	// the per-source sums.
    	boolean doall 			= true;
    	int item_cnt  			= 0;

    	if( reportId != null ) {
			params.put("id",reportId);
			params.put("appliances",record.getDeviceVector());
			params.put("starting_record", (int)startRecord);
			int record_count = 0;
			// client_summary asks for all rows (-1); otherwise the first page asks for twice
			// partitionSize and later pages ask for xmlSize, so a partitionSize of 500 asks for
			// 1000 rows on the first call.
			if( args.equals( CLIENT_SUMMARY ) ) {
				params.put("record_count",-1);
				record_count 	= -1;
			}
			else if( startRecord <= 0 ) {
				params.put("record_count",partitionSize*2);
				record_count 	= partitionSize*2;
			}
			else {
				params.put("record_count",xmlSize);
				record_count 	= xmlSize;
			}
			t1 	= System.currentTimeMillis();
			map = (HashMap) rdbClient.getValues("reporting.get_report_denied_packet_summary", params );
			t2 	= System.currentTimeMillis();
			logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to call get_report_denied_packet_summary(" +
					 		"id = " + reportId + ", " +
					 		record.getDeviceVector() + ", startRec = " + startRecord + ", record_count = " + record_count );
    	}
    	else {
			params.put("type",record.getReportNode().getServerID());
			params.put("devices",record.getDeviceVector());
			params.put("start_time",record.getFromDateString());
	    	params.put("end_time",record.getToDateString());
	    	params.put("publish",0);

	    	// if partioned, report ID
	    	//
	    	if( reportID != -1 ) {
	    		params.put("report_id",reportID);
	    		doall = false;
	    	}

	    	HashMap<String,Object> paramArgs = new HashMap<String,Object>(2);
	    	paramArgs.put("starting_record", (int)startRecord);
	    	int record_count = 0;
	    	if( args.equals( CLIENT_SUMMARY ) ) {
				paramArgs.put("record_count",-1);
				record_count 	= -1;
			}
			else if( startRecord <= 0 ) {
				paramArgs.put("record_count",partitionSize*2);
				record_count 	= partitionSize*2;
			}
			else {
				paramArgs.put("record_count",xmlSize);
				record_count 	= xmlSize;
			}
	    	params.put("args",paramArgs);
	    	t1 = System.currentTimeMillis();
			map = (HashMap) rdbClient.getValues("reporting.run_custom_report", params );
			t2 = System.currentTimeMillis();
			logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to call run_custom_report(" +
							record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() +
							", " + record.getFromDateString()  + ", " + record.getToDateString() +
							", reportID = " + reportID + ", startRec = " + startRecord + ", record_count = " + record_count );
    	}
		t1 	= t2;

		if (map == null)
		{
			setReportHeader(deviceList,earliestRecord,latestRecord,totalRecords);
			return( packetData );
		}
		if( ReportManager.stopNow ) {
			return( packetData );
		}

		ReportFilter filter = record.getFilter();

		Integer num_rec = (Integer) map.get("count");
		// Same device rule as the summary fetch: with a count of 2 or less the per-appliance
		// entries are read, above 2 only the ALL entry.
		boolean doall1 = (num_rec == null) || (num_rec.intValue() <= 2);

		Object tables[] = (Object[])map.get("data");
		if (tables == null) tables = noData;
		for (Object eobj : tables)
		{
			HashMap<String,Object> entry = (HashMap<String,Object>)eobj;

			String device = (String)entry.get("sn");

			if (device == null) device = (String)entry.get("ip");

			if (!device.equals("ALL")) {
				ReportEntity entity = (ReportEntity)rdbClient.getEntity(device);
				if (entity != null) deviceList.add(entity);
				if (!doall1) continue;
			}
			else if (doall1) {
				continue;
			}

			earliestRecord = ReportDBClient.convertDate((String)entry.get("earliest_record"));
			latestRecord = ReportDBClient.convertDate((String)entry.get("latest_record"));
			totalRecords 	= Long.valueOf(entry.get("total_records").toString());
			logger.debug("Total Records = " + totalRecords + ", er = " + earliestRecord + ", lr = " + latestRecord );
			// The run's report_id is kept for the request of the next page.
			Object report_id_obj = entry.get("report_id");
			if( report_id_obj != null ) {
				reportID = Integer.valueOf(report_id_obj.toString());
			}

			// Client mode reads the per-source counts from summary_counts and leaves summary for
			// the packet rows below.
			String value = "summary";
			if( args.equals( CLIENT ) )
				value = "summary_counts";

			Object summary[] = (Object[])entry.get(value);
			if (summary == null) summary = noData;
			for (Object DeniedPacketSource : summary )
			{
				HashMap<String,Object> DeniedPacketSummary = (HashMap<String,Object>)DeniedPacketSource;

				String incomingIP = (String)DeniedPacketSummary.get("source_ip");
				Integer attempts_total 			= (Integer) DeniedPacketSummary.get("total_attempts");
				// Each source count is the server's total_attempts, so the report filter does not
				// change these totals.
				TableData tmpSum = new TableData(incomingIP, attempts_total.intValue());
				tmpSum.list = new ArrayList<PacketData>();

				if( incomingIP.equals( "other" ) ) {
					otherData = tmpSum;
					otherData.id = ReportManager.ids.getString("report.label.other");
				}
				else {
					dataList.add(tmpSum);
				}

				// sum up the total packets
				typeTotal += attempts_total.intValue();
			}
			// Zeroed after the sums when this is a later page of a saved run.
			if( !doall )
				typeTotal 	= 0;

			// append the 'other' entry last
			if( otherData != null ) {
				dataList.add( otherData );
			}
		    typeDataList = TableData.shortenList(dataList, typeTotal, ReportManager.appConf.getMaxSummaryTableSize());

			if( args.equals( CLIENT ) )
			{
				Object dataArray[] = (Object[])entry.get("summary");
				if (dataArray == null) dataArray = noData;

				for (Object SourceList : dataArray )
				{
					HashMap<String,Object> clientSummary = (HashMap<String,Object>)SourceList;

					String clientName = (String)clientSummary.get("source_ip");
					Integer attempts_total 			= (Integer) clientSummary.get("total_attempts");
					// A client seen again only adds rows; its count stays the total_attempts of
					// its first occurrence.
					TableData cSum = dataTable.get(clientName);
					if( cSum == null ) {
						cSum = new TableData(clientName);
						cSum.list = new ArrayList<PacketData>();

						cSum.count = attempts_total.intValue();
						dataTable.put( clientName, cSum );
						cache.add( clientName );
					}

					Object dataListArray[] = (Object[])clientSummary.get("data");
					if (dataListArray == null) dataListArray = noData;
					for (Object payload : dataListArray)
					{
						HashMap<String,Object> tmpData = (HashMap<String,Object>)payload;
						PacketData tmpPacket = new PacketData();
						tmpPacket.setAttempts((Integer)tmpData.get("attempts"));
						tmpPacket.setTryTime(convertDate((String)tmpData.get("first")),true);
						tmpPacket.setTryTime(convertDate((String)tmpData.get("last")),false);

						tmpPacket.setReason((String)tmpData.get("type"));
						tmpPacket.protocol = (String)tmpData.get("protocol");
						tmpPacket.dstIP = (String)tmpData.get("dest_ip");
						tmpPacket.dstPort = (String)tmpData.get("dest_port");
						if (clientName.equals("other")) {
							tmpPacket.srcIP = ReportManager.ids.getString("report.label.other");
						} else {
							tmpPacket.srcIP = clientName;
						}

						// apply report filter
						if( tmpPacket.matchFilterRule( filter ) ) {
							cSum.list.add( tmpPacket );
						}
						// item_cnt counts every row read, whether or not it passes the filter, so
						// paging advances by server rows.
						item_cnt++;
					}
				}
	    		ArrayList<TableData> clientList = new ArrayList<TableData>();
	    		// The rows are flattened in first-seen client order, and each per-client list is
	    		// dropped once copied.
	    		for( String key: cache ) {
	    			clientList.add( (TableData) dataTable.get( key ) );
	    		}

	    		for( TableData td: clientList ) {
		    		for( PacketData pd: (ArrayList<PacketData>) td.list ) {
		    			packetData.add( pd );
		    		}
		    		td.list = null;
		    	}
	    		// The next call starts after the rows just read: startRecord 1000 with 500 rows
	    		// read gives 1500.
	    		startRecord += (long) item_cnt;
			}
		}

		// print out elapsed time
		t2 = System.currentTimeMillis();
		logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to convert data." );

		// The requested range is used when the reply had no dates or no entry was read.
		if (earliestRecord == null) earliestRecord = record.getFromDate();
		if (latestRecord == null) latestRecord = record.getToDate();
		setReportHeader(deviceList,earliestRecord,latestRecord,totalRecords);

		return( packetData );
	}

    /*
     * Method for getting report data for the PacketDetail reports
     */
    private ArrayList<PacketData> getDetailReportFromServer( ReportDBClient rdbClient, ReportRecord record, String args )
		throws Exception
	{
    	// Reads one page of raw denied-packet rows for the first device and tallies the attempts
    	// of the filter-passing rows per protocol.
    	ArrayList<ReportEntity> deviceList 		= new ArrayList<ReportEntity>();

    	Date earliestRecord 	= record.getFromDate();
    	Date latestRecord 		= record.getToDate();
    	Long totalRecords 		= new Long(0);

    	Hashtable<String,TableData> protocolTable = new Hashtable<String,TableData>();
    	ArrayList<PacketData> packetData = new ArrayList<PacketData>();

    	Object noData[] 		= new Object[0];
        HashMap<String,Object> map 	= null;
    	Hashtable<String, Object> params = new Hashtable<String,Object>();

    	long t1 				= 0;
    	long t2 				= 0;

    	// Only the first device is looked up for the header.
    	ArrayList<String> deviceNames = record.getDevices();
    	if( deviceNames != null && !deviceNames.isEmpty() ) {
    		ReportEntity entity = db.getReportServer().getEntity( deviceNames.get(0) );
    		if( entity != null ) {
    			deviceList.add( entity );
    		}
    	}

    	Integer reportId 		= record.getReportNode().getID();
    	boolean doall 			= true;
    	if( reportId != null ) {
			params.put("id",reportId);
			params.put("appliance",record.getDevice(0));
			if( args.equals(NODIRECTION) ) {
				params.put("direction","");
			}
			else {
				params.put("direction",args);
			}
			params.put("starting_record", (int) startRecord);
			if( startRecord <= 0 ) {
				params.put("record_count",partitionSize*2);
			}
			else {
				params.put("record_count",xmlSize);
			}
			t1 	= System.currentTimeMillis();
			map = (HashMap) rdbClient.getValues("reporting.get_report_denied_packet_detail", params );
			t2 	= System.currentTimeMillis();
			logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to call get_report_denied_packet_detail()" );
    	}
    	else {
			params.put("type",record.getReportNode().getServerID());
			// getDeviceVector(0) limits the custom run to the first device.
			params.put("devices",record.getDeviceVector(0));
			params.put("start_time",record.getFromDateString());
	    	params.put("end_time",record.getToDateString());
	    	params.put("publish",0);

	    	// if partioned, report ID
	    	//
	    	if( reportID != -1 ) {
	    		params.put("report_id",reportID);
	    		doall = false;
	    	}

	    	HashMap<String,Object> paramArgs = new HashMap<String,Object>(2);
	    	paramArgs.put("starting_record", (int) startRecord);
	    	if( startRecord <= 0 ) {
				paramArgs.put("record_count",partitionSize*2);
			}
			else {
				paramArgs.put("record_count",xmlSize);
			}
	    	params.put("args",paramArgs);
	    	t1 = System.currentTimeMillis();
			map = (HashMap) rdbClient.getValues("reporting.run_custom_report", params );
			t2 = System.currentTimeMillis();
			logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to call run_custom_report(" +
							record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() +
							", " + record.getFromDateString() +
							", " + record.getToDateString() );
    	}
		t1 	= t2;

		// The header is set up front with the requested dates and a zero count, so a null reply
		// still leaves a header; it is set again at the end with the reply's values.
		setReportHeader(deviceList,earliestRecord,latestRecord,totalRecords);

		// On a null reply, typeDataList, typeTotal and startRecord keep their earlier values.
		if (map == null) return( packetData );

		ReportFilter filter = record.getFilter();

		HashMap<String,Object> entry;

		earliestRecord = ReportDBClient.convertDate((String)map.get("earliest_record"));
		if (earliestRecord == null) earliestRecord = record.getFromDate();

		latestRecord = ReportDBClient.convertDate((String)map.get("latest_record"));
		if (latestRecord == null) latestRecord = record.getToDate();

		Object totalRecordObj 	= map.get("total_records");
		if( totalRecordObj != null ) {
			totalRecords 			= Long.valueOf(totalRecordObj.toString() );
		}

		// save the reportID reference
		Object reportIDObj = map.get("report_id");
		if( reportIDObj != null ) {
			reportID = Integer.valueOf( reportIDObj.toString() );
		}

		Object data[] = (Object[])map.get("data");
		if (data == null) data = noData;

		for (Object DeniedPacketSource : data )
		{
			entry = (HashMap<String,Object>)DeniedPacketSource;
			PacketData tmpPacketData = new PacketData();

			// Each field is read under its long name first and, when that is absent, under a short
			// key.
			Object objField = entry.get("update_time");
			if( objField != null ) {
				tmpPacketData.setTryTime(convertDate((String) objField.toString()),true);
			}
			else {
				tmpPacketData.setTryTime(convertDate((String) entry.get("u").toString()),true);
			}

			objField = entry.get("type");
			if( objField != null ) {
				// Here the type value goes to setType, while the summary fetches pass it to
				// setReason.
				tmpPacketData.setType(objField.toString());
			}
			else {
				tmpPacketData.setType(entry.get("t").toString());
			}

			objField = entry.get("dest_ip");
			if( objField != null ) {
				tmpPacketData.dstIP = objField.toString();
			}
			else {
				tmpPacketData.dstIP = entry.get("di").toString();
			}

			objField = entry.get("dest_port");
			if( objField != null ) {
				tmpPacketData.dstPort = objField.toString();
			}
			else {
				tmpPacketData.dstPort = entry.get("dp").toString();
			}

			objField = entry.get("source_ip");
			if( objField != null ) {
				tmpPacketData.srcIP = objField.toString();
			}
			else {
				tmpPacketData.srcIP = entry.get("si").toString();
			}

			objField = entry.get("source_port");
			if( objField != null ) {
				tmpPacketData.srcPort = objField.toString();
			}
			else {
				tmpPacketData.srcPort = entry.get("sp").toString();
			}

			objField = entry.get("service");
			if( objField != null ) {
				tmpPacketData.policy = objField.toString();
			}
			else {
				tmpPacketData.policy = entry.get("sv").toString();
			}

			objField = entry.get("duration");
			if( objField != null ) {
				objField = objField.toString();
			}
			else {
				objField = entry.get("d").toString();
			}
			// One duration string feeds both the attempt duration and the duration.
			tmpPacketData.setAttemptDuration(objField.toString());
			tmpPacketData.setDuration(objField.toString());

			objField = entry.get("protocol");
			if( objField != null ) {
				tmpPacketData.protocol = objField.toString();
			}
			else {
				tmpPacketData.protocol = entry.get("pr").toString();
			}

			// apply report filter
			if( tmpPacketData.matchFilterRule( filter ) ) {
				packetData.add( tmpPacketData );

				// count attempts per protocol
				//
				String protocol = tmpPacketData.protocol;
				// Protocols are tallied from filter-passing rows only, for the chart and the
				// table.
				TableData tmpSum = protocolTable.get( protocol );
				if( tmpSum == null ) {
					tmpSum = new TableData(protocol);
					tmpSum.count = tmpSum.count - 1;   // always decrement the initial count
					protocolTable.put( protocol, tmpSum );
				}
				tmpSum.count += tmpPacketData.getAttempts().intValue();

				// While a saved reportID is in use, typeTotal stays 0 on this page.
				if( doall ) {
					typeTotal += tmpPacketData.getAttempts().intValue();
				}
				else {
					typeTotal 	= 0;
				}
			}
		}

	    // shorten the list of datasources
	    ArrayList<TableData> memberList	= new ArrayList<TableData>( protocolTable.values() );
	    // Protocols are put in TableData's natural order before the list is capped.
	    Collections.sort( memberList );

	    typeDataList = TableData.shortenList(memberList, typeTotal, ReportManager.appConf.getMaxSummaryTableSize());

		// print out elapsed time
		t2 = System.currentTimeMillis();
		logger.debug( " * " + ( t2 - t1 )/1000 + " seconds to convert data." );

		// An empty page moves startRecord to totalRecords, which ends paging. Otherwise it
		// advances by the rows the server returned, including rows the filter drops.
		if( data.length == 0 ) {
		    startRecord 	= totalRecords;
		}
		else {
		    startRecord += data.length;
		}
		setReportHeader(deviceList,earliestRecord,latestRecord,totalRecords);
		return( packetData );
	}
}
