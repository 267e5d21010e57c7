import java.awt.EventQueue;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;

import xyz.belretra.gui.swing.io.ProcessViewer;
import xyz.belretra.text.Output;

/**
 * Starts the process given by the arguments and shows its output in a ProcessViewer dialog;
 * "break" destroys the process.
 * Run after the build: java -cp target/classes examples/ProcessViewerExample.java CMD ARGS...
 */
public class ProcessViewerExample {
    public static void main(String[] args) throws Exception {
        Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        Output out = new Output(new OutputStreamWriter(System.out), true);

        EventQueue.invokeAndWait(() -> ProcessViewer.builder()
                .onBreak(process::destroy)
                .reset(out)
                .dialog().title(String.join(" ", args)).visible().build());

        try( Reader in = new InputStreamReader(process.getInputStream()) ){
            in.transferTo(out);
        }
        out.flush();
    }
}
