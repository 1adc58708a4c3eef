// Stand-in for SuperbWarfare: com.atsuishio.superbwarfare.tools.EntityFindUtil.
package com.atsuishio.superbwarfare.tools;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class EntityFindUtil {
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7);

    private EntityFindUtil() {}

    /** The level's drone with that string id, or null. */
    public static DroneEntity findDrone(Level level, String uuid) {
        return level.m_45976_(DroneEntity.class, EVERYWHERE).stream()
                .filter(d -> d.m_20149_().equals(uuid)).findFirst().orElse(null);
    }
}
