// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.GameRenderer (its two built-in shaders).
package net.minecraft.client.renderer;

public class GameRenderer {
    /**
     * Both are empty placeholders with no uniforms, so any uniform lookup on them gives null.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance(), POSITION_TEX_COLOR = new ShaderInstance();

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; }
}
