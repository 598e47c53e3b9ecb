/*
 * Holds the shared state of one managed server and drives its service through cmd.exe command
 * lines. Subclasses supply panel display, refresh, save and validation through the abstract
 * methods, while this class starts, restarts and stops the service with wgsvrctrl.exe and probes
 * it by running the server's own executable with -status. Each probe writes serverStatus as a side
 * effect, and checkServerState adds install and wizard checks before probing. serviceName must be
 * set before any service call, since every command is built from it.
 */
package com.oblato.serveradmin;

import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.wgpr.builtins.Path;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

/** @file 
 * This file represents an abstract class for all the
 * server components.
 *
 *
 */
public abstract class Server
{
	protected String serverName;
	
	protected String serviceName;
	
	/**
	 * Starts as the same text as ServerStatus.REFRESHING until a probe or setter replaces it.
	 */
	protected String serverStatus ="Refeshing";
	
	protected String serverDescription;
	
	
	protected String serverIP;
	
	protected String serverLogging = Resource.getString(ResourceConst.SERVER_STATUS_ENABLED);
	
	protected ImageIcon serverIcon;

	/**
	 * Held as a plain Object; this class only stores and returns it.
	 */
	protected Object serverMediator;
	
	protected Timer timer;
	
	protected ConsolidatedServerAdmin parent;
	
	protected boolean isDataInitialized;
	
	int count=0;
	
	public abstract void displayServerPanel(JPanel inRightPanel);

	public abstract int refreshServerData(JPanel inRightPanel) throws Exception;
	
	public abstract void updateUI(boolean inUpdate);
	
	public abstract void saveAndExit();
	

	public abstract void save();
	
	public abstract boolean isPaneDirty();
	
	public abstract int checkForValidData();
	
	public abstract JPanel getClonedPanel();
	
	public abstract void setIconForServer();
	
	public abstract void setClonedPanel(JPanel inClonedPanel);
	
	public void setServerMediator(Object inMediator)
	{
		serverMediator = inMediator;
	}
	
	public Object getServerMediator()
	{
		return serverMediator;
	}
	
	
	public void resetServer()
	{
		
	}
	
	/**
	 * Runs wgsvrctrl.exe -start from COMMON_TOP\bin, waits for it to exit, then pauses four
	 * seconds; any exception, including a null serviceName failing on equals, is logged and leaves
	 * serverStatus unchanged.
	 */
	public void startService()
	{
		// Starts at 1 (stopped) so the wait loop below keeps probing until a probe returns
		// something else.
		int status =1;
	    try
		{
		    ServerUtils.debugMessage("Starting service="+serviceName);
		    long currentTime = Calendar.getInstance().getTimeInMillis();
		    long timeToStop = -1;
		    String tempServiceName = serviceName;
		    // Some names expand into several space-separated services started in one call:
		    // "wlogserver" becomes "wlcollector wsserver wlogserver" and "wrserver" becomes
		    // "wsserver wrserver".
		    if(tempServiceName.equals("wlogserver"))
			{
				tempServiceName = "wlcollector wsserver ".concat(tempServiceName);
			}
	        else if(tempServiceName.equals("wrserver"))
			{
				tempServiceName = "wsserver ".concat(tempServiceName);
		      
			}
	        // The five-second deadline counts from before the command and the four-second sleep,
	        // so only about one second of polling remains; because currentTime is not refreshed
	        // before the loop, at least one probe always runs.
	        timeToStop = currentTime + 5000; 
	        Process procServerCtrl = Runtime.getRuntime().exec("cmd.exe /C cd /D \""+ResourceConst.COMMON_TOP +"\\bin\" && \""+ResourceConst.INSTALL_TOP +"\\wsc\\bin\\wgsvrctrl.exe\" -start "+tempServiceName );
			procServerCtrl.waitFor();
			Thread.sleep(4000);
			
			// Only wbserver is polled; for any other name this method does not update
			// serverStatus.
			if(tempServiceName.equals("wbserver"))
			{
			    // poll until the service reports running or the timeout passes
			    while(status==1 && currentTime<=timeToStop )
			    {
			        currentTime = Calendar.getInstance().getTimeInMillis();
			        status  = checkServiceStatus() ;
			    }
			    // A failed probe returns -1, which also ends the loop and falls into the ONLINE
			    // branch.
			    if(status==1)
				{
					serverStatus = ServerStatus.OFFLINE;
				}
				else
				{
					serverStatus = ServerStatus.ONLINE;
				}
			}
		}
		catch (Exception ceServicesLogs)
		{
		    ServerUtils.errorMessage("JavaClient: "+ ceServicesLogs.toString()) ;
		}
		
	}
	
	
	/**
	 * Same flow as startService with -restart, but with no four-second pause, only wlcollector
	 * added before wlogserver, and wrserver passed unchanged.
	 */
	public void reStartService()
	{
		int status =1;
	    try
		{
	        ServerUtils.debugMessage("Re-Starting service="+serviceName);
		    long currentTime = Calendar.getInstance().getTimeInMillis();
		    long timeToStop = -1;
		    String tempServiceName = serviceName;
			if(tempServiceName.equals("wlogserver"))
			{
				tempServiceName = "wlcollector ".concat(tempServiceName);
			}
	        // With no sleep first, nearly the whole five-second window is left for polling
	        // wbserver.
	        timeToStop = currentTime + 5000; 
	        Process procServerCtrl = Runtime.getRuntime().exec("cmd.exe /C cd /D \""+ResourceConst.COMMON_TOP +"\\bin\" && \""+ResourceConst.INSTALL_TOP +"\\wsc\\bin\\wgsvrctrl.exe\" -restart "+tempServiceName );
			procServerCtrl.waitFor();			
			if(tempServiceName.equals("wbserver"))
			{
			    while(status==1 && currentTime<=timeToStop )
			    {
			        currentTime = Calendar.getInstance().getTimeInMillis();
			        status  = checkServiceStatus() ;
			    }
			    if(status==1)
				{
					serverStatus = ServerStatus.OFFLINE;
				}
				else
				{
					serverStatus = ServerStatus.ONLINE;
				}
			}
		}
		catch (Exception ceServicesLogs)
		{
		    ServerUtils.errorMessage("JavaClient: "+ ceServicesLogs.toString()) ;
		}
		
	}
	
