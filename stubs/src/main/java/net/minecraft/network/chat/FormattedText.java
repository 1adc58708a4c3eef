// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.FormattedText.
package net.minecraft.network.chat;

public interface FormattedText {
    String m_6111_();
}
