package xyz.belretra.gui.swing.table;

import xyz.belretra.collection.Convertor;

/**
 * One extra table column: its header name and the reader that turns a row's node into the cell
 * value.
 */
public class Column {
    private String name;
    private Convertor<Object,Object> reader;

    public Column name(String name){ this.name = name; return this; }
    public String name(){ return name; }

    public Column reader(Convertor<Object,Object> reader){ this.reader = reader; return this; }
    public Convertor<Object,Object> reader(){ return reader; }
}
