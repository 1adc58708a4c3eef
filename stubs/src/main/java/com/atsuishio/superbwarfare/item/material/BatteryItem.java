// Stand-in for SuperbWarfare: com.atsuishio.superbwarfare.item.material.BatteryItem; its stacks carry Forge's
// ENERGY capability, the energy kept in the stack's tag under "Energy".
package com.atsuishio.superbwarfare.item.material;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

public class BatteryItem extends Item {
    private final int capacity;

    public BatteryItem(int capacity, Properties properties) {
        super(properties);
        this.capacity = capacity;
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        IEnergyStorage storage = new IEnergyStorage() {
            @Override
            public int receiveEnergy(int max, boolean simulate) {
                int n = Math.max(0, Math.min(max, capacity - getEnergyStored()));
                if (!simulate) stack.m_41784_().m_128405_("Energy", getEnergyStored() + n);
                return n;
            }

            @Override
            public int extractEnergy(int max, boolean simulate) {
                int n = Math.max(0, Math.min(max, getEnergyStored()));
                if (!simulate) stack.m_41784_().m_128405_("Energy", getEnergyStored() - n);
                return n;
            }

            @Override
            public int getEnergyStored() { return stack.m_41784_().m_128451_("Energy"); }

            @Override
            public int getMaxEnergyStored() { return capacity; }
        };
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                return cap == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> storage).cast() : LazyOptional.empty();
            }
        };
    }
}
