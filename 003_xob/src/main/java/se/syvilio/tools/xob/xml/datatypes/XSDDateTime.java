package se.syvilio.tools.xob.xml.datatypes;

import java.text.SimpleDateFormat;
import java.util.Date;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema dateTime type.
 */
public class XSDDateTime extends Date {
	
    /* Tried in order; the last one is used when none of the others match. */
    private static final String[] FORMATS = new String[]{
    "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSSXXX",
    "yyyy'-'MM'-'dd'T'HH':'mm':'ssXXX",
    "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS",
    "yyyy'-'MM'-'dd'T'HH':'mm':'ss"
    };
    
    /**
     * Defaults to the plain seconds pattern, which is what values built from a Date print with.
     */
    private int format = FORMATS.length - 1;
	
	/**
	 * Create a XSDDateTime from the specified Date object.
	 * 
	 * @param date The java.lang.Date to create from.
	 */
	public XSDDateTime( Date date ) {
		super( date.getTime() );
	}
	
	/**
	 * Create a XSDDateTime from the specified String.
	 * 
	 * @param datetime The dateTime string to parse.
	 * 
	 * @throws XOBException on parse failure.
	 */
	public XSDDateTime( String datetime ) throws XOBException {
	    // Formats are tried in array order and the first that parses wins, so more specific
	    // patterns must come before their shorter prefixes.
	    for ( int i = 0; i < FORMATS.length; i++ ) {
	        SimpleDateFormat sdf = new SimpleDateFormat( FORMATS[ i ] );
	        try {
	            // The fraction is cut or padded to the three digits that milliseconds take.
	            Date date = sdf.parse( datetime.replaceFirst( "\\.(\\d*)", ".$100" ).replaceFirst( "\\.(\\d{3})\\d*", ".$1" ) );
	            setTime( date.getTime() );
	            // Remembering the matched index lets toString write the value back in the same
	            // shape it was read.
	            format = i;
	            break;
	        }
	        catch ( Exception e ) {
	            // Only the failure of the last pattern is reported; earlier failures are ignored
	            // so the next pattern can be tried.
	            if ( i == FORMATS.length - 1 ) {
	                throw new XOBException( "Failed to parse '" + datetime + "' as an XML Schema datetime (" + FORMATS[ FORMATS.length - 1 ] + ")!", e );
	            }
	        }
	    }
	}
	
	/**
	 * Create a XSDDateTime from the specified date and time strings.
	 * 
	 * @param date The date to parse.
	 * @param time The time to parse.
	 * 
	 * @throws XOBException on parse failure.
	 */
	public XSDDateTime( String date, String time ) throws XOBException {
	    // Joins the two parts with the literal separator the patterns expect, e.g. "2004-12-15"
	    // and "18:28:33" give "2004-12-15T18:28:33".
	    this( date + "T" + time );
	}
	
	/**
	 * Returns a string representation of this XSDDateTime.
	 */
	public String toString() {
	    SimpleDateFormat sdf = new SimpleDateFormat( FORMATS[ format ] );
	    
	    return sdf.format( this );
	}
	
	public static void main( String[] args ) throws Exception {
		XSDDateTime dt = new XSDDateTime( "2004-12-13T14:27:32.0000000+01:00" );
		System.out.println( "dt=[" + dt + "], getTime()=[" + dt.getTime() + "]" );
		
		dt = new XSDDateTime( "2004-12-15T18:28:33" );
		System.out.println( "dt=[" + dt + "], getTime()=[" + dt.getTime() + "]" );
	}
	
}
