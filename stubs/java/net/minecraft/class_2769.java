// Stand-in for Minecraft's Property (intermediary class_2769): a name and its allowed values.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    public abstract List<T> values();

    @Override
    public String toString() {
        return name;
    }
}
