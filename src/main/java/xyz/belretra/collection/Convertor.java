package xyz.belretra.collection;

/**
 * Turns an A into a B.
 */
public interface Convertor<A,B> {
    B convert(A obj);
}
