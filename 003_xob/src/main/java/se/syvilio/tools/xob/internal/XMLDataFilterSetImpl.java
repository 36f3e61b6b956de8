package se.syvilio.tools.xob.internal;

import java.util.HashMap;

import se.syvilio.tools.xob.XMLDataFilter;
import se.syvilio.tools.xob.XMLDataFilterSet;

/**
 * This is a set of XMLDataFilter(s). Filters can be looked up by name.
 */
public class XMLDataFilterSetImpl implements XMLDataFilterSet {
   //
   // Private members
   //

   /**
    * Name of attribute in element specifying the filter to use for filtering.
    */
   private String filterNameAttribute = "filterName";

   /**
    * The filters.
    */
   private HashMap filters = new HashMap();

   //
   // Methods
   //

   /**
    * This sets the name of the filter name attribute.
    *
    * @param filterNameAttribute The filterNameAttribute to set.
    */
   @Override
   public void setFilterNameAttribute(String filterNameAttribute) {
      // The default is "filterName", which is separate from the per-filter attribute default
      // "filter".
      this.filterNameAttribute = filterNameAttribute;
   }

   /**
    * Returns the filterNameAttribute.
    */
   @Override
   public String getFilterNameAttribute() {
      return filterNameAttribute;
   }

   /**
    * Creates, adds and returns a filter.
    *
    * @param filterName The name of the filter to create.
    */
   @Override
   public XMLDataFilter makeFilter(String filterName) {
      XMLDataFilterImpl filter = new XMLDataFilterImpl(filterName);
      // A filter with a name already in use replaces the earlier one. HashMap also accepts a null
      // name.
      this.filters.put(filterName, filter);
      return filter;
   }

   /**
    * Returns the specified filter.
    *
    * @param filterName The name of the filter to look up.
    */
   public XMLDataFilterImpl lookupFilter(String filterName) {
      // Returns null for an unknown name. Unsynchronized HashMap, so concurrent makeFilter calls
      // need outside locking.
      return (XMLDataFilterImpl)this.filters.get(filterName);
   }
}
