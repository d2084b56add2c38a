/*
 * Builds a list of UI plugins from the jar files in one folder, once, when the object is
 * constructed. Each file whose name ends in ".jar" (any case) is opened and its manifest read for
 * the class name; the class is loaded through its own URLClassLoader and instantiated. Only
 * instances of IPUIPlugin are kept, and each is given its class loader and the name, description,
 * version, license and provider from the manifest. A jar that fails at any step is logged and
 * skipped, and getPlugins hands out the resulting list.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.gui.JMainPanel;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * plugin Manager will Load all jar file in a plugin directory
 * Also our PluginManager has a list of plugin that extend Class IPUIPlugin
 */
public class PluginManagerManifest
{
    /**
     * Main-attribute names read from each jar's manifest.
     */
    private static final String CLASS = "Plugin-Class";
    private static final String NAME = "Plugin-Name";
    private static final String DESCRIPTION = "Plugin-Description";
    private static final String VERSION = "Plugin-Version";
    private static final String LICENSE = "Plugin-License";
    private static final String PROVIDER = "Plugin-Provider";
    private final File pluginFolder;
    private List<IPUIPlugin> plugins;

	/**
	 * get the folder containing all the plugins
	 * @param _pluginFolder
	 */
    public PluginManagerManifest(File _pluginFolder) {
        pluginFolder = _pluginFolder;
                
        plugins = new ArrayList<>();
        
        // A null folder, or one that listFiles cannot read (it then returns null), leaves the
        // plugin list empty.
        if( pluginFolder != null )
        {
            File pluginFiles[] = pluginFolder.listFiles( new FileFilter(){
            	@Override				
            	public boolean accept(File file) {
            		return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
            	}
            } );
            
            if( pluginFiles != null )
            {
                for(File pluginFile: pluginFiles)
                {
                    // The "file:" prefix makes a URL for the class loader; loadPluginJar strips
                    // those five characters again to get the file path.
                    IPUIPlugin plugin = loadPluginJar("file:" + pluginFile.getAbsolutePath());
                    if( plugin != null )
                        plugins.add(plugin);
                }
            }
        }
    }

    /**
     * load a plugJar inside the system
     * @param jarPath
     * @return null if the plugin is not correctly loaded, a pluginIp otherwise
     */
    private IPUIPlugin loadPluginJar(String jarPath)
    {
    	IPUIPlugin iPUIPlugin = null;
        JarFile jarfile = null;
        try {
        	//Just remove the part "file:" from jarpath
        	
            File file = new File(new URL(jarPath).toString().substring(5));
            // The jar is opened from the path left after dropping the first five characters
            // ("file:"). For example, "file:/p/a.jar" becomes "/p/a.jar".
            jarfile = new JarFile(file);

            String plugin_class = jarfile.getManifest().getMainAttributes().getValue(CLASS);
            // Without a Plugin-Class attribute, the jar's file name minus its extension is used as
            // the class name. For example, "Gpio.jar" gives a class "Gpio" in the default package.
            // A jar with no manifest makes getManifest return null, and the exception this raises
            // is caught below.
            if( plugin_class == null )
            {
                plugin_class = file.getName();
                int idx = plugin_class.lastIndexOf(".");
                if( idx != -1 )
                    plugin_class = plugin_class.substring(0, idx);
            }

            URL[] urls = { new URL(jarPath) };
            // Each jar gets its own loader, whose parent is this class's loader, so plugin classes
            // resolve IPUIPlugin and the application's classes from that parent.
            URLClassLoader child = new URLClassLoader(urls, getClass().getClassLoader());
            Class classToLoad = Class.forName(plugin_class, true, child);

            // Requires a no-argument constructor that this class can reach; otherwise the
            // exception is logged and the jar skipped.
            Object obj = classToLoad.newInstance();
            
            // A class that is not an IPUIPlugin leaves the result null, so the constructor drops
            // it.
            if( obj instanceof IPUIPlugin == true)
            {
            	iPUIPlugin=((IPUIPlugin)obj);
            	Attributes attributes = jarfile.getManifest().getMainAttributes();
            	iPUIPlugin.setPluginClassLoader(child);
            	// A missing manifest attribute leaves the matching field null.
            	iPUIPlugin.setName(attributes.getValue(NAME));
            	iPUIPlugin.setDescription(attributes.getValue(DESCRIPTION));
            	iPUIPlugin.setVersion(attributes.getValue(VERSION));
            	iPUIPlugin.setLicense(attributes.getValue(LICENSE));
            	iPUIPlugin.setProvider(attributes.getValue(PROVIDER));
            }
        } catch (InstantiationException ex) {
            // Every failure is logged under JMainPanel's logger name, and the method goes on to
            // return null.
            Logger.getLogger(JMainPanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(JMainPanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedURLException ex) {
            Logger.getLogger(JMainPanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(JMainPanel.class.getName()).log(Level.SEVERE, null, ex);
        }catch (Exception ex) {
            Logger.getLogger(JMainPanel.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // The manifest has been read; the class loader opens the jar on its own.
            if( jarfile != null )
                try { jarfile.close(); } catch (IOException ex) { }
        }
        
        return iPUIPlugin;
    }
    
    public List<IPUIPlugin> getPlugins() {
        return plugins;
    }
}
