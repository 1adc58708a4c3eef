// Stand-in for Forge 47: net.minecraftforge.network.NetworkHooks. Opens the server menu, then the client menu
// from the extra data and the screen MenuScreens registered for its type.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private static int nextId = 1;

    private NetworkHooks() {}

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        // One static counter serves all players and gives ids 2, 3, … 100, 1; Forge uses the
        // player's own container counter.
        int id = nextId++ % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        Minecraft mc = Minecraft.m_91087_();
        // The client half runs only when the running client's server player is this one, and no
        // packet is sent.
        if (mc == null || mc.server() != player) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        AbstractContainerMenu client = menu.m_6772_().create(id, mc.f_91074_.m_150109_(), buf);
        mc.f_91074_.f_36096_ = client;
        menu.remote = client;
        menu.m_38946_();
        MenuScreens.open(menu.m_6772_(), mc, client, provider.m_5446_());
    }
}
