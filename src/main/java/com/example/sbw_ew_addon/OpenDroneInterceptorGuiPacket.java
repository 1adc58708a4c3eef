/*
 * Client-to-server message that opens the drone interceptor menu for the item in a given hand.
 * Only the hand enum crosses the wire. handle queues its work, reads the sender's stack in that
 * hand, and opens the menu only when the stack holds a DroneInterceptorItem.
 */
package com.example.sbw_ew_addon;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class OpenDroneInterceptorGuiPacket {
    private final InteractionHand hand;

    public OpenDroneInterceptorGuiPacket(InteractionHand hand) {
        this.hand = hand;
    }

    public static void encode(OpenDroneInterceptorGuiPacket pkt, FriendlyByteBuf buf) {
        buf.m_130068_(pkt.hand);
    }

    public static OpenDroneInterceptorGuiPacket decode(FriendlyByteBuf buf) {
        return new OpenDroneInterceptorGuiPacket(buf.m_130066_(InteractionHand.class));
    }

    public static void handle(OpenDroneInterceptorGuiPacket pkt, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Messages without a sending player are ignored.
            if (player == null) return;
            ItemStack stack = player.m_21120_(pkt.hand);
            // Checked at handling time, so a hand that no longer holds the interceptor opens
            // nothing.
            if (!(stack.m_41720_() instanceof DroneInterceptorItem)) return;
            // The same hand goes into the extra data attached to the open-screen request.
            NetworkHooks.openScreen(player, new DroneInterceptorMenuProvider(pkt.hand, stack), buf -> buf.m_130068_(pkt.hand));
        });
        // Set outside the queued task, so the message counts as handled before the work runs.
        ctx.setPacketHandled(true);
    }
}
