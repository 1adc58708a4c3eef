// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.GameRenderer (its two built-in shaders).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color", DefaultVertexFormat.f_85815_);
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color", DefaultVertexFormat.f_85819_);

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; }
}
