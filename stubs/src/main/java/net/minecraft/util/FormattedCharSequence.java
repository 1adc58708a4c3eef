// Stand-in for Minecraft 1.20.1: net.minecraft.util.FormattedCharSequence (one line of plain text).
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}
