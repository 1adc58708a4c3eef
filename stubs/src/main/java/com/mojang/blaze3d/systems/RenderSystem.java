// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.systems.RenderSystem; keeps the state it is set to.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static boolean blend, cull = true, depthMask = true;
    private static ShaderInstance shader;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Empty here; Blaze3D's version sets the standard alpha blend function.
     */
    public static void defaultBlendFunc() {}

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static ShaderInstance getShader() { return shader; }

    public static boolean isBlendEnabled() { return blend; }

    public static boolean isCullEnabled() { return cull; }

    public static boolean isDepthMaskEnabled() { return depthMask; }
}
