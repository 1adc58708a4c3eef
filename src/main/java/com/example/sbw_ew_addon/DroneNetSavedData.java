/*
 * Keeps every net of one server level in an insertion-ordered map keyed by id, persisted under one
 * data key through SavedData. Callers reach it through get, which loads or creates the level's
 * instance. Each change to the map marks the data dirty so that it is saved. tickAnchors also
 * removes nets whose anchor blocks are gone, tells clients, and drops one net item at the midpoint
 * of each removed net.
 */
package com.example.sbw_ew_addon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public class DroneNetSavedData extends SavedData {
    private static final String KEY = "sbw_ew_drone_nets";
    private final Map<UUID, DroneNetLink> nets = new LinkedHashMap<>();

    public static DroneNetSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(DroneNetSavedData::load, DroneNetSavedData::new, KEY);
    }

    /**
     * Returns a live view of the map, so callers must not add or remove nets while iterating it;
     * snapshot returns a copy instead.
     */
    public Collection<DroneNetLink> all() {
        return nets.values();
    }

    public DroneNetLink add(Vec3 a, Vec3 b, BlockPos posA, Direction faceA, BlockPos posB, Direction faceB) {
        DroneNetLink link = DroneNetLink.create(UUID.randomUUID(), a, b, posA, faceA, posB, faceB);
        nets.put(link.id, link);
        m_77762_();
        return link;
    }

    public boolean remove(UUID id) {
        if (nets.remove(id) != null) {
            m_77762_();
            return true;
        }
        return false;
    }

    public DroneNetLink nearest(Vec3 pos, double maxDist) {
        DroneNetLink best = null;
        // Distances are compared squared, so a maxDist of 3.5 becomes 12.25. Each net scores the
        // smallest of its box-center, A and B distances. Because the test is strict, an exact tie
        // keeps the earlier net in insertion order.
        double bestD = maxDist * maxDist;
        for (DroneNetLink n : nets.values()) {
            double d = n.bounds().m_82399_().m_82557_(pos);
            d = Math.min(d, n.a.m_82557_(pos));
            d = Math.min(d, n.b.m_82557_(pos));
            if (d < bestD) {
                bestD = d;
                best = n;
            }
        }
        return best;
    }

    /** Drops nets whose anchor blocks are gone, leaving the net item at the midpoint. */
    public void tickAnchors(ServerLevel level) {
        // Dead nets are collected first and removed in a second loop, because removing entries
        // from the map while iterating its values would throw.
        List<DroneNetLink> dead = new ArrayList<>();
        for (DroneNetLink n : nets.values()) {
            if (n.anchorsMissing(level)) dead.add(n);
        }
        for (DroneNetLink n : dead) {
            nets.remove(n.id);
            m_77762_();
            DroneNetSyncPacket.broadcastRemove(level, n.id);
            Vec3 mid = n.a.m_82549_(n.b).m_82490_(0.5D);
            ItemStack drop = new ItemStack(SbwEwAddon.DRONE_NET_ITEM.get());
            ItemEntity ent = new ItemEntity(level, mid.f_82479_, mid.f_82480_, mid.f_82481_, drop);
            ent.m_32060_();
            level.m_7967_(ent);
        }
    }

    public static DroneNetSavedData load(CompoundTag tag) {
        DroneNetSavedData data = new DroneNetSavedData();
        // Reads the list of compound tags (type id 10). A missing key yields an empty list, and a
        // repeated id keeps the last link read.
        ListTag list = tag.m_128437_("Nets", 10);
        for (int i = 0; i < list.size(); i++) {
            DroneNetLink link = DroneNetLink.load(list.m_128728_(i));
            data.nets.put(link.id, link);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (DroneNetLink link : nets.values()) {
            list.add(link.save());
        }
        tag.m_128365_("Nets", list);
        return tag;
    }

    public List<DroneNetLink> snapshot() {
        return new ArrayList<>(nets.values());
    }
}
