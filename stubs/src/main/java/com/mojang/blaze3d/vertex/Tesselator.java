// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.vertex.Tesselator; end() records the batch instead
// of drawing it.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;

public class Tesselator {
    public record Batch(VertexFormat format, int vertices, ShaderInstance shader) {}

    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    /** Batches drawn so far. */
    public final List<Batch> batches = new ArrayList<>();

    /**
     * The builder and batch list are shared by every caller. Unlike the game, end() uploads no
     * vertex data and keeps none; it stores only the format, the vertex count and the current
     * shader.
     */
    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        if (!builder.building) throw new IllegalStateException("Not building!");
        builder.building = false;
        batches.add(new Batch(builder.format, builder.vertices, RenderSystem.getShader()));
    }
}
