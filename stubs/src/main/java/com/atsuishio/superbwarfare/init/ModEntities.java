// Stand-in for SuperbWarfare's entity registration: the drone's entity type the host registers for it.
package com.atsuishio.superbwarfare.init;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "superbwarfare");
    public static final RegistryObject<EntityType<DroneEntity>> DRONE = ENTITY_TYPES.register("drone",
            () -> EntityType.Builder.<DroneEntity>m_20704_(DroneEntity::new, MobCategory.MISC).m_20699_(0.6F, 0.4F).m_20712_("drone"));

    private ModEntities() {}
}
