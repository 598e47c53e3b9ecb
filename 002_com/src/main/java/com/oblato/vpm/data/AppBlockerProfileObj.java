/*
 * Holds an application-blocking profile: a category of general application rules plus two fixed
 * groups, IM and P2P. Each group has one action, one log/notification setting and a list of
 * selectable entries built from the IM_Table and P2P_Table rows, whose columns are display label,
 * rule name and match value. The entries are the editable view and the rules in appRules are the
 * stored form. getSelectable*Rules and extractIMandP2PRules build entries from appRules, adding
 * any missing table rule. updateIMandP2PRules writes selections, action and logging back into
 * those rules and creates or deletes the matching alarm-action objects, linking them by name, with
 * "0" meaning none.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.SelectableEntryObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 应用拦截配置文件数据对象
 * 用于管理应用拦截相关的配置信息，包括IM工具（即时通讯）和P2P下载工具的拦截规则
 * 以及应用规则的通用配置
 */
public class AppBlockerProfileObj extends DefaultProperty implements Cloneable {
    /**
     * Shared by all instances; only updateIMandP2PRules writes to it, to warn when an entry label
     * resolves to no rule.
     */
    static Logger logger = Logger.getLogger(AppBlockerProfileObj.class);
    /** 应用拦截配置文件对象标签 */
    public static final String TAG = "apps-block-profile";
    
    /** 新建应用拦截对象默认名称 */
    public static final String NEW_OBJECT_NAME = "newApplicationBlocker";
    
    /** IM工具日志通知标题 */
    protected static final String LOG_NOTF_TITLE_IM = "IM (Instant Messaging)";
    /** P2P工具日志通知标题 */
    protected static final String LOG_NOTF_TITLE_P2P = "P2P (Peer-to-Peer)";
    
    /**
     * IM工具默认规则配置表
     * 包含预定义的IM工具拦截规则，每项包含：显示名称、规则名称、匹配值
     */
    public static final String[][] IM_Table = {
        {"AIM", "IM AIM", "aim"},
        {"ICQ", "IM ICQ", "icq"},
        {"Irc", "IM IRC", "irc"},
        {"MSN", "IM MSN", "msn"},
        {"Skype", "IM Skype", "skype"},
        {"Yahoo!", "IM Yahoo Messenger", "ymessenger"}};

    /**
     * P2P工具默认规则配置表
     * 包含预定义的P2P下载工具拦截规则，每项包含：显示名称、规则名称、匹配值
     */
    public static final String[][] P2P_Table = {
        {"BitTorrent", "P2P Bittorrent", "bittorrent"},
        {"Ed2k", "P2P ed2k", "ed2k"},
        {"Gnutella", "P2P Gnutella", "gnutella"},
        {"Kazaa", "P2P kazaa", "kazaa"},
        {"Napster", "P2P napster", "napster"},
        {"Winny", "P2P winny", "winny"}};
    
    /** IM工具拦截动作 */
    protected String imAction;

    /** IM工具日志通知配置 */
    protected LogNotificationObj imLogNotif;

    /** 可选的IM工具类别列表 */
    protected ArrayList<SelectableEntryObj> imCategories;

    /** P2P工具拦截动作 */
    protected String p2pAction;

    /** P2P工具日志通知配置 */
    protected LogNotificationObj p2pLogNotif;

    /** 可选的P2P工具类别列表 */
    protected ArrayList<SelectableEntryObj> p2pCategories;

    /** 应用规则集合对象，包含所有应用程序的拦截规则 */
    private GeneralRulesCategoryObj appRules;

    /**
     * 创建默认的应用拦截配置文件对象
     * @param name String 应用拦截配置文件名称
     */
    public AppBlockerProfileObj(String name) {
        // Delegates with isPredefined false, so a profile created by name alone is never marked
        // predefined.
        this(name, false);
    }

    /**
     * 创建指定的应用拦截配置文件对象
     * @param name String 应用拦截配置文件名称
     * @param isPredefined boolean 是否为预定义配置
     */
    public AppBlockerProfileObj(String name, boolean isPredefined) {
        // The description starts empty; the tag ties every instance to the "apps-block-profile"
        // property type.
        super(TAG, name, "",  isPredefined);

        // 初始化应用规则集合
        appRules = new GeneralRulesCategoryObj("APPLICATIONS");
        // Fallback setting for the whole application category: allow, logged, no alarm. The IM and
        // P2P rules added later carry their own drop action on top of this.
        appRules.getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        appRules.getDefActionSetting().setLog(true);
        appRules.getDefActionSetting().setAlarm(false);

        // 初始化IM工具配置
        imCategories = new ArrayList<SelectableEntryObj>();
        // The list must exist before createDefaultIMRules runs, because that method appends
        // through addImCategory; reversing these lines would throw a NullPointerException.
        imAction = ConfigConst.PROXY_RULE_ACTION_DROP;
        // The default rules live only in the entries here and are not added to appRules;
        // getSelectableImRules adds an equal rule to appRules later if none matches.
        createDefaultIMRules();
        // Logging and notification both start on, even though no IM entry is selected yet.
        imLogNotif = new LogNotificationObj(LOG_NOTF_TITLE_IM);
        imLogNotif.setLogEnabled(true);
        imLogNotif.setNotificationEnabled(true);

        // 初始化P2P工具配置
        p2pCategories = new ArrayList<SelectableEntryObj>();
        // P2P mirrors the IM setup: drop action, list created before createDefaultP2PRules appends
        // to it, logging and notification on.
        p2pAction = ConfigConst.PROXY_RULE_ACTION_DROP;
        createDefaultP2PRules();
        p2pLogNotif = new LogNotificationObj(LOG_NOTF_TITLE_P2P);
        p2pLogNotif.setLogEnabled(true);
        p2pLogNotif.setNotificationEnabled(true);
    }

