/*
 * Stores a radio's frequency, volume, mode and one-slot battery inventory. It saves them under
 * Frequency, Volume, Mode and Inventory, and sends the same data to clients through the update tag
 * and packet.
 */
package com.example.sbw_ew_addon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Radio settings and its one-slot battery inventory; RadioBlock.setPlacedBy fills the fields. */
public class RadioBlockEntity extends BlockEntity {
    /**
     * Package-private so that RadioBlock can set them directly on placement; all three start at 0.
     */
    int frequency;
    int volume;
    int mode;

    // Slot 0: battery.
    public final SimpleContainer inventory = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            // Any slot change also marks the block entity as changed, so the battery gets saved.
            RadioBlockEntity.this.m_6596_();
        }
    };

    public RadioBlockEntity(BlockPos pos, BlockState state) {
        super(SbwEwAddon.RADIO_BE.get(), pos, state);
    }

    public int getFrequency() {
        return frequency;
    }

    public int getVolume() {
        return volume;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // An absent key reads as 0.
        frequency = tag.m_128451_("Frequency");
        volume = tag.m_128451_("Volume");
        mode = tag.m_128451_("Mode");
        // Without the key, the inventory keeps whatever it already held.
        if (tag.m_128441_("Inventory"))
            inventory.m_7797_(tag.m_128437_("Inventory", 10));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Frequency", frequency);
        tag.m_128405_("Volume", volume);
        tag.m_128405_("Mode", mode);
        tag.m_128365_("Inventory", inventory.m_7927_());
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full saved data without the id and position, so clients see the
        // same settings and battery as the server.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet built from this entity carries that same update tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
