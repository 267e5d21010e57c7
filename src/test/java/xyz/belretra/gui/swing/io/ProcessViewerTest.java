/*
 * Swing tests of ProcessViewer in a plain frame: output reaches a monospaced text area, the
 * auto-scroll check box pins the scroll bar to the bottom only while selected, close runs the
 * closeables and leaves later output and clicks without effect, and the builder's dialog runs
 * break actions once each in order. show builds a fresh frame before each test and dispose removes
 * it; every Swing access goes through onEdt.
 */
package xyz.belretra.gui.swing.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.belretra.gui.swing.tree.SortTestWindowTest.onEdt;

import java.awt.Component;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xyz.belretra.text.Output;

public class ProcessViewerTest {
    private ProcessViewer viewer;
    private JFrame frame;
    private JCheckBox autoScroll;
    private JScrollBar bar;

    @Before
    public void show() throws Exception {
        // Picks the check box and scroll pane out of the viewer's direct children; if several of a
        // kind were there, the last would win.
        onEdt(() -> {
            viewer = new ProcessViewer();
            frame = new JFrame();
            frame.add(viewer);
            frame.setSize(400, 300);
            frame.setVisible(true);
            for( Component c : viewer.getComponents() ){
                if( c instanceof JCheckBox )autoScroll = (JCheckBox) c;
                if( c instanceof JScrollPane )bar = ((JScrollPane) c).getVerticalScrollBar();
            }
            return null;
        });
    }

    @After
    public void dispose() throws Exception {
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    public void outputShowsInTheTextArea() throws Exception {
        // Written from the test thread; the text is then read through onEdt, behind any work
        // already queued on the event thread.
        viewer.getOutput().print("hello");
        viewer.getOutput().println(" world");
        assertEquals("hello world" + System.lineSeparator(), onEdt(() -> viewer.getTextArea().getText()));
        assertEquals("Monospaced", viewer.getTextArea().getFont().getName());
    }

    @Test
    public void autoScrollKeepsTheViewAtTheLastLine() throws Exception {
        fill();
        // The bar starts at the top and the click turns auto-scroll on; the sleep gives scrolling
        // time to happen.
        onEdt(() -> { bar.setValue(0); autoScroll.doClick(); return null; });
        Thread.sleep(1500);
        // At its lowest place the value equals maximum less visible amount, and a value above 0
        // shows the lines overflow the view.
        assertTrue(onEdt(() -> bar.getValue()>0 && bar.getValue()==bar.getMaximum()-bar.getVisibleAmount()));

        // Turned off again, the bar set to the top must stay there.
        onEdt(() -> { autoScroll.doClick(); bar.setValue(0); return null; });
        Thread.sleep(1500);
        assertEquals(0, (int) onEdt(() -> bar.getValue()));
    }

    @Test
    public void closeRunsCloseablesStopsScrollingAndDiscardsOutput() throws Exception {
        AtomicInteger closed = new AtomicInteger();
        viewer.getCloseableSet().add(closed::incrementAndGet);
        fill();
        // The text is saved with auto-scroll just turned on, so the later compare shows the late
        // output was dropped.
        String text = onEdt(() -> { autoScroll.doClick(); return viewer.getTextArea().getText(); });

        viewer.close();
        assertEquals(1, closed.get());
        viewer.getOutput().print("late");
        // Unchecked and checked again: a check box still attached would restart the timer.
        onEdt(() -> { bar.setValue(0); autoScroll.doClick(); autoScroll.doClick(); return null; });
        // After close neither the two toggles nor the wait may move the bar.
        Thread.sleep(1500);
        assertEquals(0, (int) onEdt(() -> bar.getValue()));
        assertEquals(text, onEdt(() -> viewer.getTextArea().getText()));
    }

    @Test
    public void builderDialogRunsBreakActionsAndShowsResetOutput() throws Exception {
        List<String> ran = new ArrayList<>();
        Runnable first = () -> ran.add("first");
        Output out = new Output(new StringWriter(), true);
        // The expected list shows a null action adds nothing and the repeated first runs once, in
        // first-given order; of the two reset calls, out is the one whose text appears.
        ProcessViewer.Builder.DLG dlg = onEdt(() -> ProcessViewer.builder()
                .onBreak(first).onBreak(null).onBreak(() -> ran.add("second")).onBreak(first)
                .reset(null).reset(out)
                .dialog().title("job").modal(false).visible().build());
        try{
            ProcessViewer pv = dlg.getPropcessViewer();
            assertTrue(onEdt(() -> dlg.getDialog().isShowing() && SwingUtilities.isDescendingFrom(pv, dlg.getDialog())));
            assertEquals("job", dlg.getDialog().getTitle());

            onEdt(() -> { pv.getBreakButton().doClick(); return null; });
            assertEquals(Arrays.asList("first", "second"), ran);

            out.print("from out");
            assertEquals("from out", onEdt(() -> pv.getTextArea().getText()));

            // After close the break button runs none of the actions, so ran keeps its 2 entries.
            pv.close();
            onEdt(() -> { pv.getBreakButton().doClick(); return null; });
            assertEquals(2, ran.size());
        }finally{
            onEdt(() -> { dlg.getDialog().dispose(); return null; });
        }
    }

    /**
     * More lines than the view shows.
     */
    private void fill() throws Exception {
        for( int i=0; i<200; i++ )viewer.getOutput().println("line " + i);
        // The empty call returns only after event-thread work queued so far has run.
        onEdt(() -> null);
    }
}
