package se.syvilio.tools.xob.xml.datatypes;

import java.text.SimpleDateFormat;
import java.util.Date;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema date type.
 */
public class XSDDate extends Date {
	
	private static final String FORMAT = "yyyy-MM-dd";
	
	/**
	 * Create a XSDDate from the specified Date object.
	 * 
	 * @param date The java.lang.Date to create from.
	 */
	public XSDDate( Date date ) {
		super( date.getTime() );
	}
	
	/**
	 * Create a XSDDate from the specified String.
	 * 
	 * @param date The date string to parse.
	 * 
	 * @throws XOBException on parse failure.
	 */
	public XSDDate( String date ) throws XOBException {
		
		// A new SimpleDateFormat is made per call because instances are not thread safe and must
		// not be shared.
		SimpleDateFormat sdf = new SimpleDateFormat( XSDDate.FORMAT );
		try {
		    // Parsing is lenient by default, so an out-of-range day such as 2004-02-30 rolls over
		    // instead of failing.
		    Date dateObj = sdf.parse( date );
			setTime( dateObj.getTime() );
		}
		catch ( Exception e ) {
			throw new XOBException( "Failed to parse '" + date + "' as an XML Schema date (" + XSDDate.FORMAT + ")!", e );
		}	
	}
	
	/**
	 * Returns a string representation of this XSDDate.
	 */
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat( XSDDate.FORMAT );
		
		return sdf.format( this );
	}
	
}
