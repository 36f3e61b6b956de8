package se.syvilio.tools.xob.internal;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.StringTokenizer;

import se.syvilio.tools.xob.XOBException;
import se.syvilio.tools.xob.xml.datatypes.XSDDate;
import se.syvilio.tools.xob.xml.datatypes.XSDDateTime;
import se.syvilio.tools.xob.xml.datatypes.XSDDay;
import se.syvilio.tools.xob.xml.datatypes.XSDMonth;
import se.syvilio.tools.xob.xml.datatypes.XSDMonthDay;
import se.syvilio.tools.xob.xml.datatypes.XSDTime;
import se.syvilio.tools.xob.xml.datatypes.XSDYear;
import se.syvilio.tools.xob.xml.datatypes.XSDYearMonth;

/**
 * Miscellaneous helper methods.
 */
public class ToolKit {

   //
   // Constructors
   //

   /**
    * Make sure no instances are ever created.
    */
   private ToolKit() {
   }

   //
   // Methods
   //

   /**
    * This converts a get or set method name to the expected element name.
    * <p/>
    * A predefined element name is used if one is found. Otherwise substrings of "_dash_"
    * are transposed to "-" and substrings of "_dot_" to ".". If the remaining name contains
    * a "_" the part before it is taken to be a namespace and the part after it the element
    * name, joined with a colon. The first letter of both is lower cased.
    *
    * @param pGetSetName    The name of the set/get method.
    * @param interfaceClass The class of the interface containing this method.
    * @return The name of the matching element.
    */
   public static String getSetName2ElementName(String pGetSetName, Class interfaceClass) {
      // Lookup predefined named first, if avaliable.
      String eleName = lookupPredefinedElementName4GetSetName(pGetSetName, interfaceClass);

      // Naming rules are only applied when no XOM_ field overrides the name.
      if (eleName == null) {
         String ns   = null;
         String name = null;
         String elem;

         // "_dash_" and "_dot_" are replaced first so that their underscores are not taken as
         // namespace separators.
         String gsName = StringUtil.replace("_dash_", "-", pGetSetName);
         gsName        = StringUtil.replace("_dot_", ".", gsName);
         StringTokenizer token = new StringTokenizer(gsName, "_");

         // An empty name, or one made only of underscores, makes nextToken throw
         // NoSuchElementException.
         elem = token.nextToken();
         if (token.hasMoreTokens()) {
            ns   = elem;
            // Only the first two tokens are used, so "a_b_c" gives "a:b" and "c" is dropped.
            name = token.nextToken();
         }
         else {
            name = elem;
         }

         name = name.substring(0, 1).toLowerCase() + name.substring(1);
         if (ns != null) {
            ns = ns.substring(0, 1).toLowerCase() + ns.substring(1);
         }

         eleName = name;
         if (ns != null) {
            // Example: "Soap_Body" gives "soap:body", and "My_dash_Name" gives "my-Name".
            eleName = ns + ":" + name;
         }
      }

      return eleName;
   }

   /**
    * This looks up any predefined element name for a get/set method using reflection. The field
    * name must be named <code>"XOM_" + capitalized get/set method name</code>.
    * <p/>
    * Null is returned if no predefined field is found.
    *
    * @param pGetSetName The name of a get or set method.
    * @param interfaceClass The class of the interface containing this method.
    * @return The element name to use for this get/set method, or null.
    */
   public static String lookupPredefinedElementName4GetSetName(String pGetSetName, Class interfaceClass) {
      String eleName = null;

      try {
         // Example: "name" is looked up as the field "XOM_Name", and it must be a public static
         // String.
         String fieldName = "XOM_" + pGetSetName.substring(0, 1).toUpperCase() + pGetSetName.substring(1);
         Debug.debugMessage("ToolKit: " + interfaceClass.getName() + "." + fieldName);
         // getField throws when the field is missing, so the null check below is never the case
         // that skips this.
         Field predef = interfaceClass.getField(fieldName);
         if (predef != null) {
            // A field that is not a String throws ClassCastException, which is not caught here.
            eleName = (String)predef.get(null);
         }
      }
      // Lookup of field by name is just attempted, no exception to throw here.
      catch (NoSuchFieldException nsfe) { Debug.dumpException(nsfe); }
      catch (IllegalAccessException iae) { Debug.dumpException(iae); }

      return eleName;
   }

   /**
    * This converts a get or set method name to the expected attribute name. The first letter
    * is lower cased. A substring of "_dash_" is transposed to a "-" and "_dot_"
    * to a ".". A substring of "_" is transposed to ":".
    *
    * @param pGetSetName The name of the set/get method.
    * @return The name of the matching attribute.
    */
   public static String getSetName2AttributeName(String pGetSetName) {
      // Example: "Xml_Lang" gives "xml:Lang". The case of the part after the first letter is left
      // as is.
      String attrName = pGetSetName.substring(0, 1).toLowerCase() + pGetSetName.substring(1);
      attrName = StringUtil.replace("_dash_", "-", attrName);
      attrName = StringUtil.replace("_dot_", ".", attrName);
      // Underscores are replaced last so that those in "_dash_" and "_dot_" are already gone.
      return StringUtil.replace("_", ":", attrName);
   }

