/*
 * Draws a 186 by 204 panel for the EMP gun menu from filled rectangles. It has a bordered
 * background, a wrapped centered hint, a centered battery slot, a 3 by 9 inventory grid with a
 * hotbar below it, and an energy bar. Labels and the energy readout are drawn in panel-local
 * coordinates, with text limited to the panel width minus padding. Energy figures come from the
 * menu's client-side fields. Creative players see a full purple bar and infinite-energy text
 * instead of a fraction.
 */
package com.example.sbw_ew_addon;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public class EmpGunScreen extends AbstractContainerScreen<EmpGunMenu> {

    private static final int BATTERY_SLOT_Y = 52;
    private static final int ENERGY_TEXT_Y = 78;
    private static final int ENERGY_BAR_Y = 92;
    private static final int INV_LABEL_Y = 110;
    private static final int INV_SLOTS_Y = 122;
    private static final int HOTBAR_Y = 180;

    private static final int PAD = 12;
    private static final int BORDER = 2;

    /**
     * The title sits at (12, 10) and the inventory label at (12, 110), both relative to the panel,
     * just above the grid at y 122.
     */
    public EmpGunScreen(EmpGunMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 186;
        this.f_97727_ = 204;
        this.f_97728_ = PAD;
        this.f_97729_ = 10;
        this.f_97730_ = PAD;
        this.f_97731_ = INV_LABEL_Y;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the base screen, then tooltips last so they sit on
        // top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xF214181C);
        drawBorder(graphics, x, y, f_97726_, f_97727_, 0xFF00E5FF, 0xFF0A2A33);

        // maxTextW is 186 - 24 = 162, the width that all text is wrapped or cut to.
        int contentLeft = x + PAD;
        int maxTextW = f_97726_ - PAD * 2;

        Component hint = Component.m_237115_("gui.sbw_ew_addon.emp.hint");
        int hintY = y + 26;
        for (FormattedCharSequence line : this.f_96547_.m_92923_(hint, maxTextW)) {
            int lineW = this.f_96547_.m_92724_(line);
            // Each wrapped hint line is centered within the 162-pixel band, and lines step down by
            // font height plus one pixel.
            graphics.m_280649_(this.f_96547_, line, contentLeft + (maxTextW - lineW) / 2, hintY, 0xFF6A8A96, false);
            hintY += this.f_96547_.f_92710_ + 1;
        }

        // (186 - 18) / 2 = 84 centers the 18-pixel battery slot.
        int slotX = x + (f_97726_ - 18) / 2;
        drawSlot(graphics, slotX, y + BATTERY_SLOT_Y);

        // A row of nine 18-pixel slots is 162 wide, so it starts at (186 - 162) / 2 = 12. The
        // three rows sit at y 122, 140 and 158, and the hotbar at 180.
        int invLeft = x + (f_97726_ - 162) / 2;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, invLeft + col * 18, y + INV_SLOTS_Y + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, invLeft + col * 18, y + HOTBAR_Y);
        }

        int barX = x + PAD + 4;
        int barY = y + ENERGY_BAR_Y;
        // The bar starts 16 pixels in and is 186 - 24 - 8 = 154 wide, inside a 1-pixel dark frame.
        int barWidth = f_97726_ - PAD * 2 - 8;
        int barHeight = 6;
        graphics.m_280509_(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF0A2A33);
        graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF1A2228);

        boolean creative = this.f_96541_ != null
                && this.f_96541_.f_91074_ != null
                && this.f_96541_.f_91074_.m_150110_().f_35937_;

        int energy = this.f_97732_.clientEnergy;
        int maxEnergy = this.f_97732_.clientMaxEnergy;

        if (creative) {
            graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFFAB47BC);
        } else if (maxEnergy > 0) {
            // For example, 300 of 1000 FE gives 0.3, a filled width of int(154 * 0.3) = 46, and
            // the yellow band. Below 0.2 is red and 0.5 or above is cyan. With no battery (max 0),
            // only the empty track shows.
            double percent = (double) energy / maxEnergy;
            int filledWidth = (int) (barWidth * percent);
            int color = percent < 0.2 ? 0xFFF44336 :
                    percent < 0.5 ? 0xFFFFEB3B : 0xFF00E5FF;
            graphics.m_280509_(barX, barY, barX + filledWidth, barY + barHeight, color);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        int maxTextW = this.f_97726_ - PAD * 2;
        // The title is cut to its first wrapped line, while the energy text below may wrap over
        // several centered lines.
        drawClamped(graphics, this.f_96539_, this.f_97728_, this.f_97729_, maxTextW, 0xFFE0F7FA);
        drawClamped(graphics, this.f_169604_, this.f_97730_, this.f_97731_, maxTextW, 0xFFB0BEC5);

        int energy = this.f_97732_.clientEnergy;
        int maxEnergy = this.f_97732_.clientMaxEnergy;
        boolean creative = this.f_96541_ != null
                && this.f_96541_.f_91074_ != null
                && this.f_96541_.f_91074_.m_150110_().f_35937_;

        Component energyText;
        int energyColor;
        if (creative) {
            energyText = Component.m_237115_("hud.sbw_ew_addon.monitor.energy_infinite");
            energyColor = 0xFFE1BEE7;
        } else if (maxEnergy <= 0) {
            energyText = Component.m_237115_("gui.sbw_ew_addon.energy.no_battery");
            energyColor = 0xFFA0A0A0;
        } else {
            energyText = Component.m_237113_(formatFe(energy) + " / " + formatFe(maxEnergy) + " FE");
            energyColor = 0xFF80DEEA;
        }
        drawCenteredClamped(graphics, energyText, ENERGY_TEXT_Y, maxTextW, energyColor);
    }

    /**
     * If the text fits, it is drawn whole. Otherwise only the first wrapped line is drawn and the
     * rest is dropped.
     */
    private void drawClamped(GuiGraphics graphics, Component text, int x, int y, int maxW, int color) {
        if (this.f_96547_.m_92852_(text) <= maxW) {
            graphics.m_280614_(this.f_96547_, text, x, y, color, false);
            return;
        }
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(text, maxW);
        if (!lines.isEmpty()) {
            graphics.m_280649_(this.f_96547_, lines.get(0), x, y, color, false);
        }
    }

    /**
     * Centering uses the panel width because label drawing is relative to the panel's top-left
     * corner. Wrapped lines step down by plain font height.
     */
    private void drawCenteredClamped(GuiGraphics graphics, Component text, int y, int maxW, int color) {
        if (this.f_96547_.m_92852_(text) <= maxW) {
            int tw = this.f_96547_.m_92852_(text);
            graphics.m_280614_(this.f_96547_, text, (this.f_97726_ - tw) / 2, y, color, false);
            return;
        }
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(text, maxW);
        int yy = y;
        for (FormattedCharSequence line : lines) {
            int tw = this.f_96547_.m_92724_(line);
            graphics.m_280649_(this.f_96547_, line, (this.f_97726_ - tw) / 2, yy, color, false);
            yy += this.f_96547_.f_92710_;
        }
    }

    /**
     * 1,500,000 gives "1.5M" and 12,345 gives "12.3k". Values below 10,000 are shown in full with
     * German grouping, so 9,876 becomes "9.876", and negative values also take this last branch.
     */
    private static String formatFe(int value) {
        if (value >= 1_000_000) {
            return String.format(Locale.ROOT, "%.1fM", value / 1_000_000.0);
        } else if (value >= 10_000) {
            return String.format(Locale.ROOT, "%.1fk", value / 1_000.0);
        } else {
            return String.format(Locale.GERMAN, "%,d", value);
        }
    }

    /**
     * Four accent strips form a frame BORDER pixels thick. A 1-pixel dark line is then drawn just
     * inside the top and bottom edges only.
     */
    private void drawBorder(GuiGraphics graphics, int x, int y, int w, int h, int accent, int dark) {
        graphics.m_280509_(x, y, x + w, y + BORDER, accent);
        graphics.m_280509_(x, y + h - BORDER, x + w, y + h, accent);
        graphics.m_280509_(x, y, x + BORDER, y + h, accent);
        graphics.m_280509_(x + w - BORDER, y, x + w, y + h, accent);
        graphics.m_280509_(x + BORDER, y + BORDER, x + w - BORDER, y + BORDER + 1, dark);
        graphics.m_280509_(x + BORDER, y + h - BORDER - 1, x + w - BORDER, y + h - BORDER, dark);
    }

    /**
     * Draws an 18 by 18 slot with light top and left edges and dark bottom and right edges, which
     * gives an inset look.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 18, y + 18, 0xFF0D1216);
        graphics.m_280509_(x, y, x + 18, y + 1, 0xFF00ACC1);
        graphics.m_280509_(x, y, x + 1, y + 18, 0xFF00ACC1);
        graphics.m_280509_(x + 17, y, x + 18, y + 18, 0xFF263238);
        graphics.m_280509_(x, y + 17, x + 18, y + 18, 0xFF263238);
    }
}
