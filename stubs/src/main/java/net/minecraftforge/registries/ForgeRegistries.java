// Stand-in for Forge 47: net.minecraftforge.registries.ForgeRegistries, each registry a plain id map.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Registry<>("block");
    public static final IForgeRegistry<Item> ITEMS = new Registry<>("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new Registry<>("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new Registry<>("menu");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new Registry<>("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>("entity_type");

    private ForgeRegistries() {}

    static final class Registry<V> implements IForgeRegistry<V> {
        private final ResourceLocation name;
        private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> keys = new HashMap<>();

        Registry(String name) {
            this.name = new ResourceLocation(name);
        }

        void register(ResourceLocation key, V value) {
            byKey.put(key, value);
            keys.put(value, key);
        }

        @Override
        public ResourceLocation getRegistryName() { return name; }

        /**
         * An unknown key gives null in this stub for every registry, unlike Forge, where a
         * defaulted registry such as blocks or items gives its default entry.
         */
        @Override
        public V getValue(ResourceLocation key) { return byKey.get(key); }

        @Override
        public ResourceLocation getKey(V value) { return keys.get(value); }

        @Override
        public Collection<ResourceLocation> getKeys() { return byKey.keySet(); }
    }
}
