package xyz.belretra.gui.swing.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Closeable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;

public class Buttons {
    /**
     * Runs {@code run} on each click of the button, after the runnables given before it (Swing
     * itself calls a button's listeners newest first); closing the result detaches it again.
     */
    public static Closeable clicked(AbstractButton button, Runnable run){
        ClickRuns runs = (ClickRuns) button.getClientProperty(ClickRuns.class);
        if( runs==null ){
            runs = new ClickRuns();
            button.putClientProperty(ClickRuns.class, runs);
            button.addActionListener(runs);
        }
        ClickRuns attached = runs;
        attached.add(run);
        return () -> attached.remove(run);
    }

    /**
     * The runnables of one button, in the order given.
     */
    private static class ClickRuns extends CopyOnWriteArrayList<Runnable> implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e){
            for( Runnable run : this ){
                run.run();
            }
        }
    }
}
