/*
 * Places a net across two clicked block faces over two uses. The first use stores a nudged anchor
 * point, its block position and its face on the stack's tag as a pending state. The second use
 * reads that state back, checks the span and, on the server, records the net in DroneNetSavedData
 * and syncs it to clients. Sneak-using on a block on the server removes the nearest net within 3.5
 * blocks instead, and sneak-using in the air cancels a pending anchor. The pending flag also
 * decides the extra tooltip line and the boolean override at the end.
 */
package com.example.sbw_ew_addon;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Two-click placement:
 * <ol>
 *     <li>Click a wall → first anchor (stored on the stack).</li>
 *     <li>Click a second wall → sagging sheet between the two anchors.</li>
 * </ol>
 * Width is auto-proportional to span; sag is derived from length. Shift + click removes the nearest sheet.
 */
public class DroneNetItem extends Item {
    /**
     * These are the tag keys for the pending first anchor: a flag, the nudged hit point, the face
     * as a byte and the clicked block position. writePending writes all of them and clearPending
     * removes all of them together.
     */
    public static final String TAG_PENDING = "NetPending";
    public static final String TAG_AX = "NetAx";
    public static final String TAG_AY = "NetAy";
    public static final String TAG_AZ = "NetAz";
    public static final String TAG_FACE = "NetFace";
    public static final String TAG_PX = "NetPx";
    public static final String TAG_PY = "NetPy";
    public static final String TAG_PZ = "NetPz";

    public DroneNetItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();
        if (player == null) return InteractionResult.PASS;

        // Removal runs only on the server. On the client, and on the server when no net is near,
        // control falls through to anchor placement, so a sneak-use that misses every net still
        // sets or completes an anchor.
        if (player.m_6144_() && !level.m_5776_() && level instanceof ServerLevel sl) {
            Vec3 hit = ctx.m_43720_();
            // A net's distance is the smallest of its distances from its bounding box center, from
            // A and from B.
            DroneNetLink near = DroneNetSavedData.get(sl).nearest(hit, 3.5D);
            if (near != null) {
                DroneNetSavedData.get(sl).remove(near.id);
                DroneNetSyncPacket.broadcastRemove(sl, near.id);
                // One item is refunded unless the player's ability flag f_35937_ is set; placement
                // checks the same flag before consuming an item. If the item cannot be added to
                // the inventory, it is dropped at the player.
                if (!player.m_150110_().f_35937_) {
                    ItemStack refund = new ItemStack(this);
                    if (!player.m_150109_().m_36054_(refund)) player.m_36176_(refund, false);
                }
                ActionBarTips.show((ServerPlayer) player,
                        Component.m_237115_("tips.sbw_ew_addon.drone_net.removed").m_130940_(ChatFormatting.YELLOW),
                        40, 1800, "drone.net.rm");
                return InteractionResult.SUCCESS;
            }
        }

        Vec3 anchor = faceAnchor(ctx.m_8083_(), ctx.m_43719_(), ctx.m_43720_());
        CompoundTag tag = stack.m_41784_();

        // On the first click nothing is pending, so the anchor is stored and the method returns.
        // This runs on both sides, and each side keeps its own copy of the pending tag.
        if (!tag.m_128471_(TAG_PENDING)) {
            writePending(tag, anchor, ctx.m_8083_(), ctx.m_43719_());
            if (!level.m_5776_() && player instanceof ServerPlayer sp) {
                ActionBarTips.show(sp, Component.m_237115_("tips.sbw_ew_addon.drone_net.anchor_a")
                                .m_130940_(ChatFormatting.GREEN),
                        40, 2200, "drone.net.a");
            }
            return InteractionResult.m_19078_(level.m_5776_());
        }

        Vec3 a = new Vec3(tag.m_128459_(TAG_AX), tag.m_128459_(TAG_AY), tag.m_128459_(TAG_AZ));
        BlockPos posA = pendingPos(tag);
        Direction faceA = pendingFace(tag);
        Vec3 b = anchor;
        BlockPos posB = ctx.m_8083_();
        Direction faceB = ctx.m_43719_();

        // A pending flag without its position or face keys makes the use fail, and the pending
        // state is cleared so the next click starts over.
        if (posA == null || faceA == null) {
            clearPending(tag);
            return InteractionResult.FAIL;
        }

        // Spans shorter than 1.5 blocks or longer than 48 blocks fail here. The pending anchor is
        // not cleared, so the player can retry the second click.
        if (DroneNetLink.tooClose(a, b)) {
            if (!level.m_5776_() && player instanceof ServerPlayer sp) {
                ActionBarTips.show(sp, Component.m_237115_("tips.sbw_ew_addon.drone_net.too_close")
                                .m_130940_(ChatFormatting.RED),
                        70, 1800, "drone.net.close");
            }
            return InteractionResult.FAIL;
        }

