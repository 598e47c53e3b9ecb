package com.oblato.adminui.api;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.MessageTabPane;
import com.oblato.adminui.ProgressDialog;
import com.oblato.adminui.StatsPane;
import com.oblato.adminui.UsersTabPane;
import com.oblato.adminui.data.MessageObj;
import com.oblato.adminui.data.RuleObj;
import com.oblato.adminui.reporting.MessageStatisticsXML;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.MessageTable;
import com.oblato.adminui.util.MessageTableModel;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.adminui.util.UserTable;
import com.oblato.adminui.util.UserTableModel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jdesktop.jdic.browser.WebBrowser;

/**
 * This class runs the calls made to the admin XML-RPC client in a separate worker thread
 */
public class AdminXMLRPCClientThreaded {
  private AdminUIMediator mediator;
  private AdminXMLRPCClient adminXMLRpcClient;
  private JComponent component;
  /**
   * This is written by the worker of getMessages(int, int) and returned to its caller. It is
   * shared across all calls on this instance.
   */
  private int val = 0;
  /**
   * This is written on the worker thread by getMessagesByFilter and read by that method after the
   * worker has been started.
   */
  private int dataListSize;
  private ProgressDialog progressBarDialog;
  private JFrame parent;

  public AdminXMLRPCClientThreaded(JComponent component,AdminUIMediator mediator) {
    this.component = component;
    this.mediator = mediator;
    this.adminXMLRpcClient = this.mediator.getAdminXMLClient();
    this.parent = this.mediator.getParent();
    this.initilizeProgressDialog();
  }
  
  /**
   * A single dialog is reused by every call on this instance. Some calls change its title and
   * label and none set them back, so getStatistics and getMessages show whatever text the previous
   * call left.
   */
  private void initilizeProgressDialog(){
    progressBarDialog = new ProgressDialog(parent,mediator,AdminUIConst.CONNECTING_TO_SERVER,true);
    progressBarDialog.getProgressBar().setIndeterminate(true);
    progressBarDialog.snapToCenter(parent);
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param dateFrom Date From
   * @param dateTo Date To
   * @param dateDetails Period
   * @param subCategories Subcategories
   */
  public void getStatistics(String dateFrom, String dateTo, String dateDetails, Vector subCategories) {
    final StatsPane statsPane = (StatsPane) component;
    final SwingWorker worker = new SwingWorker(statsPane.getBrowser()) {
      WebBrowser browser = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        System.out.println("Inside doNonUILogic---before getStatistics");
        // The browser is captured here so the UI step can refresh it after the new statistics have
        // been stored on the pane.
        browser = statsPane.getBrowser();
        statsPane.setMessageStats(adminXMLRpcClient.getStatistics(dateFrom, dateTo, dateDetails, subCategories));
        System.out.println("Inside doNonUILogic---after getStatistics");


      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        System.out.println("Inside doUIUpdateLogic---before updateGUI");
        progressBarDialog.cancel();
        browser.refresh();
        System.out.println("Inside doUIUpdateLogic---after updateGUI");
      }
    };
    // The worker is started before the dialog is shown because setVisible on a modal dialog blocks
    // until the dialog is closed. The worker's UI step closes it by calling cancel().
    worker.start();
    //Process Dialog Display
    progressBarDialog.setVisible(true);

  }

