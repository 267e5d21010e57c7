package xyz.belretra.gui.swing.tree;

import java.util.ArrayList;
import java.util.List;

import xyz.belretra.collection.Pair;
import xyz.belretra.common.Reciver;
import xyz.belretra.gui.swing.table.RowData;

/**
 * The filter model's rows, each node followed by its subtree, siblings in ascending order of their
 * column 0 values in the filter model: Comparable values by compareTo, others by their text. A
 * comparison that meets a null value hands the two rows to the receiver and puts the null first.
 */
public class TreeTableSortModel extends TreeTableDirectModel {
    private final Reciver<Pair<RowData,RowData>> nullValueReciver;

    public TreeTableSortModel(TreeTableFilterModel filter, Reciver<Pair<RowData,RowData>> nullValueReciver){
        super(filter);
        this.nullValueReciver = nullValueReciver;
    }

    @Override
    protected void collectRows(){
        collectSorted(root);
    }

    private void collectSorted(TreeTableNodeBasic node){
        if( source.getRowOf(node)<0 )return;
        rows.add(node);
        List<TreeTableNodeBasic> children = new ArrayList<>();
        for( TreeTableNodeBasic child : node.getChildren() ){
            if( source.getRowOf(child)>=0 )children.add(child);
        }
        children.sort(this::compare);
        for( TreeTableNodeBasic child : children ){
            collectSorted(child);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private int compare(TreeTableNodeBasic node1, TreeTableNodeBasic node2){
        RowData row1 = new RowData(source, source.getRowOf(node1));
        RowData row2 = new RowData(source, source.getRowOf(node2));
        Object value1 = row1.getValue(0);
        Object value2 = row2.getValue(0);
        if( value1==null || value2==null ){
            nullValueReciver.recive(new Pair<>(row1, row2));
            return value1==value2 ? 0 : value1==null ? -1 : 1;
        }
        if( value1 instanceof Comparable && value2 instanceof Comparable ){
            return ((Comparable) value1).compareTo(value2);
        }
        return value1.toString().compareTo(value2.toString());
    }
}
