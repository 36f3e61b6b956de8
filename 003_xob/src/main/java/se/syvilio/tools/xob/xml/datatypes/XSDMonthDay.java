package se.syvilio.tools.xob.xml.datatypes;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema gMonthDay type.
 * 
 * FIXME: Needs to handle optional timezone information!
 * FIXME: Needs to validate that month and day follows correct rules. (Might need to know if leap year for complete compliance!)
 */
public class XSDMonthDay {
	
	/**
	 * The text is stored as given, unchecked, so toString and getMonthDay return exactly the
	 * input, including null.
	 */
	private String monthDay = null;
	
	/**
	 * Creates a XSDMonthDay from the specified String.
	 * 
	 * @param monthDay The month and day to parse.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDMonthDay(String monthDay) throws XOBException {
		// Could create checks according to FIXMEs.
		this.monthDay = monthDay;
	}
	
	/**
	 * Returns the month and day as a string.
	 */
	public String getMonthDay() {
		return this.monthDay;
	}
	
	/**
	 * Returns the month and day as a string.
	 */
	public String toString() {
		return this.monthDay;
	}

}