  /**
   * This method calls the AdminXMLClient class thread
   */
  public void getMessages() {
    final MessageTabPane messageTabPane = (MessageTabPane) component;

    final SwingWorker worker = new SwingWorker(messageTabPane.getTable()) {
      int messageCount = 0;
      int[] selectedRows = null;
      ArrayList dataList = null;
      MessageTable table = null;
      MessageTableModel tableModel = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        System.out.println("Inside doNonUILogic---before removeMessageList");
        table = (MessageTable) messageTabPane.getTable();
        tableModel = (MessageTableModel) table.getModel();
        // The first page is loaded from offset 0 with the model's current sort and filter. The
        // count is queried with the same filter so both refer to the same result set.
        dataList = adminXMLRpcClient.getMessageList(61, 0, tableModel.getSortColumn(), tableModel.isSortAsc()
            , tableModel.getFilterColumn(), tableModel.getFilterValue(), tableModel.getFilterOperator());
        messageCount = adminXMLRpcClient.getMessageCount(tableModel.getFilterColumn(), tableModel.getFilterValue(), tableModel.getFilterOperator());

        System.out.println("Inside doNonUILogic---after removeMessageList");
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        System.out.println("Inside doUIUpdateLogic---before updateGUI");
        progressBarDialog.cancel();
        // The model data is replaced before refreshView so the view is redrawn with the new rows
        // and the new count.
        tableModel.setData(dataList);
        messageTabPane.refreshView(messageCount);
        System.out.println("Inside doUIUpdateLogic---after updateGUI");
      }
    };
    worker.start();
    //Process Dialog Display
    progressBarDialog.setVisible(true);
  }


  /**
   * This method calls the AdminXMLClient class thread
   * @param labelText Label Text
   * @param filterColumn Filter Column
   * @param filterValue Filter Value
   * @param filterOperator Filter Operator
   * @return int value
   */
  public int getMessagesByFilter(String labelText, String filterColumn, String filterValue, String filterOperator) {
    final MessageTabPane messageTabPane = (MessageTabPane) component;
    final String labelValue = labelText;
    final String filterCol = filterColumn;
    final String filterVal = filterValue;
    final String filterOper = filterOperator;

    final SwingWorker worker = new SwingWorker(messageTabPane.getTable()) {
      int messageCount = 0;
      int[] selectedRows = null;
      ArrayList dataList = null;
      MessageTable table = null;
      MessageTableModel tableModel = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop

        table = (MessageTable) messageTabPane.getTable();
        tableModel = (MessageTableModel) table.getModel();
        // Unlike getMessages(), this call fetches and counts with the filter passed in rather than
        // the one the model holds.
        dataList = adminXMLRpcClient.getMessageList(61, 0, tableModel.getSortColumn(), tableModel.isSortAsc()
            , filterCol, filterVal, filterOper);
        messageCount = adminXMLRpcClient.getMessageCount(filterCol, filterVal, filterOper);
        dataListSize = dataList.size();
        // Storing the filter in the model lets later page loads, counts and removals that read it
        // from the model use this filter.
        tableModel.setFilter(filterCol, filterVal, filterOper);
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop

        progressBarDialog.cancel();
        tableModel.setData(dataList);
        messageTabPane.setLabel(labelValue);
        messageTabPane.refreshView(messageCount);


      }
    };
    worker.start();
    //Process Dialog Display
    progressBarDialog.setVisible(true);

    // This value comes from a field the worker thread writes, so it matches this call's result
    // only if the worker finished before control got here. Otherwise it still holds the size from
    // an earlier call.
    return dataListSize;
  }


  /**
   * This method calls the AdminXMLClient class thread
   * @param size Record Size
   * @param offset Offset
   * @return int value
   */
  public int getMessages(int size, int offset) {
    final MessageTabPane messageTabPane = (MessageTabPane) component;
    final int finalSize = size;
    final int finalOffset = offset;
    final SwingWorker worker = new SwingWorker(messageTabPane.getTable()) {
      int messageCount = 0;
      int[] selectedRows = null;
      ArrayList dataList = null;
      MessageTable table = null;
      MessageTableModel tableModel = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        System.out.println("Inside doNonUILogic---before removeMessageList");
        table = (MessageTable) messageTabPane.getTable();
        tableModel = (MessageTableModel) table.getModel();
        // The table is disabled and greyed while the page loads. This call shows no progress
        // dialog, so this is the only sign of loading.
        table.setEnabled(false);
        table.setForeground(Color.GRAY);
        table.setSelectionForeground(Color.GRAY);
        dataList = adminXMLRpcClient.getMessageList(finalSize, finalOffset, tableModel.getSortColumn(), tableModel.isSortAsc()
            , tableModel.getFilterColumn(), tableModel.getFilterValue(), tableModel.getFilterOperator());

        System.out.println("Inside doNonUILogic---after removeMessageList");
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        System.out.println("Inside doUIUpdateLogic---before updateGUI");

        // On an empty page the rows already in the model stay and only the count goes to 0. The
        // table is re-enabled in both branches.
        if (dataList.size() != 0) {
          tableModel.setData(dataList);
        }
        else {
          tableModel.setMessageCount(0);
          val = -1;
        }
        table.setEnabled(true);
        table.setForeground(Color.BLACK);
        table.setSelectionForeground(Color.BLACK);
        System.out.println("Inside doUIUpdateLogic---after updateGUI");
      }
    };
    worker.start();

    // The worker may still be running when this returns. Because val is never set back to 0, once
    // any empty page has been seen, every later call returns -1.
    return val;
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param rows int values
   */
  public void releaseAndRetrieveMessages(final int[] rows) {
    final MessageTabPane messageTabPane = (MessageTabPane) component;
    final SwingWorker worker = new SwingWorker(messageTabPane.getTable()) {
      int messageCount = 0;
      int status = 0; //If 0, Success , If -1 means error.
      String releaseStatus = ""; //If OK success
      MessageTable table = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        System.out.println("Inside doNonUILogic---before releaseAndRetrieveMessages");
        table = (MessageTable) messageTabPane.getTable();
        MessageTableModel model = (MessageTableModel) table.getModel();
        messageCount = adminXMLRpcClient.getMessageCount(model.getFilterColumn(), model.getFilterValue(), model.getFilterOperator());
        //Get the entire list of messages again for the purpose of identifying the messageIDs for which the messages have to be removed.
        ArrayList messageList = adminXMLRpcClient.getMessageList(messageCount, 0, model.getSortColumn(), model.isSortAsc(), model.getFilterColumn(), model.getFilterValue(), model.getFilterOperator());
        ArrayList list = new ArrayList();
        MessageObj obj = null;
        for (int i = 0; i < rows.length; i++) {
          // Indexes past the end of the freshly fetched list are skipped, because the list may
          // have shrunk since the rows were selected.
          if (rows[i] < messageList.size()) {
            obj = (MessageObj) messageList.get(rows[i]);
            releaseStatus = adminXMLRpcClient.releaseMessage(obj.getMsgID());
            // Only messages whose release returned "OK" are queued for removal. A single failure
            // sets status to -1, and nothing later sets it back to 0.
            if (!releaseStatus.equals("OK")) {
              status = -1;
            }
            else
              list.add(new Integer(obj.getMsgID()));
          }
        }
        //Calling the method to remove messages; a failed release keeps its error status
        int removeStatus = adminXMLRpcClient.removeMessageList(list);
        // The removal status is kept only when every release succeeded, so a release failure is
        // not hidden by a successful removal.
        if (status == 0)
          status = removeStatus;
        //Displaying appropriate forwarding message
        if (status == -1) {
          // releaseStatus holds the reply to the last release attempted, which is not always the
          // one that failed.
          UtilDialog.warn(null, AdminUIConst.NOT_FORWARD_MESSAGE + "\n" + releaseStatus, AdminUIConst.WARNING);
        }
        else
          UtilDialog.info(null, AdminUIConst.FORWARD_MESSAGE, AdminUIConst.INFORMATION);
        //Refresh count
        messageCount = adminXMLRpcClient.getMessageCount(model.getFilterColumn(), model.getFilterValue(), model.getFilterOperator());
        System.out.println("Inside doNonUILogic---after releaseAndRetrieveMessages");
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        System.out.println("Inside doUIUpdateLogic---before updateGUI");
        progressBarDialog.cancel();
        messageTabPane.updateGUI(messageCount, messageTabPane);
        System.out.println("Inside doUIUpdateLogic---after updateGUI");

      }
    };
    worker.start();
    //Process Dialog Display
    progressBarDialog.setTitle(AdminUIConst.RELEASE_EMAIL);
    progressBarDialog.setLabelText(AdminUIConst.RELEASE_EMAIL_MESSAGE);
    progressBarDialog.setVisible(true);
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param all boolean flag
   * @param rowLst Row list
   * @param rows int values
   */
  public void removeAndRetrieveMessages(boolean all, Vector rowLst, int[] rows) {
    final boolean allRows = all;
    final Vector rowList = rowLst;
    final int[] rowsSelected = rows;
    final MessageTabPane messageTabPane = (MessageTabPane) component;
    final SwingWorker worker = new SwingWorker(messageTabPane.getTable()) {
      int messageCount = 0;
      int[] selectedRows = null;
      int status = 0; //If 0, Success , If -1 means error.
      MessageTable table = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        System.out.println("Inside doNonUILogic---before removeMessageList");
        table = (MessageTable) messageTabPane.getTable();
        MessageTableModel model = (MessageTableModel) table.getModel();
        // When all rows are chosen, removal is done on the server by the model's filter together
        // with rowList, instead of by fetched message IDs.
        if (allRows) {
          status = adminXMLRpcClient.removeMessageListFilter(model.getFilterColumn(), model.getFilterValue(), model.getFilterOperator(), rowList);
        }
        else {
          ArrayList list = new ArrayList();
          //Get the selected range of messages again to identify the messageIDs of the messages to be removed.
          MessageObj obj = null;
          // This expects rowsSelected to be non-empty and ascending. The rows from the first index
          // to the last are fetched and the selected ones picked from them, so {5,6,7} fetches 3
          // messages from offset 5, and {2,9} fetches rows 2 to 9 and removes rows 2 and 9.
          int romid = rowsSelected[0];
          int rsizeid = rowsSelected[rowsSelected.length - 1] - romid + 1;
          ArrayList mesList = adminXMLRpcClient.getMessageList(rsizeid, romid, model.getSortColumn(), model.isSortAsc(), model.getFilterColumn(), model.getFilterValue(), model.getFilterOperator());
          for (int i = 0; i < rowsSelected.length && rowsSelected[i] - romid < mesList.size(); i++) {
            obj = (MessageObj) mesList.get(rowsSelected[i] - romid);
            list.add(new Integer(obj.getMsgID()));
          }
          status = adminXMLRpcClient.removeMessageList(list);
        }
        messageCount = adminXMLRpcClient.getMessageCount(model.getFilterColumn(), model.getFilterValue(), model.getFilterOperator());
        System.out.println("message count=" + messageCount);
        System.out.println("Inside doNonUILogic---after removeMessageList");
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        System.out.println("Inside doUIUpdateLogic---before updateGUI");
        // The progress dialog is always cancelled; only on success is the view updated.
        progressBarDialog.cancel();
        if (status == 0) {
          messageTabPane.updateGUI(messageCount, messageTabPane);
        }
        System.out.println("Inside doUIUpdateLogic---after updateGUI");
      }
    };
    worker.start();
    //Process Dialog Display
    progressBarDialog.setVisible(true);
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param labelText Label Text
   * @param filterColumn Filter Column
   * @param filterValue Filter Value
   * @param filterOperator Filter Operator
   */
  public void getUsersByFilter(String labelText, String filterColumn, String filterValue, String filterOperator) {
    final UsersTabPane userTabPane = (UsersTabPane) component;
    final String labelValue = labelText;
    final String filterCol = filterColumn;
    final String filterVal = filterValue;
    final String filterOper = filterOperator;

    final SwingWorker worker = new SwingWorker(userTabPane.getTable()) {
      int userCount = 0;
      int[] selectedRows = null;
      ArrayList dataList = null;
      UserTable table = null;
      UserTableModel tableModel = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        System.out.println("Inside doNonUILogic getUsers ---before getUsers");
        table = (UserTable) userTabPane.getTable();
        tableModel = (UserTableModel) table.getModel();
        System.out.println("Is ascending order=" + tableModel.isSortAsc());
        dataList = adminXMLRpcClient.getUserList(61, 0, tableModel.getSortColumn(), tableModel.isSortAsc()
            , filterCol, filterVal, filterOper);
        // The user count is queried by filter value alone. Column and operator are not passed.
        userCount = adminXMLRpcClient.getUserCount(filterVal);
        tableModel.setFilter(filterCol, filterVal, filterOper);

        System.out.println("Inside doNonUILogic getUsers ---after getUsers");
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        System.out.println("Inside doUIUpdateLogic getUsers---before updateGUI");
        progressBarDialog.cancel();
        tableModel.setData(dataList);
        // The label is changed only when the filter matches at least one user, but refreshView
        // always gets the count, even when it is 0.
        if (userCount > 0)
          userTabPane.setLabel(labelValue);
        userTabPane.refreshView(userCount);
        System.out.println("Inside doUIUpdateLogic getUsers---after updateGUI");
      }
    };
    worker.start();
    //Process Dialog Display
    progressBarDialog.setTitle(AdminUIConst.CONNECTING_TO_SERVER);
    progressBarDialog.setLabelText(AdminUIConst.RETRIEVE_DATA);
    progressBarDialog.setVisible(true);
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param allRows boolean flag
   * @param rowLst row list
   */
  public void removeUsers(boolean allRows, Vector rowLst) {
    final boolean all = allRows;
    final Vector rowList = rowLst;
    final UsersTabPane userTabPane = (UsersTabPane) component;
    final SwingWorker worker = new SwingWorker(component) {
      int userCount = 0;
      int[] rows = null;
      int status = 0; //If 0, Success , If -1 means error.
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        UserTableModel model = ((UserTableModel) ((UserTable) userTabPane.getTable()).getModel());
        if (all) {
          status = adminXMLRpcClient.removeUserListFilter(model.getFilterColumn(), model.getFilterValue(), model.getFilterOperator(), rowList);
        }
        else {
          status = adminXMLRpcClient.removeUserList(userTabPane.getSelectedRowsList());
        }
        // The count is read after removal so that updateGUI gets the remaining total.
        userCount = adminXMLRpcClient.getUserCount(model.getFilterValue());
        System.out.println("userCount" + userCount);
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        progressBarDialog.cancel();
        if (status == 0) {
          userTabPane.updateGUI(userCount, userTabPane);
        }

      }
    };
    worker.start();
    //Process Dialog Display
    progressBarDialog.setTitle(AdminUIConst.DELETE_USERS);
    progressBarDialog.setLabelText(AdminUIConst.DELETE_MSG);
    progressBarDialog.setVisible(true);
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param allRows boolean flag
   * @param notificationFlag boolean flag
   * @param rowLst Row list
   */
  public void updateUsers(boolean allRows, boolean notificationFlag, Vector rowLst) {
    final boolean all = allRows;
    final boolean notification = notificationFlag;
    final Vector rowList = rowLst;
    final UsersTabPane userTabPane = (UsersTabPane) component;
    final SwingWorker worker = new SwingWorker(component) {
      int userCount = 0;
      int[] rows = null;
      UserTableModel tableModel = null;
      int status = 0; //If 0, Success , If -1 means error.
      UserTable table = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        table = (UserTable) userTabPane.getTable();
        tableModel = (UserTableModel) table.getModel();
        // The all-rows path applies the setting by the model's filter plus rowList. Otherwise only
        // the pane's selected rows are updated.
        if (all) {
          status = adminXMLRpcClient.setUserConfigFilter(tableModel.getFilterColumn(), tableModel.getFilterValue(), tableModel.getFilterOperator(), notification, rowList);
        }
        else {
          status = adminXMLRpcClient.setUserConfig(userTabPane.getSelectedRowsList(), notification);
        }
      }

      // No progress dialog is shown for this call. The current view is reloaded only when the
      // update returned 0.
      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        if (status == 0) {
          tableModel.refreshDataInCurrentView();
        }
      }
    };
    worker.start();
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param rule Rule Object
   */
  public void updateRule(Object rule) {
    final RuleObj ruleObj = (RuleObj) rule;
    final SwingWorker worker = new SwingWorker(component) {
      int status = 0; //If 0, Success , If -1 means error.
      // This worker has no UI step, so the caller gets no signal when the rule update finishes and
      // its status is not shown.
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        status = adminXMLRpcClient.setRuleConfig(ruleObj);
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop

      }
    };
    worker.start();
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param messageStats MessageStatisticsXML object
   * @param fileName Filename
   * @param xslFileName XSL Filename
   */
  public void transformXML(MessageStatisticsXML messageStats, String fileName, String xslFileName) {
    final MessageStatisticsXML messageStatsXML = messageStats;
    final String fileNameXML = fileName;
    final String fileNameXSL = xslFileName;
    final SwingWorker worker = new SwingWorker(component) {
      int status = 0; //If 0, Success , If -1 means error.
      // The transform runs off the UI thread and nothing is reported when it ends.
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        messageStatsXML.transformXml(fileNameXML, fileNameXSL);
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop

      }
    };
    worker.start();
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param domainList Domain List
   */
  public void setDomains(ArrayList domainList) {
    final ArrayList list = domainList;
    final SwingWorker worker = new SwingWorker(component) {
      int status = 0; //If 0, Success , If -1 means error.

      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        adminXMLRpcClient.setDomains(list);
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop

      }
    };
    worker.start();
  }

  /**
   * This method calls the AdminXMLClient class thread
   * @param selectedIndex Selected index
   * @param allRows Boolean flag
   * @param rowLst Row list
   */
  public void updateMessageList(int selectedIndex, boolean allRows, Vector rowLst) {
    final boolean all = allRows;
    final int index = selectedIndex;
    final Vector rowList = rowLst;
    final MessageTabPane messageTabPane = (MessageTabPane) component;
    final SwingWorker worker = new SwingWorker(messageTabPane.getTable()) {
      int messageCount = 0;
      int row = 0;
      int[] selectedRows = null;
      MessageTableModel tableModel = null;
      MessageTable table = null;
      protected void doNonUILogic() {
        //Class Thread in the Non UI Loop
        System.out.println("Inside doNonUILogic---before removeMessageList");
        table = (MessageTable) messageTabPane.getTable();
        tableModel = (MessageTableModel) table.getModel();
        String mode = AdminUIConst.RELEASE_ONLY;
        // Index 0 selects VIEW mode and any other index selects RELEASE_ONLY.
        if (index == 0) mode = AdminUIConst.VIEW;
        if (all) {
          adminXMLRpcClient.updateMessageListFilter(tableModel.getFilterColumn(), tableModel.getFilterValue(), mode, rowList);
        }
        else {
          adminXMLRpcClient.updateMessageList(messageTabPane.getSelectedRowsList(), mode);
        }
        adminXMLRpcClient.getMessageList(61, 0, tableModel.getSortColumn(), tableModel.isSortAsc(), tableModel.getFilterColumn(), tableModel.getFilterValue(), tableModel.getFilterOperator());
        messageCount = adminXMLRpcClient.getMessageCount(tableModel.getFilterColumn(), tableModel.getFilterValue(), tableModel.getFilterOperator());

        System.out.println("Inside doNonUILogic---after removeMessageList");
      }

      protected void doUIUpdateLogic() {
        //Class Thread in the UI Loop
        System.out.println("Inside doUIUpdateLogic---before updateGUI");
        // The rows shown are reloaded by the model itself, and the count comes from the query made
        // after the update.
        tableModel.refreshDataInCurrentView();
        messageTabPane.refreshView(messageCount);
        System.out.println("Inside doUIUpdateLogic---after updateGUI");
      }
    };
    worker.start();

  }


}
