/*
 * Holds drones caught by stored nets in place on the server. All trap state lives in the drone's
 * persistent NBT under the tag names below. Each tick, tickWorldNets tests nearby drones against
 * every net and calls tryTrap, which records the trap, fixes a lock point on the net sheet and
 * freezes the drone there. tickTrappedDrone keeps the freeze while a net still holds the drone;
 * otherwise it counts down a 12-tick grace and then clears every tag. While a drone is trapped,
 * linked monitor items in players' inventories and off hands are flagged stuck, and effects
 * packets are broadcast.
 */
package com.example.sbw_ew_addon;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DroneNetTrap {

    public static final String TAG_TRAPPED = "SbwEwNetTrapped";
    public static final String TAG_WARN_CD = "SbwEwNetWarnCd";
    public static final String TAG_NET_ID = "SbwEwNetId";
    public static final String TAG_LOCK_X = "SbwEwNetLockX";
    public static final String TAG_LOCK_Y = "SbwEwNetLockY";
    public static final String TAG_LOCK_Z = "SbwEwNetLockZ";

    private DroneNetTrap() {
    }

    /**
     * Runs on the server only. The net may be null, in which case the drone is locked where it
     * stands and no net id is recorded.
     */
    public static void tryTrap(Level level, Entity entity, DroneNetLink net) {
        if (level.m_5776_()) {
            return;
        }
        if (!(entity instanceof DroneEntity drone) || !drone.m_6084_() || drone.m_213877_()) {
            return;
        }

        CompoundTag data = drone.getPersistentData();
        // first is true only when no trap flag was set before this call. It decides whether a
        // fresh lock point is taken and whether the warning path runs at once.
        boolean first = !data.m_128471_(TAG_TRAPPED);
        data.m_128379_(TAG_TRAPPED, true);
        // This is reset to 12 on every touch, so tickTrappedDrone only starts counting down once
        // nets stop touching the drone.
        data.m_128405_("SbwEwNetTrappedTicks", 12);
        if (net != null) {
            data.m_128362_(TAG_NET_ID, net.id);
        }

        // The lock is taken once, and later touches reuse it. The point 35% up the drone's height
        // is snapped to the sheet, then the same offset is taken off again; for a 0.5-tall drone
        // the snapped point is lowered by 0.175.
        if (first || !data.m_128441_(TAG_LOCK_X)) {
            Vec3 lock = drone.m_20182_();
            if (net != null) {
                Vec3 on = net.closestOnSheet(drone.m_20182_().m_82520_(0, drone.m_20206_() * 0.35, 0));
                lock = new Vec3(on.f_82479_, on.f_82480_ - drone.m_20206_() * 0.35, on.f_82481_);
            }
            data.m_128347_(TAG_LOCK_X, lock.f_82479_);
            data.m_128347_(TAG_LOCK_Y, lock.f_82480_);
            data.m_128347_(TAG_LOCK_Z, lock.f_82481_);
            drone.m_6034_(lock.f_82479_, lock.f_82480_, lock.f_82481_);
        }

        // This must come after the lock tags are written, because hardFreeze moves the drone to
        // whatever those tags hold.
        hardFreeze(drone);

        // Repeat touches inside the 20-tick warning cooldown only count it down. They re-flag
        // linked monitors on every tenth world tick and broadcast effects on every fifth. When the
        // cooldown reaches 0, the full warning below runs again and restarts it.
        if (!first && data.m_128451_(TAG_WARN_CD) > 0) {
            data.m_128405_(TAG_WARN_CD, data.m_128451_(TAG_WARN_CD) - 1);
            if (level instanceof ServerLevel sl) {
                if (level.m_46467_() % 10 == 0) {
                    syncMonitorStuck(sl, drone.m_20149_(), true);
                }
                if (level.m_46467_() % 5 == 0) {
                    DroneNetFxPacket.broadcast(sl, drone, net != null ? net.id : null, true);
                }
            }
            return;
        }

        data.m_128405_(TAG_WARN_CD, 20);
        warnOperator(level, drone);
        if (level instanceof ServerLevel sl) {
            DroneNetFxPacket.broadcast(sl, drone, net != null ? net.id : null, true);
        }
    }

    public static void tryTrap(Level level, Entity entity) {
        tryTrap(level, entity, null);
    }

    /**
     * Does nothing on the client or for drones without the trap flag.
     */
    public static void tickTrappedDrone(DroneEntity drone) {
        if (drone == null || drone.m_9236_().m_5776_()) {
            return;
        }
        CompoundTag data = drone.getPersistentData();
        if (!data.m_128471_(TAG_TRAPPED)) {
            return;
        }

        DroneNetLink holding = findHoldingNet(drone);
        // While a net still holds the drone, the grace timer and net id are refreshed each tick.
        // Monitor flags and effects are resent on every tenth world tick.
        if (holding != null) {
            data.m_128405_("SbwEwNetTrappedTicks", 12);
            data.m_128362_(TAG_NET_ID, holding.id);
            hardFreeze(drone);
            if (drone.m_9236_() instanceof ServerLevel sl && drone.m_9236_().m_46467_() % 10 == 0) {
                syncMonitorStuck(sl, drone.m_20149_(), true);
                DroneNetFxPacket.broadcast(sl, drone, holding.id, true);
            }
            return;
        }

        // Once no net holds the drone, it stays frozen while grace ticks remain. Starting from 12,
        // the count reaches 0 after twelve ticks and the trap clears on the thirteenth.
        int ttl = data.m_128451_("SbwEwNetTrappedTicks");
        if (ttl <= 0) {
            clearTrap(drone);
            return;
        }

        data.m_128405_("SbwEwNetTrappedTicks", ttl - 1);
        hardFreeze(drone);
    }

    public static void tickWorldNets(ServerLevel level) {
        DroneNetSavedData data = DroneNetSavedData.get(level);
        // Anchors are ticked before the empty check, so they are ticked even when no nets exist.
        data.tickAnchors(level);
        if (data.all().isEmpty()) {
            return;
        }

        for (DroneNetLink net : data.snapshot()) {
            // The entity query uses the net's bounds grown by 1.5 blocks as a coarse filter, and
            // intersects then does the exact test against each drone's box.
            AABB box = net.bounds().m_82400_(1.5);
            for (DroneEntity drone : level.m_45976_(DroneEntity.class, box)) {
                if (net.intersects(drone.m_20191_())) {
                    tryTrap(level, drone, net);
                }
            }
        }
    }

    /**
     * First tries the net recorded on the drone, testing it against the drone's box grown by 0.15.
     * If that fails, it takes any stored net within a tighter 0.1 margin. Returns null off the
     * server.
     */
    private static DroneNetLink findHoldingNet(DroneEntity drone) {
        if (!(drone.m_9236_() instanceof ServerLevel sl)) {
            return null;
        }
        CompoundTag data = drone.getPersistentData();
        if (data.m_128403_(TAG_NET_ID)) {
            UUID id = data.m_128342_(TAG_NET_ID);
            for (DroneNetLink n : DroneNetSavedData.get(sl).all()) {
                if (n.id.equals(id) && n.intersects(drone.m_20191_().m_82400_(0.15))) {
                    return n;
                }
            }
        }
        for (DroneNetLink n : DroneNetSavedData.get(sl).all()) {
            if (n.intersects(drone.m_20191_().m_82400_(0.1))) {
                return n;
            }
        }
        return null;
    }

    /**
     * Zeroes velocity and power, and writes the lock point into the position and both sets of
     * previous-position fields, so no displacement remains from the last tick. It also clears
     * every movement input. The lock tags must already be written.
     */
    private static void hardFreeze(DroneEntity drone) {
        CompoundTag data = drone.getPersistentData();
        double x = data.m_128459_(TAG_LOCK_X);
        double y = data.m_128459_(TAG_LOCK_Y);
        double z = data.m_128459_(TAG_LOCK_Z);

        drone.m_20256_(Vec3.f_82478_);
        drone.setPower(0f);
        drone.m_6034_(x, y, z);
        drone.f_19854_ = x;
        drone.f_19855_ = y;
        drone.f_19856_ = z;
        drone.f_19790_ = x;
        drone.f_19791_ = y;
        drone.f_19792_ = z;
        drone.f_19812_ = true;

        if (drone instanceof AdvancedDroneEntity adv) {
            adv.setNetTrapped(true);
            adv.setSoftLandSpin(0f);
            adv.setLeftInputDown(false);
            adv.setRightInputDown(false);
            adv.setForwardInputDown(false);
            adv.setBackInputDown(false);
            adv.setUpInputDown(false);
            adv.setDownInputDown(false);
        } else {
            drone.setLeftInputDown(false);
            drone.setRightInputDown(false);
            drone.setForwardInputDown(false);
            drone.setBackInputDown(false);
            drone.setUpInputDown(false);
            drone.setDownInputDown(false);
        }
    }

    /**
     * Removes all trap tags and unsets the advanced drone's trapped state. It then unflags linked
     * monitors and broadcasts effects with no net id and the flag off.
     */
    private static void clearTrap(DroneEntity drone) {
        CompoundTag data = drone.getPersistentData();
        String uuid = drone.m_20149_();
        clearTrapTags(data);
        if (drone instanceof AdvancedDroneEntity adv) {
            adv.setNetTrapped(false);
        }
        if (drone.m_9236_() instanceof ServerLevel sl) {
            clearMonitorStuck(sl, uuid);
            DroneNetFxPacket.broadcast(sl, drone, null, false);
        }
    }

    private static void clearTrapTags(CompoundTag data) {
        data.m_128473_(TAG_TRAPPED);
        data.m_128473_("SbwEwNetTrappedTicks");
        data.m_128473_(TAG_WARN_CD);
        data.m_128473_(TAG_NET_ID);
        data.m_128473_(TAG_LOCK_X);
        data.m_128473_(TAG_LOCK_Y);
        data.m_128473_(TAG_LOCK_Z);
    }

    private static void warnOperator(Level level, DroneEntity drone) {
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        syncMonitorStuck(sl, drone.m_20149_(), true);
    }

    /**
     * Scans the main inventory slots and off-hand stack of every player in the level, so the cost
     * grows with the number of players.
     */
    private static void syncMonitorStuck(ServerLevel sl, String droneUuid, boolean stuck) {
        for (ServerPlayer p : sl.m_6907_()) {
            for (ItemStack stack : p.m_150109_().f_35974_) {
                setMonitorStuck(stack, droneUuid, stuck);
            }
            setMonitorStuck(p.m_21206_(), droneUuid, stuck);
        }
    }

    private static void clearMonitorStuck(ServerLevel sl, String droneUuid) {
        syncMonitorStuck(sl, droneUuid, false);
    }

    /**
     * Only monitor items with the Linked flag set and a LinkedDrone string equal to this drone's
     * UUID string are changed. Clearing also removes the stuck tick counter.
     */
    private static void setMonitorStuck(ItemStack stack, String droneUuid, boolean stuck) {
        if (!(stack.m_41720_() instanceof AdvancedMonitorItem)) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128471_("Linked") || !droneUuid.equals(tag.m_128461_("LinkedDrone"))) {
            return;
        }
        if (stuck) {
            tag.m_128379_("DroneNetStuck", true);
        } else {
            tag.m_128473_("DroneNetStuck");
            tag.m_128473_("DroneNetStuckTicks");
        }
    }
}
