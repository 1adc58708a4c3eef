// Stand-in for Minecraft 1.20.1: net.minecraft.resources.ResourceKey.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /**
     * Registry ignored here; Minecraft's key also keeps the registry name.
     */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registry, ResourceLocation location) {
        return new ResourceKey<>(location);
    }

    @Override
    public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.location.equals(location); }

    @Override
    public int hashCode() { return location.hashCode(); }

    @Override
    public String toString() { return location.toString(); }
}
