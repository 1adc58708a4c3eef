// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.Property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String m_61708_() { return name; }

    /** Possible values; the first is the one StateDefinition.any() takes. */
    public abstract List<T> m_6908_();
}
