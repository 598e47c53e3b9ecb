/*
 * Builds and holds, as one process-wide instance, a category list read from an XML file, together
 * with two-way ID maps between two category numbering schemes. The data comes from one of three
 * sources: a copy on disk under the APPDOCS_COMMON_TOP system property, a template bundled on the
 * classpath, or XML content passed to loadWebSenseCatFromAppliance. Every source goes through
 * readWebSenseCatList, which returns a five-slot array of version, ID-to-category map, forward
 * map, reverse map and display-ordered list. updateData then installs the whole set at once, or
 * rejects it if any map is empty. The static block must load the resource bundle first, because
 * parsing picks the language block that matches that bundle's locale. CategoryInfo holds one
 * category, and WebSenseComparator orders them with parents before their children.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class WebSenseSurfControl {
	/** 
	 * static log4j logger object for use with this class.
	 * 
	 * @see org.apache.log4j.Logger
	 */
	static Logger logger = Logger.getLogger(WebSenseSurfControl.class);
	/**
	 * Base name of the resource bundle; only the bundle's locale is used here, to choose which
	 * language block to parse.
	 */
	static final String resourceFile = "com.oblato.vpm.config.Resource";
	static ResourceBundle res = null;
	/**
	 * Runs before any instance exists, so res is set before readWebSenseCatList reads
	 * res.getLocale(). If loading fails, the error is only logged and res stays null.
	 */
	static 
	{
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable thr) {
			logger.error(thr.getMessage(), thr);
		}
	}	
	
	static final String WEBSENSE_SURFCONTROL_FILE = "wb_cat_info.xml";
	
	/**
	 * Created lazily by instance() under the class lock.
	 */
	private static WebSenseSurfControl theInstance = null;
	/**
	 * Version attribute of the XML root, compared as an integer by cmp_vers; empty until a parse
	 * succeeds.
	 */
	private String webSenseVersion = "";
	/**
	 * First-scheme ID to the list of second-scheme IDs it maps to; a key can collect several
	 * values.
	 */
	private HashMap<Integer, ArrayList<Integer>> surfControlWebSenseMap = new HashMap<Integer, ArrayList<Integer>>();
	/**
	 * Reverse of the map above, built from the same mapping entries.
	 */
	private HashMap<Integer, ArrayList<Integer>> webSenseToSurfControlMap = new HashMap<Integer, ArrayList<Integer>>();
	/**
	 * Every non-hidden category by its own ID, including those not reachable from a top-level
	 * category.
	 */
	private HashMap<Integer, CategoryInfo> parentIDCatIDHash = new HashMap<Integer, CategoryInfo>();
	/**
	 * Top-level categories, each followed by its direct children, in file order.
	 */
	private ArrayList<CategoryInfo> webSenseList = new ArrayList<CategoryInfo>();
	
	private static void resourceDefaults()
	{		
	}
	
	private static void initLocalization()
	{
	}
	
	private WebSenseSurfControl()
	{
		initWebSenseCategory();
	}
	
	/**
	 * Synchronized so that concurrent first calls do not each build and parse a separate instance.
	 */
	public synchronized static WebSenseSurfControl instance()
	{
		if (theInstance == null)
			theInstance = new WebSenseSurfControl();
		return theInstance;
	}
	
	/**
	 * Chooses the data source and keeps the disk copy current. With no property or no base
	 * directory it uses the template only. Otherwise it reads the disk file when present. It falls
	 * back to the template and rewrites the disk file when that read installs nothing, or when the
	 * template's version is higher.
	 */
	private void initWebSenseCategory()
	{
	    boolean needToUpdate = false;
	    logger.info("Initializing web sense, surfControl categories...");
	    
	    if( System.getProperty("APPDOCS_COMMON_TOP") == null )
	    {
		logger.warn( "APPDOCS_COMMON_TOP property is not set, loading from the template." );
		loadCategoryFromWebSenseTemplate();
		return;
	    }
	    
	    String webSenseTopPath = System.getProperty("APPDOCS_COMMON_TOP");
	    if( ! (new File(webSenseTopPath)).exists() )
	    {
		logger.warn( webSenseTopPath + " does not exists." );
		loadCategoryFromWebSenseTemplate();
		return;
	    }
	    
	     // The web_sense subdirectory is created on first run; if mkdir fails, the template is
	     // used and nothing is written.
	     String webSensePath = System.getProperty("APPDOCS_COMMON_TOP") + File.separator + "web_sense";
	     if( ! (new File(webSensePath)).exists() )
	     {
		 if( !(new File(webSensePath)).mkdir() )
		 {
		     logger.error( "Failed to create directory " + webSensePath );
		     loadCategoryFromWebSenseTemplate();
		     return;
		 }
	     }
	     
	     String xmlPath = webSensePath + File.separator + WEBSENSE_SURFCONTROL_FILE;
	     File xmlFile = new File(xmlPath);
	     if( xmlFile.exists() )
	     {
		 try{
		     loadCategoryFromFileGen( xmlPath );
		 } catch(Throwable t)
		 {
		     t.printStackTrace();
		     logger.error( t.getMessage(), t );
		 }
	     }
	     
		// The maps are still the empty field initializers when the file was absent or rejected by
		// updateData, so this branch covers both cases.
		if (surfControlWebSenseMap.size() == 0 || webSenseToSurfControlMap.size() == 0 || parentIDCatIDHash.size() == 0) 
		{
		    logger.warn( xmlPath + " may be empty or does not exist. Load from the template file instead." );
		    loadCategoryFromWebSenseTemplate();
		    needToUpdate = true;
		}
		else
		{
		    String templateFileVer = getCategoryVersionFromWebSenseTemplate();
		    // A numeric comparison: template "12" against disk "10" gives a positive result and
		    // the template wins. A template version that does not parse counts as 0, so it never
		    // wins.
		    if( cmp_vers(templateFileVer, webSenseVersion) > 0 )
		    {
			logger.info("Websense category template file is newer version; " + templateFileVer + " vs " + webSenseVersion);
			loadCategoryFromWebSenseTemplate();
			needToUpdate = true;
		    }
		}
		
		// Rewrites the disk copy byte for byte from the template, so the next start reads the
		// newer data from disk.
		if( needToUpdate )
		{
		    InputStream wsStreamFromJar = null;
		    try
		    {
		        wsStreamFromJar = WebSenseSurfControl.class.getResourceAsStream("/com/oblato/vpm/template/" + WEBSENSE_SURFCONTROL_FILE );
			if (wsStreamFromJar != null)
			{
			    if( xmlFile.exists() )
				xmlFile.delete();
			    logger.info( "Creating file " + xmlPath );
			    OutputStream out = new FileOutputStream(new File(xmlPath));
			    byte[] buf = new byte[1024];
			    int len;

			    // read returns -1 at end of stream, which ends the loop; each pass copies only the
			    // len bytes actually read.
			    while ((len = wsStreamFromJar.read(buf)) > 0)
			    {
				out.write(buf, 0, len);
			    }
			    out.close();
			    wsStreamFromJar.close();
			}
		    } catch(Throwable t)
		    {
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		    }
		}
	}
	
	/**
	 * These getters return the live collections. updateData replaces the fields rather than
	 * clearing them, so references held from before a reload keep showing the old data.
	 */
	public ArrayList<CategoryInfo> getWebSenseCatList()
	{
		return webSenseList;
	}
	
	public HashMap<Integer, ArrayList<Integer>> getSurfControlToWebSenseMap()
	{
		return surfControlWebSenseMap;
	}
	
	public HashMap<Integer, ArrayList<Integer>> getWebSenseToSurfControlMap()
	{
		return webSenseToSurfControlMap;
	}
	
	public String getWebSenseVersion()
	{
		return webSenseVersion;
	}
	
	public void setWebSenseVersionGen( String webSenseVersion )
	{
		this.webSenseVersion = webSenseVersion;
	}
		
	/**
	 * Parses the file at path and installs it through updateData; a parse failure or rejected
	 * content leaves the current data in place.
	 */
	public void loadCategoryFromFileGen( String path ) throws Exception
	{
	    logger.info("Loading the websense category list from " + path );
	    InputStream inputStream = new FileInputStream( new File(path) );
	    Object[] result = readWebSenseCatList(inputStream);
	    inputStream.close();
	    if( !updateData(result) )
		return;	    
	}
	
	/**
	 * All-or-nothing install: if any of the three maps is empty, nothing is changed and false is
	 * returned, so the version and the collections always come from the same parse.
	 */
	private boolean updateData( Object[] result )
	{
	    HashMap<Integer, CategoryInfo> resIdCatIdHash = (HashMap<Integer, CategoryInfo>)result[1];
	    HashMap<Integer, ArrayList<Integer>> resSCWSidHash = (HashMap<Integer, ArrayList<Integer>>)result[2];
	    HashMap<Integer, ArrayList<Integer>> resWSSCidHash = (HashMap<Integer, ArrayList<Integer>>)result[3];
	    ArrayList<CategoryInfo> arrCat = (ArrayList<CategoryInfo>)result[4];
	    
	    if( resIdCatIdHash.size() == 0 || resWSSCidHash.size() == 0 || resSCWSidHash.size() == 0 )
	    {
		logger.warn("The websense file may be empty. Ignore the content.");
		return false;
	    }
	    
	    // Slot order is the one fixed in readWebSenseCatList: 0 version, 1 ID map, 2 forward map,
	    // 3 reverse map, 4 ordered list.
	    webSenseVersion = (String)result[0];
	    surfControlWebSenseMap = resSCWSidHash;
	    webSenseToSurfControlMap = resWSSCidHash;
	    parentIDCatIDHash = resIdCatIdHash;
	    webSenseList = arrCat;
	    return true;
	}
		
	/**
	 * Parses the bundled template only to read its version; returns "0" when the template cannot
	 * be read.
	 */
	public String getCategoryVersionFromWebSenseTemplate()
	{
	    Object[] result = loadCategoryFromWebSenseTemplate(false);
	    if( result != null )
		return (String)result[0];
	    
	    logger.error("Unable to get websense category version from template file.");
	    return "0";
	}
	
	public void loadCategoryFromWebSenseTemplate()
	{
	    loadCategoryFromWebSenseTemplate(true);
	}
	
	/**
	 * Parses the classpath template and, when updateWsData is true, installs it. Returns the raw
	 * five-slot array, or null if the template is missing or an error was thrown.
	 */
	public Object[] loadCategoryFromWebSenseTemplate(boolean updateWsData)
	{
	    try
	    {
		InputStream wsStreamFromJar = WebSenseSurfControl.class.getResourceAsStream("/com/oblato/vpm/template/" + WEBSENSE_SURFCONTROL_FILE );
		if( wsStreamFromJar == null )
		{
		    logger.error( "Could not locate the websense file template: " + WEBSENSE_SURFCONTROL_FILE);
		    return null;
		}
		Object[] result = readWebSenseCatList(wsStreamFromJar);
		wsStreamFromJar.close();
		
		if( updateWsData )
		    updateData(result);
		
		return result;
	    }catch(Throwable t)
	    {
		t.printStackTrace();
		logger.error( t.getMessage(), t );
	    }
	    return null;
	}
	
	/**
	 * Returns the full bundled template as text, or an empty string if it is missing or
	 * unreadable.
	 */
	public String getMetaDataStringFormat()
	{
	    String fileContent = "";
	    try
	    {
		InputStream in = WebSenseSurfControl.class.getResourceAsStream("/com/oblato/vpm/template/" + WEBSENSE_SURFCONTROL_FILE );
		if( in == null )
		{
		    logger.error( "Could not locate the websense file template: " + WEBSENSE_SURFCONTROL_FILE);
		    return "";
		}
			
		// Decoded as UTF-8, the same encoding loadWebSenseCatFromAppliance uses to turn text back
		// into bytes.
		InputStreamReader is = new InputStreamReader(in, "UTF-8");
		BufferedReader br = new BufferedReader(is);

		StringBuilder sb = new StringBuilder();
		int read;
		char[] buffer = new char[2048];
		
		while( (read = br.read(buffer) ) != -1)
		{
		    sb.append( buffer, 0, read );
		}
		fileContent = sb.toString();

	    }catch(Throwable t)
	    {
		t.printStackTrace();
		logger.error( t.getMessage(), t );
	    }
	    return fileContent;
	}
	
	/**
	 * Installs XML received as text and, only if updateData accepts it, saves the same text as the
	 * disk copy so it is used on the next start. It follows the same directory rules as
	 * initWebSenseCategory but never falls back to the template.
	 */
	public synchronized void loadWebSenseCatFromAppliance( String fileContent ) throws Exception
	{
	    if( fileContent == null || fileContent.isEmpty())
		return;
	
	    InputStream in = new ByteArrayInputStream(fileContent.getBytes("UTF-8")) ;
	    Object[] result = readWebSenseCatList(in);
	    in.close();
	    // Rejected content returns before the disk copy is touched, so a bad payload does not
	    // replace a good file.
	    if( !updateData(result) )
		return;
	    
	    if( System.getProperty("APPDOCS_COMMON_TOP") == null )
	    {
		logger.warn( "APPDOCS_COMMON_TOP property is not set, noop." );
		return;
	    }
	    
	    String webSenseTopPath = System.getProperty("APPDOCS_COMMON_TOP");
	    if( ! (new File(webSenseTopPath)).exists() )
	    {
		logger.warn( webSenseTopPath + " does not exists, noop." );
		return;
	    }
	    
	     String webSensePath = System.getProperty("APPDOCS_COMMON_TOP") + File.separator + "web_sense";
	     if( ! (new File(webSensePath)).exists() )
	     {
		 if( !(new File(webSensePath)).mkdir() )
		 {
		     logger.error( "Failed to create directory " + webSensePath + ", noop." );
		     return;
		 }
	     }
	     
	     String xmlPath = webSensePath + File.separator + WEBSENSE_SURFCONTROL_FILE;
	     File xmlFile = new File(xmlPath);
	     // The old file is deleted before a new stream is opened, so a failed write can leave no
	     // file at all; the next start then reloads from the template.
	     if( xmlFile.exists() )
		 xmlFile.delete();
	     
	     logger.info( "Creating file " + xmlPath );
	     InputStream wsStreamFromAppl = new ByteArrayInputStream(fileContent.getBytes("UTF-8"));
	     OutputStream out = new FileOutputStream(new File(xmlPath));
	     byte[] buf = new byte[1024];
	     int len;

	     while ((len = wsStreamFromAppl.read(buf)) > 0)
	     {
		 out.write(buf, 0, len);
	     }
	     out.close();
	     wsStreamFromAppl.close();
	}
		
	/**
	 * Parses one XML stream into a fresh five-slot array without touching instance state; callers
	 * decide whether to install it. If an error is thrown part-way, the slots not yet filled stay
	 * null.
	 */
	private synchronized Object[] readWebSenseCatList( InputStream fsStreamWs )
	{
	    HashMap<Integer, CategoryInfo> resIdCatIdHash = new HashMap<Integer, CategoryInfo>();
	    HashMap<Integer, ArrayList<Integer>> resSCWSidHash = new HashMap<Integer, ArrayList<Integer>>();
	    HashMap<Integer, ArrayList<Integer>> resWSSCidHash = new HashMap<Integer, ArrayList<Integer>>();
	    HashMap<Integer, ArrayList<Integer>> resParIDshIds = new HashMap<Integer, ArrayList<Integer>>();
	    ArrayList<CategoryInfo> arrCat = new ArrayList<WebSenseSurfControl.CategoryInfo>();
	    
	    Object[] result = new Object[5];
	    Element root;
	    String ver = "";
	    
	    try{
		    // External general and parameter entities are turned off, so the parser does not fetch
		    // outside content referenced by the XML.
		    SAXBuilder builder = new SAXBuilder(false);
		    // do not resolve external entities
		    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    Document doc = builder.build(fsStreamWs);
		    
		    root = doc.getRootElement();
		    
		    Attribute verAttr = root.getAttribute("version");
		    if( verAttr != null && verAttr.getValue() != null)
		    {
			ver = verAttr.getValue();
		    }
		    
		    // Get all children of the root.
		    Element catList;
		    boolean found = false;
		    List catListChildren = root.getChildren("cat_list"); // each <cat_list> block represents translation strings for the branch' language
		    
		    // locate the <cat_list> block with an xml:lang attribute that equals the locale of the resource bundle
		    String language = res.getLocale().toString(), resLang;
		    // Turns the bundle locale into a tag with hyphens, for example pt_BR becomes pt-BR.
		    // The root locale's empty string becomes en.
		    if( language.isEmpty() )
			language = "en";
		    else
			language = language.replace('_', '-');
		    
		    Namespace xmlns = Namespace.getNamespace("xml", "http://www.w3.org/XML/1998/namespace");
		    // Takes the first cat_list whose language equals the tag. If none matches, the first
		    // cat_list is used; with no cat_list at all, get(0) throws and the parse fails.
		    for(Iterator alllist = catListChildren.iterator(); alllist.hasNext();)
		    {
			    catList = (Element) alllist.next();
			    // An xml:lang value takes precedence over a plain lang attribute on the same
			    // element.
			    Attribute xmlAttr = catList.getAttribute("lang", xmlns);
			    resLang = catList.getAttributeValue("lang");
			    if(xmlAttr != null && xmlAttr.getValue() != null)
			    {
				resLang = xmlAttr.getValue();
			    }
			    
			    if(language.equals( resLang ) )
			    {		    
				    found = true;
				    catListChildren = catList.getChildren("cat"); // all of the children which are named "cat"
				    break;
			    }
		    }
		    
		    // if we don't find the correct language, get the first one
		    if( !found )
			catListChildren = ((Element)catListChildren.get(0)).getChildren("cat");
	
		    Element fileEntry; // each <cat> entry describes one category
		    Integer id=null, parentId;
		    String name, desc;
		    
		    Attribute idAttr, parentIdAttr, nameAttr, descAttr, hiddenAttr;
		    
		    CategoryInfo catInfo;
		    
		    for(Iterator all = catListChildren.iterator(); all.hasNext();)
			    {
			    	    // Reset on every entry so that a missing attribute gives null instead of
			    	    // the previous entry's value.
			    	    id = null;
					parentId = null;
					name = null;
					desc = null;
				    
				    fileEntry =  (Element) all.next();
				    // there should only be one of each
				    idAttr = fileEntry.getAttribute("id");
				    if( idAttr != null && idAttr.getValue() != null )
				    {
				    	// A non-numeric id or parent_id throws NumberFormatException, which
				    	// abandons the whole parse rather than skipping one entry.
				    	id = Integer.parseInt( idAttr.getValue() );
						    	
				    }
				    parentIdAttr = fileEntry.getAttribute("parent_id");
				    if( parentIdAttr != null && parentIdAttr.getValue() != null )
				    {
				    	parentId = Integer.parseInt( parentIdAttr.getValue() );
						    	
				    }
				    
				    nameAttr = fileEntry.getAttribute("name");
				    if( nameAttr != null && nameAttr.getValue() != null )
				    {
				    	name = nameAttr.getValue() ;
				    }
				    descAttr = fileEntry.getAttribute("desc");
				    if( descAttr != null && descAttr.getValue() != null )
				    {
				    	desc = descAttr.getValue() ;
				    }
				    
				    hiddenAttr = fileEntry.getAttribute("hidden");
				    
				    // Any hidden attribute, whatever its value, drops the entry from both the map
				    // and the ordered list.
				    if( hiddenAttr != null && hiddenAttr.getValue() != null )
				    {
					    continue;
				    }
				    
				    catInfo = new CategoryInfo( id, parentId, name, desc );
				    
				    resIdCatIdHash.put( id, catInfo );
				    
				    ArrayList<Integer> listIds;
				    // Groups child IDs under their parent_id; an entry with no parent_id is
				    // grouped under the null key, which HashMap allows.
				    if (resParIDshIds.get(parentId)==null) {
				    	listIds = new ArrayList<Integer>();
				    	listIds.add(id);
				    	resParIDshIds.put(parentId, listIds);
				    }else {
				    	(resParIDshIds.get(parentId)).add(id);
				    	 
				    }			    
		             
			    }
		    
		    ArrayList<Integer> refIds,refIds2;
		    // Top-level categories are those with parent_id 0. Each one is added to the list,
		    // followed by its children. A child's subCatName becomes its own name and its catName
		    // becomes the parent's name. For example, child 5 named B under root 1 named A ends up
		    // with catName A and subCatName B. Grandchildren never appear in this list.
		    refIds = (resParIDshIds.get(0));
		    CategoryInfo catInfo2, catInfo3;
		    for (int i=0; i<refIds.size(); i++) {
		    	catInfo2 = (resIdCatIdHash.get(refIds.get(i)));
		    	arrCat.add( catInfo2 );
		    	refIds2 = (resParIDshIds.get(refIds.get(i)));
		    	if( refIds2 != null){
			    	for (int j=0; j<refIds2.size(); j++) {
			    		catInfo3 = (resIdCatIdHash.get(refIds2.get(j)));
			    		catInfo3.setSubCatName(catInfo3.getCatName());
			    		catInfo3.setCatName(catInfo2.getCatName());
			    		arrCat.add(catInfo3);
			    	}
		    	}
		    }
		     
			    
			    // read the SurfControl to Websense category mapping
			    Element sc_cat_map = root.getChild("sc_cat_map");
			    Element wb2sc_mapping;
			    // Each sc_cat element adds one pair to both maps. A repeated pair is appended
			    // again, so lists can hold duplicates.
			    List wb2sc_viaLists = sc_cat_map.getChildren("sc_cat");
			    Integer scId=null, wsId;
			    
			    Attribute idScAttr,idWsAttr;
			    for(Iterator all = wb2sc_viaLists.iterator(); all.hasNext();)
			    {
			    	    scId=null;
			    	    wsId=null;
			    	    wb2sc_mapping =  (Element) all.next();
				    // there should only be one of each
			    	    idScAttr = wb2sc_mapping.getAttribute("sc_id");
				    if( idScAttr != null && idScAttr.getValue() != null )
				    {
					String scIdStr = idScAttr.getValue();
					// An empty sc_id is stored under key -1 instead of failing to parse.
					if( scIdStr.equals("") )
					    scIdStr = "-1";
					
				    	scId = Integer.parseInt( scIdStr );
						    	
				    }
				    idWsAttr = wb2sc_mapping.getAttribute("ws_id");
				    if( idWsAttr != null && idWsAttr.getValue() != null )
				    {
				    	wsId = Integer.parseInt( idWsAttr.getValue() );
						    	
				    }
				    
				    // A missing sc_id or ws_id leaves null, which is still stored as a key or as a
				    // list entry.
				    if( resSCWSidHash.get(scId) == null )
				    {
				    	ArrayList<Integer> wsIds = new ArrayList<Integer>();
				    	wsIds.add(wsId);
				    	resSCWSidHash.put( scId, wsIds );
				    } else
				    {
					resSCWSidHash.get(scId).add(wsId);
				    }
				    
					if( resWSSCidHash.get(wsId) == null ) 
			    	{
			    		ArrayList<Integer> scIds = new ArrayList<Integer>();
			    		scIds.add(scId);
			    		resWSSCidHash.put( wsId, scIds );
			    	} else 
			    	{
			    		ArrayList<Integer> resScIds = resWSSCidHash.get(wsId);
			    		resScIds.add(scId);
			    		resWSSCidHash.put( wsId, resScIds );
			    	} 
			    }
			    
				    // Slot order here must match the casts in updateData.
				    result[0] = ver;
				    result[1] = resIdCatIdHash;
				    result[2] = resSCWSidHash;
				    result[3] = resWSSCidHash;
				    result[4] = arrCat;
				    
				    return result;			    		
		  }catch(Throwable t)
		  {
			  // The error is only logged. Callers receive the array with its unfilled slots still
			  // null.
			  t.printStackTrace();
			  logger.error( t.getMessage(), t ); 
			  
		 }
	    
	    return result;
	}
	
	/**
	 * Compares two version strings as integers, with unparsable input counted as 0: "3" against
	 * "abc" returns 1.
	 */
	private int cmp_vers( String ver1, String ver2 )
	{
	    int ver1Int = 0;

	    try
	    {
		ver1Int = Integer.parseInt( ver1 );
	    } catch(Exception e)
	    {
		logger.error( "Unexepected websense category version " + ver1 );
	    }
	    
	    int ver2Int = 0;

	    try
	    {
		ver2Int = Integer.parseInt( ver2 );
	    } catch(Exception e)
	    {
		logger.error( "Unexepected websense category version " + ver2 );
	    }
	    
	    return Integer.compare( ver1Int, ver2Int );
	    
	}
	
	/**
	 * One category entry. When built, subCatName equals catName; readWebSenseCatList changes both
	 * only for child categories.
	 */
	public static class CategoryInfo
	{
		private Integer catID;
		private Integer parentID;
		private String  catName;
		private String	subCatName = "";
		private String  catDesc;
		/**
		 * Not set by this class, so it stays false unless a caller sets it.
		 */
		private boolean categoryAction;
		
		public CategoryInfo( Integer catID, Integer parentID, String catName, String catDesc)
		{
			super();
			this.catID = catID;
			this.parentID = parentID;
			this.catName = catName;
			// The equal names mark an entry as top-level, which WebSenseComparator checks to put
			// parents first.
			this.subCatName = catName;
			this.catDesc = catDesc;
		}
		
		public Integer getCatID() {
			return catID;
		}
		public void setCatID(Integer catID) {
			this.catID = catID;
		}
		public Integer getParentID() {
			return parentID;
		}
		public void setParentID(Integer parentID) {
			this.parentID = parentID;
		}
		public String getCatName() {
			return catName;
		}
		public void setCatName(String catName) {
			this.catName = catName;
		}
		public String getSubCatName() {
			return subCatName;
		}
		public void setSubCatName(String subCatName) {
			this.subCatName = subCatName;
		}
		public String getCatDesc() {
			return catDesc;
		}
		public void setCatDesc(String catDesc) {
			this.catDesc = catDesc;
		}	
		public boolean getCatAction() {
			return this.categoryAction;
		}
		public void setCatAction(boolean categoryAction) {
			this.categoryAction = categoryAction;
		}
	}
		
	/**
	 * Orders categories by parent name, puts the parent entry first within its group, and then
	 * orders children by their own names. Non-CategoryInfo arguments compare as equal.
	 */
	public static class WebSenseComparator implements Comparator
	{
		/**
		 * compares these items properties
		 * Returns positive number if o1>o2, zero if o1==o2 and negative
		 * number otherwise.
		 * 
		 * @param o1
		 *            first object to be compared.
		 * @param o2
		 *            second object to be compared.
		 * @return positive number if o1>o2, zero if o1==o2 and negative
		 *         number otherwise.
		 */
		public int compare(Object o1, Object o2)
        {
			if( !(o1 instanceof CategoryInfo && o2 instanceof CategoryInfo ) )
				return 0;
			
			CategoryInfo first = (CategoryInfo )o1;
			CategoryInfo second = (CategoryInfo )o2;
			// first compare the category names
			Collator col = Collator.getInstance(Locale.getDefault());
			col.setStrength(Collator.SECONDARY);
			
			int strComp;
			String cmp1 = first.getCatName(),
				   cmp2 = second.getCatName();
			if( cmp1 == null )
				cmp1 = "";
			
			if( cmp2 == null )
				cmp2 = "";
			
			strComp = col.compare(cmp1, cmp2);
			if( strComp != 0 )
				return strComp;
			
			cmp1 = first.getSubCatName();
			cmp2 = second.getSubCatName();
			if( cmp1 == null )
				cmp1 = "";
			
			if( cmp2 == null )
				cmp2 = "";
			
			// An entry whose subCatName equals its catName, or is empty, is the parent row, so it
			// sorts before the other entry. Example: A/A against A/B returns -1.
			if( cmp1.equals( first.getCatName() ) || cmp1.isEmpty() )
			{
				return -1;
			}
			else if( cmp2.equals( second.getCatName() ) || cmp2.isEmpty() )
			{
				return 1;
			}
			
			// Both entries are children of the same parent, so they are ordered by their own names
			// with the same collator.
			return col.compare(cmp1, cmp2);
        }
	}
}
