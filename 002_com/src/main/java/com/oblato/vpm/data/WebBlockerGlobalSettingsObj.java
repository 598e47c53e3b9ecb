/*
 * Holds web blocking global settings: cache on or off, cache size and expiration, an optional
 * proxy-cache flag, per-model cache size overrides and a list of on-premises servers.
 * getMaxCacheSizePerModel(String) checks the override map first and falls back to the ModelInfo
 * limit for that model. copyContentTo passes the map and the server list to the target by
 * reference. clone gives the copy its own list of cloned servers but still shares the override
 * map. OnPremisesServer is the list element, with its own clone and a null-tolerant equals.
 */
package com.oblato.vpm.data;

import com.oblato.util.ModelInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class WebBlockerGlobalSettingsObj implements Cloneable {
	private boolean cacheEnabled = true;
	private int cacheSize = 8000;
	private int cacheExpirationTime = 24;
	/**
	 * Null by default and typed as Boolean, so it can mean "not set" besides true and false;
	 * isProxyCacheEnabled returns it unchanged, null included.
	 */
	private Boolean proxyCacheEnabled = null;
	/**
	 * Maps a model name to a size that overrides the ModelInfo default for that model.
	 */
	private HashMap<String, Integer> maxCacheSizePerModel;
	private ArrayList<OnPremisesServer> onPremisesServers;
	
	public WebBlockerGlobalSettingsObj()
	{
		this.maxCacheSizePerModel = new HashMap<String, Integer>();
		this.onPremisesServers = new ArrayList<OnPremisesServer>();
	}
	
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getCacheExpirationTime() {
		return cacheExpirationTime;
	}

	public void setCacheExpirationTime(int cacheExpirationTime) {
		this.cacheExpirationTime = cacheExpirationTime;
	}



	public void copyContentTo(WebBlockerGlobalSettingsObj obj){
		obj.setCacheEnabled(this.isCacheEnabled());
		obj.setCacheSize(this.getCacheSize());
		obj.setCacheExpirationTime(this.getCacheExpirationTime());
		obj.setProxyCacheEnabled(this.isProxyCacheEnabled());
		// The target receives this object's own map and list, not copies, so later changes made
		// through either object show in both.
		obj.setMaxCacheSizePerModel(this.getMaxCacheSizePerModel());
		obj.setOnPremisesServers(this.getOnPremisesServers());
	}
	
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		WebBlockerGlobalSettingsObj obj=new WebBlockerGlobalSettingsObj();
		obj.setCacheEnabled(this.isCacheEnabled());
		obj.setCacheSize(this.getCacheSize());
		obj.setCacheExpirationTime(this.getCacheExpirationTime());
		obj.setProxyCacheEnabled(this.isProxyCacheEnabled());
		// The override map is still shared with the original; only the server list below is
		// rebuilt.
		obj.setMaxCacheSizePerModel(this.getMaxCacheSizePerModel());

		// Fills the list created by the constructor with clones, so editing a server in the copy
		// leaves the original's servers unchanged.
		for(OnPremisesServer onPremisesServer : this.getOnPremisesServers()){
			obj.getOnPremisesServers().add((OnPremisesServer)onPremisesServer.clone());
		}

		return obj;
	}

	public Boolean isProxyCacheEnabled() {
		return proxyCacheEnabled;
	}

	public void setProxyCacheEnabled(Boolean proxyCacheEnabled) {
		this.proxyCacheEnabled = proxyCacheEnabled;
	}

	/**
	 * @return the maxCacheSizePerModel
	 */
	public HashMap<String, Integer> getMaxCacheSizePerModel() {
		return maxCacheSizePerModel;
	}

	/**
	 * @param maxCacheSizePerModel the maxCacheSizePerModel to set
	 */
	public void setMaxCacheSizePerModel(
			HashMap<String, Integer> maxCacheSizePerModel) {
		this.maxCacheSizePerModel = maxCacheSizePerModel;
	}
	
	/*
	 * return an arraylist with the on premises servers defined in the gui
	 */
	public ArrayList<OnPremisesServer> getOnPremisesServers()
	{
		return this.onPremisesServers;
	}
	
	/*
	 * set the list of the on premises servers (from the gui to the settings)
	 */
	public void setOnPremisesServers(ArrayList<OnPremisesServer> onPremisesServers)
	{
		this.onPremisesServers = onPremisesServers;
	}
	
	/**
	 * @param model name of model
	 * @return the maxCacheSizePerModel
	 */
	public int getMaxCacheSizePerModel(String model) {
		// Example: with {"A"=5000} in the map, model "A" returns 5000, and any other model returns
		// element 0 of ModelInfo.getWebBlockerCacheSizeLimitsInfo for that model. The value passes
		// through a string and back, so a key mapped to null becomes "null" and Integer.valueOf
		// throws NumberFormatException.
		if(this.maxCacheSizePerModel.containsKey(model)){
			return Integer.valueOf(""+this.maxCacheSizePerModel.get(model));
		}

		return ModelInfo.getWebBlockerCacheSizeLimitsInfo(model)[0];
	}

	/**
	 * @param model, size
	 */
	public void setMaxCacheSizePerModel(String model, int size) {
		// Adds or replaces the override for one model; when a model is set again, only the last
		// size is kept.
		this.maxCacheSizePerModel.put(model, size);
	}
	
	// The server class to be used to define the on premises servers
	public static class OnPremisesServer implements Cloneable{
		public String hostName;
		public String nickName;
		public Integer port;
		public Boolean useTLS;
		public String license;

		/**
		 * A new server defaults to port 443 with TLS on and an empty license.
		 */
		public OnPremisesServer(){
			this.hostName = "";
			this.nickName = "";
			this.port = 443;
			this.useTLS = true;
			this.license = "";
		}

		public OnPremisesServer(String hostname, String nickname){
			this.hostName = hostname;
			this.nickName = nickname;
			this.port = 443;
			this.useTLS = true;
			this.license = "";
		}

		public String getHostName() {
			return hostName;
		}

		public void setHostName(String hostName) {
			this.hostName = hostName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public Integer getPort() {
			return port;
		}

		public void setPort(Integer port) {
			this.port = port;
		}

		public Boolean getUseTLS() {
			return useTLS;
		}

		public void setUseTLS(Boolean useTLS) {
			this.useTLS = useTLS;
		}
		
		public String getLicense() {
			return license;
		}

		public void setLicense(String license) {
			this.license = license;
		}


		/**
		 * Copies all five fields; the values are immutable String, Integer and Boolean objects, so
		 * sharing them does not link the two servers.
		 */
		public Object clone() {
			OnPremisesServer onPremisesServer = new OnPremisesServer(this.getHostName(), this.getNickName());
			onPremisesServer.setPort(this.getPort());
			onPremisesServer.setUseTLS(this.getUseTLS());
			onPremisesServer.setLicense(this.getLicense());
			return onPremisesServer;
		}

		@Override
		public boolean equals(Object arg) {
			// Fields are compared after nulls are replaced: names and license by an empty string,
			// port by 0 and useTLS by true. So a server whose useTLS is null equals one with
			// useTLS true, and a null port equals port 0.
			if(arg == null || !(arg instanceof OnPremisesServer))
				return false;

			OnPremisesServer server = (OnPremisesServer)arg;
			
			String name1 = this.getHostName();
			String name2 = server.getHostName();
			
			if(name1 == null)
				name1 = "";
			
			if(name2 == null)
				name2 = "";
			
			if(!name1.equals(name2))
				return false;
			
			name1 = this.getNickName();
			name2 = server.getNickName();
			
			if(name1 == null)
				name1 = "";
			
			if(name2 == null)
				name2 = "";
			
			if(!name1.equals(name2))
				return false;
			
			Integer p1 = this.getPort();
			Integer p2 = server.getPort();
			
			if(p1 == null)
				p1 = 0;
			
			if(p2 == null)
				p2 = 0;
			
			if(!p1.equals(p2))
				return false;
			
			Boolean t1 = this.getUseTLS();
			Boolean t2 = server.getUseTLS();
			
			if(t1 == null)
				t1 = true;
			
			if(t2 == null)
				t2 = true;
			
			if(!t1.equals(t2))
				return false;
			
			name1 = this.getLicense();
			name2 = server.getLicense();
			
			if(name1 == null)
				name1 = "";
			
			if(name2 == null)
				name2 = "";
			
			if(!name1.equals(name2))
				return false;
			
			return true;
		}
	}
}
