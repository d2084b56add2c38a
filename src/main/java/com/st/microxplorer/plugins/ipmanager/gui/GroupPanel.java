/*
 * Builds a Swing panel that stacks a bold group title above a raised, bordered panel holding one
 * button per name in the IP list. Sizes, colours and the font live in fields that the setters
 * change, and createGUI reads them only when it builds the children, so every setter and
 * setIpLists must run before createGUI. Lists with fewer than ten names give one centred column of
 * buttons; longer lists give a two-column grid. All buttons start disabled. A click whose command
 * equals "GPIO" (any case) looks up the GPIO plugin in IpPluginManagement's static list, gives it
 * the current MCU and its GPIO service, and shows the plugin's UI in a modal dialog.
 */
package com.st.microxplorer.plugins.ipmanager.gui;

import com.st.microxplorer.gui.IconsList;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This panel contains 
 * 		1- the group name
 * 		2- buttons
 */
public class GroupPanel extends JPanel implements ActionListener{

    /**
     * At ten or more names the buttons switch from one column to a two-column grid, both here and
     * in the height formula of setIpLists.
     */
    private final int MAX_BUTTON_NUMBER_PER_COLUMN = 10;
	private JLabel groupNameLabel;
	private List<JButton> ipBtnList ;
	private JPanel groupNamePanel, ipPanel;
	private int verGap;
	/**
	 * Starts empty, so calling createGUI without setIpLists builds a button panel with no buttons.
	 */
	private List<String> ipLists=new ArrayList<String>();//contains the list of ip inside each panel
	private String groupName; 

	private Color groupNamePanelColorBgd, ipPanelColorBgd,groupPanelColorBgd,configuredIpColor ; 
	private Font groupNamePanelFont;
	/**
	 * Pixel sizes read by setIpLists and by the create methods; changing a button or spacing size
	 * after setIpLists leaves ipPanelHeight computed from the old values.
	 */
	private int groupNamePanelHeight, groupNamePanelWidth, ipPanelHeight, ipPanelWidth , firstBtnHeightEnclosure, btnHeightEnclosure, btnHeight, btnWidth,btnWidthEnclosure,btnWidthTwoColumns;


	/**
	 * establish the groupPanelConstructor
	 */
	public GroupPanel() {
		super();
		ipBtnList =new ArrayList<JButton>();

		/**THIS IS for the first time it appear, DEFAULT properties**/
		groupName ="Defalut";
		groupNamePanelColorBgd =new Color(240, 240, 240);
		ipPanelColorBgd =new Color(240, 240, 240);
		groupPanelColorBgd =Color.white;
		configuredIpColor =Color.green;
		groupNamePanelFont =new Font ("Tahoma", Font.BOLD, 14);
		groupNamePanelHeight=36;
		groupNamePanelWidth=140;
		ipPanelHeight=300;
		ipPanelWidth=146;
		firstBtnHeightEnclosure=10;
		btnHeightEnclosure=5;
		btnHeight=35;
		btnWidth=110;
		btnWidthTwoColumns=73;
		verGap=5;
		btnWidthEnclosure=10;
	}

/**
 * this two functions are used whenever we have a new ip group name and list of ip inside the panel
 * @param ipLists
 */
	public void setIpLists(List<String> ipLists) {
		this.ipLists = ipLists;

		// The height is the top spacer, plus one button and one spacer per row, plus a bottom
		// spacer. With the defaults, 4 names give 10 + 4*40 + 5 = 175, and 11 names use 11/2+1 = 6
		// rows, giving 10 + 6*40 + 5 = 255. Calling setIpPanelHeight afterwards overrides this
		// result.
		if (ipLists.size()<MAX_BUTTON_NUMBER_PER_COLUMN)
			ipPanelHeight = firstBtnHeightEnclosure + (ipLists.size() * (btnHeight+btnHeightEnclosure)) + btnHeightEnclosure;
		else
		if (ipLists.size()%2 ==0)
			ipPanelHeight = firstBtnHeightEnclosure + (ipLists.size()/2 * (btnHeight+btnHeightEnclosure)) + btnHeightEnclosure;
		else
			ipPanelHeight = firstBtnHeightEnclosure + ((ipLists.size()/2+1) * (btnHeight+btnHeightEnclosure)) + btnHeightEnclosure;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}



