package com.sysalor.util;

import com.sysalor.license.check.LicenseGuard;

import java.io.IOException;

/**
 * Attempts to open a web browser from within the VM: the default URL handler
 * on Windows, Netscape elsewhere.
 * 
 * <code>
 * BrowserLauncher.openUrl(url);
 * </code>
 */
public class BrowserLauncher {

	private static final String WINDOWS_NAME = "Windows";
	private static final String RUNDLL = "rundll32";
	private static final String URL_HANDLER = "url.dll,FileProtocolHandler";
	private static final String NETSCAPE = "netscape";
	private static final String REMOTE_OPEN_ARGS = "-remote openURL";

	private BrowserLauncher() {
		LicenseGuard.start();
	}

	/**
	 * Runs the platform command to open a url. Failures are printed to stderr and never thrown.
	 */
	public static void openUrl(String url) {
		boolean windows = isWindows();
		String cmd = null;
		try {
			if (windows) {
				// cmd = 'rundll32 url.dll,FileProtocolHandler http://...'
				cmd = new StringBuffer().append(RUNDLL).append(' ').append(
						URL_HANDLER).append(' ').append(url).toString();
				// The command is passed as an argument array, so the url reaches the handler as
				// one argument even if it contains spaces.
				Process p = Runtime.getRuntime().exec(
						new String[] { RUNDLL, URL_HANDLER, url });
			} else {
				// Assume Unix or Linux
				cmd = new StringBuffer().append(NETSCAPE).append(' ')
						.append(REMOTE_OPEN_ARGS).append('(').append(url)
						.append(")").toString();
				// Gives "-remote" and "openURL". The url is appended to the second of these as
				// openURL(url).
				String[] remoteArgs = REMOTE_OPEN_ARGS.split(" ");
				Process p = Runtime.getRuntime().exec(
						new String[] {
								NETSCAPE,
								remoteArgs[0],
								new StringBuffer().append(remoteArgs[1])
										.append('(').append(url).append(")")
										.toString() });
				try {
					// wait for exit code -- if it's 0, command worked,
					// otherwise we need to start the browser up.
					int exitCode = p.waitFor();
					if (exitCode != 0) {
						// Command failed, start up the browser
						cmd = new StringBuffer().append(NETSCAPE).append(
								' ').append(url).toString();
						// The relaunch is not waited on.
						p = Runtime.getRuntime().exec(
								new String[] { NETSCAPE, url });
					}
				} catch (InterruptedException x) {
					System.err
							.println(new StringBuffer().append(
									"Error bringing up browser, cmd='")
									.append(cmd).append("'").toString());
					System.err.println(new StringBuffer().append(
							"Caught: ").append(x).toString());
					Thread.currentThread().interrupt();
				}
			}
		} catch (IOException x) {
			// couldn't exec browser
			System.err.println(new StringBuffer().append(
					"Could not invoke browser, command=").append(cmd)
					.toString());
			System.err.println(new StringBuffer().append("Caught: ")
					.append(x).toString());
		}
	}

	public static boolean isWindows() {
		String osName = System.getProperty("os.name");
		// Matching on prefix covers every os.name that starts with "Windows". A missing property
		// means not Windows.
		if ((osName != null) && (osName.startsWith(WINDOWS_NAME))) {
			return true;
		}
		return false;
	}
}
