// Stand-in for Minecraft 1.20.1: net.minecraft.Util (description ids only).
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    private Util() {}

    public static String m_137492_(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
