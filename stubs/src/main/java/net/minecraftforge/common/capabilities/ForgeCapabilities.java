// Stand-in for Forge 47: net.minecraftforge.common.capabilities.ForgeCapabilities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;

public final class ForgeCapabilities {
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>();

    private ForgeCapabilities() {}
}
