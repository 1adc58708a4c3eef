/*
 * Exercises the drone-net item, its saved store, trap, packets and client drawing through a booted
 * host. setUp gives each test a fresh player and server level, with two stone anchor blocks six
 * apart on x and a stack of two net items. Tests act as the player through TestHost.useOn or the
 * item's own methods. They then check the stack's tag, DroneNetSavedData, the last message shown
 * and the client's drawing, which is counted as Tesselator batches in one rendered frame. Call
 * frame only after the server step under test, so the client has already received its packets. The
 * later tests call DroneNetLink, DroneNetTrap and the packet codecs directly, without the item.
 */
package com.example.sbw_ew_addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.HostExample;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drone nets, then the rules they rest on. */
class NetTest {
    private static final BlockPos WALL_A = new BlockPos(0, 65, 0), WALL_B = new BlockPos(6, 65, 0);
    /**
     * HIT_A lies on WALL_A's east face at x 1.0 and HIT_B on WALL_B's west face at x 6.0, so the
     * two clicks in placeNet face each other along x.
     */
    private static final Vec3 HIT_A = new Vec3(1.0, 65.5, 0.5), HIT_B = new Vec3(6.0, 65.5, 0.5);

    private HostExample host;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void setUp() {
        host = TestHost.boot();
        player = host.player;
        level = host.level;
        TestHost.stone(level, WALL_A);
        TestHost.stone(level, WALL_B);
        // Two items, so a placement can be seen counting down to one and a refund back up to two.
        player.m_150109_().f_35974_.set(0, new ItemStack(SbwEwAddon.DRONE_NET_ITEM.get(), 2));
        // A frame without a level drops what earlier worlds left on the client.
        var clientLevel = host.client.f_91073_;
        host.client.f_91073_ = null;
        host.renderFrame();
        // The saved level is put back so that later frame calls draw this test's client world
        // again.
        host.client.f_91073_ = clientLevel;
    }

    private ItemStack held() {
        return player.m_21205_();
    }