    /**
     * 获取应用规则集合对象
     * @return GeneralRulesCategoryObj 应用规则集合
     */
    public GeneralRulesCategoryObj getApplicationRules() {
        // Returns the live object, so changes a caller makes to it change this profile.
        return appRules;
    }

    /**
     * 设置应用规则集合对象
     * @param appRules GeneralRulesCategoryObj 应用规则集合
     */
    public void setApplicationRules(GeneralRulesCategoryObj appRules) {
        // No null check; the static helpers call getRules() on this object, so a null here makes
        // them throw.
        this.appRules = appRules;
    }

    /**
     * 创建IM工具默认规则
     * 根据IM_Table创建默认的IM工具拦截规则，但默认不启用
     */
    public void createDefaultIMRules() {
        // Appends one entry per table row, six in all, without clearing first; a second call on a
        // filled list leaves twelve entries with duplicate labels.
        for (int i = 0; i < IM_Table.length; i++) {
            String ruleName = IM_Table[i][1];
            String matchVal = IM_Table[i][2];

            // 创建通用规则
            GeneralRule rule = new GeneralRule(ruleName);
            // Disabled rules mean every default entry starts unselected, because the selection
            // copies this flag a few lines down.
            rule.setEnabled(false);
            rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            rule.setMatchVal(matchVal);
            rule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
            rule.setLog(true);
            rule.setAlarm(false);

            // 创建可选条目并添加到列表中
            SelectableEntryObj selectableObj = new SelectableEntryObj(
                    IM_Table[i][0], rule);
            // Selection mirrors the rule's enabled flag: false here, so isImEnabled returns false
            // on a new profile.
            selectableObj.setSelected(rule.isEnabled());
            addImCategory(selectableObj);
        }
    }

    /**
     * 创建P2P工具默认规则
     * 根据P2P_Table创建默认的P2P工具拦截规则，但默认不启用
     */
    public void createDefaultP2PRules() {
        // Same construction as createDefaultIMRules over the six P2P rows; it also appends without
        // clearing.
        for (int i = 0; i < P2P_Table.length; i++) {
            String ruleName = P2P_Table[i][1];
            String matchVal = P2P_Table[i][2];

            // 创建通用规则
            GeneralRule rule = new GeneralRule(ruleName);
            rule.setEnabled(false);
            rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            rule.setMatchVal(matchVal);
            rule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
            rule.setLog(true);
            rule.setAlarm(false);

            // 创建可选条目并添加到列表中
            SelectableEntryObj selectableObj = new SelectableEntryObj(
                    P2P_Table[i][0], rule);
            selectableObj.setSelected(rule.isEnabled());
            addP2pCategory(selectableObj);
        }
    }

    /**
     * 检查IM工具拦截是否启用
     * @return boolean 如果有任何一个IM工具被选中则返回true，否则返回false
     */
    public boolean isImEnabled() {
        // True as soon as one entry is selected; an empty list gives false, and a null list set
        // through setImCategories throws on iteration.
        boolean enabled = false;

        for (SelectableEntryObj sel : imCategories) {
            if (sel.isSelected()) {
                enabled = true;
                break;
            }
        }

        return enabled;
    }

    /**
     * 获取IM工具拦截动作
     * @return String 拦截动作
     */
    public String getImAction() {
        return imAction;
    }

    /**
     * 设置IM工具拦截动作
     * @param imAction String 拦截动作
     */
    public void setImAction(String imAction) {
        // Null becomes an empty string, so equals and isSameAs can call imAction.equals safely;
        // unlike setP2pAction, surrounding spaces are also trimmed.
        if (imAction == null) {
            imAction = "";
        }
        this.imAction = imAction.trim();
    }

    /**
     * 检查IM工具拦截事件日志是否启用
     * @return boolean 如果启用日志记录则返回true，否则返回false
     */
    public boolean getImLogEnabled() {
        // Reads through imLogNotif, so it throws if setImLogNotif was given null.
        return imLogNotif.isLogEnabled();
    }
    
    /**
     * 设置IM工具拦截事件日志是否启用
     * @param enable boolean 是否启用日志记录
     */
    public void setImLogEnabled(boolean enable) {
        imLogNotif.setLogEnabled(enable);
    }
    
    /**
     * 获取IM工具日志通知配置
     * @return LogNotificationObj IM工具日志通知配置对象
     */
    public LogNotificationObj getImLogNotif() {
        return imLogNotif;
    }

