/*
 * A book element whose title, pages, lent and published values are typed as String, int, boolean
 * and XSDDate.
 */
package se.syvilio.tools.xob.test;

import se.syvilio.tools.xob.XMLObject;
import se.syvilio.tools.xob.xml.datatypes.XSDDate;

/**
 * A repeated child element with typed attributes.
 */
public interface Book extends XMLObject {

   /**
    * Factory-made books read lent as false before any setLent.
    */
   public static final String DEFAULT_lent = "false";

   public String getTitle();

   public void setTitle(String title);

   public int getPages();

   public void setPages(int pages);

   public boolean getLent();

   public void setLent(boolean lent);

   public XSDDate getPublished();

   public void setPublished(XSDDate published);
}
