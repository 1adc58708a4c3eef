// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.shaders.Uniform; keeps the value it is given.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final String name;
    private float value;

    public Uniform(String name) {
        this.name = name;
    }

    public void m_5985_(float v) { value = v; }

    public float value() { return value; }

    public String m_144654_() { return name; }
}
