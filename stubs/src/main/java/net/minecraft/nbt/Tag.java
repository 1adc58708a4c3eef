// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.Tag (10 = compound, 9 = list).
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();
}
