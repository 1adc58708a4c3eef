// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.DimensionDataStorage; the world's data files
// are a map of tags by name instead of files on disk.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files;

    public DimensionDataStorage(Map<String, CompoundTag> files) {
        this.files = files;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            CompoundTag file = files.get(name);
            data = file != null ? load.apply(file.m_128469_("data")) : create.get();
            cache.put(name, data);
        }
        return data;
    }

    /** Writes every dirty data to its file, as a world save does. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", data.m_7176_(new CompoundTag()));
            files.put(name, file);
            data.m_77760_(false);
        });
    }
}
