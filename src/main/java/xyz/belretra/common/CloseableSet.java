package xyz.belretra.common;

import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Closeables kept in the order they were added; {@code closeAll()} closes every one of them, even
 * when an earlier one fails.
 */
public class CloseableSet {
    private final Set<Closeable> closeables = new LinkedHashSet<>();

    public synchronized void add(Closeable closeable){
        closeables.add(closeable);
    }

    public synchronized void closeAll(){
        for( Closeable closeable : closeables ){
            try{
                closeable.close();
            }catch( IOException ex ){
                Logger.getLogger(CloseableSet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
