package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;

import java.io.IOException;

/**
 * This class provides a static method to launch the user's default browser
 * to view a web page at a given URL.  On Windows the default browser is
 * used; elsewhere netscape is tried first, then firebird.
 */
public class BrowserLauncher {
	/** Some constants to save on typing */
	private static final String WINDOWS_OS = "Windows";
	private static final String RUNDLL = "rundll32";
	private static final String URL_HANDLER = "url.dll,FileProtocolHandler";
	private static final String NETSCAPE = "netscape";
	private static final String REMOTE_OPEN = "-remote openURL";
	
	private BrowserLauncher() {
		LicenseGuard.start();
	}
	
	/**
	 * Default method to launch the user's default browser to view a given web
	 * page.  Since it's default browser, logic is required to determine the
	 * target platform.  This example uses netscape for UNIX and the default
	 * browser for Windows.
	 *
	 * @see #tryCommand(String, String, String)
	 */
	public static void browse(final String url) {
		// cmd is used only for the error message; the actual exec call uses an argument array.
		String cmd = null;
		boolean windows = isWindows();
		
		try {			
			if ( windows ) {
				cmd = RUNDLL + " " + URL_HANDLER + " " + url;
				Runtime.getRuntime().exec(new String[] { RUNDLL, URL_HANDLER, url });			
			}
			else {	
				// Try netscape first then firebird
				try {
					// An IOException from netscape is printed and then firebird is tried; an
					// IOException from firebird reaches the outer handler.
					tryCommand(url, REMOTE_OPEN, NETSCAPE);
				}
				catch( IOException ioe ) {
					System.out.println( ioe );
					tryCommand(url, "", "firebird");
				}
			}
		}
		catch(java.io.IOException e) {
			System.err.println("Could not invoke browser, command=" + cmd);
			System.err.println("Caught: " + e);
		}

	}	// end browse()
	

	/** Returns true if the current OS is Windows. */
	public static boolean isWindows() {
		final String os = System.getProperty("os.name");		
		if (os != null && os.startsWith(WINDOWS_OS))
			return true;
		else
			return false;			
	}
	
	/** Tries to exec the command; if the browser exits with an error,
	 * netscape is started with the URL instead.
	 * @throws IOException if the exec() throws on an invalid browser 
   *   name (but not if the browser doesn't open).
	 */
	private static void tryCommand(final String url, 
			                           final String openOptions, 
		                             final String browserName)
	  throws IOException 
	{
		String cmd;
		String[] cmdArray;
				
		// Use openOptions if exists else just the browser and the URL
		if(openOptions == null || openOptions.equals("")) {
			cmd = browserName + " " + url;
			cmdArray = new String[] { browserName, url };
		}
		else {
			cmd = browserName + " " + openOptions + "(" + url + ")";
			// The options are split on whitespace, and the URL in parentheses is attached to the
			// last option word, e.g. "-remote" then "openURL(url)".
			final String[] options = openOptions.trim().split("\\s+");
			cmdArray = new String[options.length + 1];
			cmdArray[0] = browserName;
			System.arraycopy(options, 0, cmdArray, 1, options.length);
			cmdArray[options.length] += "(" + url + ")";
		}
		// exec throws an IOException if the browser cannot be started
		Process p = Runtime.getRuntime().exec(cmdArray);
				
		// fall back to netscape if the browser exits with an error
		try {
			// wait for exit code -- if it's 0, command worked,
			int exitCode = p.waitFor();
			if(exitCode != 0) {
				cmd = NETSCAPE + " " + url;
				Runtime.getRuntime().exec(new String[] { NETSCAPE, url });
			}		
		}
		catch(InterruptedException x) {
			System.err.println("Error bringing up browser, cmd='" +
												 cmd + "'");
			System.err.println("Caught: " + x);
			Thread.currentThread().interrupt();
		}
	}
	
}
