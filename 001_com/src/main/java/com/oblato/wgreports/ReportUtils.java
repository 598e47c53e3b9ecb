/*
 * Turns report data into display text and resources: images from the package-relative "images/"
 * folder, relative paths between a report and a base location, SwingX ErrorInfo objects, and short
 * labels for categories, clients, domains, counts and byte volumes. Category labels read a map
 * that initWBCategoryHash fills from wbCategories, so that call must come before getCategoryLabel.
 * The client and domain label methods share a caller-supplied Hashtable of labels already handed
 * out. They shorten a label, steer it away from entries in that table, then record it, so reusing
 * one table across calls avoids repeating earlier labels. The count and volume helpers append a
 * parenthesised suffix to those labels.
 */
package com.oblato.wgreports;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.error.ErrorInfo;

/**
 * Every member is static, and the only mutable shared state is wbCategories and the map built from
 * it.
 */
public class ReportUtils {
    
    /**
     * Always prints two fraction digits and at least one integer digit, so 0.5 becomes 0.50;
     * getVolumeLabel uses it for every branch.
     */
    public static final DecimalFormat DOUBLE_FORMAT = new DecimalFormat("##0.00");
    
    /**
     * Each row pairs a category name as it appears in report data with a resource key that
     * getCategoryLabel resolves through ReportManager.ids. Some names repeat (Entertainment,
     * Shopping, News), and since the map is filled in row order the later row's key wins for them.
     * Edits to this public array are not seen until initWBCategoryHash runs again.
     */
    public static String[][] wbCategories = {
        {"Adult/Sexually Explicit",          "WebBlockerCategories.ui.adultSexuallyExplicitText"},
        {"Criminal Skills",                  "WebBlockerCategories.ui.criminalSkillsText"},
        {"Criminal Activity",                "WebBlockerCategories.ui.criminalActivityText"},
        {"Drugs, Alcohol . Tobacco",         "WebBlockerCategories.ui.drugsAlcoholTobaccoObsText"},
        {"Alcohol . Tobacco",                "WebBlockerCategories.ui.alcoholAndTobaccoText"},
        {"Gambling",                         "WebBlockerCategories.ui.gamblingText"},
        {"Hacking",                          "WebBlockerCategories.ui.hackingText"},
        {"Hate Speech",                      "WebBlockerCategories.ui.hateSpeechObsoleteText"},
        {"Intolerance . Hate",               "WebBlockerCategories.ui.intoleranceAndHateText"},
        {"Violence",                         "WebBlockerCategories.ui.violenceText"},
        {"Weapons",                          "WebBlockerCategories.ui.weaponsText"},
        {"Advertisements",                   "WebBlockerCategories.ui.advertisementsText"},
        {"Arts . Entertainment",             "WebBlockerCategories.ui.artsEntertainmentObsText"},
        {"Entertainment",                    "WebBlockerCategories.ui.entertainmentText"},
        {"Chat",                             "WebBlockerCategories.ui.chatText"},
        {"Computing . Internet",             "WebBlockerCategories.ui.computingAndInternetText"},
        {"Education",                        "WebBlockerCategories.ui.educationText"},
        {"Finance . Investment",             "WebBlockerCategories.ui.financeAndInvestmentText"},
        {"Food . Drink",                     "WebBlockerCategories.ui.foodAndDrinkText"},
        {"Games",                            "WebBlockerCategories.ui.gamesText"},
        {"Glamour . Intimate Apparel",       "WebBlockerCategories.ui.glamourAndIntimateApparelObsText"},
        {"Intimate Apparel . Swimwear",      "WebBlockerCategories.ui.intimateApparelAndSwimwearText"},
        {"Government . Politics",            "WebBlockerCategories.ui.governmentAndPoliticsText"},
        {"Government",                       "WebBlockerCategories.ui.governmentText"},
        {"Health . Medicine",                "WebBlockerCategories.ui.healthAndMedicineText"},
        {"Hobbies . Recreation",             "WebBlockerCategories.ui.hobbiesAndRecreationText"},
        {"Hosting Sites",                    "WebBlockerCategories.ui.hostingSitesText"},
        {"Job Search . Career Development",  "WebBlockerCategories.ui.jobSearchAndCareerDevelopmentText"},
        {"Kids Sites",                       "WebBlockerCategories.ui.kidsSitesText"},
        {"Lifestyle . Culture",              "WebBlockerCategories.ui.lifestyleAndCultureObsText"},
        {"Society . Culture",                "WebBlockerCategories.ui.societyAndCultureText"},
        {"Motor Vehicles",                   "WebBlockerCategories.ui.motorVehiclesText"},
        {"News",                             "WebBlockerCategories.ui.newsText"},
        {"Personals . Dating",               "WebBlockerCategories.ui.personalsAndDatingText"},
        {"Photo Searches",                   "WebBlockerCategories.ui.photoSearchesText"},
        {"Real Estate",                      "WebBlockerCategories.ui.realEstateText"},
        {"Reference",                        "WebBlockerCategories.ui.referenceText"},
        {"Religion",                         "WebBlockerCategories.ui.religionText"},
        {"Remote Proxies",                   "WebBlockerCategories.ui.remoteProxiesObsText"},
        {"Proxies . Translators",            "WebBlockerCategories.ui.proxiesAndTranslatorsText"},
        {"Sex Education",                    "WebBlockerCategories.ui.sexEducationText"},
        {"Search Engines",                   "WebBlockerCategories.ui.searchEnginesText"},
        {"Shopping",                         "WebBlockerCategories.ui.shoppingText"},
        {"Sports",                           "WebBlockerCategories.ui.sportsText"},
        {"Streaming Media",                  "WebBlockerCategories.ui.streamingMediaText"},
        {"Travel",                           "WebBlockerCategories.ui.travelText"},
        {"Web-based Email",                  "WebBlockerCategories.ui.webBasedEmailText"},
        {"Blogs . Forums",                   "WebBlockerCategories.ui.blogsAndForumsText"},
        {"Business",                         "WebBlockerCategories.ui.businessText"},
        {"Downloads",                        "WebBlockerCategories.ui.downloadsText"},
        {"Arts",                             "WebBlockerCategories.ui.artsText"},
        {"Illegal Drugs",                    "WebBlockerCategories.ui.illegalDrugsText"},
        {"Infrastructure",                   "WebBlockerCategories.ui.infrastructureText"},
        {"Fashion . Beauty",                 "WebBlockerCategories.ui.fashionAndBeautyText"},
        {"Peer-to-Peer",                     "WebBlockerCategories.ui.peerToPeerText"},
        {"Philanthropic & Professional Orgs.", "WebBlockerCategories.ui.philanthropicAndProfessionalOrgsText"},
        {"Phishing . Fraud",                 "WebBlockerCategories.ui.phishingAndFraudText"},
        {"Politics",                         "WebBlockerCategories.ui.politicsText"},
        {"Ringtones/Mobile Phone Downloads", "WebBlockerCategories.ui.ringtonesText"},
        {"Spam URLs",                        "WebBlockerCategories.ui.spamURLsText"},
        {"Spyware",                          "WebBlockerCategories.ui.spywareText"},
        {"Tasteless . Offensive",            "WebBlockerCategories.ui.tastelessAndOffensiveText"},
        {"Other",                            "WebBlockerCategories.ui.otherText"},
        {"Uncategorized",                    "WebBlockerCategories.ui.uncategorizedText"},
        {"Adult",                            "WebBlockerCategories.ui.catAdult"},
        {"Crime",                            "WebBlockerCategories.ui.catCrime"},
        {"Entertainment",                    "WebBlockerCategories.ui.catEntertainment"},
        {"Personal",                         "WebBlockerCategories.ui.catPersonal"},
        {"Shopping",                         "WebBlockerCategories.ui.catShopping"},
        {"Computers",                        "WebBlockerCategories.ui.catComputers"},
        {"News",                             "WebBlockerCategories.ui.catNews"},
        {"Search",                           "WebBlockerCategories.ui.catSearch"},
        {"Research",                         "WebBlockerCategories.ui.catResearch"}
    };
    
