// Stand-in for Minecraft 1.20.1: net.minecraft.client.Minecraft, the client of the integrated host. It plays one
// ServerPlayer, mirrors that player's level and inventory, and has no window (a 427 x 240 GUI).
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public class Minecraft {
    private static Minecraft instance;
    private final ServerPlayer server;
    public final MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public Screen f_91080_;

    public Minecraft(ServerPlayer server) {
        instance = this;
        this.server = server;
        this.f_91072_ = new MultiPlayerGameMode(server);
        join(server.m_284548_());
    }

    public static Minecraft m_91087_() { return instance; }

    /** The player this client plays on the integrated server. */
    public ServerPlayer server() { return server; }

    /** Enters the client's copy of a level, as a login or dimension change does; the old copy unloads first. */
    public void join(ServerLevel level) {
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
        f_91073_ = level.mirror();
        f_91074_ = new LocalPlayer(f_91073_);
        f_91074_.m_6034_(server.m_20182_().f_82479_, server.m_20182_().f_82480_, server.m_20182_().f_82481_);
        syncInventory();
    }

    /** Copies the server player's inventory to the client, as the inventory packets do. */
    public void syncInventory() {
        var from = server.m_150109_();
        var to = f_91074_.m_150109_();
        for (int slot = 0; slot <= 40; slot = slot == 35 ? 40 : slot + 1) {
            if (!net.minecraft.world.item.ItemStack.m_41728_(from.m_8020_(slot), to.m_8020_(slot))) {
                to.m_6836_(slot, from.m_8020_(slot).m_41777_());
            }
        }
        to.f_35977_ = from.f_35977_;
        f_91074_.m_20260_(server.m_6144_());
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }
}
