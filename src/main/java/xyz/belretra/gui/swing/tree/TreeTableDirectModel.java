package xyz.belretra.gui.swing.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import xyz.belretra.gui.swing.table.Column;

/**
 * Shows a tree as table rows: the root and each node whose ancestors are all expanded, in
 * pre-order. Column 0 is the node itself; then one column a {@link Column}, its value being the
 * column's reader applied to the row's node.
 * <p>
 * A model built over a source model (the filter and sort models) takes the source's columns and
 * reloads whenever the source changes; a model of its own reloads on every change of its tree.
 */
public class TreeTableDirectModel extends AbstractTableModel {
    protected final TreeTableDirectModel source;
    protected TreeTableNodeBasic root;
    protected final List<TreeTableNodeBasic> rows = new ArrayList<>();
    private final Map<TreeTableNode,Integer> rowOfNode = new HashMap<>();
    private final List<Column> columns = new ArrayList<>();
    private final ChangeListener treeListener = e -> fireAllChanged();

    public TreeTableDirectModel(){
        this(null);
    }

    protected TreeTableDirectModel(TreeTableDirectModel source){
        this.source = source;
        if( source!=null )source.addTableModelListener(e -> fireAllChanged());
    }

    public void setRoot(TreeTableNodeBasic root){
        if( source==null ){
            if( this.root!=null )this.root.removeChangeListener(treeListener);
            if( root!=null )root.addChangeListener(treeListener);
        }
        this.root = root;
        fireAllChanged();
    }

    public List<Column> getColumns(){
        return source==null ? columns : source.getColumns();
    }

    /**
     * Null when there is no such row.
     */
    public TreeTableNode getNodeOf(int row){
        return row>=0 && row<rows.size() ? rows.get(row) : null;
    }

    /**
     * -1 when the node is not a row.
     */
    public int getRowOf(TreeTableNode node){
        Integer row = rowOfNode.get(node);
        return row==null ? -1 : row;
    }

    /**
     * Reloads the rows and announces that all the data changed, so the table and the models over
     * this one reload.
     */
    public void fireAllChanged(){
        rows.clear();
        rowOfNode.clear();
        if( root!=null )collectRows();
        for( int row=0; row<rows.size(); row++ ){
            rowOfNode.put(rows.get(row), row);
        }
        fireTableDataChanged();
    }

    /**
     * Fills {@link #rows}; the root is set.
     */
    protected void collectRows(){
        collectExpanded(root);
    }

    private void collectExpanded(TreeTableNodeBasic node){
        rows.add(node);
        if( !node.isExpanded() )return;
        for( TreeTableNodeBasic child : node.getChildren() ){
            collectExpanded(child);
        }
    }

    @Override
    public int getRowCount(){ return rows.size(); }

    @Override
    public int getColumnCount(){ return 1 + getColumns().size(); }

    @Override
    public String getColumnName(int column){
        return column==0 ? "node" : getColumns().get(column-1).name();
    }

    @Override
    public Class<?> getColumnClass(int column){
        return column==0 ? TreeTableNode.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int column){
        TreeTableNode node = getNodeOf(row);
        return column==0 ? node : getColumns().get(column-1).reader().convert(node);
    }
}
