/*
 * Adds two plain fields to the drone entity, a trapped-by-net flag and a soft-landing spin value.
 * Other code writes both through the setters, and the flag can be read back through isNetTrapped.
 */
package com.example.sbw_ew_addon;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A drone that knows when a net holds it; DroneNetTrap sets both values. */
public class AdvancedDroneEntity extends DroneEntity {
    /**
     * False on construction; only setNetTrapped changes it.
     */
    private boolean netTrapped;
    private float softLandSpin;

    public AdvancedDroneEntity(EntityType<? extends DroneEntity> type, Level level) {
        super(type, level);
    }

    public boolean isNetTrapped() {
        return netTrapped;
    }

    public void setNetTrapped(boolean netTrapped) {
        this.netTrapped = netTrapped;
    }

    public void setSoftLandSpin(float softLandSpin) {
        this.softLandSpin = softLandSpin;
    }
}
