// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.ClientLevel, the client's copy of a server level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(server.m_46472_(), true);
        this.server = server;
    }

    @Override
    public long m_46467_() { return server.m_46467_(); }
}
