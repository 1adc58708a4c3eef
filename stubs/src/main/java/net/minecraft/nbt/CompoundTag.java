// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.CompoundTag (values kept as Java objects).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    public void m_128344_(String key, byte v) { values.put(key, v); }

    public void m_128347_(String key, double v) { values.put(key, v); }

    public void m_128350_(String key, float v) { values.put(key, v); }

    public void m_128359_(String key, String v) { values.put(key, v); }

    public void m_128362_(String key, UUID v) { values.put(key, v); }

    /**
     * Returns the new tag, where the game returns the tag previously stored under the key, or null
     * if there was none.
     */
    public Tag m_128365_(String key, Tag v) { values.put(key, v); return v; }

    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    public void m_128405_(String key, int v) { values.put(key, v); }

    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    /**
     * A missing key gives null here, where the game throws.
     */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void m_128473_(String key) { values.remove(key); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public byte m_128445_(String key) { return number(key).byteValue(); }

    public int m_128451_(String key) { return number(key).intValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && list.stream().allMatch(t -> t.m_7060_() == type)) return list;
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    /**
     * Prints the Java map form with key=value pairs in insertion order, not the game's SNBT text.
     */
    @Override
    public String toString() { return values.toString(); }
}
