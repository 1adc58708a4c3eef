// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Holds only a name, where the game's format holds vertex elements; Mode offers only QUADS.
 */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    public enum Mode { QUADS }
}