	/**
	 * Runs wgsvrctrl.exe -stop and, for wbserver, polls for up to twenty seconds until a probe
	 * stops returning 0.
	 */
	public void stopService()
	{
		// Starts at 0 (running), the opposite of the start methods, because this loop waits for
		// the service to leave the running state.
		int status=0;
	    try
		{
		    long currentTime = Calendar.getInstance().getTimeInMillis();
			String tempServiceName = serviceName;
		    // Measured from before the command, so after the four-second sleep about sixteen
		    // seconds remain for polling.
		    long timeToStop = currentTime + 20000; 
			if(tempServiceName.equals("wlogserver"))
			{
				tempServiceName = "wlcollector ".concat(tempServiceName);
			}
			ServerUtils.debugMessage("Current time="+currentTime+" New time="+timeToStop+" Difference="+(timeToStop-currentTime));
		    Process procServerCtrl = Runtime.getRuntime().exec("cmd.exe /C cd /D \""+ResourceConst.COMMON_TOP+"\\bin\" && \""+ResourceConst.INSTALL_TOP+"\\wsc\\bin\\wgsvrctrl.exe\" -stop "+tempServiceName);
			procServerCtrl.waitFor();
			Thread.sleep(4000);
			if(tempServiceName.equals("wbserver"))
			{
			    // poll until the service reports stopped or the timeout passes
			    while(status==0 && currentTime<=timeToStop )
			    {
			        currentTime = Calendar.getInstance().getTimeInMillis();
			        status  = checkServiceStatus() ;
			    }
				// 1 means stopped and gives OFFLINE; a service still running at the deadline (0)
				// or a failed probe (-1) is recorded as ONLINE.
				if(status==1)
				{
					serverStatus = ServerStatus.OFFLINE;
				}
				else
				{
					serverStatus = ServerStatus.ONLINE;
				}
				
			}
			
			ServerUtils.debugMessage("Ok the server is stopped now="+status+" "+count);
		}
		catch (Exception ceServicesLogs)
		{
		    ServerUtils.errorMessage("JavaClient: "+ ceServicesLogs.toString()) ;
		}
	}
	
    public String getServerLogging()
	{
		return serverLogging;
	}
	
	public void setServerLogging(String inServerLogging)
	{
		serverLogging = inServerLogging;
	}

