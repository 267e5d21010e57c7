/*
 * Drives the sort-test window through its public main and checks its direct, filter and sort
 * tables against the node tree they share. start launches the window and polls the frames until it
 * shows; each test acts through the window's buttons and text fields, or on its models directly,
 * then reads rows back from the table models. assertTablesAgree is the common end check: the
 * direct rows must match the expanded part of the tree, and every index and root-offset column
 * must point at the matching row or tree position. All Swing access goes through onEdt, which the
 * ProcessViewer tests also use.
 */
package xyz.belretra.gui.swing.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the "sort test" window, started through its main as a user starts it.
 */
public class SortTestWindowTest {
    /**
     * Initial rows in every table: root and A are expanded, C, D and E are A's children and B is
     * root's second child; E holds F and G, hidden while E is collapsed, for 8 nodes in all.
     */
    private static final List<String> START = Arrays.asList("root", "A", "C", "D", "E", "B");
    private TreeTableFilterTest frame;

    @Before
    public void start() throws Exception {
        TreeTableFilterTest.main(new String[0]);
        Rectangle desktop = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The window may show after main returns, so this polls every 50 ms, about 5 s at most,
        // for a showing frame 75% of the desktop wide; frame stays null if none comes.
        for( int i=0; i<100 && frame==null; i++ ){
            Thread.sleep(50);
            frame = onEdt(() -> {
                for( Frame f : Frame.getFrames() ){
                    // The width picks the window out of other frames; the cast takes any match to
                    // be the sort-test window.
                    if( f.isShowing() && f.getWidth()==(int)(desktop.width*0.75) )return (TreeTableFilterTest) f;
                }
                return null;
            });
        }
    }

