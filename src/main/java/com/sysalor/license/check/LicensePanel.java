/*
 * Builds the license popup content once, then refills its bordered message form on each refresh
 * from the state LicenseInfo reports. The header, icon and Ok button are fixed in buildLayout.
 * refresh must run before the panel is shown, and EvaluationFrame.show does this. It clears the
 * earlier lines, so a reused frame does not repeat them.
 */
package com.sysalor.license.check;

import com.sysalor.layout.ComponentFactory;
import com.sysalor.layout.FormBase;
import com.sysalor.layout.FormPanel;
import com.sysalor.layout.LinkLabel;
import com.sysalor.license.LicenseException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

class LicensePanel extends JPanel {
	/**
	 * Assigned in buildLayout; holds only the message lines that refresh rebuilds.
	 */
	private FormBase form = null;	// the form with all the license information
	
	/**
	 * Constructor
	 *
	 */
	public LicensePanel() {
		buildLayout();
	}
	
	/**
	 * Each message line is one label passed to addItem with a null caption.
	 */
	private void addLine(String line) {
		form.addItem(null, ComponentFactory.createLabel(line));		
	}
	
	private void addSpacedLine(String line, int spacing) {
		form.addItem(null, ComponentFactory.createSpacedLabel(line, spacing));		
	}
	
	/**
	 * Builds the layout of the panel.
	 *  
	 */
	private void buildLayout() {
		JPanel panel = new JPanel(new BorderLayout());
		// Empty border of 10 pixels above and below and 20 on the right, none on the left.
		panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
		
		// create the information panel for the header and the link
		FormPanel info = new FormPanel();		
		info.addItem(null, ComponentFactory.createLabel("Northwind Labs"));
        info.addItem(null, ComponentFactory.createLabel("Table Library version 1.1"));
		info.addItem(null, new LinkLabel("http://www.vendor.example", "www.vendor.example"));
		
		// create the form & add it to the layout
		form = new FormPanel();
		
        JPanel tempOuter = new JPanel();
        // A titled border with empty text draws a frame around the message form.
        tempOuter.setBorder(BorderFactory.createTitledBorder(""));
        tempOuter.setLayout(new BorderLayout());
        tempOuter.add(form);
        
        info.addItem(null, tempOuter);
        
		// create panel for the icon
		JPanel iconPanel = new JPanel();
		iconPanel.add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")));

		JButton ok = ComponentFactory.createButton("Ok");
		ok.addActionListener(new ActionListener() {
			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				// Passes this panel so that the enclosing window can be closed from the Ok button.
				ComponentFactory.closeWindow((Component) LicensePanel.this);
			}			
		});
        JPanel bottom = new JPanel();
        bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
        // Glue on both sides centres the Ok button.
        bottom.add(Box.createHorizontalGlue());
        bottom.add(ok);
        bottom.add(Box.createHorizontalGlue());
        
		panel.add(iconPanel, BorderLayout.WEST);
		panel.add(info, BorderLayout.CENTER);
		panel.add(bottom, BorderLayout.SOUTH);
        
		setLayout(new BorderLayout());
		add(panel);		
	}

	/**
	 * Refreshes the content in the license panel according to the
	 * state of the license
	 *
	 */
	void refresh() {
		form.setUseBoldLabels(false);
		// Clears lines from an earlier refresh, since one frame can be shown many times.
		form.removeAll();
		
		boolean invalid = true;
		
		LicenseInfo li = null;
		
		// If loading failed before, getInstance returns the cached instance whose invalid flag
		// stayed true; a LicenseException leaves li null. Both cases show the error text.
		try {
			li = LicenseInfo.getInstance();
			invalid = li.isInvalid();
		}
		catch(LicenseException e) {
		}
		
		if (invalid || li == null) {
			addLine("An error occured while retrieving license information.");
			addLine("This can be due to a wrong installation or to the license key being missing/destroyed.");
			addLine("Please make sure that the license key is in your classpath."); 
			addSpacedLine("", 10);
			addLine("If your problem is not resolved, please send an email to:");
			LinkLabel ll = new LinkLabel("support@vendor.example", "mailto:support@vendor.example");
			form.addItem(null, ll);
			addSpacedLine("", 10);
			addLine("This application will now exit.");
		}
		else {
			// isValid is true only for 1 to 35 remaining days; any other count, including more
			// than 35, shows the expired text.
			if (li.isValid()) {
				String nameOfLicensee = li.getLicensee();
				Date expiryDate = li.getExpiryDate();
				// Short date style of the default locale.
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
			
				addLine("This is an evaluation version of the Table Library by Northwind Labs.");
				addLine("This library is registered to " + nameOfLicensee + ".");
				addLine("It will expire on " + df.format(expiryDate) + ".");
				addSpacedLine("", 10);
				addLine("This popup will not be displayed once a full license is purchased.");
			}
			else {
				addLine("This evaluation version of our Table Library has expired.");
				addLine("You will need to purchase a license if you would like to continue to use our library.");
				addLine("In order to purchase a license, please visit our website.");
				addLine("This application will now exit.");
				addSpacedLine("", 10);
				addLine("Thank you.");
				addLine("Northwind Labs Development Team");
			}
		}
	}
}
