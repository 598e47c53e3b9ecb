/*
 * Upgrades an IPropertyManager configuration by running a fixed chain of per-release converters
 * whose versions are above the config's version and at or below the target. The constructor builds
 * the chain and registers the instance as a listener on its own event handler, so the start,
 * progress and done events it fires are all logged. Static helpers map between release names and
 * version numbers using the releases rows and two lookup tables, and compare dotted versions
 * numerically.
 */
package com.oblato.vpm.convert;

import com.oblato.util.Globber;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventHandler;
import com.oblato.util.event.WGEventListener;
import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Generic converter class for converting configurations from an older 
 * version of the firewall software to the latest version 
 */
public class ConfigConverter implements ConfigConverterConst, WGEventNotifier, WGEventListener {
	/**
	 * Static but assigned in every constructor call; wgEvent logs through it, and the constructor
	 * sets it before any event can fire.
	 */
	private static Logger logger=null;

	private WGEventHandler reporter=null; 
	private ArrayList<Converter> converters=null;
	
	// Translation tables between release names and version numbers.
	private static ReleaseTable releaseTable = new ReleaseTable();
	private static VersionTable versionTable = new VersionTable();
	
	public ConfigConverter() {
		logger=Logger.getLogger(ConfigConverter.class);

		reporter=new WGEventHandler();
		converters=new ArrayList<Converter>();

		// Self-registration makes wgEvent receive this object's own notifications and turn them
		// into info log lines.
		addWGListener(this);

		// convert walks this list in insertion order without sorting it by version, so a converter
		// runs after another only because it was added later; addConverter appends after the last
		// entry.
		converters.add(new TitanConverter(this));
		converters.add(new SaturnConverter(this));
		converters.add(new FifeConverter(this));
		converters.add(new PandoraConverter(this));
		converters.add(new SaukConverter(this));
		converters.add(new HalleyConverter(this));
		converters.add(new BabelConverter(this));
		converters.add(new TenDotTwoConverter(this));
		converters.add(new NeptuneConverter(this));
	}
	
	public void addConverter(Converter converter) {
		converters.add(converter);
	}
	
	ArrayList getConverters() {
		return converters;
	}
	
	public void convert(IPropertyManager pm) {
		convert(pm,null);
	}
	
	public void convert(IPropertyManager pm, String toVersion) {
		String fromVersion = DefaultConverter.getVersion(pm);
		
		// A config with no version is treated as 8.0, so every converter above 8.0 up to the
		// target runs.
		if(fromVersion==null || fromVersion.length()==0) {
			fromVersion="8.0";
		}
		
		if(toVersion==null || toVersion.length()==0) {
			toVersion=currentVersion();
		}
		
		// Only the first two parts are compared, so going from 11.2 to 11.2.5 returns here with no
		// events and no conversion.
		if(isSameMajorRelease(fromVersion,toVersion)) {
			return;
		}

		notifyWGEvent(
				this,
				"config.converter.start",
				"Upgrading configuration file from v"+fromVersion+" to v"+toVersion
				+": "+fromVersion
				+" => "+Globber.glob(upgradeString(fromVersion,toVersion)," => ")
		);

		for(Converter converter: converters) {
			// The lower bound is exclusive and the upper inclusive: going from 9.0 to 9.1 runs the
			// 9.1 converter but not a 9.0 one. Versions equal on their shared prefix compare as 0,
			// so a 9.1.5 converter is skipped when starting from 9.1.
			if(compareVersions(converter.version(),fromVersion)>0 &&
					compareVersions(converter.version(),toVersion)<=0) {

				notifyWGEvent(
						this,
						"converter.progress.message",
						"Upgrading the configuration file to v"+converter.version()
				);
				
				converter.convert(pm);
			}
		}

		notifyWGEvent(
				this,
				"config.converter.done",
				"Configuration upgrade complete."
		);
	}
	
	public String[] upgradeString(String fromVersion, String toVersion) {
		ArrayList list=new ArrayList();

		// if the user passes in null, use current version
		if(toVersion==null) {
			toVersion=ConfigConverter.currentVersion();
		}
		
		for(Converter converter: converters) {
			// Uses the same range test as convert, so the list names the converters convert would
			// run, in the same order; unlike convert, an empty toVersion is not replaced.
			if(compareVersions(converter.version(),fromVersion)>0 &&
					compareVersions(converter.version(),toVersion)<=0) {
				list.add(converter.version());
			}
		}

		return (String[])list.toArray(new String[] {});
	}
	
