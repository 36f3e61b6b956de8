package se.syvilio.tools.xob.xml.datatypes;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema gYearMonth type.
 * 
 * FIXME: Needs to handle optional timezone information!
 * FIXME: Needs to validate that year and month follows correct rules. (Might need to know if leap year for complete compliance!)
 */
public class XSDYearMonth {
	
	/**
	 * Stored verbatim without validation; getYearMonth and toString return the input unchanged,
	 * including null.
	 */
	private String yearMonth = null;
	
	/**
	 * Creates a XSDYearMonth from the specified String.
	 * 
	 * @param yearMonth The year and month to parse.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDYearMonth(String yearMonth) throws XOBException {
		// Could create checks according to FIXMEs.
		this.yearMonth = yearMonth;
	}
	
	/**
	 * Returns the year and month as a string.
	 */
	public String getYearMonth() {
		return this.yearMonth;
	}
	
	/**
	 * Returns the year and month as a string.
	 */
	public String toString() {
		return this.yearMonth;
	}

}
