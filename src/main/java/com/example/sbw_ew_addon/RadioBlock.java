/*
 * Radio block whose block entity holds the settings. Picking the block stores those settings on an
 * item through ModBlockPick.radio. Placing that item again copies Frequency, Volume, Mode and the
 * battery onto the new block entity.
 */
package com.example.sbw_ew_addon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RadioBlock extends BaseEntityBlock {
    public RadioBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RadioBlockEntity(pos, state);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return ModBlockPick.radio(level, pos);
    }

    /** Takes back what ModBlockPick.radio stored, so pick and place round-trip; missing keys keep the defaults. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Reads the existing tag without creating one, so a plain radio item leaves the new block
        // entity at its defaults.
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !(level.m_7702_(pos) instanceof RadioBlockEntity radio)) return;
        if (tag.m_128441_("Frequency")) radio.frequency = tag.m_128451_("Frequency");
        if (tag.m_128441_("Volume")) radio.volume = tag.m_128451_("Volume");
        if (tag.m_128441_("Mode")) radio.mode = tag.m_128451_("Mode");
        if (tag.m_128441_("BatteryItem")) {
            // The saved battery stack replaces slot 0 of the radio's inventory.
            radio.inventory.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("BatteryItem")));
        }
        // Marks the block entity as changed, so the copied settings are saved with the chunk.
        radio.m_6596_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Overrides BaseEntityBlock's default of not rendering, so the block model is drawn.
        return RenderShape.MODEL;
    }
}
