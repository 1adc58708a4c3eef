// Stand-in for Minecraft 1.20.1: net.minecraft.util.Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14031_(float v) { return (float) Math.sin(v); }
}
