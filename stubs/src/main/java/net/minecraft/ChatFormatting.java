// Stand-in for Minecraft 1.20.1: net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    BLUE, DARK_GRAY, GRAY, GREEN, RED, YELLOW
}