    /**
     * Maps category name to resource key; stays null until initWBCategoryHash runs.
     */
    private static HashMap hashWBCategories;
    
    public static void initWBCategoryHash() {
        if (hashWBCategories == null) {
            // Initialize the hash map only if it hasn't been init yet
            hashWBCategories = new HashMap(wbCategories.length);
        }
        
        // put overwrites existing keys, so a repeat call yields the same content plus any rows
        // added to the array since; names removed from the array stay in the map.
        for (String[] wbCat : wbCategories) {
            hashWBCategories.put(wbCat[0], wbCat[1]);
        }
    }
    
    /**
     * Only the path part of the URL is checked on the local file system, so a file:/tmp/a.png URL
     * checks /tmp/a.png; the protocol is ignored.
     */
    public static boolean isURLExist(URL url) {
        if (url == null) {
            return false;
        }
        
        File file = new File(url.getFile());
        return file.exists();
    }
    
    /**
     * Copies in reverse order, so [a, b, c] becomes [c, b, a]; a null array gives null and an
     * empty array an empty list.
     */
    public static ArrayList toArrayList(Object[] array) {
        ArrayList list = null;
        
        if (array != null) {
            list = new ArrayList();
            for (int i = (array.length - 1); i >= 0; i--) {
                list.add(array[i]);
            }
        }
        return list;
    }
    