        if (DroneNetLink.tooFar(a, b)) {
            if (!level.m_5776_() && player instanceof ServerPlayer sp) {
                ActionBarTips.show(sp, Component.m_237115_("tips.sbw_ew_addon.drone_net.too_far")
                                .m_130940_(ChatFormatting.RED),
                        70, 1800, "drone.net.far");
            }
            return InteractionResult.FAIL;
        }

        // Only the server creates the link, which gets a random id, and consumes an item. The
        // client only clears its own pending copy.
        if (!level.m_5776_() && level instanceof ServerLevel sl) {
            clearPending(tag);
            DroneNetLink link = DroneNetSavedData.get(sl).add(a, b, posA, faceA, posB, faceB);
            DroneNetSyncPacket.broadcastLink(sl, link);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            if (player instanceof ServerPlayer sp) {
                ActionBarTips.show(sp, Component.m_237115_("tips.sbw_ew_addon.drone_net.placed")
                                .m_130940_(ChatFormatting.GREEN),
                        40, 2000, "drone.net.ok");
            }
        } else if (level.m_5776_()) {
            clearPending(tag);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A sneak-use with a pending anchor cancels it. Any other use passes through unchanged.
        if (player.m_6144_() && stack.m_41784_().m_128471_(TAG_PENDING)) {
            clearPending(stack.m_41784_());
            if (!level.m_5776_() && player instanceof ServerPlayer sp) {
                ActionBarTips.show(sp, Component.m_237115_("tips.sbw_ew_addon.drone_net.cancelled")
                                .m_130940_(ChatFormatting.GRAY),
                        40, 1600, "drone.net.cancel");
            }
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    /**
     * The face is stored by its index as a byte, and pendingFace reads it back through the
     * matching index lookup.
     */
    public static void writePending(CompoundTag tag, Vec3 anchor, BlockPos pos, Direction face) {
        tag.m_128379_(TAG_PENDING, true);
        tag.m_128347_(TAG_AX, anchor.f_82479_);
        tag.m_128347_(TAG_AY, anchor.f_82480_);
        tag.m_128347_(TAG_AZ, anchor.f_82481_);
        tag.m_128344_(TAG_FACE, (byte) face.m_122411_());
        tag.m_128405_(TAG_PX, pos.m_123341_());
        tag.m_128405_(TAG_PY, pos.m_123342_());
        tag.m_128405_(TAG_PZ, pos.m_123343_());
    }

    public static void clearPending(CompoundTag tag) {
        tag.m_128473_(TAG_PENDING);
        tag.m_128473_(TAG_AX);
        tag.m_128473_(TAG_AY);
        tag.m_128473_(TAG_AZ);
        tag.m_128473_(TAG_FACE);
        tag.m_128473_(TAG_PX);
        tag.m_128473_(TAG_PY);
        tag.m_128473_(TAG_PZ);
    }

    @Nullable
    public static BlockPos pendingPos(CompoundTag tag) {
        // Returns null when the tag is null or not pending, or lacks the x key. Only the x key is
        // checked before all three coordinates are read.
        if (tag == null || !tag.m_128471_(TAG_PENDING) || !tag.m_128441_(TAG_PX)) return null;
        return new BlockPos(tag.m_128451_(TAG_PX), tag.m_128451_(TAG_PY), tag.m_128451_(TAG_PZ));
    }

    @Nullable
    public static Direction pendingFace(CompoundTag tag) {
        if (tag == null || !tag.m_128471_(TAG_PENDING) || !tag.m_128441_(TAG_FACE)) return null;
        return Direction.m_122376_(tag.m_128445_(TAG_FACE));
    }

    /** Click point nudged slightly off the block face. */
    private static Vec3 faceAnchor(BlockPos pos, Direction face, Vec3 click) {
        // Moves the click point 0.02 blocks along the face normal, so the anchor sits just outside
        // the block. For example, a hit at x = 10.0 on an east face becomes x = 10.02.
        return click.m_82520_(face.m_122429_() * 0.02, face.m_122430_() * 0.02, face.m_122431_() * 0.02);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.sbw_ew_addon.drone_net").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("tooltip.sbw_ew_addon.drone_net.how").m_130940_(ChatFormatting.DARK_GRAY));
        // The pending line is added only while this stack holds an anchor.
        if (stack.m_41784_().m_128471_(TAG_PENDING)) {
            tip.add(Component.m_237115_("tooltip.sbw_ew_addon.drone_net.pending").m_130940_(ChatFormatting.GREEN));
        }
        super.m_7373_(stack, level, tip, flag);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41784_().m_128471_(TAG_PENDING) || super.m_5812_(stack);
    }
}
