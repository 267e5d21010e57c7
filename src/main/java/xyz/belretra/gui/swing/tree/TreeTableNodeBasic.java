/*
 * A mutable tree node that keeps data, an expansion flag, a parent link and ordered children, and
 * reports each change from itself up to the root. appendChild and removeChild keep the child's
 * parent link in step with the list, and the offset methods depend on both to map between a node
 * and its pre-order position. getRootOffset climbs through parents counting earlier siblings'
 * subtrees, deepOffset descends skipping whole subtrees, and both recount subtree sizes on every
 * call.
 */
package xyz.belretra.gui.swing.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import xyz.belretra.collection.iterators.TreeWalk;

/**
 * A tree node holding any data. Every change of a node (data, expansion, children) is told to the
 * change listeners of the node and of each of its ancestors, the event's source being the node.
 */
public class TreeTableNodeBasic implements TreeTableNode {
    private Object data;
    private boolean expanded;
    private TreeTableNodeBasic parent;
    private final List<TreeTableNodeBasic> children = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners during fireChanged without breaking
     * the loop.
     */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public TreeTableNodeBasic(Object data){
        this.data = data;
    }

    public Object getData(){ return data; }
    public void setData(Object data){
        this.data = data;
        fireChanged();
    }

    @Override
    public boolean isExpanded(){ return expanded; }
    public void setExpanded(boolean expanded){
        this.expanded = expanded;
        fireChanged();
    }
    public void expand(){ setExpanded(true); }
    public void collapse(){ setExpanded(false); }

    @Override
    public TreeTableNode getParent(){ return parent; }

    /**
     * A fresh array each call, so the caller may loop over it while children are appended or
     * removed.
     */
    public TreeTableNodeBasic[] getChildren(){
        return children.toArray(new TreeTableNodeBasic[0]);
    }

    public void appendChild(TreeTableNodeBasic node){
        children.add(node);
        node.parent = this;
        fireChanged();
    }

    public void removeChild(TreeTableNodeBasic node){
        // A node that is not a child leaves the tree as it is and fires nothing.
        if( !children.remove(node) )return;
        node.parent = null;
        fireChanged();
    }

    /**
     * The nodes of the subtree, this node included.
     */
    public int getNodesCount(){
        int count = 1;
        for( TreeTableNodeBasic child : children ){
            count += child.getNodesCount();
        }
        return count;
    }

    @Override
    public int getRootOffset(){
        if( parent==null )return 0;
        // Example: under a root with children X (itself holding one child) and Y, Y gets 0+1 plus
        // X's subtree of 2, so 3, its place in root, X, X's child, Y.
        int offset = parent.getRootOffset() + 1;
        for( TreeTableNodeBasic sibling : parent.children ){
            if( sibling==this )break;
            offset += sibling.getNodesCount();
        }
        return offset;
    }

    @Override
    public TreeTableNode deepOffset(int k){
        if( k<0 )return null;
        if( k==0 )return this;
        // With k=0 taken by this node, the rest indexes the children's subtrees in turn:
        // root.deepOffset(3) in that tree leaves k=2, skips X's 2 nodes to k=0, and returns Y.
        k--;
        for( TreeTableNodeBasic child : children ){
            int count = child.getNodesCount();
            if( k<count )return child.deepOffset(k);
            k -= count;
        }
        return null;
    }

    /**
     * Every node of the subtree in pre-order, under collapsed nodes too.
     */
    public List<TreeTableNodeBasic> walk(){
        List<TreeTableNodeBasic> nodes = new ArrayList<>();
        for( TreeWalk<TreeTableNodeBasic> step : tree() ){
            nodes.add(step.currentNode());
        }
        return nodes;
    }

    /**
     * The same walk as {@link #walk()}, each step with its path from this node.
     */
    public List<TreeWalk<TreeTableNodeBasic>> tree(){
        List<TreeWalk<TreeTableNodeBasic>> steps = new ArrayList<>();
        tree(new ArrayList<>(), steps);
        return steps;
    }

    private void tree(List<TreeTableNodeBasic> parentPath, List<TreeWalk<TreeTableNodeBasic>> steps){
        // Each step keeps its own copy of the path, so later siblings don't change an earlier
        // step's list.
        List<TreeTableNodeBasic> path = new ArrayList<>(parentPath);
        path.add(this);
        steps.add(new TreeWalk<>(path));
        for( TreeTableNodeBasic child : children ){
            child.tree(path, steps);
        }
    }

    public void addChangeListener(ChangeListener listener){ listeners.add(listener); }
    public void removeChangeListener(ChangeListener listener){ listeners.remove(listener); }

    protected void fireChanged(){
        ChangeEvent event = new ChangeEvent(this);
        // Climbs to the root, so a listener on any ancestor, such as one a model puts on the root,
        // hears every descendant's change.
        for( TreeTableNodeBasic node = this; node!=null; node = node.parent ){
            for( ChangeListener listener : node.listeners ){
                listener.stateChanged(event);
            }
        }
    }

    /**
     * A node's text is its data.
     */
    @Override
    public String toString(){ return String.valueOf(data); }
}