	/**
	 * All the below functions configure the panel
	 * @param groupNamePanelColorBgd
	 */
	public void setGroupNamePanelColorBgd(Color groupNamePanelColorBgd) {
		this.groupNamePanelColorBgd = groupNamePanelColorBgd;
	}
	public void setIpPanelColorBgd(Color ipPanelColorBgd) {
		this.ipPanelColorBgd = ipPanelColorBgd;
	}
	public void setConfiguredIpColor(Color configuredIpColor) {
		this.configuredIpColor = configuredIpColor;
	}
	public void setGroupNamePanelFont(Font groupNamePanelFont) {
		this.groupNamePanelFont = groupNamePanelFont;
	}
	public void setGroupNamePanelHeight(int groupNamePanelHeight) {
		this.groupNamePanelHeight = groupNamePanelHeight;
	}
	public void setGroupNamePanelWidth(int groupNamePanelWidth) {
		this.groupNamePanelWidth = groupNamePanelWidth;
	}
	public void setIpPanelHeight(int ipPanelHeight) {
		this.ipPanelHeight = ipPanelHeight;
	}
	public void setIpPanelWidth(int ipPanelWidth) {
		this.ipPanelWidth = ipPanelWidth;
	}
	public void setBtnHeightEnclosure(int btnHeightEnclosure) {
		this.btnHeightEnclosure = btnHeightEnclosure;
	}
	public void setBtnHeight(int btnHeight) {
		this.btnHeight = btnHeight;
	}
	public void setBtnWidth(int btnWidth) {
		this.btnWidth = btnWidth;
	}
	public void setVerGap(int verGap) {
		this.verGap = verGap;
	}
	public void setGroupPanelColorBgd(Color groupPanelColorBgd) {
		this.groupPanelColorBgd = groupPanelColorBgd;
	}
	public void setFirstBtnHeightEnclosure(int firstBtnHeightEnclosure) {
		this.firstBtnHeightEnclosure = firstBtnHeightEnclosure;
	}
	public int getIpPanelHeight(){ return this.ipPanelHeight;}





	public void createGUI(){
		// The page-axis BoxLayout stacks the title panel, a verGap-high spacer and the button
		// panel top to bottom.
		BoxLayout boxLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		this.setLayout(boxLayout);
		this.setBackground(groupPanelColorBgd);
		//create two panels one for the groupName the other one for the buttonLists
		createGroupNamePanel();
		createButtonsPanel();
		this.add(groupNamePanel);
		this.add( Box.createRigidArea(new Dimension(0, verGap)));
		ipPanel.setAlignmentX(CENTER_ALIGNMENT);
		this.add(ipPanel);
		//make the Buttons disabled right now;
		makeAllBtnsDisabled();
	}

	/**
	 * create the button panel box
	 */
	private void createButtonsPanel()
	{
		//first set the style
		ipPanel=new JPanel() ;
		BoxLayout buttonsPanelBoxLayout =  new BoxLayout(ipPanel,BoxLayout.PAGE_AXIS );
		ipPanel.setLayout(buttonsPanelBoxLayout);
		ipPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		// Replaces the list built by the constructor, so getIpBtnList returns the buttons only
		// after createGUI has run.
		ipBtnList = new ArrayList<JButton>(ipLists.size());
		//here we have to put the space that First btn has from the top
		ipPanel.add(Box.createRigidArea(new Dimension(0, firstBtnHeightEnclosure)));
		//Add Buttons with IpLists

		if (ipLists.size()<MAX_BUTTON_NUMBER_PER_COLUMN){
			for (int i = 0; i< ipLists.size(); i++) {
				JButton ipBtn = new JButton();
				// Fixing the preferred, maximum and minimum sizes stops BoxLayout from stretching
				// the button to the width of ipPanel.
				ipBtn.setPreferredSize(new Dimension(this.btnWidth, this.btnHeight));
				ipBtn.setMaximumSize(ipBtn.getPreferredSize());
				ipBtn.setMinimumSize(ipBtn.getPreferredSize());
				ipBtn.setText(ipLists.get(i));
				// The action command is the IP name itself, which actionPerformed compares with
				// "GPIO".
				ipBtn.setActionCommand(ipLists.get(i));
				ipBtn.addActionListener(this);
				ipBtn.setToolTipText(ipLists.get(i) + " configuration not supported in this MicroXplorer version..");
				this.ipBtnList.add(ipBtn);
				ipBtn.setAlignmentX(CENTER_ALIGNMENT);
				ipPanel.add(ipBtn);
				// The spacer after each button supplies the per-row btnHeightEnclosure term in the
				// height formula of setIpLists.
				ipPanel.add(Box.createRigidArea(new Dimension(0, btnHeightEnclosure)));
			}
		}
		else
		{//ipLists.size()  >= MAX_BUTTON_NUMBER_PER_COLUMN: two columns
			JPanel intermediatePanel =new JPanel();
			// Zero rows with two columns makes GridLayout add rows as needed and fill them left to
			// right. For example, 11 buttons take 6 rows, which matches the rounded-up half that
			// setIpLists uses. Every button goes through this loop, not only the left column.
			GridLayout gridLayout = new GridLayout(0, 2);
			intermediatePanel.setLayout(gridLayout);
			// The vertical gap between rows equals the spacer used in single-column mode, so the
			// height formula holds for both layouts.
			gridLayout.setVgap(btnHeightEnclosure);			
			for (int i = 0; i< this.ipLists.size(); i++)
			{

				JButton ipBtnLeft = new JButton();
                ipBtnLeft.setPreferredSize(new Dimension(btnWidthTwoColumns, btnHeight));
				ipBtnLeft.setText(ipLists.get(i));
				ipBtnLeft.setActionCommand(ipLists.get(i));
				ipBtnLeft.addActionListener(this);
    			ipBtnLeft.setToolTipText(ipLists.get(i) + " configuration not supported in this MicroXplorer version..");
    			ipBtnLeft.setAlignmentX(CENTER_ALIGNMENT);
				ipBtnLeft.setMaximumSize(new Dimension(ipBtnLeft.getPreferredSize().width, btnHeight));
				ipBtnLeft.setMinimumSize(new Dimension(ipBtnLeft.getPreferredSize().width, btnHeight));
    			intermediatePanel.add(ipBtnLeft);
				this.ipBtnList.add(ipBtnLeft);
				// Runs on every pass, but only the last pass counts: it pins the grid to its
				// minimum size so BoxLayout does not stretch it across ipPanel.
				intermediatePanel.setSize(intermediatePanel.getMinimumSize());
				intermediatePanel.setPreferredSize(intermediatePanel.getMinimumSize());
				intermediatePanel.setMaximumSize(intermediatePanel.getMinimumSize());
                intermediatePanel.setAlignmentX(CENTER_ALIGNMENT);
				intermediatePanel.setAlignmentY(CENTER_ALIGNMENT);
	    	}
            ipPanel.add(intermediatePanel);
		}

		// Glue takes up any spare height in the fixed-size ipPanel, so the buttons stay packed at
		// the top.
		ipPanel.add(Box.createVerticalGlue());
		//Resize the ipPanel to the appropriate size
		ipPanel.setPreferredSize(new Dimension(ipPanelWidth, ipPanelHeight));
		ipPanel.setMinimumSize(ipPanel.getPreferredSize());
		ipPanel.setMaximumSize(ipPanel.getPreferredSize());

	}

