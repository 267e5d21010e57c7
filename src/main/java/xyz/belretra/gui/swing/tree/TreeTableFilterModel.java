package xyz.belretra.gui.swing.tree;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The rows of the direct model whose node is visible, in its order. A node is visible when the
 * filter accepts it or one of its descendants; with no filter set every node is.
 */
public class TreeTableFilterModel extends TreeTableDirectModel {
    private Predicate<TreeTableNodeBasic> filter;
    private final Set<TreeTableNode> visible = new HashSet<>();

    public TreeTableFilterModel(TreeTableDirectModel direct){
        super(direct);
    }

    /**
     * Takes effect at the next {@link #applyFilter()} or change of the tree.
     */
    public void setFilter(Predicate<TreeTableNodeBasic> filter){
        this.filter = filter;
    }

    public boolean isVisible(TreeTableNode node){
        return filter==null || visible.contains(node);
    }

    /**
     * Runs the filter again over the current tree and updates the rows.
     */
    public void applyFilter(){
        fireAllChanged();
    }

    @Override
    protected void collectRows(){
        visible.clear();
        if( filter!=null )markVisible(root);
        for( int row=0; row<source.getRowCount(); row++ ){
            TreeTableNodeBasic node = (TreeTableNodeBasic) source.getNodeOf(row);
            if( isVisible(node) )rows.add(node);
        }
    }

    private boolean markVisible(TreeTableNodeBasic node){
        boolean accepted = filter.test(node);
        for( TreeTableNodeBasic child : node.getChildren() ){
            accepted |= markVisible(child);
        }
        if( accepted )visible.add(node);
        return accepted;
    }
}
