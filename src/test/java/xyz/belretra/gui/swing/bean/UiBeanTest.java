/*
 * Checks by reflection that UiBean stays readable at runtime on a nested class: the three given
 * elements come back as set, while displayName, propertyEditor and forceHidden keep their defaults
 * of empty text, PropertyEditor.class and false.
 */
package xyz.belretra.gui.swing.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyEditor;

import org.junit.Test;

public class UiBeanTest {
    @UiBean(category = "io", forceReadOnly = true, hiddenPeroperties = {"secret"})
    static class Bean {
    }

    @Test
    public void readBackAtRuntimeWithDefaults() {
        UiBean ui = Bean.class.getAnnotation(UiBean.class);
        assertEquals("io", ui.category());
        assertTrue(ui.forceReadOnly());
        assertArrayEquals(new String[]{"secret"}, ui.hiddenPeroperties());
        assertEquals("", ui.displayName());
        assertEquals(PropertyEditor.class, ui.propertyEditor());
        assertFalse(ui.forceHidden());
    }
}
