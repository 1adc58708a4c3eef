// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.Font: 6 px a character, 9 px a line, wrapped at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;

    public int m_92852_(FormattedText text) { return text.m_6111_().length() * 6; }

    public int m_92724_(FormattedCharSequence text) { return text.text().length() * 6; }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.m_6111_().split(" ")) {
            String next = line.isEmpty() ? word : line + " " + word;
            // A word wider than maxWidth stays whole on its own line, where the game's splitter
            // breaks it between characters.
            if (!line.isEmpty() && next.length() * 6 > maxWidth) {
                String done = line;
                lines.add(() -> done);
                next = word;
            }
            line = next;
        }
        String last = line;
        lines.add(() -> last);
        return lines;
    }
}
