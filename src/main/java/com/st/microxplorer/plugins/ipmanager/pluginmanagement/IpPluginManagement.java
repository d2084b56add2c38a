package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.gui.IOConfigurator;
import com.st.microxplorer.gui.PeripheralTree;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Holds the IP plugin list and builds the split pane of peripheral tree and block diagram. It
 * listens to the MCU to keep both in step.
 */
public class IpPluginManagement implements PropertyChangeListener{

	//List of all plugins related to the IP manager Class
	public static List<IPUIPlugin> listOfPluginIP ;
	/**
	 * folder containing the installed application
	 */
	private static final String APPLICATION_FOLDER = IOConfigurator.getApplicationInstallationPath();
	/**
	 * folder relative to APPLICATION_FOLDER containing the plugin
	 */
	private static final String APPLICATION_PLUGINS_SUB_FOLDER = "plugins/IP";
	/**
	 * Absolute path of folder containing plugin
	 */
	public static final String APPLICATION_PLUGINS_SUB_FOLDER_ABSOLUT=APPLICATION_FOLDER+ APPLICATION_PLUGINS_SUB_FOLDER;

	private  static PluginManagerManifest pluginManager;
	private  static PluginManagerManifest pluginManagerManifest;
	private  static boolean pluginManagerInitialized=false;
	private  static boolean pluginManagerManifestInitialized=false;

	IPluginColorsManager colorsManager;
    private javax.swing.JPanel ParamConfigPanel;
    JPanel peripheralPanel= null;
	PeripheralTree tree;
    BlockDiagram diagram;

	public IpPluginManagement(){
		// Each construction sets the static list to the manifest's list. Views added earlier
		// through registerViewForDebug join it; from then on both are the same list, so a later
		// construction adds none twice.
		List<IPUIPlugin> registeredPlugins = listOfPluginIP;
		listOfPluginIP =getPluginManagerManifest().getPlugins();
		if( registeredPlugins != null && registeredPlugins != listOfPluginIP )
			listOfPluginIP.addAll(registeredPlugins);
	}

    public IpPluginManagement(IPluginColorsManager colorsManager){
        this();
		this.colorsManager=colorsManager;
    }


	public void createSplitePane()
	{
		// Must run before the MCU fires events. It creates diagram and peripheralPanel, which
		// propertyChange uses, and registers this object as listener.
		diagram =new BlockDiagram(Mcu.getMcu(),listOfPluginIP);
		JPanel panDiagram = new JPanel();

		panDiagram.setBackground(Color.white);
		// This will center panDiagram's children both horizontally and vertically
		panDiagram.setLayout(new GridBagLayout());
		panDiagram.add(diagram, new GridBagConstraints());


		ParamConfigPanel = new JPanel();
		ParamConfigPanel.setLayout(new BorderLayout());

		peripheralPanel = new JPanel();
		peripheralPanel.setLayout(new BorderLayout());

		JScrollPane blockDiagramScrollPane = new JScrollPane(panDiagram);
        JScrollPane treeScrollPane= new JScrollPane(peripheralPanel);
		Mcu.getMcu().addPropertyChangeListener(this);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, blockDiagramScrollPane);

		splitPane.setOneTouchExpandable(false); 
		// The divider starts at 200, the same as the tree side's minimum width.
		splitPane.setDividerLocation(200);

		//Provide minimum sizes for the two components in the split pane
		java.awt.Dimension minimumSize = new java.awt.Dimension(200, 50);

