// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final ServerPlayer server;

    public MultiPlayerGameMode(ServerPlayer server) {
        this.server = server;
    }

    /** Sends a menu button click; the server menu with that id runs it and sends its changes back. */
    public void m_105208_(int containerId, int buttonId) {
        if (server.f_36096_.f_38840_ == containerId && server.f_36096_.m_6366_(server, buttonId)) {
            server.f_36096_.m_38946_();
        }
    }
}
