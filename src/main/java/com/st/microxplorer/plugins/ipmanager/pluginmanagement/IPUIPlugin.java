package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

/**
 * Base class for an IP plugin loaded from a jar. The metadata setters are package-private and
 * final, so only the plugin management package fills them and subclasses cannot override them.
 */
public abstract class IPUIPlugin {

	private ClassLoader pluginClassLoader;
	private String name;
	private String description;
	private String version;
	private String license;
	private String provider;
	private Mcu mcu;
	private IP ip;
	private java.awt.Window parent;

	/**
	 * tell the plugin on which MCU it should work
	 * @param mcu the mcu where the user will configure the IP
	 */
	public final void setMcu(Mcu mcu)
	{
		this.mcu=mcu;
	}

	/**
	 * @return the current mcu
	 */
	public final Mcu getMcu()
	{
		return mcu;
	}

	/**
	 * tell the plugin on which IP it should work
	 * @param ip the IP  that the user want to configure 
	 */
	public final void setIP(IP ip)
	{
		this.ip=ip;
	}

	/**
	 * @return the current IP
	 */
	public final IP geIP()
	{
		return ip;
	}

	/**
	 * May return null, in which case GroupPanel shows no dialog.
	 */
	public abstract Component getUI();

	/**
	 * return the IP on which the plugin work
	 * (IP name)
	 */
	public abstract String getIpMatch();
	
	/**
	 * @return true if this plugin uses the default template
	 */
	public boolean useDefaultTemplate(){ return true;}
	
	/**
	 * add the configuration of our IP to a template; does nothing by default
	 * @param params parameters of the template
	 * @param name name of the template
	 * @param outputName name of the output
	 */
	public void addTemplate(java.util.List params,String name, String outputName){}


	//-------------------------
	/*
	 * To create Jframe use those two functions
	 *  public void setParent (Window parent )
	 *  public Window getParent ()
	 */


		final void setPluginClassLoader(ClassLoader pluginClassLoader) {
		this.pluginClassLoader = pluginClassLoader;
	}

	public final ClassLoader getPluginClassLoader() {
		return pluginClassLoader;
	}

	final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}

	final void setVersion(String version) {
		this.version = version;
	}

	public final String getVersion() {
		return version;
	}

	final void setLicense(String license) {
		this.license = license;
	}

	public final String getLicense() {
		return license;
	}

	final void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProvider() {
		return provider;
	}

	/**
	 * GroupPanel passes the dialog hosting getUI before showing it, so the plugin can use it as
	 * owner of its own windows.
	 */
	public void setParent(Window parent) {
		this.parent = parent;
	}

	public Window getParent() {
		return parent;
	}


}
