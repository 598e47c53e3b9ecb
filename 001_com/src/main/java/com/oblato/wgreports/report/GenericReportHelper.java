/*
 * Static helpers that prepare a BaseReport for its templates. They set the report node's template
 * name, attach child reports built around fresh ReportNodes, and push named parameters into the
 * report. Parameters for one of twelve table slots get an ordinal prefix from LABEL_LIST, so
 * labelID 0 yields "firstTitle" and 11 yields "twelfthDatasrc". Each method returns without effect
 * on a null report. The LinkFile value depends on ReportManager.appConf.autoCreateLinkedReport(),
 * and a null data source is replaced by a JREmptyDataSource.
 */
package com.oblato.wgreports.report;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.apache.log4j.Logger;

public class GenericReportHelper {
	private static Logger logger = Logger.getLogger(GenericReportHelper.class);
	/**
	 * Index equals labelID, so valid IDs run from 0 to 11. An ID outside that range is logged, and
	 * no prefix is used, so the keys become plain "Title", "Label" and so on.
	 */
	private static final String[] LABEL_LIST = {"first", "second", "third",
												"fourth", "fifth", "sixth",
												"seventh", "eighth", "ninth",
												"tenth", "eleventh", "twelfth"};
	
	/**
	 * Sets the report's own template to curLabel, then adds one child whose template is topLabel.
	 * A null topLabel is ignored by addSubreport, leaving only the template name changed.
	 */
	public static void setReportNames(BaseReport report, String curLabel, String topLabel) {
		if (report == null)
			return;
		
		report.getReportNode().setTemplateName(curLabel);
		addSubreport(report, topLabel);
	}

	/**
	 * Differs from the detail variant only in the main template name; both attach a
	 * GraphTableSubreport child on each call.
	 */
	public static void useGenericSummaryTemplate(BaseReport report) {
		if (report == null)	return;
		
		report.getReportNode().setTemplateName("GenericSummaryReport");
		addSubreport(report, "GraphTableSubreport");
	}
	
	public static void useGenericDetailTemplate(BaseReport report) {
		if (report == null)	return;
		
		report.getReportNode().setTemplateName("GenericDetailReport");
		addSubreport(report, "GraphTableSubreport");
	}
	
	/**
	 * Unlike the summary and detail variants, this attaches no child report, so any needed ones
	 * must be added through addSubreport.
	 */
	public static void useGenericCustomTemplate(BaseReport report) {
		if (report == null) return;
		
		report.getReportNode().setTemplateName("GenericCustomReport");
	}
	
	/**
	 * Wraps a ReportNode holding only the template name in a ReportRecord and a new BaseReport
	 * that shares the static BaseReport.db, then appends it. Repeated calls with the same name add
	 * separate children.
	 */
	public static void addSubreport(BaseReport report, String name) {
		if (report == null || name == null) return;
		
		ReportNode node = new ReportNode();
		node.setTemplateName(name);
		report.addSubreport(new BaseReport(new ReportRecord(node), BaseReport.db, null, false));
	}
	
	/**
	 * Maps an index to its ordinal word; for example, 2 gives "third". A negative index or one of
	 * 12 or more is logged and returns "".
	 */
	public static String getLabelByID(int id) {
		if (id >= 0 && id < LABEL_LIST.length)
			return LABEL_LIST[id];
		else {
			logger.error("Index, " + id + " is too large.");
		}
		
		return "";
	}
	
