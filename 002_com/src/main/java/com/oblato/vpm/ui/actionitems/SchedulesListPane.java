/*
 * Lists the schedule objects held by the property manager and lets the user add, clone, edit,
 * remove, import and export them. Add, clone and edit open a SchedulePropDialog on the pane's
 * top-level window. When that dialog returns 0, the pane rebuilds the list, recomputes button
 * states and fires the content status, in that order. Both removal paths and the "used" marker
 * check every service icon's schedule name, so a schedule referenced by an icon is not deleted.
 * Import and export go through an anonymous ImportExportConfig whose callbacks pass a one-element
 * array holding an ArrayList of ScheduleObj to the protected helpers at the end.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.Schedule;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.apache.log4j.Logger;
import org.jdom.Element;

class SchedulesListPane extends ActionItemsListPane {
    static Logger logger = Logger.getLogger(SchedulesListPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";

    static ResourceBundle res = null;

    /**
     * These texts are shared by all instances; the defaults are assigned inside initLocalization,
     * so they are only set once the bundle lookup above has returned.
     */
    private static String policyStr;
    private static String scheduleLbl;
    private static String nameInUseMsg;
    private static String notImportedMsg;
    private static String scheduleObjImportFailedMsg;

    static {
        try {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);            
        }        
    }

    private static void initLocalization() {
        try {
            String str;
            
            // defaults:
            policyStr                    = "Policy: {0}";
            scheduleLbl                  = "schedules";
            nameInUseMsg                 = "{0} : the name is in use."; 
            notImportedMsg               = "The following schedules are not imported because the name is in use:";

            if ((str = LocalizeUtils.getResStr(res, "msg.policyErrMsg")) != null)
                policyStr = str;
            if ((str = LocalizeUtils.getResStr(res, "SchedulesListDialog.ui.scheduleLbl")) != null)
                scheduleLbl = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.nameInUse")) != null)
                nameInUseMsg = str;
            if ((str = LocalizeUtils.getResStr(res, "SchedulesListPane.msg.notImported")) != null)
                notImportedMsg = str;
            if ((str = LocalizeUtils.getResStr(res, "SchedulesListPane.msg.scheduleObjImportFailed")) != null)
                scheduleObjImportFailedMsg = str;
        }
        catch(Throwable t) {         
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Created in the constructor; setGUIEnabled reads its buttons, so it must exist before that
     * method is called.
     */
    private ImportExportConfig importExportEngine;

    public SchedulesListPane(IPropertyManager pm, Container parent) {
        super(pm);       
        createImportExportEngine(parent);
    }

    /**
     * The import and export buttons follow the same enabled state as the list buttons.
     */
    public void setGUIEnabled(boolean bEnable) {
        super.setGUIEnabled(bEnable);
        importExportEngine.importButton.setEnabled(bEnable);
        importExportEngine.exportButton.setEnabled(bEnable);
    }

    protected void handleAdd() {
        Container parent = this.getTopLevelAncestor();
        boolean isNew = true;
        CommonPropDialog dlg;
        // Any top-level ancestor that is not a Dialog is cast to Frame, so the pane must sit
        // inside one of the two.
        if (parent instanceof Dialog)
            dlg = new SchedulePropDialog ((Dialog)parent, super.getPropManager(), null, isNew);
        else
            dlg = new SchedulePropDialog ((Frame)parent, super.getPropManager(), null, isNew);
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
        // Only a return code of 0 triggers the refresh; any other code leaves the list and buttons
        // as they were.
        if ( dlg.getReturnCode() == 0 ) {
            super.updateGuiList(super.getActionItemsList(), getActionItems());
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }

    protected void handleClone(TableLookupEntry obj) {
        ScheduleObj  po = null;
        boolean isNew = true;
        boolean isClone = true;
        boolean preserve = true;
        Assert.isTrue( (obj instanceof ScheduleObj) );        
        Container parent = this.getTopLevelAncestor();         
        CommonPropDialog dlg;
        if (parent instanceof Dialog)
            dlg = new SchedulePropDialog ((Dialog)parent, super.getPropManager(), null, isNew, isClone, (ScheduleObj)obj, preserve);
        else
            dlg = new SchedulePropDialog ((Frame)parent, super.getPropManager(), null, isNew, isClone, (ScheduleObj)obj, preserve);
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
        if ( dlg.getReturnCode() == 0 ) { 
            super.updateGuiList(super.getActionItemsList(), getActionItems());
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }

    protected void handleEdit(TableLookupEntry obj) {
        // Predefined schedules are never opened for editing.
        if (obj.isPredefined())
            return;
            
        boolean isNew = true;
        CommonPropDialog dlg;
        Container parent = this.getTopLevelAncestor();  
        Assert.isTrue( (obj instanceof ScheduleObj) );
        if (parent instanceof Dialog)
            dlg = new SchedulePropDialog ((Dialog)parent, super.getPropManager(), null, (ScheduleObj)obj, isNew);
        else
            dlg = new SchedulePropDialog ((Frame)parent, super.getPropManager(), null, (ScheduleObj)obj, isNew);
        // Template schedules on a managed device open read-only, though the refresh below still
        // runs on a return code of 0.
        if (((ScheduleObj)obj).isTemplateObj() && propManager.isManagedDevice())
            dlg.setViewOnly(true);
        dlg.snapToCenter(this);
        dlg.setVisible(true);
        if ( dlg.getReturnCode() == 0 ) { 
            super.updateGuiList(super.getActionItemsList(), getActionItems());
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }

    protected void handleRemove(TableLookupEntry obj) {    	
    	handleRemove(obj, false);
    }

    protected void handleRemove(TableLookupEntry obj, boolean bProgramatic)
    {
    	   // make sure the Policy Item is not used by service object.        
        if ( okToRemove ((ScheduleObj)obj) == true )
            return;
        
        // The object is removed from the property manager first; the selected rows are then
        // dropped from the list without rebuilding it.
        super.getPropManager().delProp((ScheduleObj)obj);        
        CommonUtils.removeSelectedFromList(super.lstActionItems); 
        guiComponentsState();
        fireContentStatus(getContentState());
        
    	// Only programmatic removals send a delete event carrying type SCHEDULE and the schedule's
    	// name; removals made from this pane do not.
    	if(bProgramatic)
    		propManager.notifyUIEvent(this, 
  			  "cmd.add.delete_obj", 
  			  new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.SCHEDULE, 
  					  obj.toString()));
    }

    /**
     * Each schedule is wrapped in a ListEntry that is flagged as used when any service icon refers
     * to it, so building the list costs one icon scan per schedule.
     */
    protected ListEntry[] getActionItems() {
        ScheduleObj[]  pos   = (ScheduleObj[])super.getPropManager().getPropList("schedule");
        ListEntry[] items = new ListEntry[pos.length];
        for(int i = 0; i < pos.length; i++) {
            items[i] = new ListEntry(pos[i]);
            items[i].setUsed(isUsedByOthers(pos[i]));
        }
        return items;
    }

    /**
     * Uses the same match rule as okToRemove: the icon's schedule name is trimmed, and null or
     * blank names never count.
     */
    private boolean isUsedByOthers(ScheduleObj schedule) {
        ServiceIconObj[] svcs = (ServiceIconObj[])super.getPropManager().getPropList("service-icon");
        for (int i = 0; i < svcs.length; i++) {
            String sdl = svcs[i].getSchedule();
            if (sdl != null) {
                sdl = sdl.trim();
                if (!sdl.equals("") && sdl.equals(schedule.getName())) // used
                    return true;
            }
        }

        return false;
    }

    /**
     * Collects one policyStr line per referencing icon. With the default text, icons "Web" and
     * "Mail" that use "Night" give "Policy: Web" and "Policy: Mail", shown together in one dialog.
     * Returns true, meaning do not remove, when the list is non-empty.
     */
    private boolean okToRemove(ScheduleObj schedule) {
        ArrayList list = new ArrayList();
        ServiceIconObj svcs[] = (ServiceIconObj[])super.getPropManager().getPropList("service-icon");
        for ( int i = 0; i < svcs.length; i++ ) {
            String sdl = svcs[i].getSchedule();
            if ( sdl != null ) {
                sdl = sdl.trim();
                if (!sdl.equals("") && sdl.equals(schedule.getName())) { // used
                    Object[] args = new Object[1];
                    args[0] = svcs[i].getName();
                    list.add(MessageFormat.format(policyStr, args));
                }
            }
        }

        if (list.size() > 0) {
            showUsedByErrorDialog(list, schedule.getName());
            return true;
        }
        
        return false;
    }

    protected void guiComponentsState() {
        Object[] objs = lstActionItems.getSelectedValuesList().toArray();
        // With nothing selected, clone, edit and remove are off and add keeps its current state.
        if (objs == null || objs.length == 0 ) {
            btnClone.setEnabled(false);
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
        }
        else if (super.viewOnly) {
            btnClone.setEnabled(false);
            btnAdd.setEnabled(false);
            btnRemove.setEnabled(false);
            
            btnEdit.setEnabled(false);
            if(objs.length == 1) {
                ListEntry ent = (ListEntry)objs[0];               
                TableLookupEntry po  = (TableLookupEntry)ent.getUserObj();
                btnEdit.setEnabled(!po.isPredefined());
            }       
        }
        else {
            btnClone.setEnabled(false);
            btnEdit.setEnabled(false);

            // With several rows selected only remove is enabled. A single row enables clone, and
            // enables edit and remove only when that row is not predefined.
            btnRemove.setEnabled(true);
            if (objs.length == 1) {
                ListEntry ent = (ListEntry)objs[0];               
                TableLookupEntry po  = (TableLookupEntry)ent.getUserObj();
                btnClone.setEnabled(true);                
                btnEdit.setEnabled(!po.isPredefined());
                btnRemove.setEnabled(!po.isPredefined());               
            }
        }
    }   

    private void createImportExportEngine (Container parent) {
        // Every callback uses the same params shape: element 0 is an ArrayList of ScheduleObj.
        // parseConfig and getConfig build it, and hasNewObj, addConfig and writeConfig consume it.
        importExportEngine = new ImportExportConfig (parent, scheduleLbl) {
                public boolean hasExistingConfig () {
                    return hasUserDefinedSchedule ();
                }

                public void clearConfig (Object[] params) throws ImportExportException {
                    // Ignores params and removes the user schedules that no service icon uses.
                    removeUserDefinedSchedules ();
                }

                public boolean hasNewObj (Object[] params) {
                    // Reports no new objects when params is null or its list is empty, for example
                    // a file that held only predefined schedules, which parseConfig filters out.
                    if (params == null || ((ArrayList)params[0]).isEmpty())
                        return false;
                    return true;
                }

                public String addConfig (Object[] params) throws ImportExportException {
                    return addSchedules((ArrayList)params[0]);
                }

                public Object[] getConfig () throws ImportExportException {
                    Object[] params = new Object[1];
                    params[0] = getUserDefinedSchedules();
                    return params;
                }

                public Object[] parseConfig (Element node) throws ImportExportException {
                    ArrayList set = new ArrayList ();
                    Object[] params = new Object[1];
                    params[0] = set;
                    // A null result from parseSchedules yields an empty list rather than null, and
                    // predefined schedules in the file are skipped.
                    ScheduleObj[] schedules = Schedule.parseSchedules(node);
                    if (schedules != null) {
                        for ( int i = 0; i < schedules.length; i++ )
                            if ( !schedules[i].isPredefined())
                                set.add(schedules[i]);
                    }
                    return params;
                }

                public void writeConfig (Element node, Object[] params) throws ImportExportException {
                    if (params == null || params[0] == null)
                        return;
                    // Any existing schedule-list child is removed before the given schedules are
                    // written into node.
                    node.removeChild("schedule-list");
                    Schedule.xmlSchedules(node, (ScheduleObj[])((ArrayList)params[0]).toArray(new ScheduleObj[] {}));
                }
            };

        JButton[] buttons = new JButton[] {
            importExportEngine.importButton,
            importExportEngine.exportButton,
        };

        addButtons (buttons);
    }

    /**
     * Returns true on the first non-predefined schedule; a null list counts as none.
     */
    protected boolean hasUserDefinedSchedule () {
        ScheduleObj[]  pos  = (ScheduleObj[])super.getPropManager().getPropList("schedule");
        if (pos != null) {
            for (int i = 0; i < pos.length; i++) {
                if (!pos[i].isPredefined())
                    return true;
            }
        }
        return false;
    }
    
    protected void removeUserDefinedSchedules () {
        ScheduleObj[] pos = (ScheduleObj[])super.getPropManager().getPropList("schedule");
        if (pos == null)
            return;
        for ( int i = 0; i < pos.length; i++ ) {
            ScheduleObj po = pos[i];
            // okToRemove returns true when the schedule is still in use
            if (!po.isPredefined() && !po.isDvcpObj() && !okToRemove (po)) {
                super.getPropManager().delProp(po);
                continue;
            }
        }
    }

    /**
     * Returns a new list of the non-predefined schedules in property-manager order; getConfig
     * hands it to export.
     */
    protected ArrayList getUserDefinedSchedules () {
        ArrayList set = new ArrayList ();
        ScheduleObj[] pos = (ScheduleObj[])super.getPropManager().getPropList("schedule");
        if (pos != null) {
            for ( int i = 0; i < pos.length; i++ ) {
                if (!pos[i].isPredefined())
                    set.add(pos[i]);
            }
        }

        return set;
    }

    protected String addSchedules (ArrayList<ScheduleObj> schedules) {
        if (schedules == null)
            return null;
        
        String failed = null;        
        // The name set holds only the schedules present before the import and is not extended as
        // schedules are added.
        HashSet set = new HashSet ();
        ScheduleObj[] pos = (ScheduleObj[])super.getPropManager().getPropList("schedule");
        if (pos != null) {
            for (int i = 0; i < pos.length; i++)
                set.add(pos[i].getName());
        }

        Iterator<ScheduleObj> itr = schedules.iterator();
        while (itr.hasNext()) {
            ScheduleObj po = itr.next();
            // A name that fails validation is not checked for use. Either error skips the schedule
            // and lists its name, and the error text itself is not included in the result.
            String error = ConfigUtils.validateObjectName(po.getName());
            if (error == null && set.contains(po.getName())) {
                Object[] args = new Object[1];
                args[0] = po.getName();
                error = MessageFormat.format(nameInUseMsg, args);
            }

            // For example, with "Night" already present and "Night" and "Day" imported, "Night" is
            // skipped, failed becomes notImportedMsg plus a line "  Night", and "Day" is stored.
            if (error != null) {
                if (failed == null)
                    failed = notImportedMsg;
                failed += "\n" + "  " + po.getName();
                continue;
            }
                        
            // A putProp result of -1 replaces any skipped-name text with a single failure message
            // for that schedule and stops the loop, so later schedules are not imported.
            if (super.getPropManager().putProp(po) == -1) {
                Object args[] = new Object[1];
                args[0] = po.getName();
                failed = MessageFormat.format(scheduleObjImportFailedMsg, args);
                break;
            }
        }
        
        // The list is refreshed whether or not anything failed; a null return at the end means no
        // schedule was skipped or rejected.
        super.updateGuiList(super.getActionItemsList(), getActionItems());
        guiComponentsState();
        fireContentStatus(getContentState());
        
        return failed;       
    }
}
