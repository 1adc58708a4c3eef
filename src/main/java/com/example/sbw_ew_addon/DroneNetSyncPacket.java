/*
 * Carries one drone-net link, or its removal, from server to clients. Each packet holds an id, an
 * active flag, two endpoints, a width direction and a half width. The server builds packets from
 * stored links and sends them in three ways: to players within range of a link, to every player in
 * the level for a removal, or the whole stored set to one player. encode writes the bytes and the
 * buffer constructor reads them back in the same field order. handle passes the decoded packet to
 * the client effects code on the main thread, and toClientLink rebuilds a link from the packet
 * there.
 */
package com.example.sbw_ew_addon;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class DroneNetSyncPacket {

    public final UUID id;
    public final boolean active;
    public final double ax, ay, az;
    public final double bx, by, bz;
    public final double wx, wy, wz;
    public final double halfW;

    /**
     * A null link, as in a removal, gives zero endpoints, a unit X width direction and a half
     * width of 1, so toClientLink still normalizes a non-zero vector.
     */
    public DroneNetSyncPacket(UUID id, boolean active, DroneNetLink link) {
        this.id = id;
        this.active = active;
        if (link != null) {
            ax = link.a.f_82479_;
            ay = link.a.f_82480_;
            az = link.a.f_82481_;
            bx = link.b.f_82479_;
            by = link.b.f_82480_;
            bz = link.b.f_82481_;
            wx = link.widthDir.f_82479_;
            wy = link.widthDir.f_82480_;
            wz = link.widthDir.f_82481_;
            halfW = link.halfWidth;
        } else {
            ax = ay = az = 0.0;
            bx = by = bz = 0.0;
            wx = 1.0;
            wy = wz = 0.0;
            halfW = 1.0;
        }
    }

    /**
     * Fields are read in exactly the order encode writes them: the UUID, the flag, then ten
     * doubles. A change to either side must be made in the other too.
     */
    public DroneNetSyncPacket(FriendlyByteBuf buf) {
        id = buf.m_130259_();
        active = buf.readBoolean();
        ax = buf.readDouble();
        ay = buf.readDouble();
        az = buf.readDouble();
        bx = buf.readDouble();
        by = buf.readDouble();
        bz = buf.readDouble();
        wx = buf.readDouble();
        wy = buf.readDouble();
        wz = buf.readDouble();
        halfW = buf.readDouble();
    }

    public static void encode(DroneNetSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.id);
        buf.writeBoolean(pkt.active);
        buf.writeDouble(pkt.ax);
        buf.writeDouble(pkt.ay);
        buf.writeDouble(pkt.az);
        buf.writeDouble(pkt.bx);
        buf.writeDouble(pkt.by);
        buf.writeDouble(pkt.bz);
        buf.writeDouble(pkt.wx);
        buf.writeDouble(pkt.wy);
        buf.writeDouble(pkt.wz);
        buf.writeDouble(pkt.halfW);
    }

    public static DroneNetSyncPacket decode(FriendlyByteBuf buf) {
        return new DroneNetSyncPacket(buf);
    }

    public static void handle(DroneNetSyncPacket pkt, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        // The work is queued onto the main thread, and the client call runs only on the client
        // distribution. On a dedicated server the packet is only marked handled.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DroneNetClientFx.applySync(pkt)));
        ctx.setPacketHandled(true);
    }

    public static void broadcastLink(ServerLevel level, DroneNetLink link) {
        DroneNetSyncPacket pkt = new DroneNetSyncPacket(link.id, true, link);
        sendNear(level, link, pkt);
    }

    /**
     * Unlike broadcastLink, this sends to every player in the level, because the packet has no
     * link geometry to measure range against.
     */
    public static void broadcastRemove(ServerLevel level, UUID id) {
        DroneNetSyncPacket pkt = new DroneNetSyncPacket(id, false, null);
        for (ServerPlayer sp : level.m_6907_()) {
            SbwEwAddon.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), pkt);
        }
    }

    /**
     * Sends one packet per stored link to a single player, which gives that player the full
     * current set.
     */
    public static void sendAllTo(ServerPlayer player, ServerLevel level) {
        for (DroneNetLink link : DroneNetSavedData.get(level).all()) {
            SbwEwAddon.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new DroneNetSyncPacket(link.id, true, link));
        }
    }

    /**
     * A player qualifies if the midpoint or either endpoint is within 256 blocks, compared as
     * squared distances. For a 600-block link, a player 200 blocks from one end gets it even
     * though the midpoint is 300 away.
     */
    private static void sendNear(ServerLevel level, DroneNetLink link, DroneNetSyncPacket pkt) {
        double rangeSq = 256.0 * 256.0;
        Vec3 mid = link.a.m_82549_(link.b).m_82490_(0.5);
        for (ServerPlayer sp : level.m_6907_()) {
            if (sp.m_20182_().m_82557_(mid) <= rangeSq
                    || sp.m_20182_().m_82557_(link.a) <= rangeSq
                    || sp.m_20182_().m_82557_(link.b) <= rangeSq) {
                SbwEwAddon.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), pkt);
            }
        }
    }

    public static void broadcastAll(ServerLevel level) {
        // Iterates over a copy of the stored collection, so changes to the stored set during
        // sending do not disturb the loop.
        for (DroneNetLink link : new ArrayList<>(DroneNetSavedData.get(level).all())) {
            broadcastLink(level, link);
        }
    }

    public DroneNetLink toClientLink() {
        // Anchor block positions and faces are not in the packet, so the client link gets fixed
        // zero positions and UP faces. The width direction is normalized here.
        return new DroneNetLink(id, new Vec3(ax, ay, az), new Vec3(bx, by, bz), new Vec3(wx, wy, wz).m_82541_(), halfW,
                BlockPos.f_121853_, BlockPos.f_121853_,
                Direction.UP, Direction.UP);
    }
}