	/**
	 * Fills every parameter of one table slot, including the byte label, byte total and display
	 * string. With labelID 1 the keys run from "secondTitle" through "secondDatasrc".
	 */
	public static void setReportParams(BaseReport report, int labelID, String template,
			String tableTitle, String tableLabel, String countLbl, String byteLbl, String linkFile,
			Long totalCount, Double totalBytes, String displayBytes, 
			JCommonDrawableRenderer jchart, JRRewindableDataSource datasrc) {
		if (report == null) return;
		
		String paramBase = "";
		if (labelID >= 0 && labelID < LABEL_LIST.length)
			paramBase = LABEL_LIST[labelID];
		else
			logger.error("Index, " + labelID + " is too large.");
		
		report.addParam(paramBase + "Title", tableTitle);
		report.addParam(paramBase + "Label", tableLabel);
		report.addParam(paramBase + "CountLabel", countLbl);
		report.addParam(paramBase + "ByteLabel", byteLbl);
		
		
		// When linked reports are not auto-created, the LinkFile key is still set, but to null,
		// whatever the caller passed.
		if (ReportManager.appConf.autoCreateLinkedReport())
			report.addParam(paramBase + "LinkFile", linkFile);
		else
			report.addParam(paramBase + "LinkFile", null);
		
		report.addParam(paramBase + "TotalCount", totalCount);
		report.addParam(paramBase + "TotalBytes", totalBytes);
		report.addParam(paramBase + "ByteString", displayBytes);
		report.addParam(paramBase + "Template", template);
		report.addParam(paramBase + "Chart", jchart);
		// Substituting an empty source keeps the slot's Datasrc parameter non-null when the caller
		// has no data.
		if (datasrc == null)
			report.addParam(paramBase + "Datasrc", new JREmptyDataSource());
		else
			report.addParam(paramBase + "Datasrc", datasrc);
	}
		
	/**
	 * Takes the count label from the localized "report.label.count" entry of ReportManager.ids,
	 * then delegates to the overload below.
	 */
	public static void setGenericSummaryReportParams(BaseReport report, int labelID,
			String tableTitle, String tableLabel, String linkFile,
			Long totalCount, JCommonDrawableRenderer jchart, JRRewindableDataSource datasrc) {
		if (report == null) return;
		setGenericSummaryReportParams(report, labelID, tableTitle, tableLabel, 
				ReportManager.ids.getString("report.label.count"), linkFile, totalCount, jchart, datasrc);
	}
	
	/**
	 * Sets the same slot keys as setReportParams minus the byte values. The Template is fixed to
	 * "GraphTableSubreport" instead of being supplied by the caller.
	 */
	public static void setGenericSummaryReportParams(BaseReport report, int labelID,
			String tableTitle, String tableLabel, String countLabel, String linkFile,
			Long totalCount, JCommonDrawableRenderer jchart, JRRewindableDataSource datasrc) {
		if (report == null) return;
		
		String paramBase = "";
		if (labelID >= 0 && labelID < LABEL_LIST.length)
			paramBase = LABEL_LIST[labelID];
		else
			logger.error("Index, " + labelID + " is too large.");
		
		report.addParam(paramBase + "Title", tableTitle);
		report.addParam(paramBase + "Label", tableLabel);
		report.addParam(paramBase + "CountLabel", countLabel);
		
		if (ReportManager.appConf.autoCreateLinkedReport())
			report.addParam(paramBase + "LinkFile", linkFile);
		else
			report.addParam(paramBase + "LinkFile", null);
		
		report.addParam(paramBase + "TotalCount", totalCount);
		report.addParam(paramBase + "Template", "GraphTableSubreport");

		report.addParam(paramBase + "Chart", jchart);
		if (datasrc == null)
			report.addParam(paramBase + "Datasrc", new JREmptyDataSource());
		else
			report.addParam(paramBase + "Datasrc", datasrc);
	}
	
	/**
	 * The name argument becomes the slot's Title and the title argument becomes its Label. The
	 * caller chooses the template, and no byte values are set.
	 */
	public static void setGenericReportIndexParams(BaseReport report, int labelID,
												   String template, String name, String title, 
												   String countLabel, String linkFile, Long totalCount,
												   JCommonDrawableRenderer jchart, JRRewindableDataSource datasrc) {
		if (report == null) return;
		
		String paramBase = "";
		if (labelID >= 0 && labelID < LABEL_LIST.length)
			paramBase = LABEL_LIST[labelID];
		else
			logger.error("Index, " + labelID + " is too large.");
		
		report.addParam(paramBase + "Title", name);
		report.addParam(paramBase + "Label", title);
		report.addParam(paramBase + "CountLabel", countLabel);
		
		if (ReportManager.appConf.autoCreateLinkedReport())
			report.addParam(paramBase + "LinkFile", linkFile);
		else
			report.addParam(paramBase + "LinkFile", null);
		
		report.addParam(paramBase + "TotalCount", totalCount);
		report.addParam(paramBase + "Template", template);
		
		report.addParam(paramBase + "Chart", jchart);
		if (datasrc == null)
			report.addParam(paramBase + "Datasrc", new JREmptyDataSource());
		else
			report.addParam(paramBase + "Datasrc", datasrc);
	}
	
