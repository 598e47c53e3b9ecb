/*
 * Keeps two in-memory catalogs of categories, applications and behaviors read from XML lists: a
 * general one and an XTM2 one. Each catalog is served through lookup methods that return sorted
 * copies. One lazily built instance loads both catalogs when it is constructed. It reads files in
 * an app_control folder under the directory named by the APPDOCS_COMMON_TOP system property. When
 * that folder or a file is missing or yields nothing, it falls back to a template on the classpath
 * and copies that template to disk. Every source (template, file, or a string pushed by the
 * appliance) is parsed by readAppSigList into four parts. The caller installs them only when both
 * the category and application maps are non-empty, so a blank source leaves the current catalog in
 * place.
 */
package com.oblato.util;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Singleton with mirrored general and XTM2 state; each side has a version string and three maps,
 * and every loader replaces all four together rather than editing the maps in place.
 */
public class ApplicationControl {
	static Logger logger = Logger.getLogger(ApplicationControl.class);

	final static String resourceFile = "com.oblato.vpm.config.Resource";
	/**
	 * Stays null if loading the bundle throws, because the static block only logs the failure.
	 */
	static ResourceBundle res = null;

	final static String APPLICATIONS_FILE_GENERAL = "app_list.xml";
	final static String APPLICATIONS_FILE_XTM2 = "app_list_xtm2.xml";
	/**
	 * Read through System.getProperty, not the process environment, so it has to be passed as a
	 * JVM system property naming the directory that holds app_control.
	 */
	final static String ENV_APPDOCS_COMMON_TOP = "APPDOCS_COMMON_TOP";

	/**
	 * Created on the first call to instance(); construction loads both catalogs, so that first
	 * call does the file and XML work.
	 */
	private static ApplicationControl theInstance = null;

	/**
	 * Root element's version attribute from the last accepted general list; stays empty until a
	 * list is accepted or when the attribute is absent.
	 */
	private String versionGen = "";
	/**
	 * Category id to category, created by the first element seen for each id, so later elements
	 * with the same cat_id but another cat_name do not change the stored name.
	 */
	private HashMap<Integer, CategoryInfo> cateHashGen = new HashMap<Integer, CategoryInfo>();
	/**
	 * Category id to its applications in document order with no repeated app_id; a category maps
	 * to an empty list when none of its elements had an app_id.
	 */
	private HashMap<Integer, ArrayList<ApplicationInfo>> appHashGen = new HashMap<Integer, ArrayList<ApplicationInfo>>();
	/**
	 * Keyed by the string cat_id + "|" + app_id, such as "3|12"; each list keeps document order
	 * and is sorted by beh_id only when read out.
	 */
	private HashMap<String, ArrayList<BehaviorInfo>> behHashGen = new HashMap<String, ArrayList<BehaviorInfo>>();

	/**
	 * These XTM2 fields mirror the general ones and are written only by the XTM2 loaders.
	 */
	private String versionXTM2 = "";
	private HashMap<Integer, CategoryInfo> cateHashXTM2 = new HashMap<Integer, CategoryInfo>();
	private HashMap<Integer, ArrayList<ApplicationInfo>> appHashXTM2 = new HashMap<Integer, ArrayList<ApplicationInfo>>();
	private HashMap<String, ArrayList<BehaviorInfo>> behHashXTM2 = new HashMap<String, ArrayList<BehaviorInfo>>();

	//
	// General application class
	//
	public static class CategoryInfo {
		private Integer cat_id;
		private String cat_name;

		public CategoryInfo(Integer cat_id, String cat_name) {
			this.cat_id = cat_id;
			this.cat_name = cat_name;
		}

		public Integer getCat_ID() {
			return cat_id;
		}

		public void setCat_ID(Integer cat_id) {
			this.cat_id = cat_id;
		}

		public String getCat_Name() {
			return cat_name;
		}

		public void setCat_Name(String cat_name) {
			this.cat_name = cat_name;
		}
	}

	/**
	 * Entry in one category's list; within a category it is identified by the int value of app_id,
	 * both by the loader's duplicate check and by getApplicationEntry*.
	 */
	public static class ApplicationInfo {
		private Integer cat_id;
		private Integer app_id;
		private String app_name;

		public ApplicationInfo(Integer cat_id, Integer app_id, String app_name) {
			this.cat_id = cat_id;
			this.app_id = app_id;
			this.app_name = app_name;
		}

		public Integer getCat_ID() {
			return cat_id;
		}

		public void setCat_ID(Integer cat_id) {
			this.cat_id = cat_id;
		}

		public Integer getApp_ID() {
			return app_id;
		}

		public void setApp_ID(Integer app_id) {
			this.app_id = app_id;
		}

