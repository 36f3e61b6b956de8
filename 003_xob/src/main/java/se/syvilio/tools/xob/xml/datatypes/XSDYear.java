package se.syvilio.tools.xob.xml.datatypes;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema gYear type.
 * 
 * FIXME: Needs to handle optional timezone information!
 */
public class XSDYear {
	
	private int year = 0;
	
	/**
	 * Creates a XSDYear from the specified String.
	 * 
	 * @param year The year to parse.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDYear(String year) throws XOBException {
		this(Integer.valueOf(year).intValue());
	}
	
	/**
	 * Creates a XSDYear from the specified year.
	 * 
	 * @param year The year.
	 * 
	 * @throws XOBException on failure.
	 */
	public XSDYear(int year) throws XOBException {
		
		// There is no year 0 in XML Schema; years before 1 are negative.
		if (year == 0) {
			throw new XOBException("Bad year value: " + year);
		}
		else {
			this.year = year;
		}
	}
	
	/**
	 * Returns the year.
	 */
	public int getYear() {
		return this.year;
	}
	
	/**
	 * Returns a string representation of this XSDYear.
	 */
	public String toString() {
		return "" + this.year;
	}

}
