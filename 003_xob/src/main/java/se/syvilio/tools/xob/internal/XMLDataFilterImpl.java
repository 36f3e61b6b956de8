package se.syvilio.tools.xob.internal;

import se.syvilio.tools.xob.XMLDataFilter;

/**
 * This defines a filter. A filter is a filter attribute name / value pair. The filter
 * attribute defaults to "<code>filter</code>".
 */
public class XMLDataFilterImpl implements XMLDataFilter {
   //
   // Private members
   //

   /**
    * The name of the filter.
    */
   private String filterName = null;

   /**
    * The attribute used to filter an element by.
    */
   private String filterAttribute = "filter";

   /**
    * The value used to filter a value by.
    */
   private String filterValue = null;

   //
   // Constructors
   //

   /**
    * Creates a new instance of XMLDataFilterImpl
    */
   public XMLDataFilterImpl(String filterName) {
      // The filter attribute starts as "filter" and the value as null until the setters are
      // called.
      this.filterName = filterName;
   }

   //
   // Methods
   //

   /**
    * Returns the filter name.
    */
   public String getFilterName() {
      // XMLDataFilterSetImpl stores each filter under this name.
      return this.filterName;
   }

   /**
    * Sets the name of the filter attribute.
    *
    * @param filterAttribute The filter attribute to set.
    */
   @Override
   public void setFilterAttribute(String filterAttribute) {
      // Setting null replaces the "filter" default with null.
      this.filterAttribute = filterAttribute;
   }

   /**
    * Returns the filter attribute.
    */
   public String getFilterAttribute() {
      return this.filterAttribute;
   }

   /**
    * Sets the value of the filter attribute.
    *
    * @param filterValue The filter value to set.
    */
   @Override
   public void setFilterValue(String filterValue) {
      this.filterValue = filterValue;
   }

   /**
    * Returns the filter value.
    */
   public String getFilterValue() {
      return this.filterValue;
   }
}
