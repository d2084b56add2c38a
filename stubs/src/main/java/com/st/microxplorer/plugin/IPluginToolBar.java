package com.st.microxplorer.plugin;

/**
 * Plain stand-in for the host application's IPluginToolBar: the IP manager only passes it on.
 */
public interface IPluginToolBar {
}
