package xyz.belretra.common;

/**
 * Receives a value.
 */
public interface Reciver<T> {
    void recive(T obj);
}