		public String getApp_Name() {
			return app_name;
		}

		public void setApp_Name(String app_name) {
			this.app_name = app_name;
		}
	}

	/**
	 * One behavior of one application, carrying the category and application names from the
	 * element it was read from, which can differ from the names held in the category and
	 * application maps.
	 */
	public static class BehaviorInfo {
		private Integer cat_id;
		private String cat_name;
		private Integer app_id;
		private String app_name;
		private Integer beh_id;
		private String beh_name;

		/**
		 * beh_name is derived once here through behaviorName, so beh_id has to be non-null to
		 * unbox to int, and a later setBeh_ID leaves beh_name as it was.
		 */
		public BehaviorInfo(Integer cat_id, String cat_name, Integer app_id, String app_name, Integer beh_id) {
			this.cat_id = cat_id;
			this.cat_name = cat_name;
			this.app_id = app_id;
			this.app_name = app_name;
			this.beh_id = beh_id;
			this.beh_name = behaviorName(beh_id);
		}

		public Integer getCat_ID() {
			return cat_id;
		}

		public void setCat_ID(Integer cat_id) {
			this.cat_id = cat_id;
		}

		public String getCat_Name() {
			return cat_name;
		}

		public void setCat_Name(String cat_name) {
			this.cat_name = cat_name;
		}

		public Integer getApp_ID() {
			return app_id;
		}

		public void setApp_ID(Integer app_id) {
			this.app_id = app_id;
		}

		public String getApp_Name() {
			return app_name;
		}

		public void setApp_Name(String app_name) {
			this.app_name = app_name;
		}

		public Integer getBeh_ID() {
			return beh_id;
		}

		public void setBeh_ID(Integer beh_id) {
			this.beh_id = beh_id;
		}

		public String getBeh_Name() {
			return beh_name;
		}
	}

	/* Internationalization */
	static private void initLocalization() {
	}

	static private void resourceDefaults() {
	}

