package com.bribera.clases;

/**
 * Holds one shared value. A get() that finds no value runs the handler given at creation (the
 * session was lost) and returns null.
 */
public class SingletonWrapper<T> {

    private final Runnable sinValor;
    private volatile T valor;

    public SingletonWrapper(Runnable sinValor) {
        this.sinValor = sinValor;
    }

    public void set(T valor) {
        this.valor = valor;
    }

    public T get() {
        // The value is read once, so the null check and the return see the same value even if
        // another thread sets it meanwhile.
        T actual = valor;
        if (actual == null) {
            // The handler runs on every empty get, and the caller still receives null afterwards.
            sinValor.run();
        }
        return actual;
    }

    public boolean hasValue() {
        return valor != null;
    }
}
