// Stand-in for Cobblemon's Nature: one of the 25 natures, named like cobblemon:adamant.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public final class Nature {
    static final List<Nature> ALL = new ArrayList<>();

    static {
        for (String name : new String[]{
                "hardy", "lonely", "brave", "adamant", "naughty",
                "bold", "docile", "relaxed", "impish", "lax",
                "timid", "hasty", "serious", "jolly", "naive",
                "modest", "mild", "quiet", "bashful", "rash",
                "calm", "gentle", "sassy", "careful", "quirky"}) {
            ALL.add(new Nature(class_2960.method_60655("cobblemon", name)));
        }
    }

    /**
     * Only the name is kept. Cobblemon's natures also carry a display name and the stats they
     * raise and lower.
     */
    private final class_2960 name;

    private Nature(class_2960 name) {
        this.name = name;
    }

    public class_2960 getName() {
        return name;
    }

    /** The nature with this name, or null. */
    static Nature byName(class_2960 name) {
        for (Nature nature : ALL) {
            if (nature.name.equals(name)) {
                return nature;
            }
        }
        return null;
    }
}
