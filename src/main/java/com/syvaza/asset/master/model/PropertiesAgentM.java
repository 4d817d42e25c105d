package com.syvaza.asset.master.model;

import java.sql.Timestamp;

/**
 * Plain data holder with public fields and matching accessors. Code can read or write a field
 * directly or through its getter and setter, and both reach the same value. No setter checks,
 * trims or converts its argument.
 */
public class PropertiesAgentM {

	/**
	 * Every String field starts as null until it is set, so readers must handle null as well as
	 * empty text.
	 */
	public String asset_code;
	public String asset_number;
	public String asset_tag;
	public String computername;
	public String osname;
	public String osversion;
	public String osservicepack;
	public String monitormanufacturer;	
	public String casetype;
	public String computerrole;
	public String domainname;
	public String systemmanufacturer;
	public String brandname;
	public String systemmodel;
	public String videocontroller;
	public String soundcardinfo;
	public String biosname;
	public String biosversion;
	public String serialnumber;
	/**
	 * mac and mac2 are independent fields. Setting one never fills or clears the other.
	 */
	public String mac;
	public String mac2;
	public String cpuinfo;
	public String cdromdrive;
	public String memoryinfo;
	public String harddiskinfo;
	public String monitorinfo;
	public String keyboardinfo;
	public String pointingdevice;
	public String networkinfo;	
	public String compstatus;	
	/**
	 * lastupdate and registerdate hold the Timestamp reference they were given, not a copy.
	 * Changing that Timestamp object later also changes what this object reports.
	 */
	public Timestamp lastupdate;
	public String description;
	public Timestamp registerdate;
	public String agent_version;
	/**
	 * organize_id is a primitive int, so an unset value reads as 0. A caller cannot tell "never
	 * set" apart from an explicit 0.
	 */
	public int organize_id;
	
