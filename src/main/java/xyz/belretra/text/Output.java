package xyz.belretra.text;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A text output whose target can be swapped: after {@code reset(w)} all that is written to it goes
 * to {@code w}. An Output is a Writer too, so one output can be reset into another.
 */
public class Output extends PrintWriter {
    public Output(Writer out, boolean autoFlush){
        super(out, autoFlush);
    }

    public void reset(Writer target){
        synchronized( lock ){
            flush();
            out = target;
        }
    }
}
