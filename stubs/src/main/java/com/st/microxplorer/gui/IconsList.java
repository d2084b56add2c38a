package com.st.microxplorer.gui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Plain stand-in for the host application's icons: the product icon is a blank placeholder.
 */
public class IconsList {

	public static final ImageIcon ProductIcon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