	/**
	 * @return the computername
	 */
	public String getComputername() {
		return computername;
	}
	/**
	 * @param computername the computername to set
	 */
	public void setComputername(String computername) {
		this.computername = computername;
	}
	/**
	 * @return the osname
	 */
	public String getOsname() {
		return osname;
	}
	/**
	 * @param osname the osname to set
	 */
	public void setOsname(String osname) {
		this.osname = osname;
	}
	/**
	 * @return the osversion
	 */
	public String getOsversion() {
		return osversion;
	}
	/**
	 * @param osversion the osversion to set
	 */
	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}
	/**
	 * @return the osservicepack
	 */
	public String getOsservicepack() {
		return osservicepack;
	}
	/**
	 * @param osservicepack the osservicepack to set
	 */
	public void setOsservicepack(String osservicepack) {
		this.osservicepack = osservicepack;
	}
	/**
	 * @return the manufacturer
	 */
	public String getMonitormanufacturer() {
		return monitormanufacturer;
	}
	/**
	 * @param manufacturer the manufacturer to set
	 */
	public void setMonitormanufacturer(String manufacturer) {
		this.monitormanufacturer = manufacturer;
	}
	/**
	 * @return the casetype
	 */
	public String getCasetype() {
		return casetype;
	}
	/**
	 * @param casetype the casetype to set
	 */
	public void setCasetype(String casetype) {
		this.casetype = casetype;
	}
	/**
	 * @return the computerrole
	 */
	public String getComputerrole() {
		return computerrole;
	}
	/**
	 * @param computerrole the computerrole to set
	 */
	public void setComputerrole(String computerrole) {
		this.computerrole = computerrole;
	}
	/**
	 * @return the domainname
	 */
	public String getDomainname() {
		return domainname;
	}
	/**
	 * @param domainname the domainname to set
	 */
	public void setDomainname(String domainname) {
		this.domainname = domainname;
	}
	/**
	 * @return the systemmanufacturer
	 */
	public String getSystemmanufacturer() {
		return systemmanufacturer;
	}
	/**
	 * @param systemmanufacturer the systemmanufacturer to set
	 */
	public void setSystemmanufacturer(String systemmanufacturer) {
		this.systemmanufacturer = systemmanufacturer;
	}
	/**
	 * @return the brandname
	 */
	public String getBrandname() {
		return brandname;
	}
	/**
	 * @param brandname the brandname to set
	 */
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	/**
	 * @return the systemmodel
	 */
	public String getSystemmodel() {
		return systemmodel;
	}
	/**
	 * @param systemmodel the systemmodel to set
	 */
	public void setSystemmodel(String systemmodel) {
		this.systemmodel = systemmodel;
	}
	/**
	 * @return the videocontroller
	 */
	public String getVideocontroller() {
		return videocontroller;
	}
	/**
	 * @param videocontroller the videocontroller to set
	 */
	public void setVideocontroller(String videocontroller) {
		this.videocontroller = videocontroller;
	}
	/**
	 * @return the soundcardinfo
	 */
	public String getSoundcardinfo() {
		return soundcardinfo;
	}
	/**
	 * @param soundcardinfo the soundcardinfo to set
	 */
	public void setSoundcardinfo(String soundcardinfo) {
		this.soundcardinfo = soundcardinfo;
	}
	/**
	 * @return the biosname
	 */
	public String getBiosname() {
		return biosname;
	}
	/**
	 * @param biosname the biosname to set
	 */
	public void setBiosname(String biosname) {
		this.biosname = biosname;
	}
	/**
	 * @return the biosversion
	 */
	public String getBiosversion() {
		return biosversion;
	}
	/**
	 * @param biosversion the biosversion to set
	 */
	public void setBiosversion(String biosversion) {
		this.biosversion = biosversion;
	}
	/**
	 * @return the serialnumber
	 */
	public String getSerialnumber() {
		return serialnumber;
	}
	/**
	 * @param serialnumber the serialnumber to set
	 */
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}
	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}
	/**
	 * @param mac the mac to set
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
	/**
	 * @return the mac2
	 */
	public String getMac2() {
		return mac2;
	}
	/**
	 * @param mac2 the mac2 to set
	 */
	public void setMac2(String mac2) {
		this.mac2 = mac2;
	}	
	/**
	 * @return the cpuinfo
	 */
	public String getCpuinfo() {
		return cpuinfo;
	}
	/**
	 * @param cpuinfo the cpuinfo to set
	 */
	public void setCpuinfo(String cpuinfo) {
		this.cpuinfo = cpuinfo;
	}
	/**
	 * @return the cdromdrive
	 */
	public String getCdromdrive() {
		return cdromdrive;
	}
	/**
	 * @param cdromdrive the cdromdrive to set
	 */
	public void setCdromdrive(String cdromdrive) {
		this.cdromdrive = cdromdrive;
	}
	/**
	 * @return the memoryinfo
	 */
	public String getMemoryinfo() {
		return memoryinfo;
	}
	/**
	 * @param memoryinfo the memoryinfo to set
	 */
	public void setMemoryinfo(String memoryinfo) {
		this.memoryinfo = memoryinfo;
	}
	/**
	 * @return the harddiskinfo
	 */
	public String getHarddiskinfo() {
		return harddiskinfo;
	}
	/**
	 * @param harddiskinfo the harddiskinfo to set
	 */
	public void setHarddiskinfo(String harddiskinfo) {
		this.harddiskinfo = harddiskinfo;
	}
	/**
	 * @return the monitorinfo
	 */
	public String getMonitorinfo() {
		return monitorinfo;
	}
	/**
	 * @param monitorinfo the monitorinfo to set
	 */
	public void setMonitorinfo(String monitorinfo) {
		this.monitorinfo = monitorinfo;
	}
	/**
	 * @return the keyboardinfo
	 */
	public String getKeyboardinfo() {
		return keyboardinfo;
	}
	/**
	 * @param keyboardinfo the keyboardinfo to set
	 */
	public void setKeyboardinfo(String keyboardinfo) {
		this.keyboardinfo = keyboardinfo;
	}
	/**
	 * @return the pointingdevice
	 */
	public String getPointingdevice() {
		return pointingdevice;
	}
	/**
	 * @param pointingdevice the pointingdevice to set
	 */
	public void setPointingdevice(String pointingdevice) {
		this.pointingdevice = pointingdevice;
	}
	/**
	 * @return the networkinfo
	 */
	public String getNetworkinfo() {
		return networkinfo;
	}
	/**
	 * @param networkinfo the networkinfo to set
	 */
	public void setNetworkinfo(String networkinfo) {
		this.networkinfo = networkinfo;
	}
	/**
	 * @return the compstatus
	 */
	public String getCompstatus() {
		return compstatus;
	}
	/**
	 * @param compstatus the compstatus to set
	 */
	public void setCompstatus(String compstatus) {
		this.compstatus = compstatus;
	}
	/**
	 * @return the lastupdate
	 */
	public Timestamp getLastupdate() {
		return lastupdate;
	}
	/**
	 * @param lastupdate the lastupdate to set
	 */
	public void setLastupdate(Timestamp lastupdate) {
		this.lastupdate = lastupdate;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the registerdate
	 */
	public Timestamp getRegisterdate() {
		return registerdate;
	}
	/**
	 * @param registerdate the registerdate to set
	 */
	public void setRegisterdate(Timestamp registerdate) {
		this.registerdate = registerdate;
	}
	/**
	 * @return the asset_number
	 */
	public String getAsset_number() {
		return asset_number;
	}
	/**
	 * @param asset_number the asset_number to set
	 */
	public void setAsset_number(String asset_number) {
		this.asset_number = asset_number;
	}
	/**
	 * @return the asset_tag
	 */
	public String getAsset_tag() {
		return asset_tag;
	}
	/**
	 * @param asset_tag the asset_tag to set
	 */
	public void setAsset_tag(String asset_tag) {
		this.asset_tag = asset_tag;
	}
	/**
	 * @return the asset_code
	 */
	public String getAsset_code() {
		return asset_code;
	}
	/**
	 * @param asset_code the asset_code to set
	 */
	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}
	/**
	 * @return the agent_version
	 */
	public String getAgent_version() {
		return agent_version;
	}
	/**
	 * @param agent_version the agent_version to set
	 */
	public void setAgent_version(String agent_version) {
		this.agent_version = agent_version;
	}
	/**
	 * @return the organize_id
	 */
	public int getOrganize_id() {
		return organize_id;
	}
	/**
	 * @param organize_id the organize_id to set
	 */
	public void setOrganize_id(int organize_id) {
		// Stores the int as given. Negative or zero values are accepted unchanged.
		this.organize_id = organize_id;
	}
}