	static {
		// Any Throwable, Errors included, is logged and swallowed so the class still loads, with
		// res left null.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	//
	// Constructor
	//
	private ApplicationControl() {
		super();
		// Loading runs inside the constructor, so instance() keeps its lock until both catalogs
		// have been loaded.
		initApplications();
	}

	/**
	 * Synchronized so concurrent first callers get a single instance and the catalogs are loaded
	 * once.
	 */
	public static synchronized ApplicationControl instance() {
		if (theInstance == null)
			theInstance = new ApplicationControl();
		return theInstance;
	}

	//
	// Loading application signature list
	//
	private void initApplications() {
		String app_list_gen_file = null;
		String app_list_xtm2_file = null;

		logger.info("Initializing application control signature list...");

		// Without the property, or when the named directory does not exist, both catalogs come
		// from the classpath templates and nothing is written to disk.
		if (System.getProperty(ENV_APPDOCS_COMMON_TOP) == null) {
			logger.warn("" + ENV_APPDOCS_COMMON_TOP + " property is not set, loading from the template.");
			loadAppsFromTemplateGen();
			loadAppsFromTemplateXTM2();
			return;
		}

		String topLevel = System.getProperty(ENV_APPDOCS_COMMON_TOP);
		if (new File(topLevel).exists() == false) {
			logger.warn("" + topLevel + " does not exists.");
			loadAppsFromTemplateGen();
			loadAppsFromTemplateXTM2();
			return;
		}

		// Paths are joined with backslashes as top\app_control\file; mkdir creates only this last
		// level, which is why the top directory was checked first, and a failed mkdir falls back
		// to the templates.
		String app_control_dir = System.getProperty(ENV_APPDOCS_COMMON_TOP) + "\\app_control";
		if (new File(app_control_dir).exists() == false) {
			if (new File(app_control_dir).mkdir() == false) {
				logger.error("Failed to create directory " + app_control_dir);
				loadAppsFromTemplateGen();
				loadAppsFromTemplateXTM2();
				return;
			}
		}

		// general
		app_list_gen_file = app_control_dir + "\\" + APPLICATIONS_FILE_GENERAL;
		File file_general = new File(app_list_gen_file);
		// A file that exists but cannot be read or parsed is only logged here; the emptiness check
		// that follows then handles it like a missing file.
		if (file_general.exists()) {
			try {
				loadAppsFromFileGen(app_list_gen_file);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
		// The fields still hold their initial empty maps unless loadAppsFromFileGen accepted the
		// file, so this holds for a missing, unreadable or empty file; for example a file whose
		// app elements all lack cat_id parses to empty maps and lands here.
		if (cateHashGen.size() == 0 || appHashGen.size() == 0) {
			logger.warn("" + app_list_gen_file + " may be empty or does not exist. Load from the template file instead.");
			// The template goes into memory first; the disk copy below is separate, so if the copy
			// fails the template catalog is still in use.
			loadAppsFromTemplateGen();

			// Create the file
			try {
				InputStream in = null;
				in = ApplicationControl.class.getResourceAsStream("/com/oblato/vpm/template/" + APPLICATIONS_FILE_GENERAL);
				// The template is opened again because loadAppsFromTemplateGen closed its own
				// stream; when the resource cannot be found no file is written.
				if (in != null) {
					// The old file, empty or unparsable, is deleted and replaced by a
					// byte-for-byte copy of the template, so the next start reads the template
					// content from disk.
					if (file_general.exists())
						file_general.delete();
					logger.info("Creating file " + app_list_gen_file);
					OutputStream out = new FileOutputStream(new File(app_list_gen_file));
					byte[] buf = new byte[1024];
					int len;
					// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
					while ((len = in.read(buf)) > 0)
						out.write(buf, 0, len);
					out.close();
					in.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}

		// XTM2
		app_list_xtm2_file = app_control_dir + "\\" + APPLICATIONS_FILE_XTM2;
		// Same sequence for the XTM2 list, carried out whatever happened with the general list.
		File file_xtm2 = new File(app_list_xtm2_file);
		if (file_xtm2.exists()) {
			try {
				loadAppsFromFileXTM2(app_list_xtm2_file);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
		// Checked against the XTM2 fields only, so one list can come from its file while the other
		// falls back to its template.
		if (cateHashXTM2.size() == 0 || appHashXTM2.size() == 0) {
			logger.warn("" + app_list_xtm2_file + " may be empty or does not exist. Load from the template file instead.");
			loadAppsFromTemplateXTM2();

			// Create the file
			try {
				InputStream in = null;
				in = ApplicationControl.class.getResourceAsStream("/com/oblato/vpm/template/" + APPLICATIONS_FILE_XTM2);
				if (in != null) {
					if (file_xtm2.exists())
						file_xtm2.delete();
					logger.info("Creating file " + app_list_xtm2_file);
					OutputStream out = new FileOutputStream(new File(app_list_xtm2_file));
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0)
						out.write(buf, 0, len);
					out.close();
					in.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
	}

	public String getVersionGen() {
		return versionGen;
	}

	/**
	 * Changes only the version string; the maps stay as loaded, and the next accepted load
	 * overwrites this value.
	 */
	public void setVersionGen(String v) {
		versionGen = v;
	}

	public String getVersionXTM2() {
		return versionXTM2;
	}

	public void setVersionXTM2(String v) {
		versionXTM2 = v;
	}

	/**
	 * Gives null for an unknown id, and for a null id since no null key is ever stored.
	 */
	public CategoryInfo getCategoryEntryGen(Integer cat_id) {
		return cateHashGen.get(cat_id);
	}

	public CategoryInfo getCategoryEntryXTM2(Integer cat_id) {
		return cateHashXTM2.get(cat_id);
	}

	/**
	 * Logs a warning and returns null for an unknown id, so callers have to handle null.
	 */
	public String getCategoryEntryNameGen(Integer cat_id) {
		CategoryInfo entry = getCategoryEntryGen(cat_id);
		if (entry == null) {
			logger.warn("Cannot locate the category with cat_id: " + cat_id);
			return null;
		}
		return entry.getCat_Name();
	}

	public String getCategoryEntryNameXTM2(Integer cat_id) {
		CategoryInfo entry = getCategoryEntryXTM2(cat_id);
		if (entry == null) {
			logger.warn("Cannot locate the category with cat_id: " + cat_id);
			return null;
		}
		return entry.getCat_Name();
	}

	/**
	 * Returns a new array sorted by lower-cased name, a null name counting as the empty string and
	 * so sorting first; for example "beta", null and "Alpha" come out as null, "Alpha", "beta". An
	 * empty map gives an empty array, and the map itself is not reordered.
	 */
	public CategoryInfo[] getAllCategoryEntriesGen() {
		Collection<CategoryInfo> allCategoriesCollection = cateHashGen.values();
		CategoryInfo[] allCategories = allCategoriesCollection.toArray(new CategoryInfo[0]);
		Arrays.sort(allCategories, new Comparator<CategoryInfo>() {
			public int compare(CategoryInfo v1, CategoryInfo v2) {
				String s1 = v1.getCat_Name();
				if (null == s1)
					s1 = "";
				s1 = s1.toLowerCase();
				String s2 = v2.getCat_Name();
				if (null == s2)
					s2 = "";
				s2 = s2.toLowerCase();
				return s1.compareTo(s2);
			}

			public boolean equals(CategoryInfo v1, CategoryInfo v2) {
				return v1.getCat_ID().equals(v2.getCat_ID());
			}
		});
		return allCategories;
	}

	/**
	 * Same case-insensitive name order over the XTM2 categories.
	 */
	public CategoryInfo[] getAllCategoryEntriesXTM2() {
		Collection<CategoryInfo> allCategoriesCollection = cateHashXTM2.values();
		CategoryInfo[] allCategories = allCategoriesCollection.toArray(new CategoryInfo[0]);
		Arrays.sort(allCategories, new Comparator<CategoryInfo>() {
			public int compare(CategoryInfo v1, CategoryInfo v2) {
				String s1 = v1.getCat_Name();
				if (null == s1)
					s1 = "";
				s1 = s1.toLowerCase();
				String s2 = v2.getCat_Name();
				if (null == s2)
					s2 = "";
				s2 = s2.toLowerCase();
				return s1.compareTo(s2);
			}

			public boolean equals(CategoryInfo v1, CategoryInfo v2) {
				return v1.getCat_ID().equals(v2.getCat_ID());
			}
		});
		return allCategories;
	}

	/**
	 * The category's list is fetched first, so an unknown category returns null before the ids are
	 * checked; the list is then scanned linearly comparing int values, returning the first match
	 * or null.
	 */
	public ApplicationInfo getApplicationEntryGen(Integer cat_id, Integer app_id) {
		ArrayList<ApplicationInfo> list = appHashGen.get(cat_id);
		if (list == null)
			return null;
		if (cat_id != null && app_id != null) {
			for (ApplicationInfo entry : list) {
				if (app_id.intValue() == entry.getApp_ID().intValue())
					return entry;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Same lookup against the XTM2 application map.
	 */
	public ApplicationInfo getApplicationEntryXTM2(Integer cat_id, Integer app_id) {
		ArrayList<ApplicationInfo> list = appHashXTM2.get(cat_id);
		if (list == null)
			return null;
		if (cat_id != null && app_id != null) {
			for (ApplicationInfo entry : list) {
				if (app_id.intValue() == entry.getApp_ID().intValue())
					return entry;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Logs a warning and returns null when either id fails to match, leaving the caller to handle
	 * null.
	 */
	public String getApplicationEntryNameGen(Integer cat_id, Integer app_id) {
		ApplicationInfo entry = getApplicationEntryGen(cat_id, app_id);
		if (entry == null) {
			logger.warn("Cannot locate the application with cat_id: " + cat_id + ", app_id: " + app_id);
			return null;
		}
		return entry.getApp_Name();
	}

	public String getApplicationEntryNameXTM2(Integer cat_id, Integer app_id) {
		ApplicationInfo entry = getApplicationEntryXTM2(cat_id, app_id);
		if (entry == null) {
			logger.warn("Cannot locate the application with cat_id: " + cat_id + ", app_id: " + app_id);
			return null;
		}
		return entry.getApp_Name();
	}

	/**
	 * Returns null for an unknown category but an empty array for a known category with no
	 * applications. Otherwise it returns a copy sorted by lower-cased name with null names first,
	 * while the stored list keeps document order.
	 */
	public ApplicationInfo[] getApplicationEntriesGen(Integer cat_id) {
		ArrayList<ApplicationInfo> list = appHashGen.get(cat_id);
		if (list == null)
			return null;

		ApplicationInfo[] appsCategory = (ApplicationInfo[]) list.toArray(new ApplicationInfo[] {});
		Arrays.sort(appsCategory, new Comparator<ApplicationInfo>() {
			public int compare(ApplicationInfo v1, ApplicationInfo v2) {
				String s1 = v1.getApp_Name();
				if (null == s1)
					s1 = "";
				s1 = s1.toLowerCase();
				String s2 = v2.getApp_Name();
				if (null == s2)
					s2 = "";
				s2 = s2.toLowerCase();
				return s1.compareTo(s2);
			}

			public boolean equals(ApplicationInfo v1, ApplicationInfo v2) {
				return v1.getApp_ID().equals(v2.getApp_ID());
			}
		});
		return appsCategory;
	}

	/**
	 * Same as the general version over the XTM2 application map.
	 */
	public ApplicationInfo[] getApplicationEntriesXTM2(Integer cat_id) {
		ArrayList<ApplicationInfo> list = appHashXTM2.get(cat_id);
		if (list == null)
			return null;

		ApplicationInfo[] appsCategory = (ApplicationInfo[]) list.toArray(new ApplicationInfo[] {});
		Arrays.sort(appsCategory, new Comparator<ApplicationInfo>() {
			public int compare(ApplicationInfo v1, ApplicationInfo v2) {
				String s1 = v1.getApp_Name();
				if (null == s1)
					s1 = "";
				s1 = s1.toLowerCase();
				String s2 = v2.getApp_Name();
				if (null == s2)
					s2 = "";
				s2 = s2.toLowerCase();
				return s1.compareTo(s2);
			}

			public boolean equals(ApplicationInfo v1, ApplicationInfo v2) {
				return v1.getApp_ID().equals(v2.getApp_ID());
			}
		});
		return appsCategory;
	}

	/**
	 * Both ids must be non-null because toString is called on each to build the key, as cat 3 and
	 * app 12 give "3|12". Returns null when no element had that pair, and an empty array when the
	 * pair only appeared without a beh_id.
	 */
	public BehaviorInfo[] getBehaviorEntriesGen(Integer cat_id, Integer app_id) {
		String appKey = cat_id.toString() + "|" + app_id.toString();
		ArrayList<BehaviorInfo> list = behHashGen.get(appKey);
		if (list == null)
			return null;

		BehaviorInfo[] behApp = (BehaviorInfo[]) list.toArray(new BehaviorInfo[] {});
		Arrays.sort(behApp, new Comparator<BehaviorInfo>() {
			public int compare(BehaviorInfo v1, BehaviorInfo v2) {
				// Integer.compareTo gives numeric order, so 10 sorts after 2; behaviors listed
				// twice with the same beh_id remain separate entries.
				return v1.getBeh_ID().compareTo(v2.getBeh_ID());
			}

			public boolean equals(BehaviorInfo v1, BehaviorInfo v2) {
				return v1.getBeh_ID().equals(v2.getBeh_ID());
			}
		});
		return behApp;
	}

	public BehaviorInfo[] getBehaviorEntriesXTM2(Integer cat_id, Integer app_id) {
		String appKey = cat_id.toString() + "|" + app_id.toString();
		ArrayList<BehaviorInfo> list = behHashXTM2.get(appKey);
		if (list == null)
			return null;

		BehaviorInfo[] behApp = (BehaviorInfo[]) list.toArray(new BehaviorInfo[] {});
		Arrays.sort(behApp, new Comparator<BehaviorInfo>() {
			public int compare(BehaviorInfo v1, BehaviorInfo v2) {
				return v1.getBeh_ID().compareTo(v2.getBeh_ID());
			}

			public boolean equals(BehaviorInfo v1, BehaviorInfo v2) {
				return v1.getBeh_ID().equals(v2.getBeh_ID());
			}
		});
		return behApp;
	}

	/**
	 * Loads the bundled general template; any error, a missing resource included, is logged and
	 * the current catalog is kept.
	 */
	public void loadAppsFromTemplateGen() {
		try {
			InputStream in = ApplicationControl.class.getResourceAsStream("/com/oblato/vpm/template/" + APPLICATIONS_FILE_GENERAL);
			if (null == in) {
				logger.error("Could not locate the application file template: " + APPLICATIONS_FILE_GENERAL);
				return;
			}
			Object[] appsList = readAppSigList(in);
			in.close();
			HashMap<Integer, CategoryInfo> cateAdded = (HashMap<Integer, CategoryInfo>) appsList[1];
			HashMap<Integer, ArrayList<ApplicationInfo>> appAdded = (HashMap<Integer, ArrayList<ApplicationInfo>>) appsList[2];
			HashMap<String, ArrayList<BehaviorInfo>> behAdded = (HashMap<String, ArrayList<BehaviorInfo>>) appsList[3];
			// Acceptance rule shared by every loader: both the category and application maps must
			// be non-empty before the four fields are replaced, while the behavior map may be
			// empty.
			if (cateAdded.size() == 0 || appAdded.size() == 0) {
				logger.warn("The application control file may be empty. Ignore the content.");
				return;
			}
			versionGen = (String) appsList[0];
			cateHashGen = cateAdded;
			appHashGen = appAdded;
			behHashGen = behAdded;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return;
	}

	public void loadAppsFromTemplateXTM2() {
		try {
			InputStream in = ApplicationControl.class.getResourceAsStream("/com/oblato/vpm/template/" + APPLICATIONS_FILE_XTM2);
			if (null == in) {
				logger.error("Could not locate the application file template: " + APPLICATIONS_FILE_XTM2);
				return;
			}
			Object[] appsList = readAppSigList(in);
			in.close();
			HashMap<Integer, CategoryInfo> cateAdded = (HashMap<Integer, CategoryInfo>) appsList[1];
			HashMap<Integer, ArrayList<ApplicationInfo>> appAdded = (HashMap<Integer, ArrayList<ApplicationInfo>>) appsList[2];
			HashMap<String, ArrayList<BehaviorInfo>> behAdded = (HashMap<String, ArrayList<BehaviorInfo>>) appsList[3];
			if (cateAdded.size() == 0 || appAdded.size() == 0) {
				logger.warn("The application control file may be empty. Ignore the content.");
				return;
			}
			versionXTM2 = (String) appsList[0];
			cateHashXTM2 = cateAdded;
			appHashXTM2 = appAdded;
			behHashXTM2 = behAdded;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return;
	}

	/**
	 * A missing or unreadable file makes FileInputStream throw to the caller; initApplications
	 * catches and logs that.
	 */
	public void loadAppsFromFileGen(String file) throws Exception {
		logger.info("Loading the application control signature list from " + file);
		InputStream in = new FileInputStream(new File(file));
		Object[] appsList = readAppSigList(in);
		in.close();
		HashMap<Integer, CategoryInfo> cateAdded = (HashMap<Integer, CategoryInfo>) appsList[1];
		HashMap<Integer, ArrayList<ApplicationInfo>> appAdded = (HashMap<Integer, ArrayList<ApplicationInfo>>) appsList[2];
		HashMap<String, ArrayList<BehaviorInfo>> behAdded = (HashMap<String, ArrayList<BehaviorInfo>>) appsList[3];
		if (cateAdded.size() == 0 || appAdded.size() == 0) {
			logger.warn("The application control file may be empty. Ignore the content.");
			return;
		}
		versionGen = (String) appsList[0];
		cateHashGen = cateAdded;
		appHashGen = appAdded;
		behHashGen = behAdded;
		return;
	}

	public void loadAppsFromFileXTM2(String file) throws Exception {
		logger.info("Loading the application control signature list from " + file);
		InputStream in = new FileInputStream(new File(file));
		Object[] appsList = readAppSigList(in);
		in.close();
		HashMap<Integer, CategoryInfo> cateAdded = (HashMap<Integer, CategoryInfo>) appsList[1];
		HashMap<Integer, ArrayList<ApplicationInfo>> appAdded = (HashMap<Integer, ArrayList<ApplicationInfo>>) appsList[2];
		HashMap<String, ArrayList<BehaviorInfo>> behAdded = (HashMap<String, ArrayList<BehaviorInfo>>) appsList[3];
		if (cateAdded.size() == 0 || appAdded.size() == 0) {
			logger.warn("The application control file may be empty. Ignore the content.");
			return;
		}
		versionXTM2 = (String) appsList[0];
		cateHashXTM2 = cateAdded;
		appHashXTM2 = appAdded;
		behHashXTM2 = behAdded;
		return;
	}

	// Load the application list stored in the appliance
	public synchronized void loadAppsFromApplianceGen(String content) throws Exception {
		// Delegates with updateFile true, so the general file on disk is rewritten as well.
		loadAppsFromApplianceGen(content, true);
	}

	/**
	 * Null or empty content returns at once, touching neither memory nor disk; otherwise the
	 * string is parsed from its UTF-8 bytes.
	 */
	public synchronized void loadAppsFromApplianceGen(String content, boolean updateFile) throws Exception {
		if (content == null || content.isEmpty())
			return;

		InputStream in = new ByteArrayInputStream(content.getBytes("UTF-8"));
		Object[] appsList = readAppSigList(in);
		in.close();
		HashMap<Integer, CategoryInfo> cateAdded = (HashMap<Integer, CategoryInfo>) appsList[1];
		HashMap<Integer, ArrayList<ApplicationInfo>> appAdded = (HashMap<Integer, ArrayList<ApplicationInfo>>) appsList[2];
		HashMap<String, ArrayList<BehaviorInfo>> behAdded = (HashMap<String, ArrayList<BehaviorInfo>>) appsList[3];
		if (cateAdded.size() == 0 || appAdded.size() == 0) {
			logger.warn("The application control file may be empty. Ignore the content.");
			return;
		}
		// Memory is updated before any file work, so a disk failure afterwards still leaves the
		// new content active.
		versionGen = (String) appsList[0];
		cateHashGen = cateAdded;
		appHashGen = appAdded;
		behHashGen = behAdded;

		// Update the app list xml content
		if (updateFile == false) {
			logger.info("Needn't update application control metadata file.");
			return;
		}

		// Each check from here on ends the method with just a log entry, the in-memory catalog
		// already having been replaced.
		if (System.getProperty(ENV_APPDOCS_COMMON_TOP) == null) {
			logger.warn("" + ENV_APPDOCS_COMMON_TOP + " property is not set, noop.");
			return;
		}

		String topLevel = System.getProperty(ENV_APPDOCS_COMMON_TOP);
		if (new File(topLevel).exists() == false) {
			logger.warn("" + topLevel + " does not exists, noop.");
			return;
		}

		String app_control_dir = System.getProperty(ENV_APPDOCS_COMMON_TOP) + "\\app_control";
		if (new File(app_control_dir).exists() == false) {
			if (new File(app_control_dir).mkdir() == false) {
				logger.error("Failed to create directory " + app_control_dir + ", noop.");
				return;
			}
		}

		String app_list_gen_file = app_control_dir + "\\" + APPLICATIONS_FILE_GENERAL;
		File file_general = new File(app_list_gen_file);
		// The old file is deleted first and then written anew from the content.
		if (file_general.exists())
			file_general.delete();

		// Create the file
		logger.info("Creating file " + app_list_gen_file);
		in = new ByteArrayInputStream(content.getBytes("UTF-8"));
		// The file receives the caller's string encoded as UTF-8, not a re-serialization of the
		// parsed tree; I/O errors here are thrown to the caller.
		OutputStream out = new FileOutputStream(new File(app_list_gen_file));
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0)
			out.write(buf, 0, len);
		out.close();
		in.close();
	}

	// Load the application list stored in the appliance
	public synchronized void loadAppsFromApplianceXTM2(String content) throws Exception {
		// Delegates with updateFile true, so the XTM2 file on disk is rewritten as well.
		loadAppsFromApplianceXTM2(content, true);
	}

	/**
	 * Mirrors loadAppsFromApplianceGen, updating the XTM2 fields and writing the app_list_xtm2.xml
	 * file.
	 */
	public synchronized void loadAppsFromApplianceXTM2(String content, boolean updateFile) throws Exception {
		if (content == null || content.isEmpty())
			return;

		InputStream in = new ByteArrayInputStream(content.getBytes("UTF-8"));
		Object[] appsList = readAppSigList(in);
		in.close();
		HashMap<Integer, CategoryInfo> cateAdded = (HashMap<Integer, CategoryInfo>) appsList[1];
		HashMap<Integer, ArrayList<ApplicationInfo>> appAdded = (HashMap<Integer, ArrayList<ApplicationInfo>>) appsList[2];
		HashMap<String, ArrayList<BehaviorInfo>> behAdded = (HashMap<String, ArrayList<BehaviorInfo>>) appsList[3];
		if (cateAdded.size() == 0 || appAdded.size() == 0) {
			logger.warn("The application control file may be empty. Ignore the content.");
			return;
		}
		versionXTM2 = (String) appsList[0];
		cateHashXTM2 = cateAdded;
		appHashXTM2 = appAdded;
		behHashXTM2 = behAdded;

		// Update the app list xml content
		if (updateFile == false) {
			logger.info("Needn't update XTM2 application control metadata file.");
			return;
		}

		if (System.getProperty(ENV_APPDOCS_COMMON_TOP) == null) {
			logger.warn("" + ENV_APPDOCS_COMMON_TOP + " property is not set, noop.");
			return;
		}

		String topLevel = System.getProperty(ENV_APPDOCS_COMMON_TOP);
		if (new File(topLevel).exists() == false) {
			logger.warn("" + topLevel + " does not exists, noop.");
			return;
		}

		String app_control_dir = System.getProperty(ENV_APPDOCS_COMMON_TOP) + "\\app_control";
		if (new File(app_control_dir).exists() == false) {
			if (new File(app_control_dir).mkdir() == false) {
				logger.error("Failed to create directory " + app_control_dir + ", noop.");
				return;
			}
		}

		String app_list_gen_file = app_control_dir + "\\" + APPLICATIONS_FILE_XTM2;
		File file_xtm2 = new File(app_list_gen_file);
		if (file_xtm2.exists())
			file_xtm2.delete();

		// Create the file
		logger.info("Creating file " + app_list_gen_file);
		in = new ByteArrayInputStream(content.getBytes("UTF-8"));
		OutputStream out = new FileOutputStream(new File(app_list_gen_file));
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0)
			out.write(buf, 0, len);
		out.close();
		in.close();
	}

	// Read app list xml file and return XML version, cateHash and appHash
	// result[0] >> XML version
	// result[1] >> cateHash
	// result[2] >> appHash
	// result[3] >> behHash
	private synchronized Object[] readAppSigList(InputStream in) {
		HashMap<Integer, CategoryInfo> cateHash = new HashMap<Integer, CategoryInfo>();
		HashMap<Integer, ArrayList<ApplicationInfo>> appHash = new HashMap<Integer, ArrayList<ApplicationInfo>>();
		HashMap<String, ArrayList<BehaviorInfo>> behHash = new HashMap<String, ArrayList<BehaviorInfo>>();
		Object[] result = new Object[4];

		try {
			// The false argument turns off DTD validation.
			SAXBuilder parser = new SAXBuilder(false);
			// Do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = parser.build(in);
			Element root = doc.getRootElement();
			String version = "";
			// The version is empty when the root has no version attribute.
			Attribute attr = root.getAttribute("version");
			if (attr != null && attr.getValue() != null)
				version = attr.getValue();
			// Only direct children of the root named app are read; other elements are ignored.
			List appList = root.getChildren("app");
			Iterator apps = appList.iterator();
			while (apps.hasNext()) {
				// The try is per element: a non-numeric or empty cat_id, app_id or beh_id throws
				// NumberFormatException before anything from that element is stored, so the whole
				// element is dropped even when only beh_id is bad.
				try {
					Element app = (Element) apps.next();
					Integer cat_id = null;
					String cat_name = null;
					Integer app_id = null;
					String app_name = null;
					Integer beh_id = null;
					// Each child is optional, and getTextTrim strips surrounding whitespace, so a
					// value of " 12 " parses as 12.
					Element e = app.getChild("cat_id");
					if (e != null)
						cat_id = new Integer(e.getTextTrim());
					e = app.getChild("cat_name");
					if (e != null)
						cat_name = e.getTextTrim();
					e = app.getChild("app_id");
					if (e != null)
						app_id = new Integer(e.getTextTrim());
					e = app.getChild("beh_id");
					if (e != null)
						beh_id = new Integer(e.getTextTrim());
					e = app.getChild("app_name");
					if (e != null)
						app_name = e.getTextTrim();

					// Without a category id nothing from the element is recorded.
					if (cat_id == null) {
						logger.warn("No cat_id");
						continue;
					}

					CategoryInfo cate = null;
					cate = cateHash.get(cat_id);
					// Only the first element of a category creates its entry, so that element's
					// cat_name is kept, even when it is null.
					if (cate == null)
						cateHash.put(cat_id, new CategoryInfo(cat_id, cat_name));

					ArrayList<ApplicationInfo> appsCategory = null;
					appsCategory = appHash.get(cat_id);
					// The list is created before the app_id check, so a category shows up in both
					// maps even when none of its elements has an app_id.
					if (appsCategory == null)
						appHash.put(cat_id, new ArrayList<ApplicationInfo>());

					if (app_id == null) {
						logger.warn("No app_id");
						continue;
					}

					ApplicationInfo application = new ApplicationInfo(cat_id, app_id, app_name);
					appsCategory = appHash.get(cat_id);
					if (appsCategory != null) {
						// A repeated app_id within the category keeps the first entry and its
						// name; the same app_id under another category is a separate entry.
						boolean found_it = false;
						for (ApplicationInfo entry : appsCategory) {
							if (entry.getApp_ID().intValue() == application.getApp_ID().intValue()) {
								found_it = true;
								break;
							}
						}
						if (found_it == false)
							appsCategory.add(application);
					} else {
						logger.warn("Cannot locate the application list for " + cat_id);
					}

					// For example cat_id 3 and app_id 12 give "3|12", the same key
					// getBehaviorEntries* builds.
					String appKey = cat_id.toString() + "|" + app_id.toString();
					ArrayList<BehaviorInfo> behApp = null;
					behApp = behHash.get(appKey);
					// As with applications, the list exists before the beh_id check, so an
					// application without behaviors gets an empty list.
					if (behApp == null)
						behHash.put(appKey, new ArrayList<BehaviorInfo>());

					if (beh_id == null) {
						logger.warn("No beh_id");
						continue;
					}

					// Built from this element's cat_name and app_name rather than the stored ones,
					// and appended even when the same beh_id is already listed; two elements with
					// cat 3, app 12 and beh_id 2 give two entries under "3|12".
					BehaviorInfo behavior = new BehaviorInfo(cat_id, cat_name, app_id, app_name, beh_id);
					behApp = behHash.get(appKey);
					if (appsCategory != null)
						behApp.add(behavior);
					else
						logger.warn("Cannot locate the behavior list for " + cat_id);
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}

			// Slot order matches the casts in every loader: version, categories, applications,
			// behaviors.
			result[0] = version;
			result[1] = cateHash;
			result[2] = appHash;
			result[3] = behHash;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Maps the ids 1 to 7 to display names; any other value, including 0 or a negative, gives the
	 * empty string.
	 */
	public static String behaviorName(int behId) {
		if (behId == 1) {
			return "Authority";
		} else if (behId == 2) {
			return "Communicate";
		} else if (behId == 3) {
			return "Transfer";
		} else if (behId == 4) {
			return "Media";
		} else if (behId == 5) {
			return "Game";
		} else if (behId == 6) {
			return "Access";
		} else if (behId == 7) {
			return "Connect";
		} else {
			return "";
		}
	}
}
