// Stand-in for Blaze3D (Minecraft 1.20.1): com.mojang.blaze3d.vertex.DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Each format here is only a name; the game's formats are built from lists of vertex elements.
 */
public final class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX_COLOR");

    private DefaultVertexFormat() {}
}
