package se.syvilio.tools.xob.xml.datatypes;

import java.text.SimpleDateFormat;
import java.util.Date;

import se.syvilio.tools.xob.XOBException;

/**
 * Represents a XML Schema time type.
 */
public class XSDTime extends Date {
	
    private static final String[] FORMATS = new String[]{
        "HH':'mm':'ss'.'SSSXXX",
        "HH':'mm':'ssXXX",
        "HH':'mm':'ss'.'SSS",
        "HH':'mm':'ss"
        };
    
    /**
     * Plain seconds pattern is the default for instances created from a Date.
     */
    private int format = FORMATS.length - 1;
	
	/**
	 * Create a XSDTime from the specified Date object.
	 * 
	 * @param date The java.lang.Date to create from.
	 */
	public XSDTime( Date date ) {
		super( date.getTime() );
	}
	
	/**
	 * Create a XSDTime from the specified String.
	 * 
	 * @param time The time string to parse.
	 * 
	 * @throws XOBException on parse failure.
	 */
	public XSDTime( String time ) throws XOBException {
	    // Patterns are tried from most to least specific; the first that parses fixes both the
	    // time value and the output format.
	    for ( int i = 0; i < FORMATS.length; i++ ) {
	        // A fresh formatter per attempt keeps the parse free of shared state between threads.
	        SimpleDateFormat sdf = new SimpleDateFormat( FORMATS[ i ] );
	        try {
	            // The fraction is cut or padded to the three digits that milliseconds take.
	            Date date = sdf.parse( time.replaceFirst( "\\.(\\d*)", ".$100" ).replaceFirst( "\\.(\\d{3})\\d*", ".$1" ) );
	            super.setTime( date.getTime() );
	            // Stored so toString reuses the matching pattern, keeping the fraction or zone
	            // part when the input had one.
	            format = i;
	            break;
	        }
	        catch ( Exception e ) {
	            // Earlier pattern failures are swallowed; only the last one ends the loop with an
	            // exception.
	            if ( i == FORMATS.length - 1 ) {
	                throw new XOBException( "Failed to parse '" + time + "' as an XML Schema time (" + FORMATS[ FORMATS.length - 1 ] + ")!", e );
	            }
	        }
	    }
	}
	
	/**
	 * Returns a string representation of this XSDTime.
	 */
	public String toString() {
	    SimpleDateFormat sdf = new SimpleDateFormat( FORMATS[ format ] );
	    
	    return sdf.format( this );
	}
	
	public static void main( String[] args ) throws Exception {
		XSDTime t = new XSDTime( "14:27:32.0000000+01:00" );
		System.out.println( "t=[" + t + "], getTime()=[" + t.getTime() + "]" );
	}	
}
