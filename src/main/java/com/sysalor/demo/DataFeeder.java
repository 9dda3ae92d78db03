package com.sysalor.demo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Simple class which generates data for the PersonTableModel.
 * 
 */
public class DataFeeder {

	private ArrayList names = new ArrayList();

	private ArrayList countryNames = new ArrayList();

	private static Random random = new Random();

	/**
	 * Constructor method
	 */
	public DataFeeder() {
		// init the names to pick from
		names.add("John");
		names.add("Leo");
		names.add("Jimmy");
		names.add("Hans");
		names.add("Michael");
		names.add("Yolanda");
		names.add("George");
		names.add("William");
		names.add("Mary");
		names.add("Rob");
		names.add("Tom");

		// init the countries to pick from
		countryNames.add("Greece");
		countryNames.add("USA");
		countryNames.add("Bulgaria");
		countryNames.add("Romania");
		countryNames.add("Turkey");
		countryNames.add("Austria");
		countryNames.add("Germany");
		countryNames.add("Holland");
		countryNames.add("France");
		countryNames.add("UK");
		countryNames.add("Thailand");
		countryNames.add("Sweden");
		countryNames.add("Hungary");
		countryNames.add("Australia");
		countryNames.add("Cuba");
		countryNames.add("Norway");
	}

	/**
	 * Creates a random row of cell values.
	 */
	public PersonDetails nextRow() {
		// Picks one entry uniformly from the fixed name list; the list is never empty after
		// construction.
		String name = (String) names.get(random.nextInt(names.size()));
		String country = (String) countryNames.get(random
				.nextInt(countryNames.size()));
		String tel = "";

		// random phone number
		for (int j = 0; j < 10; j++) {
			int i = random.nextInt(10);
			tel = tel + i;
		}
		// Values 0 to 4 of 0 to 9 give married, so roughly half the rows are married.
		boolean married = random.nextInt(10) < 5;

		// max 177 kg
		int weight = random.nextInt(177) + 1;
		// nextInt(177)+1 yields 1 to 177; lifting values below 40 by 40 gives a range of 40 to
		// 177, so 40 to 79 are twice as likely.
		if (weight < 40)
			weight += 40;

		// Starts from the current date and time, so birth dates fall within the last 10000 days of
		// now.
		GregorianCalendar g = new GregorianCalendar();
		// go back less than 10000 days
		g.add(Calendar.DATE, -random.nextInt(10000));
		Date dob = g.getTime();

		return new PersonDetails(name, country, tel, married, weight, dob);
	}

	/**
	 * Returns exactly count rows; a count of zero or below gives an empty list.
	 */
	public ArrayList nextRows(int count) {
		ArrayList l = new ArrayList(Math.max(count, 0));
		// The post-decrement tests the old value, so count 3 runs the body three times.
		for (; count-- > 0; l.add(nextRow()))
			;
		return l;
	}
}
