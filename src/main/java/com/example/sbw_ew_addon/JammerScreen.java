/*
 * Draws the jammer's container screen from filled rectangles and text, with three buttons that
 * pick mode 0, 1 or 2 and send that index through sendModeChange. The buttons are placed during
 * setup at 52-pixel steps. The background drawing repeats the same 13-pixel offset and 52-pixel
 * step to frame whichever mode JammerMenu.getMode reports, so both layouts must change together.
 * The background also reads the menu's clientEnergy and clientMaxEnergy to fill and color an
 * energy bar and print the totals, and adds a line when hasArrayModuleClient is true.
 */
package com.example.sbw_ew_addon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class JammerScreen extends AbstractContainerScreen<JammerMenu> {

    private Button ecoBtn, normalBtn, maxBtn;

    public JammerScreen(JammerMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // f_97726_ and f_97727_ are used below as the panel's width and height (176 by 222), and
        // f_97735_ and f_97736_ as its top-left corner.
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 128;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int btnWidth = 47;
        // Buttons start 13 pixels in and sit 52 apart, leaving a 5-pixel gap between 47-pixel
        // buttons: x+13, x+65 and x+117, the last ending at x+164, inside the 176-wide panel.
        int btnX = this.f_97735_ + 13;

        // The value sent follows the button's position in the row, so eco sends 0, normal 1 and
        // max 2, the same indices MiniJammerBlockEntity switches on.
        ecoBtn = Button.m_253074_(Component.m_237115_("gui.sbw_ew_addon.mode.eco"), b -> sendModeChange(0))
                .m_252987_(btnX, this.f_97736_ + 20, btnWidth, 16).m_253136_();
        normalBtn = Button.m_253074_(Component.m_237115_("gui.sbw_ew_addon.mode.normal"), b -> sendModeChange(1))
                .m_252987_(btnX + 52, this.f_97736_ + 20, btnWidth, 16).m_253136_();
        maxBtn = Button.m_253074_(Component.m_237115_("gui.sbw_ew_addon.mode.max"), b -> sendModeChange(2))
                .m_252987_(btnX + 104, this.f_97736_ + 20, btnWidth, 16).m_253136_();

        m_142416_(ecoBtn);
        m_142416_(normalBtn);
        m_142416_(maxBtn);
    }

    private void sendModeChange(int mode) {
        // Does nothing if f_96541_ or its f_91072_ is null; otherwise passes the menu's f_38840_
        // and the mode index to m_105208_. The screen does not move its own highlight here; the
        // highlight follows whatever getMode returns on a later draw.
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, mode);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Order sets the layering: m_280273_ draws before the superclass render, so its output
        // sits underneath, and m_280072_ draws after, so its output sits on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_, y = this.f_97736_;

        // Fond principal
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xF2161616);
        // Bordure
        graphics.m_280509_(x, y, x + this.f_97726_, y + 1, 0xFF353535);
        graphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, 0xFF353535);
        graphics.m_280509_(x, y, x + 1, y + this.f_97727_, 0xFF353535);
        graphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, 0xFF353535);

        // ═══ Highlight boutons mode ═══
        int activeMode = this.f_97732_.getMode();
        int btnWidth = 47, btnStartX = x + 13;
        // Repeats the button geometry: mode 2 gives x+13+2*52 = x+117, the max button's left edge.
        int highlightX = btnStartX + activeMode * 52;
        int highlightY = y + 20;
        // The four one-pixel rectangles form a frame just outside the 47x16 button, spanning
        // highlightX-1 to highlightX+48 and highlightY-1 to highlightY+17.
        graphics.m_280509_(highlightX - 1, highlightY - 1, highlightX + btnWidth + 1, highlightY, 0xFF4CAF50);
        graphics.m_280509_(highlightX - 1, highlightY + 16, highlightX + btnWidth + 1, highlightY + 17, 0xFF4CAF50);
        graphics.m_280509_(highlightX - 1, highlightY - 1, highlightX, highlightY + 17, 0xFF4CAF50);
        graphics.m_280509_(highlightX + btnWidth, highlightY - 1, highlightX + btnWidth + 1, highlightY + 17, 0xFF4CAF50);

        // ═══ Labels Battery / Module ═══
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.sbw_ew_addon.jammer.battery"), x + 44, y + 42, 0xFF808080, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.sbw_ew_addon.jammer.module"), x + 112, y + 42, 0xFF808080, false);

        // ═══ Slots Battery (0) et Module (1) ═══
        drawSlot(graphics, x + 43, y + 52);   // Battery slot
        drawSlot(graphics, x + 115, y + 52);  // Module slot

        // ═══ Slots inventaire ═══
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                drawSlot(graphics, x + 7 + col * 18, y + 139 + row * 18);
        // A single row at y+197, four pixels below the grid, which ends at y+193.
        for (int col = 0; col < 9; col++)
            drawSlot(graphics, x + 7 + col * 18, y + 197);

        // ═══ Barre d'énergie ═══
        int barX = x + 20, barY = y + 78, barW = 136, barH = 8;
        graphics.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF2A2A2A);

        int energy = this.f_97732_.clientEnergy;
        int maxEnergy = this.f_97732_.clientMaxEnergy;

        // Skipping the fill when maxEnergy is zero or below also keeps the division from running
        // with a zero divisor.
        if (maxEnergy > 0) {
            double percent = (double) energy / maxEnergy;
            // Width is truncated: 300 of 1000 gives 0.3 and 136*0.3 = 40.8, so 40 pixels, colored
            // yellow because 0.3 is at least 0.2 but under 0.5; below 0.2 is red, 0.5 and up is
            // green.
            int fillW = (int) (barW * percent);
            int color = percent < 0.2 ? 0xFFF44336 : percent < 0.5 ? 0xFFFFEB3B : 0xFF4CAF50;
            graphics.m_280509_(barX, barY, barX + fillW, barY + barH, color);
        }

        // ═══ Texte énergie ═══
        Component energyText;
        if (maxEnergy <= 0) {
            energyText = Component.m_237115_("gui.sbw_ew_addon.energy.no_battery");
        } else {
            // %,d inserts the default locale's grouping separators, so 12500 prints as 12,500 in
            // an English locale.
            String energyStr = String.format("%,d", energy);
            String maxStr = String.format("%,d", maxEnergy);
            energyText = Component.m_237113_(energyStr + " / " + maxStr + " FE");
        }
        int textW = this.f_96547_.m_92852_(energyText);
        // Centers text horizontally: a 100-pixel string starts at x + (176-100)/2 = x+38.
        graphics.m_280614_(this.f_96547_, energyText, x + (this.f_97726_ - textW) / 2, y + 90, 0xFFA0A0A0, false);


        // ═══ Indicateur Phased Array ═══
        if (this.f_97732_.hasArrayModuleClient()) {
            Component arrayText = Component.m_237115_("gui.sbw_ew_addon.jammer.array_bonus");
            int arrayW = this.f_96547_.m_92852_(arrayText);
            graphics.m_280614_(this.f_96547_, arrayText, x + (this.f_97726_ - arrayW) / 2, y + 102, 0xFF81C784, false);
        }
    }

    private void drawSlot(GuiGraphics graphics, int x, int y) {
        int size = 18;
        // Fills an 18x18 square, then adds darker top and left edges and lighter right and bottom
        // edges, giving a recessed look.
        graphics.m_280509_(x, y, x + size, y + size, 0xFF1B1B1B);
        graphics.m_280509_(x, y, x + size, y + 1, 0xFF121212);
        graphics.m_280509_(x, y, x + 1, y + size, 0xFF121212);
        graphics.m_280509_(x + size - 1, y, x + size, y + size, 0xFF2D2D2D);
        graphics.m_280509_(x, y + size - 1, x + size, y + size, 0xFF2D2D2D);
    }
}
