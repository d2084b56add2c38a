package com.st.microxplorer.gui;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugin.PluginView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Plain stand-in for the host application: a main window holding the views' tabs, the MCU read
 * from the description file named by args[0], and a console on standard input that takes
 * "pin NAME STATE" lines.
 */
public class IOConfigurator {

	private static volatile JFrame frame;
	private static volatile JMainPanel mainPanel;
	private static File mcuFile;

	/**
	 * @return the folder above the host's classes, with a trailing separator
	 */
	public static String getApplicationInstallationPath() {
		try {
			File classes = new File(IOConfigurator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return classes.getParentFile().getAbsolutePath() + File.separator;
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens the main window without blocking and starts the console.
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("usage: IPPluginView MCU_FILE");
			System.exit(2);
		}
		mcuFile = new File(args[0]);
		SwingUtilities.invokeLater(() -> {
			JFrame window = new JFrame("MicroXplorer (stand-in host)");
			window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			mainPanel = new JMainPanel();
			window.getContentPane().add(mainPanel);
			frame = window;
		});
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		Thread consoleThread = new Thread(() -> readConsole(console), "console");
		consoleThread.setDaemon(true);
		consoleThread.start();
	}

	private static void readConsole(BufferedReader console) {
		try {
			for (String line; (line = console.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (words.length == 3 && words[0].equals("pin"))
					SwingUtilities.invokeLater(() -> {
						try {
							Mcu.getMcu().setPinState(words[1], words[2]);
						} catch (IllegalArgumentException e) {
							System.out.println(e.getMessage());
						}
					});
				else if (!words[0].isEmpty())
					System.out.println("expected: pin NAME STATE");
			}
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	/**
	 * Adds the view as a tab, loads the MCU file and shows the window.
	 * @return false while the main window is not up yet
	 */
	public static boolean registerViewForDebug(Class<?> viewClass) {
		if (frame == null)
			return false;
		try {
			PluginView view = (PluginView) viewClass.getDeclaredConstructor().newInstance();
			SwingUtilities.invokeAndWait(() -> {
				view.parentPanel = mainPanel;
				if (view.isVisible())
					mainPanel.addTab(view.getName(), view.getUI());
				try {
					Mcu.getMcu().load(mcuFile);
				} catch (IOException e) {
					throw new IllegalArgumentException(e);
				}
				frame.setSize(1100, 700);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			});
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}
}
