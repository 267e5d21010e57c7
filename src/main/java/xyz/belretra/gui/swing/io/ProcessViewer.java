/*
 * A Swing panel that shows a process's text output in a scrolling text area, with a break button
 * and an auto scroll checkbox. Text written to the panel's Output lands in the text area. A one
 * second timer keeps the view at the bottom while the checkbox is ticked. Cleanup actions pile up
 * in one CloseableSet, which close or finalize runs. The nested Builder wraps a fresh viewer in a
 * JDialog, attaches break handlers and redirects other Outputs into it, and ties cleanup to the
 * window closing.
 */
package xyz.belretra.gui.swing.io;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

import xyz.belretra.common.CloseableSet;
import xyz.belretra.gui.swing.TextWriter;
import xyz.belretra.gui.swing.button.Buttons;
import xyz.belretra.text.Output;

/**
 * Панель просмотра вывода процесса
 * <ul>
 * <li> {@code getOutput()} - Поток вывода процесса
 * <li> {@code getBreakButton()} - Кнопка остановки процесса
 * <li> {@code getTextArea()} - Текстовое поле вывода
 * </ul>
 */
public class ProcessViewer extends JPanel implements Closeable {
    /**
     * Holds every cleanup action for this viewer, run together by closeAll; DLG.build adds its own
     * through getCloseableSet.
     */
    private final CloseableSet cset = new CloseableSet();

    private Output output;    
    
    private static void logFine(String message, Object ... args) { Logger.getLogger(ProcessViewer.class.getName()).log(Level.FINE, message, args); }
    private static void logFiner(String message, Object ... args) { Logger.getLogger(ProcessViewer.class.getName()).log(Level.FINER, message, args); }
    private static void logFinest(String message, Object ... args) { Logger.getLogger(ProcessViewer.class.getName()).log(Level.FINEST, message, args); }
    private static void logInfo(String message, Object ... args) { Logger.getLogger(ProcessViewer.class.getName()).log(Level.INFO, message, args); }    
    private static void logWarning(String message, Object ... args) { Logger.getLogger(ProcessViewer.class.getName()).log(Level.WARNING, message, args); }
    private static void logSevere(String message, Object ... args) { Logger.getLogger(ProcessViewer.class.getName()).log(Level.SEVERE, message, args); }

    private static void logException(Throwable ex) { Logger.getLogger(ProcessViewer.class.getName()).log(Level.SEVERE, null, ex); }
    
