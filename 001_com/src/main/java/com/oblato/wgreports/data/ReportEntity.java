/*
 * Keeps a fixed table of device and server type codes with display names and icon file names,
 * builds lookup maps from it, and models one node in a tree of report targets carrying an IP,
 * name, serial number, time zone and type code. The static block builds the type-keyed icon maps
 * at class load, while the name-keyed map waits for the first getBumImageByModelName call with a
 * non-null name. Lookups log a warning for unknown keys and fall back to a blank icon, a blank
 * path or null. Recursive static helpers collect serial numbers or IPs from a node's subtree,
 * treating cluster groups as single entries. Comparators sort node lists by IP or name.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class ReportEntity extends ReportRange {
	private static Logger logger = Logger.getLogger(ReportEntity.class);
	
	/**
	 * Negative, so it matches no row in applianceModels and every icon lookup with it takes the
	 * unknown-type fallback.
	 */
	public static final int USER_GROUP = (-1);
	/**
	 * Default for the type field and the result of setType with a null or empty string; like
	 * USER_GROUP it has no table row.
	 */
	public static final int UNKNOWN     = 0;
	/**
	 * Each row is {type code, display name, list icon file, report icon file}. The first column
	 * keys typeIconMap and reportIconMap, and the second keys bumImageMap. The report icon is null
	 * for server codes 30 to 36 and for 199, so report lookups for them return null rather than
	 * the blank path. Row order matters only where display names repeat, as for codes 6, 230 and
	 * 235: the last row put into bumImageMap wins, though those rows share a report icon.
	 */
	public final static Object[][] applianceModels = {
	        // type, name,      icon name, report icon name
		{new Integer(1),    "WFS",                       "FBIII.png",              "firebox.png"},
		{new Integer(2),    "Fireware",                  "FB_X.png",               "firebox.png"},
		{new Integer(3),    "Firebox Edge E-Series",     "edge_appliance.png",     "edge2.png"},		
		{new Integer(4),    "Firebox Edge",              "FB_Edge.png",            "edge.png"},
		{new Integer(5),    "Firebox SOHO",              "FB_SOHO.png",            "soho6.png"},
		{new Integer(6),    "Firebox II",                "FBIII.png",              "firebox.png"},
		{new Integer(7),    "Firebox III",               "FBIII.png",              "firebox.png"},
		{new Integer(8),    "Firebox VCLASS",            "FB_X.png",               "fbx.png"},
		{new Integer(9),    "Firebox Pro",               "FB_X.png",               "fbx.png"},
		{new Integer(10),   "Firebox X2",                "FB_X.png",               "fbx.png"},
		{new Integer(11),   "Firebox X3",                "FB_X.png",               "fbx.png"},
		// adding asset types
		{new Integer(30),   "Unknown Server",            "blank16.gif",            null},
		{new Integer(31),   "Management Server",         "management_server_16.png",null},
		{new Integer(32),   "Quarantine Server",         "quarantine_server_16.png",null},
		{new Integer(33),   "WebBlocker Server",         "webblocker_server_16.png",null},
		{new Integer(34),   "Log Collector",             "log_server.png",         null},
		{new Integer(35),   "Log Server",                "log_server.png",         null},
		{new Integer(36),   "Report Server",             "report_server.png",      null},
		
		{new Integer(199),  "FireCluster",                "firecluster.png",       null},
		
		{new Integer(230),  "Firebox II",               "FBIII.png",      "firebox.png"},
		{new Integer(231),  "Firebox III/1000",         "FBIII.png",      "firebox.png"}, 
		{new Integer(232),  "Firebox III/2500",         "FBIII.png",      "firebox.png"},  
		{new Integer(233),  "Firebox III/4500",         "FBIII.png",      "firebox.png"},  
		{new Integer(234),  "Firebox III/700",          "FBIII.png",      "firebox.png"},  
		{new Integer(235),  "Firebox II",               "FBIII.png",      "firebox.png"},  
		{new Integer(236),  "Firebox III/500",          "FBIII.png",      "firebox.png"},  
		                                		
		{new Integer(240),  "Firebox II Plus-S",        "FBIII.png",      "firebox.png"},   
		{new Integer(241),  "Firebox II Plus-S",        "FBIII.png",      "firebox.png"},   
		                                		
		{new Integer(245),  "Firebox II Plus/FastVPN",  "FBIII.png",      "firebox.png"},   
		{new Integer(246),  "Firebox II Plus/FastVPN",  "FBIII.png",      "firebox.png"},   
		                                		
		{new Integer(250),  "Firebox V10",              "FB_X.png",      "fbx.png"},
		{new Integer(251),  "Firebox V60",              "FB_X.png",      "fbx.png"},  
		{new Integer(252),  "Firebox V80",              "FB_X.png",      "fbx.png"},  
		{new Integer(253),  "Firebox V100",             "FB_X.png",      "fbx.png"},  
		{new Integer(254),  "Firebox V200",             "FB_X.png",      "fbx.png"},  
		{new Integer(255),  "Firebox V40u",             "FB_X.png",      "fbx.png"},  
		{new Integer(256),  "Firebox V60u",             "FB_X.png",      "fbx.png"},  
		                                		
		{new Integer(260),  "Firebox SOHO 6 (Original)",  "FB_SOHO.png",      "soho6.png"},       
		{new Integer(261),  "Firebox SOHO 6",             "FB_SOHO.png",      "soho6.png"},            
		{new Integer(262),  "Firebox SOHO 6tc",           "FB_SOHO.png",      "soho6.png"},
		{new Integer(263),  "Firebox SOHO 6 Wireless",    "FB_SOHO.png",      "soho6_w.png"},          
		{new Integer(264),  "Firebox SOHO 6tc Wireless",  "FB_SOHO.png",      "soho6_w.png"},   
		{new Integer(265),  "Firebox X5",                 "edge_appliance.png","edge2.png"}, 
		{new Integer(266),  "Firebox X5w",                "edge_appliance.png","edge2_w.png"}, 
		{new Integer(267),  "Firebox X15",                "edge_appliance.png","edge2.png"},             
		{new Integer(268),  "Firebox X15w",               "edge2_w.png","edge2_w.png"},  
		{new Integer(270),  "Firebox X50",                "edge_appliance.png","edge2.png"},
		{new Integer(271),  "Firebox X50w",               "edge2_w.png","edge2_w.png"},
		{new Integer(272),  "Firebox X10e",               "edge_appliance.png","edge2.png"},
		{new Integer(273),  "Firebox X10e-W",             "edge2_w.png","edge2_w.png"},
		{new Integer(274),  "Firebox X20e",               "edge_appliance.png","edge2.png"},
		{new Integer(275),  "Firebox X20e-W",             "edge2_w.png","edge2_w.png"},
		{new Integer(276),  "Firebox X55e",               "edge_appliance.png","edge2.png"},
		{new Integer(277),  "Firebox X55e-W",             "edge2_w.png","edge2_w.png"},
		                                                  
		{new Integer(280),  "Firebox X500",               "core_appliance.png","fb500.png"},
		{new Integer(281),  "Firebox X700",               "core_appliance.png","fb700.png"},  
		{new Integer(282),  "Firebox X1000",              "core_appliance.png","fb1000.png"},        
		{new Integer(283),  "Firebox X2500",              "core_appliance.png","fb2500.png"},        
		{new Integer(284),  "Firebox SSL Core",           "core_appliance.png","fb4500.png"},        
		{new Integer(285),  "Firebox X750e",              "core_appliance.png","FBXCoreE.png"},        
		{new Integer(286),  "Firebox X550e",              "core_appliance.png","FBXCoreE.png"},
		{new Integer(287),  "Firebox X1250e",             "core_appliance.png","FBXCoreE.png"},
		{new Integer(289),  "OblaTo SSL 500",         "core_appliance.png","FBXCoreE.png"},
		                                                  
		{new Integer(291),  "Firebox X5000",              "peak_appliance.png","FBXPeakE.png"},
        {new Integer(292),  "Firebox X6000",              "peak_appliance.png","FBXPeakE.png"}, 
        {new Integer(293),  "Firebox X8000",              "peak_appliance.png","FBXPeakE.png"}, 
        {new Integer(294),  "Firebox SSL Peak",           "peak_appliance.png","FBXPeakE.png"}, 
        {new Integer(295),  "Firebox X5500e",             "peak_appliance.png","FBXPeakE.png"}, 
        {new Integer(296),  "Firebox X6500e",             "peak_appliance.png","FBXPeakE.png"}, 
        {new Integer(297),  "Firebox X8500e",             "peak_appliance.png","FBXPeakE.png"}, 
        {new Integer(298),  "Firebox X8500e-F",           "peak_appliance.png","FBXPeakE.png"}, 
        {new Integer(299),  "OblaTo SSL 1000",        "peak_appliance.png","FBXPeakE.png"},
                      			
        {new Integer(360),  "OblaTo XTM 21",          "XTM2.png",  "XTM2.png"},
        {new Integer(361),  "OblaTo XTM 21-W",        "XTM2_w.png","XTM2_w.png"},
        {new Integer(362),  "OblaTo XTM 22",          "XTM2.png",  "XTM2.png"},
        {new Integer(363),  "OblaTo XTM 22-W",        "XTM2_w.png","XTM2_w.png"},
        {new Integer(364),  "OblaTo XTM 23",          "XTM2.png",  "XTM2.png"},
        {new Integer(365),  "OblaTo XTM 23-W",        "XTM2_w.png","XTM2_w.png"},
                                                          
        {new Integer(376),  "OblaTo XTM 510",         "XTM5.png",  "XTM5.png"},
        {new Integer(390),  "OblaTo XTM 515",         "XTM5.png",  "XTM5.png"},                                                    
        {new Integer(377),  "OblaTo XTM 520",         "XTM5.png",  "XTM5.png"},
        {new Integer(4486), "OblaTo XTM 525",         "XTM5.png",  "XTM5.png"},  
        {new Integer(378),  "OblaTo XTM 530",         "XTM5.png",  "XTM5.png"},  
        {new Integer(391),  "OblaTo XTM 535",         "XTM5.png",  "XTM5.png"},
        {new Integer(4487), "OblaTo XTM 545",         "XTM5.png",  "XTM5.png"},
        {new Integer(379),  "OblaTo XTM 505",         "XTM5.png",  "XTM5.png"},  
        {new Integer(389),  "OblaTo XTM 330",         "XTM5.png",  "XTM5.png"},        
                                                          
        {new Integer(381),  "OblaTo XTM 810",         "XTM8.png",  "XTM8.png"},    
        {new Integer(382),  "OblaTo XTM 820",         "XTM8.png",  "XTM8.png"},    
        {new Integer(383),  "OblaTo XTM 830",         "XTM8.png",  "XTM8.png"},  
        {new Integer(384),  "OblaTo XTM 830-F",       "XTM8_f.png","XTM8_f.png"},
                         
        {new Integer(387),  "OblaTo XTM 1050",        "XTM1050.png","XTM1050.png"}, 
        {new Integer(388),  "OblaTo XTM 2050",        "XTM2050.png","XTM2050.png"}, 
        {new Integer(411),  "OblaTo XTM 2050A",       "XTM2050.png","XTM2050.png"}, 
       
        {new Integer(397),  "OblaTo XTMv",                   "XTMv.png","XTMv.png"}, 
        {new Integer(4493),  "OblaTo XTMv Express",          "XTMv.png","XTMv.png"}, 
        {new Integer(8589),  "OblaTo XTMv Small Office",     "XTMv.png","XTMv.png"}, 
        {new Integer(12685), "OblaTo XTMv Medium Office",    "XTMv.png","XTMv.png"},
        {new Integer(16781), "OblaTo XTMv Large Office",     "XTMv.png","XTMv.png"},
        {new Integer(20877), "OblaTo XTMv DataCenter",       "XTMv.png","XTMv.png"},
        
        {new Integer(370),   "OblaTo XTM 33",                "XTM2.png","XTM2.png"},    
        {new Integer(371),   "OblaTo XTM 33-W",              "XTM2_w.png","XTM2_w.png"},    
        {new Integer(366),   "OblaTo XTM 25",                "XTM2.png","XTM2.png"},    
        {new Integer(367),   "OblaTo XTM 25-W",              "XTM2_w.png","XTM2_w.png"},
        {new Integer(4462),  "OblaTo XTM 26",                "XTM2.png","XTM2.png"},    
        {new Integer(4463),  "OblaTo XTM 26-W",              "XTM2_w.png","XTM2_w.png"},
        
        {new Integer(400),   "OblaTo XTM 850",               "XTM800.png","XTM800.png"},    
        {new Integer(4496),   "OblaTo XTM 860",               "XTM800.png","XTM800.png"},    
        {new Integer(8592),   "OblaTo XTM 870",               "XTM800.png","XTM800.png"},    
        {new Integer(401),   "OblaTo XTM 870-F",             "XTM800.png","XTM800.png"},
        
        {new Integer(402),  "OblaTo XTM 1520-RP",            "XTM1500.png","XTM1500.png"},    
        {new Integer(403),  "OblaTo XTM 1520",               "XTM1500.png","XTM1500.png"},    
        {new Integer(404),  "OblaTo XTM 1525",               "XTM1500.png","XTM1500.png"},    
        {new Integer(405),  "OblaTo XTM 1525-RP",            "XTM1500.png","XTM1500.png"},    
                                                                 
        {new Integer(406),  "OblaTo XTM 2520",               "XTM2500.png","XTM2500.png"},    
        
        {new Integer(413),    "Firebox M440",               "M440.png","M440.png"},  
        {new Integer(418),    "Firebox M400",               "kirkland.png","kirkland.png"},  
        {new Integer(419),    "Firebox M500",               "kirkland.png","kirkland.png"},  
        {new Integer(422),    "Firebox M200",               "monroe.png","monroe.png"},  
        {new Integer(423),    "Firebox M300",               "monroe.png","monroe.png"},  
        
        {new Integer(450),    "Firebox T10",                "t10.png","t10.png"},
        {new Integer(451),    "Firebox T10-D",              "t10d.png","t10d.png"},
        {new Integer(452),    "Firebox T10-W",              "t10w.png","t10w.png"},
        
        {new Integer(372),    "Firebox T30",                "boren.png","t30.png"},
        {new Integer(373),    "Firebox T30-W",              "boren.png","t30.png"},
        
        {new Integer(374),    "Firebox T50",                "boren.png","t50.png"},
        {new Integer(375),    "Firebox T50-W",              "boren.png","t50.png"},
		};
	
	/**
	 * Matches the 199 row above. Nodes of this type act as groups: toString drops their serial
	 * number, and addSerialNumbers and addIPs add their name without visiting children.
	 */
	public static final int FIRECLUSTER  = 199;
	
	/**
	 * Loaded once at class initialization; getImageByType returns this same instance for every
	 * unknown code.
	 */
	private static ImageIcon BLANK_ICON = ReportUtils.getImageIcon("blank16.gif");
	/**
	 * Rows are {type code, cluster report icon file}. Only some codes from applianceModels appear
	 * here, so getFireclusterReportIconByType gives the blank path for the rest, for example 280.
	 */
	public final static Object[][] fireclusterModels = {
        // type, report icon name
		
		{new Integer(285),  "firecluster_core_8.png"},
		{new Integer(286),  "firecluster_core_8.png"},
		{new Integer(287),  "firecluster_core_8.png"},

		{new Integer(295),  "firecluster_peak.png"},
		{new Integer(296),  "firecluster_peak.png"},
		{new Integer(297),  "firecluster_peak.png"},
		{new Integer(298),  "firecluster_peak_f.png"},

		{new Integer(376),  "firecluster_xtm5.png"},
		{new Integer(377),  "firecluster_xtm5.png"},
		{new Integer(378),  "firecluster_xtm5.png"},
		{new Integer(379),  "firecluster_xtm5.png"},
		{new Integer(389),  "firecluster_xtm5.png"},
		{new Integer(390),  "firecluster_xtm5.png"},
		{new Integer(391),  "firecluster_xtm5.png"},
		{new Integer(4486), "firecluster_xtm5.png"},
		{new Integer(4487), "firecluster_xtm5.png"},

		{new Integer(381),  "firecluster_xtm8.png"},
		{new Integer(382),  "firecluster_xtm8.png"},
		{new Integer(383),  "firecluster_xtm8.png"},
		{new Integer(384),  "firecluster_xtm8f.png"},

		{new Integer(387),  "firecluster_xtm1050_2.png"},
		{new Integer(388),  "firecluster_xtm2050_2.png"},
		{new Integer(411),  "firecluster_xtm2050_2.png"},

		{new Integer(400),   "firecluster_xtm800.png"},
		{new Integer(4496),   "firecluster_xtm800.png"},
		{new Integer(8592),   "firecluster_xtm800.png"},
		{new Integer(401),   "firecluster_xtm800.png"},
		
		{new Integer(402),  "firecluster_xtm1500.png"},    
        {new Integer(403),  "firecluster_xtm1500.png"},
        {new Integer(404),  "firecluster_xtm1500.png"},    
        {new Integer(405),  "firecluster_xtm1500.png"},    

        {new Integer(406),  "firecluster_xtm2500.png"},
        
        {new Integer(413),  "firecluster_m440.png"},
        {new Integer(418),  "firecluster_kirkland.png"},
        {new Integer(419),  "firecluster_kirkland.png"},
        {new Integer(422),  "firecluster_monroe.png"},
        {new Integer(423),  "firecluster_monroe.png"},
        
        {new Integer(372),  "firecluster_t30.png"},
        {new Integer(373),  "firecluster_t30.png"},
        
        {new Integer(374),  "firecluster_t50.png"},
        {new Integer(375),  "firecluster_t50.png"},
	};

	/**
	 * Static initializers run in textual order, so these null assignments happen before the static
	 * block below and the block's maps stick. If the block were moved above these lines, the first
	 * three maps would be reset to null after being built, and only the getters' null checks would
	 * rebuild them.
	 */
	public static HashMap typeIconMap        = null;
	public static HashMap reportIconMap      = null;
	public static HashMap fireclusterIconMap = null;
	/**
	 * Stays null until getBumImageByModelName needs it.
	 */
	public static HashMap bumImageMap        = null;
	
	static {
		// Both tables are declared above this block, so they are already filled when the maps are
		// built from them.
		initTypes();
		initReportIcons();
	}
	
	private static void initTypes() {

		// Sized at the row count plus slack. The keys are the Integer objects from the first
		// column, and lookups match them by equals with freshly built Integer values.
		typeIconMap = new HashMap(applianceModels.length + 20);

		for (int i = 0; i < applianceModels.length; i++) {
			typeIconMap.put(applianceModels[i][0], applianceModels[i][2]);
		}
	}
	
	private static void initReportIcons() {

		reportIconMap = new HashMap(applianceModels.length + 20);

		for (int i = 0; i < applianceModels.length; i++) {
			// A null fourth column is still stored, so containsKey is true for that code and get
			// returns null.
			reportIconMap.put(applianceModels[i][0], applianceModels[i][3]);
		}
		
		// Built in the same method as reportIconMap, so a null check on either map rebuilds both.
		fireclusterIconMap = new HashMap(fireclusterModels.length + 5);

		for (int i = 0; i < fireclusterModels.length; i++) {
			fireclusterIconMap.put(fireclusterModels[i][0], fireclusterModels[i][1]);
		}
	}
	
	private static void initBumReportImages() {

		bumImageMap = new HashMap(applianceModels.length + 20);

		// Keyed by display name, so lookups need an exact, case-sensitive match.
		for (int i = 0; i < applianceModels.length; i++) {
			 // For Bum, the model index is the name
			bumImageMap.put(applianceModels[i][1], applianceModels[i][3]);
		}
	}
	
	public static ImageIcon getImageByType(int type) {

		// Rebuilds the map if the public field has been set back to null.
		if (typeIconMap == null) {
			initTypes();
		}

		ImageIcon ret = BLANK_ICON;

		// For example, type 280 is found and its list icon "core_appliance.png" is loaded through
		// ReportUtils. Type 12 has no row, so a warning is logged and BLANK_ICON is returned.
		if (!typeIconMap.containsKey(new Integer(type))) {
			logger.warn("Device/Server type = " + type + "is unknown.");
		} else {
			ret = ReportUtils.getImageIcon((String)typeIconMap.get(new Integer(type)));
		}
		return ret;
	}

	// This is for generating report
	public static String getReportIconByType(int type) {

		if (reportIconMap == null) {
			initReportIcons();
		}

		// Returned for any code with no row in applianceModels.
		String icon_path = "images/blank.gif";
		
		if (!reportIconMap.containsKey(new Integer(type))) {
			logger.warn("Device/Server type = " + type + "is unknown.");
		} else {
			icon_path = (String)reportIconMap.get(new Integer(type));
			// Known codes with a null report icon skip the prefix and return null. Examples: type
			// 35 gives null, 280 gives "images/fb500.png", and an unknown 12 gives
			// "images/blank.gif".
			if (icon_path != null) {
				icon_path = "images/" + icon_path;
			}
		}
		return icon_path;
	}
	
	// This is for generating report
	public static String getFireclusterReportIconByType(int type) {

		if (fireclusterIconMap == null) {
			// initReportIcons rebuilds reportIconMap as well as this map.
			initReportIcons();
		}

		String icon_path = "images/blank.gif";
		
		if (!fireclusterIconMap.containsKey(new Integer(type))) {
			logger.warn("Device/Server type = " + type + "is unknown.");
		} else {
			// For example, 285 gives "images/firecluster_core_8.png", while 280 has no row here
			// and gives "images/blank.gif".
			icon_path = (String)fireclusterIconMap.get(new Integer(type));
			if (icon_path != null) {
				icon_path = "images/" + icon_path;
			}
		}
		return icon_path;
	}
	
	public static String getBumImageByModelName(String model_name) {
		if (model_name == null) {
			// A null name returns this fixed path without building bumImageMap.
			return "images/firebox.png";
		}

		if (bumImageMap == null) {
			initBumReportImages();
		}

		// Unlike the type-based lookups, an unknown name returns null instead of a blank path. A
		// known name whose report icon is null, such as "Log Server", also returns null.
		String icon_path = null;
		
		if (!bumImageMap.containsKey(model_name)) {
			logger.warn("Device/Server name = is unknown.");
		} else {
			icon_path = (String)bumImageMap.get(model_name);
			if (icon_path != null) {
				icon_path = "images/" + icon_path;
			}
		}
		return icon_path;
	}
	
	/**
	 * Appends to snlist depth-first in child order. A cluster node adds its name and its children
	 * are not visited. Any other node with children adds nothing itself and only recurses. Leaves
	 * add their serial number if it is non-null, even when it is empty. Example: a group whose
	 * children are leaf A with serial "S1", a cluster named "C", and leaf B with a null serial
	 * yields ["S1", "C"].
	 */
	public static void addSerialNumbers(ReportEntity re, ArrayList<String> snlist) {
		if (re.getType() == FIRECLUSTER) {
			snlist.add(re.getName()); // For FIRECLUSTER, use name instead of serial number
		} else {
			// hasChild is checked first because getChildren returns null when no child was ever
			// added.
			if (re.hasChild()) {
				ArrayList<ReportEntity> list = re.getChildren();
				for (ReportEntity entity : list) {
					addSerialNumbers(entity, snlist);
				}
			} else {
				if (re.getSerialNumber() != null) {
					snlist.add(re.getSerialNumber());
				}
			}
		}
	}
	
	public static void addIPs(ReportEntity re, ArrayList<String> iplist) {
		if (re.getType() == FIRECLUSTER) {
			iplist.add(re.getName()); // For FIRECLUSTER, use name instead of IP
		} else {
			if (re.hasChild()) {
				ArrayList<ReportEntity> list = re.getChildren();
				for (ReportEntity entity : list) {
					addIPs(entity, iplist);
				}
			} else {
				if (re.getIP() != null) {
					iplist.add(re.getIP());
				}
			}
		}
	}

	/**
	 * Any of these may be null. toString and noIDs treat null and empty strings alike, except
	 * where toString falls back to the IP.
	 */
	private String ip        = null;
	private String name      = null;
	private String snumber   = null;
	private String timezone  = null;
	/**
	 * Separate from whatever ReportRange holds; only the setType methods change it.
	 */
	private int type                 = UNKNOWN;

	/**
	 * Created lazily by addChild, so it is null until the first child is added.
	 */
	private ArrayList<ReportEntity> list = null;
	/**
	 * Defaults to true. It is private, so it is read and written only through the accessors below.
	 */
	private boolean fixed = true;

	public ReportEntity() {
		super();
	}
	
	/**
	 * The code goes to ReportRange's constructor. This class's own type field stays UNKNOWN until
	 * setType is called.
	 */
	public ReportEntity(int type) {
		super(type);
	}

	public boolean getFixed() {
		return fixed;
	}

	public void setFixed(boolean value) {
		fixed = value;
	}

	public String toString() {
		String ret = " ";

		if (name != null && !name.isEmpty()) {
			if (ip != null && !ip.isEmpty() && !name.equals(ip)) {
				ret = " " + name + " (" + ip + ")";
			} else {
				ret = " " + name;
			}
		} else {
			// When the name is null or empty the IP is used as it is, so a null IP is concatenated
			// as " null".
			ret = " " + ip;
		}

		// In the Report Filter, skip the SN for Fire Cluster group.
		if (!isFireClusterGroup() && snumber != null && !snumber.isEmpty()) {
			// The serial number is appended with a trailing space.
			ret = ret + " " + snumber + " ";
		}

		return ret;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public String getIP() {
		return ip;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSerialNumber(String sn) {
		snumber = sn;
	}

	public String getSerialNumber() {
		return snumber;
	}

	public void setTimezone(String zone) {
		timezone = zone;
	}

	public String getTimezone() {
		return timezone;
	}
	
	/**
	 * Only the three identifiers count; timezone and type are ignored.
	 */
	public boolean noIDs() {
	  return (ip == null || ip.isEmpty()) 
		  && (name == null || name.isEmpty()) 
		  && (snumber == null || snumber.isEmpty());
	}
	
	/**
	 * "285" sets 285 and "-1" sets USER_GROUP. Null or "" resets the type to UNKNOWN.
	 */
	public void setType(String stype) {
		if (stype == null || stype.isEmpty()) {
			type = UNKNOWN;
		} else {
			// Text that does not parse, such as "abc", "2.5" or " 285", throws inside valueOf. The
			// catch swallows it, so the type keeps its previous value instead of becoming UNKNOWN.
			try {
				int new_type = Integer.valueOf(stype).intValue();
				setType(new_type);
			} catch (Throwable t) {
				// Ignore
			}
		}
	}

	/**
	 * No range check is made, so codes without a table row are stored as they are.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public boolean isFireClusterGroup() {
		return type == FIRECLUSTER;
	}

	/**
	 * Each child's toString starts with a space. A cluster " c1" with children " a" and " b" gives
	 * " c1 [ a,  b]". An empty but non-null child list gives " c1 []", and a null list adds
	 * nothing.
	 */
	public String getFireClusterString(){
		String ret = this.toString();
		if (isFireClusterGroup()) {
			if (list != null) {
				ret = ret + " [";
				boolean flag = false;
				for (ReportEntity re : list) {
					if (flag) {
						ret = ret + ", ";
					}
					ret = ret + re.toString();
					flag = true;
				}
				ret = ret + "]";
			}
		}
		return ret;
	}
	
	/**
	 * True only for codes 30 to 36, the server rows of applianceModels. Cluster 199 and all
	 * appliance codes give false.
	 */
	public boolean isServer() {
		boolean ret = true;
		switch (type){
		  case 30:
		  case 31:
		  case 32:
		  case 33:
		  case 34:
		  case 35:
		  case 36:
			  break;
		  default:
			  ret = false;
		}
		return ret;
	}
	
	/**
	 * Duplicates are allowed, and the child gets no link back to this node.
	 */
	public void addChild(ReportEntity child) {
		if (list == null) {
			list = new ArrayList<ReportEntity>();
		}
		list.add(child);
	}

	/**
	 * Keeps the list object, so afterwards hasChild is false and getChildren returns an empty list
	 * rather than null.
	 */
	public void removeChildren() {
		if (list != null) {
			list.clear();
		}
	}

	public boolean hasChild() {
		return ((list != null) && (list.size() > 0));
	}

	/**
	 * Returns the live list, so changes to it affect this node; it is null if addChild was never
	 * called.
	 */
	public ArrayList<ReportEntity> getChildren() {
		return list;
	}

	public static void sortByIP(ArrayList<ReportEntity> list) {
		// Sorts in place; Collections.sort is stable, so entities with equal IPs keep their order.
		Collections.sort(list, new IPComparator());
	}
	
	public static void sortByName(ArrayList<ReportEntity> list) {
		Collections.sort(list, new NameComparator());
	}
	
	static class IPComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String str1 = ((ReportEntity)o1).getIP();
			String str2 = ((ReportEntity)o2).getIP();
			
			return str1.compareTo(str2);
		}
	}
	
	static class NameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String str1 = ((ReportEntity)o1).getName();
			String str2 = ((ReportEntity)o2).getName();
			
			// The comparison is case-sensitive, so "Zeta" sorts before "alpha". Names must be
			// non-null.
			return str1.compareTo(str2);
		}
	}
}
