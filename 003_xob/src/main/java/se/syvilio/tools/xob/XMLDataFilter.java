package se.syvilio.tools.xob;

/**
 * This defines a filter. A filter is a filter attribute name / value pair.
 */
public interface XMLDataFilter {
   //
   // Methods
   //

   /**
    * Sets the name of the filter attribute.
    *
    * @param filterAttribute The filter attribute to set.
    */
   public void setFilterAttribute(String filterAttribute);

   /**
    * Sets the value of the filter attribute.
    *
    * @param filterValue The filter value to set.
    */
   public void setFilterValue(String filterValue);

}
