// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.shaders.Uniform; nothing is uploaded.
package com.mojang.blaze3d.shaders;

public class Uniform {
    public void m_5985_(float v) {}
}
