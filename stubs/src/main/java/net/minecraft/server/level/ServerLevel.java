// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    /** Particles sent to clients, in order (the game would show them). */
    public final List<ParticleOptions> sentParticles = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension, Map<String, CompoundTag> dataFiles) {
        super(dimension, false);
        dataStorage = new DimensionDataStorage(dataFiles);
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** Makes the client's copy of this level as chunk loading does (blocks, block entities from their update tags); it then follows every block change. */
    public ClientLevel mirror() {
        ClientLevel client = new ClientLevel(this);
        blocks.forEach((pos, state) -> client.m_7731_(pos, state, 3));
        blockEntities.forEach((pos, be) -> client.m_7702_(pos).handleUpdateTag(be.m_5995_()));
        mirror = client;
        return client;
    }

    /** Marks the block for the broadcast at the tick's end, which carries its block entity's update packet. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changedBlocks.add(pos.m_7949_());
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public Entity m_8791_(UUID id) {
        return entities().stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities()); }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(type);
        return count;
    }

    /** One server tick: LevelTickEvent START, game time, entities, block entities, LevelTickEvent END, block changes sent. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        for (Entity e : m_8583_()) e.m_8119_();
        tickBlockEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
        for (BlockPos pos : changedBlocks) {
            BlockEntity be = m_7702_(pos);
            BlockEntity client = mirror == null ? null : mirror.m_7702_(pos);
            if (be != null && client != null && be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) {
                client.onDataPacket(null, packet);
            }
        }
        changedBlocks.clear();
    }
}
