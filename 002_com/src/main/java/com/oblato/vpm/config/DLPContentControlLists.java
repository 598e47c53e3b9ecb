/*
 * Keeps two in-memory sets of predefined DLP content control rules, one for models with enterprise
 * rule support and a reduced one for the rest, and answers lookups by model number. Each set is
 * filled by parsing rule XML in readPredefinedCCList, which parks the results in tempStorageMap;
 * updateDataFromStorageMap then moves them into the matching PredefinedCCData. Parsing and moving
 * must run in that order, since they share tempStorageMap. At startup each set is loaded from a
 * copy under the APPDOCS_COMMON_TOP directory when one is usable, else from a bundled template
 * that is also copied there. loadCCLsFromContent later replaces one set with new XML text and
 * writes it to the same file.
 */
package com.oblato.vpm.config;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.xml.MappingUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class DLPContentControlLists
{
	/**
	 * Shared by every instance; failures in loading and parsing are logged here rather than thrown
	 * to callers.
	 */
	static Logger logger = Logger.getLogger(DLPContentControlLists.class);
	static final String resourceFile = "com.oblato.vpm.config.Resource";
	static final String DLP_CCL_FILE = "dlp_list.xml";
	static final String DLP_REDUCED_CCL_FILE = "dlp_list_xtm2.xml";
	static final String DLP_DIR = "dlp";
	
	/**
	 * Created lazily by getInstance, whose synchronized modifier stops two threads from both
	 * building it.
	 */
	private static DLPContentControlLists theInstance = null;
	
	// Map to store temp the Predefined Content Control rules
	private final Map<STORAGE, Object> tempStorageMap = new EnumMap<STORAGE, Object>(STORAGE.class);
	
	// Data structure for the rules
	private PredefinedCCData enterpriseRules = new PredefinedCCData();
	/**
	 * Used for model numbers that supportsEnterpriseRules rejects; it is loaded from the reduced
	 * list file rather than the full one.
	 */
	private PredefinedCCData standardRules = new PredefinedCCData();

	// The custom CC rule once added to the predefined rules (null until then), so it can be added
	// again after new rule content replaces a list
	private PredefinedCCObj customRule = null;
	
	/**
	 * Keys of tempStorageMap, one per piece of parsed data that PredefinedCCData.updateData copies
	 * into a rule set.
	 */
	public enum STORAGE
	{
		SIGNATUREVERSION,
		TYPEMAP,
		REGIONMAP,
		TYPETOCCLMAP,
		REGIONTOCCLMAP,
		PREDEFINEDCCLIST,
		LOCALNAMETONAMEMAP
	};

	/**
	 * Loads the enterprise set first and the standard set second; each call parses into the shared
	 * tempStorageMap and moves the result out before the next call runs.
	 */
	private DLPContentControlLists()
	{
		initContentControlRules(true);
		initContentControlRules(false);
	}

	/**
	 * Synchronized so the first call builds the single instance, with both rule loads, before any
	 * caller can read it.
	 */
	public synchronized static DLPContentControlLists getInstance()
	{
		if( theInstance == null )
		{
			theInstance = new DLPContentControlLists();
		}
		return theInstance;
	}
	
	/**
	 * Fills one rule set, chosen by isEnterprise. The three early returns load only the bundled
	 * template and write nothing to disk: the property is unset, its directory is missing, or the
	 * dlp subdirectory can't be created. Otherwise the file copy is tried first, and the template
	 * is loaded and copied over it when the set is still empty afterwards.
	 */
	private void initContentControlRules( boolean isEnterprise )
	{
		logger.info("Initializing DLP content control list...");
		// If there is no APPDOCS_COMMON_TOP property set, load from the template
		if( System.getProperty("APPDOCS_COMMON_TOP") == null )
		{
			logger.warn("APPDOCS_COMMON_TOP property is not set, loading from the template.");
			loadCclsFromTemplate(isEnterprise);
			return;
		}
		
		String dlpRoot = System.getProperty("APPDOCS_COMMON_TOP");
		if( !new File(dlpRoot).exists() )
		{
			logger.warn( dlpRoot + " does not exists." );
			loadCclsFromTemplate(isEnterprise);
			return;
		}
		
		// The check above that the parent exists is what lets mkdir, which creates one directory
		// level only, succeed here.
		dlpRoot = System.getProperty("APPDOCS_COMMON_TOP") + File.separator + DLP_DIR;
		if( !new File(dlpRoot).exists() && !new File(dlpRoot).mkdir() )
		{
			logger.error("Failed to create directory " + dlpRoot);
			loadCclsFromTemplate(isEnterprise);
			return;
		}

		String dlpFilePath;

		if (isEnterprise)
		{
			dlpFilePath = dlpRoot + File.separator + DLP_CCL_FILE;
		}
		else
		{
			dlpFilePath = dlpRoot + File.separator + DLP_REDUCED_CCL_FILE;
		}

		File file = new File(dlpFilePath);

		// Into the file is already stored a list, so read from the file
		if( file.exists() )
		{
			try
			{
				// A parse error inside this call is caught and logged by readPredefinedCCList, so
				// the set then stays empty and the template branch below takes over.
				loadCclsFromFile(dlpFilePath, isEnterprise);
			}
			catch( Throwable e )
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
		
		// A set counts as empty when its type map, region map or rule list is empty, so a file
		// that lacks regions alone also leads to the template.
		boolean isPreRulesDataEmpty = false;
		
		if (isEnterprise)
		{
			isPreRulesDataEmpty = enterpriseRules.isEmpty();
		}
		else
		{
			isPreRulesDataEmpty = standardRules.isEmpty();
		}

		// The file is empty or there is no file, so we load from the template
		if( isPreRulesDataEmpty )
		{
			logger.warn(dlpFilePath + " may be empty or does not exist. Load from the template file instead.");

			// Loads the in-memory set before the file is written, so the set is filled even if the
			// copy below fails.
			loadCclsFromTemplate(isEnterprise);
			
			// Transfer it into our dlp location
			try
			{
				InputStream is;

				if (isEnterprise)
				{
					is = DLPContentControlLists.class.getResourceAsStream("/com/oblato/vpm/template/"+DLP_CCL_FILE);
				}
				else
				{
					is = DLPContentControlLists.class.getResourceAsStream("/com/oblato/vpm/template/"+DLP_REDUCED_CCL_FILE);
				}

				if (is!=null)
				{
					// Deleting first makes the copy replace the old contents instead of mixing
					// with them.
					if (file.exists()){
						file.delete();
					}
					logger.info("Creating file "+dlpFilePath);
					OutputStream os = new FileOutputStream(new File(dlpFilePath));
					byte[] buffer = new byte[1024];
					int npos;
					// read returns -1 at end of stream and at least one byte before that for this
					// 1024-byte buffer, so stopping at a count of zero or less copies the whole
					// resource.
					while ((npos = is.read(buffer)) > 0)
					{
						os.write(buffer, 0, npos);
					}
					os.close();
					is.close();
				}
			}
			catch( Throwable e )
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Returns the version attribute of the last accepted rule XML for this model's set, or an
	 * empty string if none was accepted yet.
	 */
	public String getVersion(String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getSignatureVersion();
		}
		else
		{
			return standardRules.getSignatureVersion();
		}
	}
	
	/**
	 * Returns the raw bundled template text for the model's set, decoded as UTF-8 and read in
	 * 2048-character chunks. On any error it logs and returns an empty string, so callers can't
	 * tell a failure from an empty template.
	 */
	public String getCclsFromTemplate(String modelNumber)
	{
		String cclsFromTemplate = "";
		
		try
		{
			InputStream is;

			if (supportsEnterpriseRules(modelNumber))
			{
				is = DLPContentControlLists.class.getResourceAsStream("/com/oblato/vpm/template/"+DLP_CCL_FILE);
			}
			else
			{
				is = DLPContentControlLists.class.getResourceAsStream("/com/oblato/vpm/template/"+DLP_REDUCED_CCL_FILE);
			}

			InputStreamReader in = new InputStreamReader(is, "UTF-8");
			BufferedReader reader = new BufferedReader(in);
			StringBuilder data = new StringBuilder();
			char[] buf = new char[2048];
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1)
			{
				data.append(buf, 0, numRead);
			}
			cclsFromTemplate = data.toString();
		}
		catch( Throwable e )
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return cclsFromTemplate;
	}

	/**
	 * Looks the ID up in the live type map of the model's set; an unknown ID gives null.
	 */
	public String getTypeFromID(Integer typeID, String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getTypeMap().get(typeID);
		}
		else
		{
			return standardRules.getTypeMap().get(typeID);
		}
	}

	/**
	 * Copies the type names into a new array and sorts it without regard to case, e.g. "pdf",
	 * "ASP.NET", "Excel" become "ASP.NET", "Excel", "pdf". Duplicate names stay, and the map
	 * itself is not reordered.
	 */
	public String[] getAllCCLTypes(String modelNumber)
	{
		String[] cclTypes;
		
		if (supportsEnterpriseRules(modelNumber))
		{
			cclTypes = enterpriseRules.getTypeMap().values().toArray(new String[0]);
		}
		else
		{
			cclTypes = standardRules.getTypeMap().values().toArray(new String[0]);
		}
		
		Arrays.sort(cclTypes, new Comparator<String>()
		{
			@Override
			public int compare( final String str1, final String str2 )
			{
				return str1.compareToIgnoreCase( str2 );
			}
		});
		
		return cclTypes;
	}

	/**
	 * Same as getAllCCLTypes, but over the region names of the model's set.
	 */
	public String[] getAllCCLRegions(String modelNumber)
	{
		String[] cclRegions;
		
		if (supportsEnterpriseRules(modelNumber))
		{
			cclRegions = enterpriseRules.getRegionMap().values().toArray(new String[0]);
		}
		else
		{
			cclRegions = standardRules.getRegionMap().values().toArray(new String[0]);
		}
		
		Arrays.sort(cclRegions, new Comparator<String>()
		{
			@Override
			public int compare( final String str1, final String str2 )
			{
				return str1.compareToIgnoreCase( str2 );
			}
		});
		
		return cclRegions;
	}

	/**
	 * Returns the set's current map object itself. updateData swaps in new maps rather than
	 * refilling the old ones, so a caller that keeps this map still sees the old data after a
	 * reload.
	 */
	public Map<Integer, String> getTypeMap(String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getTypeMap();
		}
		else
		{
			return standardRules.getTypeMap();
		}
	}

	public Map<Integer, String> getRegionMap(String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getRegionMap();
		}
		else
		{
			return standardRules.getRegionMap();
		}
	}

	/**
	 * Returns the live list; addToRules appends to this same object, so callers holding it see a
	 * custom rule added later.
	 */
	public List<PredefinedCCObj> getPredefinedCCList(String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getPredefinedCCList();
		}
		else
		{
			return standardRules.getPredefinedCCList();
		}
	}
	
	/**
	 * Synchronized with loadCCLsFromContent so a content reload can't run while the custom rule is
	 * being added. Only the first call has any effect; later calls, even with a different object,
	 * are ignored.
	 */
	public synchronized void addCustomRuleData(final PredefinedCCObj customCCLObj)
	{
		// Check if the custom CC rule has already been added to the predefined CC list
		if (customRule == null)
		{
			// Add the custom rule to both predefined rules lists
			addToRules(enterpriseRules, customCCLObj);
			addToRules(standardRules, customCCLObj);
			
			customRule = customCCLObj;
		}
	}
	
	/**
	 * Adds the object to the rule set's list and its local name to the set's name map.
	 */
	private void addToRules(PredefinedCCData rules, PredefinedCCObj ccObj)
	{
		// Changes the set's current list and map in place; a later updateData replaces both, which
		// is why loadCCLsFromContent adds customRule back.
		rules.getPredefinedCCList().add(ccObj);
		// A custom rule whose local name matches an existing one overwrites that entry, so the
		// name maps to the custom rule's name.
		rules.getCclLocalNameToNameMap().put(ccObj.getPccLocalName(), ccObj.getPccName());
	}
	
	public Map<String, String> getCclLocalNameToNameMap(String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getCclLocalNameToNameMap();
		}
		else
		{
			return standardRules.getCclLocalNameToNameMap();
		}
	}

	public Map<Integer, ArrayList<PredefinedCCObj>> getTypetoCCLMap(String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getTypetoCCLMap();
		}
		else
		{
			return standardRules.getTypetoCCLMap();
		}
	}

	public Map<Integer, ArrayList<PredefinedCCObj>> getRegiontoCCLMap(String modelNumber)
	{
		if (supportsEnterpriseRules(modelNumber))
		{
			return enterpriseRules.getRegiontoCCLMap();
		}
		else
		{
			return standardRules.getRegiontoCCLMap();
		}
	}

	/*
	 * Get all Predefined Content Control entries that is of given type 
	 */
	public PredefinedCCObj[] getCCLEntriesforType(Integer typeID, String modelNumber)
	{
		// The stored list is shared with the map; it is copied into an array below, so sorting
		// never reorders the map's list.
		ArrayList<PredefinedCCObj> cclObjArray;
		
		if (supportsEnterpriseRules(modelNumber))
		{
			cclObjArray = enterpriseRules.getTypetoCCLMap().get(typeID);
		}
		else
		{
			cclObjArray = standardRules.getTypetoCCLMap().get(typeID);
		}
		
		if (cclObjArray == null)
		{
			// Null, not an empty array, when the ID has no rules or is unknown; callers must check
			// for it.
			return null;
		}
		
		PredefinedCCObj[] pccArray = cclObjArray.toArray(new PredefinedCCObj[0]);

		// Sorts by rule name ignoring case, with null names treated as "", so unnamed rules come
		// first.
		Arrays.sort(pccArray, new Comparator<PredefinedCCObj>()
		{
			@Override
			public int compare( final PredefinedCCObj obj1, final PredefinedCCObj obj2 )
			{
				String str1 = obj1.getPccName();
				
				if (str1 == null)
				{
					str1 = "";
				}
				
				String str2 = obj2.getPccName();
				
				if (str2 == null)
				{
					str2 = "";
				}
				
				return str1.compareToIgnoreCase(str2);
			}
		});
		
		return pccArray;
	}

	/*
	 * Get all Predefined Content Control entries that is of given region 
	 */
	public PredefinedCCObj[] getCCLEntriesforRegion(Integer regionID, String modelNumber)
	{
		// Mirrors getCCLEntriesforType, keyed by region ID instead of type ID.
		ArrayList<PredefinedCCObj> cclObjArray;
		
		if (supportsEnterpriseRules(modelNumber))
		{
			cclObjArray = enterpriseRules.getRegiontoCCLMap().get(regionID);
		}
		else
		{
			cclObjArray = standardRules.getRegiontoCCLMap().get(regionID);
		}
		
		if (cclObjArray == null)
		{
			return null;
		}
		
		PredefinedCCObj[] pccArray = cclObjArray.toArray(new PredefinedCCObj[0]);

		Arrays.sort(pccArray, new Comparator<PredefinedCCObj>()
		{
			@Override
			public int compare( final PredefinedCCObj obj1, final PredefinedCCObj obj2 )
			{
				String str1 = obj1.getPccName();
				
				if (str1 == null)
				{
					str1 = "";
				}
				
				String str2 = obj2.getPccName();
				
				if (str2 == null)
				{
					str2 = "";
				}
				
				return str1.compareToIgnoreCase(str2);
			}
		});
		
		return pccArray;
	}

	/**
	 * Joins the names of the object's type IDs with commas, e.g. IDs [7, 9] named "PDF" and "Word"
	 * give "PDF,Word". An ID missing from the map adds the text "null" through string
	 * concatenation. A rule with no types gives "".
	 */
	public String getCCLObjTypes(PredefinedCCObj cclObj, String modelNumber)
	{
		// Get all type ID within this CCL Object
		ArrayList<Integer> types = cclObj.getTypeID();
		// Get list of types used in the system
		Map<Integer, String> typeList;
		
		if (supportsEnterpriseRules(modelNumber))
		{
			typeList = enterpriseRules.getTypeMap();
		}
		else
		{
			typeList = standardRules.getTypeMap();
		}
		
		String typeString = "";
		
		Iterator<Integer> iterator = types.iterator();
		
		while( iterator.hasNext() )
		{
			Integer thisID = iterator.next();
			typeString += typeList.get(thisID);
			typeString += ",";
		}
		
		// Each name was followed by a comma, so the final one is cut off; an empty string is left
		// as it is.
		if( typeString.length() > 0 )
		{
			typeString = typeString.substring(0, typeString.length() - 1);
		}
		return typeString;
	}

	/**
	 * Same joining as getCCLObjTypes, but over region IDs and region names.
	 */
	public String getCCLObjRegions(PredefinedCCObj cclObj, String modelNumber)
	{
		// Get all region ID within this CCL Object
		ArrayList<Integer> regions = cclObj.getRegionID();
		// Get list of regions used in the system
		Map<Integer, String> regionList;
		
		if (supportsEnterpriseRules(modelNumber))
		{
			regionList = enterpriseRules.getRegionMap();
		}
		else
		{
			regionList = standardRules.getRegionMap();
		}
		
		String regionString = "";
		
		Iterator<Integer> iterator = regions.iterator();
		
		while( iterator.hasNext() )
		{
			Integer thisID = iterator.next();
			regionString += regionList.get(thisID);
			regionString += ",";
		}
		
		if( regionString.length() > 0 )
		{
			regionString = regionString.substring(0, regionString.length() - 1);
		}
		
		return regionString;
	}
	
	/**
	 * Public, so it can also reload a set later; a missing template resource is logged and leaves
	 * the set as it was.
	 */
	public void loadCclsFromTemplate(boolean isEnterprise)
	{
		String templateDlpFilePath;

		if (isEnterprise)
		{
			templateDlpFilePath = "/com/oblato/vpm/template/"+DLP_CCL_FILE;
		}
		else
		{
			templateDlpFilePath = "/com/oblato/vpm/template/"+DLP_REDUCED_CCL_FILE;
		}

		try
		{
			// Load from the template file
			InputStream application_xml = DLPContentControlLists.class.getResourceAsStream(templateDlpFilePath);

			if( application_xml == null )
			{
				logger.error("Could not locate the application file template: " + templateDlpFilePath);
				return;
			}

			// Parsing must finish before the move below, since updateDataFromStorageMap reads what
			// this call left in tempStorageMap.
			readPredefinedCCList(application_xml);
			application_xml.close();
			
			updateDataFromStorageMap(isEnterprise);
		}
		catch( Throwable e )
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns false and keeps the old data when the last parse left tempStorageMap empty or
	 * produced no types, regions or rules.
	 */
	private boolean updateDataFromStorageMap(boolean isEnterprise)
	{
		if (isEnterprise)
		{
			return enterpriseRules.updateData(tempStorageMap);
		}
		else
		{
			return standardRules.updateData(tempStorageMap);
		}
	}
	
	/**
	 * Unlike the template loader this throws when the file can't be opened; the caller in
	 * initContentControlRules catches and logs it.
	 */
	public void loadCclsFromFile(String dlpFilePath, boolean isEnterprise) throws Exception
	{
		logger.info("Loading the DLP Content control list from " + dlpFilePath);
		InputStream application_xml = new FileInputStream(new File(dlpFilePath));
		readPredefinedCCList(application_xml);
		application_xml.close();
		
		updateDataFromStorageMap(isEnterprise);
	}
	
	/**
	 * dlpFilePath holds the XML text itself, encoded as UTF-8 and parsed from memory, not the path
	 * of a file. The model number picks the enterprise or standard set. Nothing is stored or
	 * written unless updateData accepts the parsed data.
	 */
	public synchronized void loadCCLsFromContent(String dlpFilePath, String modelNumber) throws Exception
	{
		if (dlpFilePath==null || dlpFilePath.isEmpty())
		{
			return;
		}
		InputStream application_xml = new ByteArrayInputStream(dlpFilePath.getBytes("UTF-8"));
		readPredefinedCCList(application_xml);
		application_xml.close();
		
		boolean isEnterprise = supportsEnterpriseRules(modelNumber);
		if (updateDataFromStorageMap(isEnterprise)) 
		{
			// The new data replaced the list and name map that held the custom rule, so it is
			// added again, to the updated set alone.
			if (customRule != null)
			{
				addToRules(isEnterprise ? enterpriseRules : standardRules, customRule);
			}
			// Copy the content into the dlp file so that the next load reads the updated CCLs instead of the template file
			if(System.getProperty("APPDOCS_COMMON_TOP") == null)
			{
				logger.warn("APPDOCS_COMMON_TOP property is not set, noop.");
				return;
			}
			
			String dlpRoot = System.getProperty("APPDOCS_COMMON_TOP");
			if( !new File(dlpRoot).exists() )
			{
				logger.warn(dlpRoot + " does not exists, noop.");
				return;
			}
			
			dlpRoot = System.getProperty("APPDOCS_COMMON_TOP") + File.separator + DLP_DIR;
			if( !new File(dlpRoot).exists() && !new File(dlpRoot).mkdir() )
			{
				logger.error("Failed to create directory " + dlpRoot + ", noop.");
				return;
			}
			
			String dlpFile_Path;

			if (isEnterprise)
			{
				dlpFile_Path = dlpRoot + File.separator + DLP_CCL_FILE;
			}
			else
			{
				dlpFile_Path = dlpRoot + File.separator + DLP_REDUCED_CCL_FILE;
			}
			File file = new File(dlpFile_Path);
			if (file.exists()){
				file.delete();
			}
			logger.info("Creating file "+dlpFile_Path);
			// Writes the same text that was just parsed, so the file matches what is now in
			// memory.
			InputStream is = new ByteArrayInputStream(dlpFilePath.getBytes("UTF-8"));
			OutputStream os = new FileOutputStream(new File(dlpFile_Path));
			byte[] buffer = new byte[1024];
			int npos;
			while ((npos = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, npos);
			}
			os.close();
			is.close();
		}
	}

	/**
	 * Scans the children for a languageCode equal to locale and stops at the first match. While
	 * scanning it keeps the last "en" child seen before that point as a fallback. With children en
	 * and de, "de" gives the de element and "fr" gives the en element. Without a match or an "en"
	 * child it returns null. locale must be non-null.
	 */
	@SuppressWarnings("unchecked")
	public Element getLocaleSpecificElement(Element parent, String locale)
	{
		// Iterate the children to get elements with a specific language (assume there is an english default)
		List<Element> items = Collections.checkedList(parent.getChildren(), Element.class);
		Element deftElem = null;
		Element localeElem = null;
		
		for( Element item : items )
		{
			// Children without a languageCode attribute are passed over.
			String languageCode = item.getAttributeValue("languageCode");
			
			if( languageCode != null && languageCode.equals("en") )
			{
				deftElem = item;
			}
			
			if( languageCode != null && locale.equals(languageCode) )
			{
				localeElem = item;
				break;
			}
		}
		
		if( localeElem != null )
		{
			return localeElem;
		}
		else
		{
			return deftElem;
		}
	}

	/**
	 * Initialize the Predefined Content Control rules from the dlp_list.xml file:
	 * - Fetch version of the dlp_list.xml file.
	 * - Fetch Content Types and its id's used in the Predefined Content Control rules.
	 * - Fetch Regions and its id's used in the Predefined Content Control rules.
	 * - Fetch all Predefined Content Control rules.
	 * - Create additional data structures to store above data in a more optimal style.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void readPredefinedCCList(InputStream dlpListStream)
	{
		Map<Integer, String> typeMap = new HashMap<Integer, String>();
		Map<Integer, String> regionMap = new HashMap<Integer, String>();
		List<PredefinedCCObj> predefinedCCList = new ArrayList<PredefinedCCObj>();
		Map<Integer, ArrayList<PredefinedCCObj>> typetoCCLMap = new HashMap<Integer, ArrayList<PredefinedCCObj>>();
		Map<Integer, ArrayList<PredefinedCCObj>> regiontoCCLMap = new HashMap<Integer, ArrayList<PredefinedCCObj>>();
		Map<String, String> cclLocalNameToNameMap = new HashMap<String, String>();
		tempStorageMap.clear();
		
		try
		{
			// Init vars used later
			ArrayList<Integer> tempTypeID = new ArrayList<Integer>();
			ArrayList<Integer> tempRegionID = new ArrayList<Integer>();
			Integer tempQty = null;
			String tempName = null;
			String tempLocalName = null;
			String tempDesc = null;
			String tempQtyDesc = null;
			int id;

			// Initialize objects required for parsing XML
			SAXBuilder saxBuilder = new SAXBuilder();
			// These features stop the parser from loading external general or parameter entities
			// or an external DTD while building the document.
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = saxBuilder.build(dlpListStream);

			Element rootElement = doc.getRootElement();

			// Get the version. Strip a leading 'D' from the version string, e.g. D340 becomes 340
			Attribute versionAttr = rootElement.getAttribute("version");
			// Stays null when the root has no version attribute, and that null becomes the set's
			// signature version.
			String version = null;
			
			if( versionAttr != null )
			{
				if( versionAttr.getValue() != null )
				{
					version = versionAttr.getValue();
				}
			}
			
			if (version != null && version.startsWith("D") == true)
			{
				version = version.substring(1);
			}

			// Get the system local
			Locale systemLocale = Locale.getDefault();
			String localeLanguage = systemLocale.getLanguage();

			// Get the name space. We use it to return elements. 
			// All elements will have this namespace
			Namespace ns = rootElement.getNamespace();

			/*
			 *
			<predefinedContentCondition name="00I_760b53f8_0c88_4b8f_8c16_554aba19096a">
				<localisedNames>
					<localisedName languageCode="en" name="test1"/>
				</localisedNames>
				<localisedDescriptions>
					<localisedDescription languageCode="en" text="ghjghjgh"/>
				</localisedDescriptions>
				<quantity>3
					<localisedDescriptions>
						<localisedDescription languageCode="en" text="giiubiubib"/>
					</localisedDescriptions>
				</quantity>
				<tag idRef="130120"/>
			</predefinedContentCondition>
			*

			<tagCategory id="1">
				<localisedNames>
					<localisedName languageCode="en" name="Content type"/>
				</localisedNames>

				<tagValue id="130102">
					<localisedNames>
					<localisedName languageCode="en" name="ASP.NET"/>
					</localisedNames>
				</tagValue>
			</tagCategory>
			 */
			List<Element> predefinedCCLElements = Collections.checkedList(rootElement.getChildren("predefinedContentCondition", ns), Element.class);
			List<Element> tagCategoryElements = Collections.checkedList(rootElement.getChildren("tagCategory", ns), Element.class);

			// Sanity check that the xml has the required elements to work with...
			if( predefinedCCLElements == null || tagCategoryElements == null )
			{
				logger.warn("The dlp-list.xml does not contain required elements.");
				return;
			}

			// Iterate over the tag categories to get content Type id's and Region id's.
			for( Element thisTagCategory : tagCategoryElements )
			{
				id = MappingUtils.intValue("id", thisTagCategory.getAttributeValue("id"));
				Element thisLocalName, thisTagValue, tempLocalNames = null;
				Integer tempID;

				List<Element> tagValueElements = Collections.checkedList(thisTagCategory.getChildren("tagValue", ns), Element.class);

				for( Element elem : tagValueElements )
				{
					tempID = MappingUtils.intValue("id", elem.getAttributeValue("id"));

					thisTagValue = elem;
					thisLocalName = thisTagValue.getChild("localisedNames", ns);

					if( thisLocalName != null )
					{
						tempLocalNames = getLocaleSpecificElement(thisLocalName, localeLanguage);
					}
					
					if( tempID != null && tempLocalNames != null )
					{
						tempName = tempLocalNames.getAttributeValue("name");

						// Category id 1 holds content types and id 2 holds regions; tag values in
						// any other category are dropped.
						switch( id )
						{
							case 1:
								typeMap.put(tempID, tempName);
								break;
							case 2:
								regionMap.put(tempID, tempName);
								break;
						}
					}
				}
			}

			// Iterate through the predefined CCLs, add it to the CCL Object array, and map the objects to their type/region
			for(Element pccElement : predefinedCCLElements)
			{
				// Fresh lists for each rule, because each list is handed to that rule's
				// PredefinedCCObj and must not be shared with the next rule.
				tempTypeID = new ArrayList<Integer>();
				tempRegionID = new ArrayList<Integer>();
				tempQty = null;
				
				tempName = null;
				tempLocalName = null;
				tempDesc = null;
				tempQtyDesc = null;
				
				Element thisCCLLocalNameElem, thisCCLDescElem, thisCCLQtyElem;
				thisCCLLocalNameElem = pccElement.getChild("localisedNames", ns);
				
				String ccl_name = pccElement.getAttributeValue("name");
				String ccl_local_name = null;

				if( thisCCLLocalNameElem != null )
				{
					// Takes the name from the locale's entry or the English one, as chosen by
					// getLocaleSpecificElement.
					tempLocalName = getLocaleSpecificElement(thisCCLLocalNameElem, localeLanguage).getAttributeValue("name");
					ccl_local_name = tempLocalName;
				}
				
				thisCCLDescElem = pccElement.getChild("localisedDescriptions", ns);
				
				if( thisCCLDescElem != null )
				{
					tempDesc = getLocaleSpecificElement(thisCCLDescElem, localeLanguage).getAttributeValue("text");
				}

				Element qtyDescElem;
				thisCCLQtyElem = pccElement.getChild("quantity", ns);

				if( thisCCLQtyElem != null )
				{
					// Only the element's own text is trimmed, not the nested descriptions, so "3"
					// followed by a localisedDescriptions child gives "3". Empty text leaves the
					// quantity null.
					String tempQ = thisCCLQtyElem.getTextTrim();

					if( tempQ != null && !tempQ.isEmpty() )
					{
						tempQty = MappingUtils.intValue("quantity", tempQ);
					}

					qtyDescElem = thisCCLQtyElem.getChild("localisedDescriptions", ns);

					if( qtyDescElem != null )
					{
						tempQtyDesc = getLocaleSpecificElement(qtyDescElem, localeLanguage).getAttributeValue("text");
					}
				}

				Element tempTypeElem;
				List<Element> typeElementList = Collections.checkedList(pccElement.getChildren("tag", ns), Element.class);

				// Potential for more than 1 type, so iterate and store all
				if( typeElementList != null )
				{
					for(Element elem : typeElementList)
					{
						tempTypeElem = (Element) elem;
						String tagID = tempTypeElem.getAttributeValue("idRef");
						if( tagID != null && !tagID.isEmpty() )
						{
							int idRef = MappingUtils.intValue("idRef", tagID);
							// Type IDs are checked first, so an ID in both maps counts as a type
							// only. An ID in neither map is not stored with the rule.
							if( typeMap.containsKey(idRef) )
							{
								tempTypeID.add(idRef);
							}
							else if( regionMap.containsKey(idRef) )
							{
								tempRegionID.add(idRef);
							}
						}
					}
				}

				// Add it to its own array
				PredefinedCCObj tempPCCObj = new PredefinedCCObj(tempTypeID, ccl_name, ccl_local_name, tempRegionID, tempDesc, tempQty, tempQtyDesc);
				predefinedCCList.add(tempPCCObj);
				// Keyed by the localized name; a later rule with the same local name overwrites
				// the earlier entry, and a rule without localisedNames is stored under a null key.
				cclLocalNameToNameMap.put(ccl_local_name, ccl_name);

				// Map these predefined Content Control objects to its type and region id's
				ArrayList<PredefinedCCObj> tempCCLObjToTypeList;
				ArrayList<PredefinedCCObj> tempCCLObjToRegionList;

				// A rule with several types is added to each type's list, so one object can appear
				// in many lists and in the region lists too.
				for( Integer thisTypeID : tempTypeID )
				{
					if( typetoCCLMap.get(thisTypeID) == null )
					{
						tempCCLObjToTypeList = new ArrayList<PredefinedCCObj>();
						tempCCLObjToTypeList.add(tempPCCObj);
						typetoCCLMap.put(thisTypeID, tempCCLObjToTypeList);
					}
					else
					{
						tempCCLObjToTypeList = typetoCCLMap.get(thisTypeID);
						tempCCLObjToTypeList.add(tempPCCObj);
					}
				}

				for( Integer thisRegionID : tempRegionID )
				{
					if( regiontoCCLMap.get(thisRegionID) == null )
					{
						tempCCLObjToRegionList = new ArrayList<PredefinedCCObj>();
						tempCCLObjToRegionList.add(tempPCCObj);
						regiontoCCLMap.put(thisRegionID, tempCCLObjToRegionList);
					}
					else
					{
						tempCCLObjToRegionList = regiontoCCLMap.get(thisRegionID);
						tempCCLObjToRegionList.add(tempPCCObj);
					}
				}
			}
			
			// Init the data structure used in the DLP list
			tempStorageMap.put(STORAGE.SIGNATUREVERSION, version);
			tempStorageMap.put(STORAGE.TYPEMAP, typeMap);
			tempStorageMap.put(STORAGE.REGIONMAP, regionMap);
			tempStorageMap.put(STORAGE.PREDEFINEDCCLIST, predefinedCCList);
			tempStorageMap.put(STORAGE.TYPETOCCLMAP, typetoCCLMap);
			tempStorageMap.put(STORAGE.REGIONTOCCLMAP, regiontoCCLMap);
			tempStorageMap.put(STORAGE.LOCALNAMETONAMEMAP, cclLocalNameToNameMap);
		}
		catch( Throwable e )
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * An empty model number selects the enterprise set; any other is decided by ModelInfo. The
	 * string must not be null.
	 */
	private boolean supportsEnterpriseRules(String modelNumber)
	{
		if (modelNumber.isEmpty())
		{
			// we assume enterprise rules
			return true;
		}
		else
		{
			if (ModelInfo.supportsDLPEnterpriseRules(modelNumber) == false)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}
	
	/**
	 * One predefined rule. The ID lists passed in are stored as given, not copied, so changes
	 * through the getters reach every map that holds the object.
	 */
	public static class PredefinedCCObj
	{
		private ArrayList<Integer> typeId;
		private ArrayList<Integer> regionId;
		private String pccName;
		private String pccLocalName;
		private String pccDesc;
		private Integer quantity;
		private String quantityDesc;
		
		public PredefinedCCObj(final ArrayList<Integer> typeID, final String pccName, final String pccLocalName, final ArrayList<Integer> regionID, final String pccDesc, final Integer quantity, final String quantityDesc)
		{
			this.typeId = typeID;
			this.pccName = pccName;
			this.pccLocalName = pccLocalName;
			this.regionId = regionID;
			this.pccDesc = pccDesc;
			this.quantity = quantity;
			this.setQuantityDesc(quantityDesc);
		}
		
		public String getPccLocalName()
		{
			return pccLocalName;
		}
		
		public void setPccLocalName(final String pccLocalName)
		{
			this.pccLocalName = pccLocalName;
		}
		
		public ArrayList<Integer> getTypeID()
		{
			return typeId;
		}
		
		public void setTypeID(final ArrayList<Integer> typeID)
		{
			this.typeId = typeID;
		}
		
		public String getPccName()
		{
			return pccName;
		}
		
		public void setPccName(final String pccName)
		{
			this.pccName = pccName;
		}
		
		public ArrayList<Integer> getRegionID()
		{
			return regionId;
		}
		
		public void setRegionID(final ArrayList<Integer> regionID)
		{
			this.regionId = regionID;
		}
		
		public String getPccDesc()
		{
			return pccDesc;
		}
		
		public void setPccDesc(final String pccDesc)
		{
			this.pccDesc = pccDesc;
		}
		
		public Integer getQuantity()
		{
			return quantity;
		}
		
		public void setQuantity(final Integer quantity)
		{
			this.quantity = quantity;
		}
		
		public String getQuantityDesc()
		{
			return quantityDesc;
		}
		
		public void setQuantityDesc(final String quantityDesc)
		{
			this.quantityDesc = quantityDesc;
		}
	}
	
	/**
	 * One complete rule set. updateData replaces all seven fields together, so readers see the
	 * lookup maps of a single parse, not a mix of old and new.
	 */
	private class PredefinedCCData
	{
		private Map<Integer, String> typeMap;
		private Map<Integer, String> regionMap;
		private List<PredefinedCCObj> predefinedCCList;
		private Map<Integer, ArrayList<PredefinedCCObj>> typetoCCLMap;
		private Map<Integer, ArrayList<PredefinedCCObj>> regiontoCCLMap;
		private Map<String, String> cclLocalNameToNameMap;
		private String signatureVersion;

		public PredefinedCCData()
		{
			typeMap = new HashMap<Integer, String>();
			regionMap = new HashMap<Integer, String>();
			predefinedCCList = new ArrayList<PredefinedCCObj>();
			typetoCCLMap = new HashMap<Integer, ArrayList<PredefinedCCObj>>();
			regiontoCCLMap = new HashMap<Integer, ArrayList<PredefinedCCObj>>();
			cclLocalNameToNameMap = new HashMap<String, String>();
			// Starts empty, so isEmpty is true until updateData accepts a parse.
			signatureVersion = "";
		}
		
		public boolean isEmpty()
		{
			return typeMap.isEmpty() || regionMap.isEmpty() || predefinedCCList.isEmpty();
		}
		
		/**
		 * Accepts the parsed data only when types, regions and rules are all present; otherwise it
		 * logs and returns false and keeps the current data. The casts match the HashMap and
		 * ArrayList objects that readPredefinedCCList creates.
		 */
		@SuppressWarnings({"unchecked"})
		public boolean updateData(final Map<STORAGE, Object> storageMap)
		{
			if( storageMap == null || storageMap.isEmpty() )
			{
				return false;
			}
			
			if( ((HashMap<Integer, String>) storageMap.get(STORAGE.TYPEMAP)).isEmpty() || ((HashMap<Integer, String>) storageMap.get(STORAGE.REGIONMAP)).isEmpty() ||
			  ((ArrayList<PredefinedCCObj>) storageMap.get(STORAGE.PREDEFINEDCCLIST)).isEmpty() )
			{
				logger.warn("The DLP CCL file may be empty. Ignore the content.");
				return false;
			}

			// The version can be null here when the XML had no version attribute.
			signatureVersion = (String) storageMap.get(STORAGE.SIGNATUREVERSION);
			typeMap = (HashMap<Integer, String>) storageMap.get(STORAGE.TYPEMAP);
			regionMap = (HashMap<Integer, String>) storageMap.get(STORAGE.REGIONMAP);
			predefinedCCList = (ArrayList<PredefinedCCObj>) storageMap.get(STORAGE.PREDEFINEDCCLIST);
			typetoCCLMap = (HashMap<Integer, ArrayList<PredefinedCCObj>>) storageMap.get(STORAGE.TYPETOCCLMAP);
			regiontoCCLMap = (HashMap<Integer, ArrayList<PredefinedCCObj>>) storageMap.get(STORAGE.REGIONTOCCLMAP);
			cclLocalNameToNameMap = (HashMap<String, String>) storageMap.get(STORAGE.LOCALNAMETONAMEMAP);
			
			return true;
		}
		
		public Map<Integer, String> getTypeMap()
		{
			return typeMap;
		}
		
		public Map<Integer, String> getRegionMap()
		{
			return regionMap;
		}
		
		public List<PredefinedCCObj> getPredefinedCCList()
		{
			return predefinedCCList;
		}
		
		public Map<Integer, ArrayList<PredefinedCCObj>> getTypetoCCLMap()
		{
			return typetoCCLMap;
		}
		
		public Map<Integer, ArrayList<PredefinedCCObj>> getRegiontoCCLMap()
		{
			return regiontoCCLMap;
		}
		
		public Map<String, String> getCclLocalNameToNameMap()
		{
			return cclLocalNameToNameMap;
		}
		
		public String getSignatureVersion()
		{
			return signatureVersion;
		}
	}
}
