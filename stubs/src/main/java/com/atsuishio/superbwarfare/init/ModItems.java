// Stand-in for SuperbWarfare's item registration: the one battery the host registers for it.
package com.atsuishio.superbwarfare.init;

import com.atsuishio.superbwarfare.item.material.BatteryItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "superbwarfare");
    public static final RegistryObject<Item> BATTERY = ITEMS.register("battery",
            () -> new BatteryItem(100_000, new Item.Properties().m_41487_(1)));

    private ModItems() {}
}
