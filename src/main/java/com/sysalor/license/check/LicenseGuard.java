package com.sysalor.license.check;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * This class is used to prevent use of the library by unregistered
 * users.
 * 
 */
public class LicenseGuard {
	
	/**
	 * This flips only once, under LOCK, so only the first start() call runs the check.
	 */
	private static boolean started = false;
	
	private static Timer reminderTimer;
	
	private final static Object LOCK = new Object();
	
	/**
	 * Constructor
	 *
	 */
	private LicenseGuard() {
	}
	
	/**
	 * This method starts the license guard, which will commence
	 * checking the user's license as well as displaying popups
	 * for evaluation/expired copies of the library. This method
	 * is idempotent, meaning that it is safe to call it multiple
	 * times.
	 * 
	 */
	public static void start() {
		
		// The check runs outside the lock. A second caller returns at once and does not wait for
		// the first check to finish.
		boolean shouldStart = false;
		
		synchronized(LOCK) {
			
			if (!started) {
				started = true;
				shouldStart = true;
			}
			
		}
		
		if (shouldStart) {
			checkLicense();			
		}
		
	}
	
	/**
	 * Displays the license panel and sets up reminders
	 *
	 */
	private static void checkLicense() {
		
		// All three failure paths show the frame, block until it closes, then exit with status 1.
		LicenseInfo license = null;
		
		try {
			// load the license in
			license = LicenseInfo.getInstance();

			// an invalid or expired license shows the popup and exits
			if (license.isInvalid() || !license.isValid()) {
				EvaluationFrame ef = new EvaluationFrame();
				ef.show();
				
				// block the current thread until the popup is closed
				synchronized(ef) {
					// Wakes when the window listener calls notify on closing or closed. An
					// interrupt is ignored and falls through to the exit.
					try { ef.wait(); } catch (InterruptedException e) { }	
				}
				System.exit(1);
			}
		}
		catch(Throwable t) {
			// This also catches any LicenseException thrown by getInstance.
			EvaluationFrame ef = new EvaluationFrame();
			ef.pack();
			ef.show();
			
			// block the current thread until the popup is closed
			synchronized(ef) {
				try { ef.wait(); } catch (InterruptedException e) { }	
			}
			System.exit(1);
		}

		if (license == null) {
			EvaluationFrame ef = new EvaluationFrame();
			ef.show();
			
			// block the current thread until the popup is closed
			synchronized(ef) {
				try { ef.wait(); } catch (InterruptedException e) { }	
			}
			System.exit(1);
		}
		
		// else, all is well
		// set up the reminding timer
		reminderTimer = new Timer(16 * 30 * 1000, new ReminderListener());	// 8 minutes
		// 16 * 30 * 1000 = 480000 ms between reminders. A zero initial delay shows the first
		// reminder right after a passing check.
		reminderTimer.setInitialDelay(0);				// when it first kicks in
		reminderTimer.setCoalesce(true);				// if events are stacked, then only do one
		reminderTimer.start();
	}
	
	
	/**
	 * The frame itself is the monitor that the blocked caller waits on.
	 */
	static class EvaluationFrame extends JFrame {
		LicensePanel licensePanel = new LicensePanel();
		
		/**
		 * Constructor
		 *
		 */
		EvaluationFrame() {
			super("Evaluation Version");
			
			getContentPane().add(licensePanel);
			
			setResizable(false);
			
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					synchronized(EvaluationFrame.this) {
						EvaluationFrame.this.notify();	
					}
				}
				
				public void windowClosed(WindowEvent e) {
					synchronized(EvaluationFrame.this) {
						EvaluationFrame.this.notify();	
					}					
				}
			});
		}
		
		/**
		 * Overrides the show method to package the 
		 * frame and update the license information
		 * 
		 */
		public void show() {
			// Refreshing before pack lets the frame size itself to the updated panel contents.
			licensePanel.refresh();
			pack();
			super.show();
		}
	}	
	
	private static class ReminderListener implements ActionListener {
		
		/**
		 * One frame is reused for every tick. The visibility check stops a second beep while it is
		 * open.
		 */
		JFrame frame = new EvaluationFrame();
		
		/**
		 * Constructor
		 *
		 */
		ReminderListener() {
			
		}
		
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// only show it if it is not already visible
			if (!frame.isVisible()) {
				// beep first
				Toolkit.getDefaultToolkit().beep();
				
				frame.show();
			}
		}
		
	}
}