	public String getServerName()
	{
		return serverName;
	}
	
	public boolean getIsDataInitialized()
	{
		return isDataInitialized;
	}
	
	public void setDataInitialized(boolean inIsDataInitialized)
	{
		isDataInitialized = inIsDataInitialized;
	}
	
	public void setServerName(String inServerName)
	{
		serverName = inServerName;
	}

	public String getServerStatus()
	{
		return serverStatus;
	}

	public void setServerStatus(String inServerStatus)
	{
		serverStatus = inServerStatus;
	}

	public String getServerDescription()
	{
		return serverDescription;
	}

	public void setServerDescription(String inServerDescription)
	{
		serverDescription = inServerDescription;
	}

	/**
	 * When no IP was set, caches the local host's address on first use; if the lookup fails the
	 * field stays null and the next call tries again.
	 */
	public String getServerIP()
	{
		if(serverIP==null)
		{
		    try
		    {
                serverIP = InetAddress.getLocalHost().getHostAddress();
		    }
		    catch (UnknownHostException unException)
		    {
		        unException.printStackTrace();
		    }
		}
		return serverIP;
	}

	public void setServerIP(String inServerIP)
	{
		this.serverIP = inServerIP;
	}

	public ImageIcon getServerIcon()
	{
		return serverIcon;
	}

	public void setServerIcon(ImageIcon serverIcon)
	{
		this.serverIcon = serverIcon;
	}

	/**
	 * Returns 3 when INSTALL\inServer\bin\inServer.exe is missing, 2 when the wizard has not
	 * succeeded for SYSDATA\inServer\inServer.ini, otherwise the checkServiceStatus code (0
	 * running, 1 stopped, -1 probe failed); for example "wbserver" first checks
	 * ...\wbserver\bin\wbserver.exe. The file checks use inServer while the probe uses the
	 * serviceName field.
	 */
	public int checkServerState(String inServer)
	{
		String strServer = (Path.getPath(Path.INSTALL) + File.separator + inServer + File.separator + "bin" + File.separator + inServer + ".exe");
		File fServerExeFile = new File(strServer);
		if (!fServerExeFile.exists())
		{
			serverStatus = ServerStatus.SERVER_NOT_INSTALLED;
			// "NA" is stored as is, not looked up through Resource.
			serverLogging = "NA";
            return 3;
		}
		else
		{
			strServer = Path.getPath(Path.SYSDATA) + File.separator + inServer + File.separator + inServer + ".ini";
						
			if (!ServerUtils.isWizardSuccess(strServer))
			{
				serverStatus = ServerStatus.SERVER_WIZARD_NOT_RUN;
				serverLogging = "NA";
				return 2;
			}			
		}

		int iStatusReturn = checkServiceStatus();
		if (iStatusReturn == 1)
		{
			// Only a stopped service changes logging; a running one keeps whatever serverLogging
			// already held.
			serverLogging = Resource.getString("server.status.disabled");
		}
		return iStatusReturn;
	}

	
	
	/**
	 * Runs INSTALL_TOP\serviceName\bin\serviceName.exe -status and maps its exit code: 0 gives
	 * ONLINE and returns 0, anything else gives OFFLINE and returns 1. Here the paths come from
	 * the COMMON_TOP and INSTALL_TOP system properties, not the ResourceConst fields.
	 */
	public int checkServiceStatus()
	{
	    // Stays -1 only when running or waiting for the probe throws, in which case serverStatus
	    // is left unchanged.
	    int status = -1;
	    try
		{
			Process procServerStatus =
				Runtime.getRuntime().exec( "cmd.exe /C cd \""+System.getProperty("COMMON_TOP")+"\\bin\" && \""+System.getProperty("INSTALL_TOP")+"\\"+serviceName+"\\bin\\"+serviceName+".exe\" -status");
			procServerStatus.waitFor();
			
			/* exit code 0 means the service is running */
			if(procServerStatus.exitValue()==0)
			{
				serverStatus = ServerStatus.ONLINE;
				status = 0;
			}
			else //any other exit code: the service is not running
			{
			    serverStatus = ServerStatus.OFFLINE;
				status =1;
			}
			
		}
		catch (Exception cePingLogs)
		{
			ServerUtils.errorMessage("JavaClient: "+ cePingLogs.toString()) ;
		}
		
			return status;		
	}

}
