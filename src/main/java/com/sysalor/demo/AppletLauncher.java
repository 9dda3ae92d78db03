package com.sysalor.demo;

import java.applet.Applet;

import javax.swing.JFrame;

/**
 * Starts a demo applet as an application, doing an applet host's part: it creates the applet,
 * calls init() and start() and shows the applet in a frame that exits the program on close.
 *
 * <code>
 * java com.sysalor.demo.AppletLauncher [applet class name]
 * </code>
 *
 * The applet class defaults to com.sysalor.demo.TableAppletDemo.
 */
public class AppletLauncher {

	private static final String DEFAULT_APPLET = "com.sysalor.demo.TableAppletDemo";

	public static void main(String[] args) throws Exception {
		String className = args.length > 0 ? args[0] : DEFAULT_APPLET;
		// The class needs a public no-argument constructor and must extend Applet; otherwise
		// instantiation or the cast throws and main ends.
		Applet applet = (Applet) Class.forName(className).newInstance();

		// Called on this thread, as an applet host does. The licence check may hold the thread
		// here while its evaluation window is up.
		applet.init();
		applet.start();

		JFrame frame = new JFrame(className);
		// Closing the frame ends the program; the launcher never calls stop() or destroy().
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setVisible(true);
	}
}
