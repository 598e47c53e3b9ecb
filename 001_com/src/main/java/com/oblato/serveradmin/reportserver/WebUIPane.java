/*
 * Edits the web UI settings kept in webui.xml under the system data directory: which reports are
 * active, a day range, two logo file names, a logo URL and four header colours. The constructor
 * only builds the widgets, so populateData must run before the other methods have data. It lays
 * down defaults, loads and filters the server's report categories, overlays the saved file through
 * readXMLFile and fills the checkbox tree in populateJTree. reportActiveStatus is the shared map
 * between the tree's mouse listener, setActiveReports and storeData. storeData rebuilds the XML
 * from that map and the form, writes it, copies chosen logos and snapshots the values that
 * hasStateChanged compares against.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.reportserver.data.GroupsObj;
import com.oblato.serveradmin.reportserver.data.ServerObj;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.IntSpinner;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.WGFileFilter;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class WebUIPane extends JPanel {
    
	AbstractPropPane panel = new AbstractPropPane();
    private ServerObj serverObj;
    /**
     * Set to true by ok and to false by cancel; nothing else in this class reads or changes it.
     */
    public boolean pressedOk = false;
    private AdminUIMediator mediator;
    /**
     * Maps an Integer report id to the string "true" or "false". populateJTree fills it and hands
     * it to the tree's mouse listener, and setActiveReports and storeData read it back.
     */
    private HashMap reportActiveStatus = new HashMap();
    /**
     * Holds MainReports categories, each with a list of SubReports; populateData replaces whatever
     * setReportList stored with the server's list.
     */
    ArrayList reportList = new ArrayList();
    /**
     * The four swatch buttons are created in bottomPanel rather than here, so they stay null until
     * jbInit has run; populateData and readXMLFile call setColor on them and depend on that order.
     */
    private CColorButton btnTextColor;
    private CColorButton btnLinkColor;
    private CColorButton btnBgColor;
    private CColorButton btnHoverColor;
    
    static Logger logger = Logger.getLogger(WebUIPane.class);
   
    private JLabel reportTypeLabel = new JLabel(AdminUIConst.WEB_AVAIL_REP_LABEL);
    
    private JLabel labelLimit = new JLabel(AdminUIConst.WEB_LIMIT_LABEL);
    private JLabel headerLabel = new JLabel(AdminUIConst.WEB_HEADER_LABEL);
    
    private JLabel siteLogo = new JLabel(AdminUIConst.WEB_SITE_LOGO);
    private JLabel reportLogo = new JLabel(AdminUIConst.WEB_REPORT_LOGO);
    private JLabel siteLogoName = new JLabel();
    private JLabel reportLogoName = new JLabel();
    private JButton changeSiteLogo = new JButton(AdminUIConst.WEB_CHANGE_BUTTON);
    private JButton changeReportLogo = new JButton(AdminUIConst.WEB_CHANGE_BUTTON);
    private JLabel siteLogoDim = new JLabel(AdminUIConst.WEB_LOGO_DIM);
    private JLabel reportLogoDim = new JLabel(AdminUIConst.WEB_LOGO_DIM);
    private JLabel reportLogoURL = new JLabel(AdminUIConst.WEB_REPLOGO_URL);
    private JTextField reportLogoText = new JTextField(25);
        
    /**
     * Starts at 7, the same value populateData writes before the saved date_range can override it.
     */
    private IntSpinner jSpinnerDays = new IntSpinner(7, 1, 30, 1);
    
    private JTextField colorText = new JTextField();
    private JTextField colorLink = new JTextField();
    private JTextField colorBg = new JTextField();
    private JTextField colorHover = new JTextField();
    private JLabel siteHeaderColors = new JLabel(AdminUIConst.WEB_SITE_HEADERCOLORS);
    private JLabel textLabel = new JLabel(AdminUIConst.WEB_TEXT_LABEL);
    private JLabel linkLabel = new JLabel(AdminUIConst.WEB_LINK_LABEL);
    private JLabel backgroundLabel = new JLabel(AdminUIConst.WEB_BG_LABEL);
    private JLabel linkHoverLabel = new JLabel(AdminUIConst.WEB_HOVER_LABEL);
        
    private JScrollPane scpMembers1 = new JScrollPane();
    
    /**
     * Root of the report tree; each category node and its sub report nodes hang under it, and its
     * checkbox is set when any category has an active report.
     */
    private MyDefaultMutableTreeNode root = new MyDefaultMutableTreeNode(AdminUIConst.OBLATO_REPORTS);	
    private DefaultTreeModel treeModel =new DefaultTreeModel(root);
    private JTree tree = new JTree(treeModel);
    
    /**
     * Ids whose status is "true" when setActiveReports last ran; hasStateChanged keeps the old
     * list and compares it with a freshly built one.
     */
    ArrayList currentActiveReports;
    GroupsObj grpObj;
    ArrayList removeList;
    ArrayList addList;
    /**
     * False until the first populateJTree call; afterwards that method neither adds the mouse
     * listener nor inserts nodes again.
     */
    private boolean visited = false;
    /**
     * Maps a report id as a String to its active flag as a String, "1" meaning active; built by
     * readXMLFile from the file plus defaults.
     */
    HashMap subReportIDList;

    /**
     * Files picked in the logo choosers; copyImages copies each one that is non-null into the web
     * images folder.
     */
    File reportLogoFile;
    File siteLogoFile;
    
    int selectedReportLength;
    int currentReportLength;
    /**
     * Snapshot of the form taken by populateData and storeData; hasStateChanged compares the live
     * fields with these strings.
     */
    int currentDaysVal;
    String currentSiteLogo;
	String currentReportLogo;
	String currentReportURL;
	String currentTextColor;
	String currentLinkColor;
	String currentBGColor;
	String currentHoverColor;

    private HashMap mainReportSubReportList; 
    /**
     * Built by populateXMLFile and written out by printToFile, which has nothing else to write.
     */
    private Document document;
    
    /**
     * Returns the same map the tree listener edits, not a copy, so callers see clicks as they
     * happen.
     */
    public HashMap getActiveReports()
    {	     	  
    	return reportActiveStatus; 
    }
    
    public ArrayList getReportList()
    {	     	  
    	return reportList; 
    } 
    /**
     * jbInit's exceptions are printed and swallowed, which can leave a partly built panel; no data
     * is loaded here.
     */
    public WebUIPane(AdminUIMediator mediator)
    {
    	try {
    		this.mediator = mediator;
    		jbInit();
    		
        } catch(Exception e) {
            e.printStackTrace();
        } 
    }
   
    public void populateValues()
    {
    	populateData();
    }
    /**
     * Whatever is stored here is overwritten by the next populateData, which fetches the list from
     * the server again.
     */
    public void setReportList(ArrayList reportList)
  	{
  		this.reportList = reportList;
  	}
     
   /**
    * Order matters: defaults first, so readXMLFile only overrides what the file contains;
    * readXMLFile before populateJTree, which reads subReportIDList; the snapshot last, so it holds
    * the values actually shown.
    */
   public void populateData()
    {        	    	
    	jSpinnerDays.setValue(new Integer(7));
    	siteLogoName.setText("logo_header.gif");
    	reportLogoName.setText("logo_report.png");
    		 
    	colorText.setText("#FFFFFF");
    	colorLink.setText("#CACACA");
    	colorBg.setText("#262424");
    	colorHover.setText("#000000");
    	
    	reportLogoText.setText("http://www.vendor.example");
		
		// Color.decode reads the 0x prefix as hexadecimal, so "0xCACACA" gives red, green and blue
		// of 202 each.
		Color fillColor = Color.decode("0xFFFFFF");
		btnTextColor.setColor(fillColor);
		fillColor = Color.decode("0xCACACA");
		btnLinkColor.setColor(fillColor);
		fillColor = Color.decode("0x262424");
		btnBgColor.setColor(fillColor);
		fillColor = Color.decode("0x000000");
		btnHoverColor.setColor(fillColor);
		
		JFormattedTextField ftf = getTextField(jSpinnerDays);
        if (ftf != null) {
            ftf.setHorizontalAlignment(JTextField.LEFT);
        }
       
        ((JSpinner.DefaultEditor)jSpinnerDays.getEditor()).getTextField().setToolTipText(AdminUIConst.WEB_DAYSRANGE_TOOLTIP);
    	 
    	// The removals and sorting below work on this list object as returned by the server
    	// configuration client.
    	reportList = mediator.getAdminXMLClient().getServerConfig().getReportTypes();
    	
    	// drop categories that contain report 45, 43, 34 or 33
    	for(int i = 0; i<reportList.size(); i++)
    	{
    		MainReports category = (MainReports)reportList.get(i);
    		ArrayList subReports = category.getSubReportList();
    		for(int j=0;j<subReports.size();j++)
    		{
    			int id = ((SubReports)subReports.get(j)).getReportID();
    			if(id == 45 || id == 43 || id == 34 || id == 33)
    			{
    				// After a removal the next category slides into slot i, so i-- makes the loop
    				// recheck that slot. With [A, B, C] and B holding 43, i goes 1→0→1 and C is
    				// still checked; break stops scanning the removed category.
    				reportList.remove(category);
    				i--;
    				break;
    			}
    		}
    	}
    	
    	// Each category's sub reports are sorted inside compare, as a side effect of comparing it.
    	// A list with only one category never calls compare, so that category's sub reports keep
    	// their server order. Both sorts ignore case.
    	Collections.sort(reportList, new Comparator() {
            public int compare(Object o1, Object o2) {
            	MainReports d1 = (MainReports) o1;
            	MainReports d2 = (MainReports) o2;
                Collections.sort(d1.getSubReportList(), new Comparator() {
                    public int compare(Object o1, Object o2) {
                        SubReports d1 = (SubReports) o1;
                        SubReports d2 = (SubReports) o2;
                        return d1.getReportName().compareToIgnoreCase(d2.getReportName());
                    }
                });
                return d1.getReportName().compareToIgnoreCase(d2.getReportName());
            }
        });
    	
        readXMLFile();
        populateJTree();
        
        // The spinner value is cast to Integer; the snapshot taken here is what hasStateChanged
        // treats as unchanged.
        currentDaysVal = ((Integer) jSpinnerDays.getValue()).intValue();
        currentSiteLogo = siteLogoName.getText();
		currentReportLogo = reportLogoName.getText();
		currentReportURL = reportLogoText.getText();
		currentTextColor = colorText.getText();
		currentLinkColor = colorLink.getText();
		currentBGColor = colorBg.getText();
	    currentHoverColor = colorHover.getText();
     }  
    /**
     * Loads webui.xml into subReportIDList and the form fields. On a JDOMException or IOException,
     * such as a missing file, only a message is printed: every server report is marked active and every
     * field keeps its prior value. A non-numeric date_range or a malformed colour throws out of
     * here, since only those two exceptions are caught.
     */
    private void readXMLFile()
    {
       	 	SAXBuilder builder = new SAXBuilder();
       	 	// resolve no external entities
       	 	builder.setEntityResolver(new EntityResolver() {
       	 		public InputSource resolveEntity(String publicId, String systemId) {
       	 			return new InputSource(new StringReader(""));
       	 		}
       	 	});
	    	Element rootElement;
	    	List rootElementList;
			
	    	String serverPath = Path.getPath(Path.SYSDATA);
	    	// Recreated on every call, so ids from an earlier load cannot survive into this one.
	    	subReportIDList = new HashMap();
	    	
	    	// Built with backslash separators under the SYSDATA path; printToFile writes to the
	    	// same path, so a save is read back on the next load.
	    	String xmlPath = serverPath + "\\wrserver\\conf\\webui.xml";
        try 
		{ 
			Document jdomDoc = builder.build(new File(xmlPath));
			rootElementList = null;
			rootElement = jdomDoc.getRootElement();
			
			// A later <reports> entry with an id already seen overwrites the earlier entry's
			// active flag in the map.
			rootElementList = rootElement.getChildren("reports");
			
			for(int m = 0 ; m < rootElementList.size(); m++)
			{
				Element subElement = (Element)rootElementList.get(m);
				String key =  subElement.getChildText("id");
				String val = subElement.getChildText("active");
				subReportIDList.put(key,val);
			}
			
			 
			Element archived_report = rootElement.getChild("enable_archived_report");
			Element days_range = rootElement.getChild("date_range");
			
			if (days_range != null)
			{
				// The parsed int is boxed to Integer for the spinner; populateData and storeData
				// cast its value back to Integer.
				jSpinnerDays.setValue(Integer.parseInt(days_range.getText()));
			}
			
			Element reportlogo = rootElement.getChild("report_logo");
			
			if (reportlogo != null)
			{
				reportLogoName.setText(reportlogo.getText());
			}
			
			Element sitelogo = rootElement.getChild("site_logo");
			if (sitelogo != null)
			{
				siteLogoName.setText(sitelogo.getText());
			}
			Element reportLogoUrl = rootElement.getChild("report_logo_url");
			if (reportLogoUrl != null)
			{
				reportLogoText.setText(reportLogoUrl.getText());
			}
			Element textColor = rootElement.getChild("text_color");
			if (textColor != null)
			{
				colorText.setText(textColor.getText());
				
			}
			Element linkColor = rootElement.getChild("link_color");
			if (linkColor != null)
			{
				colorLink.setText(linkColor.getText());
				
			}
			Element bgColor = rootElement.getChild("background_color");
			if (bgColor != null)
			{	
				colorBg.setText(bgColor.getText());				
			}
			Element hoverColor = rootElement.getChild("hover_color");
			if (hoverColor != null)
			{
				colorHover.setText(hoverColor.getText());				
			}
						
			// substring(1) drops the leading character, normally '#', so "#262424" becomes
			// "0x262424" for Color.decode. The swatches are refreshed from the final text whether
			// it came from the file or the defaults.
			String text = colorText.getText();
			String text1=text.substring(1,text.length());
			Color fillColor = Color.decode("0x"+text1);
			btnTextColor.setColor(fillColor);
			
			String text2 = colorLink.getText();
			String text3=text2.substring(1,text2.length());
			fillColor = Color.decode("0x"+text3);
			btnLinkColor.setColor(fillColor);
			
			String text4 = colorBg.getText();
			String text5=text4.substring(1,text4.length());
			fillColor = Color.decode("0x"+text5);
			btnBgColor.setColor(fillColor);
			
			String text6 = colorHover.getText();
			String text7=text6.substring(1,text6.length());
			fillColor = Color.decode("0x"+text7);
			btnHoverColor.setColor(fillColor);
			
		}
		catch (JDOMException e) 
		{
			System.out.println(e.getMessage());
		}
		catch (IOException e) 
		{
		    System.out.println(e);
		}
		finally
		{
			// The finally block also runs after a failed parse. Each report id the server knows
			// and the file lacks is added as "1". For example, the file has "12"→"0" and the
			// server also knows 15: 12 stays inactive and 15 becomes active.
			Set keySet = mediator.getAdminXMLClient().getAllAvailableReports().keySet();
			Iterator it = keySet.iterator();
			while(it.hasNext())
			{
				// Server keys are Integers; they are turned into Strings to match the ids read
				// from the XML text.
				String key = String.valueOf(((Integer)it.next()).intValue());
				
				if(!subReportIDList.containsKey(key))
				{
					subReportIDList.put(key,"1");
				}
			}
			
			// subReportIDList maps every known report id to its active flag
			selectedReportLength = subReportIDList.size();
		}
	}
    /**
     * Each map in finalList needs a String "active", a String "class_name", an Integer "id" and a
     * String "type_name"; a missing "active" or "id" throws while the document is built.
     */
    private void populateXMLFile(Vector finalList)
    {
    		// A fresh document is built on each save, so elements that are not written below are
    		// lost from the file.
    		document = new Document();	
		
    		Element rootElement = new Element("ws_webui");
        document.setRootElement(rootElement);
        
        Element subElement = null;
        for(int i = 0; i < finalList.size(); i++)
		{
			HashMap map = (HashMap)finalList.get(i);
			subElement = new Element("reports");
			
			Element active = new Element("active");		
			// Only the string "false" becomes 0; "true" or any other value becomes 1, which
			// readXMLFile and populateJTree read back as active.
			active.addContent(String.valueOf(((String)map.get("active")).equals("false")? 0 : 1));
			subElement.addContent(active);
			
			Element class_name = new Element("class_name");		
			class_name.addContent((String) map.get("class_name"));
			subElement.addContent(class_name);
			
			Element id = new Element("id");		
			id.addContent(String.valueOf(((Integer)map.get("id")).intValue()));
			subElement.addContent(id);
			
			Element type_name = new Element("type_name");		
			type_name.addContent((String) map.get("type_name"));
			subElement.addContent(type_name);
		
			rootElement.addContent(subElement);
		}
		Element archived_report = new Element("enable_archived_report");		
		// This value comes from the server object rather than from any control on this panel.
		archived_report.addContent(String.valueOf( mediator.getServerObj().isScheduledReportsEnabled()));
		rootElement.addContent(archived_report);
		
		Element days_range = new Element("date_range");	
		days_range.addContent(String.valueOf(((Integer)jSpinnerDays.getValue()).intValue()));
		rootElement.addContent(days_range);
		
		Element report_logo = new Element("report_logo");
		report_logo.addContent(reportLogoName.getText());
		rootElement.addContent(report_logo);
		
		Element site_logo = new Element("site_logo");
		site_logo.addContent(siteLogoName.getText());
		rootElement.addContent(site_logo);
		
		Element report_logo_url = new Element("report_logo_url");
		report_logo_url.addContent(reportLogoText.getText());
		rootElement.addContent(report_logo_url);
		
		Element text_color = new Element("text_color");
		text_color.addContent(colorText.getText());
		rootElement.addContent(text_color);
		
		Element link_color = new Element("link_color");
		link_color.addContent(colorLink.getText());
		rootElement.addContent(link_color);
		
		Element background_color = new Element("background_color");
		background_color.addContent(colorBg.getText());
		rootElement.addContent(background_color);
		
		Element hover_color = new Element("hover_color");
		hover_color.addContent(colorHover.getText());
		rootElement.addContent(hover_color);
		// The file is written at once; printToFile shows its own error, and this method still
		// returns normally.
		printToFile();
    }
    /**
     * Writes document, so populateXMLFile must run first. A failure is logged at debug level and
     * shown to the user, but the caller is not told and storeData still takes its snapshot.
     */
    public void printToFile()
    {
    	String serverPath = Path.getPath(Path.SYSDATA);
    	// Same path that readXMLFile reads.
    	String xmlPath = serverPath + "\\wrserver\\conf\\webui.xml";
		
		// Indents by one space with new lines, and strips surrounding whitespace from text values on
		// output.
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat().setIndent(" "));
		FileOutputStream out;
	    try
		{
			out = new FileOutputStream(xmlPath);	
			outputter.output( document, out );
			out.flush();
			out.close();
		}
		catch (IOException e)
		{
			logger.debug("IOException="+e.getMessage());				
			UtilDialog.error(getTopLevelAncestor(), e.toString(), AdminUIConst.ERROR);
		}
		    	
    }
    /**
     * Returns null, after showing an error, when the spinner's editor is not a DefaultEditor;
     * populateData checks for that null.
     */
    private JFormattedTextField getTextField(JSpinner spinner) {
   	 JFormattedTextField ftf = null;
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            ftf = ((JSpinner.DefaultEditor)editor).getTextField();
        } else {
        	ServerUtils.errorMessage("Unexpected editor type: "
                     + spinner.getEditor().getClass()
                     + " isn't a descendant of DefaultEditor");
        }
        return ftf;
   }
    /**
     * Category nodes get their checkbox from their sub reports. rMember counts the active sub
     * reports in one category, and gMember counts categories with at least one. With flags
     * "0","1","0", rMember is 1, so the category is checked, gMember becomes 1 and the root is
     * checked.
     */
    public void populateJTree()
    {
		 int rMember=0;	   
		 int gMember =0;	 

		 if(!visited)
		 {
		 	mainReportSubReportList = new HashMap();  
		 	// maps each sub report id to the index of its main report
		 	tree.addMouseListener(new MyNodeSelectionListener(tree, reportActiveStatus));
		 }
		 
	    for(int i=0; i<reportList.size();i++)
	    {
	       
	       MyDefaultMutableTreeNode dummyC =  new MyDefaultMutableTreeNode((MainReports)reportList.get(i));
	       rMember =0;
	       ArrayList temp = ((MainReports)reportList.get(i)).getSubReportList();
	       for(int j=0; j<temp.size(); j++)
	       {
		    MyDefaultMutableTreeNode dummyS =  new MyDefaultMutableTreeNode((SubReports)temp.get(j));
		    // The id is boxed to Integer as the key and the category's position in reportList is
		    // the value.
		    mainReportSubReportList.put(((SubReports)temp.get(j)).getReportID(), i);
		    // A sub report whose id is missing from subReportIDList gets no entry in
		    // reportActiveStatus and keeps its node unselected.
		    if(subReportIDList.containsKey(String.valueOf(((SubReports)temp.get(j)).getReportID())))
		    {
		    	int val= Integer.parseInt((String)subReportIDList.get(String.valueOf(((SubReports)temp.get(j)).getReportID())));
			     boolean active = false;
			     // Only "1" counts as active, so "0" or any other number leaves the report
			     // inactive; text that is not a number makes parseInt throw.
			     if(val == 1) //active
			  	    {				    	
			  	    	  active = true;
			  	    }				  
			   		    	
				    	dummyS.setSelected(active);
				    	reportActiveStatus.put(((SubReports)temp.get(j)).getReportID(),String.valueOf(active));
				    	if(active == true)
				    	{
				    	   rMember++;
				    	}
		    }
		    if (!visited)
		    {
		        // Using j as the index keeps the nodes in reportList's sorted order.
		        treeModel.insertNodeInto(dummyS, dummyC, j);
	   	   }
	
	      }
	       
	      if(rMember >0)
	         { 	    	
	            dummyC.setSelected(true);
	            gMember++;
	         }
	       if(!visited)
	           treeModel.insertNodeInto(dummyC, root, i);
	       	
	    }
	    
	      if(gMember >0)
	         root.setSelected(true);
	     visited = true; 
	     // Row 0 is the root, so expanding it shows the category nodes.
	     TreePath expandpath = tree.getPathForRow(0);
	     tree.expandPath(expandpath);
	     // Rebuilds currentActiveReports so the baseline used by hasStateChanged matches the
	     // statuses just loaded.
	     setActiveReports();
	  }
	
  
    /**
     * Builds the three parts of the panel: the report tree and day spinner on top, logos and
     * colours in the centre, and the header label at the bottom.
     */
    private void jbInit()
    {
    	 	  
    	  setLayout(new BorderLayout());
    	  
    	  setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
    	  
    	  JPanel panelTop = new JPanel();
    	  JLabel daysText = new JLabel(AdminUIConst.DAYS);
    	  
    	  SpringLayout layoutTop = new SpringLayout();
    	  panelTop.setLayout(layoutTop);
    	  
    	  tree.setRowHeight(20);
    	  tree.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    	     	
    	 	    	  
    	  tree.setCellRenderer(new MyCellRenderer());
    	  tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    	  scpMembers1.getViewport().add(tree,null);
    	  scpMembers1.setPreferredSize(new Dimension(265, 180) );
    	  
    	  double[] w = new double[1];
    	  w[0] = reportTypeLabel.getPreferredSize().getWidth();
    	  Arrays.sort(w);
    	  int labelWidth = (int)w[w.length - 1] + 5;
    	  
    	  String fullPath = HelpManager.getMappedFullURL(this.getClass().getName(),"","");
    	  panelTop.setBorder(BorderFactory.createTitledBorder(AdminUIConst.WEB_TITLE));
    	     	  
    	  jSpinnerDays.setPreferredSize(new Dimension(62, 20));
    	  
    	  panelTop.add(reportTypeLabel);
    	  panelTop.add(scpMembers1);
    	  panelTop.add(labelLimit);
    	  panelTop.add(daysText);
    	  panelTop.add(jSpinnerDays);
    	  panelTop.add(headerLabel);
    	 
    	  addComponent(layoutTop, SpringLayout.WEST,reportTypeLabel,5,SpringLayout.WEST, panelTop);
    	  addComponent(layoutTop, SpringLayout.NORTH,reportTypeLabel,10,SpringLayout.NORTH, panelTop);
    	  addComponent(layoutTop, SpringLayout.WEST,scpMembers1,5,SpringLayout.WEST,panelTop);
    	  addComponent(layoutTop, SpringLayout.NORTH, scpMembers1,15, SpringLayout.SOUTH, reportTypeLabel);
    	  addComponent(layoutTop, SpringLayout.WEST,labelLimit,65,SpringLayout.EAST, scpMembers1);
    	  addComponent(layoutTop, SpringLayout.NORTH, labelLimit,10, SpringLayout.NORTH, panelTop);
    	  addComponent(layoutTop, SpringLayout.WEST,jSpinnerDays,65,SpringLayout.EAST, scpMembers1);
    	  addComponent(layoutTop, SpringLayout.NORTH, jSpinnerDays,10, SpringLayout.SOUTH, labelLimit);
    	  addComponent(layoutTop, SpringLayout.WEST,daysText,20,SpringLayout.EAST, jSpinnerDays);
    	  addComponent(layoutTop, SpringLayout.NORTH, daysText,13, SpringLayout.SOUTH, labelLimit);
    	  
    	  
    	  SpringLayout.Constraints constraintsPanelTop = layoutTop.getConstraints(panelTop);
    	  // SpringLayout sizes the container only from constraints on its own edges. The panel
    	  // ends 20 pixels below the scroll pane and 10 pixels right of labelLimit.
    	  constraintsPanelTop.setConstraint("South",Spring.sum(Spring.constant(20), layoutTop.getConstraint("South", scpMembers1)));
    	  constraintsPanelTop.setConstraint("East",Spring.sum(Spring.constant(10), layoutTop.getConstraint("East", labelLimit)));
       	  
    	  add(panelTop, BorderLayout.NORTH);
    	  // bottomPanel must run before populateData because it creates the colour buttons.
    	  add(bottomPanel(), BorderLayout.CENTER);
    	  add(southPanel(), BorderLayout.SOUTH);
    	  
          
    }
    
    
    private JPanel southPanel()
    {
    	  JPanel panel = new JPanel();
    	  // A component can belong to only one container, so adding headerLabel here takes it out
    	  // of panelTop.
    	  panel.add(headerLabel);
    	  return panel;
    	 
    }
    /**
     * The chooser opens in the SYSDATA directory. The PNG filter is offered, but the all-files
     * filter stays enabled, so the extension check below is what limits the choice.
     */
    private void changeSiteLogo_ActionPerformed(ActionEvent e) 
    {
    	JFileChooser chooser = new JFileChooser();
    	String srvpath = Path.getPath(Path.SYSDATA);
    	chooser.setCurrentDirectory(new java.io.File(srvpath));
    	chooser.setDialogTitle(AdminUIConst.WEB_CHANGE_SITE_LOGO);
    	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	chooser.setAcceptAllFileFilterUsed(true);
    	WGFileFilter filter = new WGFileFilter(".*[.]png",AdminUIConst.WEB_FILTER);
    	chooser.addChoosableFileFilter(filter);
    	chooser.setMultiSelectionEnabled(false);
    	
    	if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    	{
    		  ServerUtils.debugMessage("getCurrentDir"+chooser.getSelectedFile());
    		  siteLogoFile = chooser.getSelectedFile();
    		  String fileNamewithPath="";
    		  String fileName=siteLogoFile.getName();
    		  
    		  // A name typed for a file that does not exist is refused and the label keeps its old
    		  // name.
    		  if (!siteLogoFile.exists()) {
    				UtilDialog.error(this, MessageFormat.format(AdminUIConst.WEB_VALID_FILE_MSG1, new Object[]{fileName}), AdminUIConst.ERROR);
    				return;
    		  }
    		  // The extension check ignores case: "Logo.GIF" passes and "logo.bmp" is refused.
    		  // Only the bare file name goes into the label; copyImages later copies the file
    		  // under that same name.
    		  if (!fileName.matches("(?i)^.*[.](jpg|jpeg|png|gif)$")) {
    			    UtilDialog.error(this, MessageFormat.format(AdminUIConst.WEB_VALID_FILE_MSG2, new Object[]{fileName}), AdminUIConst.ERROR);
    			    
    			  }
    			  else{	
    				  siteLogoName.setText(fileName);	
    		  }
    		
    		  ServerUtils.debugMessage("getCurrentDir"+chooser.getSelectedFile());
    	}
    }
    /**
     * Does the same as changeSiteLogo, but fills reportLogoFile and reportLogoName.
     */
    private void changeReportLogo_ActionPerformed(ActionEvent e) 
    {
    	JFileChooser chooser = new JFileChooser();
    	String srvpath = Path.getPath(Path.SYSDATA);
    	chooser.setCurrentDirectory(new java.io.File(srvpath));
    	chooser.setDialogTitle(AdminUIConst.WEB_CHANGE_REP_LOGO);
    	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	chooser.setAcceptAllFileFilterUsed(true);
    	WGFileFilter filter = new WGFileFilter(".*[.]png",AdminUIConst.WEB_FILTER);
    	chooser.addChoosableFileFilter(filter);
    	chooser.setMultiSelectionEnabled(false);
    	
    	if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    	{
    		  ServerUtils.debugMessage("getCurrentDir"+chooser.getSelectedFile());
    		  reportLogoFile = chooser.getSelectedFile();
    		  String fileNamewithPath="";
    		  String fileName=reportLogoFile.getName();
    		   
    		  if (!reportLogoFile.exists()) {
    				UtilDialog.error(this, MessageFormat.format(AdminUIConst.WEB_VALID_FILE_MSG1, new Object[]{fileName}), AdminUIConst.ERROR);
    			    return; 
    		  }
    		  if (!fileName.matches("(?i)^.*[.](jpg|jpeg|png|gif)$")) {
    			    UtilDialog.error(this, MessageFormat.format(AdminUIConst.WEB_VALID_FILE_MSG2, new Object[]{fileName}), AdminUIConst.ERROR);
    			    
    			    }
    		else{	
    			reportLogoName.setText(fileName);
    		}
    		  
    		  ServerUtils.debugMessage("getCurrentDir"+chooser.getSelectedFile());
    	}
    }
   
     	 	
    private JPanel bottomPanel()
    {
    	JPanel panel = new JPanel();   	
    	panel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.WEB_SITE_CUSTOM));
    	
    	SpringLayout layoutPanel = new SpringLayout();
    	panel.setLayout(layoutPanel);
    	
    	changeSiteLogo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt){changeSiteLogo_ActionPerformed(evt);}});
		
		changeReportLogo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt){changeReportLogo_ActionPerformed(evt);}});
		// Caps the URL field's maximum size; its preferred width comes from the 25 columns given
		// at construction.
		reportLogoText.setMaximumSize(new Dimension(20,20));
		
		JLabel dummyLabel = new JLabel();
		panel.add(dummyLabel);
		panel.add(siteLogo);
		panel.add(reportLogo);
		panel.add(siteLogoName);
		panel.add(reportLogoName);
		panel.add(changeSiteLogo);
		panel.add(changeReportLogo);
		panel.add(siteLogoDim);
		panel.add(reportLogoDim);
		panel.add(reportLogoURL);
		panel.add(reportLogoText);
		
		panel.add(colorText);
        panel.add(colorLink);
        panel.add(colorBg);
        panel.add(colorHover);
        panel.add(siteHeaderColors);
        panel.add(textLabel);
        panel.add(linkLabel);
        panel.add(backgroundLabel);
        panel.add(linkHoverLabel);
    		
        colorText.setPreferredSize(new Dimension(60, 20));
        colorLink.setPreferredSize(new Dimension(60, 20));
        colorBg.setPreferredSize(new Dimension(60, 20));
        colorHover.setPreferredSize(new Dimension(60, 20));
        
        // Pressing Enter redraws the swatch from the typed text. "#FF0000" becomes "0xFF0000" and
        // paints red, but Color.decode throws NumberFormatException on text that is not
        // hexadecimal.
        colorText.addKeyListener(new KeyAdapter() {
      	  public void keyPressed(KeyEvent e) {
      		    
      		  if(e.getKeyCode() == KeyEvent.VK_ENTER)
      		  {
      			 String text = colorText.getText();
    			 String text1=text.substring(1,text.length());
    			 Color fillColor = Color.decode("0x"+text1);
    			 btnTextColor.setColor(fillColor);
      		  }
      	  
      	  }});
        
        colorLink.addKeyListener(new KeyAdapter() {
        	  public void keyPressed(KeyEvent e) {
        		    
        		  if(e.getKeyCode() == KeyEvent.VK_ENTER)
        		  {
        			 String text = colorLink.getText();
    			  	 String text1=text.substring(1,text.length());
    			  	 Color fillColor = Color.decode("0x"+text1);
    			     btnLinkColor.setColor(fillColor);
        		  }
        	  
        	  }});
        
        colorBg.addKeyListener(new KeyAdapter() {
        	  public void keyPressed(KeyEvent e) {
        		    
        		  if(e.getKeyCode() == KeyEvent.VK_ENTER)
        		  {
        			 String text = colorBg.getText();
    			  	 String text1=text.substring(1,text.length());
    			  	 Color fillColor = Color.decode("0x"+text1);
    			     btnBgColor.setColor(fillColor);
        		  }
        	  
        	  }});
        
        colorHover.addKeyListener(new KeyAdapter() {
        	  public void keyPressed(KeyEvent e) {
        		    
        		  if(e.getKeyCode() == KeyEvent.VK_ENTER)
        		  {
        			 String text = colorHover.getText();
    			  	 String text1=text.substring(1,text.length());
    			  	 Color fillColor = Color.decode("0x"+text1);
    			     btnHoverColor.setColor(fillColor);
        		  }
        	  
        	  }});
        
        
        // The key listeners above refer to these buttons, but those listeners run only on a key
        // press, when the buttons already exist.
        btnTextColor = new CColorButton(20,10);
        btnLinkColor = new CColorButton(20,10);
        btnBgColor = new CColorButton(20,10);
        btnHoverColor = new CColorButton(20,10);
        
        panel.add(btnTextColor);    		 
        panel.add(btnLinkColor);
        panel.add(btnBgColor);
        panel.add(btnHoverColor);
        
        btnTextColor.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent e) {actionPerformed_colorBtn(btnTextColor, AdminUIConst.WEB_TEXT_COLOR); 
        											    // getRGB returns ARGB, so an opaque colour yields
        											    // eight hex digits and substring(2) removes the
        											    // alpha byte. 0xFF262424 gives "ff262424", which
        											    // becomes "#262424" in lower case; validateValues
        											    // accepts either case. If the chooser is cancelled,
        											    // the text is rewritten from the unchanged colour.
        											    String hex = Integer.toHexString(btnTextColor.getColor().getRGB());
        	        									String Str1=hex.substring(2,hex.length());
        	    										colorText.setText("#"+Str1);}
        	});
        
        btnLinkColor.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent e) {actionPerformed_colorBtn(btnLinkColor, AdminUIConst.WEB_LINK_COLOR); 
        												String hex1 = Integer.toHexString(btnLinkColor.getColor().getRGB());
        												String Str2=hex1.substring(2,hex1.length());
        												colorLink.setText("#"+Str2);}
        	}); 
        
        btnBgColor.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent e) {actionPerformed_colorBtn(btnBgColor, AdminUIConst.WEB_BG_COLOR); 
        												String hex2 = Integer.toHexString(btnBgColor.getColor().getRGB());
        												String Str3=hex2.substring(2,hex2.length());
        												colorBg.setText("#"+Str3);}
        	});
        
        btnHoverColor.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent e) {actionPerformed_colorBtn(btnHoverColor, AdminUIConst.WEB_HOVER_COLOR);
        												String hex3 = Integer.toHexString(btnHoverColor.getColor().getRGB());
        												String Str4=hex3.substring(2,hex3.length());
        												colorHover.setText("#"+Str4);}
        	});	
    	
        addComponent(layoutPanel, SpringLayout.WEST,dummyLabel,5,SpringLayout.WEST, panel);
        addComponent(layoutPanel, SpringLayout.NORTH,dummyLabel,1,SpringLayout.NORTH, panel);
        addComponent(layoutPanel, SpringLayout.WEST,siteLogo,5,SpringLayout.WEST, panel);
        addComponent(layoutPanel, SpringLayout.NORTH, siteLogo,10, SpringLayout.SOUTH, dummyLabel);
        addComponent(layoutPanel, SpringLayout.WEST,siteLogoName,5,SpringLayout.EAST, siteLogo);
        addComponent(layoutPanel, SpringLayout.NORTH, siteLogoName,10, SpringLayout.SOUTH, dummyLabel);
        addComponent(layoutPanel, SpringLayout.WEST, siteHeaderColors,40, SpringLayout.EAST, scpMembers1);
        addComponent(layoutPanel, SpringLayout.NORTH,siteHeaderColors,10, SpringLayout.SOUTH, dummyLabel);
    	addComponent(layoutPanel, SpringLayout.WEST,textLabel,60,SpringLayout.EAST, scpMembers1);
    	addComponent(layoutPanel, SpringLayout.NORTH, textLabel,18, SpringLayout.SOUTH, siteHeaderColors);
    	addComponent(layoutPanel, SpringLayout.WEST,colorText,10,SpringLayout.EAST, textLabel);
    	addComponent(layoutPanel, SpringLayout.NORTH,colorText,15, SpringLayout.SOUTH, siteHeaderColors);
    	addComponent(layoutPanel, SpringLayout.WEST,btnTextColor,10,SpringLayout.EAST, colorText);
    	addComponent(layoutPanel, SpringLayout.NORTH,btnTextColor,15, SpringLayout.SOUTH, siteHeaderColors);
    	addComponent(layoutPanel, SpringLayout.WEST,linkLabel,41,SpringLayout.EAST, btnTextColor);
    	addComponent(layoutPanel, SpringLayout.NORTH,linkLabel,18, SpringLayout.SOUTH, siteHeaderColors);
    	addComponent(layoutPanel, SpringLayout.WEST,colorLink,20,SpringLayout.EAST, linkLabel);
    	addComponent(layoutPanel, SpringLayout.NORTH,colorLink,15, SpringLayout.SOUTH, siteHeaderColors);
    	addComponent(layoutPanel, SpringLayout.WEST,btnLinkColor,10,SpringLayout.EAST, colorLink);
    	addComponent(layoutPanel, SpringLayout.NORTH,btnLinkColor,15, SpringLayout.SOUTH, siteHeaderColors);
        // The spacing is parsed from a constant string; text that is not a number would throw
        // inside jbInit, and the constructor would catch it.
        addComponent(layoutPanel, SpringLayout.WEST,backgroundLabel,Integer.parseInt(AdminUIConst.WEBUIPANE_LABEL_SPACING),SpringLayout.EAST, scpMembers1);
        addComponent(layoutPanel, SpringLayout.NORTH,backgroundLabel,26, SpringLayout.SOUTH, textLabel);
    	addComponent(layoutPanel, SpringLayout.WEST,colorBg,10,SpringLayout.EAST, textLabel);
    	addComponent(layoutPanel, SpringLayout.NORTH,colorBg,23, SpringLayout.SOUTH, textLabel);
    	addComponent(layoutPanel, SpringLayout.WEST,btnBgColor,10,SpringLayout.EAST, colorBg);
    	addComponent(layoutPanel, SpringLayout.NORTH,btnBgColor,23, SpringLayout.SOUTH, textLabel);
    	addComponent(layoutPanel, SpringLayout.WEST,linkHoverLabel,10,SpringLayout.EAST, btnTextColor);
    	addComponent(layoutPanel, SpringLayout.NORTH,linkHoverLabel,26, SpringLayout.SOUTH, textLabel);
    	addComponent(layoutPanel, SpringLayout.WEST,colorHover,20,SpringLayout.EAST, linkLabel);
    	addComponent(layoutPanel, SpringLayout.NORTH,colorHover,23, SpringLayout.SOUTH, textLabel);
    	addComponent(layoutPanel, SpringLayout.WEST,btnHoverColor,10,SpringLayout.EAST, colorLink);
    	addComponent(layoutPanel, SpringLayout.NORTH,btnHoverColor,23, SpringLayout.SOUTH, textLabel);
    	addComponent(layoutPanel, SpringLayout.WEST,changeSiteLogo,5,SpringLayout.WEST, panel);
        addComponent(layoutPanel, SpringLayout.NORTH,changeSiteLogo,8,SpringLayout.SOUTH, siteLogo);
        addComponent(layoutPanel, SpringLayout.WEST,siteLogoDim,10,SpringLayout.EAST, changeSiteLogo);
        addComponent(layoutPanel, SpringLayout.NORTH,siteLogoDim,10,SpringLayout.SOUTH, siteLogo);
        addComponent(layoutPanel, SpringLayout.WEST,reportLogo,5,SpringLayout.WEST, panel);
        addComponent(layoutPanel, SpringLayout.NORTH,reportLogo,10,SpringLayout.SOUTH, changeSiteLogo);
        addComponent(layoutPanel, SpringLayout.WEST,reportLogoName,5,SpringLayout.EAST, reportLogo);
        addComponent(layoutPanel, SpringLayout.NORTH,reportLogoName,10,SpringLayout.SOUTH, changeSiteLogo);
        addComponent(layoutPanel, SpringLayout.WEST,changeReportLogo,5,SpringLayout.WEST, panel);
        addComponent(layoutPanel, SpringLayout.NORTH,changeReportLogo,8,SpringLayout.SOUTH, reportLogo);
        addComponent(layoutPanel, SpringLayout.WEST,reportLogoDim,10,SpringLayout.EAST, changeReportLogo);
        addComponent(layoutPanel, SpringLayout.NORTH,reportLogoDim,10,SpringLayout.SOUTH, reportLogo);
        addComponent(layoutPanel, SpringLayout.WEST,reportLogoURL,5,SpringLayout.WEST, panel);
        addComponent(layoutPanel, SpringLayout.NORTH,reportLogoURL,10,SpringLayout.SOUTH, changeReportLogo);
        addComponent(layoutPanel, SpringLayout.WEST,reportLogoText,5,SpringLayout.WEST, panel);
        addComponent(layoutPanel, SpringLayout.NORTH,reportLogoText,10,SpringLayout.SOUTH, reportLogoURL);
        

        SpringLayout.Constraints constraintsPanel = layoutPanel.getConstraints(panel);
        // As in jbInit, fixing the panel's south edge 20 pixels below the URL field gives the
        // panel its preferred height.
        constraintsPanel.setConstraint("South", Spring.sum(Spring.constant(20), layoutPanel.getConstraint("South", reportLogoText)));
      	  
    	return panel;
    }
    
       
    /**
     * Passing an int key to get boxes it to Integer, so it matches the keys populateJTree stored.
     * The list follows HashMap order, so callers must compare by membership, not position.
     */
    private void setActiveReports()
    {
    	currentActiveReports = new ArrayList();
    	Set keySet = reportActiveStatus.keySet();
    	Iterator it = keySet.iterator();
    	while(it.hasNext())
		{
			 int key =((Integer)it.next()).intValue();
			 if(((String)reportActiveStatus.get(key)).equals("true"))
	         {
				 currentActiveReports.add(key);
	         }
		}
    }
    /**
     * A button whose icon is a solid width × height swatch; getColor returns null until setColor
     * is first called.
     */
    class CColorButton extends JButton
    {
    	private Color color;
        private int width;
        private int height;
        public CColorButton(int w, int h)
        {
            width = w; height = h;
            setMargin( new Insets( 2, 2, 2, 2 ) );
        }
        public void setColor(Color c)
        {
            color = c;
            // Each call paints a new image and replaces the icon. TYPE_3BYTE_BGR has no alpha
            // channel, so the swatch is always opaque.
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g = img.createGraphics();
            g.setPaint( color );
            g.fill(new Rectangle2D.Double(0,0,width,height));
            setIcon(new ImageIcon(img));
        }

	public Color getColor() {
		return color;
	}
     }
    
    private void actionPerformed_colorBtn(CColorButton btn, String title)
    {   	
		// The chooser opens on the button's current colour; it returns null on cancel, which
		// leaves the button unchanged.
		Color c = JColorChooser.showDialog(this, title, btn.getColor());
        if(c == null) return;
        btn.setColor(c);
    	
    }
    
   
    /**
     * Places edge1 of a pad pixels from edge2 of b, so a negative pad would overlap the two edges.
     */
    private void addComponent(SpringLayout sp, String edge1, Component a, int pad, String edge2, Component b) {
	    sp.putConstraint(edge1, a, pad, edge2, b);
    }
    /**
     * Every id in reportActiveStatus is written, inactive ones included, with its flag. An id that
     * appears in no category of reportList is dropped, and one listed in two categories produces
     * two entries. No validation happens here; that is apply's job.
     */
    public void storeData()
    {
    	
    	ArrayList activeReports = new ArrayList();
    	Vector finalList = new Vector();
    	
    	Set keySet = reportActiveStatus.keySet();
    	Iterator it = keySet.iterator();
    	while(it.hasNext())
		{
			 int key =((Integer)it.next()).intValue();
			 String value = (String)reportActiveStatus.get(key);
	         activeReports.add(key);
	          
		}
    	
    	// For each id, every sub report of every category is scanned, so the cost is ids × total
    	// sub reports.
    	for(int l=0;l<activeReports.size();l++)
    	{
    		for(int m=0;m<reportList.size();m++)
    		{
    			MainReports main = (MainReports)reportList.get(m);
    			ArrayList subReports = main.getSubReportList();
    			for(int k=0;k<subReports.size();k++)
    			{
    				SubReports sub = (SubReports)subReports.get(k);
    				if(sub.getReportID() == ((Integer)activeReports.get(l)).intValue())
    				{
    					HashMap map = new HashMap();
    	        		
    	        		map.put("class_name", main.getDefaultReportName());
    	        		// The value is "true" or "false", which populateXMLFile turns into 1 or 0.
    	        		map.put("active", reportActiveStatus.get(sub.getReportID()));
    	        		map.put("id",sub.getReportID());
    	        		map.put("type_name", sub.getDefaultReportName());
    	        		  
    	        		finalList.add(map);
    				}
    				
    			}
    		}
    		
    	}
    	   	
    	int p =0;
    	populateXMLFile(finalList);
    	// Logos are copied after the XML is written; a copy failure is only printed, and the
    	// snapshot below is still taken.
    	copyImages();
    	
    	// currentActiveReports is not refreshed here; hasStateChanged rebuilds it itself.
    	currentDaysVal = ((Integer) jSpinnerDays.getValue()).intValue();
    	currentSiteLogo = siteLogoName.getText();
		currentReportLogo = reportLogoName.getText();
		currentReportURL = reportLogoText.getText();
		currentTextColor = colorText.getText();
		currentLinkColor = colorLink.getText();
		currentBGColor = colorBg.getText();
	    currentHoverColor = colorHover.getText();
   }
    
   

	/**
	 * Each chosen logo goes into the images\webui folder under SYSDATA with its own name, and an
	 * existing file with that name is overwritten. The file fields are never cleared, so every
	 * later save copies them again.
	 */
	private void copyImages() {
		String srvpath = Path.getPath(Path.SYSDATA);
		if(siteLogoFile != null)
		{
			String desfixpath = srvpath +"\\wrserver\\htdocs\\images\\webui\\"+ siteLogoFile.getName();
		
			try {
				copy(new File(siteLogoFile.getAbsolutePath()),new File(desfixpath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(reportLogoFile != null)
		{
		   
			String desfixpath = srvpath +"\\wrserver\\htdocs\\images\\webui\\"+ reportLogoFile.getName();
			
			try {
				copy(new File(reportLogoFile.getAbsolutePath()),new File(desfixpath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		
	}
	private void copy(File in, File out) throws IOException 
	  {
	   
	    // Copies one byte at a time through 4 KB buffers until read returns -1. Closing bos
	    // flushes the buffered tail; without that close the last bytes would not reach the file.
	    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(in), 4 * 1024);
	    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out), 4 * 1024);
	    
	      int c;
	     
	      while((c = bis.read()) != -1)
	          bos.write(c);
	     
	     
	      bos.close();
	      bis.close();
	  
	}
    
    /**
     * Always returns 0 and only sets the flag; nothing is saved here.
     */
    public int ok(){
		pressedOk = true;
		return 0;
		
	}
    public int cancel(){
    	pressedOk = false;
		return 0;
	}
    
  /**
   * Checks run in a fixed order and stop at the first failure, which shows a message and focuses
   * that field; colour fields also get their text selected. containValidValue returns a message
   * when the spinner holds a bad value and null otherwise.
   */
  private boolean validateValues() 
  {
	String strDaysMsg = jSpinnerDays.containValidValue();
	// Accepts '#' followed by exactly six hex digits in either case, so "#fff" and "FFFFFF" fail.
	String reg = "^#([A-Fa-f0-9]{6})$";
	 
	if(strDaysMsg != null)
    {
 	    	  strDaysMsg=MessageFormat.format(AdminUIConst.WEB_RANGE_MSG,new Object[] {strDaysMsg});		  
		      UtilDialog.error(getTopLevelAncestor(), strDaysMsg, AdminUIConst.ERROR);
		     jSpinnerDays.requestFocusInWindow();
		     return false;
   }
	else if(!colorText.getText().matches(reg))
     {
    	String txt = MessageFormat.format(AdminUIConst.WEB_MSG1, new Object[] {AdminUIConst.WEB_TEXT});
		 UtilDialog.error(getTopLevelAncestor(), txt, AdminUIConst.ERROR);
		 colorText.requestFocusInWindow();
		 colorText.selectAll();
		 return false;
      }
	else if(!colorLink.getText().matches(reg))
     {
    	String txt = MessageFormat.format(AdminUIConst.WEB_MSG1, new Object[] {AdminUIConst.WEB_LINK});
		 UtilDialog.error(getTopLevelAncestor(), txt, AdminUIConst.ERROR);
		 colorLink.requestFocusInWindow();
		 colorLink.selectAll();
		 return false;
     }
	else if(!colorBg.getText().matches(reg))
    {
		String txt = MessageFormat.format(AdminUIConst.WEB_MSG1, new Object[] {AdminUIConst.WEB_BACKGROUND});
		 UtilDialog.error(getTopLevelAncestor(), txt, AdminUIConst.ERROR);
		 colorBg.requestFocusInWindow();
		 colorBg.selectAll();
		 return false;
     } 
	else if(!colorHover.getText().matches(reg))
    {
		String txt = MessageFormat.format(AdminUIConst.WEB_MSG1, new Object[] {AdminUIConst.WEB_LINK_HOVER});
		 UtilDialog.error(getTopLevelAncestor(), txt, AdminUIConst.ERROR);
		 colorHover.requestFocusInWindow();
		 colorHover.selectAll();
		 return false;
     } 
	else
	{
		return true;
	}
  }  
   public boolean hasStateChanged()
    { 
    	  // An empty reportList returns false before any snapshot field is read.
    	  if(reportList.size() == 0 )
   	 	   return false;
   	 	 
    	 ArrayList oldActive = new ArrayList();
    	 ArrayList newActive = new ArrayList();
    	 oldActive = currentActiveReports;
    	 
    	 // This call replaces the baseline with the current tree state, so after a true result a
    	 // second call without further changes finds no change in the reports.
    	 setActiveReports();
    	 newActive = currentActiveReports;
   	  		  
    	 // Both lists hold distinct keys from one map, so equal sizes with every new id found in
    	 // the old list mean the same set of ids.
    	 if(oldActive.size() != newActive.size())
    		   return true;
   	  
    	 else
    	  {
   		    for(int i=0; i<newActive.size(); i++)
   		    {
   		    	if(!oldActive.contains(newActive.get(i)))
   		    		return true;
   		    }
   	 
        }
    	
    	if(this.currentDaysVal != ((Integer) jSpinnerDays.getValue()).intValue())
    	{
    		return true;
    	}
    	if(!currentSiteLogo.equals(siteLogoName.getText()))
		{
			return true;
		}
		if(!currentReportLogo.equals(reportLogoName.getText()))
		{
			return true;
		}
		if(!currentReportURL.equals(reportLogoText.getText()))
		{
			return true;
		}
		if(!currentTextColor.equals(colorText.getText()))
		{
			return true;
		}
		if(!currentLinkColor.equals(colorLink.getText()))
		{
			return true;
		}
		if(!currentBGColor.equals(colorBg.getText()))
		{
			return true;
		}
		if(!currentHoverColor.equals(colorHover.getText()))
		{
			return true;
	    }
		return false;
    }
    
   /**
    * Returns -1 when validation fails and 0 otherwise; saving is done separately by storeData.
    */
   public int apply(){
	 if (false == validateValues()) return -1;
	return 0;
   }
   
   /**
    * Takes a boolean, so it is an overload and not an override of JComponent's updateUI(); it
    * enables or disables every editing control, while labels and logo names stay as they are.
    */
   public void updateUI(boolean state)
   {
	   tree.setEnabled(state);
	   jSpinnerDays.setEnabled(state);
	   btnTextColor.setEnabled(state);
	   btnLinkColor.setEnabled(state);
	   btnBgColor.setEnabled(state);
	   btnHoverColor.setEnabled(state);
	   colorText.setEnabled(state);
	   colorLink.setEnabled(state);
	   colorBg.setEnabled(state);
	   colorHover.setEnabled(state);
	   changeSiteLogo.setEnabled(state);
	   changeReportLogo.setEnabled(state);
	   reportLogoText.setEnabled(state);
   }
}
