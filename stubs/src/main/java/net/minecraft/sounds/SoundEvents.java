// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvents (the one vanilla sound used).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11768_ = SoundEvent.m_262824_(new ResourceLocation("block.beacon.ambient"));

    private SoundEvents() {}
}
