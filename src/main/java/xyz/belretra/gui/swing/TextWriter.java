package xyz.belretra.gui.swing;

import java.io.Writer;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextWriter {
    /**
     * A writer whose text is appended to the end of the area, on the Swing event thread, with the
     * given attributes (null for none).
     */
    public Writer create(JTextArea area, AttributeSet attributes){
        return new Writer() {
            @Override
            public void write(char[] cbuf, int off, int len) {
                String text = new String(cbuf, off, len);
                SwingUtilities.invokeLater(() -> {
                    Document doc = area.getDocument();
                    try{
                        doc.insertString(doc.getLength(), text, attributes);
                    }catch( BadLocationException ex ){
                        throw new IllegalStateException(ex);
                    }
                });
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }
}
