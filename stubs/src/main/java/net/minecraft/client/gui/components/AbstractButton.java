// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.AbstractButton.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton {
    protected final Component message;
    public final int x, y, width, height;

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public abstract void m_5691_();

    public Component m_6035_() { return message; }

    /**
     * The game's widgets also require being active and visible before this bounds test; this stub
     * checks only the bounds.
     */
    public boolean m_5953_(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
}