    public static URL getURL(String resource) {
        URL url = null;
        // A relative name resolves against this class's package, that is,
        // com/oblato/wgreports/images/. The result is null when the resource is missing.
        url = ReportUtils.class.getResource("images/" + resource);
        return url;
    }
    
    /**
     * Toolkit.createImage returns at once and loads pixels lazily, so a non-null result does not
     * mean the data decoded; null only when the resource is missing.
     */
    public static Image getImage(String res) {
        URL url = null;
        Image image = null;
        
        url = ReportUtils.class.getResource("images/" + res);
        if (url != null) {
            image = Toolkit.getDefaultToolkit().createImage(url);
        }
        return image;
    }
    
    /**
     * ImageIcon(Image) waits on a MediaTracker until the image has loaded, so the icon is ready to
     * paint; null when the resource is missing.
     */
    public static ImageIcon getImageIcon(String res) {
        URL url = null;
        Image image = null;
        ImageIcon icon = null;
        
        url = ReportUtils.class.getResource("images/" + res);
        if (url != null) {
            image = Toolkit.getDefaultToolkit().createImage(url);
            if (image != null) {
                icon = new ImageIcon(image);
            }
        }
        return icon;
    }
    
    /**
     * Splits both paths into segments, finds their common leading segments, and builds a path from
     * the report's location to the base. If either argument is null, or no relative form applies,
     * basePath itself is returned.
     */
    public static String getRelativeReportName(String reportPath, String basePath) {
        if ((reportPath == null) || (basePath == null)) {
            return basePath;
        }
        
        ArrayList dirsReportPath = new ArrayList();
        ArrayList dirsBasePath = new ArrayList();
        String dir = "";
        int nameLength = reportPath.length();
        
        // Transform report path
        for (int n = 0; n < nameLength; n++) {
            char c = reportPath.charAt(n);
            // Both separators are accepted and empty segments are dropped, so "/a//b\c" and
            // "a/b/c" both give [a, b, c].
            if ((c == '\\') || (c == '/')) {
                if (!dir.isEmpty()) {
                    dirsReportPath.add(dir);
                    dir = "";
                }
            }
            else {
                dir += c;
            }
        }
        if (!dir.isEmpty()) {
            dirsReportPath.add(dir);
        }
        
        // Transform base path
        nameLength = basePath.length();
        dir = "";
        for (int n = 0; n < nameLength; n++) {
            char c = basePath.charAt(n);
            if ((c == '\\') || (c == '/')) {
                if (!dir.isEmpty()) {
                    dirsBasePath.add(dir);
                    dir = "";
                }
            }
            else {
                dir += c;
            }
        }
        if (!dir.isEmpty()) {
            dirsBasePath.add(dir);
        }
        
        int sizeReportPath = dirsReportPath.size();
        int sizeBasePath = dirsBasePath.size();
        int index = 0;
        
        // A report with fewer segments than the base cannot reach it with ".." steps here, so the
        // base path is kept unchanged.
        if (sizeReportPath < sizeBasePath) {
            return basePath;
        }
        
        // index ends at the first differing segment, or at sizeBasePath when the whole base
        // matches.
        for (index = 0; index < sizeBasePath; index++) {
            if (!((String) dirsReportPath.get(index)).equals((String) dirsBasePath.get(index))) {
                break;
            }
        }
        
        String relativePath = null;
        // Equal lengths: an identical path returns basePath, otherwise no ".." is added and the
        // result is only the base's remaining segments, e.g. report a/b/c with base a/b/d gives d.
        if (sizeReportPath == sizeBasePath) {
            if (index == sizeBasePath) {
                return basePath;
            }
        }
        else {
            // One ".." per report segment past the common prefix, the last segment included:
            // report C:/reports/web/daily.xml with base C:/reports/img has index 2 and gives
            // "../..".
            for (int n = index; n < sizeReportPath; n++) {
                if (relativePath == null) {
                    relativePath = "..";
                }
                else {
                    relativePath += File.separator + "..";
                }
            }
        }
        
        // Appends the base's remaining segments with File.separator, so the example above becomes
        // ../../img; for report a/b/c.xml with base a/b nothing is appended and the result is
        // "..".
        for (int n = index; n < sizeBasePath; n++) {
            if (relativePath == null) {
                relativePath = (String) dirsBasePath.get(n);
            }
            else {
                relativePath += File.separator + (String) dirsBasePath.get(n);
            }
        }
        return relativePath;
    }
    
