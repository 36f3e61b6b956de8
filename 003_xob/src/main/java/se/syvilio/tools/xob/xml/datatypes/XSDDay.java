package se.syvilio.tools.xob.xml.datatypes;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema gDay type.
 * 
 * FIXME: Needs to handle optional timezone information!
 */
public class XSDDay {
	
	private int day = 0;
	
	/**
	 * Creates a XSDDay from the specified String.
	 * 
	 * @param day The day to parse.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDDay(String day) throws XOBException {
		// The leading "---" of the lexical form is optional. A non-numeric string throws
		// NumberFormatException here rather than XOBException.
		this(Integer.valueOf(day.replaceFirst("^---", "")).intValue());
	}
	
	/**
	 * Creates a XSDDay from the specified day.
	 * 
	 * @param day The day.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDDay(int day) throws XOBException {
		
		// Accepts 1 to 31 without regard to month, so 31 is allowed even where the month has fewer
		// days.
		if (day < 1 || day > 31) {  /* Really crude way of checking for valid day! */
			throw new XOBException("Bad day value: " + day);
		}
		else {
			this.day = day;
		}
	}
	
	/**
	 * Returns the day.
	 */
	public int getDay() {
		return this.day;
	}
	
	/**
	 * Returns a string representation of this XSDDay.
	 */
	public String toString() {
		return "" + this.day;
	}

}