    /**
     * 设置IM工具日志通知配置
     * @param imLogNotif LogNotificationObj IM工具日志通知配置对象
     */
    public void setImLogNotif(LogNotificationObj imLogNotif) {
        this.imLogNotif = imLogNotif;
    }

    /**
     * 获取IM工具类别列表
     * @return ArrayList IM工具类别列表
     */
    public ArrayList getImCategories() {
        // Returns the live list as a raw type; callers that add to it bypass the null filter in
        // addImCategory.
        return imCategories;
    }

    /**
     * 设置IM工具类别列表
     * @param imCategories ArrayList IM工具类别列表
     */
    public void setImCategories(ArrayList imCategories) {
        // Stored as is, raw; updateIMandP2PRules and clone later cast each element to
        // SelectableEntryObj, so any other element type fails with ClassCastException there.
        this.imCategories = imCategories;
    }

    /**
     * 清空IM工具类别列表
     */
    public void clearImCategories() {
        // Assigns a fresh list instead of clearing the old one, so a list obtained earlier from
        // getImCategories keeps its entries and is detached from this profile.
        imCategories = new ArrayList<SelectableEntryObj>();
    }

    /**
     * 添加IM工具类别
     * @param selectableObj SelectableEntryObj 可选的IM工具类别对象
     */
    public void addImCategory(SelectableEntryObj selectableObj) {
        // Null entries are dropped silently, which keeps the null-element check in equals from
        // tripping on lists built here.
        if (selectableObj != null) {
            imCategories.add(selectableObj);
        }
    }

    /**
     * 检查P2P工具拦截是否启用
     * @return boolean 如果有任何一个P2P工具被选中则返回true，否则返回false
     */
    public boolean isP2pEnabled() {
        // Same rule as isImEnabled: true on the first selected P2P entry, false for an empty list.
        boolean enabled = false;

        for (SelectableEntryObj sel : p2pCategories) {
            if (sel.isSelected()) {
                enabled = true;
                break;
            }
        }

        return enabled;
    }
    
    /**
     * 获取P2P工具拦截动作
     * @return String 拦截动作
     */
    public String getP2pAction() {
        return p2pAction;
    }

    /**
     * 设置P2P工具拦截动作
     * @param p2pAction String 拦截动作
     */
    public void setP2pAction(String p2pAction) {
        // Null becomes an empty string, but unlike setImAction the value is stored without
        // trimming.
        if (p2pAction == null) {
            p2pAction = "";
        }
        this.p2pAction = p2pAction;
    }

    /**
     * 检查P2P工具拦截事件日志是否启用
     * @return boolean 如果启用日志记录则返回true，否则返回false
     */
    public boolean getP2pLogEnabled() {
        // Reads through p2pLogNotif, so it throws if that object was set to null.
        return p2pLogNotif.isLogEnabled();
    }
    
    /**
     * 设置P2P工具拦截事件日志是否启用
     * @param enable boolean 是否启用日志记录
     */
    public void setP2pLogEnabled(boolean enable) {
        p2pLogNotif.setLogEnabled(enable);
    }
    
    /**
     * 获取P2P工具日志通知配置
     * @return LogNotificationObj P2P工具日志通知配置对象
     */
    public LogNotificationObj getP2pLogNotif() {
        return p2pLogNotif;
    }

    /**
     * 设置P2P工具日志通知配置
     * @param p2pLogNotif LogNotificationObj P2P工具日志通知配置对象
     */
    public void setP2pLogNotif(LogNotificationObj p2pLogNotif) {
        this.p2pLogNotif = p2pLogNotif;
    }

    /**
     * 获取P2P工具类别列表
     * @return ArrayList P2P工具类别列表
     */
    public ArrayList getP2pCategories() {
        // Live raw list, shared with any caller.
        return p2pCategories;
    }

    /**
     * 设置P2P工具类别列表
     * @param p2pCategories ArrayList P2P工具类别列表
     */
    public void setP2pCategories(ArrayList p2pCategories) {
        // Stored as is; same casting requirement as setImCategories.
        this.p2pCategories = p2pCategories;
    }

    /**
     * 清空P2P工具类别列表
     */
    public void clearP2pCategories() {
        // New list rather than clear(), so earlier references keep the old entries.
        p2pCategories = new ArrayList<SelectableEntryObj>();
    }

    /**
     * 添加P2P工具类别
     * @param selectableObj SelectableEntryObj 可选的P2P工具类别对象
     */
    public void addP2pCategory(SelectableEntryObj selectableObj) {
        // Null entries are ignored.
        if (selectableObj != null) {
            p2pCategories.add(selectableObj);
        }
    }

