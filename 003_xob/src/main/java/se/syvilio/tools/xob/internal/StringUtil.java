package se.syvilio.tools.xob.internal;

/**
 * This class provides some utility methods for String manipulation that is missing from
 * StringBuffer and String.
 */
public final class StringUtil {

   //
   // Methods
   //

   /**
    * This replaces the first instance of the old value with the new value.
    *
    * @param oldValue The old value to replace in the string.
    * @param newValue The new value to replace the old value with.
    * @param s        The string to replace in.
    */
   public static String replaceFirst(String oldValue, String newValue, String s) {
      return replaceFirst(oldValue, newValue, s, 0);
   }

   /**
    * This replaces the first instance of the old value found from a specified index
    * with the new value.
    *
    * @param oldValue   The old value to replace in the string.
    * @param newValue   The new value to replace the old value with.
    * @param s          The string to replace in.
    * @param afterIndex The index to start from.
    */
   public static String replaceFirst(String oldValue, String newValue, String s, int afterIndex) {
      // A null search value gives back s unchanged, and a null s gives back null.
      if (oldValue == null) return s;
      if (s        == null) return null;

      StringBuffer sb     = new StringBuffer();
      int          index  = 0; // Current index into org string.
      int          oldIx  = 0; // index of old string.

      // The search starts at afterIndex; if nothing is found, the whole string is copied
      // unchanged.
      if ((oldIx = s.indexOf(oldValue, afterIndex)) > -1) {
         // Add before substring to sb.
         String before = s.substring(index, oldIx);
         sb.append(before);

         // Add new substring to sb.
         if (newValue != null) {
            // A null newValue deletes the match.
            sb.append(newValue);
         }

         // And skip past the replaced part.
         index = oldIx + oldValue.length();
      }

      // Add after string to sb.
      sb.append(s.substring(index));

      return sb.toString();
   }

   /**
    * This replaces all instances of the old value with the new value from the
    * start.
    *
    * @param oldValue The old value to replace in the string.
    * @param newValue The new value to replace old values in the string.
    * @param s        The string to replace in.
    */
   public static String replace(String oldValue, String newValue, String s) {
      return replace(oldValue, newValue, s, 0);
   }

   /**
    * This replaces all instances of the old value with the new value from the
    * start from a specified index.
    *
    * @param oldValue   The old value to replace in the string.
    * @param newValue   The new value to replace old values in the string.
    * @param s          The string to replace in.
    * @param afterIndex The index to start from.
    */
   public static String replace(String oldValue, String newValue, String s, int afterIndex) {
      if (oldValue == null) return s;
      if (s        == null) return null;

      int ix = s.indexOf(oldValue, afterIndex);

      while (ix > -1) {
         // Each call copies the whole string, so replacing k matches in a string of length n costs
         // about O(k*n).
         s = replaceFirst(oldValue, newValue, s, ix);
         if (newValue == null) {
            // When matches are deleted, the search moves on one character at a time until it
            // passes the end of the string.
            ix = ix > s.length()? -1 : ix + 1;
         }
         else {
            // The search resumes after the inserted text, so a newValue that contains oldValue,
            // such as "&" to "&amp;", is not replaced again.
            ix = s.indexOf(oldValue, ix + newValue.length());
         }
      }

      return s;
   }

   /**
    * This is just like replaceFirst only it replaces the last instance of the old value
    * with the new value.
    *
    * @param oldValue The old value to replace in the string.
    * @param newValue The new value to replace old values in the string.
    * @param s        The string to replace in.
    */
   public static String replaceLast(String oldValue, String newValue, String s) {
      // When there is no match, lastIndexOf gives -1, and indexOf treats -1 as 0, so nothing is
      // replaced. A null s throws here, before the null checks in replaceFirst are reached.
      return replaceFirst(oldValue, newValue, s, s.lastIndexOf(oldValue));
   }

   /**
    * This just capitalizes the first letter of the value and lowercases the rest.
    *
    * @param value The value to capitalize.
    */
   public static String capitalize(String value) {
      if (value == null) return null;

      // An empty string throws StringIndexOutOfBoundsException here.
      return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
   }

   /**
    * This just capitalizes the first letter of each word of the value and lowercases the rest.
    *
    * @param value The value to capitalize each word of.
    */
   public static String capitalizeWords(String value) {
      if (value == null) return null;

      value = value.toLowerCase();
      char[] chars = value.toCharArray();

      boolean prevWasBlank = true;
      StringBuffer result = new StringBuffer();

      for (int i = 0; i < chars.length; i++) {
         if (prevWasBlank) {
            result.append(Character.toUpperCase(chars[i]));
         }
         else {
            result.append(chars[i]);
         }
         // Only a space or an underscore starts a new word, so "foo_bar baz" becomes "Foo_Bar
         // Baz".
         if (chars[i] == ' ' || chars[i] == '_') {
            prevWasBlank = true;
         }
         else {
            prevWasBlank = false;
         }
      }

      return result.toString();
   }
}
