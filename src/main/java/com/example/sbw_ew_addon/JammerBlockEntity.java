/*
 * Runs a jammer block that keeps a battery and a module in a two-slot inventory, and works out
 * which jammer covers a given drone. Each jammer adds its position to a static per-dimension set
 * when it loads and takes it out when it is removed. getClosestJammer walks that set and every
 * player holding an active portable jammer, and keeps the source with the highest coverage score.
 * Both the radii and the energy cost come from the mode field and from whether slot 1 holds a
 * module. The static tick draws energy on every powered tick, moves the antenna state one step,
 * and clears POWERED when the battery can no longer pay.
 */
package com.example.sbw_ew_addon;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;
import com.atsuishio.superbwarfare.tools.EntityFindUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/**
 * Acts as its own menu provider, so opening it builds a JammerMenu around this instance and its
 * inventory.
 */
public class JammerBlockEntity extends BlockEntity implements MenuProvider {
    // Positions of active jammer block entities per dimension. Entries are added on onLoad
    // and removed when the block entity is removed.
    private static final Map<ResourceKey<Level>, Set<BlockPos>> ACTIVE_JAMMERS_BY_DIM = Collections
            .synchronizedMap(new HashMap<>());

    /**
     * Returns the live registry set, not a copy, so a caller that iterates it must hold its lock,
     * as getClosestJammer does. A dimension with no jammers gets the shared empty set.
     */
    public static Set<BlockPos> getActiveJammers(Level level) {
        Set<BlockPos> set = ACTIVE_JAMMERS_BY_DIM.get(level.m_46472_());
        return set != null ? set : Collections.emptySet();
    }

    /**
     * One synchronized set is created per dimension key on first use, and it stores the value of
     * pos.m_7949_() rather than pos itself.
     */
    private static void registerActive(Level level, BlockPos pos) {
        ACTIVE_JAMMERS_BY_DIM.computeIfAbsent(level.m_46472_(),
                k -> Collections.synchronizedSet(new HashSet<>()))
                .add(pos.m_7949_());
    }

    /**
     * Removes the dimension's entry once its set is empty, so getActiveJammers falls back to the
     * empty set for that dimension.
     */
    private static void unregisterActive(Level level, BlockPos pos) {
        Set<BlockPos> set = ACTIVE_JAMMERS_BY_DIM.get(level.m_46472_());
        if (set != null) {
            set.remove(pos);
            if (set.isEmpty()) {
                ACTIVE_JAMMERS_BY_DIM.remove(level.m_46472_());
            }
        }
    }

