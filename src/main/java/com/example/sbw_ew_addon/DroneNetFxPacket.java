/*
 * Carries a server-to-client request to show the net snare effect around a drone. broadcast sizes
 * a box from the drone's position and dimensions and sends it to every client tracking that drone,
 * and to the drone itself. encode and decode serialize the packet in one fixed field order. handle
 * queues DroneNetClientFx.spawn on the client. Each of the two nullable ids is prefixed by a
 * presence flag, so a null id survives the round trip.
 */
package com.example.sbw_ew_addon;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** S2C: spawn net snare VFX at a drone. */
public class DroneNetFxPacket {
    public final double x, y, z;
    public final float width, height;
    public final UUID netId;
    public final UUID droneId;
    public final boolean active;

    public DroneNetFxPacket(double x, double y, double z, float width, float height,
                            UUID netId, UUID droneId, boolean active) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.netId = netId;
        this.droneId = droneId;
        this.active = active;
    }

    /**
     * The field order here must match decode exactly. Each optional UUID is written as a boolean
     * flag, followed by the id only when it is present.
     */
    public static void encode(DroneNetFxPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.width);
        buf.writeFloat(msg.height);
        buf.writeBoolean(msg.netId != null);
        if (msg.netId != null) buf.m_130077_(msg.netId);
        buf.writeBoolean(msg.droneId != null);
        if (msg.droneId != null) buf.m_130077_(msg.droneId);
        buf.writeBoolean(msg.active);
    }

    public static DroneNetFxPacket decode(FriendlyByteBuf buf) {
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        float w = buf.readFloat();
        float h = buf.readFloat();
        // The presence flag is read first; when it is false, no id bytes follow and the id stays
        // null.
        UUID netId = buf.readBoolean() ? buf.m_130259_() : null;
        UUID droneId = buf.readBoolean() ? buf.m_130259_() : null;
        boolean active = buf.readBoolean();
        return new DroneNetFxPacket(x, y, z, w, h, netId, droneId, active);
    }

    public static void handle(DroneNetFxPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is enqueued to run on the main thread instead of the network thread. The
        // client-only call is wrapped so that a dedicated server never loads client classes.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DroneNetClientFx.spawn(msg)));
        ctx.setPacketHandled(true);
    }

    /** Server helper — broadcasts to all players tracking this drone. */
    public static void broadcast(ServerLevel level, Entity drone,
                                 UUID netId, boolean active) {
        if (drone == null) return;
        Vec3 p = drone.m_20182_();
        // The center is raised by 35% of the drone's height above its position. Width and height
        // are scaled by 1.15 and 1.05, with floors of 0.35 and 0.30. For example, a drone 0.6 wide
        // and 0.4 tall gives a box of 0.69 by 0.42.
        DroneNetFxPacket pkt = new DroneNetFxPacket(
                p.f_82479_, p.f_82480_ + drone.m_20206_() * 0.35, p.f_82481_,
                Math.max(0.35F, drone.m_20205_() * 1.15F),
                Math.max(0.30F, drone.m_20206_() * 1.05F),
                netId, drone.m_20148_(), active);
        SbwEwAddon.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> drone), pkt);
    }
}
