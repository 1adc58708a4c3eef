// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.vertex.PoseStack (one identity pose).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    public Pose m_85850_() { return pose; }

    public record Pose(Matrix4f matrix) {
        public Matrix4f m_252922_() { return matrix; }
    }
}