    private DroneNetLink placeNet() {
        TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A);
        TestHost.useOn(player, WALL_B, Direction.WEST, HIT_B);
        // With more than one stored net this returns whichever net all() yields first, which need
        // not be the new one.
        return DroneNetSavedData.get(level).all().iterator().next();
    }

    /** Batches of one drawn frame in the given vertex format. */
    private List<Tesselator.Batch> frame(Object format) {
        // Clearing first means only this frame's batches are counted; the filter compares the
        // format object by identity.
        Tesselator.m_85913_().batches.clear();
        host.renderFrame();
        return Tesselator.m_85913_().batches.stream().filter(b -> b.format() == format).toList();
    }

    @Test
    void firstClickRecordsAnchorA() {
        // CONSUME: the first click only records anchor A in the stack's tag and places nothing
        // yet.
        assertEquals(InteractionResult.CONSUME, TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A));
        assertTrue(held().m_41784_().m_128471_(DroneNetItem.TAG_PENDING));
        assertEquals(WALL_A, DroneNetItem.pendingPos(held().m_41783_()));
        assertEquals(Direction.EAST, DroneNetItem.pendingFace(held().m_41783_()));
        // The stored x is the hit x pushed out along the east face: 1.0 + 0.02 = 1.02.
        assertEquals(1.02, held().m_41783_().m_128459_(DroneNetItem.TAG_AX), 1e-9);
        assertTrue(held().m_41720_().m_5812_(held()));
        assertEquals("Anchor A set: click a second wall", TestHost.lastMessage(player));
    }

    @Test
    void secondClickStoresSendsAndUsesOneNet() {
        DroneNetLink net = placeNet();
        assertEquals(1, DroneNetSavedData.get(level).all().size());
        // Both ends sit 0.02 off their faces: (6.0 - 0.02) - (1.0 + 0.02) = 5.98 - 1.02 = 4.96.
        assertEquals(4.96, net.span(), 1e-9);
        assertFalse(held().m_41784_().m_128471_(DroneNetItem.TAG_PENDING));
        // Placing uses exactly one of the two items.
        assertEquals(1, held().m_41613_());
        assertEquals("Net placed", TestHost.lastMessage(player));
        // The client got the net and draws it with the mod's shader: membrane, 9 weft and 15 warp strands.
        List<Tesselator.Batch> drawn = frame(DefaultVertexFormat.f_85819_);
        assertEquals(25, drawn.size());
        // The first batch is the membrane, with 14 * 8 quads of 4 vertices, 448 in all.
        assertEquals(14 * 8 * 4, drawn.get(0).vertices());
        assertEquals(EmpShaders.droneNet(), drawn.get(0).shader());
    }

    @Test
    void secondClickOutsideTheSpanLimitsFailsAndKeepsAnchorA() {
        TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A);
        BlockPos near = new BlockPos(2, 65, 0), far = new BlockPos(60, 65, 0);
        TestHost.stone(level, near);
        // The near anchor lies about one block from anchor A, under the 1.5 minimum.
        assertEquals(InteractionResult.FAIL, TestHost.useOn(player, near, Direction.WEST, new Vec3(2.0, 65.5, 0.5)));
        assertEquals("Too close: anchors must be at least 1.5 blocks apart", TestHost.lastMessage(player));
        // The far anchor lies about 59 blocks away, over the 48 maximum.
        assertEquals(InteractionResult.FAIL, TestHost.useOn(player, far, Direction.WEST, new Vec3(60.0, 65.5, 0.5)));
        assertEquals("Too far: anchors must be at most 48 blocks apart", TestHost.lastMessage(player));
        // Failed clicks keep anchor A pending, store no net and use no item.
        assertTrue(held().m_41784_().m_128471_(DroneNetItem.TAG_PENDING));
        assertTrue(DroneNetSavedData.get(level).all().isEmpty());
        assertEquals(2, held().m_41613_());

        // With one coordinate of the pending anchor removed, even a valid second wall fails and
        // the pending state is cleared instead.
        held().m_41784_().m_128473_(DroneNetItem.TAG_PX);
        assertEquals(InteractionResult.FAIL, TestHost.useOn(player, WALL_B, Direction.WEST, HIT_B));
        assertFalse(held().m_41784_().m_128471_(DroneNetItem.TAG_PENDING));
    }

    @Test
    void sneakClickNearANetRemovesItAndRefundsTheItem() {
        placeNet();
        // From here the player is sneaking, so a click near a net removes it rather than
        // anchoring.
        player.m_20260_(true);
        // The hit point is one block off HIT_A in z, so the click only has to be near the net, not
        // on it.
        assertEquals(InteractionResult.SUCCESS, TestHost.useOn(player, WALL_A, Direction.EAST, new Vec3(1.0, 65.5, 1.5)));
        assertTrue(DroneNetSavedData.get(level).all().isEmpty());
        // This sums net items across every slot: the one left after placing plus the refund makes
        // two.
        assertEquals(2, player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(SbwEwAddon.DRONE_NET_ITEM.get()))
                .mapToInt(ItemStack::m_41613_).sum());
        assertEquals("Net removed", TestHost.lastMessage(player));
        // After the removal reaches the client, the net is no longer drawn.
        assertTrue(frame(DefaultVertexFormat.f_85819_).isEmpty());
    }

    @Test
    void sneakClickRefundRules() {
        placeNet();
        placeNet();
        player.m_20260_(true);
        // Indexes 1 to 35 are filled and the held stack is raised to 64, so the refund has nowhere
        // to go in the inventory.
        for (int i = 1; i < 36; i++) player.m_150109_().f_35974_.set(i, new ItemStack(SbwEwAddon.EMP_GUN.get()));
        held().m_41764_(64);
        TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A);
        // Inventory full: the refund is dropped at the player.
        assertEquals(1, level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(2)).size());
        // With this player flag set, the second removal drops nothing: the count of dropped items
        // stays at one.
        player.m_150110_().f_35937_ = true;
        TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A);
        // Both nets placed above are now gone.
        assertTrue(DroneNetSavedData.get(level).all().isEmpty());
        assertEquals(1, level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(2)).size());
        // Nothing within 3.5 blocks: the sneak-click anchors instead.
        TestHost.useOn(player, WALL_B, Direction.WEST, HIT_B);
        assertTrue(held().m_41784_().m_128471_(DroneNetItem.TAG_PENDING));
    }

    @Test
    void sneakUseInTheAirCancelsAnchorA() {
        TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A);
        player.m_20260_(true);
        // Using the item in the air while sneaking clears anchor A, with no block clicked.
        held().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertFalse(held().m_41784_().m_128471_(DroneNetItem.TAG_PENDING));
        assertEquals("Net placement cancelled", TestHost.lastMessage(player));
    }

    @Test
    void tooltipHasTwoLinesAndPendingWhileAnchorAIsSet() {
        List<Component> tip = new ArrayList<>();
        held().m_41720_().m_7373_(held(), level, tip, null);
        assertEquals(List.of("Stretches a net between two walls that catches drones",
                "Click two walls; sneak-click a net to take it down"), tip.stream().map(Component::m_6111_).toList());
        TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A);
        tip.clear();
        held().m_41720_().m_7373_(held(), level, tip, null);
        // The pending line is added as the third line, index 2, after the two fixed ones.
        assertEquals("Anchor A set", tip.get(2).m_6111_());
    }

    @Test
    void netsPersistWithTheWorld() {
        Map<String, CompoundTag> files = new HashMap<>();
        // Both levels share one map of saved files, so the second level reads what the first one
        // wrote.
        ServerLevel first = new ServerLevel(Level.f_46428_, files);
        DroneNetLink net = DroneNetSavedData.get(first).add(HIT_A, HIT_B, WALL_A, Direction.EAST, WALL_B, Direction.WEST);
        // The test relies on this call to write the stored nets into files before the second level
        // loads them.
        first.m_8895_().m_78151_();
        DroneNetLink loaded = DroneNetSavedData.get(new ServerLevel(Level.f_46428_, files)).all().iterator().next();
        assertEquals(net.id, loaded.id);
        assertEquals(net.halfWidth, loaded.halfWidth);
        assertEquals(net.widthDir.toString(), loaded.widthDir.toString());
        assertEquals(WALL_B, loaded.anchorB);
        assertEquals(Direction.WEST, loaded.faceB);
    }

    @Test
    void oldTagsWithoutWidthAreRebuilt() {
        // An older-format tag with only the id and two end points: no width, faces or anchor
        // blocks, and no z values.
        CompoundTag old = new CompoundTag();
        old.m_128362_("Id", UUID.randomUUID());
        old.m_128347_("Ax", 0.5);
        old.m_128347_("Ay", 70.5);
        old.m_128347_("Bx", 10.5);
        old.m_128347_("By", 70.5);
        DroneNetLink link = DroneNetLink.load(old);
        // The missing width is rebuilt from the span; ends 10 apart give a half-width of 2.8.
        assertEquals(2.8, link.halfWidth, 1e-9);
        // The missing anchor B is the block holding end B: (10.5, 70.5, 0) floors to (10, 70, 0).
        assertEquals(new BlockPos(10, 70, 0), link.anchorB);
        assertEquals(Direction.UP, link.faceA);
        // A net running along x gets its width direction along z.
        assertEquals(1.0, Math.abs(link.widthDir.f_82481_), 1e-9);
    }

    @Test
    void netWhoseAnchorIsGoneDropsItsItemAtTheMidpoint() {
        placeNet();
        // Replacing WALL_B's block takes away anchor B; one tick is enough for the net to go.
        level.m_7731_(WALL_B, Blocks.f_50016_.m_49966_(), 3);
        host.tick(1);
        assertTrue(DroneNetSavedData.get(level).all().isEmpty());
        // The midpoint of the ends 1.02 and 5.98 is (3.5, 65.5, 0.5); this small box around it
        // finds the dropped item.
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(3.4, 65.4, 0.4, 3.6, 65.6, 0.6));
        assertEquals(SbwEwAddon.DRONE_NET_ITEM.get(), drops.get(0).m_32055_().m_41720_());
        assertTrue(frame(DefaultVertexFormat.f_85819_).isEmpty());
    }

    @Test
    void netCatchesADroneFlaggingItsMonitorAndReleasesIt() {
        DroneNetLink net = placeNet();
        ItemStack monitor = new ItemStack(SbwEwAddon.ADVANCED_MONITOR.get());
        // The monitor at index 1 is the stack whose tag the trap flags once the player has
        // interacted with the drone.
        player.m_150109_().f_35974_.set(1, monitor);
        DroneEntity drone = TestHost.drone(level, true, 3.5, 66.5, 0.5);
        player.m_150109_().f_35977_ = 1;
        player.m_36157_(drone, InteractionHand.MAIN_HAND);
        // Power, forward input and a downward velocity are set, so a drone starting at y 66.5
        // sinks 0.25 per tick toward the sheet near y 65.5.
        drone.setPower(1F);
        drone.setForwardInputDown(true);
        drone.m_20256_(new Vec3(0, -0.25, 0));

        // Six ticks at -0.25 could carry the drone from 66.5 down to 65.0, through the sheet's
        // height.
        host.tick(6);
        assertTrue(drone.getPersistentData().m_128471_(DroneNetTrap.TAG_TRAPPED));
        assertTrue(((AdvancedDroneEntity) drone).isNetTrapped());
        // Catching the drone zeroes its power and releases its forward input.
        assertEquals(0F, drone.power);
        assertFalse(drone.forwardInputDown);
        assertTrue(monitor.m_41783_().m_128471_("DroneNetStuck"));
        Vec3 held = drone.m_20182_();
        // Five more ticks leave the position exactly as it was, so the trap holds the drone
        // against its velocity.
        host.tick(5);
        assertEquals(held.toString(), drone.m_20182_().toString());
        // The net's 25 batches plus one for the entangled drone.
        assertEquals(26, frame(DefaultVertexFormat.f_85819_).size());

        DroneNetSavedData.get(level).remove(net.id);
        // After the net is removed, the drone stays trapped for 12 ticks and is released on the
        // 13th.
        host.tick(12);
        assertTrue(drone.getPersistentData().m_128471_(DroneNetTrap.TAG_TRAPPED));
        host.tick(1);
        assertFalse(drone.getPersistentData().m_128441_(DroneNetTrap.TAG_TRAPPED));
        assertFalse(((AdvancedDroneEntity) drone).isNetTrapped());
        assertFalse(monitor.m_41783_().m_128441_("DroneNetStuck"));

        // A span of 20 sags 1.1 in the middle, below the ends' reach; a drone there is caught too.
        DroneNetLink wide = DroneNetSavedData.get(level).add(new Vec3(0, 70, 0.5), new Vec3(20, 70, 0.5), WALL_A, Direction.EAST, WALL_B, Direction.WEST);
        // The drone sits at x 10, the middle of the 0 to 20 span, at y 70 - 1.1 = 68.9.
        DroneEntity low = TestHost.drone(level, false, 10, 70 - wide.sag(), 0.5);
        host.tick(1);
        assertTrue(low.getPersistentData().m_128471_(DroneNetTrap.TAG_TRAPPED));
    }

    @Test
    void trapLocksOnTheSheetWarnsOnCooldownAndKeepsItsLockPoint() {
        // Added straight to the store, so no item is used.
        DroneNetLink net = DroneNetSavedData.get(level).add(HIT_A, HIT_B, WALL_A, Direction.EAST, WALL_B, Direction.WEST);
        // The drone is 0.4 off the net's line in z.
        DroneEntity drone = TestHost.drone(level, false, 3.0, 65.6, 0.9);
        DroneNetTrap.tryTrap(level, drone, net);
        // The expected lock is the sheet point nearest a spot 0.4 * 0.35 = 0.14 above the drone,
        // then lowered again by 0.14.
        Vec3 on = net.closestOnSheet(new Vec3(3.0, 65.6 + 0.4 * 0.35, 0.9));
        Vec3 lock = drone.m_20182_();
        assertEquals(on.f_82480_ - 0.4 * 0.35, lock.f_82480_, 1e-6);
        assertEquals(on.f_82481_, lock.f_82481_, 1e-6);
        CompoundTag data = drone.getPersistentData();
        // Trapping starts a warning cooldown of 20 calls.
        assertEquals(20, data.m_128451_(DroneNetTrap.TAG_WARN_CD));

        // Moving the drone away shows that the lock point from the first trap is kept, not worked
        // out again.
        drone.m_6034_(9, 9, 9);
        DroneNetTrap.tryTrap(level, drone, net);
        assertEquals(lock.toString(), drone.m_20182_().toString());
        // Each call counts the cooldown down by one: 20 to 19, then 19 more calls reach 0, and the
        // next call warns and resets it to 20.
        assertEquals(19, data.m_128451_(DroneNetTrap.TAG_WARN_CD));
        for (int i = 0; i < 19; i++) DroneNetTrap.tryTrap(level, drone, net);
        assertEquals(0, data.m_128451_(DroneNetTrap.TAG_WARN_CD));
        DroneNetTrap.tryTrap(level, drone, net);
        assertEquals(20, data.m_128451_(DroneNetTrap.TAG_WARN_CD));
        assertEquals(net.id, data.m_128342_(DroneNetTrap.TAG_NET_ID));
    }

    @Test
    void clientKeepsSyncedNetsAndEntanglements() throws InterruptedException {
        // The link is built outside any store; only these packets bring it to the client.
        DroneNetLink link = DroneNetLink.create(UUID.randomUUID(), HIT_A, HIT_B, WALL_A, Direction.EAST, WALL_B, Direction.WEST);
        var target = PacketDistributor.PLAYER.with(() -> player);
        SbwEwAddon.CHANNEL.send(target, new DroneNetSyncPacket(link.id, true, link));
        // The same id is sent twice, yet one net's 25 batches are drawn, so a repeated id does not
        // add a second copy.
        SbwEwAddon.CHANNEL.send(target, new DroneNetSyncPacket(link.id, true, link));
        assertEquals(25, frame(DefaultVertexFormat.f_85819_).size());
        UUID droneId = UUID.randomUUID();
        // An active effect packet marks the drone entangled and adds one batch.
        SbwEwAddon.CHANNEL.send(target, new DroneNetFxPacket(3.5, 65.3, 0.5, 0.7F, 0.4F, link.id, droneId, true));
        assertEquals(26, frame(DefaultVertexFormat.f_85819_).size());
        // After half a second the entanglement mark is gone on the client, though no inactive
        // packet was sent.
        Thread.sleep(500);
        assertEquals(25, frame(DefaultVertexFormat.f_85819_).size());
        // An inactive sync with a null link removes the net on the client.
        SbwEwAddon.CHANNEL.send(target, new DroneNetSyncPacket(link.id, false, null));
        assertTrue(frame(DefaultVertexFormat.f_85819_).isEmpty());
    }

    @Test
    void clientMarksThePendingAnchorAndPreviewsTheNet() {
        TestHost.useOn(player, WALL_A, Direction.EAST, HIT_A);
        host.tick(1);
        // While anchor A is pending, the client draws 2 batches in this other format after one
        // tick.
        assertEquals(2, frame(DefaultVertexFormat.f_85815_).size());
        // Aiming at WALL_B previews the net: the count rises to 5, and the last batch has the
        // membrane's 448 vertices.
        host.client.f_91077_ = new BlockHitResult(HIT_B, Direction.WEST, WALL_B, false);
        List<Tesselator.Batch> marks = frame(DefaultVertexFormat.f_85815_);
        assertEquals(5, marks.size());
        assertEquals(14 * 8 * 4, marks.get(4).vertices());
        // The frame leaves the render state as it found it.
        assertTrue(RenderSystem.isDepthMaskEnabled() && RenderSystem.isCullEnabled() && !RenderSystem.isBlendEnabled());
    }

    @Test
    void joiningPlayersGetEveryNetOfTheirLevel() {
        DroneNetLink home = placeNet();
        DroneNetSavedData.get(host.nether).add(HIT_A, HIT_B, WALL_A, Direction.EAST, WALL_B, Direction.WEST);
        player.m_5489_(host.nether);
        // Changing level sends that level's single net, so 25 batches are drawn and the home net
        // is not.
        assertEquals(25, frame(DefaultVertexFormat.f_85819_).size());
        // A second nether net runs 4.5 straight up from HIT_A to y 70, a wall-to-floor case.
        DroneNetSavedData.get(host.nether).add(HIT_A, new Vec3(1, 70, 0.5), WALL_A, Direction.EAST, WALL_A, Direction.UP);
        DroneNetSyncPacket.broadcastAll(host.nether);
        // broadcastAll resends every net of the level, so two nets give 50 batches.
        assertEquals(50, frame(DefaultVertexFormat.f_85819_).size());
        // Back home, the net taken down meanwhile is not drawn.
        DroneNetSavedData.get(level).remove(home.id);
        player.m_5489_(level);
        assertTrue(frame(DefaultVertexFormat.f_85819_).isEmpty());
    }

    @Test
    void actionBarTipsHoldByPriorityAndKey() {
        ActionBarTips.show(player, Component.m_237113_("a"), 40, 5000, "k1");
        ActionBarTips.show(player, Component.m_237113_("same key"), 90, 5000, "k1");
        ActionBarTips.show(player, Component.m_237113_("lower"), 30, 5000, "k2");
        // The tip at priority 40 with a 5000 hold stays: a same-key tip at 90 does not replace it,
        // and a 30 under another key is held back.
        assertEquals("a", TestHost.lastMessage(player));
        ActionBarTips.show(player, Component.m_237113_("higher"), 70, 0, "k3");
        // Priority 70 beats 40; because its hold is 0, the next tip at only 10 shows at once.
        assertEquals("higher", TestHost.lastMessage(player));
        ActionBarTips.show(player, Component.m_237113_("after hold"), 10, 0, "k3");
        assertEquals("after hold", TestHost.lastMessage(player));
    }

    @Test
    void linkLimitsSagWidthAndOrientation() {
        // Both limits are inclusive: 1.5 apart is allowed but 1.49 is too close, and 48 is allowed
        // but 48.01 is too far.
        assertFalse(DroneNetLink.tooClose(Vec3.f_82478_, new Vec3(1.5, 0, 0)));
        assertTrue(DroneNetLink.tooClose(Vec3.f_82478_, new Vec3(1.49, 0, 0)));
        assertFalse(DroneNetLink.tooFar(Vec3.f_82478_, new Vec3(48, 0, 0)));
        assertTrue(DroneNetLink.tooFar(Vec3.f_82478_, new Vec3(48.01, 0, 0)));
        DroneNetLink span20 = link(new Vec3(20, 0, 0), Direction.UP, Direction.UP);
        assertEquals(1.1, span20.sag(), 1e-9);
        // A quarter along the span the drop is 0.75 of the middle sag, -1.1 * 0.75 = -0.825, which
        // equals 4t(1 - t) at t = 0.25.
        assertEquals(-1.1 * 0.75, span20.pointAt(0.25, 0).f_82480_, 1e-9);
        assertEquals(2.2, link(new Vec3(44, 0, 0), Direction.UP, Direction.UP).sag(), 1e-9);
        // The half-width is 0.825 for a span of 2 and 6.0 for a span of 30.
        assertEquals(0.825, link(new Vec3(2, 0, 0), Direction.UP, Direction.UP).halfWidth, 1e-9);
        assertEquals(6.0, link(new Vec3(30, 0, 0), Direction.UP, Direction.UP).halfWidth, 1e-9);
        // Facing walls span a level sheet; a wall and a floor tilt it from their combined normal.
        assertEquals(1.0, Math.abs(link(new Vec3(10, 0, 0), Direction.EAST, Direction.WEST).widthDir.f_82481_), 1e-9);
        Vec3 tilted = link(new Vec3(0, 0, 10), Direction.EAST, Direction.UP).widthDir;
        // The wall-floor tilt gives a unit width vector in the x-y plane with both parts larger
        // than 0.5.
        assertEquals(1.0, tilted.m_82553_(), 1e-9);
        assertEquals(0.0, tilted.f_82481_, 1e-9);
        assertTrue(Math.abs(tilted.f_82479_) > 0.5 && Math.abs(tilted.f_82480_) > 0.5);
    }

    @Test
    void hitTestCoversTheSheetWithinItsTolerances() {
        DroneNetLink net = link(new Vec3(10, 0, 0), Direction.EAST, Direction.WEST);
        double sagY = -net.sag();
        assertTrue(net.intersects(box(5, sagY, 0)));
        // Boxes within 1.05 of the half-width still hit, and at 1.2 they miss.
        assertTrue(net.intersects(box(5, sagY, net.halfWidth * 1.05)));
        assertFalse(net.intersects(box(5, sagY, net.halfWidth * 1.2)));
        // A box 1.6 above the sagged middle misses, and one at x 11 lies past end B at 10.
        assertFalse(net.intersects(box(5, sagY + 1.6, 0)));
        assertFalse(net.intersects(box(11, 0, 0)));
        DroneNetSavedData data = new DroneNetSavedData();
        DroneNetLink first = data.add(Vec3.f_82478_, new Vec3(4, 0, 0), BlockPos.f_121853_, Direction.UP, BlockPos.f_121853_, Direction.UP);
        data.add(Vec3.f_82478_, new Vec3(4, 0, 0), BlockPos.f_121853_, Direction.UP, BlockPos.f_121853_, Direction.UP);
        // Of two identical nets, nearest returns the first added; a point 3.4 from the ends is
        // inside radius 3.5 and one at 3.6 is not.
        assertEquals(first, data.nearest(new Vec3(0, 3.4, 0), 3.5));
        assertNull(data.nearest(new Vec3(0, 3.6, 0), 3.5));
    }

    @Test
    void packetsRoundTripThroughBytes() {
        DroneNetLink link = link(new Vec3(10, 2, 0), Direction.EAST, Direction.WEST);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        DroneNetSyncPacket.encode(new DroneNetSyncPacket(link.id, true, link), buf);
        // The add packet encodes to 16 bytes of id plus 81 of link, 97 in all.
        assertEquals(16 + 81, buf.readableBytes());
        DroneNetLink back = DroneNetSyncPacket.decode(buf).toClientLink();
        assertEquals(link.id, back.id);
        assertEquals(link.b.toString(), back.b.toString());
        assertEquals(link.halfWidth, back.halfWidth);
        DroneNetSyncPacket.encode(new DroneNetSyncPacket(link.id, false, null), buf);
        DroneNetSyncPacket removal = DroneNetSyncPacket.decode(buf);
        assertFalse(removal.active);
        assertEquals(1.0, removal.wx);

        UUID drone = UUID.randomUUID();
        // A null net id survives the round trip as null.
        DroneNetFxPacket.encode(new DroneNetFxPacket(1, 2, 3, 0.5F, 0.25F, null, drone, true), buf);
        DroneNetFxPacket fx = DroneNetFxPacket.decode(buf);
        assertNull(fx.netId);
        assertEquals(drone, fx.droneId);
        assertEquals(0.25F, fx.height);
        assertTrue(fx.active);
        // The decodes read every byte that was encoded, so each codec's writes and reads match in
        // size.
        assertEquals(0, buf.readableBytes());
    }

    private static DroneNetLink link(Vec3 b, Direction faceA, Direction faceB) {
        // The link runs from the origin to b, anchored at the origin block and at the block
        // holding b.
        return DroneNetLink.create(UUID.randomUUID(), Vec3.f_82478_, b, BlockPos.f_121853_, faceA, BlockPos.m_274446_(b), faceB);
    }

    private static AABB box(double x, double y, double z) {
        // The box is 0.6 wide in x and z and 0.4 tall, centred on the point.
        return new AABB(x - 0.3, y - 0.2, z - 0.3, x + 0.3, y + 0.2, z + 0.3);
    }
}
