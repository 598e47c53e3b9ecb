/*
 * Keeps a catalogue of website content categories in which each CATEGORIES row ties a localized
 * display name, an ID string, a bulleted description and a fixed XML name. Class loading sets
 * English text in resourceDefaults, replaces it with any translations from a resource bundle in
 * initLocalization, and then builds CAT_GROUPS and CATEGORIES from those field values. Each
 * constructor call fills the instance map with display-name-to-description pairs and rebuilds four
 * static lookup tables shared by every instance. The lookups and addIDNamePair read those static
 * tables, so an instance must be constructed first; getNameByOldName maps legacy keys to current
 * XML names.
 */
package com.oblato.vpm.data.proxyhelper;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A raw Hashtable whose own entries map each CATEGORIES display name (column 0) to its description
 * text (column 2). It is public and mutable, so callers can add or remove entries after
 * construction, and getCategoriesInTable reflects those changes. The ID and XML-name lookups do
 * not read these entries. They read the static tables below, so the instance map and the static
 * tables can drift apart if either is changed separately.
 */
public class WebBlockerCategories extends Hashtable {
	/**
	 * Declared above the static block so that it is initialized first. Static initializers run in
	 * source order, and the catch in the static block would otherwise see a null logger.
	 */
	static Logger logger = Logger.getLogger(WebBlockerCategories.class);

	/**
	 * Maps an XML name (CATEGORIES column 3) to its ID string (column 1). The table is static, so
	 * all instances share one. It stays null until the first constructor call and is replaced by a
	 * fresh table on every later call. addIDNamePair adds entries here and in idXMLTable only.
	 */
	static Hashtable xmlIDTable = null;
	/**
	 * Reverse of xmlIDTable: maps an ID string to an XML name. The 54 IDs in CATEGORIES are all
	 * distinct, so after construction no ID maps to two rows. An ID added later through
	 * addIDNamePair overwrites any entry already stored under the same key.
	 */
	static Hashtable idXMLTable = null;
	/**
	 * Maps a localized display name (column 0) to its XML name (column 3); getIDByName and
	 * getNameByDisplayName start here. If a translation gives two categories the same display
	 * text, the later CATEGORIES row wins, because Hashtable.put replaces the earlier value.
	 */
	static Hashtable nameXMLTable = null;
	/**
	 * Maps an XML name back to its localized display name and is read only by getDisplayByXMLName.
	 * addIDNamePair never touches it, so XML names registered there have no display name.
	 */
	static Hashtable nameDisplayTable = null;

	/**
	 * Base name handed to WgResourceBundleLoader.getBundle. The keys read in initLocalization must
	 * exist in the bundle under this name for a translation to take effect.
	 */
	static final String resourceFile = "com.oblato.vpm.data.proxyhelper.Resource";
	/**
	 * Assigned once in the static block and read only by initLocalization.
	 */
	static ResourceBundle res = null;

	/**
	 * Localized category display names. They are not final because resourceDefaults and then
	 * initLocalization assign them during the static block. CAT_GROUPS and CATEGORIES hold
	 * whatever values these fields have when the arrays are initialized. The arrays keep
	 * references to those String objects, so reassigning a field afterwards changes no array entry
	 * and no lookup table.
	 */
	private static String ADULT_SEXUALLY_EXPLICIT;
	private static String CRIMINAL_SKILLS_OBSOLETE;
	private static String CRIMINAL_ACTIVITY;
	private static String DRUGS_ALCOHOL_TOBACCO_OBSOLETE;
	private static String ALCOHOL_TOBACCO;
	private static String GAMBLING;
	private static String HACKING;
	private static String HATE_SPEECH_OBSOLETE;
	private static String INTOLERANCE_HATE;
	private static String VIOLENCE;
	private static String WEAPONS;
	private static String ADVERTISEMENTS;
	private static String ARTS_ENTERTAINMENT_OBSOLETE;
	private static String ENTERTAINMENT;
	private static String CHAT;
	private static String COMPUTING_INTERNET;
	private static String EDUCATION;
	private static String FINANCE_INVESTMENT;
	private static String FOOD_DRINK;
	private static String GAMES;
	private static String GLAMOUR_INTIMATE_APPAREL_OBSOLETE;
	private static String INTIMATE_APPAREL_SWIMWEAR;
	private static String GOVERNMENT_POLITICS_OBSOLETE;
	private static String GOVERNMENT;
	private static String HEALTH_MEDICINE;
	private static String HOBBIES_RECREATION;
	private static String HOSTING_SITES;
	private static String JOB_SEARCH_CAREER_DEVELOPMENT;
	private static String KIDS_SITES;
	private static String LIFESTYLE_CULTURE_OBSOLETE;
	private static String SOCIETY_CULTURE;
	private static String MOTOR_VEHICLES;
	private static String NEWS;
	private static String PERSONALS_DATING;
	private static String PHOTO_SEARCHES;
	private static String REAL_ESTATE;
	private static String REFERENCE;
	private static String RELIGION;
	private static String REMOTE_PROXIES_OBSOLETE;
	private static String PROXIES_TRANSLATORS;
	private static String SEX_EDUCATION;
	private static String SEARCH_ENGINES;
	private static String SHOPPING;
	private static String SPORTS;
	private static String STREAMING_MEDIA;
	private static String TRAVEL;
	private static String WEBBASED_EMAIL;
	private static String BLOGS_FORUMS;
	private static String BUSINESS;
	private static String DOWNLOADS;
	private static String ARTS;
	private static String ILLEGAL_DRUGS;
	private static String INFRASTRUCTURE;
	private static String FASHION_BEAUTY;
	private static String PEER_TO_PEER;
	private static String PHILANTHROPIC_PROF_ORGS;
	private static String PHISHING_FRAUD;
	private static String POLITICS;
	private static String RINGTONES;
	private static String SPAM_URLS;
	private static String SPYWARE;
	private static String TASTELESS_OFFENSIVE;
	private static String OTHER;
	private static String UNCATEGORIZED;

	//Descriptions category
	private static String catAdult;
	/**
	 * Together with catAdult above, these nine headings open the nine rows of CAT_GROUPS. They do
	 * not appear in CATEGORIES, so no ID or XML name exists for them.
	 */
	private static String catCrime;
	private static String catEntertainment;
	private static String catPersonal;
	private static String catShopping;
	private static String catComputers;
	private static String catNews;
	private static String catSearch;
	private static String catResearch;
	/**
	 * Description fragments. CATEGORIES joins each one after a newline, two spaces, a bullet and
	 * two spaces, so one fragment should hold one point of text. Most English defaults end with
	 * their own newline, which in the joined text leaves an empty line between bullets.
	 */
	private static String catAdultDesc1;
	private static String catAdultDesc2;
	private static String catAdultDesc3;
	private static String catAdultDesc4;
	private static String catAdultDesc5;
	private static String catAdultDesc6;
	private static String catAdultDesc7;
	private static String catAdultDesc8;
	private static String catCriminalActivityDesc;
	/**
	 * Despite the name, these six fragments and catDrugsDescNote make up the Alcohol & Tobacco
	 * description (ID "1404"). The Illegal Drugs row is built from catIllegalDrugsDesc1 to 5
	 * instead.
	 */
	private static String catDrugsDesc1;
	private static String catDrugsDesc2;
	private static String catDrugsDesc3;
	private static String catDrugsDesc4;
	private static String catDrugsDesc5;
	private static String catDrugsDesc6;
	/**
	 * Notes like this are joined after a newline and five spaces, with no bullet, so they trail
	 * the bulleted list of their category.
	 */
	private static String catDrugsDescNote;
	private static String catGamblingDesc1;
	private static String catGamblingDesc2;
	private static String catGamblingDesc3;
	private static String catHackDesc1;
	private static String catHackDesc2;
	private static String catHackDesc3;
	private static String catHackDesc4;
	private static String catHackDesc5;
	private static String catIntAndHateDesc1;
	private static String catIntAndHateDesc2;
	private static String catIntAndHateDesc3;
	private static String catIntAndHateDesc4;
	private static String catIntAndHateDesc5;
	/**
	 * This note and the gang and cult definitions that follow are appended, in that order, as
	 * three unbulleted paragraphs at the end of the Intolerance & Hate description.
	 */
	private static String catIntAndHateNoteDesc;
	private static String catIntAndHateGangDesc;
	private static String catIntAndHateCultDesc;
	private static String catViolenceDesc1;
	private static String catViolenceDesc2;
	private static String catViolenceDesc3;
	private static String catViolenceDesc4;
	private static String catViolenceDesc5;
	private static String catViolenceNoteDesc;
	private static String catWeaponsDesc1;
	private static String catWeaponsDesc2;
	private static String catWeaponsDesc3;
	private static String catWeaponsDesc4;
	/**
	 * Appended without a bullet after the third weapons bullet, as the last paragraph of the
	 * Weapons description.
	 */
	private static String catWeaponsNoteDesc;
	/**
	 * Advertisements and Chat each take a single fragment, so each of their descriptions is a
	 * one-bullet list.
	 */
	private static String catAdsDesc;
	private static String catChatDesc;
	private static String catEntDesc1;
	private static String catEntDesc2;
	private static String catEntDesc3;
	private static String catEntDesc4;
	private static String catEntDesc5;
	private static String catEntDesc6;
	private static String catEntDesc7;
	private static String catEntDesc8;
	private static String catEntDesc9;
	private static String catEntDesc10;
	private static String catEntDesc11;
	private static String catEntDesc12;
	/**
	 * The six Computing & Internet bullets, read from six separate bundle keys.
	 */
	private static String catCompAndInternetDesc1;
	private static String catCompAndInternetDesc2;
	private static String catCompAndInternetDesc3;
	private static String catCompAndInternetDesc4;
	private static String catCompAndInternetDesc5;
	private static String catCompAndInternetDesc6;
	private static String catEduDesc1;
	private static String catEduDesc2;
	private static String catEduDesc3;
	private static String catEduDesc4;
	private static String catEduDesc5;
	private static String catFinDesc1;
	private static String catFinDesc2;
	private static String catFinDesc3;
	private static String catFinDesc4;
	private static String catFinDesc5;
	private static String catFinDesc6;
	private static String catFoodAndDrinkDesc1;
	private static String catFoodAndDrinkDesc2;
	private static String catFoodAndDrinkDesc3;
	private static String catFoodAndDrinkDesc4;
	private static String catGamesDesc1;
	private static String catGamesDesc2;
	private static String catGamesDesc3;
	/**
	 * These five fragments feed the Intimate Apparel & Swimwear row. The Fashion & Beauty row uses
	 * catfashionDesc1 and 2 instead, although the English text of some points overlaps.
	 */
	private static String catIntApparelDesc1;
	private static String catIntApparelDesc2;
	private static String catIntApparelDesc3;
	private static String catIntApparelDesc4;
	private static String catIntApparelDesc5;
	private static String catGovtDesc1;
	private static String catGovtDesc2;
	private static String catGovtDesc3;
	private static String catGovtDesc4;
	private static String catHealthDesc1;
	private static String catHealthDesc2;
	private static String catHealthDesc3;
	private static String catHealthDesc4;
	private static String catHealthDesc5;
	private static String catHealthDesc6;
	private static String catHealthDesc7;
	private static String catHealthDesc8;
	private static String catHealthDesc9;
	private static String catHobbiesDesc1;
	private static String catHobbiesDesc2;
	private static String catHobbiesDesc3;
	private static String catHobbiesDesc4;
	private static String catHobbiesDesc5;
	private static String catHostingSitesDesc;
	private static String catJobSearchDesc1;
	private static String catJobSearchDesc2;
	private static String catKidsDesc;
	private static String catSocietyDesc1;
	private static String catSocietyDesc2;
	private static String catMotorVehDesc1;
	private static String catMotorVehDesc2;
	private static String catMotorVehDesc3;
	private static String catMotorVehDesc4;
	private static String catNewsDesc1;
	private static String catNewsDesc2;
	private static String catDatingDesc1;
	private static String catDatingDesc2;
	private static String catPhotoSearchDesc;
	private static String catRealEstateDesc1;
	private static String catRealEstateDesc2;
	private static String catRealEstateDesc3;
	private static String catRealEstateDesc4;
	private static String catRealEstateDesc5;
	private static String catReferenceDesc1;
	private static String catReferenceDesc2;
	private static String catReferenceDesc3;
	private static String catReferenceDesc4;
	private static String catReligionDesc1;
	private static String catReligionDesc2;
	/**
	 * The only bullet of the Proxies & Translators row.
	 */
	private static String catProxyDesc;
	private static String catSexEduDesc1;
	private static String catSexEduDesc2;
	private static String catSexEduDesc3;
	