    // Slot 0: battery; Slot 1: phased-array module.
    public final SimpleContainer inventory = new SimpleContainer(2) {
        // Every slot change marks this block entity dirty, clears UPGRADED through
        // syncUpgradedState and then sends a block update.
        @Override
        public void m_6596_() {
            super.m_6596_();
            JammerBlockEntity.this.m_6596_();
            JammerBlockEntity.this.syncUpgradedState();
            // As in setMode, the block update carries the changed slots to clients.
            if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    };

    protected JammerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public JammerBlockEntity(BlockPos pos, BlockState state) {
        this(SbwEwAddon.JAMMER_BE.get(), pos, state);
    }

    /**
     * Every switch below treats any value other than 0 and 2 as Normal, so an out-of-range mode
     * behaves like 1.
     */
    private int mode = 1; // 0 = Eco, 1 = Normal, 2 = Max

    public int getMode() {
        return mode;
    }

    /**
     * The value is stored and saved as given, with no range check.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public boolean hasArrayModule() {
        return PhasedArrayModuleItem.isModule(inventory.m_8020_(1));
    }

    /**
     * Only ever turns UPGRADED off, never on. It returns early when there is no level or position,
     * or when the block at this position is no longer a JammerBlock.
     */
    private void syncUpgradedState() {
        if (f_58857_ == null || f_58857_.f_46443_ || f_58858_ == null) {
            return;
        }
        BlockState state = m_58900_();
        if (!(state.m_60734_() instanceof JammerBlock)) {
            return;
        }
        if (state.m_61143_(JammerBlock.UPGRADED)) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(JammerBlock.UPGRADED, false), 3);
        }
    }

    /**
     * Example: Normal mode with a module gives 128 × 3 = 384 blocks, and Eco without one gives 48.
     */
    public double getJamRadius() {
        return modeRadius(48.0, 128.0, 182.0);
    }

    /**
     * In every mode the three radii nest as critical < moderate < jam, and coverageScore relies on
     * this order for its bands.
     */
    public double getModerateRadius() {
        return modeRadius(40.0, 84.0, 116.0);
    }

    public double getCriticalRadius() {
        return modeRadius(32.0, 56.0, 74.0);
    }

    /**
     * This cost is paid on every powered tick. Example: Max with a module costs 189 × 2 = 378, and
     * Eco without one costs 3.
     */
    public int getEnergyCost() {
        int base = switch (getMode()) {
            case 0 -> 3;
            case 2 -> 189;
            default -> 13;
        };
        return base * (hasArrayModule() ? 2 : 1);
    }

    private double modeRadius(double eco, double normal, double max) {
        double base = switch (getMode()) {
            case 0 -> eco;
            case 2 -> max;
            default -> normal;
        };
        return base * (hasArrayModule() ? 3.0 : 1.0);
    }

    /**
     * Counts as powered only if the battery can pay one full tick's cost. A battery without an
     * energy capability counts as unpowered.
     */
    public boolean hasPower() {
        // Uses the energy storage stored inside an energy battery (slot 0).
        ItemStack battery = inventory.m_8020_(0);
        if (battery.m_41619_())
            return false;
        return battery.getCapability(ForgeCapabilities.ENERGY)
                .map(cap -> cap.getEnergyStored() >= getEnergyCost())
                .orElse(false);
    }

    /**
     * Extracts for real, not as a simulation. The battery decides how much it actually gives, and
     * the amount returned is not checked.
     */
    public void consumeEnergy() {
        ItemStack battery = inventory.m_8020_(0);
        if (!battery.m_41619_()) {
            battery.getCapability(ForgeCapabilities.ENERGY)
                    .ifPresent(cap -> cap.extractEnergy(getEnergyCost(), false));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without Mode falls back to Normal (1).
        this.mode = tag.m_128441_("Mode") ? tag.m_128451_("Mode") : 1;
        // Every slot is saved in order, empty ones too, so each stack comes back to its own slot.
        ListTag items = tag.m_128437_("Inventory", 10);
        // Only compound entries (type 10) are read. Math.min stops extra saved entries from going
        // past the two slots, and a shorter list leaves the remaining slots as they are.
        for (int i = 0; i < Math.min(items.size(), inventory.m_6643_()); i++)
            inventory.m_6836_(i, ItemStack.m_41712_(items.m_128728_(i)));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Mode", mode);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) items.add(inventory.m_8020_(i).m_41739_(new CompoundTag()));
        tag.m_128365_("Inventory", items);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_(m_58900_().m_60734_().m_7705_());
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        return new JammerMenu(id, playerInv, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            registerActive(f_58857_, f_58858_);
        }
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            unregisterActive(f_58857_, f_58858_);
        }
    }

    /**
     * Returns Double.MAX_VALUE as the distance and zero radii when no source covers the drone, and
     * does the same straight away on a level whose f_46443_ flag is set.
     */
    public static JammerInfo getClosestJammer(DroneEntity drone) {
        Level level = drone.m_9236_();
        if (level.f_46443_)
            return new JammerInfo(Double.MAX_VALUE, 0.0, 0.0, 0.0);

        // bestScore starts at negative infinity, and out-of-range sources also score negative
        // infinity. Because the comparison is strict, they never replace it, so bestScore stays
        // negative when nothing is in range.
        double bestScore = Double.NEGATIVE_INFINITY;
        double bestDist = Double.MAX_VALUE;
        double jamRadius = 0.0;
        double moderateRadius = 0.0;
        double criticalRadius = 0.0;

        // Check fixed jammers using registry
        Set<BlockPos> active = getActiveJammers(level);
        // A synchronized set must be locked by hand while it is iterated. Without the lock,
        // another thread's register or unregister could break the loop.
        synchronized (active) {
            for (BlockPos pos : active) {
                if (!level.m_46749_(pos))
                    continue;

                BlockEntity be = level.m_7702_(pos);
                if (be instanceof JammerBlockEntity jammer) {
                    BlockState state = be.m_58900_();
                    // Uses the same test as tick's antenna target: POWERED must be set and the
                    // battery must be able to pay the current cost.
                    if (!state.m_61143_(JammerBlock.POWERED) || !jammer.hasPower()) {
                        continue;
                    }
                    // Measured to the centre of the block. The square root turns the squared value
                    // into blocks so it can be compared with the radii.
                    double dist = Math.sqrt(drone.m_20275_(
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5));
                    double j = jammer.getJamRadius();
                    double m = jammer.getModerateRadius();
                    double c = jammer.getCriticalRadius();
                    double score = coverageScore(dist, j, m, c);
                    if (score > bestScore) {
                        bestScore = score;
                        bestDist = dist;
                        jamRadius = j;
                        moderateRadius = m;
                        criticalRadius = c;
                    }
                }
            }
        }

        // Check players holding portable jammers
        for (Player player : level.m_6907_()) {
            // If both hands hold an active portable jammer, the main hand wins, so only one jammer
            // per player is considered.
            ItemStack stack = ItemStack.f_41583_;
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();
            if (main.m_150930_(SbwEwAddon.PORTABLE_JAMMER.get()) && main.m_41784_().m_128471_("Active")) {
                stack = main;
            } else if (off.m_150930_(SbwEwAddon.PORTABLE_JAMMER.get()) && off.m_41784_().m_128471_("Active")) {
                stack = off;
            }

            if (stack.m_41619_())
                continue;
            // When the f_35937_ flag of m_150110_ is set, the battery check is skipped.
            if (!player.m_150110_().f_35937_ && !portableHasPower(stack))
                continue;

            double dist = drone.m_20270_(player);
            // A stack without a Mode tag counts as Normal, as the block does.
            int pMode = stack.m_41784_().m_128441_("Mode") ? stack.m_41784_().m_128451_("Mode") : 1;
            double mul = PhasedArrayModuleItem.hasModuleInstalled(stack) ? 3.0 : 1.0;
            double j;
            double m;
            double c;

            // Portable radii are smaller than the block's. Example: Max with a module gives 162,
            // 126 and 96.
            switch (pMode) {
                case 0 -> {
                    j = 32.0 * mul;
                    m = 28 * mul;
                    c = 24 * mul;
                }
                case 2 -> {
                    j = 54.0 * mul;
                    m = 42 * mul;
                    c = 32 * mul;
                }
                default -> {
                    j = 42.0 * mul;
                    m = 34 * mul;
                    c = 28 * mul;
                }
            }

            double score = coverageScore(dist, j, m, c);
            if (score > bestScore) {
                bestScore = score;
                bestDist = dist;
                jamRadius = j;
                moderateRadius = m;
                criticalRadius = c;
            }
        }

        // Only a negative score means no source was in range, because every in-range score is at
        // least 100.
        if (bestScore < 0) {
            return new JammerInfo(Double.MAX_VALUE, 0.0, 0.0, 0.0);
        }
        return new JammerInfo(bestDist, jamRadius, moderateRadius, criticalRadius);
    }

    /**
     * Example: a drone 50 blocks from a Normal jammer (128, 84, 56) falls inside the critical band
     * and scores 300 + 6 = 306. A drone 80 blocks from a Max jammer (182, 116, 74) is in the
     * moderate band and scores 200 + 36 = 236, so the first jammer wins.
     */
    private static double coverageScore(double dist, double jamRadius, double moderateRadius, double criticalRadius) {
        // Out of range, or a jammer without a radius: no influence.
        if (dist > jamRadius || jamRadius <= 0.0)
            return Double.NEGATIVE_INFINITY;
        // Prefer inner bands first, but prefer closer jammers inside the same band.
        // Higher score wins.
        if (dist <= criticalRadius)
            return 300 + (criticalRadius - dist);
        if (dist <= moderateRadius)
            return 200 + (moderateRadius - dist);
        return 100 + (jamRadius - dist);
    }

    /**
     * Rebuilds the battery from the item's BatteryItem tag on each call and only checks it,
     * without drawing energy. The costs are 1 for Eco, 10 for Max and 2 for any other mode.
     */
    public static boolean portableHasPower(ItemStack stack) {
        if (!stack.m_41784_().m_128441_("BatteryItem"))
            return false;
        ItemStack battery = ItemStack.m_41712_(stack.m_41784_().m_128469_("BatteryItem"));
        if (battery.m_41619_())
            return false;

        int mode = stack.m_41784_().m_128441_("Mode") ? stack.m_41784_().m_128451_("Mode") : 1;
        int cost = 2;
        if (mode == 0)
            cost = 1;
        if (mode == 2)
            cost = 10;
        // cost is reassigned above, so the lambda needs a final copy.
        int finalCost = cost;
        return battery.getCapability(ForgeCapabilities.ENERGY)
                .map(cap -> cap.getEnergyStored() >= finalCost)
                .orElse(false);
    }

    /**
     * A drone is jammed when it is inside the jam radius of the winning source. With no source,
     * MAX_VALUE is compared with 0, which gives false.
     */
    public static boolean isDroneJammed(DroneEntity drone) {
        JammerInfo info = getClosestJammer(drone);
        return info.distance <= info.jamRadius;
    }

    /**
     * A malformed string makes UUID.fromString throw, and this returns null. A ServerLevel is
     * searched by UUID, and any entity found that is not a DroneEntity also gives null. Any other
     * level hands the original string to EntityFindUtil.findDrone.
     */
    public static DroneEntity findDroneByUuid(Level level, String uuidStr) {
        try {
            UUID uuid = UUID.fromString(uuidStr);
            if (level instanceof ServerLevel serverLevel) {
                Entity entity = serverLevel.m_8791_(uuid);
                return entity instanceof DroneEntity drone ? drone : null;
            }
            return EntityFindUtil.findDrone(level, uuidStr);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Holds getClosestJammer's result: the distance to the winning source and its three radii.
     */
    public static class JammerInfo {
        public final double distance;
        public final double jamRadius;
        public final double moderateRadius;
        public final double criticalRadius;

        public JammerInfo(double distance, double jamRadius, double moderateRadius, double criticalRadius) {
            this.distance = distance;
            this.jamRadius = jamRadius;
            this.moderateRadius = moderateRadius;
            this.criticalRadius = criticalRadius;
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, JammerBlockEntity entity) {
        if (level.f_46443_)
            return;

        // UPGRADED is always cleared; the module in slot 1 decides the upgrade.
        if (state.m_61143_(JammerBlock.UPGRADED)) {
            // state is reassigned so the later property writes start from the cleared value.
            // Without this, the antenna update would write UPGRADED back as true.
            state = state.m_61124_(JammerBlock.UPGRADED, false);
            level.m_7731_(pos, state, 3);
        }

        // The antenna state stays between 0 and 2, because it only rises below 2 and only falls
        // above 0.
        int currentState = state.m_61143_(JammerBlock.ANTENNA_STATE);
        boolean targetPowered = state.m_61143_(JammerBlock.POWERED) && entity.hasPower();

        // Step the antenna animation every 2 ticks
        if (level.m_46467_() % 2 == 0) {
            if (targetPowered) {
                if (currentState < 2) {
                    level.m_7731_(pos, state.m_61124_(JammerBlock.ANTENNA_STATE, currentState + 1), 3);
                }
            } else {
                if (currentState > 0) {
                    level.m_7731_(pos, state.m_61124_(JammerBlock.ANTENNA_STATE, currentState - 1), 3);
                }
            }
        }

        // Energy is drawn on every tick, not only on the even ticks that move the antenna.
        // Example: Normal with a module costs 26 per tick.
        if (state.m_61143_(JammerBlock.POWERED)) {
            if (entity.hasPower()) {
                entity.consumeEnergy();

                // Effects when active
                if (level instanceof ServerLevel serverLevel) {
                    // The two particle kinds run every 20 and 10 ticks, and the sound every 40, so
                    // none of them fires each tick.
                    if (level.m_46467_() % 20 == 0) {
                        serverLevel.m_8767_(ParticleTypes.f_123762_,
                                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                                2, 0.05, 0.05, 0.05, 0.01);
                    }
                    if (level.m_46467_() % 10 == 0) {
                        serverLevel.m_8767_(ParticleTypes.f_175830_,
                                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                                3, 0.1, 0.1, 0.1, 0.02);
                    }
                    // Sound
                    if (level.m_46467_() % 40 == 0) {
                        level.m_6263_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                SoundEvents.f_11768_, SoundSource.BLOCKS,
                                0.3f, 0.6f);
                    }
                }
            } else {
                // Once the battery can't pay, POWERED is cleared and the sound plays a single
                // time, because later ticks no longer enter this branch.
                level.m_7731_(pos, state.m_61124_(JammerBlock.POWERED, false), 3);
                level.m_5594_(null, pos, ModSounds.POWER_DEAD.get(), SoundSource.BLOCKS,
                        0.8f, 0.8f);
            }
        }
    }
}