		blockDiagramScrollPane.setMinimumSize(new java.awt.Dimension(400, 100));
		treeScrollPane.setMinimumSize(minimumSize);
		ParamConfigPanel.add(splitPane, BorderLayout.CENTER);

	}

	public Component getSplitePane()
	{
		return ParamConfigPanel;
	}
	/**
	 * @return the plugin manager for the plugin in APPLICATION_PLUGINS_FOLDER
	 */
	protected static PluginManagerManifest getPluginManager() {
		
		if(!pluginManagerInitialized)
		{
			/**
			 * Application where we are supposed to get IP Plugin Template 
			 */
			File applicationPluginsFolders = new File(APPLICATION_FOLDER+"/"+APPLICATION_PLUGINS_SUB_FOLDER);
			pluginManager = new PluginManagerManifest(applicationPluginsFolders);
			pluginManagerInitialized = true;
		}
		return pluginManager;
	}

	protected static PluginManagerManifest getPluginManagerManifest() {

		// Created on the first call, under its own initialized flag. Later calls return the
		// stored instance, so jars added to the folder afterwards are not seen.
		if(!pluginManagerManifestInitialized)
		{
			/**
			 * Application where we are supposed to get IP Plugin Template 
			 */
			File applicationPluginsFolders = new File(APPLICATION_FOLDER+"/"+APPLICATION_PLUGINS_SUB_FOLDER);
			pluginManagerManifest = new PluginManagerManifest(applicationPluginsFolders);
			pluginManagerManifestInitialized = true;
		}
		return pluginManagerManifest;
	}

	public List<IPUIPlugin> getListOfPluginIP() {
		return listOfPluginIP;
	}

	/**
	 * Adds a plugin class without a jar. The class needs an accessible no-argument constructor. A
	 * class that is not an IPUIPlugin, or that cannot be instantiated, returns false and adds
	 * nothing.
	 */
	public static boolean registerViewForDebug(Class pluginClass) {
		if( listOfPluginIP == null )
			listOfPluginIP = new ArrayList<IPUIPlugin>();
		try
		{
			Object obj = pluginClass.newInstance();
			if( (obj instanceof IPUIPlugin) == false )
				return false;
			IPUIPlugin plgview = (IPUIPlugin )obj;
			if( plgview != null)
				listOfPluginIP.add(plgview);
			return true;			
		}
		catch (InstantiationException ex) {
			return false;
		} catch (IllegalAccessException ex) {
			return false;
		}
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Rebuilds the tree from scratch on each configuration change. This is the only place tree
		// is created, so changeConfig must arrive before the events handled below.
		if(evt.getSource() instanceof Mcu && evt.getPropertyName().equals("changeConfig"))
		{
			peripheralPanel.removeAll();
			tree = new PeripheralTree(Mcu.getMcu().getPeripherals(),true, colorsManager);
			tree.setRowHeight(0);
			peripheralPanel.add(tree, BorderLayout.CENTER);

			peripheralPanel.add(tree);
			tree.updateModes();
			tree.adjustTreeSize();
		}

		if(evt.getPropertyName().equals("disableAllPeripherals") || evt.getPropertyName().equals("restorePinOut") ||
				evt.getPropertyName().equals("changeMode") || evt.getPropertyName().equals("changePin") ||
				evt.getPropertyName().equals("changeModeFail") || evt.getPropertyName().equals("ChangeKeepUser"))
		{
			tree.updateModes();
			tree.adjustTreeSize();
		}
		if(evt.getPropertyName().equals("changePin") || evt.getPropertyName().equals("configuredPin") ||
				evt.getPropertyName().equals("changeMode") ||  evt.getPropertyName().equals("disableAllPeripherals") ||
				evt.getPropertyName().equals("restorePinOut") || evt.getPropertyName().equals("ChangeKeepUser") ||
				evt.getPropertyName().equals("changeModeFail") || evt.getPropertyName().equals("ChangeKeepUser")||evt.getPropertyName().equals("changeConfig"))
		{
			// Only pins tied to a peripheral count: not free, not power and not reserved.
			int numberOfConfiguredPins=0;
			int numberOfSettedPins=0;
			int numberOfSingleMappedPins=0;

			for(Pin pin: Mcu.getMcu().getPins())
				if(!pin.isFree() && !pin.isPowerPin() && !pin.isReservedPin())//if the pin is plugged to a peripheral
				{
					numberOfSettedPins++;
					if(pin.isAllGPIOParamsConfigured())
							numberOfConfiguredPins++;
					if (pin.isSingleMapped())
						numberOfSingleMappedPins++;
				}
			Map<String, String> hm= new HashMap<String, String>();

			// Example: 4 such pins with 3 fully configured give "Not Configured But Enabled". Any
			// single-mapped pin overrides either result with "Warning". No such pins give "Not
			// Configured And Disabled".
			if (numberOfSettedPins != 0) {
				if (numberOfConfiguredPins < numberOfSettedPins)
				{
					hm.put("GPIO", "Not Configured But Enabled");
				}
				else if (numberOfConfiguredPins == numberOfSettedPins)
				{
					hm.put("GPIO", "Configured");
				}
				if(numberOfSingleMappedPins != 0) {
					hm.put("GPIO", "Warning");
				}
			}else hm.put("GPIO", "Not Configured And Disabled");
			// The map always holds exactly one "GPIO" entry here.
			diagram.updateBtnsStatus(hm);
		}
	}

	
}