    /** Creates new form ProcessViewer */
    public ProcessViewer() {
        initComponents();
        TextWriter tw = new TextWriter();
        // This Output is what getOutput hands out and what DLG.build redirects other Outputs to;
        // on close it is switched to the discarding writer.
        output = new Output(tw.create(jTextArea1,null), true);
        
        jTextArea1.setFont(new Font("Monospaced", Font.PLAIN, 11));
        
        // Fires every 1000 ms and repeats, but is only started by the checkbox handler below; a
        // new JCheckBox starts unselected, so auto scroll is off until the user ticks it.
        final Timer t = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scrollToDown();
            }
        });
        t.setRepeats(true);
        
        // Stops the timer on close so it does not keep scrolling a viewer that is no longer in
        // use.
        cset.add(new Closeable() {
            @Override
            public void close() throws IOException {
                t.stop();
            }
        });
        
        // Discards everything written to it; it becomes the output's target once the viewer is
        // closed.
        final Writer nullWriter = new Writer() {
            @Override
            public void write(char[] cbuf, int off, int len) throws IOException {
            }

            @Override
            public void flush() throws IOException {
            }

            @Override
            public void close() throws IOException {
            }
        };
        
        // при закрытии вывод перенаправляется в пустой поток
        cset.add(new Closeable() {
            @Override
            public void close() throws IOException {
                output.reset(nullWriter);
            }
        });
       
        // The Closeable returned for the checkbox listener goes into cset, so closeAll releases it
        // together with the timer.
        Closeable clBut = Buttons.clicked(autoScrollCB, new Runnable() {
            @Override
            public void run() {
                if( autoScrollCB.isSelected() ){
                    t.start();
                }else{
                    t.stop();
                }
            }
        });        
        cset.add(clBut);
    }
    
    /**
     * Перемещает курсор в конец
     */
    public void scrollToDown(){
        // Setting the value to the maximum is enough because the scroll bar's range model clamps
        // it to maximum minus visible extent; e.g. maximum 500 and extent 200 give value 300,
        // showing the last lines.
        int max = jScrollPane1.getVerticalScrollBar().getMaximum();
        jScrollPane1.getVerticalScrollBar().setValue(max);
    }
    
    /**
     * Exposed so owners can register extra cleanup that runs when this viewer closes.
     */
    public CloseableSet getCloseableSet() {
        return cset;
    }
    
    public Output getOutput(){ return output; }
    public JButton getBreakButton(){ return breakButton; }
    public JTextArea getTextArea(){ return jTextArea1; }

    @Override
    protected void finalize() throws Throwable {
        // Runs the same cleanup as close when the object is finalized.
        cset.closeAll();
        super.finalize(); 
    }

    @Override
    public void close() throws IOException {
        cset.closeAll();
    }

    /**
     * Gathers break handlers and Outputs to redirect, then dialog() builds the window from them.
     */
    public static class Builder {
        protected Set<Runnable> onBreakSet;
        /**
         * A null handler is ignored; the LinkedHashSet keeps insertion order and keeps one entry
         * for a handler instance added twice.
         */
        public Builder onBreak(Runnable run){
            if( run==null )return this;
            if( this.onBreakSet==null )this.onBreakSet = new LinkedHashSet<>();            
            this.onBreakSet.add(run);
            return this;
        }

        protected Set<Output> resetOutput;
        /**
         * A null Output is ignored and a repeated instance is kept once; each Output collected
         * here is redirected into the viewer's output in DLG.build.
         */
        public Builder reset(Output out){
            if( out!=null ){
                if( resetOutput==null ){resetOutput = new LinkedHashSet<>();}
                resetOutput.add(out);
            }
            return this;
        }
        
        /**
         * Inner class, so build reads the enclosing Builder's sets as they are at the moment build
         * is called.
         */
        public class DLG {
            protected JDialog dlg;
            /**
             * Returns null until build has created the viewer.
             */
            public Output getOutput(){ return pv==null ? null : pv.getOutput(); }            
            public ProcessViewer getPropcessViewer(){ return pv; }
            public JDialog getDialog(){ return dlg; }
            
            protected boolean visible = false;
            public DLG visible(){ this.visible = true; return this; }
            public DLG visible(boolean v){ this.visible = v; return this; }
            
            protected boolean modal = false;
            public DLG modal(){ this.modal = true; return this; }
            public DLG modal(boolean m){ this.modal = m; return this; }
            
            protected String title;
            public DLG title(String title){ this.title = title; return this; }

            protected ProcessViewer pv;
            /**
             * Each call creates a new dialog and viewer and replaces the ones held from an earlier
             * call.
             */
            public DLG build(){
                dlg = new JDialog();
                dlg.getContentPane().setLayout(new BorderLayout());
                pv = new ProcessViewer();
                dlg.getContentPane().add(pv);
                
                CloseableSet cs = new CloseableSet();
                JButton b = pv.getBreakButton();
                // Each handler becomes its own click listener on the break button, added in
                // insertion order.
                if( Builder.this.onBreakSet!=null && b!=null ){
                    for( Runnable r : Builder.this.onBreakSet ){
                        if( r==null )continue;
                        cs.add( Buttons.clicked(b, r));
                    }
                }
                final CloseableSet pvSet = pv.getCloseableSet();
                // Closing the viewer's set also closes cs, so the break listeners are removed
                // together with the timer and output.
                pvSet.add(cs::closeAll);
                // Closing the window disposes the dialog, and that closes this viewer with its break
                // actions, timer and outputs.
                dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                dlg.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        pvSet.closeAll();
                    }
                });
                // Each registered Output is pointed at the viewer's output so whatever it writes
                // shows up in the text area; closing the viewer does not point them back.
                if( Builder.this.resetOutput!=null ){
                    Output pout = pv.getOutput();
                    for( Output rout : Builder.this.resetOutput ){
                        if( rout==null )continue;
                        rout.reset(pout);
                    }
                }
                
                // With modal and visible both set, setVisible(true) blocks until the dialog is
                // hidden, so build returns only after that.
                dlg.setModal(modal);
                if( title!=null )dlg.setTitle(title);
                dlg.setLocationByPlatform(true);
                // Sizes the dialog to the panel's preferred size, driven by the scroll pane's
                // preferred 376 by 245.
                dlg.pack();
                if( visible ){
                    dlg.setVisible(true);
                }
                return this;
            }
        }
        /**
         * Each call yields a separate DLG that shares this Builder's handler and output sets.
         */
        public DLG dialog(){return new DLG();}
    }
    public static Builder builder(){ return new Builder(); }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Creates the break button, the scrolling text area and the auto scroll checkbox, then
        // lays them out with a GroupLayout.
        breakButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        autoScrollCB = new JCheckBox();

        breakButton.setText("break");
        breakButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                breakButtonActionPerformed(evt);
            }
        });

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        autoScrollCB.setText("auto scroll");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The checkbox sits at the left and the button at the right, pushed apart by a stretching
        // gap; the scroll pane below starts at 376 wide and may grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(autoScrollCB)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(breakButton))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The button and checkbox share one row aligned on their text baseline; the scroll pane
        // under them starts at 245 high and takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(breakButton)
                    .addComponent(autoScrollCB))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void breakButtonActionPerformed(ActionEvent evt) {
    }

    private JCheckBox autoScrollCB;
    private JButton breakButton;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
}
