/*
 * Client-to-server message asking the server to open the advanced monitor menu for the item in one
 * hand. encode and decode carry only the hand enum. handle queues its work, looks up the sending
 * player's item in that hand, and opens the screen only if that item is an AdvancedMonitorItem.
 */
package com.example.sbw_ew_addon;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class OpenAdvancedMonitorGuiPacket {
    private final InteractionHand hand;

    public OpenAdvancedMonitorGuiPacket(InteractionHand hand) {
        this.hand = hand;
    }

    public static void encode(OpenAdvancedMonitorGuiPacket pkt, FriendlyByteBuf buf) {
        buf.m_130068_(pkt.hand);
    }

    public static OpenAdvancedMonitorGuiPacket decode(FriendlyByteBuf buf) {
        return new OpenAdvancedMonitorGuiPacket(buf.m_130066_(InteractionHand.class));
    }

    public static void handle(OpenAdvancedMonitorGuiPacket pkt, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A null sender means no player sent this, so nothing is opened.
            if (player == null) return;
            ItemStack stack = player.m_21120_(pkt.hand);
            // The item is checked on the server at handling time, so a hand holding anything else
            // opens nothing.
            if (!(stack.m_41720_() instanceof AdvancedMonitorItem)) return;
            // The hand is also written into the extra data sent with the open-screen request.
            NetworkHooks.openScreen(player, new AdvancedMonitorMenuProvider(pkt.hand, stack), buf -> buf.m_130068_(pkt.hand));
        });
        // Marked handled outside the queued task, so this runs at once even though the work runs
        // later.
        ctx.setPacketHandled(true);
    }
}