    public static ErrorInfo setErrorInfo(Throwable cause) {
        // The title is looked up under "app_title" in ReportManager.ids, with the looked-up
        // "error" text passed as the second argument.
        return setErrorInfo(ReportManager.ids.getString("app_title", ReportManager.ids.getString("error")), cause);
    }
    
    public static ErrorInfo setErrorInfo(String title, Throwable cause) {
        // cause must be non-null; its localized message is the basic message, with no detailed
        // message, an empty category, Level.ALL and no state map.
        return new ErrorInfo(title, cause.getLocalizedMessage(),
                             null,"",cause,Level.ALL,null);
    }
    
    public static ErrorInfo setErrorInfo(String title, String msg, Throwable cause) {
        // Same fields as above, but the caller supplies the basic message instead of taking it
        // from cause.
        return new ErrorInfo(title, msg, null, "", cause, Level.ALL, null);
    }
    
    public static String getCategoryLabel(String category) {
        // Throws NullPointerException if initWBCategoryHash has not run; names not in the table
        // come back unchanged.
        if (hashWBCategories.containsKey(category)) {
            return ReportManager.ids.getString((String) hashWBCategories.get(category));
        }
        
        return category;
    }
    
    /**
     * Joins the non-empty parts in user, ip, domain order with "/": ("bob", null, "corp") gives
     * "bob/corp", and all null or empty gives "".
     */
    public static String getClient(String user, String ip, String domain) {
        String client = "";
        
        if ((user != null) && !user.isEmpty()) {
            client = user;
        }
        
        if ((ip != null) && !ip.isEmpty()) {
            if (client.length() > 0) {
                client= client + "/";
            }
            client = client + ip;
        }
        
        if ((domain != null) && !domain.isEmpty()) {
            if (client.length() > 0) {
                client= client + "/";
            }
            client = client + domain;
        }
        
        return client;
    }
    
    /**
     * Cuts the client string down to its first part, makes it differ from the labels in
     * hashClients, and records the result there; a null client returns null and a null table skips
     * both the checks and the recording.
     */
    public static String getClientLabel(String client, Hashtable hashClients) {
        String clientShort;
        String[] tok;
        
        if (client == null) {
            return null;
        }
        
        clientShort = client;
        tok = clientShort.split("@");
        if (tok.length > 1) {
            clientShort = tok[0];
        }
        else {
            tok = clientShort.split("/");
            if (tok.length > 1) {
                clientShort = tok[0];
            }
        }
        
        // Extend the short label until it is unique, then fall back to a numeric suffix
        if (hashClients != null && hashClients.contains(clientShort)) {
            int clientLen = client.length();
            int index = clientShort.length();
            
            while (index < clientLen) {
                clientShort= client.substring(0,index) + "...";
                index++;
                if (!hashClients.contains(clientShort)) {
                    break;
                }
            }
        }
        if (hashClients != null && hashClients.contains(clientShort)) {
            // Each try appends the next digit to the previous try, so "bob" taken gives bob0, then
            // bob01, then bob012, stopping at the first label not yet in the table.
            int suffix = 0;
            while (true) {
                clientShort += suffix;
                if (!hashClients.contains(clientShort)) {
                    break;
                }
                suffix++;
            }
        }
        
        // Recording the label lets the next call on the same table see it as taken.
        if (hashClients != null) {
            hashClients.put(clientShort, clientShort);
        }
        return clientShort;
    }
    
    /**
     * Yields e.g. "bob (42)", or "bob (12k)" for counts above 10000; the label is recorded in
     * hashClients as a side effect.
     */
    public static String getClientLabelCount(String client, long count, Hashtable hashClients) {
        if (client == null) {
            return null;
        }
        
        // Return a string with the following format: "client (#)"
        return getClientLabel(client, hashClients) + getCountLabel(count);
    }
    
    /**
     * Yields e.g. "bob (1.50kb)" for 1536; the label is recorded in hashClients as a side effect.
     */
    public static String getClientLabelVolume(String client, double volume, Hashtable hashClients) {
        if (client == null) {
            return null;
        }
        
        // Return a string with the following format: "client (vol)"
        return getClientLabel(client, hashClients) + getVolumeLabel(volume);
    }
    
