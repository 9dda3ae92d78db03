package com.sysalor.demo;

import java.util.Date;

/**
 * Plain row object; fields are package-visible so PersonTableModel can read and write them
 * directly.
 */
public class PersonDetails {

	String name;

	String country;

	String tel;

	boolean married;

	int weight;

	Date dob;

	public PersonDetails(String name, String country, String tel,
			boolean married, int weight, Date dob) {
		this.name = name;
		this.country = country;
		this.tel = tel;
		this.married = married;
		this.weight = weight;
		this.dob = dob;
	}
}
