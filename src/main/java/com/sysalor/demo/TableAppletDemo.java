package com.sysalor.demo;

import javax.swing.JApplet;
import javax.swing.UIManager;

/**
 * Applet Demo
 */
public class TableAppletDemo extends JApplet {

	/**
	 * Constructor method
	 */
	public TableAppletDemo() {
	}

	/**
	 * @see java.applet.Applet#getAppletInfo()
	 */
	public String getAppletInfo() {
		return "TableAppletDemo\n\n" + "Applet showing the features of the Table API";
	}

	/**
	 * @see java.applet.Applet#init()
	 */
	public void init() {

		// Any failure to set the system look and feel is ignored and the default one stays.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		super.init();
		// The demo panel is built only after the look and feel is set, so its components use it.
		getContentPane().add(new TableDemoPanel());
	}
}
