package com.sysalor.license.check;

import com.sysalor.license.InvalidLicenseException;
import com.sysalor.license.LicenseConstants;
import com.sysalor.license.LicenseException;
import com.sysalor.license.LicenseLoadException;
import com.sysalor.license.LicenseNotFoundException;
import com.sysalor.util.IntParser;
import com.sysalor.util.Tokenizer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * This package-visible class will wrap the contents of the salicense.dat
 * file into a license, performing a number of checks on the license,
 * such as a tamper check, expiration date check, etc.
 *
 */
class LicenseInfo {
	/**
	 * The name of the resource that stores licensing information
	 * 
	 */
	private String resourceName;
	
	/**
	 * Overwritten by {@link #load()}
	 */
	private String licensee;
	
    /**
	 * Overwritten by {@link #load()}
	 */
	private Date expiryDate;
	
	/**
	 * Set to true unless {@link #load()} runs to completion.
	 */
	private boolean invalid = true;
	
	/**
	 * This is assigned before load(). If load() throws, later calls return this same object with
	 * invalid still true.
	 */
	private static LicenseInfo instance;
	
	/**
	 * Constructor. Uses the default resource name
	 *
	 */
	private LicenseInfo() {
		this(LicenseConstants.LICENSE_FILE_NAME);
	}
	
	/**
	 * Constructor
	 *
	 * @param resourceName  The name of the resource containing the relevant key
	 */
	private LicenseInfo(String resourceName) {
		this.resourceName = resourceName;		
	}
	
	/**
	 * Parses a string date into a date object
	 */
	private Date parseDate(String s) {
		// Expects month-day-year separated by '-'. A text month of 1 becomes Calendar month 0.
		// Null input returns null. The time is set to midnight, but milliseconds keep their value
		// from the current time.
		java.util.Date d = null;

		if (s != null) {
			Tokenizer tokenizer = new Tokenizer(s, "-");
			int month = IntParser.parseInt(tokenizer.nextToken()) - 1;
			int day = IntParser.parseInt(tokenizer.nextToken());
			int year = IntParser.parseInt(tokenizer.nextToken());

			Calendar c = Calendar.getInstance();
			c.set(year, month, day, 0, 0, 0);
			d = c.getTime();
		}

		return d;
	}
	
	/**
	 * Returns the number of days remaining before the license expires.
	 * 
	 * @return  The number of days remaining. If this number is zero or
	 *          negative, then the license has expired
	 */
	public int getDaysRemaining() {		
		// compute millis remaining
		// convert to seconds, then hours, then days & return 
		return (int)Math.ceil((getMillisRemaining() / 1000.0f) / 3600.f / 24.0f);		
	}
	
	/**
	 * Returns the number of milliseconds remaining
	 * 
	 * @return  The number of milliseconds remaining
	 */
	public long getMillisRemaining() {
		Date today = new Date();
		// Requires expiryDate to have been loaded.
		return expiryDate.getTime() - today.getTime();
	}
	
	/**
	 * Returns the expiry date of the license
	 * 
	 * @return  The expiry date of the license, or
	 *          null if none was read or found
	 */
	public Date getExpiryDate() {
		return expiryDate;
	}
	
	/**
	 * Returns the name of the licensee
	 * 
	 * @return  The name of the licensee, or
	 *          null if none was read or found
	 */
	public String getLicensee() {
		return licensee;
	}
	
	/**
	 * Returns whether the license is to be regarded as invalid
	 * 
	 * @return  true if the license is not to be trusted,
	 *          false otherwise
	 */
	public boolean isInvalid() {
		return invalid;
	}
	
	/**
	 * Factory method
	 * 
	 * @return  The (cached) instance of this class, with the license information
	 *          already read in
	 * 
	 * @exception LicenseException  If something is wrong with the license, or
	 *                              we simply could not read it 
	 */
	static LicenseInfo getInstance() throws LicenseException {
		if (instance == null) {
			instance = new LicenseInfo();			
			instance.load();
			// This is cleared only when load() returns normally.
			instance.invalid = false;
		}
		return instance;
	}
	
	/**
	 * Returns true if the license has not expired and has no more than
	 * 35 days remaining
	 * 
	 * @return  True if the license is still valid, false otherwise 
	 */
	public boolean isValid() {
		// Days are rounded up, so 1 ms left counts as 1 day and 36 hours as 2. More than 35 days
		// returns false, just as expiry does.
		int daysLeft = getDaysRemaining(); 
		return (daysLeft > 0 && daysLeft <= 35);		
	}
	
	
	/**
	 * Loads licensing information from the default resource into this object.
	 * The resource is a plain flat file, that contains a number of key-value
	 * pairs. Here is an example <code>LicenseInfo</code> file:
	 * 
	 * <code>
	 * # this is a comment
	 * name=&lt;licensee name&gt;
	 * key=&lt;license key&gt;
	 * </code>
	 * 
	 * The actual license information is encrypted in the value of the key,
	 * and it is checked for tampering using an MD5 hash.
	 * 
	 * @throws LicenseException  If an error occurs
	 */
	private void load() throws LicenseException {
		Properties p = new Properties();
		
		// attempt to find the license file
		URL resourceLocation = getClass().getResource("/" + resourceName);
		
		// A missing resource gives LicenseNotFoundException.
		if (resourceLocation == null)
			throw new LicenseNotFoundException();
		
		try {
			// An IOException while opening or reading is reported as LicenseNotFoundException.
			InputStream in = resourceLocation.openStream();
			p.load(in);
			in.close();
			
			// now read the name/key pair in
			String name = p.getProperty(LicenseConstants.PROPERTY_NAME);
			// Both properties are required. A missing one gives InvalidLicenseException.
			String key = p.getProperty(LicenseConstants.PROPERTY_KEY);
			
			// either one missing
			if (name == null || key == null)
				throw new InvalidLicenseException();
			
			// check for tampering, and the expiry date
			Date expiryDate = new LicenseKeyVerifier().decodeExpiry(name, key);
			
			// assign the name & data to us
			this.licensee = name;
			// These are assigned before the range check, so a rejected date is still returned by
			// the getters.
			this.expiryDate = expiryDate;
			
			// also check to make sure that the date lies within the accepted range
			boolean validDate = 
			  expiryDate.after(new Date(1117540030366L)) && 
			  expiryDate.before(new Date(1999540030366L));
			// Both bounds are exclusive.
			if (!validDate) throw new InvalidLicenseException();
			
		}
		catch(IOException e) {
			throw new LicenseNotFoundException();
		}
		catch(LicenseException e) {
			// don't wrap it
			throw e;
		}
		catch(Throwable t) {
			// LicenseExceptions are rethrown unchanged. Anything else, including errors from
			// decodeExpiry, becomes LicenseLoadException.
			throw new LicenseLoadException();
		}
	}		
}
