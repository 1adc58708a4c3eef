/*
 * Builds the item stack given for a jammer or radio block, copying the block entity's settings and
 * slot contents into the stack's tag so they can be read back from the item. If no matching block
 * entity is at the position, the stack comes back without a tag.
 */
package com.example.sbw_ew_addon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ModBlockPick {
    private ModBlockPick() {}

    /**
     * portable picks PORTABLE_JAMMER instead of JAMMER_ITEM; the tag written is the same either
     * way.
     */
    public static ItemStack jammer(BlockGetter level, BlockPos pos, boolean portable) {
        ItemStack stack = new ItemStack(portable ? SbwEwAddon.PORTABLE_JAMMER.get() : SbwEwAddon.JAMMER_ITEM.get());
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof JammerBlockEntity jammer) {
            CompoundTag tag = stack.m_41784_();
            tag.m_128405_("Mode", jammer.getMode());
            ItemStack battery = jammer.inventory.m_8020_(0);
            // Slot 0 holds the battery and slot 1 the module; each non-empty slot is stored as a
            // nested compound, and an empty slot adds no key.
            if (!battery.m_41619_()) tag.m_128365_("BatteryItem", battery.m_41777_().m_41739_(new CompoundTag()));
            ItemStack module = jammer.inventory.m_8020_(1);
            // PhasedArrayModuleItem.hasModuleInstalled reads this ArrayModule key back.
            if (!module.m_41619_()) tag.m_128365_("ArrayModule", module.m_41777_().m_41739_(new CompoundTag()));
        }
        return stack;
    }

    public static ItemStack radio(BlockGetter level, BlockPos pos) {
        ItemStack stack = new ItemStack(SbwEwAddon.RADIO_ITEM.get());
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof RadioBlockEntity radio) {
            CompoundTag tag = stack.m_41784_();
            tag.m_128405_("Frequency", radio.getFrequency());
            tag.m_128405_("Volume", radio.getVolume());
            tag.m_128405_("Mode", radio.getMode());
            // Active is written as false whatever the radio's current state is.
            tag.m_128379_("Active", false);
            ItemStack battery = radio.inventory.m_8020_(0);
            if (!battery.m_41619_()) tag.m_128365_("BatteryItem", battery.m_41777_().m_41739_(new CompoundTag()));
        }
        return stack;
    }
}
