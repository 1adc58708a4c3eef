/*
 * Client-to-server message that opens the EMP gun menu for the item in a given hand. The hand enum
 * is the only payload. handle queues the work, fetches the sender's stack in that hand, and opens
 * the menu only when it holds an EmpGunItem.
 */
package com.example.sbw_ew_addon;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class OpenEmpGunGuiPacket {
    private final InteractionHand hand;

    public OpenEmpGunGuiPacket(InteractionHand hand) {
        this.hand = hand;
    }

    public static void encode(OpenEmpGunGuiPacket pkt, FriendlyByteBuf buf) {
        buf.m_130068_(pkt.hand);
    }

    public static OpenEmpGunGuiPacket decode(FriendlyByteBuf buf) {
        return new OpenEmpGunGuiPacket(buf.m_130066_(InteractionHand.class));
    }

    public static void handle(OpenEmpGunGuiPacket pkt, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Ignored when no sending player is attached.
            if (player == null) return;
            ItemStack stack = player.m_21120_(pkt.hand);
            // Tested when the work runs, so a hand holding any other item opens nothing.
            if (!(stack.m_41720_() instanceof EmpGunItem)) return;
            // The hand is written again as extra data for the opened menu.
            NetworkHooks.openScreen(player, new EmpGunMenuProvider(pkt.hand, stack),
                    buf -> buf.m_130068_(pkt.hand));
        });
        // Marked handled immediately, outside the queued work.
        ctx.setPacketHandled(true);
    }
}