	/**
	 * CATEGORIES concatenates this note directly onto catSexEduDesc3 with no separator, unlike the
	 * other notes. The break before it therefore comes only from the note's own leading newline,
	 * and a translation that drops that newline runs the note into the last bullet.
	 */
	private static String catSexEduNoteDesc;
	private static String catSearchDesc;
	private static String catShoppingDesc1;
	private static String catShoppingDesc2;
	private static String catShoppingDesc3;
	private static String catShoppingDesc4;
	private static String catShoppingDesc5;
	private static String catSportsDesc1;
	private static String catSportsDesc2;
	private static String catSportsDesc3;
	private static String catStreamingMediaDesc1;
	private static String catStreamingMediaDesc2;
	private static String catTravelDesc1;
	private static String catTravelDesc2;
	private static String catTravelDesc3;
	private static String catTravelDesc4;
	private static String catTravelDesc5;
	private static String catTravelDesc6;
	private static String catWebBasedEmailDesc;
	private static String catBlogsAndForumsDesc1;
	private static String catBlogsAndForumsDesc2;
	private static String catBlogsAndForumsDesc3;
	private static String catBusinessDesc1;
	private static String catBusinessDesc2;
	private static String catBusinessDesc3;
	private static String catBusinessDesc4;
	private static String catDownloadsDesc1;
	private static String catDownloadsDesc2;
	private static String catDownloadsDesc3;
	private static String catDownloadsDesc4;
	private static String catDownloadsDesc5;
	private static String catArtsDesc1;
	private static String catArtsDesc2;
	private static String catArtsDesc3;
	private static String catArtsDesc4;
	private static String catIllegalDrugsDesc1;
	private static String catIllegalDrugsDesc2;
	private static String catIllegalDrugsDesc3;
	private static String catIllegalDrugsDesc4;
	private static String catIllegalDrugsDesc5;
	private static String catInfrastructureDesc1;
	private static String catInfrastructureDesc2;
	private static String catInfrastructureDesc3;
	private static String catInfrastructureDesc4;
	private static String catInfrastructureDesc5;
	/**
	 * The two Fashion & Beauty bullets. The lower-case field name is also used, as it stands, in
	 * the bundle key.
	 */
	private static String catfashionDesc1;
	private static String catfashionDesc2;
	private static String catPeerToPeerDesc1;
	private static String catPeerToPeerDesc2;
	private static String catPhilanthropicDesc1;
	private static String catPhilanthropicDesc2;
	private static String catPhilanthropicDesc3;
	private static String catPhilanthropicDesc4;
	private static String catPhilanthropicDesc5;
	/**
	 * The three bullets of the Phishing & Fraud row.
	 */
	private static String catPhisingAndFraudDesc1;
	private static String catPhisingAndFraudDesc2;
	private static String catPhisingAndFraudDesc3;
	private static String catPoliticsDesc1;
	private static String catPoliticsDesc2;
	private static String catPoliticsDesc3;
	/**
	 * Each of these two fragments is the single bullet of its row, and each carries a nested list
	 * inside its own text.
	 */
	private static String catRingtonesDesc;
	private static String catSpamURLsDesc;
	private static String catSpywareDesc1;
	private static String catSpywareDesc2;
	private static String catSpywareDesc3;
	private static String catSpywareDesc4;
	private static String catTastelessDesc1;
	private static String catTastelessDesc2;
	/**
	 * Suffixes appended to a quoted value when a lookup throws WebBlockerPHelperException. For
	 * example, getIDByName("Foo") builds the message "Foo" in double quotes followed by " has no
	 * ID.".
	 */
	private static String hasNoIDExcMsg;
	private static String hasNoXMLExcMsg;
	private static String cantBeMappedToACategoryExcMsg;
	static {
		try {
			// Runs first so that every field already holds English text if loading the bundle or
			// reading any key fails.
			resourceDefaults();
			// If this call throws, control jumps to the catch below, initLocalization is skipped,
			// res stays null and all text keeps its English defaults.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Fixed English XML names used as CATEGORIES column 3 and as the keys of xmlIDTable and
	 * nameDisplayTable. Unlike the display names they are never localized, so they stay the same
	 * in every language. In the shown defaults each display name has the same text as its XML
	 * constant; HACKING and HACKING_XML, for example, are both "Hacking".
	 */
	public static final String ADULT_SEXUALLY_EXPLICIT_XML						= "Adult/Sexually Explicit";
	/**
	 * This constant and the other *_OBSOLETE_XML names, as well as OTHER_XML and
	 * UNCATEGORIZED_XML, have no row in CATEGORIES. getIDByXmlName therefore throws for them
	 * unless an ID is first registered with addIDNamePair, and getDisplayByXMLName throws for them
	 * in every case.
	 */
	public static final String CRIMINAL_SKILLS_OBSOLETE_XML						= "Criminal Skills";
	public static final String CRIMINAL_ACTIVITY_XML							= "Criminal Activity";
	public static final String DRUGS_ALCOHOL_TOBACCO_OBSOLETE_XML				= "Drugs, Alcohol & Tobacco";
	public static final String ALCOHOL_TOBACCO_XML								= "Alcohol & Tobacco";
	public static final String GAMBLING_XML										= "Gambling";
	public static final String HACKING_XML										= "Hacking";
	public static final String HATE_SPEECH_OBSOLETE_XML							= "Hate Speech";
	public static final String INTOLERANCE_HATE_XML								= "Intolerance & Hate";
	public static final String VIOLENCE_XML										= "Violence";
	public static final String WEAPONS_XML										= "Weapons";
	public static final String ADVERTISEMENTS_XML								= "Advertisements";
	public static final String ARTS_ENTERTAINMENT_OBSOLETE_XML					= "Arts & Entertainment";
	public static final String ENTERTAINMENT_XML								= "Entertainment";
	public static final String CHAT_XML											= "Chat";
	public static final String COMPUTING_INTERNET_XML							= "Computing & Internet";
	public static final String EDUCATION_XML									= "Education";
	public static final String FINANCE_INVESTMENT_XML							= "Finance & Investment";
	public static final String FOOD_DRINK_XML									= "Food & Drink";
	public static final String GAMES_XML										= "Games";
	public static final String GLAMOUR_INTIMATE_APPAREL_OBSOLETE_XML			= "Glamour & Intimate Apparel";
	public static final String INTIMATE_APPAREL_SWIMWEAR_XML					= "Intimate Apparel & Swimwear";
	public static final String GOVERNMENT_POLITICS_OBSOLETE_XML					= "Government & Politics";
	public static final String GOVERNMENT_XML									= "Government";
	public static final String HEALTH_MEDICINE_XML								= "Health & Medicine";
	public static final String HOBBIES_RECREATION_XML							= "Hobbies & Recreation";
	public static final String HOSTING_SITES_XML								= "Hosting Sites";
	public static final String JOB_SEARCH_CAREER_DEVELOPMENT_XML				= "Job Search & Career Development";
	public static final String KIDS_SITES_XML									= "Kids Sites";
	public static final String LIFESTYLE_CULTURE_OBSOLETE_XML					= "Lifestyle & Culture";
	public static final String SOCIETY_CULTURE_XML								= "Society & Culture";
	public static final String MOTOR_VEHICLES_XML								= "Motor Vehicles";
	public static final String NEWS_XML											= "News";
	public static final String PERSONALS_DATING_XML								= "Personals & Dating";
	public static final String PHOTO_SEARCHES_XML								= "Photo Searches";
	public static final String REAL_ESTATE_XML									= "Real Estate";
	public static final String REFERENCE_XML									= "Reference";
	public static final String RELIGION_XML										= "Religion";
	public static final String REMOTE_PROXIES_OBSOLETE_XML						= "Remote Proxies";
	public static final String PROXIES_TRANSLATORS_XML							= "Proxies & Translators";
	public static final String SEX_EDUCATION_XML								= "Sex Education";
	public static final String SEARCH_ENGINES_XML								= "Search Engines";
	public static final String SHOPPING_XML										= "Shopping";
	public static final String SPORTS_XML										= "Sports";
	public static final String STREAMING_MEDIA_XML								= "Streaming Media";
	public static final String TRAVEL_XML										= "Travel";
	public static final String WEBBASED_EMAIL_XML								= "Web-based Email";
	public static final String BLOGS_FORUMS_XML									= "Blogs & Forums";
	public static final String BUSINESS_XML										= "Business";
	public static final String DOWNLOADS_XML									= "Downloads";
	public static final String ARTS_XML											= "Arts";
	public static final String ILLEGAL_DRUGS_XML								= "Illegal Drugs";
	public static final String INFRASTRUCTURE_XML								= "Infrastructure";
	public static final String FASHION_BEAUTY_XML								= "Fashion & Beauty";
	public static final String PEER_TO_PEER_XML									= "Peer-to-Peer";
	/**
	 * The trailing period is part of the name. Lookups use exact Hashtable keys, so "Philanthropic
	 * & Professional Orgs" without the period finds nothing.
	 */
	public static final String PHILANTHROPIC_PROF_ORGS_XML						= "Philanthropic & Professional Orgs.";
	public static final String PHISHING_FRAUD_XML								= "Phishing & Fraud";
	public static final String POLITICS_XML										= "Politics";
	public static final String RINGTONES_XML									= "Ringtones/Mobile Phone Downloads";
	public static final String SPAM_URLS_XML									= "Spam URLs";
	public static final String SPYWARE_XML										= "Spyware";
	public static final String TASTELESS_OFFENSIVE_XML							= "Tasteless & Offensive";
	public static final String OTHER_XML										= "Other";
	public static final String UNCATEGORIZED_XML								= "Uncategorized";

	/**
	 * Nine groups for presenting the categories. Element 0 of each row is a heading from catAdult
	 * to catResearch and the rest are display names, so rows range from 3 to 11 elements. Together
	 * the rows list all 54 CATEGORIES display names, each exactly once. In the default text the
	 * heading "Shopping" equals the member "Shopping", and the same holds for Entertainment and
	 * News, so code that matches by text must recognize a heading by its position 0.
	 */
	public static final String[][] CAT_GROUPS = {
		{ catAdult, ADULT_SEXUALLY_EXPLICIT, ALCOHOL_TOBACCO, GAMBLING, INTIMATE_APPAREL_SWIMWEAR, SEX_EDUCATION, TASTELESS_OFFENSIVE },
		{ catCrime, CRIMINAL_ACTIVITY, HACKING, INTOLERANCE_HATE, VIOLENCE, WEAPONS, SPYWARE, PHISHING_FRAUD, ILLEGAL_DRUGS },
		{ catEntertainment, ENTERTAINMENT, GAMES, HOBBIES_RECREATION, KIDS_SITES, SPORTS, STREAMING_MEDIA, TRAVEL, ARTS },
		{ catPersonal, EDUCATION, SOCIETY_CULTURE, JOB_SEARCH_CAREER_DEVELOPMENT, PERSONALS_DATING, RELIGION, PHILANTHROPIC_PROF_ORGS, FASHION_BEAUTY },
		{ catShopping, ADVERTISEMENTS, FOOD_DRINK, MOTOR_VEHICLES, REAL_ESTATE, SHOPPING },
		{ catComputers, CHAT, COMPUTING_INTERNET, HOSTING_SITES, PROXIES_TRANSLATORS, WEBBASED_EMAIL, DOWNLOADS, RINGTONES, PEER_TO_PEER, SPAM_URLS, INFRASTRUCTURE },
		{ catNews, NEWS, BLOGS_FORUMS },
		{ catSearch, PHOTO_SEARCHES, SEARCH_ENGINES },
		{ catResearch, FINANCE_INVESTMENT, GOVERNMENT, HEALTH_MEDICINE, REFERENCE, POLITICS, BUSINESS },
	};

	/**
	 * One row per category: [0] localized display name, [1] ID as a string, [2] description built
	 * from fragments, [3] fixed XML name. The 54 IDs and the 54 XML names are each distinct. For
	 * Gambling with English defaults, column 2 is a newline, two spaces, a bullet, two spaces and
	 * "Online gambling ... real money." plus a newline, then the same prefix before the second and
	 * third fragments, giving three bullets separated by blank lines. Every description therefore
	 * starts with a line break.
	 */
	public static final String[][] CATEGORIES = {
			{ ADULT_SEXUALLY_EXPLICIT,	"90",		"\n  \u2022  " + catAdultDesc1+"\n  \u2022  " +	catAdultDesc2+"\n  \u2022  " + catAdultDesc3+"\n  \u2022  " + catAdultDesc4+"\n  \u2022  " + catAdultDesc5+"\n  \u2022  " + catAdultDesc6+"\n  \u2022  " + catAdultDesc7+"\n  \u2022  " + catAdultDesc8, ADULT_SEXUALLY_EXPLICIT_XML },
			{ CRIMINAL_ACTIVITY,	"91",		"\n  \u2022  " + catCriminalActivityDesc, CRIMINAL_ACTIVITY_XML },
			{ ALCOHOL_TOBACCO,			"1404",		"\n  \u2022  " + catDrugsDesc1+"\n  \u2022  " +	catDrugsDesc2 +"\n  \u2022  " + catDrugsDesc3+"\n  \u2022  " + catDrugsDesc4+"\n  \u2022  " + catDrugsDesc5+"\n  \u2022  " + catDrugsDesc6+"\n     " + catDrugsDescNote , ALCOHOL_TOBACCO_XML},
			{ GAMBLING,				"13",		"\n  \u2022  " + catGamblingDesc1+"\n  \u2022  " +	catGamblingDesc2+"\n  \u2022  " + catGamblingDesc3, GAMBLING_XML},
			{ HACKING,				"7504",		"\n  \u2022  " + catHackDesc1+"\n  \u2022  " +	catHackDesc2+"\n  \u2022  " + catHackDesc3+"\n  \u2022  " + catHackDesc4+"\n  \u2022  " + catHackDesc5, HACKING_XML },
			{ INTOLERANCE_HATE,		"92",		"\n  \u2022  " + catIntAndHateDesc1+"\n  \u2022  " +	catIntAndHateDesc2+"\n  \u2022  " + catIntAndHateDesc3+"\n  \u2022  " + catIntAndHateDesc4+"\n  \u2022  " + catIntAndHateDesc5+"\n     " + catIntAndHateNoteDesc +"\n     " + catIntAndHateGangDesc + "\n     " + catIntAndHateCultDesc, INTOLERANCE_HATE_XML },
			
			{ VIOLENCE,				"93",		"\n  \u2022  " + catViolenceDesc1+"\n  \u2022  " +	catViolenceDesc2+"\n  \u2022  " + catViolenceDesc3+"\n  \u2022  " + catViolenceDesc4+"\n  \u2022  " + catViolenceDesc5+"\n     " + catViolenceNoteDesc, VIOLENCE_XML},
			{ WEAPONS,				"94",		"\n  \u2022  " + catWeaponsDesc1+"\n  \u2022  " +	catWeaponsDesc2+"\n  \u2022  " + catWeaponsDesc3+"\n     " + catWeaponsNoteDesc, WEAPONS_XML},
			{ ADVERTISEMENTS,		"76",		"\n  \u2022  " + catAdsDesc, ADVERTISEMENTS_XML},
			{ ENTERTAINMENT,		"51",		"\n  \u2022  " + catEntDesc1+"\n  \u2022  " +	catEntDesc2+"\n  \u2022  " + catEntDesc3+"\n  \u2022  " + catEntDesc4+"\n  \u2022  " + catEntDesc5+"\n  \u2022  " + catEntDesc6+"\n  \u2022  " + catEntDesc7+"\n  \u2022  " + catEntDesc8
				+"\n  \u2022  " + catEntDesc9+"\n  \u2022  " + catEntDesc10+"\n  \u2022  " + catEntDesc11+"\n  \u2022  " + catEntDesc12, ENTERTAINMENT_XML},
			{ CHAT,					"3001",		"\n  \u2022  " + catChatDesc, CHAT_XML},
			
			{ COMPUTING_INTERNET,	"75",		"\n  \u2022  " + catCompAndInternetDesc1+"\n  \u2022  " +	catCompAndInternetDesc2+"\n  \u2022  " + catCompAndInternetDesc3+"\n  \u2022  " + catCompAndInternetDesc4+"\n  \u2022  " + catCompAndInternetDesc5
				+"\n  \u2022  " + catCompAndInternetDesc6, COMPUTING_INTERNET_XML },
			{ EDUCATION,			"70",		"\n  \u2022  " + catEduDesc1+"\n  \u2022  " +	catEduDesc2+"\n  \u2022  " + catEduDesc3+"\n  \u2022  " + catEduDesc4+"\n  \u2022  " + catEduDesc5, EDUCATION_XML },
			{ FINANCE_INVESTMENT,	"25",		"\n  \u2022  " + catFinDesc1+"\n  \u2022  " +	catFinDesc2+"\n  \u2022  " + catFinDesc3+"\n  \u2022  " + catFinDesc4+"\n  \u2022  " + catFinDesc5
				+"\n  \u2022  " + catFinDesc6, FINANCE_INVESTMENT_XML },
			{ FOOD_DRINK,			"3004",		"\n  \u2022  " + catFoodAndDrinkDesc1+"\n  \u2022  " +	catFoodAndDrinkDesc2+"\n  \u2022  " + catFoodAndDrinkDesc3+"\n  \u2022  " + catFoodAndDrinkDesc4, FOOD_DRINK_XML },
			{ GAMES,				"1202",		"\n  \u2022  " + catGamesDesc1+"\n  \u2022  " +	catGamesDesc2+"\n  \u2022  " + catGamesDesc3, GAMES_XML },
			{ INTIMATE_APPAREL_SWIMWEAR,		"95",		"\n  \u2022  " + catIntApparelDesc1+"\n  \u2022  " +	catIntApparelDesc2+"\n  \u2022  " + catIntApparelDesc3+"\n  \u2022  " + catIntApparelDesc4+"\n  \u2022  " + catIntApparelDesc5, INTIMATE_APPAREL_SWIMWEAR_XML },

			{ GOVERNMENT,	"40",			"\n  \u2022  " + catGovtDesc1+"\n  \u2022  " +	catGovtDesc2+"\n  \u2022  " + catGovtDesc3+"\n  \u2022  " + catGovtDesc4, GOVERNMENT_XML },
			{ HEALTH_MEDICINE,		"14",		"\n  \u2022  " + catHealthDesc1+"\n  \u2022  " +	catHealthDesc2+"\n  \u2022  " + catHealthDesc3+"\n  \u2022  " + catHealthDesc4+"\n  \u2022  " + catHealthDesc5
				+"\n  \u2022  " + catHealthDesc6+"\n  \u2022  " + catHealthDesc7+"\n  \u2022  " + catHealthDesc8+"\n  \u2022  " + catHealthDesc9, HEALTH_MEDICINE_XML},
			{ HOBBIES_RECREATION,	"12",		"\n  \u2022  " + catHobbiesDesc1+"\n  \u2022  " +	catHobbiesDesc2+"\n  \u2022  " + catHobbiesDesc3+"\n  \u2022  " + catHobbiesDesc4+"\n  \u2022  " + catHobbiesDesc5, HOBBIES_RECREATION_XML},
			{ HOSTING_SITES,		"99",		"\n  \u2022  " + catHostingSitesDesc, HOSTING_SITES_XML},
			{ JOB_SEARCH_CAREER_DEVELOPMENT,	"60",		"\n  \u2022  " + catJobSearchDesc1+"\n  \u2022  " +	catJobSearchDesc2, JOB_SEARCH_CAREER_DEVELOPMENT_XML },
			{ KIDS_SITES,			"7003",		"\n  \u2022  " + catKidsDesc, KIDS_SITES_XML},
				
			{ SOCIETY_CULTURE,	"3003",		"\n  \u2022  " + catSocietyDesc1+"\n  \u2022  " +	catSocietyDesc2, SOCIETY_CULTURE_XML},
			{ MOTOR_VEHICLES,		"1101",		"\n  \u2022  " + catMotorVehDesc1+"\n  \u2022  " +	catMotorVehDesc2+"\n  \u2022  " + catMotorVehDesc3+"\n  \u2022  " + catMotorVehDesc4, MOTOR_VEHICLES_XML},
			{ NEWS,					"20",		"\n  \u2022  " + catNewsDesc1+"\n  \u2022  " +	catNewsDesc2, NEWS_XML},
			{ PERSONALS_DATING,		"96",		"\n  \u2022  " + catDatingDesc1+"\n  \u2022  " +	catDatingDesc2, PERSONALS_DATING_XML},
			{ PHOTO_SEARCHES,		"97",		"\n  \u2022  " + catPhotoSearchDesc, PHOTO_SEARCHES_XML},
			{ REAL_ESTATE,			"3010",		"\n  \u2022  " + catRealEstateDesc1+"\n  \u2022  " +	catRealEstateDesc2+"\n  \u2022  " + catRealEstateDesc3+"\n  \u2022  " + catRealEstateDesc4+"\n  \u2022  " + catRealEstateDesc5, REAL_ESTATE_XML},
			{ REFERENCE,			"7001",		"\n  \u2022  " + catReferenceDesc1+"\n  \u2022  " +	catReferenceDesc2+"\n  \u2022  " + catReferenceDesc3+"\n  \u2022  " + catReferenceDesc4, REFERENCE_XML},
			{ RELIGION,				"3006",		"\n  \u2022  " + catReligionDesc1+"\n  \u2022  " +	catReligionDesc2, RELIGION_XML},
			
			{ PROXIES_TRANSLATORS,	"98",		"\n  \u2022  " + catProxyDesc, PROXIES_TRANSLATORS_XML},
			{ SEX_EDUCATION,		"1490",		"\n  \u2022  " + catSexEduDesc1+"\n  \u2022  " +	catSexEduDesc2+"\n  \u2022  " + catSexEduDesc3+ catSexEduNoteDesc, SEX_EDUCATION_XML },
			{ SEARCH_ENGINES,		"7503",		"\n  \u2022  " + catSearchDesc, SEARCH_ENGINES_XML},
			{ SHOPPING,				"80",		"\n  \u2022  " + catShoppingDesc1+"\n  \u2022  " +	catShoppingDesc2+"\n  \u2022  " + catShoppingDesc3+"\n  \u2022  " + catShoppingDesc4+"\n  \u2022  " + catShoppingDesc5, SHOPPING_XML},
			{ SPORTS,				"10",		"\n  \u2022  " + catSportsDesc1+"\n  \u2022  " +	catSportsDesc2+"\n  \u2022  " + catSportsDesc3, SPORTS_XML},
			{ STREAMING_MEDIA,		"7509",		"\n  \u2022  " + catStreamingMediaDesc1+"\n  \u2022  " +	catStreamingMediaDesc2, STREAMING_MEDIA_XML },
			{ TRAVEL,				"11",		"\n  \u2022  " + catTravelDesc1+"\n  \u2022  " +	catTravelDesc2+"\n  \u2022  " + catTravelDesc3+"\n  \u2022  " + catTravelDesc4+"\n  \u2022  " + catTravelDesc5+"\n  \u2022  " + catTravelDesc6, TRAVEL_XML},
			{ WEBBASED_EMAIL,		"7507",		"\n  \u2022  " + catWebBasedEmailDesc, WEBBASED_EMAIL_XML},
			
			{ BLOGS_FORUMS,	"2002",		"\n  \u2022  " + catBlogsAndForumsDesc1+"\n  \u2022  " +	catBlogsAndForumsDesc2+"\n  \u2022  " + catBlogsAndForumsDesc3, BLOGS_FORUMS_XML},
			{ BUSINESS,				"100",		"\n  \u2022  " + catBusinessDesc1+"\n  \u2022  " +	catBusinessDesc2+"\n  \u2022  " + catBusinessDesc3+"\n  \u2022  " + catBusinessDesc4, BUSINESS_XML},
			{ DOWNLOADS,		"7501",		"\n  \u2022  " + catDownloadsDesc1+"\n  \u2022  " +	catDownloadsDesc2+"\n  \u2022  " + catDownloadsDesc3+"\n  \u2022  " + catDownloadsDesc4+"\n  \u2022  " + catDownloadsDesc5, DOWNLOADS_XML},
			
			{ ARTS,					"50",		"\n  \u2022  " + catArtsDesc1+"\n  \u2022  " +	catArtsDesc2+"\n  \u2022  " + catArtsDesc3+"\n  \u2022  " + catArtsDesc4, ARTS_XML},
			{ ILLEGAL_DRUGS,		"1403",		"\n  \u2022  " + catIllegalDrugsDesc1+"\n  \u2022  " +	catIllegalDrugsDesc2+"\n  \u2022  " + catIllegalDrugsDesc3+"\n  \u2022  " + catIllegalDrugsDesc4+"\n  \u2022  " + catIllegalDrugsDesc5, ILLEGAL_DRUGS_XML},
			{ INFRASTRUCTURE,		"9802",		"\n  \u2022  " + catInfrastructureDesc1+"\n  \u2022  " +	catInfrastructureDesc2+"\n  \u2022  " + catInfrastructureDesc3+"\n  \u2022  " + catInfrastructureDesc4+"\n  \u2022  " + catInfrastructureDesc5, INFRASTRUCTURE_XML },
			
			{ FASHION_BEAUTY,		"9501",		"\n  \u2022  " + catfashionDesc1+"\n  \u2022  " +	catfashionDesc2, FASHION_BEAUTY_XML},
			{ PEER_TO_PEER,			"9801",		"\n  \u2022  " + catPeerToPeerDesc1+"\n  \u2022  " +	catPeerToPeerDesc2, PEER_TO_PEER_XML},
			{ PHILANTHROPIC_PROF_ORGS,		"9803",		"\n  \u2022  " + catPhilanthropicDesc1+"\n  \u2022  " +	catPhilanthropicDesc2+"\n  \u2022  " + catPhilanthropicDesc3+"\n  \u2022  " + catPhilanthropicDesc4+"\n  \u2022  " + catPhilanthropicDesc5, PHILANTHROPIC_PROF_ORGS_XML},
			
			{ PHISHING_FRAUD,		"9101",		"\n  \u2022  " + catPhisingAndFraudDesc1+"\n  \u2022  " +	catPhisingAndFraudDesc2+"\n  \u2022  " + catPhisingAndFraudDesc3, PHISHING_FRAUD_XML },
			{ POLITICS,				"9806",		"\n  \u2022  " + catPoliticsDesc1+"\n  \u2022  " +	catPoliticsDesc2+"\n  \u2022  " + catPoliticsDesc3, POLITICS_XML },
			{ RINGTONES,			"9804",		"\n  \u2022  " + catRingtonesDesc, RINGTONES_XML},
			{ SPAM_URLS,			"9805",		"\n  \u2022  " + catSpamURLsDesc, SPAM_URLS_XML},
			{ SPYWARE,				"7505",		"\n  \u2022  " + catSpywareDesc1+"\n  \u2022  " +	catSpywareDesc2+"\n  \u2022  " + catSpywareDesc3+"\n  \u2022  " + catSpywareDesc4, SPYWARE_XML},
			
			{ TASTELESS_OFFENSIVE,	"9301",		"\n  \u2022  " + catTastelessDesc1+"\n  \u2022  " +	catTastelessDesc2, TASTELESS_OFFENSIVE_XML},
	};

	/**
	 * Gives every localized field its English default. It must run before initLocalization, which
	 * replaces a field only when the bundle supplies a non-null value. It must also run before
	 * CAT_GROUPS and CATEGORIES copy the fields; otherwise a key missing from the bundle would
	 * leave a null display name, or the text "null" inside a description.
	 */
	private static void resourceDefaults() {
		// Display-name defaults. Each matches its *_XML constant character for character, so in
		// the default language getNameByDisplayName and getDisplayByXMLName return their argument
		// unchanged; "Food & Drink" maps to "Food & Drink".
		ADULT_SEXUALLY_EXPLICIT = "Adult/Sexually Explicit";
		CRIMINAL_SKILLS_OBSOLETE = "Criminal Skills";
		CRIMINAL_ACTIVITY = "Criminal Activity";
		DRUGS_ALCOHOL_TOBACCO_OBSOLETE = "Drugs, Alcohol & Tobacco";
		ALCOHOL_TOBACCO = "Alcohol & Tobacco";
		GAMBLING = "Gambling";
		HACKING = "Hacking";
		HATE_SPEECH_OBSOLETE = "Hate Speech";
		INTOLERANCE_HATE = "Intolerance & Hate";
		VIOLENCE = "Violence";
		WEAPONS = "Weapons";
		ADVERTISEMENTS = "Advertisements";
		ARTS_ENTERTAINMENT_OBSOLETE = "Arts & Entertainment";
		ENTERTAINMENT = "Entertainment";
		CHAT = "Chat";
		COMPUTING_INTERNET = "Computing & Internet";
		EDUCATION = "Education";
		FINANCE_INVESTMENT = "Finance & Investment";
		FOOD_DRINK = "Food & Drink";
		GAMES = "Games";
		GLAMOUR_INTIMATE_APPAREL_OBSOLETE = "Glamour & Intimate Apparel";
		INTIMATE_APPAREL_SWIMWEAR = "Intimate Apparel & Swimwear";
		GOVERNMENT_POLITICS_OBSOLETE = "Government & Politics";
		GOVERNMENT = "Government";
		HEALTH_MEDICINE = "Health & Medicine";
		HOBBIES_RECREATION = "Hobbies & Recreation";
		HOSTING_SITES = "Hosting Sites";
		JOB_SEARCH_CAREER_DEVELOPMENT = "Job Search & Career Development";
		KIDS_SITES = "Kids Sites";
		LIFESTYLE_CULTURE_OBSOLETE = "Lifestyle & Culture";
		SOCIETY_CULTURE = "Society & Culture";
		MOTOR_VEHICLES = "Motor Vehicles";
		NEWS = "News";
		PERSONALS_DATING = "Personals & Dating";
		PHOTO_SEARCHES = "Photo Searches";
		REAL_ESTATE = "Real Estate";
		REFERENCE = "Reference";
		RELIGION = "Religion";
		REMOTE_PROXIES_OBSOLETE = "Remote Proxies";
		PROXIES_TRANSLATORS = "Proxies & Translators";
		SEX_EDUCATION = "Sex Education";
		SEARCH_ENGINES = "Search Engines";
		SHOPPING = "Shopping";
		SPORTS = "Sports";
		STREAMING_MEDIA = "Streaming Media";
		TRAVEL = "Travel";
		WEBBASED_EMAIL = "Web-based Email";
		BLOGS_FORUMS = "Blogs & Forums";
		BUSINESS = "Business";
		DOWNLOADS = "Downloads";
		ARTS = "Arts";
		ILLEGAL_DRUGS = "Illegal Drugs";
		INFRASTRUCTURE = "Infrastructure";
		FASHION_BEAUTY = "Fashion & Beauty";
		PEER_TO_PEER = "Peer-to-Peer";
		PHILANTHROPIC_PROF_ORGS = "Philanthropic & Professional Orgs.";
		PHISHING_FRAUD = "Phishing & Fraud";
		POLITICS = "Politics";
		RINGTONES = "Ringtones/Mobile Phone Downloads";
		SPAM_URLS = "Spam URLs";
		SPYWARE = "Spyware";
		TASTELESS_OFFENSIVE = "Tasteless & Offensive";
		OTHER = "Other";
		UNCATEGORIZED = "Uncategorized";

		// Group headings, which become element 0 of the CAT_GROUPS rows.
		catAdult = "Adult";
		catCrime = "Crime";
		catEntertainment = "Entertainment";
		catPersonal = "Personal";
		catShopping = "Shopping";
		catComputers = "Computers";
		catNews = "News";
		catSearch = "Search";
		catResearch = "Research";
		// Most fragments end with a newline. Together with the newline that CATEGORIES places
		// before the next bullet, this yields a blank line between points. A fragment without one
		// simply ends its line.
		catAdultDesc1 = "Sexually orientated or erotic full or partial nudity.\n";
		catAdultDesc2 = "Depictions or images of sexual acts, including inanimate objects used in a sexual manner.\n";
		catAdultDesc3 = "Erotic stories and textual descriptions of sexual acts.\n";
		catAdultDesc4 = "Sexually exploitive or sexually violent text or graphics.\n";
		catAdultDesc5 = "Bondage, fetishes, genital piercing.\n";
		catAdultDesc6 = "Adult products including sex toys, CD-ROMs, and videos.\n";
		catAdultDesc7 = "Adult services including videoconferencing, escort services, and strip clubs.\n";
		catAdultDesc8 = "Explicit cartoons and animation.\n";	
		// Criminal Activity has a single fragment, so its description is one bullet.
		catCriminalActivityDesc = "Advocating, instructing, or giving advice on performing illegal acts such as phone, service theft, evading law enforcement, lock-picking, fraud, plagiarism/cheating, and burglary techniques.";
		catDrugsDesc1 = "Recipes, instructions or kits for manufacturing or growing illicit substances, including alcohol, for purposes other than industrial usage.\n";
		catDrugsDesc2 = "Glamorizing, encouraging, or instructing on the use of or masking the use of alcohol, tobacco, illegal drugs, or other substances that are illegal to minors.\n";
		catDrugsDesc3 = "Alcohol and tobacco manufacturers' commercial Web sites.\n";
		catDrugsDesc4 = "Information on \"legal highs\": glue sniffing, misuse of prescription drugs or abuse of other legal substances.\n";
		catDrugsDesc5 = "Distributing alcohol, illegal drugs, or tobacco free or for a charge.\n";
		catDrugsDesc6 = "Displaying, selling, or detailing use of drug paraphernalia.\n";	
		// Traced through the Alcohol & Tobacco row: catDrugsDesc6 ends with a newline, CATEGORIES
		// adds a newline and five spaces, and this note adds its own leading newline. The output
		// is the last bullet, an empty line, a line holding only five spaces, and then "Note:" at
		// the left margin.
		catDrugsDescNote ="\nNote: we do not include sites that discuss medicinal drug use, industrial use, or public debate on the issue of legalizing certain drugs. Nor do we include sites sponsored by a public or private agency that provides educational information on drug use.";
		catGamblingDesc1 = "Online gambling or lottery web sites that invite the use of real money.\n";
		catGamblingDesc2 = "Virtual casinos and offshore gambling ventures.\n";	
		catGamblingDesc3 = "Virtual sports leagues and sports picks and betting pools.\n";
		catHackDesc1 = "Promotion, instruction, or advice on the questionable or illegal use of equipment and/or software for purpose of hacking passwords, creating viruses, gaining access to other computers and/or computerized communication systems.\n";
		catHackDesc2 = "Sites that provide work-arounds for our filtering software.\n";
		catHackDesc3 = "Cracked software.\n";
		catHackDesc4 = "Pirated software download sites.\n";
		catHackDesc5 = "Pirated multimedia download sites.\n";
		catIntAndHateDesc1 = "Advocating or inciting degradation or attack of specified populations or institutions based on associations such as religion, race, nationality, gender, age, disability, or sexual orientation.\n";
		catIntAndHateDesc2 = "Promoting a political or social agenda that is supremacist in nature and exclusionary of others based on their race, religion, nationality, gender, age, disability, or sexual orientation.\n";
		catIntAndHateDesc3 = "Holocaust revisionist/denial sites.\n";
		// The asterisks point at the gang and cult definitions appended later in the same
		// description, so a translation should keep these markers in step with
		// catIntAndHateGangDesc and catIntAndHateCultDesc.
		catIntAndHateDesc4 = "Coercion or recruitment for membership in a gang* or cult.**\n";	
		catIntAndHateDesc5 = "Militancy, extremist.\n";	
		catIntAndHateNoteDesc = "\nNote: we do not include news, historical, or press incidents that may include the above criteria (except in graphic examples).\n";
		catIntAndHateGangDesc = "** A gang is defined as: a group whose primary activities are the commission of felonious criminal acts, which has a common name or identifying sign or symbol, and whose members individually or collectively engage in criminal activity in the name of the group.\n";
		catIntAndHateCultDesc = "** A cult is defined as: a group whose followers have been deceptively and manipulatively recruited and retained through undue influence such that followers' personalities and behavior are altered. Leadership is all-powerful, ideology is totalistic, and the will of the individual is subordinate to the group. Sets itself outside of society.";
		catViolenceDesc1 = "Portraying, describing or advocating physical assault against humans, animals, or institutions.\n";
		catViolenceDesc2 = "Depictions of torture, mutilation, gore, or horrific death.\n";	
		catViolenceDesc3 = "Advocating suicide or self-mutilation.\n";
		catViolenceDesc4 = "Instructions, recipes or kits for making bombs or other harmful or destructive devices.\n";
		catViolenceDesc5 = "Excessive use of profanity or obscene gesticulation.\n";
		catViolenceNoteDesc = "\nNote: we do not block news, historical, or press incidents that may include the above criteria (except in graphic examples).\n";
		catWeaponsDesc1 = "Online purchasing or ordering information, including lists of prices and dealer locations.\n";
		catWeaponsDesc2 = "Any page or site predominantly containing, or providing links to, content related to the sale of guns, weapons, ammunition or poisonous substances.\n";
		catWeaponsDesc3 = "Displaying or detailing the use of guns, weapons, ammunition or poisonous substances.\n";	
		catWeaponsDesc4 = "Weapons are defined as something (as a club, knife, or gun) used to injure, defeat, or destroy.\n";		
		catWeaponsNoteDesc = "\nNote: weapons are defined as something (as a club, knife, or gun) used to injure, defeat, or destroy.";	
		// Single-fragment defaults such as these carry no trailing newline, so their descriptions
		// end right after the text.
		catAdsDesc = "Banner Ad Servers.";
		catChatDesc = "Web-based chat";
		catEntDesc1 = "Television, movies, music and video programming guides.\n";
		catEntDesc2 = "Comics, jokes, movie, video or sound clips.\n";
		catEntDesc3 = "Discussion forums on television, movies, music and videos.\n";
		catEntDesc4 = "Online magazines and reviews on the entertainment industry.\n";
		catEntDesc5 = "Circuses, theatre, variety magazines, and radio.\n";
		catEntDesc6 = "Broadcasting firms and technologies (satellite, cable, etc.).\n";
		catEntDesc7 = "Book reviews and promotions, publishing houses, comic books, and poetry.\n";	
		catEntDesc8 = "Jokes, comedians, any site designed to be funny or satirical.\n";	
		catEntDesc9 = "Online museums, galleries, artist sites (included sculpture, photography, etc.).\n";	
		catEntDesc10 = "Celebrity fan sites.\n";	
		catEntDesc11 = "Horoscopes.\n";	
		catEntDesc12 = "City Guides.\n";	
		catCompAndInternetDesc1 = "Reviews, information, buyer's guides of computers, computer parts and accessories, and software.\n";
		catCompAndInternetDesc2 = "Computer/software/Internet companies, industry news and magazines.\n";
		catCompAndInternetDesc3 = "Sites that design and/or maintain web pages including individual web designers.\n";		
		catCompAndInternetDesc4 = "Design and/or maintain web pages including individual web designers.\n";	
		catCompAndInternetDesc5 = "Personal storage or backup.\n";	
		catCompAndInternetDesc6 = "Pay-to-Surf sites.\n";
		catEduDesc1 = "Educational institutions, including pre-, elementary, secondary, and high schools; universities.\n";	
		catEduDesc2 = "Educational sites: pre-, elementary, secondary, and high schools; universities.\n";	
		catEduDesc3 = "Distance education and trade schools.\n";	
		catEduDesc4 = "Online teacher resources (lesson plans, etc.).\n";	
		catEduDesc5 = "Topic-specific search engines (e.g. anthropology).\n";	
		catFinDesc1 = "Stock quotes, stock tickers, and fund rates.\n";	
		catFinDesc2 = "Online stock or equity trading.\n";	
		catFinDesc3 = "Investing advice or contacts for trading securities.\n";	
		catFinDesc4 = "Money management/investment services or firm.\n";	
		catFinDesc5 = "General finances and companies that advise thereof.\n";
		catFinDesc6 = "Accountancy, actuaries, banks, mortgages, and general insurance companies.\n";
		catFoodAndDrinkDesc1 = "Recipes, cooking instruction and tips, food products, and wine advisors.\n";
		catFoodAndDrinkDesc2 = "Restaurants, cafes, eateries, pubs, and bars.\n";	
		catFoodAndDrinkDesc3 = "Food/drink magazines, reviews.\n";	
		catFoodAndDrinkDesc4 = "Manufacturers and distillers.\n";	
		catGamesDesc1 = "Game playing or downloading; game hosting or contest hosting.\n";	
		catGamesDesc2 = "Tips and advice on games or obtaining cheat codes (\"cheatz\").\n";
		catGamesDesc3 = "Journals and magazines dedicated to game playing.\n";
		catIntApparelDesc1 = "Lingerie, negligee or swimwear modeling.\n";
		catIntApparelDesc2 = "Model fan pages; fitness models/sports celebrities.\n";
		catIntApparelDesc3 = "Fashion or glamour magazines online; clothing catalogs.\n";
		catIntApparelDesc4 = "Beauty and cosmetics.\n";
		catIntApparelDesc5 = "Modeling information and agencies.\n";
		catGovtDesc1 = "Government services such as taxation, armed forces, customs bureaus, emergency services.\n";
		catGovtDesc2 = "Local government sites.\n";	
		catGovtDesc3 = "Political debate, canvassing, election information and results.\n";	
		catGovtDesc4 = "Local, national, and international political sites.\n";	
		catHealthDesc1 = "General health such as fitness and well-being.\n";	
		catHealthDesc2 = "Alternative and complementary therapies.\n";
		catHealthDesc3 = "Medical information about ailments, conditions, and drugs.\n";
		catHealthDesc4 = "Medical reference.\n";
		catHealthDesc5 = "Hospital, medical insurance.\n";
		catHealthDesc6 = "Dentistry, optometry, and other medical-related sites.\n";	
		catHealthDesc7 = "General psychiatry and mental well-being sites.\n";	
		catHealthDesc8 = "Promoting self-healing of physical and mental abuses, ailments, and addictions.\n";	
		catHealthDesc9 = "Psychology, self-help books, and organizations.\n";
		catHobbiesDesc1 = "Recreational pastimes such as collecting, gardening, kit airplanes.\n";	
		catHobbiesDesc2 = "Outdoor recreational activities such as hiking, camping, rock climbing.\n";
		catHobbiesDesc3 = "Tips or trends focused on a specific art, craft, or technique.\n";
		catHobbiesDesc4 = "Online publications on a specific pastime or recreational activity.\n";
		catHobbiesDesc5 = "Online clubs, associations or forums dedicated to a hobby.\n";
		catHostingSitesDesc = "Web sites that host business and individuals' web pages.";
		catJobSearchDesc1 = "Employment agencies, contractors, job listings, career information.\n";
		catJobSearchDesc2 = "Career searches, career-networking groups.";
		catKidsDesc = "Child-centered sites and sites published by children";
		catSocietyDesc1 = "Homelife and family-related topics, including parenting tips, gay/lesbian/bisexual (non-pornographic sites), weddings, births, and funerals.\n";
		catSocietyDesc2 = "Foreign cultures, socio-cultural information.";
		catMotorVehDesc1 = "Car reviews, vehicle purchasing or sales tips, parts catalogs.\n";	
		catMotorVehDesc2 = "Auto trading, photos, discussion of vehicles including motorcycles, boats, cars, trucks and RVs.\n";
		catMotorVehDesc3 = "Journals and magazines on vehicle modification, repair, and customization.\n";
		catMotorVehDesc4 = "Online automotive enthusiast clubs.";
		// The middle dot here is literal text inside the first News bullet, not a bullet added by
		// CATEGORIES.
		catNewsDesc1 = "Newspapers online \u00b7Headline news sites, newswire services, and personalized news services.\n";
		catNewsDesc2 = "Weather sites.";
		catDatingDesc1 = "Singles listings, matchmaking and dating services,\n";
		catDatingDesc2 = "Advice for dating or relationships; romance tips and suggestions.";	
		catPhotoSearchDesc = "Sites that provide resources for photo and image searches.";	
		catRealEstateDesc1 = "Home, apartment, and land listings.\n";
		catRealEstateDesc2 = "Rental or relocation services.\n";	
		catRealEstateDesc3 = "Tips on buying or selling a home.\n";
		catRealEstateDesc4 = "Real estate agents.\n";
		catRealEstateDesc5 = "Home improvement.";
		catReferenceDesc1 = "Personal, professional, or educational reference.\n";
		catReferenceDesc2 = "Online dictionaries, maps, and language translation sites.\n";	
		catReferenceDesc3 = "Census, almanacs, and library catalogues.\n";	
		catReferenceDesc4 = "Topic-specific search engines.";	
		catReligionDesc1 = "Churches, synagogues, and other houses of worship.\n";	
		catReligionDesc2 = "Any faith or religious beliefs, including non-traditional religions such as Wicca and witchcraft.";
		// The middle dot is again literal text, so Proxies & Translators shows one bullet that
		// holds both phrases.
		catProxyDesc = "Remote proxies or anonymous surfing \u00b7Peer-to-peer sharing.";
		catSexEduDesc1 = "Pictures or text advocating the proper use of contraceptives, including condom use, the correct way to wear a condom and how to put a condom in place.\n";
		catSexEduDesc2 = "Sites relating to discussion about the use of the Pill, IUDs and other types of contraceptives.\n";
		catSexEduDesc3 = "Discussion sites on how to talk to your partner about diseases, pregnancy and respecting boundaries.\n";	
		// Must begin with a newline. CATEGORIES appends this note directly to catSexEduDesc3,
		// whose default ends with a newline, so the two newlines leave one blank line before
		// "Note:".
		catSexEduNoteDesc ="\nNote: Not included in the category are commercial sites that sell sexual paraphernalia. These sites are typically found in the Adult category.";
		catSearchDesc = "General search engines (Yahoo, AltaVista, Google, AOL).";
		catShoppingDesc1 = "Internet malls and online auctions.\n";	
		catShoppingDesc2 = "Department stores, retail stores, company catalogs online.\n";	
		catShoppingDesc3 = "Online downloadable product warehouses; speciality items for sale.\n";
		catShoppingDesc4 = "Freeware, shareware, and software downloads.\n";
		catShoppingDesc5 = "Freebies or merchandise giveaways.";
		catSportsDesc1 = "Team or conference web sites.\n";	
		catSportsDesc2 = "National, international, college, professional scores and schedules.\n";	
		catSportsDesc3 = "Sports-related online magazines or newsletters.\n";
		catStreamingMediaDesc1 = "Streaming media files or events (any live or archived audio or video file).\n";	
		catStreamingMediaDesc2 = "Internet TV and radio.";
		catTravelDesc1 = "Airlines and flight booking agencies.\n";	
		catTravelDesc2 = "Accommodation information.\n";	
		catTravelDesc3 = "Travel package listings.\n";	
		catTravelDesc4 = "City guides and tourist information.\n";	
		catTravelDesc5 = "Weather bureaus.\n";	
		catTravelDesc6 = "Car Rentals";
		catWebBasedEmailDesc = "Web-based Email accounts.\n";
		catBlogsAndForumsDesc1 = "Weblog (blog) sites.\n";	
		catBlogsAndForumsDesc2 = "Newsgroups.\n";
		catBlogsAndForumsDesc3 = "Opinion or discussion forums.";
		catBusinessDesc1 = "General business corporate web sites.\n";	
		catBusinessDesc2 = "International and multi-national large general business corporate sites.\n";
		catBusinessDesc3 = "Business Associations.\n";
		catBusinessDesc4 = "Basic business sites, such as FedEx, that enable organizations to manage their necessary daily business tasks.";
		catDownloadsDesc1 = "Downloadable (non-streaming) movie, video or sound clips.\n";	
		catDownloadsDesc2 = "Downloadable PDA software, including: themes and graphics.\n";
		catDownloadsDesc3 = "Freeware and shareware sites.\n";
		catDownloadsDesc4 = "Personal storage or backup.\n";
		catDownloadsDesc5 = "Clip art, fonts and animated gif pages.";
		catArtsDesc1 = "Museums, galleries, artist sites (sculpture, photography, etc.).\n";	
		catArtsDesc2 = "Performing arts (theatre, vaudeville, opera, symphonies, etc.).\n";	
		catArtsDesc3 = "Dance companies, studios and training.\n";	
		catArtsDesc4 = "Book reviews and promotions, variety magazines and poetry.";
		catIllegalDrugsDesc1 = "Recipes, instructions or kits for manufacturing or growing illicit substances for purposes other than industrial usage.\n";	
		catIllegalDrugsDesc2 = "Glamorizing, encouraging, or instructing on the use of or masking the use of alcohol, tobacco, illegal drugs, or other substances that are illegal to minors.\n";	
		catIllegalDrugsDesc3 = "Information on \"legal highs\": glue sniffing, misuse of prescription drugs or abuse of other legal substances.\n";	
		catIllegalDrugsDesc4 = "Distributing illegal drugs free or for a charge.\n";	
		catIllegalDrugsDesc5 = "Displaying, selling, or detailing use of drug paraphernalia.";	
		catInfrastructureDesc1 = "Content delivery networks.\n";
		catInfrastructureDesc2 = "XML Reference Schemas.\n";
		catInfrastructureDesc3 = "Web analytics and statistics services.\n";	
		catInfrastructureDesc4 = "Transaction servers.\n";
		catInfrastructureDesc5 = "Corporate image servers.";
		catfashionDesc1 = "Fashion or glamour magazines online.\n";
		catfashionDesc2 = "Beauty and cosmetics.";	
		catPeerToPeerDesc1 = "Peer-to-peer file sharing clients.\n";
		catPeerToPeerDesc2 = "Peer-to-peer file sharing servers.";	
		catPhilanthropicDesc1 = "Philanthropic and charity orgs.\n";	
		catPhilanthropicDesc2 = "Environmental orgs.\n";	
		catPhilanthropicDesc3 = "Professional associations.\n";	
		catPhilanthropicDesc4 = "Labor unions.\n";	
		catPhilanthropicDesc5 = "Social orgs.";
		catPhisingAndFraudDesc1 = "Phishing.\n";
		catPhisingAndFraudDesc2 = "Phone, service theft advice.\n";
		catPhisingAndFraudDesc3 = "Plagiarism & cheating, including the sale of research papers.";	
		catPoliticsDesc1 = "Political parties.\n";
		catPoliticsDesc2 = "Political debate, canvassing, election information and results.\n";
		catPoliticsDesc3 = "Conspiracy theorist & alternative government views that are not hate-based.";
		// The embedded newlines and "    * " markers form a nested list inside the single
		// Ringtones bullet. CATEGORIES adds only the outer bullet, so a translation must supply
		// its own inner line breaks.
		catRingtonesDesc = "Providers of mobile phone downloads, including:\n    * Ringtones\n    * Logos\n    * Backgrounds\n    * Screensavers\n    * Games\n";
		// Same nested layout as the ringtones text, here with ten indented items under one bullet.
		catSpamURLsDesc = "URLs found in spam, including these topics:\n    * Computing\n    * Finance & Stocks\n    * Entertainment\n    * Games\n    * Health & Medicine\n    * Humor & Novelties\n    * Personal & Dating\n    * Products & Services\n    * Shopping\n    * Travel\n";	
		catSpywareDesc1 = "Sites that provide or promote information gathering or tracking that is unknown to, or without the explicit consent of, the end user or the organization.\n";
		catSpywareDesc2 = "Sites that carry malicious executables or viruses.\n";
		catSpywareDesc3 = "3rd party monitoring and other unsolicited commercial software.\n";
		catSpywareDesc4 = "Spyware and Malware \"Phone Home\" destinations.";
		catTastelessDesc1 = "Offensive or violent language, including through jokes, comics or satire.\n"; 
		catTastelessDesc2 = "Excessive use of profanity or obscene gesticulation.";		
		
		// The leading spaces separate the closing quote from the message, because getIDByName and
		// getIDByXmlName add no space of their own between the quote and this text.
		hasNoIDExcMsg = " has no ID.";
		hasNoXMLExcMsg = " has no XML name.";
		cantBeMappedToACategoryExcMsg = " can't be mapped to a new category.";
	}

	/**
	 * Replaces each default with the bundle's text for a fixed key, one key per field; a null
	 * result leaves the default in place. All reads share one try block, so an exception from any
	 * read stops the remaining reads, and those fields keep their English defaults. Reads go in
	 * this order: display names, group headings, description fragments and notes, then exception
	 * messages. Adding a field means adding a default in resourceDefaults, a block here and the
	 * key in the bundle.
	 */
	private static void initLocalization() {
		try {
			//CATEGORY
			String uncategorizedTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.uncategorizedText");
			if(uncategorizedTextRes != null)
				UNCATEGORIZED = uncategorizedTextRes;
			
			String otherTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.otherText");
			if(otherTextRes != null)
				OTHER = otherTextRes;
			
			String tastelessAndOffensiveTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.tastelessAndOffensiveText");
			if(tastelessAndOffensiveTextRes != null)
				TASTELESS_OFFENSIVE = tastelessAndOffensiveTextRes;
			
			String spywareTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.spywareText");
			if(spywareTextRes != null)
				SPYWARE = spywareTextRes;
			
			String spamURLsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.spamURLsText");
			if(spamURLsTextRes != null)
				SPAM_URLS = spamURLsTextRes;
			
			String ringtonesTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.ringtonesText");
			if(ringtonesTextRes != null)
				RINGTONES = ringtonesTextRes;
			
			String politicsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.politicsText");
			if(politicsTextRes != null)
				POLITICS = politicsTextRes;
			
			String phishingAndFraudTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.phishingAndFraudText");
			if(phishingAndFraudTextRes != null)
				PHISHING_FRAUD = phishingAndFraudTextRes;
			
			String philanthropicAndProfessionalOrgsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.philanthropicAndProfessionalOrgsText");
			if(philanthropicAndProfessionalOrgsTextRes != null)
				PHILANTHROPIC_PROF_ORGS = philanthropicAndProfessionalOrgsTextRes;
			
			String peerToPeerTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.peerToPeerText");
			if(peerToPeerTextRes != null)
				PEER_TO_PEER = peerToPeerTextRes;
			
			String fashionAndBeautyTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.fashionAndBeautyText");
			if(fashionAndBeautyTextRes != null)
				FASHION_BEAUTY = fashionAndBeautyTextRes;
			
			String infrastructureTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.infrastructureText");
			if(infrastructureTextRes != null)
				INFRASTRUCTURE = infrastructureTextRes;
			
			String illegalDrugsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.illegalDrugsText");
			if(illegalDrugsTextRes != null)
				ILLEGAL_DRUGS = illegalDrugsTextRes;
			
			String artsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.artsText");
			if(artsTextRes != null)
				ARTS = artsTextRes;
			
			String downloadsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.downloadsText");
			if(downloadsTextRes != null)
				DOWNLOADS = downloadsTextRes;
			
			String businessTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.businessText");
			if(businessTextRes != null)
				BUSINESS = businessTextRes;
			
			String blogsAndForumsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.blogsAndForumsText");
			if(blogsAndForumsTextRes != null)
				BLOGS_FORUMS = blogsAndForumsTextRes;
			
			String webBasedEmailTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.webBasedEmailText");
			if(webBasedEmailTextRes != null)
				WEBBASED_EMAIL = webBasedEmailTextRes;
			
			String travelTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.travelText");
			if(travelTextRes != null)
				TRAVEL = travelTextRes;
			
			String streamingMediaTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.streamingMediaText");
			if(streamingMediaTextRes != null)
				STREAMING_MEDIA = streamingMediaTextRes;
			
			String sportsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.sportsText");
			if(sportsTextRes != null)
				SPORTS = sportsTextRes;
			
			String shoppingTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.shoppingText");
			if(shoppingTextRes != null)
				SHOPPING = shoppingTextRes;
			
			String searchEnginesTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.searchEnginesText");
			if(searchEnginesTextRes != null)
				SEARCH_ENGINES = searchEnginesTextRes;
			
			String sexEducationTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.sexEducationText");
			if(sexEducationTextRes != null)
				SEX_EDUCATION = sexEducationTextRes;
			
			String proxiesAndTranslatorsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.proxiesAndTranslatorsText");
			if(proxiesAndTranslatorsTextRes != null)
				PROXIES_TRANSLATORS = proxiesAndTranslatorsTextRes;
			
			String remoteProxiesObsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.remoteProxiesObsText");
			if(remoteProxiesObsTextRes != null)
				REMOTE_PROXIES_OBSOLETE = remoteProxiesObsTextRes;
			
			String religionTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.religionText");
			if(religionTextRes != null)
				RELIGION = religionTextRes;
			
			String referenceTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.referenceText");
			if(referenceTextRes != null)
				REFERENCE = referenceTextRes;
			
			String realEstateTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.realEstateText");
			if(realEstateTextRes != null)
				REAL_ESTATE = realEstateTextRes;
			
			String photoSearchesTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.photoSearchesText");
			if(photoSearchesTextRes != null)
				PHOTO_SEARCHES = photoSearchesTextRes;
			
			String personalsAndDatingTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.personalsAndDatingText");
			if(personalsAndDatingTextRes != null)
				PERSONALS_DATING = personalsAndDatingTextRes;
			
			String newsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.newsText");
			if(newsTextRes != null)
				NEWS = newsTextRes;
			
			String motorVehiclesTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.motorVehiclesText");
			if(motorVehiclesTextRes != null)
				MOTOR_VEHICLES = motorVehiclesTextRes;
			
			String societyAndCultureTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.societyAndCultureText");
			if(societyAndCultureTextRes != null)
				SOCIETY_CULTURE = societyAndCultureTextRes;
			
			String lifestyleAndCultureObsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.lifestyleAndCultureObsText");
			if(lifestyleAndCultureObsTextRes != null)
				LIFESTYLE_CULTURE_OBSOLETE = lifestyleAndCultureObsTextRes;
			
			String kidsSitesTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.kidsSitesText");
			if(kidsSitesTextRes != null)
				KIDS_SITES = kidsSitesTextRes;
			
			String jobSearchAndCareerDevelopmentTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.jobSearchAndCareerDevelopmentText");
			if(jobSearchAndCareerDevelopmentTextRes != null)
				JOB_SEARCH_CAREER_DEVELOPMENT = jobSearchAndCareerDevelopmentTextRes;
			
			String hostingSitesTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.hostingSitesText");
			if(hostingSitesTextRes != null)
				HOSTING_SITES = hostingSitesTextRes;
			
			String hobbiesAndRecreationTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.hobbiesAndRecreationText");
			if(hobbiesAndRecreationTextRes != null)
				HOBBIES_RECREATION = hobbiesAndRecreationTextRes;
			
			String healthAndMedicineTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.healthAndMedicineText");
			if(healthAndMedicineTextRes != null)
				HEALTH_MEDICINE = healthAndMedicineTextRes;
			
			String governmentTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.governmentText");
			if(governmentTextRes != null)
				GOVERNMENT = governmentTextRes;
			
			// This key has no "Obs" marker, yet it fills GOVERNMENT_POLITICS_OBSOLETE. The current
			// Government name comes from "governmentText" just above.
			String governmentAndPoliticsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.governmentAndPoliticsText");
			if(governmentAndPoliticsTextRes != null)
				GOVERNMENT_POLITICS_OBSOLETE = governmentAndPoliticsTextRes;
			
			String intimateApparelAndSwimwearTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.intimateApparelAndSwimwearText");
			if(intimateApparelAndSwimwearTextRes != null)
				INTIMATE_APPAREL_SWIMWEAR = intimateApparelAndSwimwearTextRes;
			
			String glamourAndIntimateApparelObsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.glamourAndIntimateApparelObsText");
			if(glamourAndIntimateApparelObsTextRes != null)
				GLAMOUR_INTIMATE_APPAREL_OBSOLETE = glamourAndIntimateApparelObsTextRes;
			
			String gamesTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.gamesText");
			if(gamesTextRes != null)
				GAMES = gamesTextRes;
			
			String foodAndDrinkTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.foodAndDrinkText");
			if(foodAndDrinkTextRes != null)
				FOOD_DRINK = foodAndDrinkTextRes;
			
			String financeAndInvestmentTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.financeAndInvestmentText");
			if(financeAndInvestmentTextRes != null)
				FINANCE_INVESTMENT = financeAndInvestmentTextRes;
			
			String educationTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.educationText");
			if(educationTextRes != null)
				EDUCATION = educationTextRes;
			
			String computingAndInternetTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.computingAndInternetText");
			if(computingAndInternetTextRes != null)
				COMPUTING_INTERNET = computingAndInternetTextRes;
			
			String chatTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.chatText");
			if(chatTextRes != null)
				CHAT = chatTextRes;
			
			String entertainmentTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.entertainmentText");
			if(entertainmentTextRes != null)
				ENTERTAINMENT = entertainmentTextRes;
			
			String artsEntertainmentObsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.artsEntertainmentObsText");
			if(artsEntertainmentObsTextRes != null)
				ARTS_ENTERTAINMENT_OBSOLETE =artsEntertainmentObsTextRes;
			
			String advertisementsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.advertisementsText");
			if(advertisementsTextRes != null)
				ADVERTISEMENTS = advertisementsTextRes;
			
			String weaponsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.weaponsText");
			if(weaponsTextRes != null)
				WEAPONS = weaponsTextRes;
			
			String violenceTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.violenceText");
			if(violenceTextRes != null)
				VIOLENCE = violenceTextRes;
			
			String intoleranceAndHateTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.intoleranceAndHateText");
			if(intoleranceAndHateTextRes != null)
				INTOLERANCE_HATE = intoleranceAndHateTextRes;
			
			String hateSpeechObsoleteTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.hateSpeechObsoleteText");
			if(hateSpeechObsoleteTextRes != null)
				HATE_SPEECH_OBSOLETE = hateSpeechObsoleteTextRes;
			
			String hackingTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.hackingText");
			if(hackingTextRes != null)
				HACKING = hackingTextRes;
			
			String gamblingTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.gamblingText");
			if(gamblingTextRes != null)
				GAMBLING = gamblingTextRes;
			
			String alcoholAndTobaccoTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.alcoholAndTobaccoText");
			if(alcoholAndTobaccoTextRes != null)
				ALCOHOL_TOBACCO = alcoholAndTobaccoTextRes;
			
			String drugsAlcoholTobaccoObsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.drugsAlcoholTobaccoObsText");
			if(drugsAlcoholTobaccoObsTextRes != null)
				DRUGS_ALCOHOL_TOBACCO_OBSOLETE = drugsAlcoholTobaccoObsTextRes;
			
			String criminalActivityTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.criminalActivityText");
			if(criminalActivityTextRes != null)
				CRIMINAL_ACTIVITY = criminalActivityTextRes;
			
			// "criminalSkillsText" fills CRIMINAL_SKILLS_OBSOLETE. The current Criminal Activity
			// name comes from "criminalActivityText" just above.
			String criminalSkillsTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.criminalSkillsText");
			if(criminalSkillsTextRes != null)
				CRIMINAL_SKILLS_OBSOLETE = criminalSkillsTextRes;
			
			String adultSexuallyExplicitTextRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.adultSexuallyExplicitText");
			if(adultSexuallyExplicitTextRes != null)
				ADULT_SEXUALLY_EXPLICIT = adultSexuallyExplicitTextRes;
			
			//Descriptions category
			String catAdultRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdult");
			if(catAdultRes != null)
				catAdult = catAdultRes;
			
			String catCrimeRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCrime");
			if(catCrimeRes != null)
				catCrime = catCrimeRes;
			
			String catEntertainmentRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntertainment");
			if(catEntertainmentRes != null)
				catEntertainment = catEntertainmentRes;
			
			String catPersonalRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPersonal");
			if(catPersonalRes != null)
				catPersonal = catPersonalRes;
			
			String catShoppingRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catShopping");
			if(catShoppingRes != null)
				catShopping = catShoppingRes;
			
			String catComputersRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catComputers");
			if(catComputersRes != null)
				catComputers = catComputersRes;
			
			String catNewsRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catNews");
			if(catNewsRes != null)
				catNews = catNewsRes;
			
			String catSearchRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSearch");
			if(catSearchRes != null)
				catSearch = catSearchRes;
			
			String catResearchRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catResearch");
			if(catResearchRes != null)
				catResearch = catResearchRes;
			
			// From here on each key is "WebBlockerCategories.ui." followed by the field name
			// exactly. Renaming a field or a bundle key without the other breaks the match between
			// them.
			String catAdultDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc1");
			if(catAdultDesc1Res != null)
				catAdultDesc1 = catAdultDesc1Res;
			
			String catAdultDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc2");
			if(catAdultDesc2Res != null)
				catAdultDesc2 = catAdultDesc2Res;
			
			String catAdultDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc3");
			if(catAdultDesc3Res != null)
				catAdultDesc3 = catAdultDesc3Res;
			
			String catAdultDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc4");
			if(catAdultDesc4Res != null)
				catAdultDesc4 = catAdultDesc4Res;
			
			String catAdultDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc5");
			if(catAdultDesc5Res != null)
				catAdultDesc5 = catAdultDesc5Res;
			
			String catAdultDesc6Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc6");
			if(catAdultDesc6Res != null)
				catAdultDesc6 = catAdultDesc6Res;
			
			String catAdultDesc7Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc7");
			if(catAdultDesc7Res != null)
				catAdultDesc7 = catAdultDesc7Res;
			
			String catAdultDesc8Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdultDesc8");
			if(catAdultDesc8Res != null)
				catAdultDesc8 = catAdultDesc8Res;
			
			String catCriminalActivityDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCriminalActivityDesc");
			if(catCriminalActivityDescRes != null)
				catCriminalActivityDesc = catCriminalActivityDescRes;
			
			String catDrugsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDrugsDesc1");
			if(catDrugsDesc1Res != null)
				catDrugsDesc1 = catDrugsDesc1Res;
			
			String catDrugsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDrugsDesc2");
			if(catDrugsDesc2Res != null)
				catDrugsDesc2 = catDrugsDesc2Res;
			
			String catDrugsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDrugsDesc3");
			if(catDrugsDesc3Res != null)
				catDrugsDesc3 = catDrugsDesc3Res;
			
			String catDrugsDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDrugsDesc4");
			if(catDrugsDesc4Res != null)
				catDrugsDesc4 = catDrugsDesc4Res;
			
			String catDrugsDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDrugsDesc5");
			if(catDrugsDesc5Res != null)
				catDrugsDesc5 = catDrugsDesc5Res;
			
			String catDrugsDesc6Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDrugsDesc6");
			if(catDrugsDesc6Res != null)
				catDrugsDesc6 = catDrugsDesc6Res;
			
			// Notes are read like the fragments. Their leading and trailing newlines shape the
			// layout traced in resourceDefaults, so translations should keep them.
			String catDrugsDescNoteRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDrugsDescNote");
			if(catDrugsDescNoteRes != null)
				catDrugsDescNote = catDrugsDescNoteRes;
			
			String catGamblingDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGamblingDesc1");
			if(catGamblingDesc1Res != null)
				catGamblingDesc1 = catGamblingDesc1Res;
			
			String catGamblingDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGamblingDesc2");
			if(catGamblingDesc2Res != null)
				catGamblingDesc2 = catGamblingDesc2Res;
			
			String catGamblingDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGamblingDesc3");
			if(catGamblingDesc3Res != null)
				catGamblingDesc3 = catGamblingDesc3Res;
			
			String catHackDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHackDesc1");
			if(catHackDesc1Res != null)
				catHackDesc1 = catHackDesc1Res;
			
			String catHackDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHackDesc2");
			if(catHackDesc2Res != null)
				catHackDesc2 = catHackDesc2Res;
			
			String catHackDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHackDesc3");
			if(catHackDesc3Res != null)
				catHackDesc3 = catHackDesc3Res;
			
			String catHackDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHackDesc4");
			if(catHackDesc4Res != null)
				catHackDesc4 = catHackDesc4Res;
			
			String catHackDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHackDesc5");
			if(catHackDesc5Res != null)
				catHackDesc5 = catHackDesc5Res;
			
			String catIntAndHateDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateDesc1");
			if(catIntAndHateDesc1Res != null)
				catIntAndHateDesc1 = catIntAndHateDesc1Res;
			
			String catIntAndHateDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateDesc2");
			if(catIntAndHateDesc2Res != null)
				catIntAndHateDesc2 = catIntAndHateDesc2Res;

			String catIntAndHateDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateDesc3");
			if(catIntAndHateDesc3Res != null)
				catIntAndHateDesc3 = catIntAndHateDesc3Res;
			
			String catIntAndHateDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateDesc4");
			if(catIntAndHateDesc4Res != null)
				catIntAndHateDesc4 = catIntAndHateDesc4Res;
			
			String catIntAndHateDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateDesc5");
			if(catIntAndHateDesc5Res != null)
				catIntAndHateDesc5 = catIntAndHateDesc5Res;
			
			String catIntAndHateNoteDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateNoteDesc");
			if(catIntAndHateNoteDescRes != null)
				catIntAndHateNoteDesc = catIntAndHateNoteDescRes;
			
			// The gang and cult definitions are read separately from the intolerance note and are
			// appended after it in that order.
			String catIntAndHateGangDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateGangDesc");
			if(catIntAndHateGangDescRes != null)
				catIntAndHateGangDesc = catIntAndHateGangDescRes;
			
			String catIntAndHateCultDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntAndHateCultDesc");
			if(catIntAndHateCultDescRes != null)
				catIntAndHateCultDesc = catIntAndHateCultDescRes;
			
			String catViolenceDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catViolenceDesc1");
			if(catViolenceDesc1Res != null)
				catViolenceDesc1 = catViolenceDesc1Res;
			
			String catViolenceDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catViolenceDesc2");
			if(catViolenceDesc2Res != null)
				catViolenceDesc2 = catViolenceDesc2Res;
			
			String catViolenceDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catViolenceDesc3");
			if(catViolenceDesc3Res != null)
				catViolenceDesc3 = catViolenceDesc3Res;
			
			String catViolenceDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catViolenceDesc4");
			if(catViolenceDesc4Res != null)
				catViolenceDesc4 = catViolenceDesc4Res;
			
			String catViolenceDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catViolenceDesc5");
			if(catViolenceDesc5Res != null)
				catViolenceDesc5 = catViolenceDesc5Res;
			
			String catViolenceNoteDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catViolenceNoteDesc");
			if(catViolenceNoteDescRes != null)
				catViolenceNoteDesc = catViolenceNoteDescRes;
			
			String catWeaponsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catWeaponsDesc1");
			if(catWeaponsDesc1Res != null)
				catWeaponsDesc1 = catWeaponsDesc1Res;
			
			String catWeaponsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catWeaponsDesc2");
			if(catWeaponsDesc2Res != null)
				catWeaponsDesc2 = catWeaponsDesc2Res;
			
			String catWeaponsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catWeaponsDesc3");
			if(catWeaponsDesc3Res != null)
				catWeaponsDesc3 = catWeaponsDesc3Res;
			
			String catWeaponsDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catWeaponsDesc4");
			if(catWeaponsDesc4Res != null)
				catWeaponsDesc4 = catWeaponsDesc4Res;
			
			String catWeaponsNoteDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catWeaponsNoteDesc");
			if(catWeaponsNoteDescRes != null)
				catWeaponsNoteDesc = catWeaponsNoteDescRes;
			
			String catAdsDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catAdsDesc");
			if(catAdsDescRes != null)
				catAdsDesc = catAdsDescRes;
			
			String catChatDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catChatDesc");
			if(catChatDescRes != null)
				catChatDesc = catChatDescRes;
			
			String catEntDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc1");
			if(catEntDesc1Res != null)
				catEntDesc1 = catEntDesc1Res;
			
			String catEntDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc2");
			if(catEntDesc2Res != null)
				catEntDesc2 = catEntDesc2Res;
			
			String catEntDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc3");
			if(catEntDesc3Res != null)
				catEntDesc3 = catEntDesc3Res;
			
			String catEntDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc4");
			if(catEntDesc4Res != null)
				catEntDesc4 = catEntDesc4Res;
			
			String catEntDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc5");
			if(catEntDesc5Res != null)
				catEntDesc5 = catEntDesc5Res;
			
			String catEntDesc6Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc6");
			if(catEntDesc6Res != null)
				catEntDesc6 = catEntDesc6Res;
			
			String catEntDesc7Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc7");
			if(catEntDesc7Res != null)
				catEntDesc7 = catEntDesc7Res;
			
			String catEntDesc8Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc8");
			if(catEntDesc8Res != null)
				catEntDesc8 = catEntDesc8Res;
			
			String catEntDesc9Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc9");
			if(catEntDesc9Res != null)
				catEntDesc9 = catEntDesc9Res;
			
			String catEntDesc10Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc10");
			if(catEntDesc10Res != null)
				catEntDesc10 = catEntDesc10Res;
			
			String catEntDesc11Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc11");
			if(catEntDesc11Res != null)
				catEntDesc11 = catEntDesc11Res;
			
			String catEntDesc12Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEntDesc12");
			if(catEntDesc12Res != null)
				catEntDesc12 = catEntDesc12Res;
			
			String catCompAndInternetDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCompAndInternetDesc1");
			if(catCompAndInternetDesc1Res != null)
				catCompAndInternetDesc1 = catCompAndInternetDesc1Res;
			
			String catCompAndInternetDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCompAndInternetDesc2");
			if(catCompAndInternetDesc2Res != null)
				catCompAndInternetDesc2 = catCompAndInternetDesc2Res;
			
			String catCompAndInternetDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCompAndInternetDesc3");
			if(catCompAndInternetDesc3Res != null)
				catCompAndInternetDesc3 = catCompAndInternetDesc3Res;
			
			String catCompAndInternetDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCompAndInternetDesc4");
			if(catCompAndInternetDesc4Res != null)
				catCompAndInternetDesc4 = catCompAndInternetDesc4Res;
			
			String catCompAndInternetDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCompAndInternetDesc5");
			if(catCompAndInternetDesc5Res != null)
				catCompAndInternetDesc5 = catCompAndInternetDesc5Res;
			
			String catCompAndInternetDesc6Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catCompAndInternetDesc6");
			if(catCompAndInternetDesc6Res != null)
				catCompAndInternetDesc6 = catCompAndInternetDesc6Res;
			
			String catEduDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEduDesc1");
			if(catEduDesc1Res != null)
				catEduDesc1 = catEduDesc1Res;
			
			String catEduDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEduDesc2");
			if(catEduDesc2Res != null)
				catEduDesc2 = catEduDesc2Res;
			
			String catEduDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEduDesc3");
			if(catEduDesc3Res != null)
				catEduDesc3 = catEduDesc3Res;
			
			String catEduDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEduDesc4");
			if(catEduDesc4Res != null)
				catEduDesc4 = catEduDesc4Res;
			
			String catEduDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catEduDesc5");
			if(catEduDesc5Res != null)
				catEduDesc5 = catEduDesc5Res;
			
			String catFinDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFinDesc1");
			if(catFinDesc1Res != null)
				catFinDesc1 = catFinDesc1Res;
			
			String catFinDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFinDesc2");
			if(catFinDesc2Res != null)
				catFinDesc2 = catFinDesc2Res;
			
			String catFinDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFinDesc3");
			if(catFinDesc3Res != null)
				catFinDesc3 = catFinDesc3Res;
			
			String catFinDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFinDesc4");
			if(catFinDesc4Res != null)
				catFinDesc4 = catFinDesc4Res;
			
			String catFinDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFinDesc5");
			if(catFinDesc5Res != null)
				catFinDesc5 = catFinDesc5Res;
			
			String catFinDesc6Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFinDesc6");
			if(catFinDesc6Res != null)
				catFinDesc6 = catFinDesc6Res;
			
			String catFoodAndDrinkDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFoodAndDrinkDesc1");
			if(catFoodAndDrinkDesc1Res != null)
				catFoodAndDrinkDesc1 = catFoodAndDrinkDesc1Res;
			
			String catFoodAndDrinkDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFoodAndDrinkDesc2");
			if(catFoodAndDrinkDesc2Res != null)
				catFoodAndDrinkDesc2 = catFoodAndDrinkDesc2Res;
			
			String catFoodAndDrinkDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFoodAndDrinkDesc3");
			if(catFoodAndDrinkDesc3Res != null)
				catFoodAndDrinkDesc3 = catFoodAndDrinkDesc3Res;
			
			String catFoodAndDrinkDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catFoodAndDrinkDesc4");
			if(catFoodAndDrinkDesc4Res != null)
				catFoodAndDrinkDesc4 = catFoodAndDrinkDesc4Res;
			
			String catGamesDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGamesDesc1");
			if(catGamesDesc1Res != null)
				catGamesDesc1 = catGamesDesc1Res;
			
			String catGamesDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGamesDesc2");
			if(catGamesDesc2Res != null)
				catGamesDesc2 = catGamesDesc2Res;
			
			String catGamesDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGamesDesc3");
			if(catGamesDesc3Res != null)
				catGamesDesc3 = catGamesDesc3Res;
			
			String catIntApparelDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntApparelDesc1");
			if(catIntApparelDesc1Res != null)
				catIntApparelDesc1 = catIntApparelDesc1Res;
			
			String catIntApparelDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntApparelDesc2");
			if(catIntApparelDesc2Res != null)
				catIntApparelDesc2 = catIntApparelDesc2Res;
			
			String catIntApparelDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntApparelDesc3");
			if(catIntApparelDesc3Res != null)
				catIntApparelDesc3 = catIntApparelDesc3Res;
			
			String catIntApparelDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntApparelDesc4");
			if(catIntApparelDesc4Res != null)
				catIntApparelDesc4 = catIntApparelDesc4Res;
			
			String catIntApparelDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIntApparelDesc5");
			if(catIntApparelDesc5Res != null)
				catIntApparelDesc5 = catIntApparelDesc5Res;
			
			// All four Government fragments are shown on the Government row. catGovtDesc3 has the
			// same English text as catPoliticsDesc2, but the two are read from different keys and
			// can be translated differently.
			String catGovtDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGovtDesc1");
			if(catGovtDesc1Res != null)
				catGovtDesc1 = catGovtDesc1Res;
			
			String catGovtDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGovtDesc2");
			if(catGovtDesc2Res != null)
				catGovtDesc2 = catGovtDesc2Res;
			
			String catGovtDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGovtDesc3");
			if(catGovtDesc3Res != null)
				catGovtDesc3 = catGovtDesc3Res;
			
			String catGovtDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catGovtDesc4");
			if(catGovtDesc4Res != null)
				catGovtDesc4 = catGovtDesc4Res;
			
			String catHealthDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc1");
			if(catHealthDesc1Res != null)
				catHealthDesc1 = catHealthDesc1Res;
			
			String catHealthDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc2");
			if(catHealthDesc2Res != null)
				catHealthDesc2 = catHealthDesc2Res;
			
			String catHealthDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc3");
			if(catHealthDesc3Res != null)
				catHealthDesc3 = catHealthDesc3Res;
			
			String catHealthDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc4");
			if(catHealthDesc4Res != null)
				catHealthDesc4 = catHealthDesc4Res;
			
			String catHealthDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc5");
			if(catHealthDesc5Res != null)
				catHealthDesc5 = catHealthDesc5Res;
			
			String catHealthDesc6Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc6");
			if(catHealthDesc6Res != null)
				catHealthDesc6 = catHealthDesc6Res;
			
			String catHealthDesc7Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc7");
			if(catHealthDesc7Res != null)
				catHealthDesc7 = catHealthDesc7Res;
			
			String catHealthDesc8Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc8");
			if(catHealthDesc8Res != null)
				catHealthDesc8 = catHealthDesc8Res;
			
			String catHealthDesc9Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHealthDesc9");
			if(catHealthDesc9Res != null)
				catHealthDesc9 = catHealthDesc9Res;
			
			String catHobbiesDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHobbiesDesc1");
			if(catHobbiesDesc1Res != null)
				catHobbiesDesc1 = catHobbiesDesc1Res;
			
			String catHobbiesDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHobbiesDesc2");
			if(catHobbiesDesc2Res != null)
				catHobbiesDesc2 = catHobbiesDesc2Res;
			
			String catHobbiesDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHobbiesDesc3");
			if(catHobbiesDesc3Res != null)
				catHobbiesDesc3 = catHobbiesDesc3Res;
			
			String catHobbiesDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHobbiesDesc4");
			if(catHobbiesDesc4Res != null)
				catHobbiesDesc4 = catHobbiesDesc4Res;
			
			String catHobbiesDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHobbiesDesc5");
			if(catHobbiesDesc5Res != null)
				catHobbiesDesc5 = catHobbiesDesc5Res;
			
			String catHostingSitesDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catHostingSitesDesc");
			if(catHostingSitesDescRes != null)
				catHostingSitesDesc = catHostingSitesDescRes;
			
			String catJobSearchDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catJobSearchDesc1");
			if(catJobSearchDesc1Res != null)
				catJobSearchDesc1 = catJobSearchDesc1Res;
			
			String catJobSearchDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catJobSearchDesc2");
			if(catJobSearchDesc2Res != null)
				catJobSearchDesc2 = catJobSearchDesc2Res;
			
			String catKidsDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catKidsDesc");
			if(catKidsDescRes != null)
				catKidsDesc = catKidsDescRes;
			
			String catSocietyDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSocietyDesc1");
			if(catSocietyDesc1Res != null)
				catSocietyDesc1 = catSocietyDesc1Res;
			
			String catSocietyDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSocietyDesc2");
			if(catSocietyDesc2Res != null)
				catSocietyDesc2 = catSocietyDesc2Res;

			String catMotorVehDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catMotorVehDesc1");
			if(catMotorVehDesc1Res != null)
				catMotorVehDesc1 = catMotorVehDesc1Res;
			
			String catMotorVehDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catMotorVehDesc2");
			if(catMotorVehDesc2Res != null)
				catMotorVehDesc2 = catMotorVehDesc2Res;
			
			String catMotorVehDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catMotorVehDesc3");
			if(catMotorVehDesc3Res != null)
				catMotorVehDesc3 = catMotorVehDesc3Res;
			
			String catMotorVehDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catMotorVehDesc4");
			if(catMotorVehDesc4Res != null)
				catMotorVehDesc4 = catMotorVehDesc4Res;
			
			String catNewsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catNewsDesc1");
			if(catNewsDesc1Res != null)
				catNewsDesc1 = catNewsDesc1Res;
			
			String catNewsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catNewsDesc2");
			if(catNewsDesc2Res != null)
				catNewsDesc2 = catNewsDesc2Res;
			
			String catDatingDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDatingDesc1");
			if(catDatingDesc1Res != null)
				catDatingDesc1 = catDatingDesc1Res;
			
			String catDatingDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDatingDesc2");
			if(catDatingDesc2Res != null)
				catDatingDesc2 = catDatingDesc2Res;
			
			String catPhotoSearchDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhotoSearchDesc");
			if(catPhotoSearchDescRes != null)
				catPhotoSearchDesc = catPhotoSearchDescRes;
			
			String catRealEstateDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catRealEstateDesc1");
			if(catRealEstateDesc1Res != null)
				catRealEstateDesc1 = catRealEstateDesc1Res;
			
			String catRealEstateDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catRealEstateDesc2");
			if(catRealEstateDesc2Res != null)
				catRealEstateDesc2 = catRealEstateDesc2Res;
			
			String catRealEstateDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catRealEstateDesc3");
			if(catRealEstateDesc3Res != null)
				catRealEstateDesc3 = catRealEstateDesc3Res;
			
			String catRealEstateDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catRealEstateDesc4");
			if(catRealEstateDesc4Res != null)
				catRealEstateDesc4 = catRealEstateDesc4Res;
			
			String catRealEstateDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catRealEstateDesc5");
			if(catRealEstateDesc5Res != null)
				catRealEstateDesc5 = catRealEstateDesc5Res;
			
			String catReferenceDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catReferenceDesc1");
			if(catReferenceDesc1Res != null)
				catReferenceDesc1 = catReferenceDesc1Res;
			
			String catReferenceDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catReferenceDesc2");
			if(catReferenceDesc2Res != null)
				catReferenceDesc2 = catReferenceDesc2Res;
			
			String catReferenceDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catReferenceDesc3");
			if(catReferenceDesc3Res != null)
				catReferenceDesc3 = catReferenceDesc3Res;
			
			String catReferenceDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catReferenceDesc4");
			if(catReferenceDesc4Res != null)
				catReferenceDesc4 = catReferenceDesc4Res;
			
			String catReligionDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catReligionDesc1");
			if(catReligionDesc1Res != null)
				catReligionDesc1 = catReligionDesc1Res;
			
			String catReligionDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catReligionDesc2");
			if(catReligionDesc2Res != null)
				catReligionDesc2 = catReligionDesc2Res;
			
			String catProxyDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catProxyDesc");
			if(catProxyDescRes != null)
				catProxyDesc = catProxyDescRes;
			
			String catSexEduDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSexEduDesc1");
			if(catSexEduDesc1Res != null)
				catSexEduDesc1 = catSexEduDesc1Res;
			
			String catSexEduDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSexEduDesc2");
			if(catSexEduDesc2Res != null)
				catSexEduDesc2 = catSexEduDesc2Res;
			
			String catSexEduDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSexEduDesc3");
			if(catSexEduDesc3Res != null)
				catSexEduDesc3 = catSexEduDesc3Res;
			
			// A translation of this note should keep its leading newline, because CATEGORIES adds
			// no separator before it.
			String catSexEduNoteDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSexEduNoteDesc");
			if(catSexEduNoteDescRes != null)
				catSexEduNoteDesc = catSexEduNoteDescRes;
			
			String catSearchDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSearchDesc");
			if(catSearchDescRes != null)
				catSearchDesc = catSearchDescRes;
			
			String catShoppingDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catShoppingDesc1");
			if(catShoppingDesc1Res != null)
				catShoppingDesc1 = catShoppingDesc1Res;
			
			String catShoppingDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catShoppingDesc2");
			if(catShoppingDesc2Res != null)
				catShoppingDesc2 = catShoppingDesc2Res;
			
			String catShoppingDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catShoppingDesc3");
			if(catShoppingDesc3Res != null)
				catShoppingDesc3 = catShoppingDesc3Res;
			
			String catShoppingDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catShoppingDesc4");
			if(catShoppingDesc4Res != null)
				catShoppingDesc4 = catShoppingDesc4Res;
			
			String catShoppingDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catShoppingDesc5");
			if(catShoppingDesc5Res != null)
				catShoppingDesc5 = catShoppingDesc5Res;
			
			String catSportsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSportsDesc1");
			if(catSportsDesc1Res != null)
				catSportsDesc1 = catSportsDesc1Res;
			
			String catSportsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSportsDesc2");
			if(catSportsDesc2Res != null)
				catSportsDesc2 = catSportsDesc2Res;
			
			String catSportsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSportsDesc3");
			if(catSportsDesc3Res != null)
				catSportsDesc3 = catSportsDesc3Res;
			
			String catStreamingMediaDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catStreamingMediaDesc1");
			if(catStreamingMediaDesc1Res != null)
				catStreamingMediaDesc1 = catStreamingMediaDesc1Res;
			
			String catStreamingMediaDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catStreamingMediaDesc2");
			if(catStreamingMediaDesc2Res != null)
				catStreamingMediaDesc2 = catStreamingMediaDesc2Res;
			
			String catTravelDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTravelDesc1");
			if(catTravelDesc1Res != null)
				catTravelDesc1 = catTravelDesc1Res;
			
			String catTravelDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTravelDesc2");
			if(catTravelDesc2Res != null)
				catTravelDesc2 = catTravelDesc2Res;
			
			String catTravelDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTravelDesc3");
			if(catTravelDesc3Res != null)
				catTravelDesc3 = catTravelDesc3Res;
			
			String catTravelDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTravelDesc4");
			if(catTravelDesc4Res != null)
				catTravelDesc4 = catTravelDesc4Res;
			
			String catTravelDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTravelDesc5");
			if(catTravelDesc5Res != null)
				catTravelDesc5 = catTravelDesc5Res;
			
			String catTravelDesc6Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTravelDesc6");
			if(catTravelDesc6Res != null)
				catTravelDesc6 = catTravelDesc6Res;
			
			String catWebBasedEmailDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catWebBasedEmailDesc");
			if(catWebBasedEmailDescRes != null)
				catWebBasedEmailDesc = catWebBasedEmailDescRes;
			
			String catBlogsAndForumsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catBlogsAndForumsDesc1");
			if(catBlogsAndForumsDesc1Res != null)
				catBlogsAndForumsDesc1 = catBlogsAndForumsDesc1Res;
			
			String catBlogsAndForumsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catBlogsAndForumsDesc2");
			if(catBlogsAndForumsDesc2Res != null)
				catBlogsAndForumsDesc2 = catBlogsAndForumsDesc2Res;
			
			String catBlogsAndForumsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catBlogsAndForumsDesc3");
			if(catBlogsAndForumsDesc3Res != null)
				catBlogsAndForumsDesc3 = catBlogsAndForumsDesc3Res;
			
			String catBusinessDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catBusinessDesc1");
			if(catBusinessDesc1Res != null)
				catBusinessDesc1 = catBusinessDesc1Res;
			
			String catBusinessDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catBusinessDesc2");
			if(catBusinessDesc2Res != null)
				catBusinessDesc2 = catBusinessDesc2Res;
			
			String catBusinessDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catBusinessDesc3");
			if(catBusinessDesc3Res != null)
				catBusinessDesc3 = catBusinessDesc3Res;
			
			String catBusinessDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catBusinessDesc4");
			if(catBusinessDesc4Res != null)
				catBusinessDesc4 = catBusinessDesc4Res;
			
			String catDownloadsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDownloadsDesc1");
			if(catDownloadsDesc1Res != null)
				catDownloadsDesc1 = catDownloadsDesc1Res;
			
			String catDownloadsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDownloadsDesc2");
			if(catDownloadsDesc2Res != null)
				catDownloadsDesc2 = catDownloadsDesc2Res;
			
			String catDownloadsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDownloadsDesc3");
			if(catDownloadsDesc3Res != null)
				catDownloadsDesc3 = catDownloadsDesc3Res;
			
			String catDownloadsDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDownloadsDesc4");
			if(catDownloadsDesc4Res != null)
				catDownloadsDesc4 = catDownloadsDesc4Res;
			
			String catDownloadsDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catDownloadsDesc5");
			if(catDownloadsDesc5Res != null)
				catDownloadsDesc5 = catDownloadsDesc5Res;
			
			String catArtsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catArtsDesc1");
			if(catArtsDesc1Res != null)
				catArtsDesc1 = catArtsDesc1Res;
			
			String catArtsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catArtsDesc2");
			if(catArtsDesc2Res != null)
				catArtsDesc2 = catArtsDesc2Res;
			
			String catArtsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catArtsDesc3");
			if(catArtsDesc3Res != null)
				catArtsDesc3 = catArtsDesc3Res;
			
			String catArtsDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catArtsDesc4");
			if(catArtsDesc4Res != null)
				catArtsDesc4 = catArtsDesc4Res;
			
			// The Illegal Drugs fragments have their own keys. catIllegalDrugsDesc2 shares its
			// English text with catDrugsDesc2, yet each can be translated on its own.
			String catIllegalDrugsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIllegalDrugsDesc1");
			if(catIllegalDrugsDesc1Res != null)
				catIllegalDrugsDesc1 = catIllegalDrugsDesc1Res;
			
			String catIllegalDrugsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIllegalDrugsDesc2");
			if(catIllegalDrugsDesc2Res != null)
				catIllegalDrugsDesc2 = catIllegalDrugsDesc2Res;
			
			String catIllegalDrugsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIllegalDrugsDesc3");
			if(catIllegalDrugsDesc3Res != null)
				catIllegalDrugsDesc3 = catIllegalDrugsDesc3Res;
			
			String catIllegalDrugsDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIllegalDrugsDesc4");
			if(catIllegalDrugsDesc4Res != null)
				catIllegalDrugsDesc4 = catIllegalDrugsDesc4Res;
			
			String catIllegalDrugsDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catIllegalDrugsDesc5");
			if(catIllegalDrugsDesc5Res != null)
				catIllegalDrugsDesc5 = catIllegalDrugsDesc5Res;
			
			String catInfrastructureDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catInfrastructureDesc1");
			if(catInfrastructureDesc1Res != null)
				catInfrastructureDesc1 = catInfrastructureDesc1Res;
			
			String catInfrastructureDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catInfrastructureDesc2");
			if(catInfrastructureDesc2Res != null)
				catInfrastructureDesc2 = catInfrastructureDesc2Res;
			
			String catInfrastructureDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catInfrastructureDesc3");
			if(catInfrastructureDesc3Res != null)
				catInfrastructureDesc3 = catInfrastructureDesc3Res;
			
			String catInfrastructureDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catInfrastructureDesc4");
			if(catInfrastructureDesc4Res != null)
				catInfrastructureDesc4 = catInfrastructureDesc4Res;
			
			String catInfrastructureDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catInfrastructureDesc5");
			if(catInfrastructureDesc5Res != null)
				catInfrastructureDesc5 = catInfrastructureDesc5Res;
			
			// The key keeps the lower-case "catfashion" spelling of the field name. Resource
			// bundle keys are case-sensitive, so the bundle entry must match it exactly.
			String catfashionDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catfashionDesc1");
			if(catfashionDesc1Res != null)
				catfashionDesc1 = catfashionDesc1Res;
			
			String catfashionDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catfashionDesc2");
			if(catfashionDesc2Res != null)
				catfashionDesc2 = catfashionDesc2Res;

			String catPeerToPeerDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPeerToPeerDesc1");
			if(catPeerToPeerDesc1Res != null)
				catPeerToPeerDesc1 = catPeerToPeerDesc1Res;
			
			String catPeerToPeerDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPeerToPeerDesc2");
			if(catPeerToPeerDesc2Res != null)
				catPeerToPeerDesc2 = catPeerToPeerDesc2Res;
			
			String catPhilanthropicDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhilanthropicDesc1");
			if(catPhilanthropicDesc1Res != null)
				catPhilanthropicDesc1 = catPhilanthropicDesc1Res;
			
			String catPhilanthropicDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhilanthropicDesc2");
			if(catPhilanthropicDesc2Res != null)
				catPhilanthropicDesc2 = catPhilanthropicDesc2Res;
			
			String catPhilanthropicDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhilanthropicDesc3");
			if(catPhilanthropicDesc3Res != null)
				catPhilanthropicDesc3 = catPhilanthropicDesc3Res;
			
			String catPhilanthropicDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhilanthropicDesc4");
			if(catPhilanthropicDesc4Res != null)
				catPhilanthropicDesc4 = catPhilanthropicDesc4Res;
			
			String catPhilanthropicDesc5Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhilanthropicDesc5");
			if(catPhilanthropicDesc5Res != null)
				catPhilanthropicDesc5 = catPhilanthropicDesc5Res;
			
			String catPhisingAndFraudDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhisingAndFraudDesc1");
			if(catPhisingAndFraudDesc1Res != null)
				catPhisingAndFraudDesc1 = catPhisingAndFraudDesc1Res;
			
			String catPhisingAndFraudDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhisingAndFraudDesc2");
			if(catPhisingAndFraudDesc2Res != null)
				catPhisingAndFraudDesc2 = catPhisingAndFraudDesc2Res;
			
			String catPhisingAndFraudDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPhisingAndFraudDesc3");
			if(catPhisingAndFraudDesc3Res != null)
				catPhisingAndFraudDesc3 = catPhisingAndFraudDesc3Res;
			
			String catPoliticsDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPoliticsDesc1");
			if(catPoliticsDesc1Res != null)
				catPoliticsDesc1 = catPoliticsDesc1Res;
			
			String catPoliticsDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPoliticsDesc2");
			if(catPoliticsDesc2Res != null)
				catPoliticsDesc2 = catPoliticsDesc2Res;
			
			String catPoliticsDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catPoliticsDesc3");
			if(catPoliticsDesc3Res != null)
				catPoliticsDesc3 = catPoliticsDesc3Res;
			
			// A translation must carry its own newlines and "    * " markers, because the nested
			// list lives inside this one string.
			String catRingtonesDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catRingtonesDesc");
			if(catRingtonesDescRes != null)
				catRingtonesDesc = catRingtonesDescRes;
			
			String catSpamURLsDescRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSpamURLsDesc");
			if(catSpamURLsDescRes != null)
				catSpamURLsDesc = catSpamURLsDescRes;
			
			String catSpywareDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSpywareDesc1");
			if(catSpywareDesc1Res != null)
				catSpywareDesc1 = catSpywareDesc1Res;
			
			String catSpywareDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSpywareDesc2");
			if(catSpywareDesc2Res != null)
				catSpywareDesc2 = catSpywareDesc2Res;
			
			String catSpywareDesc3Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSpywareDesc3");
			if(catSpywareDesc3Res != null)
				catSpywareDesc3 = catSpywareDesc3Res;
			
			String catSpywareDesc4Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catSpywareDesc4");
			if(catSpywareDesc4Res != null)
				catSpywareDesc4 = catSpywareDesc4Res;
			
			String catTastelessDesc1Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTastelessDesc1");
			if(catTastelessDesc1Res != null)
				catTastelessDesc1 = catTastelessDesc1Res;
			
			String catTastelessDesc2Res = LocalizeUtils.getResStr(res, "WebBlockerCategories.ui.catTastelessDesc2");
			if(catTastelessDesc2Res != null)
				catTastelessDesc2 = catTastelessDesc2Res;
			
			// Exception-message keys use the ".msg." prefix rather than ".ui.".
			String hasNoIDExcMsgRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.msg.hasNoIDExcMsg");
			if(hasNoIDExcMsgRes != null)
				hasNoIDExcMsg = hasNoIDExcMsgRes;
			
			String hasNoXMLExcMsgRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.msg.hasNoXMLExcMsg"); 
			if(hasNoXMLExcMsgRes != null)
				hasNoXMLExcMsg = hasNoXMLExcMsgRes;
			
			// Read by getNameByOldName, which appends it when a non-empty legacy key has no
			// mapping.
			String cantBeMappedToACategoryExcMsgRes = LocalizeUtils.getResStr(res, "WebBlockerCategories.msg.cantBeMappedToACategoryExcMsg");
			if(cantBeMappedToACategoryExcMsgRes != null)
				cantBeMappedToACategoryExcMsg = cantBeMappedToACategoryExcMsgRes;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Fills the instance from CATEGORIES, then replaces all four static tables with fresh ones
	 * built from the same rows. Because the tables are static, constructing another instance
	 * discards any pairs added through addIDNamePair on any instance, and every instance then uses
	 * the new tables. Build instances before registering extra IDs.
	 */
	public WebBlockerCategories() {
		for(int i=0; i<CATEGORIES.length; i++) {
			// Hashtable.put throws NullPointerException for a null key or value, so rows with a
			// null display name or description are left out of the instance map.
			if(CATEGORIES[i][0] != null && CATEGORIES[i][2] != null)
				this.put(CATEGORIES[i][0], CATEGORIES[i][2]);
		}

		// The tables are created here rather than at declaration, so all four stay null until the
		// first instance is built. Before that, the lookups throw WebBlockerPHelperException,
		// while addIDNamePair fails on the null table with a NullPointerException.
		nameXMLTable = new Hashtable();
		idXMLTable = new Hashtable();
		xmlIDTable = new Hashtable();
		nameDisplayTable = new Hashtable();
		for(int i=0; i<CATEGORIES.length; i++) {
			// Only columns 0 and 1 are tested. Column 3 always comes from an *_XML constant and is
			// never null.
			if(CATEGORIES[i][0] != null && CATEGORIES[i][1] != null) {
				// Each row yields four entries, covering both directions of the ID/XML-name
				// pairing and of the display/XML-name pairing. For Hacking with English text:
				// "7504" to "Hacking", "Hacking" to "7504", display "Hacking" to XML "Hacking",
				// and XML "Hacking" back to display "Hacking".
				idXMLTable.put(CATEGORIES[i][1], CATEGORIES[i][3]);
				xmlIDTable.put(CATEGORIES[i][3], CATEGORIES[i][1]);
				nameXMLTable.put(CATEGORIES[i][0], CATEGORIES[i][3]);
				nameDisplayTable.put(CATEGORIES[i][3], CATEGORIES[i][0]);
			}
		}
	}

	/**
	 * Returns the XML names from column 3 in a new array that the caller may change. Unsorted,
	 * they follow CATEGORIES row order. Sorted, they follow String.compareTo, which orders by
	 * character code, so "Adult/Sexually Explicit" precedes "Advertisements" and upper-case
	 * letters come before lower-case ones.
	 */
	public static String[] getCategories(boolean sorted) {
		String[] names = new String[CATEGORIES.length];
		for(int i=0; i<CATEGORIES.length; i++) {
			// The array is sized to the full table rather than to the number of non-null names, so
			// a row with a null column 3 would leave a null slot.
			if(CATEGORIES[i][3] != null)
				names[i] = CATEGORIES[i][3];
		}
		// The length check only skips sorting an empty array; it does not filter anything.
		if(sorted && names.length > 0)
			Arrays.sort(names);
		
		return names;
	}
	
	/**
	 * Like getCategories, but returns the localized display names from column 0. Both the contents
	 * and the sorted order therefore depend on the active language. Sorting is by character code,
	 * not by a locale-aware collator.
	 */
	public static String[] getDisplayCategories(boolean sorted) {
		String[] names = new String[CATEGORIES.length];
		for(int i=0; i<CATEGORIES.length; i++) {
			if(CATEGORIES[i][0] != null)
				names[i] = CATEGORIES[i][0];
		}
		if(sorted && names.length > 0)
			Arrays.sort(names);
		
		return names;
	}
	
	/**
	 * Registers an extra XML-name/ID pair in xmlIDTable and idXMLTable, replacing any pair stored
	 * under the same key; a null argument does nothing. nameXMLTable is not updated, so
	 * getIDByName sees the new ID only when xmlName already belongs to a CATEGORIES row. For
	 * example, addIDNamePair("Gambling", "555") makes getIDByName("Gambling") return "555", while
	 * idXMLTable still maps "13" to "Gambling". These pairs vanish when the next instance is
	 * constructed.
	 */
	public void addIDNamePair(String xmlName, String id) {
		if(xmlName == null || id == null)
			return;
		else {
			xmlIDTable.put(xmlName, id);
			idXMLTable.put(id, xmlName);
		}
	}

	/**
	 * Resolves a localized display name in two steps: display name to XML name through
	 * nameXMLTable, then XML name to ID through xmlIDTable. It therefore also sees IDs replaced by
	 * addIDNamePair. With English text, "Hacking" gives the XML name "Hacking" and then the ID
	 * "7504".
	 */
	public String getIDByName(String displayName) throws WebBlockerPHelperException {
		String id = null;
		// Both tables are checked for null, so a call made before any instance exists ends in the
		// checked exception below rather than a NullPointerException.
		if(displayName != null && nameXMLTable != null) {
			String xmlName = (String)nameXMLTable.get(displayName);
			if(xmlName != null && xmlIDTable != null)
				id = (String)xmlIDTable.get(xmlName);
		}
		
		// A null name, an unknown name and an XML name without an ID all reach this throw. The
		// message quotes the argument, so a null name shows as "null" in quotes.
		if(id == null)
			throw new WebBlockerPHelperException("\"" + displayName + "\"" + hasNoIDExcMsg);
		
		return id;
	}

	/**
	 * A single lookup in xmlIDTable, so it takes the XML names that are the same in every
	 * language. "Gambling" gives "13" and "Spyware" gives "7505". Pairs registered through
	 * addIDNamePair are found here directly.
	 */
	public String getIDByXmlName(String xmlName) throws WebBlockerPHelperException {
		String id = null;
		if(xmlName != null && xmlIDTable != null) {
			id = (String)xmlIDTable.get(xmlName);
		}

		if(id == null)
			throw new WebBlockerPHelperException("\"" + xmlName + "\"" + hasNoIDExcMsg);
		
		return id;
	}

	/**
	 * Turns an ID string back into an XML name; "1404" gives "Alcohol & Tobacco". The argument is
	 * not checked for null, and Hashtable.get throws NullPointerException for a null key, so
	 * callers must pass a non-null ID.
	 */
	public String getNameByID(String id) throws WebBlockerPHelperException {
		String xmlName = null;
		if(idXMLTable != null)
			xmlName = (String)idXMLTable.get(id);

		if(xmlName == null)
			throw new WebBlockerPHelperException("\"" + id + "\" " + hasNoXMLExcMsg);
		
		return xmlName;
	}
	
	/**
	 * Maps a localized display name to its XML name through nameXMLTable; with the English
	 * defaults the result equals the argument. The result can go straight to getIDByXmlName, which
	 * takes the language-independent names.
	 */
	public String getNameByDisplayName(String displayName) throws WebBlockerPHelperException {
		String xmlName = null;
		if(nameXMLTable != null && displayName != null) 
			xmlName = (String)nameXMLTable.get(displayName);

		if(xmlName == null)
			throw new WebBlockerPHelperException("\"" + displayName + "\" " + hasNoXMLExcMsg);
		
		return xmlName;
	}

	/**
	 * Reverse of getNameByDisplayName, going through nameDisplayTable. An unknown XML name,
	 * including one known only from addIDNamePair, throws with the hasNoXMLExcMsg suffix.
	 */
	public String getDisplayByXMLName(String xmlName) throws WebBlockerPHelperException {
		String displayName = null;
		if(nameDisplayTable != null && xmlName != null)
			displayName = (String)nameDisplayTable.get(xmlName);

		if(displayName == null)
			throw new WebBlockerPHelperException("\"" + xmlName + "\" " + hasNoXMLExcMsg);
		
		return displayName;
	}

	/**
	 * Lists the keys currently in this instance's own map in a new array; normally these are the
	 * display names that have a description. Unsorted, the order is whatever Hashtable.keys
	 * enumerates, not CATEGORIES order. Unlike getDisplayCategories, it reflects entries callers
	 * have added or removed since construction and never contains a null slot.
	 */
	public String[] getCategoriesInTable(boolean sorted) {
		String[] names = new String[this.size()];
		Enumeration enumr = this.keys();
		int i = 0;
		while(enumr.hasMoreElements()) {
			names[i] = (String)enumr.nextElement();
			i++;
		}
		if(sorted && names.length > 0)
			Arrays.sort(names);

		return names;
	}

	/**
	 * Translates a legacy category key into the current XML names that cover it, in a fixed order
	 * for each key. The names are literals equal to the *_XML constants, so each can be passed to
	 * getIDByXmlName. Some legacy keys share targets: "nudity-full", "sex-graphic" and "gross" all
	 * include "Adult/Sexually Explicit", so results merged from several keys can repeat names.
	 */
	public ArrayList getNameByOldName(String oldName) throws WebBlockerPHelperException {
		
		// An empty string is treated like null: both return null without throwing, so callers must
		// check for null. Only a non-empty key without a mapping raises the exception.
		if(oldName == null || oldName.length() == 0)
			return null;

		ArrayList list = new ArrayList();
		
		// Matching uses String.equals, so it is exact and case-sensitive; "Drugs", or "drugs" with
		// a trailing space, falls through to the exception.
		if(oldName.equals("violence-profanity")) {
			// All four names come from the Crime group of CAT_GROUPS, and getIDByXmlName maps them
			// to "91", "92", "93" and "94".
			list.add("Criminal Activity");
			list.add("Intolerance & Hate");
			list.add("Violence");
			list.add("Weapons");
			
		}
		else if(oldName.equals("nudity-partial")) {
			// A single name, whose ID through getIDByXmlName is "95".
			list.add("Intimate Apparel & Swimwear");
			
		}
		else if(oldName.equals("nudity-full")) {
			list.add("Adult/Sexually Explicit");
			
		}
		else if(oldName.equals("sex-graphic")) {
			list.add("Adult/Sexually Explicit");
			
		}
		else if(oldName.equals("gross")) {
			// One legacy key mapped to two names, whose IDs through getIDByXmlName are "90" and
			// "93".
			list.add("Adult/Sexually Explicit");
			list.add("Violence");
			
		}
		else if(oldName.equals("intolerance")) {
			list.add("Intolerance & Hate");
			
		}
		else if(oldName.equals("cult")) {
			list.add("Religion");
			
		}
		else if(oldName.equals("drugs")) {
			// Both "drugs" and "alcohol-tobacco" map to the single name "Alcohol & Tobacco". No
			// legacy key in this chain maps to "Illegal Drugs".
			list.add("Alcohol & Tobacco");
			
		}
		else if(oldName.equals("militant-extremist")) {
			list.add("Intolerance & Hate");
			list.add("Violence");
			
		}
		else if(oldName.equals("sex-education")) {
			list.add("Sex Education");
			
		}
		else if(oldName.equals("illegal-gambling")) {
			// "illegal-gambling" yields "Criminal Activity" and then "Gambling", whose IDs through
			// getIDByXmlName are "91" and "13".
			list.add("Criminal Activity");
			list.add("Gambling");
			
		}
		else if(oldName.equals("alcohol-tobacco")) {
			list.add("Alcohol & Tobacco");
			
		}
		else if(oldName.equals("sports-leisure")) {
			// The largest mapping: seven names drawn from two CAT_GROUPS rows, Entertainment
			// (Entertainment, Games, Hobbies & Recreation, Sports, Travel) and Shopping (Shopping,
			// Food & Drink), returned in the order they are added.
			list.add("Entertainment");
			list.add("Games");
			list.add("Hobbies & Recreation");
			list.add("Sports");
			list.add("Shopping");
			list.add("Travel");
			list.add("Food & Drink");
		}
		else if(oldName.equals("search-engines")) {
			// Both names make up the whole Search group of CAT_GROUPS, so this key covers that
			// entire group.
			list.add("Photo Searches");
			list.add("Search Engines");
		}
		else 
			throw new WebBlockerPHelperException("\"" + oldName + "\" " + cantBeMappedToACategoryExcMsg);

		// A new list is built on every call, so the caller owns it and can change it without
		// affecting later results.
		return list;
	}
}
