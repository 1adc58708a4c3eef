// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36096_.m_38946_();
        if (!f_36096_.m_6875_(this)) m_6915_();
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.server() == this) mc.syncInventory();
    }

    /** Back to the inventory menu; the client's screen closes, as the close packet makes it. */
    public void m_6915_() {
        // Here the old menu gets no removed() call, unlike Minecraft, which calls it when closing.
        f_36096_ = f_36095_;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.server() == this) {
            mc.f_91074_.f_36096_ = mc.f_91074_.f_36095_;
            mc.m_91152_(null);
        }
    }

    @Override
    public Entity m_5489_(ServerLevel destination) {
        super.m_5489_(destination);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.server() == this) mc.join(destination);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return this;
    }
}
