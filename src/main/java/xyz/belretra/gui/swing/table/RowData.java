/*
 * Binds a table model to one row index; every getValue asks the model afresh, so nothing is cached
 * here.
 */
package xyz.belretra.gui.swing.table;

import javax.swing.table.TableModel;

/**
 * One row of a TableModel.
 */
public class RowData {
    private final TableModel model;
    private final int row;

    public RowData(TableModel model, int row){
        this.model = model;
        this.row = row;
    }

    public Object getValue(int column){ return model.getValueAt(row, column); }
}
