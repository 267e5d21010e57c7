/*
 * Two values fixed at construction, each read back unchanged through A() or B().
 */
package xyz.belretra.collection;

/**
 * Holds two values.
 */
public class Pair<A,B> {
    private final A a;
    private final B b;

    public Pair(A a, B b){
        this.a = a;
        this.b = b;
    }

    public A A(){ return a; }
    public B B(){ return b; }
}
