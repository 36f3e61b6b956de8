package se.syvilio.tools.xob.internal;

import org.w3c.dom.Node;

/**
 * This interface defines a filter for selective iteration of a nodes children.
 */
public interface ChildNodeFilter {
   //
   // Methods
   //

   /**
    * If this returns true the node is included in the handling of
    * child nodes, if it returns false it is ignored.
    *
    * @param node The node to filter.
    */
   public boolean includeNode(Node node);

}
