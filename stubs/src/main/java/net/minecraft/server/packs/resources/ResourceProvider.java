// Stand-in for Minecraft 1.20.1: net.minecraft.server.packs.resources.ResourceProvider.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    /** The host's provider reads assets/<namespace>/<path> from the class path. */
    ResourceProvider CLASSPATH = id -> {
        InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/" + id.m_135815_());
        if (in == null) throw new java.io.FileNotFoundException(id.toString());
        return in;
    };

    /**
     * Abstract here; in Minecraft this is a default built on getResource.
     */
    InputStream m_215595_(ResourceLocation id) throws IOException;
}
