// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.vertex.BufferBuilder; counts the batch's vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    VertexFormat format;
    int vertices;
    boolean building;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.format = format;
        vertices = 0;
    }

    /**
     * The matrix and coordinates are discarded here, unlike Blaze3D, which transforms and writes
     * them.
     */
    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        if (!building) throw new IllegalStateException("Not building!");
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    @Override
    public void m_5752_() { vertices++; }
}
