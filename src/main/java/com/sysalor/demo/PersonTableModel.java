package com.sysalor.demo;

import com.sysalor.table.ObjectTableModel;

import java.util.Date;

public class PersonTableModel extends ObjectTableModel {

	/**
	 * Constructor method
	 */
	public PersonTableModel() {
		// Column order here must match the case numbers in getValueAt and setValueAt.
		super(new String[] { "Name", "Country", "Telephone", "Married", "Weight (kg)", "Date of Birth" });
	}

	/**
	 * Maps a column index to a field of the row; an index outside 0 to 5 returns null.
	 */
	public Object getValueAt(Object row, int column) {
		PersonDetails details = (PersonDetails) row;
		Object value = null;
		switch (column) {
		case 0:
			value = details.name;
			break;
		case 1:
			value = details.country;
			break;
		case 2:
			value = details.tel;
			break;
		case 3:
			// Primitive fields are boxed so renderers can pick Boolean and Number editors.
			value = new Boolean(details.married);
			break;
		case 4:
			value = new Integer(details.weight);
			break;
		case 5:
			value = details.dob;
			break;
		}
		return value;
	}

	/**
	 * Writes an edited cell back; a null value throws for columns 0 to 4, and column 4 throws
	 * NumberFormatException on non-numeric text.
	 */
	public void setValueAt(Object row, Object value, int column) {
		PersonDetails details = (PersonDetails) row;
		switch (column) {
		case 0:
			details.name = value.toString();
			break;
		case 1:
			details.country = value.toString();
			break;
		case 2:
			details.tel = value.toString();
			break;
		case 3:
			details.married = ((Boolean) value).booleanValue();
			break;
		case 4:
			details.weight = Integer.parseInt(value.toString());
			break;
		case 5:
			// The value must already be a Date or the cast throws ClassCastException.
			details.dob = (Date) value;
			break;
		}
	}
}
