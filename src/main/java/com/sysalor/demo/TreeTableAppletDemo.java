package com.sysalor.demo;

import javax.swing.JApplet;
import javax.swing.UIManager;

/**
 * Applet Demo
 */
public class TreeTableAppletDemo extends JApplet {

	/**
	 * Constructor method
	 */
	public TreeTableAppletDemo() {
	}

	/**
	 * @see java.applet.Applet#getAppletInfo()
	 */
	public String getAppletInfo() {
		return "TreeTableAppletDemo\n\n" + "Applet showing the features of the TreeTable API";
	}

	/**
	 * @see java.applet.Applet#init()
	 */
	public void init() {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		super.init();
		getContentPane().add(new TreeTableDemoPanel());
	}
}
