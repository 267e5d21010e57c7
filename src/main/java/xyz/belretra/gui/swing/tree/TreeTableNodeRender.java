package xyz.belretra.gui.swing.tree;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a node cell: the node's data indented by its depth, behind "- " for an expanded and "+ "
 * for a collapsed node with children.
 */
public class TreeTableNodeRender extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        String text = String.valueOf(value);
        if( value instanceof TreeTableNodeBasic ){
            TreeTableNodeBasic node = (TreeTableNodeBasic) value;
            int depth = 0;
            for( TreeTableNode p = node.getParent(); p!=null; p = p.getParent() )depth++;
            String mark = node.getChildren().length==0 ? "  " : node.isExpanded() ? "- " : "+ ";
            text = "    ".repeat(depth) + mark + node.getData();
        }
        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
    }
}
