/*
 * Runs a system-tray application that reports the state of six servers and launches their admin,
 * setup and backup tools. The constructor loads the shared CSMProperties and starts optional
 * logging, then hands tray setup to the event thread through createAndShowGUI. Status checks run
 * on background threads: checkStatus runs an external tool that writes status.xml, then
 * parseXMLFile turns that file into text in the shared buffer, which each caller reads while
 * holding this object's monitor. updateMenuState reads the same file on each left click to enable
 * or disable the backup item.
 */
package com.oblato.csm;

import com.oblato.wgpr.builtins.Path;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressWarnings("nls")
public class CsmApplication
{  
  static Logger                     logger              = Logger.getLogger (CsmApplication.class);
  /**
   * Shared configuration; stays null if getInstance throws, and CSMAppLogging.initialize then only
   * logs an error.
   */
  private CSMProperties             qsConf;
  /**
   * Status text for one check; checkStatus replaces it, so readers must hold the monitor on this
   * instance until they have copied it.
   */
  private StringBuilder             buffer;
  private TrayIcon                  trayIcon;
  /**
   * Backup menu item, created in createAndShowGUI and enabled or disabled by updateMenuState.
   */
  MenuItem                          itemBackup;

  public CsmApplication()
  {  
    try
    {
        // Basic console configuration comes first so that a getInstance failure and the logging
        // setup itself have an appender to write to.
        BasicConfigurator.configure();
        qsConf = CSMProperties.getInstance();
    }
    catch(Exception e)
    {
        logger.error(e.getMessage());
    }

    // Runs even when qsConf is null.
    CSMAppLogging.initialize (qsConf);

    //Schedule a job for the event-dispatching thread:
    //creating and showing this application's GUI.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            createAndShowGUI();
        }
    });
    
  }

  public static void main(String[] args)
  {
      try
      {
        Locale.getDefault();
        // The system look and feel is set before any Swing component exists; CSMProperties.refresh
        // later applies the configured one.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        CsmApplication game = new CsmApplication ();
      }
      catch (Exception e)
      {
          // Startup failures are logged at debug level only.
          logger.debug(e);
      }
  }
  
  private boolean isSetupRun()
  {
      // The setup wizard's success decides which tool open_actionPerformed launches.
      if (WizardUtil.isWizardSuccess())
      {
          return true;
      }
      return false;
  }
  
  private void open_actionPerformed(ActionEvent e)
  {
        if(!isSetupRun())
        {
            try
            {
                // cmd's start treats its first quoted argument as the window title, so the dummy
                // title keeps the quoted exe path from being taken as one; exec returns without
                // waiting for the tool.
                Runtime.getRuntime().exec("cmd.exe /C start \"empty title\" \""+Path.getPath(Path.INSTALL)+"\\wsc\\bin\\wsc_setup_wizard.exe\" ");
            }
            catch(IOException ioe)
            {
                logger.error(ioe.getMessage());
            }
        }
        else
        {
            try
            {
                Runtime.getRuntime().exec("cmd.exe /C start \"empty title\" \""+Path.getPath(Path.INSTALL)+"\\wsc\\bin\\wsc_server_admin.exe\" ");
            }
            catch(IOException ioe)
            {
                logger.error(ioe.getMessage());
            }            
        }
  }
  
  private void executeStatusExe()
  {
        try
        {
            // cd /D also switches drive, so the tool runs inside APPDATA\csm_app and its relative
            // status.xml lands where parseXMLFile and updateMenuState read it. The server order
            // here matches the item indices parseXMLFile uses.
            Runtime.getRuntime().exec("cmd.exe /C cd /D\""+Path.getPath(Path.APPDATA)+"\\csm_app\" && \""+Path.getPath(Path.INSTALL)+"\\wsc\\bin\\wgsvrstatus.exe\" status.xml wmserver wlcollector wlogserver wqserver wrserver wbserver").waitFor();
        }
        catch(InterruptedException ie)
        {
            logger.error(ie.getMessage());
        }
        catch(IOException ioe)
        {
            logger.error(ioe.getMessage());
        }        
  }
  
  /**
   * Appends one line per server. Status must be "0" before installed and running are looked at:
   * "1" in both gives the running text, installed "1" alone gives not running, any other installed
   * value gives not configured, and any other status gives unknown. The server label fills {0} in
   * the resource pattern.
   */
  private void updateBuffer(Element e, String from)
  {
      String name         = "";
      String installed    = "";
      String running      = "";
      String msg          = "";
      String serverStatus = "";
      String serverstate  = "";
      serverStatus        = e.getAttribute("status");
      Object[] args = new Object [] { from };
      
      if(serverStatus.equals("0"))
      {
          serverstate     = e.getAttribute("installed");
          if(serverstate.equals("1"))
          {
              serverstate = e.getAttribute("running");
              if(serverstate.equals("1"))
              {
                  msg = MessageFormat.format(Resource.getString(Resource.RUNNING_STATE), args);
                  buffer.append(msg+"\n");
              }
              else
              {
                  msg = MessageFormat.format(Resource.getString(Resource.NOTRUNNING_STATE), args);
                  buffer.append(msg+"\n");                  
              }
          }
          else
          {
              msg = MessageFormat.format(Resource.getString(Resource.NOTCONFIGURED_STATE), args);
              buffer.append(msg+"\n");
          }
      }
      else
      {
          msg = MessageFormat.format(Resource.getString(Resource.UNKNOWN_STATE), args);
          buffer.append(msg+"\n");          
      }  
  }
  
  private void parseXMLFile()
  {
      File fXmlFile = new File(Path.getPath(Path.APPDATA, "csm_app"), "status.xml");
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder;
      try
      {
        // do not resolve external entities or DTDs
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dBuilder          = dbFactory.newDocumentBuilder();
        Document doc      = dBuilder.parse(fXmlFile);
        doc.getDocumentElement().normalize();
        NodeList nList    = doc.getElementsByTagName("server");
        Element e         = null;
        String serverStatus;
        
        // Items are read by position: 0 management, 1 log collector, 2 log server, 3 quarantine, 4
        // report, 5 WebBlocker.
        e                 = (Element)nList.item(0);
        updateBuffer(e, "Management Server");
        
        // the log server is reported through the log collector entry
        e                 = (Element)nList.item(1);
        serverStatus      = e.getAttribute("status");
        // Only a running collector lets the log server's own entry (item 2) decide. Otherwise the
        // collector element is reported as the log server with one attribute forced so
        // updateBuffer picks the matching line: collector installed "1" and running "0" gives not
        // running, and status "2" is set to "1" and gives unknown. These changes affect only the
        // parsed DOM, not the file.
        if(serverStatus.equals("0"))
        {
            String installed      = "";
            String running        = "";                 
            installed             = e.getAttribute("installed");
            if(installed.equals("1"))
            { 
                running             = e.getAttribute("running");
                if(running.equals("1"))
                {
                    e               = (Element)nList.item(2);
                    updateBuffer(e, "Log Server");
                }
                else
                {
                    e.setAttribute("running", "0");
                    updateBuffer(e, "Log Server"); 
                }
            }
            else
            {
                e.setAttribute("installed", "0");
                updateBuffer(e, "Log Server");                
            }
        }
        else
        {
            e.setAttribute("status", "1");
            updateBuffer(e, "Log Server");
        }

        e                 = (Element)nList.item(3);
        updateBuffer(e, "Quarantine Server");

        e                 = (Element)nList.item(4);
        updateBuffer(e, "Report Server");

        e                 = (Element)nList.item(5);
        updateBuffer(e, "WebBlocker Server");
      }
      catch (SAXException se)
      {
          logger.error(se.getMessage());
      }
      catch (IOException ioe)
      {
          logger.error(ioe.getMessage());
      }
      catch (ParserConfigurationException pce)
      {
          logger.error(pce.getMessage());
      }      
  }

  private void checkStatus()
  {
      @SuppressWarnings ("unused")
      int exitValue;
      // A fresh builder per check means each message holds only this check's lines.
      buffer = new StringBuilder();
      // executeStatusExe waits for the status tool, so status.xml is written before it is parsed.
      executeStatusExe();
      parseXMLFile();
  }

  private void menuServerStatus()
  {
    new Thread(new Runnable() {
      public void run() {
        // Holding the monitor keeps another check from replacing buffer between checkStatus and
        // the read; a thread started by a second click waits here.
        synchronized (CsmApplication.this) {
          trayIcon.displayMessage(Resource.getString(Resource.WSC_STATUS), Resource.getString(Resource.WAIT_MSG), TrayIcon.MessageType.INFO);
          checkStatus();
          trayIcon.displayMessage(Resource.getString(Resource.WSC_STATUS), buffer.toString(), TrayIcon.MessageType.INFO);
        }
      }
    }).start();
  }
  
  /**
   * Enables backup only when the management server entry (item 0) has status "0" and installed
   * "1". It reads whatever status.xml the last check left, and on a parse or I/O error the item
   * keeps its current state.
   */
  private void updateMenuState()
  {
      File fXmlFile = new File(Path.getPath(Path.APPDATA, "csm_app"), "status.xml");
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder;
      try
      {
        // do not resolve external entities or DTDs
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dBuilder          = dbFactory.newDocumentBuilder();
        Document doc      = dBuilder.parse(fXmlFile);
        doc.getDocumentElement().normalize();
        NodeList nList    = doc.getElementsByTagName("server");
        Element e         = null;
        e                 = (Element)nList.item(0);
        String serverStatus  = "";
        String installed     = "";
        
        serverStatus = e.getAttribute("status");
        if(serverStatus.equals("0"))
        {
            installed = e.getAttribute("installed");
            if(installed.equals("1"))
              itemBackup.setEnabled(true);
            else
              itemBackup.setEnabled(false);
        }
        else
        {
            itemBackup.setEnabled(false);
        }
      }
      catch (SAXException se)
      {
          logger.error(se.getMessage());
      }
      catch (IOException ioe)
      {
          logger.error(ioe.getMessage());
      }
      catch (ParserConfigurationException pce)
      {
          logger.error(pce.getMessage());
      } 
  }
  
  private void createAndShowGUI()
  {
    // Returning here leaves trayIcon and itemBackup unset, so no menu or status action exists.
    if (!SystemTray.isSupported())
    {
        logger.debug("SystemTray is not supported");
        return;
    }
    final PopupMenu menu              = new PopupMenu(); 
    final SystemTray tray             = SystemTray.getSystemTray();
    // The icon is resolved relative to this class's package.
    final Image image                 = Toolkit.getDefaultToolkit().createImage(CsmApplication.class.getResource("images/wsc.png"));
    trayIcon                          = new TrayIcon(image,Resource.getString(Resource.CSM_APPLICATION_TITLE), menu);
    // single click shows the status, double click opens the admin tool
    MouseAdapter mouseAdapter         = new MouseAdapter() 
    {
        // Swing timers repeat and fire on the event thread; the listener stops this one after its
        // first fire, and menuServerStatus moves the blocking check off that thread.
        final Timer timer             = new Timer(300, new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                 menuServerStatus();
                 timer.stop();
            }
        });
        // A first left click starts the 300 ms timer. A second click within 300 ms finds it
        // running, stops it and opens the tool, so no status balloon appears. A lone click lets
        // the timer fire and show the status.
        public void mouseClicked(MouseEvent e)
        {
            if( e.getButton() == MouseEvent.BUTTON1 )
            {
                if(timer.isRunning())
                {
                    timer.stop();
                    open_actionPerformed(null);
                }
                else
                {
                    timer.restart();
                }                
                // Runs on every left click before any new check, so it reflects the previous
                // status.xml.
                updateMenuState();
            }
        }
    };
    
    trayIcon.setImageAutoSize(true);
    
    MenuItem itemStatus               = new MenuItem(Resource.getString(Resource.WSC_STATUS_MENU));
    itemStatus.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            new Thread(new Runnable() {
                public void run() {
                    // The text is copied inside the monitor so the dialog, shown later on the
                    // event thread, cannot see a buffer that another check has replaced.
                    final String status;
                    synchronized (CsmApplication.this) {
                        checkStatus();
                        status = buffer.toString();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(null, status, Resource.getString(Resource.WSC_STATUS), JOptionPane.INFORMATION_MESSAGE);
                        }
                    });
                }
            }).start();
        }
    });
    menu.add(itemStatus);
    
    MenuItem itemOpen                 = new MenuItem(Resource.getString(Resource.CSM_APPLICATION_POPUPMENU_CONFIGURE));
    itemOpen.addActionListener(new ActionListener() 
    {
        public void actionPerformed(ActionEvent e)
        {
            open_actionPerformed(e);
        }
    });
    menu.add(itemOpen);
    
    itemBackup                        = new MenuItem(Resource.getString(Resource.CSM_APPLICATION_POPUPMENU_BACKUP));
    itemBackup.addActionListener(new ActionListener() 
    {
        public void actionPerformed(ActionEvent e)
        {                    
            new Thread(new Runnable() { public void run() {
            try
            {
                Runtime rt=Runtime.getRuntime();
                // cd /D makes the COMMON bin folder the wizard's working directory; a failure to
                // start it or an interruption is dropped without logging.
                Process p=rt.exec("cmd.exe /C cd /D \""+Path.getPath(Path.COMMON)+"\\bin\" && \""+Path.getPath(Path.INSTALL)+"\\wsc\\bin\\wsc_backup_wizard.exe\" ");
                // waitFor holds this background thread until the cmd process ends.
                int exitVal=p.waitFor();
            }
            catch(IOException ioe)
            {
            
            }catch(InterruptedException ie){
                
            }
            }}).start();
        }
    });
    menu.add(itemBackup);
    
    menu.addSeparator();
    
    final MenuItem item               = new MenuItem(Resource.getString(Resource.CSM_APPLICATION_POPUPMENU_EXIT));
    item.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            int reply = JOptionPane.showConfirmDialog(null, Resource.getString(Resource.CSM_APPLICATION_EXIT_MSG), Resource.getString(Resource.CSM_APPLICATION_DIALOG_INFOMSG), JOptionPane.YES_NO_OPTION);
            // Only a Yes reply exits, and the icon is taken off the tray before the JVM stops.
            if(reply == JOptionPane.YES_OPTION)
            {
                tray.remove(trayIcon);
                logger.debug("TrayIcon removed.");
                System.exit(0); //exit the application
            }
        }
    });
    menu.add(item);
            
    
    // This listener handles single and double clicks; the popup menu was attached through the
    // TrayIcon constructor.
    trayIcon.addMouseListener(mouseAdapter);

    try
    {
        // If adding fails, the error is logged at debug level and no icon appears.
        tray.add(trayIcon);
        logger.info("Added trayicon");
    }
    catch (AWTException ex)
    {
        logger.debug("TrayIcon could not be added."+ ex);
    }    
  }
}
