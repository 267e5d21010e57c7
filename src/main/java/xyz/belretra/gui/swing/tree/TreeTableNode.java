package xyz.belretra.gui.swing.tree;

/**
 * A node of a tree shown as table rows. Offsets count every node in pre-order, expanded or not.
 */
public interface TreeTableNode {
    /**
     * The node's place in the whole tree; the root is 0.
     */
    int getRootOffset();

    boolean isExpanded();

    TreeTableNode getParent();

    /**
     * The k-th node of this node's subtree, 0 being the node itself; null when out of range.
     */
    TreeTableNode deepOffset(int k);
}