	/**
	 * create the GroupName Panel based on the ip list and groupName
	 */
	private void createGroupNamePanel()
	{
		//first create/get the label
		this.groupNameLabel = new JLabel();
		//set Name Label Font
		groupNameLabel.setFont(groupNamePanelFont);
		groupNameLabel.setText(this.groupName);
		//create and customize the Jpanel
		groupNamePanel = new JPanel();
		groupNamePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// The title panel keeps a fixed size; the label sits inside it under JPanel's default
		// FlowLayout.
		groupNamePanel.setPreferredSize(new Dimension(this.groupNamePanelWidth,this.groupNamePanelHeight));
		groupNamePanel.setMaximumSize(groupNamePanel.getPreferredSize());
		groupNamePanel.setMinimumSize(groupNamePanel.getPreferredSize());
		//centre the Jlabel
		this.groupNameLabel.setAlignmentX(CENTER_ALIGNMENT);
		this.groupNameLabel.setAlignmentY(CENTER_ALIGNMENT);
		//add the label to the Panel
		groupNamePanel.add(groupNameLabel);

	}



	/**
	 * Reacts only to the "GPIO" command. The loop keeps the last plugin whose getIpMatch equals
	 * "GPIO" in any case, and sets its MCU and IP before the UI is shown; continue skips the
	 * print, so only the other plugins print the message. If that plugin's getUI returns null,
	 * nothing is shown and no error is given. If no plugin matches, an error dialog names the
	 * plugin folder.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//open the GPIO plugin UI in a modal dialog
		if("GPIO".equalsIgnoreCase(e.getActionCommand()))
		{
			List<IPUIPlugin> plugins = IpPluginManagement.listOfPluginIP;
			IPUIPlugin pluginGPIO = null;
			for (IPUIPlugin plugin : plugins)
			{
				if (plugin.getIpMatch().equalsIgnoreCase("GPIO"))
				{
					pluginGPIO = plugin;
					pluginGPIO.setMcu(Mcu.getMcu());
					pluginGPIO.setIP(Mcu.getMcu().getGpioService());
					continue;
				}
				System.out.println("TODO run the generic Way to layout the IP parameter");
			}
			if (pluginGPIO != null)
			{
				JDialog dialog = new JDialog();
				dialog.setModal(true);
				// Closing disposes the dialog, so each click's window and plugin UI are released.
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setIconImage(IconsList.ProductIcon.getImage());
				dialog.setTitle("Pin Configuration");
				if (pluginGPIO.getUI() != null)
				{
					pluginGPIO.setParent(dialog);
					dialog.getContentPane().add(pluginGPIO.getUI());
					// Excluding the dialog from application-modal blocking keeps it usable while
					// other application-modal dialogs are open.
					dialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
					dialog.setSize(new Dimension(700, 600));
					dialog.setMinimumSize(new Dimension(450, 400));
					dialog.setLocationRelativeTo(null);
					// The dialog is modal, so this call blocks until the user closes it.
					dialog.setVisible(true);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null,
						"No plugin Found for GPIO in Plugins Directory : "
						+ IpPluginManagement.APPLICATION_PLUGINS_SUB_FOLDER_ABSOLUT, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * Called at the end of createGUI, so each button starts disabled; code that needs a button
	 * active must enable it through getIpBtnList.
	 */
	private void makeAllBtnsDisabled()
	{
		//disable all Buttons
		for ( JButton btn: this.ipBtnList)
			btn.setEnabled(false);
	}

	/**
	 * Returns the field itself, so a caller that changes the list changes the panel's list.
	 */
	public List<JButton> getIpBtnList() {
		return ipBtnList;
	}



}