    @After
    public void close() throws Exception {
        // Skipped when start never found the window.
        if( frame!=null )onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    public void startShowsTheTreeInThreeTables() throws Exception {
        Rectangle d = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        assertEquals("sort test", frame.getTitle());
        // Expected bounds repeat GuiUtil's sizing and centring: on a 1000x800 desktop at 0,0 that
        // is 750x680 at 125,60.
        int w = (int)(d.width*0.75), h = (int)(d.height*0.85);
        Rectangle centred = new Rectangle(d.x + (d.width-w)/2, d.y + (d.height-h)/2, w, h);
        // The X server reports each move back late, so the frame can pass its packed place first.
        Rectangle at = frame.getBounds();
        // Polls up to about 5 s before comparing.
        for( int i=0; i<100 && !centred.equals(at); i++ ){ Thread.sleep(50); at = frame.getBounds(); }
        assertEquals(centred, at);
        for( String title : new String[]{"filter tree", "sort tree", "direct tree"} ){
            JTable table = table(title);
            assertEquals(title, START, nodes(table));
            // Compared as text; every row reads visible while no filter is set.
            assertEquals(Arrays.asList("true", "true", "false", "false", "false", "false"), column(table, "expanded"));
            assertEquals(Arrays.asList("true", "true", "true", "true", "true", "true"), column(table, "visible"));
            // Row 4 is E at depth 2: eight spaces of indent, then "+ " because E has children and
            // is collapsed.
            String text = onEdt(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(4, 0), 4, 0)).getText());
            assertEquals("        + E", text);
        }
        assertTablesAgree();
    }

    @Test
    public void leftClickOnARowWritesItsRootOffset() throws Exception {
        String[][] clicks = {{"filter tree", "A"}, {"sort tree", "B"}, {"direct tree", "E"}};
        for( String[] click : clicks ){
            JTable table = table(click[0]);
            int row = nodes(table).indexOf(click[1]);
            onEdt(() -> {
                // A button-1 press inside column 1 of the node's row; the press alone, with no
                // release or click, is enough, as the check right after shows.
                Rectangle cell = table.getCellRect(row, 1, true);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0,
                        cell.x+2, cell.y+2, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            // Every text field in the window must then hold that row's root offset; for B in the
            // sort tree that is 7, its pre-order place.
            String offset = column(table, "root off").get(row);
            for( JTextField field : onEdt(() -> components(frame, JTextField.class)) ){
                assertEquals(click[0], offset, field.getText());
            }
        }
    }

    @Test
    public void randomInsertAndRemoveLeaf() throws Exception {
        // The random insert is the insert button with no field beside it; afterwards 8 nodes
        // become 9 and one holds L.
        JButton insertRandom = buttons("insert").stream().filter(b -> fieldBeside(b)==null).findFirst().get();
        click(insertRandom);
        assertEquals(9, frame.root.getNodesCount());
        assertTrue(frame.root.walk().stream().anyMatch(n -> "L".equals(n.getData())));
        assertTablesAgree();

        click(buttons("remove leaf").get(0));
        assertEquals(8, frame.root.getNodesCount());
        assertTablesAgree();
    }

    @Test
    public void insertAndDeleteAtAnOffset() throws Exception {
        // Inserting at offset 1, which is A, puts L in the direct rows between E and B.
        enter("insert", "1");
        assertEquals(Arrays.asList("root", "A", "C", "D", "E", "L", "B"), nodes(table("direct tree")));

        // Offset 4 is E in root, A, C, D, E, F, G, and so on; removing it takes F and G too, so 9
        // nodes drop to 6.
        enter("delete", "4");
        assertEquals(Arrays.asList("root", "A", "C", "D", "L", "B"), nodes(table("filter tree")));
        assertEquals(6, frame.root.getNodesCount());

        // Offset 0, the root, text that is not a number, and offsets past either end are all
        // expected to change nothing.
        for( String offset : new String[]{"0", "x", "99", "-1"} )enter("delete", offset);
        for( String offset : new String[]{"x", "99", "-1"} )enter("insert", offset);
        assertEquals(6, frame.root.getNodesCount());
        assertTablesAgree();
    }

    @Test
    public void expandCollapseAndExpandAll() throws Exception {
        // Expanding offset 4, which is E, puts F and G after it in the sorted rows.
        enter("expand", "4");
        assertEquals(Arrays.asList("root", "A", "C", "D", "E", "F", "G", "B"), nodes(table("sort tree")));
        assertEquals("true", column(table("sort tree"), "expanded").get(4));

        enter("collapse", "1");
        for( String title : new String[]{"filter tree", "sort tree", "direct tree"} ){
            assertEquals(Arrays.asList("root", "A", "B"), nodes(table(title)));
        }
        // F, offset 5, is still in the tree, yet no model has a row for it.
        TreeTableNode f = frame.root.deepOffset(5);
        for( TreeTableDirectModel model : new TreeTableDirectModel[]{frame.ttdm, frame.ttfm, frame.ttsm} ){
            assertEquals(-1, model.getRowOf(f));
        }

        // With every node expanded the direct table lists all 8.
        click(buttons("expand all").get(0));
        assertEquals(8, nodes(table("direct tree")).size());
        assertTablesAgree();
    }

    @Test
    public void fireAllReloadsTheModelAndThoseOverIt() throws Exception {
        TableModel[] models = {frame.ttdm, frame.ttfm, frame.ttsm};
        AtomicInteger[] events = {new AtomicInteger(), new AtomicInteger(), new AtomicInteger()};
        for( int i=0; i<3; i++ ){
            AtomicInteger count = events[i];
            models[i].addTableModelListener(e -> count.incrementAndGet());
        }
        String[] buttons = {"dm fireAll", "fm fireAll", "sm fireAll"};
        for( int i=0; i<3; i++ ){
            for( AtomicInteger count : events )count.set(0);
            click(buttons(buttons[i]).get(0));
            for( int m=0; m<3; m++ ){
                // Models are stacked direct, filter, sort: button i must reach model i and those
                // above it once each, so fm fireAll counts 0, 1, 1.
                assertEquals(buttons[i] + " reaching model " + m, m>=i ? 1 : 0, events[m].get());
            }
        }
        click(buttons("repaint").get(0));
        // repaint leaves the sort rows as at start.
        assertEquals(START, nodes(table("sort tree")));
    }

    @Test
    public void applyFilterShowsMatchesAndTheirAncestors() throws Exception {
        frame.ttfm.setFilter(n -> "F".equals(n.getData()));
        // The rows stay as at start until the button reloads them.
        assertEquals(START, nodes(table("filter tree")));

        click(buttons("apply filter").get(0));
        // Only F matches, so its ancestors root, A and E stay; F itself is hidden because E is
        // collapsed.
        assertEquals(Arrays.asList("root", "A", "E"), nodes(table("filter tree")));
        assertEquals(Arrays.asList("root", "A", "E"), nodes(table("sort tree")));
        // The direct table still lists every expanded row, with visible true for root, A and E
        // only.
        assertEquals(Arrays.asList("true", "true", "false", "false", "true", "false"), column(table("direct tree"), "visible"));

        enter("expand", "4");
        // Expanding E reloads the filter model with the filter still set, so F now appears.
        assertEquals(Arrays.asList("root", "A", "E", "F"), nodes(table("filter tree")));
        assertTablesAgree();
    }

    @Test
    public void sortTableOrdersSiblingsByData() throws Exception {
        for( int i=0; i<16; i++ )enter("insert", "0");
        List<String> direct = nodes(table("direct tree"));
        // The direct rows after E read B, L and end with BA, while the sort rows order root's
        // children by text.
        assertEquals(Arrays.asList("B", "L"), direct.subList(5, 7));
        assertEquals("BA", direct.get(direct.size()-1));
        List<String> sorted = nodes(table("sort tree"));
        // A's subtree comes first since A is the smallest sibling; string order puts B before BA
        // and BA before L, and Z ends the rows.
        assertEquals(Arrays.asList("root", "A", "C", "D", "E", "B", "BA", "L"), sorted.subList(0, 8));
        assertEquals("Z", sorted.get(sorted.size()-1));
        assertTablesAgree();
    }

    /**
     * Each table's index columns give the node's row in each table, "root off" its place in the
     * tree, and the direct table holds the root and every node whose ancestors are expanded.
     */
    private void assertTablesAgree() throws Exception {
        // Expected direct rows: each walked node whose ancestors are all expanded, in pre-order.
        List<String> walk = new ArrayList<>();
        List<String> expandedRows = new ArrayList<>();
        for( TreeTableNodeBasic node : frame.root.walk() ){
            walk.add(node.toString());
            boolean shown = true;
            for( TreeTableNode p = node.getParent(); p!=null; p = p.getParent() )shown &= p.isExpanded();
            if( shown )expandedRows.add(node.toString());
        }
        assertEquals(expandedRows, nodes(table("direct tree")));
        // Each pair names an index column and the table whose rows it refers to.
        String[][] indexes = {{"ttdm index", "direct tree"}, {"ttfm index", "filter tree"}, {"ttsm index", "sort tree"}};
        for( String title : new String[]{"filter tree", "sort tree", "direct tree"} ){
            List<String> nodes = nodes(table(title));
            for( String[] index : indexes ){
                List<String> rows = column(table(title), index[0]);
                List<String> other = nodes(table(index[1]));
                for( int r=0; r<nodes.size(); r++ ){
                    // Matches by node text, so node texts must be unique: indexOf finds only the
                    // first row with a given text.
                    assertEquals(title + " " + index[0], other.indexOf(nodes.get(r)), Integer.parseInt(rows.get(r)));
                }
            }
            List<String> offsets = column(table(title), "root off");
            for( int r=0; r<nodes.size(); r++ ){
                // root off must equal the node's pre-order position in the whole tree, hidden
                // nodes counted.
                assertEquals(walk.indexOf(nodes.get(r)), Integer.parseInt(offsets.get(r)));
            }
        }
    }

    private void enter(String button, String text) throws Exception {
        // Acts only on buttons with a field beside them, filling the field before each click.
        for( JButton b : buttons(button) ){
            JTextField field = fieldBeside(b);
            if( field==null )continue;
            onEdt(() -> { field.setText(text); return null; });
            click(b);
        }
    }

    private static void click(JButton button) throws Exception {
        // doClick runs the action listeners at once on the event thread, so the change is done
        // when onEdt returns.
        onEdt(() -> { button.doClick(); return null; });
    }

    private List<JButton> buttons(String text) throws Exception {
        // Searches the whole window, then keeps only exact text matches, in component order.
        List<JButton> buttons = onEdt(() -> components(frame, JButton.class));
        buttons.removeIf(b -> !text.equals(b.getText()));
        return buttons;
    }

    /**
     * The text field on the same line of the controls as the button, or null.
     */
    private JTextField fieldBeside(JButton button){
        for( JTextField field : components(button.getParent(), JTextField.class) ){
            // Rows overlap when each starts above the other's bottom: a button at y 10, height 20
            // and a field at y 12, height 18 match since 12<30 and 10<30; only the button's own
            // container is searched.
            if( field.getY() < button.getY()+button.getHeight() && button.getY() < field.getY()+field.getHeight() )return field;
        }
        return null;
    }

    private JTable table(String title) throws Exception {
        return onEdt(() -> {
            for( JScrollPane pane : components(frame, JScrollPane.class) ){
                // Tables are found by the title of their scroll pane's border; null if no title
                // matches.
                if( pane.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) pane.getBorder()).getTitle()) ){
                    return (JTable) pane.getViewport().getView();
                }
            }
            return null;
        });
    }

    private static List<String> nodes(JTable table) throws Exception {
        return onEdt(() -> values(table, 0));
    }

    private static List<String> column(JTable table, String name) throws Exception {
        // The header name is turned into a model index, so moving columns in the view doesn't
        // change what is read.
        return onEdt(() -> values(table, table.getColumn(name).getModelIndex()));
    }

    private static List<String> values(JTable table, int column){
        List<String> values = new ArrayList<>();
        // Reads the model, not the view, each value as String.valueOf; for column 0 that is the
        // node's data text.
        for( int r=0; r<table.getModel().getRowCount(); r++ ){
            values.add(String.valueOf(table.getModel().getValueAt(r, column)));
        }
        return values;
    }

    private static <C> List<C> components(Container container, Class<C> type){
        List<C> found = new ArrayList<>();
        for( Component c : container.getComponents() ){
            // A matching container is both kept and searched, so nested matches come after it.
            if( type.isInstance(c) )found.add(type.cast(c));
            if( c instanceof Container )found.addAll(components((Container) c, type));
        }
        return found;
    }

    /**
     * Must not be called on the event thread, where invokeAndWait throws; the FutureTask brings
     * back the result, and an exception thrown by the call comes out of get wrapped in an
     * ExecutionException.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}
