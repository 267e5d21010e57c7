/*
 * Checks, without any window, how tree nodes number themselves and how the sort model orders rows.
 * One test builds a small tree and matches each node's pre-order position against getRootOffset
 * and deepOffset. The other tests stack a sort model on a filter model on a direct model, all
 * sharing one expanded root. They read the sorted rows back as node names and count the row pairs
 * handed to the sort model's receiver.
 */
package xyz.belretra.gui.swing.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import xyz.belretra.collection.Pair;
import xyz.belretra.gui.swing.table.RowData;

/**
 * The rules the tree models rest on, without the window.
 */
public class TreeTableModelsTest {
    @Test
    public void offsetsCountEveryNodeInPreOrder() {
        TreeTableNodeBasic root = node("root"), a = node("A"), e = node("E"), g = node("G");
        root.appendChild(a);
        root.appendChild(node("B"));
        a.appendChild(node("C"));
        a.appendChild(e);
        e.appendChild(node("F"));
        e.appendChild(g);

        // Pre-order puts each node before its children, and all of A's subtree (C, E, F, G) before
        // its sibling B.
        List<TreeTableNodeBasic> walk = root.walk();
        assertEquals("[root, A, C, E, F, G, B]", walk.toString());
        for( int i=0; i<walk.size(); i++ ){
            assertEquals(i, walk.get(i).getRootOffset());
            assertSame(walk.get(i), root.deepOffset(i));
        }
        // Offsets outside 0..6 on this seven-node tree give null.
        assertNull(root.deepOffset(-1));
        assertNull(root.deepOffset(7));
        // Offsets count from the node asked: from A, C is 1, E 2, F 3, G 4, so 5 is past A's
        // five-node subtree.
        assertSame(g, a.deepOffset(4));
        assertNull(a.deepOffset(5));
        // Row 5 of the whole tree is G, whose path runs through A and E.
        assertEquals("[root, A, E, G]", root.tree().get(5).nodePath().toString());
    }

    @Test
    public void comparableValuesSortByCompareTo() {
        List<Pair<RowData,RowData>> received = new ArrayList<>();
        // As strings "10" would come before "9", so this order shows the integer values were
        // compared.
        assertEquals(Arrays.asList("root", "9", "10"), sortedRows(Map.of("10", 10, "9", 9), received, "10", "9"));
        assertEquals(0, received.size());
    }

    @Test
    public void aNullValueGoesToTheReciverAndSortsFirst() {
        List<Pair<RowData,RowData>> received = new ArrayList<>();
        // B has no mapped value, so its column 0 is null; B still comes before A, and that one
        // pair goes to the receiver.
        assertEquals(Arrays.asList("root", "B", "A"), sortedRows(Map.of("A", "A"), received, "A", "B"));
        assertEquals(1, received.size());
        List<Object> values = Arrays.asList(received.get(0).A().getValue(0), received.get(0).B().getValue(0));
        assertTrue(values.contains(null));
        assertTrue(values.contains("A"));
    }

    /**
     * The sort model's rows for an expanded root with the given children, over a filter model whose
     * column 0 gives each child the value mapped to its data (null when none is).
     */
    private static List<String> sortedRows(Map<String,Object> values, List<Pair<RowData,RowData>> received, String... children) {
        TreeTableNodeBasic root = node("root");
        root.setExpanded(true);
        for( String data : children )root.appendChild(node(data));
        TreeTableDirectModel direct = new TreeTableDirectModel();
        TreeTableFilterModel filter = new TreeTableFilterModel(direct) {
            @Override
            public Object getValueAt(int row, int column) {
                TreeTableNode node = getNodeOf(row);
                // The root answers with itself; children get the map's value, or null when their
                // name is not a key.
                return node==root ? node : values.get(node.toString());
            }
        };
        TreeTableSortModel sort = new TreeTableSortModel(filter, received::add);
        // All three models get the same root before any row is read.
        direct.setRoot(root);
        filter.setRoot(root);
        sort.setRoot(root);
        List<String> rows = new ArrayList<>();
        for( int r=0; r<sort.getRowCount(); r++ )rows.add(sort.getNodeOf(r).toString());
        // One past the last row gives null.
        assertNull(sort.getNodeOf(rows.size()));
        return rows;
    }

    private static TreeTableNodeBasic node(String data) {
        return new TreeTableNodeBasic(data);
    }
}
