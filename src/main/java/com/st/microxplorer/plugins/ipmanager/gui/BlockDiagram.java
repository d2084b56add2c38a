/*
 * Shows the MCU's IPs as buttons sorted into group panels and recolors them by configuration
 * state. Nothing is built in the constructor: each "changeConfig" event from the mcu clears the
 * panel and rebuilds it in a fixed order. First the IP list is fetched, then the group keyword map
 * is built from the constants, then the IPs are sorted and bucketed by group, and finally a
 * GroupPanel is made per group. updateBtnsStatus works on the button list filled by createPanels,
 * so it needs at least one rebuild to have run first.
 */
package com.st.microxplorer.plugins.ipmanager.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class BlockDiagram extends JPanel implements PropertyChangeListener {

	// Groups Constants
	private final String SYSTEM = "GPIO, Power, PLL, RTC/AWU, CRC, SysTick, RC oscillator, Watchdog, FPU,"
			+ " MPU, TS, TSC, Debug, NVIC, RNG, CRYPTO, HASH, RCC, EXTI, AES, SYSCONFIG, SYS, IR, EVENTOUT, EVENT";

	/**
	 * Each group constant is a comma-separated keyword list; a keyword places an IP in that group
	 * when the IP's instance name contains it, case-sensitively.
	 */
	private final String CONTROL = "Timers, TIM, DMA";
	private final String CONNECTIVITY = "SPI, I2S, I2C, ETH, RMII, MII, CAN, USB, OTG, SDIO, USART, UART, SDIO, DCMI, HDMI, CEC," 
	+ " FSMC, LCD, CF, NOR, NAND";

	private final String ANALOG = "DAC, ADC, COMP, OAMP, OPAMP, SDADC";

	// Colors
	private final Color CONFIGURED_COLOR = Color.GREEN.darker();
	private final Color WARNING_COLOR    = Color.ORANGE;
	private final Color DISEABLED_COLOR  = Color.GRAY;

	private Mcu mcu; 									// Mcu
	private List<IP> ips; 								// List of IPs of the MCU
	private List<IPUIPlugin> listOfPluginIP; 			// List of IPs Plugins for the board

	/**
	 * Group name to the display names of its IPs, in sorted IP order; rebuilt by createGroups on
	 * each config change.
	 */
	private Map<String, List<String>> ipsInGroups; 		// IPs per group from mcu 
	/**
	 * Group name to its keyword list, filled by createGroupsFromConstants and read by getIpGroup.
	 */
	private Map<String, List<String>> groupsAndIpsFromFile; // IPs Belongs to its group

	/**
	 * Static, so all instances share it; createPanels replaces it on every rebuild.
	 */
	private static List<Integer> panelHeights;
	private List<GroupPanel> groupPanels;
	private JPanel mainPanel;

	/**
	 * Buttons of the visible group panels only, so IPs in the hidden Default group cannot be
	 * updated by updateBtnsStatus.
	 */
	private List<JButton> ipBtnList;
	
	private final Boolean DEBUG               = false;
	private final Boolean SHOW_DEFAULT_GROUP  = false;
	/**
	 * While true, buttons show instance names, and the name-stripping and duplicate-removal
	 * branches are skipped.
	 */
	private final Boolean SHOW_IP_INSTANCE    = true;

	/**
	 * Creates the block diagram and listens to configuration changes of the mcu
	 * @param mcu
	 * @param listOfPluginIP
	 */
	public BlockDiagram(Mcu mcu, List<IPUIPlugin> listOfPluginIP) {
		this.mcu = mcu;
		this.listOfPluginIP = listOfPluginIP;
		// Only registers for events; the diagram stays empty until the first "changeConfig".
		mcu.addPropertyChangeListener(this);
	}

	private void createGroups() {
		ipsInGroups = new HashMap<String, List<String>>();
		List<String> ipNames = new ArrayList<String>();

		// sort the List of IP's
		Collections.sort(ips,
				new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				// Names that both end in digits compare by prefix, then by numeric suffix:
				// "USART2" and "USART10" share the prefix "USART", and 2 < 10 puts USART2 first,
				// where plain string order would put USART10 first.
				String match = ".*[0-9][0-9]*$";
				if (o1 == null && o2 == null)
					return 0;
				else if (o1 == null)
					return -1;
				else if (((IP) o1).getInstanceName() == null
						&& ((IP) o2).getInstanceName() == null)
					return 0;
				else {

					String o1name = ((IP) o1).getInstanceName();
					String o2name = ((IP) o2).getInstanceName();
					if (o1name.matches(match) && o2name.matches(match)) {
						String str1 = o1name.trim().replaceFirst("[0-9][0-9]*$",
								"");
						String str2 = o2name.trim().replaceFirst("[0-9][0-9]*$",
								"");
						int res = str1.compareTo(str2);
						if (res == 0) {
							int number1;
							int number2;
							try {
								// Removing the prefix leaves the digit run, e.g. "TIM15" minus
								// "TIM" gives "15"; a run too long for an int makes parseInt
								// throw, and the pair then compares as -1.
								number1 = Integer
										.parseInt(o1name.replace(str1, ""));
								number2 = Integer
										.parseInt(o2name.replace(str2, ""));

								return new Integer(number1)
								.compareTo(number2);
							} catch (Exception e) {
								return -1;
							}
						} else {
							return res;
						}
					} else {
						return o1name.compareTo(o2name);
					}

				}
			}
		}
				);

		// The first IP is handled outside the loop, so the mcu must return at least one IP, or
		// get(0) throws IndexOutOfBoundsException.
		String ipGroup = getIpGroup(ips.get(0));
		if(SHOW_IP_INSTANCE) {
			ipNames.add(ips.get(0).getInstanceName());
		}else
			ipNames.add(ips.get(0).getName());
		ipsInGroups.put(ipGroup, ipNames);

		for (int i = 1; i < ips.size(); i++) {
			ipNames = new ArrayList<String>();
			ipGroup = getIpGroup(ips.get(i));
			// Reuses the group's existing list if one is found, ignoring case; otherwise the fresh
			// list from the line above starts the group.
			Set set = ipsInGroups.entrySet();

			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry me = (Map.Entry) iterator.next();
				if (ipGroup.equalsIgnoreCase((String) me.getKey()))
					ipNames = (List<String>) me.getValue();
			}
			if(SHOW_IP_INSTANCE) {
				ipNames.add(ips.get(i).getInstanceName());
			}else {
				// Builds a short type name: the part before "_" is split on digits, so "I2C1"
				// gives ["I","C"], which is rejoined with "2" to give "I2C"; a name made only of
				// digits is kept whole.
				String []strtab = ips.get(i).getName().split("_");
				// delete all the numbers in the ip name
				String[] str = strtab[0].split("\\d");
				if(str.length!=0) {
					// add I2C and I2S
					if(ips.get(i).getName().contains("I2S") || ips.get(i).getName().contains("I2C"))
						ipNames.add(str[0] + "2" + str[1]);
					else
						ipNames.add(str[0]);
				}else {
					ipNames.add(ips.get(i).getName());
				}
			}
			ipsInGroups.put(ipGroup, ipNames);
		}

	}

	/**
	 * Scans every group's keywords. The break leaves only the inner loop, so when keywords of
	 * several groups match, the group reached last in HashMap order wins. With no match, the IP
	 * goes to "Default".
	 */
	private String getIpGroup(IP ip) {
		String groupName = "Default";
		Set set = groupsAndIpsFromFile.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			for (String s : (List<String>) me.getValue()) {
				if(ip.getInstanceName().contains(s)) {
					groupName = (String) me.getKey();
					break;
				}
			}

		}
		return groupName;

	}

	@SuppressWarnings("resource")
	@Deprecated
	private void loadGroupsFromPropertyFile() {
		// Parses group.properties, found next to this class, the same way
		// createGroupsFromConstants parses the constants; an IOException is printed, and the map
		// keeps whatever was parsed before it.
		Properties prop = new Properties();
		groupsAndIpsFromFile = new HashMap<String, List<String>>();


		try {
			prop.load(BlockDiagram.class.getResourceAsStream("group.properties"));

			for(String key: prop.stringPropertyNames()) {
				List<String> temp = new ArrayList<>();
				String value=prop.getProperty(key);

				StringTokenizer tokenizer = new StringTokenizer(value, ",");

				while (tokenizer.hasMoreTokens()) {
					String tempStr = tokenizer.nextToken();
					// Strips only one leading whitespace character, turning " Power" into "Power";
					// trailing spaces stay.
					tempStr = tempStr.replaceAll("^\\s", "");
					temp.add(tempStr);
				}
				groupsAndIpsFromFile.put(key, temp);
			}
		}
		catch (IOException ex) {
			System.out.println(ex);
		}
	}

	private void createGroupsFromConstants() {
		// Rebuilds the keyword map from scratch on every call, so it always holds exactly these
		// four groups.
		Map<String,String> aMap = new HashMap<String,String>(4);

		aMap.put("System", SYSTEM);
		aMap.put("Analog", ANALOG);
		aMap.put("Connectivity", CONNECTIVITY);
		aMap.put("Control", CONTROL);

		Map<String,String> myGroupMap = Collections.unmodifiableMap(aMap);
		groupsAndIpsFromFile = new HashMap<String, List<String>>();
		Set set = myGroupMap.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			List<String> temp = new ArrayList<>();

			Map.Entry me = (Map.Entry) i.next();
			if(DEBUG) {
				System.out.print(me.getKey() + ": ");
				System.out.println(me.getValue());
			}
			String value = (String) me.getValue();
			StringTokenizer tokenizer = new StringTokenizer(value, ",");
			while (tokenizer.hasMoreTokens()) {
				String tempStr = tokenizer.nextToken();
				tempStr = tempStr.replaceAll("^\\s", "");
				temp.add(tempStr);
			}
			groupsAndIpsFromFile.put((String) me.getKey(), temp);
		}
	}

	private static void printMap(Map hm)
	{
		Set set = hm.entrySet();
		Iterator i = set.iterator();
		while(i.hasNext()) {
			Map.Entry me = (Map.Entry)i.next();
			System.out.print(me.getKey() + ": ");
			System.out.println(me.getValue());
		}
	}

	/**
	 * Builds a GroupPanel per group except Default and stretches all of them to the tallest
	 * group's IP-panel height. The panels are nested in intermPanel inside mainPanel, and their
	 * buttons are then gathered into ipBtnList.
	 */
	private void createPanels() {
		JPanel intermPanel = new JPanel();
		mainPanel = new JPanel();

		BoxLayout boxLayout = new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS);
		mainPanel.setLayout(boxLayout);

		groupPanels = new ArrayList<GroupPanel>();
		panelHeights = new ArrayList<Integer>();

		Set set = ipsInGroups.entrySet();
		Iterator i = set.iterator();
		while(i.hasNext()) {
			Map.Entry me = (Map.Entry)i.next();
			GroupPanel groupPanel = new GroupPanel();
			groupPanel.setGroupName((String) me.getKey());
			groupPanel.setIpLists((List<String>)me.getValue());
			if(SHOW_IP_INSTANCE) {
				groupPanel.setIpLists((List<String>)me.getValue());
			}else {
				// Stripped names repeat, e.g. "USART1" and "USART2" both become "USART"; the list
				// is deduplicated in place, so ipsInGroups sees the change too.
				removeDuplicateWithOrder((List)me.getValue());
				groupPanel.setIpLists((List<String>)me.getValue());
			}	
			// The Default panel is built but not added while SHOW_DEFAULT_GROUP is false, so
			// unmatched IPs get no button.
			if("Default".equalsIgnoreCase((String) me.getKey()) && !SHOW_DEFAULT_GROUP) {
			}else {
				groupPanels.add(groupPanel);
			}


		}

		for (GroupPanel groupPanel : groupPanels) {
			panelHeights.add(groupPanel.getIpPanelHeight());
		}

		// If every IP fell into Default, panelHeights is empty and calculateTheMaximum's get(0)
		// throws.
		int maxPanelheight = calculateTheMaximum(panelHeights);
		if(DEBUG)
			System.out.println("maxPanelheight: " + maxPanelheight);

		for (GroupPanel groupPanel : groupPanels) {
			// Giving every panel the same height aligns the group boxes side by side.
			groupPanel.setIpPanelHeight(maxPanelheight);

			groupPanel.createGUI();
			setBackground(Color.white);
			intermPanel.add(groupPanel);
		}
		mainPanel.add(intermPanel);
		add(mainPanel);

		// Replaced on each rebuild, so buttons from panels removed by removeAll are no longer
		// updated.
		ipBtnList = new ArrayList<JButton>();	
		for (GroupPanel groupePanel : groupPanels) {
			for(JButton btn: groupePanel.getIpBtnList())
				ipBtnList.add(btn);
		}
	}

	private static int calculateTheMaximum(List<Integer> panelHeights) {

		int max = panelHeights.get(0);
		for (int i = 1; i < panelHeights.size(); i++) 
			if (panelHeights.get(i) > max) 
				max = panelHeights.get(i);

		return max;
	}

	/**
	 * Keeps the first occurrence of each element in its original order, writing the result back
	 * into the same list object.
	 */
	private void removeDuplicateWithOrder(List arlList) {
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = arlList.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		arlList.clear();
		arlList.addAll(newList);
	}


	/**
	 * Change the state of the block diagram 
	 */
	public void updateBtnsStatus(Map<String, String> map) {


		// Keys are matched case-insensitively against the button texts, and keys with no matching
		// button are ignored. "Configured" makes a button green, "Warning" orange and "Not
		// Configured But Enabled" black, all of them enabled. Any other value disables the button
		// and grays it out.
		Set set = map.entrySet();
		Iterator i = set.iterator();

		while(i.hasNext()) {

			Map.Entry coupleBtnState = (Map.Entry)i.next();
			for (JButton btn : ipBtnList) {
				if(btn.getText().equalsIgnoreCase((String) coupleBtnState.getKey())) {
					if("Configured".equalsIgnoreCase((String) coupleBtnState.getValue())) {
						btn.setEnabled(true);
						btn.setFont(this.getFont());
						btn.setForeground(CONFIGURED_COLOR);
						btn.setOpaque(true);
						btn.setToolTipText(btn.getText()+" configured. You can generate code using the current values.");
						this.repaint();
					}else if("Warning".equalsIgnoreCase((String) coupleBtnState.getValue())) {
						btn.setEnabled(true);
						btn.setFont(this.getFont());
						btn.setForeground(WARNING_COLOR);
						btn.setOpaque(true);
						btn.setToolTipText("<html>Warning: There are signals not used in any IP's mode.<br> However, you can still generate code.</html>");
						this.repaint();
					}else if("Not Configured But Enabled".equalsIgnoreCase((String) coupleBtnState.getValue())) {
						btn.setEnabled(true);
						btn.setFont(this.getFont());
						btn.setForeground(Color.BLACK);
						btn.setOpaque(true);
						btn.setToolTipText("Click to configure "+btn.getText()+".");
						this.repaint();
					}else {
						btn.setEnabled(false);
						btn.setOpaque(true);
						btn.setFont(this.getFont());
						btn.setForeground(DISEABLED_COLOR);
						btn.setToolTipText("Set at least one pin to configure "+btn.getText()+".");
						this.repaint();
					}
				}
			}

		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if ("changeConfig".equalsIgnoreCase(evt.getPropertyName())){
			// Clears the previous diagram so the rebuild below does not stack a second copy of the
			// panels.
			removeAll();


			// Get IP List from Mcu
			ips = mcu.getListOfIP();

			if(DEBUG) {
				System.out.println("*********************************************");
				System.out.println("************List of Ips**********************");
				System.out.println("*********************************************");
				System.out.println("List of IPs" + ips);
			}

			// Must run before createGroups, whose getIpGroup reads the keyword map built here.
			createGroupsFromConstants();
			if(DEBUG) {
				System.out.println("*********************************************");
				System.out.println("************Groups from Code*****************");
				System.out.println("*********************************************");
				printMap(groupsAndIpsFromFile);
			}
			createGroups();

			if(DEBUG) {
				System.out.println("*********************************************");
				System.out.println("************Groups of IPs from Mcu***********");
				System.out.println("*********************************************");
				printMap(ipsInGroups);
			}

			createPanels();

		}

	}

}
