/*
 * Tests two static conversions in ToolKit. The first turns the part of a get/set method name after
 * the prefix into an XML element or attribute name. The second turns text into XML Schema date and
 * time value objects. A good value must come back with exactly its own class and print back as
 * exactly the input text. Bad text must throw a RuntimeException whose message begins "Bad or
 * unsupported ".
 */
package se.syvilio.tools.xob.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import se.syvilio.tools.xob.xml.datatypes.XSDDate;
import se.syvilio.tools.xob.xml.datatypes.XSDDateTime;
import se.syvilio.tools.xob.xml.datatypes.XSDDay;
import se.syvilio.tools.xob.xml.datatypes.XSDMonth;
import se.syvilio.tools.xob.xml.datatypes.XSDMonthDay;
import se.syvilio.tools.xob.xml.datatypes.XSDTime;
import se.syvilio.tools.xob.xml.datatypes.XSDYear;

public class ToolKitTest {

   /**
    * The XOM_Entry constant overrides the derived name, so the set-name "Entry" maps to the
    * element "list-entry" instead of "entry".
    */
   public interface Renamed {
      public static final String XOM_Entry = "list-entry";
   }

   @Test
   public void getSetNamesConvertToElementAndAttributeNames() {
      assertEquals("book", ToolKit.getSetName2ElementName("Book", Renamed.class));
      // For element names, "_" becomes ":" and the first letter on each side is lowered:
      // "Soap_Body" gives "soap:body". The attribute "Xml_Lang" below keeps "Lang" capital.
      assertEquals("soap:body", ToolKit.getSetName2ElementName("Soap_Body", Renamed.class));
      // "_dash_" and "_dot_" become "-" and ".", and the letters after them keep their case:
      // "My_dash_Name_dot_x" gives "my-Name.x".
      assertEquals("my-Name.x", ToolKit.getSetName2ElementName("My_dash_Name_dot_x", Renamed.class));
      assertEquals("list-entry", ToolKit.getSetName2ElementName("Entry", Renamed.class));
      assertEquals("xml:Lang", ToolKit.getSetName2AttributeName("Xml_Lang"));
      assertEquals("data-id", ToolKit.getSetName2AttributeName("Data_dash_id"));
   }

   @Test
   public void xmlSchemaDatatypesConvertGoodValuesAndRejectBadOnes() {
      // Each bad value breaks one rule: a dotted date, day 32, month 13, year 0 (the XSDYear
      // constructor refuses zero), a dotted time, and a dateTime with no time part. "-44" shows
      // that negative years pass.
      assertConverts(XSDDate.class, "2004-12-13", "13.12.2004");
      assertConverts(XSDDay.class, "31", "32");
      assertConverts(XSDMonth.class, "12", "13");
      assertConverts(XSDYear.class, "-44", "0");
      assertConverts(XSDTime.class, "14:27:32", "14.27");
      assertConverts(XSDDateTime.class, "2004-12-15T18:28:33", "2004-12-15");
      // XSDMonthDay keeps the leading "--" of the gMonthDay form when printed.
      assertEquals("--12-13", ToolKit.convertToPrimitiveType(XSDMonthDay.class, "--12-13").toString());
      assertEquals(31, ((XSDDay) ToolKit.convertToPrimitiveType(XSDDay.class, "31")).getDay());
   }

   @Test
   public void xmlSchemaDatatypesReadZonesFractionsAndDashedForms() {
      // getTime is milliseconds since the epoch in UTC. 18:28:33+01:00 is 17:28:33 UTC, which is
      // 62913 s, added to 12767 days of 86400 s, giving 1103131713000.
      assertEquals(1103131713000L, convert(XSDDateTime.class, "2004-12-15T18:28:33+01:00").getTime());
      // With Z the same clock time is one hour later in UTC (3600000 ms more), plus 500 ms for
      // ".5".
      assertEquals(1103135313500L, convert(XSDDateTime.class, "2004-12-15T18:28:33.5Z").getTime());
      XSDDateTime dateTime = convert(XSDDateTime.class, "2004-12-15T18:28:33.1234567+01:00");
      // Seven fraction digits are kept only to the millisecond, so ".1234567" adds 123 ms.
      assertEquals(1103131713123L, dateTime.getTime());
      // toString writes exactly three fraction digits and a zone, either Z or ±hh:mm; parsing that
      // text back must give an equal value.
      assertTrue(dateTime.toString().matches(".*T\\d\\d:\\d\\d:\\d\\d\\.\\d{3}(Z|[+-]\\d\\d:\\d\\d)"), dateTime.toString());
      assertEquals(dateTime, convert(XSDDateTime.class, dateTime.toString()));
      // For XSDTime, getTime is milliseconds since midnight UTC: 17:28:33 is 62913 s, so 62913000;
      // ".25" below adds 250 ms.
      assertEquals(62913000L, convert(XSDTime.class, "18:28:33+01:00").getTime());
      assertEquals(62913250L, convert(XSDTime.class, "18:28:33.25+01:00").getTime());
      // The dashed gDay "---15" and gMonth "--12" forms are read as well as the bare numbers.
      assertEquals(15, ((XSDDay) convert(XSDDay.class, "---15")).getDay());
      assertEquals(12, ((XSDMonth) convert(XSDMonth.class, "--12")).getMonth());
   }

   /**
    * The cast gives callers the requested type directly; a result of another class would throw
    * ClassCastException here.
    */
   private static <T> T convert(Class<T> type, String value) {
      return type.cast(ToolKit.convertToPrimitiveType(type, value));
   }

   private static void assertConverts(Class type, String good, String bad) {
      Object value = ToolKit.convertToPrimitiveType(type, good);
      assertEquals(type, value.getClass());
      assertEquals(good, value.toString());
      RuntimeException e = assertThrows(RuntimeException.class, () -> ToolKit.convertToPrimitiveType(type, bad));
      assertTrue(e.getMessage().startsWith("Bad or unsupported "), e.getMessage());
   }
}
