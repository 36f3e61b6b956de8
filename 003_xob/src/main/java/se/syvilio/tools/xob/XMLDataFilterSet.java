package se.syvilio.tools.xob;

/**
 * This is a set of XMLDataFilter(s).
 */
public interface XMLDataFilterSet {
   //
   // Methods
   //

   /**
    * This sets the name of the filter name attribute.
    *
    * @param filterNameAttribute The filterNameAttribute to set.
    */
   public void setFilterNameAttribute(String filterNameAttribute);

   /**
    * Returns the filterNameAttribute.
    */
   public String getFilterNameAttribute();

   /**
    * Creates, adds and returns a filter.
    *
    * @param filterName The name of the filter to create.
    */
   public XMLDataFilter makeFilter(String filterName);

}
