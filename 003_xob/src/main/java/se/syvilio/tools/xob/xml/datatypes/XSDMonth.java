package se.syvilio.tools.xob.xml.datatypes;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema gMonth type.
 * 
 * FIXME: Needs to handle optional timezone information!
 */
public class XSDMonth {
	
	private int month = 0;
	
	/**
	 * Creates a XSDMonth from the specified String.
	 * 
	 * @param month The month to parse.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDMonth(String month) throws XOBException {
		// The leading "--" of the lexical form is optional. A non-numeric string throws
		// NumberFormatException here rather than XOBException.
		this(Integer.valueOf(month.replaceFirst("^--", "")).intValue());
	}
	
	/**
	 * Creates a XSDMonth from the specified month.
	 * 
	 * @param month The month.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDMonth(int month) throws XOBException {
		
		// Only the range 1 to 12 is enforced; toString prints no leading zero, so 3 becomes "3".
		if (month < 1 || month > 12) {  /* Really crude way of checking for valid month! */
			throw new XOBException("Bad month value: " + month);
		}
		else {
			this.month = month;
		}
	}
	
	/**
	 * Returns the month.
	 */
	public int getMonth() {
		return this.month;
	}
	
	/**
	 * Returns a string representation of this XSDMonth.
	 */
	public String toString() {
		return "" + this.month;
	}

}
