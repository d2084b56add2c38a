package com.st.microxplorer.plugin;

/**
 * Plain stand-in for the host application's IPluginMenuBar: the IP manager only passes it on.
 */
public interface IPluginMenuBar {
}
