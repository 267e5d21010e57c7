package xyz.belretra.gui.swing.bean;

import java.beans.PropertyEditor;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Уточнение описаний класс/bean'ов
 * 
 * <ul>
 * <li> {@code category()} - категория
 * <li> {@code propertyEditor()} - Редактор свойств
 * <li> {@code forceReadOnly()} - Все свойства класс - только для чтения
 * <li> {@code forceReadOnlyDescent()} - Все свойства класс - только для чтения (распространяется на наследников)
 * <li> {@code forceHidden()} - Все свойства класс - скрыты
 * </ul>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UiBean {
    /**
     * Annotation elements cannot default to null, so an empty string is the "not set" value for
     * the text elements.
     */
    String category() default "";
    
    String shortDescription() default "";
    
    String displayName() default "";
    
    /**
     * The default is the PropertyEditor interface itself, which cannot be instantiated, so it can
     * serve only as a "no editor given" marker.
     */
    Class<? extends PropertyEditor> propertyEditor() default PropertyEditor.class;
    
    boolean forceReadOnly() default false;
    boolean forceReadOnlyDescent() default false;    
    
    boolean forceHidden() default false;
    
    /**
     * The element name is spelled as it stands; usages refer to it by this name, so renaming it
     * breaks them.
     */
    String[] hiddenPeroperties() default {};
    
    boolean forceNotNull() default false;
    
    String editorOpts() default "";
}