    /**
     * 从应用规则中提取IM和P2P规则配置
     * 根据appRules重建IM和P2P类别列表，并从选中的规则及其警报对象同步动作和日志通知配置
     * @param pm IPropertyManager 属性管理器对象
     * @param obj AppBlockerProfileObj 应用拦截配置文件对象
     */
    public static void extractIMandP2PRules(IPropertyManager pm,
            AppBlockerProfileObj obj) {
        // Rebuilds the IM entries from the profile's rules; getSelectableImRules can add missing
        // table rules to obj's appRules as a side effect.
        obj.clearImCategories();
        ArrayList<SelectableEntryObj> imRules = AppBlockerProfileObj.getSelectableImRules(obj);
        for (SelectableEntryObj sel : imRules) {
            obj.addImCategory(sel);
        }

        // Get (one of) the selected IM rule to get to the alarm object
        GeneralRule selectedImRule = null;
        {
            // The first GeneralRule entry is taken whether selected or not, then each later
            // selected entry replaces it, so the result is the last selected entry. Example: AIM
            // unselected, ICQ selected, MSN selected gives MSN; with nothing selected it gives
            // AIM.
            boolean firstImRule = true;
            for (SelectableEntryObj sel : imRules) {
                if (sel.getUserObject() instanceof GeneralRule) {
                    if (firstImRule) {
                        selectedImRule = (GeneralRule) sel.getUserObject();
                        firstImRule = false;
                    } else {
                        if (sel.isSelected()) {
                            selectedImRule = (GeneralRule) sel.getUserObject();
                        }
                    }
                }
            }
        }

        // getSelectableImRules attaches a GeneralRule to all six entries, so with that list this
        // is non-null and the branch always runs.
        if (selectedImRule != null) {
            // The group action and log flag are copied from the one chosen rule; other IM rules
            // with different settings are not consulted.
            obj.setImAction(selectedImRule.getAction());
            obj.getImLogNotif().setLogEnabled(selectedImRule.isLog());

            String alarmActionObjName = selectedImRule.getAlarmActionObjName();

            // "0" is the no-alarm marker that updateIMandP2PRules writes when the group is
            // disabled, so it and null skip the lookup.
            if ((alarmActionObjName != null) && !alarmActionObjName.equals("0")) {
                // A name with no stored "alarm-action" object leaves the notification settings as
                // they were.
                AlarmActionObj alarmActionObj = (AlarmActionObj) pm.getProp("alarm-action", alarmActionObjName);
                if (alarmActionObj != null) {
                    obj.getImLogNotif().syncFromAlarmActionObj(alarmActionObj);
                }
            }
        }

        // P2P repeats the IM steps: rebuild entries, pick the last selected rule or the first
        // entry, then copy action, log flag and any linked alarm settings.
        obj.clearP2pCategories();
        ArrayList<SelectableEntryObj> p2pRules = AppBlockerProfileObj.getSelectableP2pRules(obj);
        for (SelectableEntryObj sel : p2pRules) {
            obj.addP2pCategory(sel);
        }

        // Get (one of) the selected P2P rule to get to the alarm object
        GeneralRule selectedP2pRule = null;
        {
            // Same choice as for IM: first entry as fallback, overridden by each later selected
            // entry.
            boolean firstP2pRule = true;
            for (SelectableEntryObj sel : p2pRules) {
                if (sel.getUserObject() instanceof GeneralRule) {
                    if (firstP2pRule) {
                        selectedP2pRule = (GeneralRule) sel.getUserObject();
                        firstP2pRule = false;
                    } else {
                        if (sel.isSelected()) {
                            selectedP2pRule = (GeneralRule) sel.getUserObject();
                        }
                    }
                }
            }
        }

        if (selectedP2pRule != null) {
            obj.setP2pAction(selectedP2pRule.getAction());
            obj.getP2pLogNotif().setLogEnabled(selectedP2pRule.isLog());

            String alarmActionObjName = selectedP2pRule.getAlarmActionObjName();

            // Skips the lookup for a missing name or the "0" marker.
            if ((alarmActionObjName != null) && !alarmActionObjName.equals("0")) {
                AlarmActionObj alarmActionObj = (AlarmActionObj) pm.getProp("alarm-action", alarmActionObjName);
                if (alarmActionObj != null) {
                    obj.getP2pLogNotif().syncFromAlarmActionObj(alarmActionObj);
                }
            }
        }
    }

    /**
     * 检查此对象是否等于另一个对象
     * @param obj Object 要比较的对象
     * @return boolean 如果两个对象相等则返回true，否则返回false
     */
    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, since instanceof is false for null.
        if (!(obj instanceof AppBlockerProfileObj)) {
            return false;
        }

        // Compares name, both actions, both notification settings and both entry lists; the
        // description and appRules are not compared.
        AppBlockerProfileObj dObj = (AppBlockerProfileObj) obj;

       // 比较基本属性
       if (!(this.getName().equals(dObj.getName()))) {
            return false;
        }

        // Safe only while imAction is non-null; the setters never store null, and the constructor
        // sets a value.
        if (!(this.imAction.equals(dObj.imAction))) {
            return false;
        }

        if (!(this.p2pAction.equals(dObj.p2pAction))) {
            return false;
        }

        // Uses sameContent for notifications, whereas isSameAs uses equals on the same fields.
        if (!(this.imLogNotif.sameContent(dObj.imLogNotif))) {
            return false;
        }

        if (!(this.p2pLogNotif.sameContent(dObj.p2pLogNotif))) {
            return false;
        }

        // 比较IM类别
        if ((this.imCategories == null) && (dObj.imCategories != null)) {
            return false;
        }