	// Each row of releases is {release, version}.
	public static String currentVersion() {
		if(releases.length>0) {
			return releases[releases.length-1][1];
		} 
		
		return null;
	}
	
	/**
	 * Returns the version in the row just before the row whose release matches; returns null when
	 * the release is absent or sits in the first row.
	 */
	public static String previousVersion(String release) {
		String previousVersion=null;
		boolean foundIt=false;

		for(String[] pair: releases) {
			if(pair[0].equals(release)) {
				foundIt=true;
				break;
			}
			
			previousVersion=pair[1];
		}
		
		return foundIt? previousVersion: null;
	}
	
	public static String currentRelease() {
		if(releases.length>0) {
			return releases[releases.length-1][0];
		} 
		
		return null;
	}
	
	public static String getVersion(String release) {
		return (String)releaseTable.get(release);
	}
	
	public static String getRelease(String version) {
		return (String)versionTable.get(version);
	}
	
	/**
	 * A missing side becomes an empty string, so two nulls count as the same release; a version
	 * with more than two parts is cut to its first two, so 9.1.3 becomes 9.1.
	 */
	public static boolean isSameMajorRelease(String a, String b) {
		if(a==null) { a=""; }
		if(b==null) { b=""; }

		String[] tokens=a.split("\\.");
		if(tokens.length>2) {
			a=tokens[0]+"."+tokens[1];
		}

		tokens=b.split("\\.");
		if(tokens.length>2) {
			b=tokens[0]+"."+tokens[1];
		}

		return a.equals(b);
	}
	
	/**
	 * Returns 0 when either side is null or is not at least two dot-separated numbers once a
	 * trailing letter suffix (as in 10.2.8a) is dropped, so such versions never fall inside a
	 * conversion range.
	 */
	public static int compareVersions(String a, String b) {
		int result=0;
		if(a!=null) { a=a.replaceAll("[A-Za-z]+$",""); }
		if(b!=null) { b=b.replaceAll("[A-Za-z]+$",""); }
		String versionPattern="([\\d]+[.])+[\\d]+";

		if(a!=null && b!=null && a.matches(versionPattern) && b.matches(versionPattern)) {
			String[] atokens=a.split("\\.");
			String[] btokens=b.split("\\.");
	
			// Stops at the end of the shorter token list or at the first part that differs,
			// comparing parts as integers, so 11.10 is greater than 11.9.
			for(int i=0; i<atokens.length && i<btokens.length && result==0; i++) {
				int ai=0;
				int bi=0;
	
				if(i<atokens.length) {
					ai=Integer.parseInt(atokens[i]);
				}
	
				if(i<btokens.length) {
					bi=Integer.parseInt(btokens[i]);
				}
	
				if(ai<bi) {
					result=-1;
				} else if(bi<ai) {
					result=1;
				}
			}
		}

		return result;
	}
	
  /////////////////////////////
  // WGEventHandler wrappers //
  /////////////////////////////
  public void addWGListener(WGEventListener l) {
    reporter.addWGListener(l);
  }

  public void removeWGListener(WGEventListener l) {
    reporter.removeWGListener(l);
  }

  public void notifyWGEvent(WGEvent e) {
    reporter.fireEvent(e);
  }

  /**
   * Fires at once to the listeners, this object included; the queue methods instead hold events
   * until notifyWGEvents fires them.
   */
  public void notifyWGEvent(Object src, String ev, Object evObj) {
    reporter.fireEvent(src, ev, evObj);
  }

  public void queueWGEvent(WGEvent e) {
    reporter.queueEvent(e);
  }

  public void queueWGEvent(Object src, String ev, Object evObj) {
    reporter.queueEvent(src, ev, evObj);
  }

  public void notifyWGEvents() {
    reporter.fireEventQueue();
  }

	//////////////////////////////
	// WGEventListener Override //
	//////////////////////////////
	public void wgEvent(WGEvent e) {
		logger.info(e.getEvent()+": "+e.getEventObj());
	}
}