   /**
    * Converts a string to a primitive type object.
    *
    * @param pType  The type to convert to.
    * @param pValue The string value to convert.
    * @return The converted string in an object matching its expected type.
    * @throws RuntimeException on unknown type or bad format.
    */
   public static Object convertToPrimitiveType(Class pType, String pValue) {
      // A malformed number throws NumberFormatException. Boolean.valueOf never throws, and
      // anything other than "true" (in any case) becomes false.
      if (pType.equals(long.class))    return Long.valueOf(pValue);
      if (pType.equals(Long.class))    return Long.valueOf(pValue);
      if (pType.equals(int.class))     return Integer.valueOf(pValue);
      if (pType.equals(Integer.class)) return Integer.valueOf(pValue);
      if (pType.equals(double.class))  return Double.valueOf(pValue);
      if (pType.equals(Double.class))  return Double.valueOf(pValue);
      if (pType.equals(float.class))   return Float.valueOf(pValue);
      if (pType.equals(Float.class))   return Float.valueOf(pValue);
      if (pType.equals(short.class))   return Short.valueOf(pValue);
      if (pType.equals(Short.class))   return Short.valueOf(pValue);
      if (pType.equals(byte.class))    return Byte.valueOf(pValue);
      if (pType.equals(Byte.class))    return Byte.valueOf(pValue);
      if (pType.equals(boolean.class)) return Boolean.valueOf(pValue);
      if (pType.equals(Boolean.class)) return Boolean.valueOf(pValue);
      if (pType.equals(XSDDate.class)) {
         try {
            return new XSDDate(pValue);
         }
         catch (XOBException xe) {
            // The XOBException cause is dropped, so only the message text reaches the caller.
            throw new RuntimeException("Bad or unsupported date format: \"" + pValue + "\"");
         }
      }
      if (pType.equals(XSDTime.class)) {
         try {
            return new XSDTime(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported time format: \"" + pValue + "\"");
         }
      }
      if (pType.equals(XSDDateTime.class)) {
         try {
            return new XSDDateTime(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported datetime format: \"" + pValue + "\"");
         }
      }
      if (pType.equals(Date.class)) {
         try {
            // A plain java.util.Date target gets an XSDDate.
            return new XSDDate(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported date format: \"" + pValue + "\"");
         }
      }

      if (pType.equals(XSDDay.class)) {
         try {
            return new XSDDay(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported day format: \"" + pValue + "\"");
         }
      }

      if (pType.equals(XSDMonth.class)) {
         try {
            return new XSDMonth(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported month format: \"" + pValue + "\"");
         }
      }

      if (pType.equals(XSDYear.class)) {
         try {
            return new XSDYear(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported year format: \"" + pValue + "\"");
         }
      }

      if (pType.equals(XSDMonthDay.class)) {
         try {
            return new XSDMonthDay(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported monthday format: \"" + pValue + "\"");
         }
      }

      if (pType.equals(XSDYearMonth.class)) {
         try {
            return new XSDYearMonth(pValue);
         }
         catch (XOBException xe) {
            throw new RuntimeException("Bad or unsupported yearmonth format: \"" + pValue + "\"");
         }
      }

      if (pType.equals(String.class)) return pValue;
      // A type not listed above, including char, falls through to the exception below.
      if (pType.equals(StringBuffer.class)) return new StringBuffer(pValue);

      throw new RuntimeException("Unknown returntype of method: " + pType);
   }

   /**
    * Converts a primitive type to its string representation.
    *
    * @param pValue The primitive type value.
    */
   public static String primitiveTypeToString(Object pValue) {
      String sValue = null;

      // Only the exact class Date is formatted as an XSDDate; subclasses use their own toString. A
      // null value throws NullPointerException.
      if (pValue.getClass().equals(Date.class)) {
         sValue = new XSDDate((Date)pValue).toString();
      }
      else {
         sValue = pValue.toString();
      }

      return sValue;
   }

   /**
    * Returns the class name without any package info.
    *
    * @param cls The class to get the name of.
    */
   public static String getClassNameOnly(Class cls) {
      String name = cls.getName();
      int ix = name.lastIndexOf('.');
      // When there is no dot, lastIndexOf gives -1 and the full name is kept.
      name = name.substring(ix + 1);

      return name;
   }

   /**
    * Entity encodes the specified data.
    *
    * @param data The data to entity encode.
    */
   public static String entityEncode(String data) {
      // "&" must be replaced first, or the "&" in the entities added later would be encoded again.
      String ret = StringUtil.replace("&", "&amp;", data);
      ret = StringUtil.replace("<", "&lt;", ret);
      ret = StringUtil.replace(">", "&gt;", ret);
      ret = StringUtil.replace("'", "&apos;", ret);
      ret = StringUtil.replace("\"", "&quot;", ret);
      return ret;
   }
}
