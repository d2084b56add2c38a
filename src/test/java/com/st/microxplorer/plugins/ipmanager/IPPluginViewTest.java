/*
 * Checks the IP manager's view inside the stub host by searching its Swing component tree. Before
 * each test, loadView builds the view on a new JMainPanel and loads a description with sixteen
 * peripherals and five pins into the static Mcu, which replaces the previous test's peripherals
 * and pin states. The tests then check the split pane, the peripheral groups, the GPIO button as
 * pin states change, and the plug-in dialog that a GPIO click opens.
 */
package com.st.microxplorer.plugins.ipmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.gui.JMainPanel;
import com.st.microxplorer.gui.PeripheralTree;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;
import com.st.microxplorer.plugins.ipmanager.gui.GroupPanel;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IPPluginViewTest {

	@TempDir
	File folder;

	Component ui;

	@BeforeEach
	void loadView() throws Exception {
		IPPluginView view = new IPPluginView();
		view.parentPanel = new JMainPanel();
		ui = view.getUI();
		assertSame(ui, view.getUI());
		File mcuFile = new File(folder, "mcu.txt");
		// The Mcu drops everything from '#' on, so SAI1 is an ordinary peripheral named SAI. ADC1,
		// TIM10 and TIM2 carry a name after the instance, and every other ip takes its instance as
		// its name.
		Files.writeString(mcuFile.toPath(), String.join("\n",
				"ip GPIO", "ip RCC", "ip ADC1 ADC", "ip TIM10 TIM", "ip TIM2 TIM", "ip SAI1 SAI # no group",
				"ip USART1", "ip USART2", "ip SPI1", "ip SPI2", "ip I2C1", "ip I2C2", "ip CAN1", "ip SDIO", "ip ETH", "ip ETH2",
				"pin VDD power", "pin BOOT0 reserved", "pin PA0 free", "pin PA1 set", "pin PA2 configured"));
		// Loading comes after getUI, so the checks below see these peripherals only through what
		// the view does on the Mcu's "changeConfig" event.
		Mcu.getMcu().load(mcuFile);
	}

	/**
	 * Searches depth first, including the component itself, and lists matches in getComponents
	 * order, so get(0) is the first match reached. With no match the list is empty and get(0)
	 * throws.
	 */
	static <T> List<T> find(Component component, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	static List<String> texts(List<JButton> buttons) {
		List<String> texts = new ArrayList<>();
		for (JButton button : buttons)
			texts.add(button.getText());
		return texts;
	}

	@Test
	void splitPaneHoldsPeripheralTreeBesideBlockDiagram() {
		JSplitPane split = find(ui, JSplitPane.class).get(0);
		PeripheralTree tree = find(((JScrollPane) split.getLeftComponent()).getViewport().getView(), PeripheralTree.class).get(0);
		// The 17 rows are the 16 ip lines plus the root row.
		assertEquals(17, tree.getRowCount());
		assertEquals(1, find(((JScrollPane) split.getRightComponent()).getViewport().getView(), BlockDiagram.class).size());
	}

	@Test
	void groupsSortByNumberInBoxesOfOneHeight() {
		List<GroupPanel> groups = find(ui, GroupPanel.class);
		assertEquals(4, groups.size());
		List<String> shown = new ArrayList<>();
		for (GroupPanel group : groups) {
			assertEquals(groups.get(0).getIpPanelHeight(), group.getIpPanelHeight());
			List<String> names = texts(group.getIpBtnList());
			shown.addAll(names);
			// As strings, TIM10 sorts before TIM2 because '1' < '2'; the expected order compares
			// the numbers 2 and 10.
			if (names.contains("TIM2"))
				assertEquals(List.of("TIM2", "TIM10"), names);
			if (names.contains("ETH"))
				assertEquals(2, ((java.awt.GridLayout) group.getIpBtnList().get(0).getParent().getLayout()).getColumns());
		}
		// The 15 buttons are the 16 ips less SAI1, which must appear in no group.
		assertEquals(15, shown.size());
		assertFalse(shown.contains("SAI1"));
	}

	static JButton gpioButton(Component ui) {
		for (JButton button : find(ui, JButton.class))
			if (button.getText().equals("GPIO"))
				return button;
		return null;
	}

	/**
	 * Clicks GPIO and waits for the plug-in's modal dialog, which the caller closes.
	 */
	static JDialog openGpioDialog(JButton gpio, IPUIPlugin plugin) throws InterruptedException {
		// doClick runs the button's listeners on the calling thread, and showing a modal dialog
		// blocks until it closes. The click is therefore posted to the event thread, and this
		// thread polls.
		SwingUtilities.invokeLater(gpio::doClick);
		// Polls at most 100 times, 100 ms apart, so about 10 seconds. On timeout the parent is
		// returned as it is, possibly null, and the caller's assertion fails.
		for (int i = 0; i < 100 && (plugin.getParent() == null || !plugin.getParent().isShowing()); i++)
			Thread.sleep(100);
		return (JDialog) plugin.getParent();
	}

	@Test
	void gpioClickOpensPluginFromPluginsFolder() throws Exception {
		IPUIPlugin plugin = IpPluginManagement.listOfPluginIP.get(0);
		assertEquals("GPIO", plugin.getIpMatch());
		JDialog dialog = openGpioDialog(gpioButton(ui), plugin);
		assertTrue(dialog.isShowing() && dialog.isModal());
		assertEquals("Pin Configuration", dialog.getTitle());
		assertSame(Mcu.getMcu(), plugin.getMcu());
		assertSame(Mcu.getMcu().getGpioService(), plugin.geIP());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void gpioButtonFollowsPins() {
		JButton gpio = gpioButton(ui);
		assertTrue(gpio.isEnabled());
		assertEquals(Color.BLACK, gpio.getForeground());
		assertEquals("Click to configure GPIO.", gpio.getToolTipText());

		// setPinState calls the listeners on this thread before it returns, so the button already
		// shows the change. PA1 and PA2 are now both configured.
		Mcu.getMcu().setPinState("PA1", "configured");
		assertEquals(Color.GREEN.darker(), gpio.getForeground());
		assertTrue(gpio.getToolTipText().startsWith("GPIO configured."));

		// One single-mapped pin turns the button orange with a warning, even while PA1 and PA2
		// stay configured.
		Mcu.getMcu().setPinState("PA0", "single");
		assertEquals(Color.ORANGE, gpio.getForeground());
		assertTrue(gpio.getToolTipText().contains("Warning"));

		// VDD (power) and BOOT0 (reserved) are still not free, yet the button ends up disabled, so
		// such pins do not count as set.
		for (String pin : List.of("PA0", "PA1", "PA2"))
			Mcu.getMcu().setPinState(pin, "free");
		assertFalse(gpio.isEnabled());
		assertEquals(Color.GRAY, gpio.getForeground());
		assertEquals("Set at least one pin to configure GPIO.", gpio.getToolTipText());
	}
}
