// Stand-in for Cobblemon's SettableObservable: a value that can be read and replaced.
package com.cobblemon.mod.common.api.reactive;

public class SettableObservable<T> {
    private volatile T value;

    public SettableObservable(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
