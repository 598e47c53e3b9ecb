/*
 * Builds a modeless Swing dialog where the user picks an output directory and HTML or PDF, ticks
 * reports in a table, and generates the ticked ones in parallel. After construction,
 * populateValues must run: it fills the table and copies the device, date range and filter from
 * the parent's config pane into fields that every ReportTask reads. The start button calls
 * generateReports, which builds a fixed-size thread pool and submits one ReportTask per ticked
 * row. Each task alternates between fetching data and handing report pieces to the parent's
 * engine, writing progress into its row's third column. The pool's afterExecute hook counts
 * outcomes, updates the status label and restores the cursors when the batch ends.
 */
package com.oblato.wgreports.helper;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportManagerFrame;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.util.FancyButton;
import com.oblato.wgreports.util.MultiGradientPanel;
import com.oblato.wgreports.util.OverlapPanel;
import com.oblato.wgreports.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.LabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.ProgressBarTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class GenerateReportDialog extends JDialog 
{
	private static Logger logger = Logger.getLogger(GenerateReportDialog.class);
	private static Color LABEL_COLOR = java.awt.Color.WHITE;
	private static Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	private static Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * Core and maximum size of the pool built in generateReports. The constructor overwrites it
	 * from the "max_thread_gen_report" setting, and because the field is static the new value
	 * holds for every later dialog too.
	 */
	private static int MAX_THREAD_COUNT = 5;
	/**
	 * The first header is blank because column 0 gets a checkbox header renderer in
	 * setTableHeaderAndColumnSize.
	 */
	private static String[] Column_Names = { " ", ReportManager.ids.getString("report_dialog.data_col"), ReportManager.ids.getString("report_dialog.progress_col") };

	/**
	 * Starts as CANCEL_OPTION, the cancel button sets it to the same value, and getReturnCode
	 * reports it.
	 */
	private int returnCode = JOptionPane.CANCEL_OPTION;
	private boolean darkbackground = true;
	private ArrayBlockingQueue<Runnable> taskQueue = null;
	private ThreadPoolExecutor threadPool = null;
	/**
	 * Per-run counters, reset in generateReports; afterExecute treats the batch as finished once
	 * succeeded plus failed reaches selected.
	 */
	private int selected = 0;
	private int failed = 0;
	private int succeeded = 0;
	/**
	 * 1 means PDF and 0 means HTML; it is passed to each task, which passes it to the engine and
	 * to getReportDB as the flag reportType == 0.
	 */
	private int reportType = 1;
	/**
	 * Snapshot of the parent's config pane, taken in populateValues and shared by all running
	 * tasks.
	 */
	private String deviceName;
	private ArrayList<String> devices;
	private Date fromDate;
	private Date toDate;
	private ReportFilter filter;
	private ReportManagerFrame parent;
	private JTextField outputField;
	private JRadioButton htmlButton;
	private JRadioButton pdfButton;
	private JCheckBox closeDialog;
	private MyTableModel tableModel;
	private JTable table;
	private JLabel statusLabel;
	private CheckBoxTableHeaderRenderer checkboxRenderer = null;
	private FancyButton okButton;
	private FancyButton cancelButton;
	private FancyButton helpButton;
	private URL blueImage;
	private URL goldImage;

	public GenerateReportDialog(ReportManagerFrame parent, boolean darkbackground) 
	{
		// Modeless, so the parent window stays usable while reports are generated.
		super(parent, false);
		this.darkbackground = darkbackground;
		this.parent = parent;

		try {
			createContents();
		} 
		catch(Exception e) {
			logger.error(ReportManager.ids.getString("report_dialog.msg_1"), e);
		}

		// Must follow createContents, because positioning uses the size that pack() gave the
		// dialog.
		snapToOffCenter(parent);

		String s = ReportManager.appConf.getProperty("max_thread_gen_report");
		// A missing or non-numeric value is ignored and the previous thread count stays.
		if(s != null)
			try {
				MAX_THREAD_COUNT = Integer.valueOf(s);
			}
			catch(Exception e) { }
	}

	/**
	 * Every row starts unticked with progress 0, and a null list gives an empty table.
	 * setDataVector rebuilds the columns, which drops their renderers and widths, so
	 * setTableHeaderAndColumnSize has to run again afterwards.
	 */
	public void populateValues(ArrayList<ReportNode> reports) 
	{
		outputField.setText(ReportManager.appConf.getOutputDir());
		// Output type 1 selects PDF, and any other value selects HTML.
		switch (ReportManager.appConf.getOutputType()) {
		case 1: 
			pdfButton.setSelected(true); break;
		default: htmlButton.setSelected(true);
		}

		deviceName = parent.configPane.getEntityName();
		devices = ReportUtils.toArrayList(parent.configPane.getEntities());
		fromDate = parent.configPane.getFromDate();
		toDate = parent.configPane.getToDate();
		filter = parent.configPane.getFilter();

		Object[][] data;
		if(reports == null) 
		{
			data = new Object[0][3];
		} 
		else 
		{
			data = new Object[reports.size()][3];
			for(int j = 0; j < reports.size(); j++) 
			{
				data[j][0] = Boolean.FALSE;
				data[j][1] = reports.get(j);
				data[j][2] = 0;
			}
		}
		tableModel.setDataVector(data, Column_Names);
		tableModel.fireTableStructureChanged();
		setTableHeaderAndColumnSize();
	}

	/**
	 * Runs on the start button after the directory check. The directory and format are saved
	 * before any task starts, so every task writes to the same place in the same format.
	 */
	private void generateReports() 
	{
		if(!hasSelectedReport())
		{
			// With nothing ticked, the status shows all-zero counts and no pool is created.
			statusLabel.setText(ReportManager.ids.getString("report_dialog.msg_2", 0, 0, 0, 0));
			return;
		}

		ReportManager.appConf.setOutputDir(outputField.getText().trim());
		parent.engine.setOutputDir(ReportManager.appConf.getOutputDir());
		if(pdfButton.isSelected()) 
		{
			reportType = 1;
			ReportManager.appConf.setProperty("output.type", "pdf");
		} 
		else 
		{
			reportType = 0;
			ReportManager.appConf.setProperty("output.type", "html");
		}

		statusLabel.setText("");
		failed = 0;
		succeeded = 0;
		selected = 0;
		// Capacity equals the row count, so every ticked row beyond the running threads fits in
		// the queue. It can't be zero here, because hasSelectedReport needs at least one row.
		taskQueue = new ArrayBlockingQueue<Runnable>(table.getRowCount());
		// Core and maximum size are equal, so the pool never grows beyond MAX_THREAD_COUNT
		// threads.
		threadPool = new ThreadPoolExecutor(MAX_THREAD_COUNT, MAX_THREAD_COUNT, 0L, TimeUnit.SECONDS, taskQueue) 
		{
			// Runs on the worker thread after each task. t is non-null when the task threw, and
			// ReportTask.run rethrows every failure, so failures are counted here. For example,
			// with 3 tasks selected and the checkbox ticked, the third success makes selected ==
			// succeeded == 3, and the dialog disposes itself.
			protected void afterExecute(Runnable r, Throwable t) 
			{
				// Cancel sets threadPool to null after shutting it down, so hooks that still fire
				// afterwards do nothing.
				if(threadPool == null) return;

				if(t != null) {
					failed++;
				}
				else {
					succeeded++;

					if(closeDialog.isSelected() && selected == succeeded) {
						dispose();
					}
				}

				remove(r);
				statusLabel.setText(ReportManager.ids.getString("report_dialog.msg_2", selected, succeeded, failed, threadPool.getActiveCount()));
				System.gc();
				System.gc();
				System.gc();

				// The final status forces the active count to 0 because the calling worker is
				// still counted as active while this hook runs.
				if(threadPool.getActiveCount() == 0 || selected == succeeded + failed) {
					okButton.setCursor(NORMAL_CURSOR);
					table.setCursor(NORMAL_CURSOR);
					statusLabel.setText(ReportManager.ids.getString("report_dialog.msg_2", selected, succeeded, failed, 0));
					repaint();
				}
				super.afterExecute(r, t);
			}
		};

		// Rows are submitted in table order: the first MAX_THREAD_COUNT tasks start new threads
		// and the rest wait in the queue.
		for(int i = 0; i < table.getRowCount(); i++) 
		{
			// Column 0 holds a Boolean, set in populateValues and changed by the checkbox editor.
			if(((Boolean)table.getValueAt(i, 0)).booleanValue()) 
			{
				selected++;
				ReportTask task = new ReportTask(parent, (ReportNode)table.getValueAt(i, 1), table, i, reportType);
				threadPool.execute(task);
			}
		}
		// Queued tasks still run; the worker threads end once the queue is drained.
		threadPool.shutdown();
		statusLabel.setText(ReportManager.ids.getString("report_dialog.msg_2", selected, succeeded, failed, threadPool.getActiveCount()));
		// The wait cursors set here stay until afterExecute sees the batch finish.
		okButton.setCursor(WAIT_CURSOR);
		table.setCursor(WAIT_CURSOR);
	}

	public int getReturnCode()
	{
		return returnCode;
	}

	/**
	 * Reads the model directly and stops at the first ticked row.
	 */
	private boolean hasSelectedReport() 
	{
		for (int i = 0; i < table.getRowCount(); i++) 
			if(((Boolean) tableModel.getValueAt(i, 0)).booleanValue()) 
				return true;
		return false;
	}

	private void createContents() throws Exception 
	{
		setTitle(ReportManager.ids.getString("report_dialog.title"));

		blueImage = ReportUtils.getURL("BlueGlass.png");
		goldImage = ReportUtils.getURL("GoldGlass.png");

		okButton = new FancyButton(ReportManager.ids.getString("report_dialog.start"));
		okButton.setToolTipText(ReportManager.ids.getString("report_dialog.start.tooltip"));
		if(darkbackground) okButton.setBackgroundImage(blueImage, goldImage);
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Start is ignored while workers are still busy, so two batches can't share the
				// counters.
				if(threadPool != null && threadPool.getActiveCount() > 0) 
					return;

				String s = outputField.getText();
				// A blank directory shows an error dialog and generates nothing.
				if(s == null || s.trim().length() == 0) {
					JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("option.msg_1"), ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				generateReports();
			}});

		cancelButton = new FancyButton(ReportManager.ids.getString("cancel"));
		cancelButton.setToolTipText(ReportManager.ids.getString("report_dialog.cancel.tooltip"));
		if(darkbackground) cancelButton.setBackgroundImage(blueImage, goldImage);
		cancelButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// With workers running, the shared stopNow flag makes the tasks' loops give up.
				// shutdownNow interrupts the workers and drains the queue, then the dialog waits
				// up to 5 seconds. Clearing the pool makes later afterExecute calls return early.
				// If the wait is interrupted, the references stay as they are. With no active
				// workers, the dialog simply closes.
				returnCode = JOptionPane.CANCEL_OPTION;
				if(threadPool != null && threadPool.getActiveCount() > 0) {
					ReportManager.stopNow = true;
					threadPool.shutdownNow();
					try {
						threadPool.awaitTermination(5, TimeUnit.SECONDS);
						taskQueue = null;
						threadPool = null;
					}
					catch(InterruptedException ie) { }
				}
				dispose();
			}
		});
		helpButton = new FancyButton(ReportManager.ids.getString("help"));
		if(darkbackground) helpButton.setBackgroundImage(blueImage, goldImage);
		HelpManager.registerHelpKey(helpButton);
		HelpManager.getInstance().registerAction(helpButton);

		closeDialog = new JCheckBox(ReportManager.ids.getString("report_dialog.close"));
		closeDialog.setFocusPainted(false);
		// Ticked by default, so the dialog closes itself once every selected report has succeeded.
		closeDialog.setSelected(true);

		JPanel upper = createOutputPanel();
		JPanel middle = createReportPanel();
		JPanel stackup = new JPanel(new BorderLayout(5, 5));
		stackup.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		stackup.add(upper, BorderLayout.NORTH);
		stackup.add(middle, BorderLayout.CENTER);
		stackup.add(closeDialog, BorderLayout.SOUTH);

		JPanel border = new JPanel(new GridLayout(1, 0, 5, 5));
		border.add(okButton);
		border.add(cancelButton);
		border.add(helpButton);

		// The light theme uses an etched button bar. The dark theme lays both panels over
		// grey-to-black gradients and makes the child components transparent so the gradient shows
		// through.
		if(!darkbackground) 
		{
			JPanel lower = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
			lower.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			lower.add(border);

			add(stackup, BorderLayout.CENTER);
			add(lower, BorderLayout.SOUTH);
		} 
		else 
		{
			closeDialog.setOpaque(false);
			closeDialog.setForeground(LABEL_COLOR);
			border.setOpaque(false);
			JPanel lower = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
			lower.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			lower.add(border);

			// Three colour stops at 0, 0.7 and 1.0 fade from mid grey through dark grey to black.
			Color[] colors = {new Color(102, 102, 102), new Color(63, 63, 63), Color.BLACK};
			MultiGradientPanel gradient1 = new MultiGradientPanel(colors, new float[] {0.0f, 0.7f, 1.0f});
			OverlapPanel panel1 = new OverlapPanel(lower, gradient1);

			MultiGradientPanel gradient2 = new MultiGradientPanel(colors, new float[] {0.0f, 0.7f, 1.0f});
			OverlapPanel panel2 = new OverlapPanel(stackup, gradient2);

			add(panel2, BorderLayout.CENTER);
			add(panel1, BorderLayout.SOUTH);
		}

		pack();
		okButton.requestFocusInWindow();
		// Makes Enter trigger the start button.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Centres the dialog on its owner, or on the screen when the owner is null or not showing,
	 * shifted 75 pixels right. For example, an owner at (100,50) sized 800x600 and a 400x300
	 * dialog give x = 200+100+75 = 375 and y = 150+50 = 200. Negative results are clamped to 0.
	 */
	private void snapToOffCenter(Component owner) 
	{
		Point p;
		Dimension d;
		if(owner == null || !owner.isShowing()) 
		{
			p = new Point(0, 0);
			d = Toolkit.getDefaultToolkit().getScreenSize();
		} 
		else 
		{
			p = owner.getLocationOnScreen();
			d = owner.getSize();
		}

		Dimension d2 = getSize();
		int x = (d.width - d2.width) / 2 + p.x + 75;
		int y = (d.height - d2.height) / 2 + p.y;
		setLocation(Math.max(x, 0), Math.max(y, 0));
	}

	/**
	 * Lays out three grid rows: the directory label across six cells; then a strut, the text field
	 * over four cells, and the browse button; then the type label over two cells followed by the
	 * two radio buttons, which share a ButtonGroup so only one can be on.
	 */
	private JPanel createOutputPanel() 
	{
		JLabel dirLabel = new JLabel(ReportManager.ids.getString("option.output.dir"));
		outputField = new JTextField(30);
		FancyButton dirButton = new FancyButton(ReportManager.ids.getString("browse"));
		if(darkbackground) dirButton.setBackgroundImage(blueImage, goldImage);
		dirButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JFileChooser chooser = new JFileChooser(outputField.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if(chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) 
				{
					File file = chooser.getSelectedFile();
					// Appends the separator so the stored path always ends in one.
					outputField.setText(file.getAbsolutePath() + File.separator);
				}
			}
		});
		JLabel outputTypeLabel = new JLabel(ReportManager.ids.getString("option.output.filetype"));
		outputTypeLabel.setVerticalAlignment(JLabel.CENTER);
		htmlButton = new JRadioButton(ReportManager.ids.getString("option.output.html"));
		pdfButton = new JRadioButton(ReportManager.ids.getString("option.output.pdf"));
		ButtonGroup group = new ButtonGroup();
		group.add(htmlButton);
		group.add(pdfButton);

		JPanel backup = new JPanel();
		backup.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		GridBagLayout bagLayout = new GridBagLayout();
		backup.setLayout(bagLayout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 8, 8, 0);
		constraints.weighty = 0.0;
		constraints.gridheight = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.gridwidth = 6;
		bagLayout.setConstraints(dirLabel, constraints);
		backup.add(dirLabel);

		Component horStrut = Box.createHorizontalStrut(5);
		constraints.gridy++;
		constraints.gridx = 0;
		constraints.weightx = 0.0;
		constraints.gridwidth = 1;
		bagLayout.setConstraints(horStrut, constraints);
		backup.add(horStrut);

		constraints.gridx += constraints.gridwidth;
		constraints.weightx = 1.0;
		constraints.gridwidth = 4;
		bagLayout.setConstraints(outputField, constraints);
		backup.add(outputField);
		constraints.gridx += constraints.gridwidth;
		constraints.weightx = 0.0;
		constraints.gridwidth = 1;
		bagLayout.setConstraints(dirButton, constraints);
		backup.add(dirButton);

		constraints.gridy++;
		constraints.gridx = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = 2;
		bagLayout.setConstraints(outputTypeLabel, constraints);
		backup.add(outputTypeLabel);
		constraints.weighty = 0.0;
		constraints.gridx += constraints.gridwidth;
		constraints.gridwidth = 1;
		bagLayout.setConstraints(htmlButton, constraints);
		backup.add(htmlButton);
		constraints.gridx++;
		bagLayout.setConstraints(pdfButton, constraints);
		backup.add(pdfButton);

		if(darkbackground) {
			dirLabel.setOpaque(false);
			dirLabel.setForeground(LABEL_COLOR);
			outputField.setOpaque(false);
			outputField.setCaretColor(LABEL_COLOR);
			outputField.setForeground(LABEL_COLOR);
			dirButton.setOpaque(false);
			dirButton.setBorderPainted(false);
			outputTypeLabel.setOpaque(false);
			outputTypeLabel.setForeground(LABEL_COLOR);
			htmlButton.setOpaque(false);
			htmlButton.setForeground(LABEL_COLOR);
			pdfButton.setOpaque(false);
			pdfButton.setForeground(LABEL_COLOR);
			backup.setOpaque(false);
		}

		return backup;
	}

	private JPanel createReportPanel() 
	{
		JPanel panel = new JPanel();
		JLabel label = new JLabel(ReportManager.ids.getString("report_dialog.info"));
		tableModel = new MyTableModel(Column_Names);

		// Stripes unselected odd rows light blue and resets even rows to the table background.
		table = new JTable(tableModel) 
		{
			final Color LightBlue = new Color(240, 248, 255);
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) 
			{
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if (!isCellSelected(rowIndex, vColIndex)) 
				{
					if (rowIndex % 2 != 0) 
						c.setBackground(LightBlue);
					else 
						c.setBackground(getBackground());
				}
				return c;
			}
		};
		table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.setShowGrid(false);
		table.setDefaultRenderer(ReportNode.class, new ReportNodeTableCellRenderer());

		FontMetrics fontMetrics = getFontMetrics(table.getFont());
		table.setRowHeight(fontMetrics.getHeight() + 5);
		// Making the selection colour match the background hides row selection, so the checkbox is
		// the only visible choice.
		table.setSelectionBackground(table.getBackground());
		// This first call works on the model's initial 10 blank rows; populateValues repeats it
		// after replacing the data.
		setTableHeaderAndColumnSize();

		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setBackground(LABEL_COLOR);
		tableScrollPane.setPreferredSize(new Dimension(350, 200));
		statusLabel = new JLabel("     ");

		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		GridBagLayout bagLayout = new GridBagLayout();
		panel.setLayout(bagLayout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 5, 5, 0);
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		bagLayout.setConstraints(label, constraints);
		panel.add(label);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		bagLayout.setConstraints(tableScrollPane, constraints);
		panel.add(tableScrollPane);
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		bagLayout.setConstraints(statusLabel, constraints);
		panel.add(statusLabel);

		if(darkbackground) 
		{
			panel.setOpaque(false);
			table.setOpaque(false);
			label.setOpaque(false);
			label.setForeground(LABEL_COLOR);
			statusLabel.setOpaque(false);
			statusLabel.setForeground(LABEL_COLOR);
		}

		return panel;
	}

	/**
	 * The checkbox header renderer is created once and reused on later calls. Column 0 is fixed at
	 * 25 pixels, and column 2 draws its values as a progress bar.
	 */
	private void setTableHeaderAndColumnSize() 
	{
		table.getTableHeader().setReorderingAllowed(false);
		TableColumn column0 = table.getColumnModel().getColumn(0);
		if(checkboxRenderer == null) 
			checkboxRenderer = new CheckBoxTableHeaderRenderer(new Color(102, 102, 102));
		column0.setHeaderRenderer(checkboxRenderer);
		column0.setPreferredWidth(25);
		column0.setMaxWidth(25);

		LabelTableCellRenderer headerRenderer = new LabelTableCellRenderer(true, false, false, darkbackground);
		TableColumn column1 = table.getColumnModel().getColumn(1);
		column1.setPreferredWidth(350);
		column1.setHeaderRenderer(headerRenderer);

		TableColumn column2 = table.getColumnModel().getColumn(2);
		column2.setHeaderRenderer(headerRenderer);
		column2.setPreferredWidth(300);
		// Tasks write -1, 45, 55, 85, a computed percentage, 100, or an error message into this
		// column.
		column2.setCellRenderer(new ProgressBarTableCellRenderer(new Color(102, 102, 102)));
	}

	public class ReportTask implements Runnable 
	{
		private ReportManagerFrame parent;
		private int reportType;
		private JTable table;
		private int row;
		private ReportNode node;
		private ReportRecord record;
		private BaseReport curReport = null;
		/**
		 * These counters outlive each BaseReport object. When getReportDB creates a fresh report
		 * for a new partition, they are copied into it so counting continues instead of
		 * restarting.
		 */
		private long totalRecords = 0;
		private long startRecord = 0;
		private long processedRecords = 0;
		private int fileIndex = 0;
		private int progress = 0;
		private String errmsg = null;

		public ReportTask(ReportManagerFrame parent, ReportNode node, JTable table, int row, int reportType) {
			this.parent = parent;
			this.table = table;
			this.row = row;
			this.node = node;
			this.reportType = reportType;
		}

		/**
		 * Builds the record from the dialog's shared snapshot and scrolls the row into view. On
		 * any exception it writes the message into the progress cell, logs it and rethrows, which
		 * afterExecute counts as a failure.
		 */
		public void run() {
			try {
				record = new ReportRecord(node);
				record.setDeviceName(deviceName);
				record.setDevices(devices);
				record.setFromDate(fromDate);
				record.setToDate(toDate);
				record.setFilter(filter);

				if(table != null)
					table.scrollRectToVisible(table.getCellRect(row, 0, true));
				loadReport(record);
			} 
			catch(Exception e) {
				errmsg = ReportManager.ids.getString("msg_65", e.getLocalizedMessage());
				setProgress(errmsg);
				logger.error(ReportManager.ids.getString("msg_64", ""), e);
				throw new RuntimeException(e);
			}
		}

		private void setProgress(Object status) {
			if(table != null) 
				table.setValueAt(status, row, 2);
		}

		/**
		 * Loops while no report exists yet or the current one reports more data. Each pass fetches
		 * data, populates the report and has the engine create output, so a large report may be
		 * written over several passes using fileIndex. A stop request, or getting no report,
		 * clears the shared stop flag and aborts with an exception.
		 */
		private void loadReport(ReportRecord record) throws Exception {
			if(record == null) return;

			setProgress(-1);
			long t1 = System.currentTimeMillis();
			logger.debug("==> Creating report, " + record.getReportName());

			while(curReport == null || curReport.hasMore()) 
			{
				getDataFromDB();
				if(ReportManager.stopNow || curReport == null) {
					Exception e = new Exception(ReportManager.ids.getString("msg_69"));
					ReportManager.stopNow = false;
					throw new RuntimeException(e);
				}

				setProgress(55);
				curReport.populateReport();
				fileIndex = curReport.fileIndex;
				startRecord = curReport.processedRecords;
				processedRecords = curReport.processedRecords;
				if(curReport.totalRecords > 0) {
					// For example, startRecord 2500 of 10000 total gives 25, clamped to the range
					// 0..100.
					progress = (int)(startRecord * 100 / curReport.totalRecords);
					progress = Math.max(progress, 0);
					progress = Math.min(100, progress);
					setProgress(progress);
				} else {
					setProgress(85);
				}

				long t2 = System.currentTimeMillis();				
				parent.engine.createReport(curReport, reportType);
				logger.debug("    It took " + (System.currentTimeMillis() - t2) / 1000 + " seconds to create report");
			}

			if(curReport != null) {
				setProgress(100);
				long t2 = System.currentTimeMillis();
				logger.debug("==> It took total " + (t2 - t1) / 1000 + " seconds to get data and create report, " + curReport.getReportName());
			} else {
				Exception e = new Exception(ReportManager.ids.getString("msg_69"));
				ReportManager.stopNow = false;
				throw new RuntimeException(e);
			}
			setProgress(100);
		}

		/**
		 * Repeats until the shared stop flag is set. A new report object is fetched when none
		 * exists or the last one asked for a partition, and the saved counters are copied into it.
		 * Counters are saved back only when a total is known. A partition returns at 45 so
		 * loadReport writes that part; otherwise it returns once no more data remains. If the flag
		 * is already set on entry, curReport may stay null, which loadReport treats as a stop.
		 */
		private void getDataFromDB() throws Exception {
			while(!ReportManager.stopNow) 
			{
				if(curReport == null || curReport.partitionDB()) 
				{
					curReport = parent.reportDB.getReportDB(record, reportType == 0);
					curReport.startRecord = startRecord;
					curReport.processedRecords = processedRecords;
					curReport.fileIndex = fileIndex;
					curReport.totalRecords = totalRecords;
				}
				curReport.getReportData();

				if(curReport.totalRecords > 0) {
					startRecord = curReport.startRecord;
					processedRecords = curReport.processedRecords;
					fileIndex = curReport.fileIndex;
					totalRecords = curReport.totalRecords;
					progress = (int)(startRecord * 100 / curReport.totalRecords);
					progress = Math.max(progress, 0);
					progress = Math.min(100, progress);
				}

				if(curReport.partitionDB()) {
					setProgress(45);
					break;
				}

				setProgress(progress);
				// Also reports the current label and percentage in the parent window's status
				// area.
				if(parent != null)
					parent.setProgressStatus(ReportManager.ids.getString("msg_9", curReport.getLabel()), true, ReportManager.ids.getString("msg_57", progress));				
				if(curReport.hasMore() == false) 
					break;
			}
		}
	}

	/**
	 * Shows a node's label with its ID in parentheses when it has one, e.g. label "Summary" with
	 * ID 7 gives " Summary (7)", and uses the node's tooltip.
	 */
	private class ReportNodeTableCellRenderer extends DefaultTableCellRenderer 
	{
		public ReportNodeTableCellRenderer() {
			setIconTextGap(5);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			ReportNode node = (ReportNode) value;  
			// A null cell, such as one of the model's initial blank rows, returns the renderer
			// without changing its text.
			if(node == null)
				return this;

			String label = node.getLabel();
			Integer id = node.getID();
			if(id != null) setText(" " + label + " (" + id + ")");
			else setText(" " + label);
			setEnabled(table.isEnabled());
			setToolTipText(node.getTooltipText());
			return this;
		}
	}

	/**
	 * Starts with 10 blank rows. The column classes make JTable draw column 0 as a checkbox and
	 * column 1 with the ReportNode renderer, and only the checkbox column can be edited.
	 */
	private class MyTableModel extends DefaultTableModel 
	{
		public MyTableModel(String[] columnNames) {
			super(columnNames, 10);
		}

		public Class getColumnClass(int column) {
			if(column == 0) return Boolean.class;
			if(column == 1) return ReportNode.class;
			return Object.class;
		}

		public boolean isCellEditable(int row, int column) {
			return (column == 0);
		}
	}
}
