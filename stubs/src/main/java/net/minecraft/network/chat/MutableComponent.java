// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.MutableComponent (literal or translated, one style).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String content;
    private final boolean translatable;
    private ChatFormatting style;

    MutableComponent(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        // Replaces any earlier formatting, where the game merges each call into the component's
        // style.
        this.style = style;
        return this;
    }

    public ChatFormatting style() { return style; }

    @Override
    public String m_6111_() {
        return translatable ? Language.m_128107_().m_6834_(content) : content;
    }

    @Override
    public String toString() { return m_6111_(); }
}
