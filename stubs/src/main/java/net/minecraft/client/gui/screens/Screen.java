// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<AbstractButton> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = new Font();
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends AbstractButton> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Buttons draw their label centred on themselves. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractButton b : widgets) {
            int w = f_96547_.m_92852_(b.m_6035_());
            graphics.m_280614_(f_96547_, b.m_6035_(), b.x + (b.width - w) / 2, b.y + (b.height - 8) / 2, 0xFFFFFFFF, true);
        }
    }

    /**
     * One flat fill of the top colour; the game shades down to 0xD0101010 and draws a dirt
     * background when there is no level.
     */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /**
     * The mouse button number is ignored, where the game's buttons respond only to the left
     * button.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractButton b : widgets) {
            if (b.m_5953_(mouseX, mouseY)) {
                b.m_5691_();
                return true;
            }
        }
        return false;
    }
}