        if ((this.imCategories != null) && (dObj.imCategories == null)) {
            return false;
        }

        if ((this.imCategories != null) && (dObj.imCategories != null)) {
            // Entries are compared by position, so the same entries in a different order are
            // unequal.
            if (this.imCategories.size() != dObj.imCategories.size()) {
                return false;
            }

            for (int i = 0; i < this.imCategories.size(); i++) {
                SelectableEntryObj selObj = this.imCategories.get(i);

                // A null entry on this side always fails, even when the other list holds null at
                // the same index.
                if (selObj == null) {
                    return false;
                }

                if (!selObj.equals(dObj.imCategories.get(i))) {
                    return false;
                }
            }
        }

        // 比较P2P类别
        if ((this.p2pCategories == null) && (dObj.p2pCategories != null)) {
            return false;
        }

        if ((this.p2pCategories != null) && (dObj.p2pCategories == null)) {
            return false;
        }

        if ((this.p2pCategories != null) && (dObj.p2pCategories != null)) {
            if (this.p2pCategories.size() != dObj.p2pCategories.size()) {
                return false;
            }

            for (int i = 0; i < this.p2pCategories.size(); i++) {
                SelectableEntryObj selObj = this.p2pCategories.get(i);

                if (selObj == null) {
                    return false;
                }

                if (!selObj.equals(dObj.p2pCategories.get(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 检查此对象是否与另一个对象相同（不比较名称和描述）
     * @param obj Object 要比较的对象
     * @return boolean 如果两个对象相同则返回true，否则返回false
     */
    public boolean isSameAs(Object obj) {
        // Like equals but ignores the name, and compares notifications with equals instead of
        // sameContent; description and appRules are ignored too.
        if (!(obj instanceof AppBlockerProfileObj)) {
            return false;
        }

        AppBlockerProfileObj dObj = (AppBlockerProfileObj) obj;

        // Throws if this side's action is null; the setters keep it non-null.
        if (!(this.imAction.equals(dObj.imAction))) {
            return false;
        }

        if (!(this.p2pAction.equals(dObj.p2pAction))) {
            return false;
        }

        if (!(this.imLogNotif.equals(dObj.imLogNotif))) {
            return false;
        }

        if (!(this.p2pLogNotif.equals(dObj.p2pLogNotif))) {
            return false;
        }

        // 比较IM类别
        if ((this.imCategories == null) && (dObj.imCategories != null)) {
            return false;
        }

        if ((this.imCategories != null) && (dObj.imCategories == null)) {
            return false;
        }

        if ((this.imCategories != null) && (dObj.imCategories != null)) {
            if (this.imCategories.size() != dObj.imCategories.size()) {
                return false;
            }

            for (int i = 0; i < this.imCategories.size(); i++) {
                SelectableEntryObj selObj = this.imCategories.get(i);

                if (selObj == null) {
                    return false;
                }

                if (!selObj.equals(dObj.imCategories.get(i))) {
                    return false;
                }
            }
        }

        // 比较P2P类别
        if ((this.p2pCategories == null) && (dObj.p2pCategories != null)) {
            return false;
        }

        if ((this.p2pCategories != null) && (dObj.p2pCategories == null)) {
            return false;
        }

        if ((this.p2pCategories != null) && (dObj.p2pCategories != null)) {
            if (this.p2pCategories.size() != dObj.p2pCategories.size()) {
                return false;
            }

            for (int i = 0; i < this.p2pCategories.size(); i++) {
                SelectableEntryObj selObj = this.p2pCategories.get(i);

                if (selObj == null) {
                    return false;
                }

                if (!selObj.equals(dObj.p2pCategories.get(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 将此对象的所有数据复制到另一个AppBlockerProfileObj对象
     * @param obj AppBlockerProfileObj 目标对象
     */
    public void copyContentTo(AppBlockerProfileObj obj) {
        // Overwrites the target's identity fields first, then its contents.
        obj.setName(this.getName());
        obj.setDescr(this.getDescr());
        obj.setPredefined(this.isPredefined());
        obj.setProperty(super.getProperty());
        // Rules are copied into the target's existing rules object, not by replacing it.
        this.getApplicationRules().copyContentTo(obj.getApplicationRules());
        obj.setImAction(this.getImAction());
        // Notification objects and entry lists are passed by reference, so after this call both
        // profiles share them and later edits on either side show on both.
        obj.setImLogNotif(this.getImLogNotif());
        obj.setImCategories(this.getImCategories());
        obj.setP2pAction(this.getP2pAction());
        obj.setP2pLogNotif(this.getP2pLogNotif());
        obj.setP2pCategories(this.getP2pCategories());
    }

    /**
     * 深度复制此对象
     * 创建此对象的一个完整副本，包括所有子对象
     * @return Object 此对象的副本
     */
    @Override
    public Object clone() {
        // The constructor builds six fresh entries per group and default notifications; all of
        // these are replaced below. It also sets predefined to false, which the next lines
        // correct.
        AppBlockerProfileObj obj = new AppBlockerProfileObj(this.getName());
        obj.setDescr(this.getDescr());
        obj.setPredefined(this.isPredefined());
        obj.setProperty(this.getProperty());
        // The rules are cloned separately from the entries, so the cloned entries need not point
        // at rules in the cloned appRules; updateIMandP2PRules resolves rules by label, so it
        // still writes into the clone's appRules.
        obj.setApplicationRules((GeneralRulesCategoryObj) this.getApplicationRules().clone());
        obj.setImAction(this.getImAction());
        obj.setImLogNotif((LogNotificationObj) this.getImLogNotif().clone());
        // Each entry is cloned into a new list, so editing the copy's selections leaves this
        // profile unchanged; a null list here throws.
        Iterator elements = imCategories.iterator();
        ArrayList<SelectableEntryObj> list = new ArrayList<SelectableEntryObj>();

        while (elements.hasNext()) {
            list.add((SelectableEntryObj) ((SelectableEntryObj) elements.next()).clone());
        }

        obj.setImCategories(list);
        obj.setP2pAction(this.getP2pAction());
        obj.setP2pLogNotif((LogNotificationObj) this.getP2pLogNotif().clone());
        // The same iterator and list variables are reused for the P2P entries.
        elements = p2pCategories.iterator();
        list = new ArrayList<SelectableEntryObj>();

        while (elements.hasNext()) {
            list.add((SelectableEntryObj) ((SelectableEntryObj) elements.next()).clone());
        }

        obj.setP2pCategories(list);

        return obj;
    }

    /**
     * 根据显示名称获取对应的IM工具规则
     * 根据显示名称查找对应的IM规则，如果不存在则创建新规则
     * @param appProfile AppBlockerProfileObj 应用拦截配置文件对象
     * @param name String 规则显示名称
     * @return GeneralRule 对应的IM工具规则对象
     */
    public static GeneralRule getImRuleFromLabel(AppBlockerProfileObj appProfile, String name) {
        // Resolves a display label to its rule in appProfile's rules, adding the rule if absent.
        // The label must match a table label exactly and is case-sensitive; an unknown label
        // returns null and changes nothing.
        GeneralRule rule = null;

        String uiRuleName = null;
        String uiRuleMatchVal = null;

        for (int i = 0; i < IM_Table.length; i++) {
            // Look up the IM table
            if (name.equals(IM_Table[i][0])) {
                uiRuleName = IM_Table[i][1];
                uiRuleMatchVal = IM_Table[i][2];
                break;
            }
        }

        // Example: "Skype" maps to rule name "IM Skype" and value "skype"; a stored rule named "im
        // skype" with pattern type and value "SKYPE" matches, because name and value ignore case
        // and only the type must match exactly.
        if ((uiRuleName != null) && (uiRuleMatchVal != null)) {
            // Look for the rule in the list of APP Rules
            for (IRule r : appProfile.getApplicationRules().getRules()) {
                // Rules of other IRule types are skipped.
                if (r instanceof GeneralRule gRule) {
                    if (gRule.getName().equalsIgnoreCase(uiRuleName)
                            && gRule.getMatchType().equals(
                                    ConfigConst.PROXY_RULE_MATCH_PATTERN)
                            && gRule.getMatchVal().equalsIgnoreCase(
                                    uiRuleMatchVal)) {
                        // We found the rule
                        rule = gRule;
                        // If several rules match, the first in list order wins.
                        break;
                    }
                }
            }

            if (rule == null) {
                // 若规则不存在，则创建新规则
                GeneralRule newRule = new GeneralRule(uiRuleName);
                newRule.setEnabled(false);
                newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                newRule.setMatchVal(uiRuleMatchVal);
                newRule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
                newRule.setLog(true);
                newRule.setAlarm(false);

                // Adding the new rule means the next lookup finds it rather than creating a
                // duplicate; the same object is returned to the caller.
                appProfile.getApplicationRules().addRule(newRule);

                rule = newRule;
            }
        }

        return rule;
    }

    /**
     * 创建可选的IM工具规则列表
     * 根据对象中的appRules生成可选的IM工具条目
     * @param appProfile AppBlockerProfileObj 应用拦截配置文件对象
     * @return ArrayList<SelectableEntryObj> 可选的IM工具规则列表
     */
    public static ArrayList<SelectableEntryObj> getSelectableImRules(AppBlockerProfileObj appProfile) {
        // Always returns six entries in IM_Table order, one per row, whether or not appRules held
        // the rules.
        ArrayList<SelectableEntryObj> list = new ArrayList<SelectableEntryObj>();

        for (int i = 0; i < IM_Table.length; i++) {
            String uiName = IM_Table[i][0];
            String uiRuleName = IM_Table[i][1];
            String uiRuleMatchVal = IM_Table[i][2];
            GeneralRule rule = null;

            // Look for the rule in the list of APP Rules
            for (IRule r : appProfile.getApplicationRules().getRules()) {
                if (r instanceof GeneralRule gRule) {
                    if (gRule.getName().equalsIgnoreCase(uiRuleName)
                            && gRule.getMatchType().equals(
                                    ConfigConst.PROXY_RULE_MATCH_PATTERN)
                            && gRule.getMatchVal().equalsIgnoreCase(
                                    uiRuleMatchVal)) {
                        // We found the rule
                        rule = gRule;
                        break;
                    }
                }
            }

            if (rule == null) {
                // 若规则不存在，则创建新规则
                GeneralRule newRule = new GeneralRule(uiRuleName);
                newRule.setEnabled(false);
                newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                newRule.setMatchVal(uiRuleMatchVal);
                newRule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
                newRule.setLog(true);
                newRule.setAlarm(false);

                // Side effect on the profile: each missing IM rule is added to appRules as a
                // disabled drop rule.
                appProfile.getApplicationRules().addRule(newRule);

                rule = newRule;
            }

            SelectableEntryObj selObj = new SelectableEntryObj(uiName, rule);
            // The entry's selection reflects the stored rule's enabled flag, which is how saved
            // choices reach the editable list.
            selObj.setSelected(rule.isEnabled());

            list.add(selObj);
        }

        return list;
    }

    /**
     * 根据显示名称获取对应的P2P工具规则
     * 根据显示名称查找对应的P2P规则，如果不存在则创建新规则
     * @param appProfile AppBlockerProfileObj 应用拦截配置文件对象
     * @param name String 规则显示名称
     * @return GeneralRule 对应的P2P工具规则对象
     */
    public static GeneralRule getP2pRuleFromLabel(AppBlockerProfileObj appProfile, String name) {
        // Same lookup as getImRuleFromLabel over P2P_Table: exact label, case-insensitive rule
        // name and value, creation if missing, null for unknown labels.
        GeneralRule rule = null;

        String uiRuleName = null;
        String uiRuleMatchVal = null;

        for (int i = 0; i < P2P_Table.length; i++) {
            // Look up the P2P table
            if (name.equals(P2P_Table[i][0])) {
                uiRuleName = P2P_Table[i][1];
                uiRuleMatchVal = P2P_Table[i][2];
                break;
            }
        }

        if ((uiRuleName != null) && (uiRuleMatchVal != null)) {
            // Look for the rule in the list of APP Rules
            for (IRule r : appProfile.getApplicationRules().getRules()) {
                if (r instanceof GeneralRule gRule) {
                    if (gRule.getName().equalsIgnoreCase(uiRuleName)
                            && gRule.getMatchType().equals(
                                    ConfigConst.PROXY_RULE_MATCH_PATTERN)
                            && gRule.getMatchVal().equalsIgnoreCase(
                                    uiRuleMatchVal)) {
                        // We found the rule
                        rule = gRule;
                        break;
                    }
                }
            }

            // Missing P2P rules are added to appRules, so repeated calls reuse one rule.
            if (rule == null) {
                // 若规则不存在，则创建新规则
                GeneralRule newRule = new GeneralRule(uiRuleName);
                newRule.setEnabled(false);
                newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                newRule.setMatchVal(uiRuleMatchVal);
                newRule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
                newRule.setLog(true);
                newRule.setAlarm(false);

                appProfile.getApplicationRules().addRule(newRule);

                rule = newRule;
            }
        }

        return rule;
    }

    /**
     * 创建可选的P2P工具规则列表
     * 根据对象中的appRules生成可选的P2P工具条目
     * @param appProfile AppBlockerProfileObj 应用拦截配置文件对象
     * @return ArrayList<SelectableEntryObj> 可选的P2P工具规则列表
     */
    public static ArrayList<SelectableEntryObj> getSelectableP2pRules(AppBlockerProfileObj appProfile) {
        // Returns six P2P entries in table order and adds any missing P2P rule to appRules.
        ArrayList<SelectableEntryObj> list = new ArrayList<SelectableEntryObj>();

        for (int i = 0; i < P2P_Table.length; i++) {
            String uiName = P2P_Table[i][0];
            String uiRuleName = P2P_Table[i][1];
            String uiRuleMatchVal = P2P_Table[i][2];
            GeneralRule rule = null;

            // Look for the rule in the list of APP Rules
            for (IRule r : appProfile.getApplicationRules().getRules()) {
                if (r instanceof GeneralRule gRule) {
                    if (gRule.getName().equalsIgnoreCase(uiRuleName)
                            && gRule.getMatchType().equals(
                                    ConfigConst.PROXY_RULE_MATCH_PATTERN)
                            && gRule.getMatchVal().equalsIgnoreCase(
                                    uiRuleMatchVal)) {
                        // We found the rule
                        rule = gRule;
                        break;
                    }
                }
            }

            if (rule == null) {
                // 若规则不存在，则创建新规则
                GeneralRule newRule = new GeneralRule(uiRuleName);
                newRule.setEnabled(false);
                newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                newRule.setMatchVal(uiRuleMatchVal);
                newRule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
                newRule.setLog(true);
                newRule.setAlarm(false);

                appProfile.getApplicationRules().addRule(newRule);

                rule = newRule;
            }

            // Selection copies the rule's enabled flag.
            SelectableEntryObj selObj = new SelectableEntryObj(uiName, rule);
            selObj.setSelected(rule.isEnabled());

            list.add(selObj);
        }

        return list;
    }

    /**
     * 从用户界面的可选对象中更新IM和P2P规则
     * 同步IM和P2P工具的配置到通用规则对象，并更新或创建相应的警报对象
     * @param pm IPropertyManager 属性管理器对象
     * @param appProfile AppBlockerProfileObj 应用拦截配置文件对象
     */
    public static void updateIMandP2PRules(IPropertyManager pm, AppBlockerProfileObj appProfile) {
        // Process IM rules first
        String alarmObjName = appProfile.getName() + "-im";

        // The alarm name is the profile name plus "-im", e.g. "office-im". With any entry
        // selected, a new alarm object built from the notification settings is stored; otherwise
        // any stored one is deleted and rules are linked to "0".
        if (appProfile.isImEnabled()) {
            AlarmActionObj alarmObjFromForm = new AlarmActionObj(alarmObjName,
                    "");
            alarmObjFromForm.setType("PROXY");

            // Copies the IM notification settings into the new alarm object before it is stored.
            appProfile.getImLogNotif().populateToAlarmActionObj(alarmObjFromForm);

            // Update the actual PropertyManager with the alarm action object
            pm.putProp(alarmObjFromForm);
        } else {
            // If the IM rule set is disabled, we want to set the alarm action of all the IM rules to 0
            AlarmActionObj alarmObjFromPM = (AlarmActionObj) pm.getProp(
                    "alarm-action", alarmObjName);

            if (alarmObjFromPM != null) {
                // Delete alarm action object
                pm.delProp(alarmObjFromPM);
            }
            // "0" is the marker extractIMandP2PRules treats as no alarm object.
            alarmObjName = "0";
        }

        // Unchecked cast of the raw list; entries without a GeneralRule are skipped.
        for (SelectableEntryObj sel : (ArrayList<SelectableEntryObj>) appProfile.getImCategories()) {
            if (sel.getUserObject() instanceof GeneralRule) {
                // The rule is looked up again by label instead of using the entry's own object, so
                // the change lands in appProfile's rules and creates the rule there if absent.
                GeneralRule rule = AppBlockerProfileObj.getImRuleFromLabel(appProfile, sel.getLabel());

                if (rule != null) {
                    // Every IM rule gets the group action and log flag, while the enabled flag is
                    // set per entry from its selection.
                    rule.setEnabled(sel.isSelected());
                    rule.setAction(appProfile.getImAction());
                    rule.setLog(appProfile.getImLogNotif().isLogEnabled());

                    // Set the alarm action object
                    rule.setAlarmActionObjName(alarmObjName);

                    // The alarm flag follows the link: true for a real name, false for "0".
                    if ((alarmObjName != null) && !(alarmObjName.equals("0"))) {
                        rule.setAlarm(true);
                    } else {
                        rule.setAlarm(false);
                    }
                } else {
                    // Reached only when the label is not in IM_Table, since known labels always
                    // yield a rule.
                    logger.warn("Coult not locate IM rule: " + sel.getLabel());
                }
            }
        }

        // Process P2P rules next
        alarmObjName = appProfile.getName() + "-pp";

        // P2P uses the suffix "-pp", e.g. "office-pp", with the same store-or-delete choice driven
        // by isP2pEnabled.
        if (appProfile.isP2pEnabled()) {
            AlarmActionObj alarmObjFromForm = new AlarmActionObj(alarmObjName,
                    "");
            alarmObjFromForm.setType("PROXY");

            appProfile.getP2pLogNotif().populateToAlarmActionObj(alarmObjFromForm);

            // Update the actual PropertyManager with the alarm action object
            pm.putProp(alarmObjFromForm);
        } else {
            // If the P2P rule set is disabled, we want to set the alarm action of all the P2P rules to 0
            AlarmActionObj alarmObjFromPM = (AlarmActionObj) pm.getProp(
                    "alarm-action", alarmObjName);

            if (alarmObjFromPM != null) {
                // Delete alarm action object
                pm.delProp(alarmObjFromPM);
            }
            // Disabled P2P rules are linked to the "0" marker.
            alarmObjName = "0";
        }

        for (SelectableEntryObj sel : (ArrayList<SelectableEntryObj>) appProfile.getP2pCategories()) {
            if (sel.getUserObject() instanceof GeneralRule) {
                // Resolved by label so the write reaches appProfile's rules, creating the rule if
                // needed.
                GeneralRule rule = AppBlockerProfileObj.getP2pRuleFromLabel(appProfile, sel.getLabel());

                if (rule != null) {
                    rule.setEnabled(sel.isSelected());
                    rule.setAction(appProfile.getP2pAction());
                    rule.setLog(appProfile.getP2pLogNotif().isLogEnabled());

                    rule.setAlarmActionObjName(alarmObjName);

                    // Alarm is on only when a real alarm object name is linked.
                    if ((alarmObjName != null) && !(alarmObjName.equals("0"))) {
                        rule.setAlarm(true);
                    } else {
                        rule.setAlarm(false);
                    }
                } else {
                    // Only unknown labels reach this branch.
                    logger.warn("Coult not locate P2P rule: " + sel.getLabel());
                }
            }
        }
    }
}