	/**
	 * Detail keys carry no slot prefix, so a report holds one set of them. This overload sets the
	 * template, the title (from arg) and the argument value.
	 */
	public static void setGenericDetailReportParams(BaseReport report, 
													String template, String arg, String argVal) {
		if (report == null) return;
		
		report.addParam("detailTemplate", template);
		report.addParam("detailTitle", arg);
		report.addParam("detailArg", argVal);
	}
	
	/**
	 * Sets the previous and next links and the data source. detailVisible records whether a real
	 * source was given: false with the empty substitute, true otherwise.
	 */
	public static void setGenericDetailReportParams(BaseReport report, String strLinkPrev, 
			String strLinkNext, JRRewindableDataSource datasrc) {
		if (report == null) return;
		
		report.addParam("detailLinkPrev", strLinkPrev);
		report.addParam("detailLinkNext", strLinkNext);
		if (datasrc == null) {
			report.addParam("detailDatasrc", new JREmptyDataSource());
			report.addParam("detailVisible", false);
		} else {
			report.addParam("detailDatasrc", datasrc);
			report.addParam("detailVisible", true);
		}
	}
	
	/**
	 * Supplies the localized count label and delegates to the full overload below.
	 */
	public static void setGenericCustomReportParams(BaseReport report, String template, int labelID, 
			String tableTitle, String tableLabel, String linkFile, String arg, 
			Long totalCount, Double totalBytes, Boolean visible, 
			JCommonDrawableRenderer jchart, JRRewindableDataSource datasrc) {
		if (report == null) return;
		
		setGenericCustomReportParams(report, template, labelID, tableTitle, tableLabel, 
				ReportManager.ids.getString("report.label.count"), linkFile, arg, totalCount, 
				totalBytes, visible, jchart, datasrc);
	}
	
	/**
	 * Adds per-slot Arg and Visible values alongside the counts, bytes, template and chart. Unlike
	 * setReportParams, it sets no ByteLabel or ByteString.
	 */
	public static void setGenericCustomReportParams(BaseReport report, String template, int labelID, 
			String tableTitle, String tableLabel, String countLbl, String linkFile, String arg, 
			Long totalCount, Double totalBytes, Boolean visible, 
			JCommonDrawableRenderer jchart, JRRewindableDataSource datasrc) {
		if (report == null) return;
		
		
		String paramBase = "";
		if (labelID >= 0 && labelID < LABEL_LIST.length)
			paramBase = LABEL_LIST[labelID];
		else
			logger.error("Index, " + labelID + " is too large.");
		
		report.addParam(paramBase + "Title", tableTitle);
		report.addParam(paramBase + "Label", tableLabel);
		report.addParam(paramBase + "CountLabel", countLbl);
		
		if (ReportManager.appConf.autoCreateLinkedReport())
			report.addParam(paramBase + "LinkFile", linkFile);
		else
			report.addParam(paramBase + "LinkFile", null);
		
		report.addParam(paramBase + "Arg", arg);
		report.addParam(paramBase + "Visible", visible);
		report.addParam(paramBase + "Template", template);
		report.addParam(paramBase + "Chart", jchart);
		report.addParam(paramBase + "TotalCount", totalCount);
		report.addParam(paramBase + "TotalBytes", totalBytes);
		if (datasrc == null)
			report.addParam(paramBase + "Datasrc", new JREmptyDataSource());
		else
			report.addParam(paramBase + "Datasrc", datasrc);
	}
}
