/*
 * Builds one report on a SwingWorker background thread: it reads data in blocks, renders each
 * block to HTML or PDF, and reports percent progress to an optional ProgressMonitor and to the
 * frame's status bar. doInBackground wraps loadReport, which keeps calling getDataFromDB,
 * populateReport and the engine while the current BaseReport says it has more data. The position
 * counters (startRecord, processedRecords, fileIndex, totalRecords, reportID) are copied back and
 * forth between this task and each BaseReport, so a new report object resumes where the last one
 * stopped. With a null parent the task runs without UI, uses ReportManager's shared engine and
 * reportDB, and rethrows failures. done() runs on the event thread to close the monitor and reset
 * the frame's status.
 */
package com.oblato.wgreports;

import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class LoadReportTask extends SwingWorker<String, Integer> 
		implements PropertyChangeListener {

	private static Logger logger = Logger.getLogger(LoadReportTask.class);
	/**
	 * Frame whose status bar, report pane, engine and database are used; null selects the non-UI
	 * path, which uses ReportManager's static members and rethrows errors.
	 */
	private ReportManagerFrame parent;
	/**
	 * Optional monitor; when non-null the task listens to its own property changes to forward
	 * progress, and the field is set to null once the user cancels.
	 */
	private ProgressMonitor pm;
	/**
	 * Report being built; getDataFromDB replaces it whenever it is null or its partitionDB() is
	 * true.
	 */
	private BaseReport curReport;
    /**
     * Request describing the report; in UI mode later passes of the loop replace it with a clone
     * of curReport's record.
     */
    private ReportRecord record;
    /**
     * Location of the last generated output or error report, returned by doInBackground and shown
     * by done().
     */
    private String filename;
    
    /**
     * Progress counters carried between successive BaseReport instances; the first report receives
     * reportID -1, before any report has set one.
     */
    private long totalRecords = 0;
    private long startRecord = 0;
    private long processedRecords = 0;
    private int fileIndex = 0;
    private int reportID = -1;
    /**
     * Last computed percent, clamped to 95 at most while data is still being read.
     */
    private int progress = 0;
    
    private int type = 0; // 0: html, 1: pdf
    
    /**
     * Set when the monitor is cancelled; stopTaskNow and the getDataFromDB loop both check it
     * alongside ReportManager.stopNow.
     */
    private boolean stopTask = false;
    /**
     * When true the first generated file is displayed in the frame; it is cleared after the first
     * output so later blocks only update the status.
     */
    private boolean showReport = true;
    private boolean showStatus = true;
    /**
     * If true, done() shows a dialog with the output file name.
     */
    private boolean showResultDialog = false;

    /**
     * Timing lines appended by each phase, in whole seconds, because milliseconds are divided by
     * 1000 with integer division.
     */
    public String perflog = "";

    public boolean failed = false;
    
	/**
	 * Same as the six-argument form with showReport set to true.
	 */
	public LoadReportTask(ReportManagerFrame parent, ProgressMonitor pm, ReportRecord record, 
			              boolean showStatus, int type) {
		this(parent, pm, record, showStatus, true, type);
	}
        
	public LoadReportTask(ReportManagerFrame parent, ProgressMonitor pm, ReportRecord record, 
	                      boolean showStatus, boolean showReport, int type) {
		this.parent = parent;  
		this.pm = pm;
		this.record = record;
		this.type = type; // 0: html, 1: pdf
		this.showStatus = showStatus;
		this.showReport = showReport;
		// Registers for property changes only when a monitor exists, so progress events always
		// have somewhere to go.
		if(pm != null) {
			addPropertyChangeListener(this);
		}
	}
        
	/**
	 * Prefers the live report's name and falls back to the request; returns null only when both
	 * are null.
	 */
	public String getReportName() {
		if(curReport != null) {
			return curReport.getReportName();
		}
		else if(record != null) {
			return record.getReportName();
		}
		
		return null;
	}
	
	/**
	 * Invoked when a task property changes; forwards progress to the monitor.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(pm == null) {
			return;
		}
		
		// Cancellation is noticed on the next property event: the frame's tasks are stopped,
		// stopTask makes the loops exit, and pm is nulled so later events return at the top.
		if(pm.isCanceled()) {
			if(parent != null) {
				parent.stopTasks();
			}
			stopTask = true;
			pm.close();
			pm = null;
			cancel(true);
        }
        else if (evt.getPropertyName().equals("progress")) {
        	// The "progress" property carries the Integer passed to setProgress.
        	int progress = (Integer) evt.getNewValue();
        	pm.setProgress(progress);
        }
	}
	
	public void setShowResultDialog(boolean showResultDialog) {
		this.showResultDialog = showResultDialog;
	}
	
	public void setShowReport(boolean showReport) {
		this.showReport = showReport;
	}
	
	/**
	 * True when this task was cancelled, a global stop was requested, or the monitor shows cancel.
	 */
	private boolean stopTaskNow() {
		return stopTask || ReportManager.stopNow 
		     || (pm != null && pm.isCanceled());
	}
 
	/**
	 * Executed in background thread to create the report.
	 */
	@Override
	public String doInBackground() {
		// Marks the frame busy before any work; both the catch block and done() clear the flag
		// again.
		if(showStatus && parent != null) {
			parent.loadingReport = true;
			parent.setProgressStatus(null, true);
		}
		try {
		    long t1 = System.currentTimeMillis();

			loadReport(record, type);
            
			long t2 = System.currentTimeMillis();
    		perflog += "==> Took total " + (t2-t1)/1000 
    		         + " seconds to create report, "
    		         + getReportName();
    		         
    		// filename holds the path from the last successful createReport, or null if nothing
    		// was produced.
    		return filename;
		}
		catch(Throwable ex) {
			failed = true;
			
			// Without a UI the error is only logged as warnings, then rethrown below so the caller
			// sees it.
			if(parent == null) {
				logger.warn(" >>>> Failed to create report, " + getReportName());
				logger.warn("Report generation failed on Report Server due to a critical error.");
				// Messages containing "permission" are logged as they are; any other failure gets
				// advice to shorten the time range.
				if(ex.getMessage().indexOf("permission") != -1) {
					logger.warn(ex.getMessage());
				}
				else {
					logger.warn("\nPlease reduce the time range for generation of this report.  \n" +
														 "Report generation will continue to the next report. ");
				}
			}
			else {
				logger.error(ex.getLocalizedMessage(), ex);
			}
			
			if(showStatus && parent != null) {
				parent.loadingReport = false;
			}

			if(parent != null) {
				parent.setProgressStatus(ReportManager.ids.getString("msg_54", ""), false);
			}
			else {
				/* If parent is not set (non-UI), rethrow the exception
				 * wrapped as RuntimeException. 
				 */
				throw new RuntimeException(ex);
			}
			
			// In UI mode the failure is swallowed and the worker result is null.
			return null;
		}
	}

    /**
     * Executed in event dispatching thread
     */
    @Override
    public void done() {
        if(pm != null) {
        	pm.close();
        }
        
		if(showStatus && parent != null) {
			parent.loadingReport = false;
			// Clears the global stop request so later tasks can run.
			ReportManager.stopNow = false;
			parent.setProgressStatus("", false);
		}
		
		// msg_74 gets the file name with its first "file:" removed, e.g. file:/tmp/r.html becomes
		// /tmp/r.html.
		if(parent != null && showResultDialog && filename != null) {
			String msg = ReportManager.ids.getString("msg_74", 
					                             filename.replaceFirst("file:", ""));
			JOptionPane.showMessageDialog(parent, msg);
			
			parent.setProgressStatus(msg, null);
		}
    }
    
    public ReportRecord getReportRecord() {
    	return record;
    }
    
	/**
	 * Each pass reads a block through getDataFromDB, builds charts with populateReport, saves the
	 * counters, renders output and queues linked reports. The loop runs while no report exists yet
	 * or the current one hasMore(), and a stop request returns early at several checkpoints. Data
	 * errors create an error report in the UI and are rethrown wrapped; rendering errors are
	 * rethrown only when there is no parent.
	 */
	private void loadReport(ReportRecord record, int genType) {
		if(record == null) {
			return;
		}

		if(showStatus && parent != null) {
			parent.loadingReport = true;
			String msg = ReportManager.ids.getString("msg_8", record.getReportName());
			parent.setProgressStatus(msg, true);
		}
		
		// Starts at 2% so the monitor shows movement before the first query.
		setProgress(2);
    	long t1 = System.currentTimeMillis();

    	logger.debug("==> Creating report, " + record.getReportName());
        while(curReport == null || (curReport.hasMore())) {
            if(stopTaskNow()) {
        		return;
        	}
            
            if(showStatus && parent != null) {
                if(curReport != null) {
                	// On later passes the request becomes a clone of the report's record, and the
                	// next getDataFromDB call passes that clone to getReportDB.
                	record = (ReportRecord) curReport.getRecord().clone();
                	parent.setProgressStatus(
							ReportManager.ids.getString("msg_9", curReport.getLabel()), true);
                }
                else {
                	parent.setProgressStatus(
							ReportManager.ids.getString("msg_9", record.getReportNode().getLabel()), true);
                }
            }
            
            try {
                long t11 = System.currentTimeMillis();
                long lastStart = startRecord;
                logger.debug("==> Getting data from DB ...");
                getDataFromDB();
                // getDataFromDB leaves curReport null when the database returns no report, and
                // loading then ends without output.
                if(curReport == null || stopTaskNow()) {
                	return;
                }
                long t12 = System.currentTimeMillis();
                // Rows fetched in this pass, measured as the change in startRecord across the
                // call.
                long recordCount = startRecord - lastStart;
                perflog += "    Used " + (t12-t11)/1000 + " seconds to get and prepare record count: "
                         + recordCount + "\n";
                // lastStart is reused as the start time of the chart phase.
                lastStart = t12;
                
                curReport.populateReport();
                t12 = System.currentTimeMillis();
                perflog += "    Used " + (t12-lastStart)/1000 + " seconds to create charts\n";
                
                fileIndex = curReport.fileIndex;
                // The report's processed count becomes both the resume point and the processed
                // count for the next pass.
                processedRecords = startRecord = curReport.processedRecords;
                reportID = curReport.reportID;
                
                if(curReport.totalRecords > 0 && curReport.processedRecords > 0) {
                    // E.g. 300 of 1200 records gives 25%; the value is clamped to 2..95 so that
                    // 100 is reserved for completion.
                    progress = (int) (startRecord * 100 / curReport.totalRecords);
                	progress = Math.max(progress, 2);
                	progress = Math.min(95, progress);
                	setProgress(progress);
                }
                else {
                	// it will jump to 99% after report is generated.
                	setProgress(65);
                }
            }
			catch(ReportServerException ex) {
				if(parent != null) {
              		// The server's translated message becomes an error report shown in the pane;
              		// if none could be created and status is on, a dialog is shown instead.
              		filename = createErrorReport(
                  		ReportManager.ids.getString("msg_54", ""), ex.getLocalizedMessage(), null);
              					                
              		if(filename != null) {
              			parent.reportPane.setReport(filename);
              		}
              		else if(showStatus) {
              			JOptionPane.showMessageDialog(parent, 
              					  ReportManager.ids.getString("msg_54",  ex.getLocalizedMessage()),
              					  ReportManager.ids.getString("error_title"),
              					  JOptionPane.ERROR_MESSAGE);
              		}
				}    
              
				// Rethrown wrapped so that doInBackground's catch records the failure.
				throw new RuntimeException(ex);
			}
            catch (Exception ex) {
            	// Same handling for other data errors, except the exception is passed on so its
            	// stack trace can be logged.
            	if(parent != null) {
              		filename = createErrorReport(
                  		ReportManager.ids.getString("msg_54", ""), ex.getLocalizedMessage(), ex);
              					                
              		if(filename != null) {
              			parent.reportPane.setReport(filename);
              		}
              		else if(showStatus) {
              			JOptionPane.showMessageDialog(parent, 
              					  ReportManager.ids.getString("msg_54",  ex.getLocalizedMessage()),
              					  ReportManager.ids.getString("error_title"),
              					  JOptionPane.ERROR_MESSAGE);
              		}
            	}    
              
            	throw new RuntimeException(ex);
            }

            if(showStatus && parent != null) {
            	parent.setProgressStatus(ReportManager.ids.getString("msg_8", record.getReportName()),
					           null, ReportManager.ids.getString("msg_57", String.valueOf(progress)));
            }
               
             try {
                if(parent != null) {
                    long t21 = System.currentTimeMillis();
                    // Renders with the frame's engine in UI mode and with ReportManager's static
                    // engine otherwise; genType 0 is HTML and 1 is PDF.
                    filename = parent.engine.createReport(curReport, genType);
                    long t22 = System.currentTimeMillis();
            		perflog += "  Used " + (t22-t21)/1000 + " seconds to create html/pdf\n";
            		
                    if(showReport) {
                    	parent.reportTree.selectNodeByReportLabel(curReport.getReportNode());
                        parent.reportPane.setReport(filename);
                        parent.setReportTitle(curReport.getLabel());
                		parent.reportTitlePane.repaint();

                        parent.setProgressStatus(
                        		  ReportManager.ids.getString("msg_4", filename), 
                        		  null, ReportManager.ids.getString("msg_57", String.valueOf(progress)));
                	}
                    else {
                    	parent.setProgressStatus(ReportManager.ids.getString("msg_74", filename), null);
                	}
                }
                else {
                	filename = ReportManager.engine.createReport(curReport, genType);
                	
                	// Without a UI the output location is stored on the record for the caller.
                	record.setReportURL(filename);
                }
               
                // Only the first output is displayed; later passes of the loop render without
                // display.
                showReport = false;
                
                /* If it has linked reports, queue each of them as a new
                 * task with the parent frame.
                 */
                if(ReportManager.appConf.autoCreateLinkedReport()) {
                	if(parent == null) { 
                		continue;
                	}
                	
            		for(BaseReport R : curReport.getLinkedReportTasks()) {
            			if(curReport == null || stopTaskNow()) {
            				return;
            			}
            			LoadReportTask subTask = new LoadReportTask(parent, null,
            					R.getRecord(), true, false, genType);
              	    
            			ReportRecord rec = R.getRecord();
            			logger.debug("### Queued create report task, ("+ rec.getRecordID()+") "+rec.getReportName());
              	    
              	    parent.submitNewTask(subTask);
            		}
                }
            }
            catch (Exception ex) {
                // Rendering failures show a dialog naming the report and are logged; in UI mode
                // the loop then goes on to the next pass.
                if(showStatus && curReport != null && parent != null) {
                	JOptionPane.showMessageDialog(parent, 
							          ReportManager.ids.getString("msg_10", curReport.getLabel()),
							          ReportManager.ids.getString("error_title"),
							          JOptionPane.ERROR_MESSAGE);
                }
                
            	logger.error(ex.getLocalizedMessage(), ex);
                
                if(parent == null) {
                	/* If parent is not set (non-UI), rethrow the exception
                	 * wrapped as RuntimeException. 
                	 */
                	throw new RuntimeException(ex);
                }
            }            
       }
        
       // Holds at 99 or more during the final status update; 100 is set last.
       setProgress(Math.max(progress, 99));
       long t3 = System.currentTimeMillis();
       if(curReport != null) {
    	   logger.debug("==> Took " + (t3-t1)/1000 
    			   	  + " seconds to get data and create report, "
    			   	  + curReport.getReportName());
       }

       if(showStatus && parent != null) {
    	   if(showReport && curReport != null) {
    		   parent.reportTree.selectNodeByReportLabel(curReport.getReportNode());
    	   }

    	   if(filename != null)
    		   parent.setProgressStatus(ReportManager.ids.getString("msg_74", filename), false);
    	   else
    		   parent.setProgressStatus(null, false);
       }
       
       setProgress(100); 
	}
    
    /**
     * Logs the failure and asks the frame's engine for an error page; returns null without a
     * parent or when the engine throws, and callers then fall back to a dialog.
     */
    private String createErrorReport(String title, String message, Exception ex) {
    	if(parent == null) {
    		return null;
    	}
    	
		try {
        	if(ex != null) {
    			logger.error(title + " (" + ex.getLocalizedMessage() + ")");
        		// The stack trace is logged at debug level only.
        		logger.debug(title, ex);
        	}
        	else {
    			logger.error(title + " (" + message + ")");
        	}
			
			return parent.engine.createErrorReport(title, message, ex);
		}
		catch(Exception e) {
			logger.error(e.getLocalizedMessage(), e);		
		}
		
		return null;
    }
    
    /**
     * Reads data into curReport until a block is ready to render. A new BaseReport is fetched when
     * none exists or the current one is partitioned, and it is seeded with the saved counters so
     * reading resumes at startRecord. After each getReportData call the counters are pulled back
     * if totalRecords is known. The loop ends on a stop request, a null report, a partitioned
     * report (progress 45), or when hasMore() is false.
     */
    private void getDataFromDB() throws Exception {
        // Re-publishes the last percent at the start of each fetch.
        setProgress(progress);
        
    	while(!ReportManager.stopNow && !stopTask) {
	        if(curReport == null || curReport.partitionDB()) {
	        	if(parent != null) {
	        		// The boolean argument is true for HTML generation.
	        		curReport = parent.reportDB.getReportDB(record, (type == 0));
	        	}
	        	else {
	        		curReport = ReportManager.reportDB.getReportDB(record, (type == 0));
	        	}
		        
		        if(curReport == null) {
		        	break;
		        }
		        
		        curReport.reportGenType = (type == 0) 
		        	                    ? BaseReport.ReportGenerationType.HTML
                                        : BaseReport.ReportGenerationType.PDF; 
		        // Seeds the new report with the position saved from the previous one, so reading
		        // continues instead of starting over.
		        curReport.startRecord = startRecord;
		        curReport.processedRecords = processedRecords;
		        curReport.fileIndex = fileIndex;
		        curReport.totalRecords = totalRecords;
		        curReport.reportID = reportID;
	        }
	        
	        long t1 = System.currentTimeMillis();
	        logger.debug("===> Inside getDataFromDB(), going to curReport.getReportData()");
	        try {
	        	// A failed read is logged and passed on to the caller.
	        	curReport.getReportData();
	        }catch(Exception e) {
	        	e.printStackTrace();
	        	logger.debug(e.getMessage());
	        	throw e;
	        }
	        long t2 = System.currentTimeMillis();
    		logger.debug("    Took " + (t2-t1)/1000 + " seconds" +
                      " to get data for " + record.getRecordID());
    		
    		//get report progress
	        if(curReport != null && curReport.totalRecords > 0) {
	        	startRecord = curReport.startRecord;
	        	processedRecords = curReport.processedRecords;
	        	fileIndex = curReport.fileIndex;
	        	totalRecords = curReport.totalRecords;
	        	reportID = curReport.reportID;
	        	
	        	// E.g. startRecord 500 of 2000 gives 25; the value is capped at 95 until rendering
	        	// finishes.
	        	progress = (int) (startRecord * 100 / curReport.totalRecords);
	        	progress = Math.max(progress, 0);
	        	progress = Math.min(95, progress);
	        	
	        	logger.debug("     Got " + progress + "% data for report, "
	        			   + record.getRecordID());
	        }
	        
	        // A partitioned report returns after one block so that each partition is rendered
	        // separately; progress shows 45 until then.
	        if(curReport == null || curReport.partitionDB()) {
	        	//it will jump to 99% after report is generated.
	        	setProgress(45);
	        	break;
	        }
	        else {
	            setProgress(progress);
	        	
	    		if(showStatus && parent != null) {
	            	parent.setProgressStatus(
	    							ReportManager.ids.getString("msg_9", curReport.getLabel()),
	    							null, ReportManager.ids.getString("msg_57", String.valueOf(progress)));
	    		}
	    		
		        // A report that is not partitioned keeps reading blocks in this loop until it has
		        // no more data.
		        if(!curReport.hasMore()) {
	            	break;
	            }
	        }
    	}
    }
}