    /**
     * Prefers domain over domainFromURL, shortens long domains to a tail window, and records the
     * label in hashDomains.
     */
    public static String getDomainLabel(String domain, String domainFromURL, Hashtable hashDomains) {
        String label;
        
        if ((domain == null) && (domainFromURL == null)) {
            return null;
        }
        
        // An empty or null domain uses domainFromURL as is, without shortening or duplicate
        // checks; if that is also null, null is returned and nothing is recorded.
        if ((domain == null) || domain.isEmpty()) {
            label = domainFromURL;
        }
        else {
            label = domain;
            
            int len = label.length();
            int maxLen = 15;
            // Over 15 characters, the last 15 are kept behind "...": "abcdefghijklmnopqrst" gives
            // "...fghijklmnopqrst". Labels of 15 characters or fewer skip the duplicate check.
            if (len > maxLen) {
                label = "..." + label.substring(len - maxLen);
                if ((hashDomains != null) && hashDomains.contains(label)) {
                    // Slide the visible window towards the start until the label is unique
                    int prefix = 4;
                    // Runs only while prefix + 15 < len. For the 20-character example, prefix 4
                    // takes substring(1, 16) and gives "...bcdefghijklmnop...", and prefix 5 ends
                    // the loop. If every try is taken, the last one is kept.
                    while ((prefix + maxLen) < len) {
                        label = "..." + domain.substring(len-maxLen-prefix, len - prefix) + "...";
                        
                        if (!hashDomains.contains(label)) {
                            break;
                        }
                        prefix++;
                    }
                }
            }
        }
        // Recording lets later calls on the same table steer away from this label.
        if ((hashDomains != null) && (label != null)) {
            hashDomains.put(label, label);
        }
        return label;
    }
    
    /**
     * The label is recorded in hashDomains as a side effect; "example.com" with 7 gives
     * "example.com (7)".
     */
    public static String getDomainLabelCount(String domain, String domainFromURL, long count, Hashtable hashDomains) {
        String label;
        
        if ((domain == null) && (domainFromURL == null)) {
            return null;
        }
        
        // Return a string with the following format: "domain (#)"
        label = getDomainLabel(domain, domainFromURL, hashDomains);
        return label + getCountLabel(count);
    }
    
    /**
     * The label is recorded in hashDomains as a side effect; a volume of 3 * 1024^3 gives a "
     * (3.00gb)" suffix.
     */
    public static String getDomainLabelVolume(String domain, String domainFromURL, double volume, Hashtable hashDomains) {
        String label;
        
        if ((domain == null) && (domainFromURL == null)) {
            return null;
        }
        
        // Return a string with the following format: "domain (vol)"
        label = getDomainLabel(domain, domainFromURL, hashDomains);
        return label + getVolumeLabel(volume);
    }
    
    /**
     * Labels up to 20 characters pass through. Longer ones are first cut at their last space, then
     * clipped to 20 characters plus "...".
     */
    public static String shortenLabel(String source) {
        if (source == null) {
            return null;
        }
        
        if (source.length() < 21) {
            return source;
        }
        
        String dest = source;
        int sep = dest.lastIndexOf(' ');
        // Cutting at a word only when the space lies past index 15 keeps at least 16 characters.
        // "Computing and Internet Services" cuts at index 22 to "Computing and Internet", which is
        // still over 20 and becomes "Computing and Intern...".
        if (sep > 0 && sep > 15) {
            dest = dest.substring(0, sep);
        }
        if (dest.length() > 20) {
            dest = dest.substring(0, 20) + "...";
        }
        return dest;
    }
    
    public static String getCountLabel(long count) {
        // Above 10000 the count is divided by 1000 with integer division and formatted with locale
        // grouping: 12345 gives " (12k)", 1500000 gives " (1,500k)" in an English locale, and
        // 10000 itself gives " (10000)".
        if (count > 10000) {
            return " (" + NumberFormat.getIntegerInstance().format(count / 1000) + "k)";
        }
        else {
            return " (" + count + ")";
        }
    }
    
    public static String getVolumeLabel(double volume) {
        // Each unit needs a quotient strictly above 1.0, so exactly 1024 gives 1.0 in kb and falls
        // through to " (1024.00)", while 1536 gives " (1.50kb)"; zero and negative volumes print
        // with no unit.
        double i = volume/(1024.0 * 1024.0 * 1024.0);
        if (i >1.0) {
            return " (" + DOUBLE_FORMAT.format(i) + "gb)";
        }
        i = volume/(1024.0 * 1024.0);
        if (i >1.0) {
            return " (" + DOUBLE_FORMAT.format(i) + "mb)";
        }
        i = volume / 1024.0;
        if (i >1.0) {
            return " (" + DOUBLE_FORMAT.format(i) + "kb)";
        }
        return " (" + DOUBLE_FORMAT.format(volume) + ")";
    }
}
