/*
 * Draws drone nets on the client. Two concurrent maps are fed by packets: nets keyed by net id,
 * and entanglements keyed by drone id. Once per frame, after particles, onRender draws placement
 * markers for a held net item that has a pending anchor. It then sets blending and the net shader,
 * drops entanglements not refreshed within 450 ms, and draws each net as a grid of shaded panels
 * and thread ribbons. An entanglement bends the nearby net vertices toward the caught drone and
 * adds wrap strands. Both maps are emptied on level unload and whenever no level is loaded.
 */
package com.example.sbw_ew_addon;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = SbwEwAddon.MODID,
        bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DroneNetClientFx {

    private DroneNetClientFx() {}

    /** 客户端已同步的网，按网 id 索引 */
    private static final Map<UUID, DroneNetLink> NETS = new ConcurrentHashMap<>();

    /** 被网缠住的无人机，按无人机 id 索引，超时未刷新即过期 */
    private static final Map<UUID, Entangle> ENTANGLES = new ConcurrentHashMap<>();

    /**
     * The net is a grid with SEGS_U cells along u (0..1) and SEGS_V cells along v (-1..1). That
     * gives 14×8 = 112 panels, 9 weft lines and 15 warp lines per net.
     */
    private static final int SEGS_U = 14;
    private static final int SEGS_V = 8;
    /** 网线条带的半宽 */
    private static final float HALF_W = 0.011f;

    // ---- 客户端数据 ----

    private static final class Entangle {
        /**
         * Ties the entanglement to a net; findEntangleForNet matches on this id to decide which
         * net to deform.
         */
        final UUID netId;
        /**
         * Drone position as last sent. w and h only scale the end offsets of the wrap strands.
         */
        double x, y, z;
        float w, h;
        /**
         * Wall-clock time of the last refresh, compared against 450 ms in expired().
         */
        long lastMs;

        /**
         * Delegates to refresh so lastMs is stamped at creation, not left at zero, which would
         * expire the entry at once.
         */
        Entangle(UUID netId, double x, double y, double z, float w, float h) {
            this.netId = netId;
            refresh(x, y, z, w, h);
        }

        void refresh(double x, double y, double z, float w, float h) {
            this.x = x; this.y = y; this.z = z;
            this.w = w; this.h = h;
            lastMs = System.currentTimeMillis();
        }

        /**
         * Example: refreshed at t=1000 ms, it is still live at 1450 and expired at 1451. The
         * server has to keep resending effect packets faster than this or the wrap flickers off.
         */
        boolean expired() {
            return System.currentTimeMillis() - lastMs > 450L;
        }
    }

    /**
     * An inactive packet removes the net. An active one replaces any stored net with the same id,
     * so repeated syncs simply overwrite.
     */
    public static void applySync(DroneNetSyncPacket pkt) {
        if (!pkt.active) {
            NETS.remove(pkt.id);
            return;
        }
        NETS.put(pkt.id, pkt.toClientLink());
    }

    /**
     * Active packets with a drone id create or refresh the entanglement. A refresh updates
     * position and size but keeps the netId from creation, even if a later packet names another
     * net.
     */
    public static void spawn(DroneNetFxPacket msg) {
        if (msg.active && msg.droneId != null) {
            Entangle e = ENTANGLES.get(msg.droneId);
            if (e == null) {
                ENTANGLES.put(msg.droneId, new Entangle(msg.netId, msg.x, msg.y, msg.z,
                        msg.width, msg.height));
            } else {
                e.refresh(msg.x, msg.y, msg.z, msg.width, msg.height);
            }
            return;
        }

        // Inactive packets remove the drone's entanglement. A null drone id is ignored in both
        // branches.
        if (msg.droneId != null) ENTANGLES.remove(msg.droneId);
    }

    /** A client level that unloads (leaving the world or changing dimension) takes its nets and entanglements along. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Unload events that fail this check leave both maps untouched.
        if (!event.getLevel().m_5776_()) return;
        NETS.clear();
        ENTANGLES.clear();
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // All drawing happens once per frame at this stage; every other stage returns immediately.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no level there is nothing to attach nets to, so stale client data is dropped here
        // as well as on unload.
        if (mc.f_91073_ == null) {
            NETS.clear();
            ENTANGLES.clear();
            return;
        }

        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().m_90583_();
        float partial = event.getPartialTick();
        // World ticks plus partial tick, scaled by 0.05, gives seconds at 20 ticks per second.
        // Example: tick 400 with partial 0.5 gives 20.025. This value also drives the jitter in
        // deform and renderSheetWrap.
        float gameTime = (mc.f_91073_.m_46467_() + partial) * 0.05f;

        // Runs first because it sets and restores its own shader and render state. The net shader
        // must therefore be selected after it returns.
        renderPlacementMarkers(pose, cam, mc, partial);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth writes are off so overlapping translucent panels and ribbons don't hide each
        // other; depth testing stays on.
        RenderSystem.depthMask(false);

        ShaderInstance shader = EmpShaders.droneNet();
        if (shader != null) {
            RenderSystem.setShader(EmpShaders::droneNet);

            // GameTime animates the shader. Each uniform is null-checked because the shader may
            // not declare it.
            Uniform gt = shader.m_173348_("GameTime");
            if (gt != null) gt.m_5985_(gameTime);

            // 网本体用较低的 WaveProgress；缠绕时由 renderSheetWrap 调高
            Uniform wp = shader.m_173348_("WaveProgress");
            // renderSheetWrap raises this to 0.65 for its strands and sets it back afterwards.
            if (wp != null) wp.m_5985_(0.22f);
        } else {
            // Fallback when the custom shader is unavailable, so nets still draw without the
            // animated effect.
            RenderSystem.setShader(GameRenderer::m_172820_);
        }

        // Pruning before renderNets keeps an expired entanglement from deforming or wrapping a net
        // this frame.
        ENTANGLES.entrySet().removeIf(e -> e.getValue().expired());

        if (!NETS.isEmpty()) {
            renderNets(pose, cam, gameTime);
        }

        // Restores the state changed above so later rendering is unaffected.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * The locked face pulses: pulse runs 0.56..1.0, so fill alpha runs about 0.46..0.82. A
     * differing hovered face gets a fainter fill and a preview net, but only when the anchor
     * distance passes DroneNetLink's range checks.
     */
    private static void renderPlacementMarkers(PoseStack pose, Vec3 cam, Minecraft mc, float partial) {
        ItemStack stack = findPendingNet(mc);
        // findPendingNet returns the empty stack when neither hand holds a pending net, which ends
        // marker drawing here.
        if (stack.m_41619_() || mc.f_91073_ == null) return;

        CompoundTag tag = stack.m_41783_();
        BlockPos locked = DroneNetItem.pendingPos(tag);
        Direction lockedFace = DroneNetItem.pendingFace(tag);
        // Both the block and the face must be stored in the tag before anything is drawn.
        if (locked == null || lockedFace == null) return;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        // Chosen to match the position-and-colour vertices that pc writes.
        RenderSystem.setShader(GameRenderer::m_172811_);

        float pulse = 0.78f + 0.22f * Mth.m_14031_((mc.f_91073_.m_46467_() + partial) * 0.28f);
        drawSolidFace(pose, cam, locked, lockedFace, 0.35f, 1.0f, 0.12f, 0.82f * pulse);
        drawFaceBorder(pose, cam, locked, lockedFace, 0.55f, 1.0f, 0.20f, 1.0f);

        if (mc.f_91077_ instanceof BlockHitResult bhr
                && mc.f_91077_.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos hover = bhr.m_82425_();
            Direction hoverFace = bhr.m_82434_();
            // Hovering the already-locked face draws nothing extra, because a net needs two
            // distinct anchors.
            if (!hover.equals(locked) || hoverFace != lockedFace) {
                drawSolidFace(pose, cam, hover, hoverFace, 0.50f, 1.0f, 0.22f, 0.50f);
                drawFaceBorder(pose, cam, hover, hoverFace, 0.70f, 1.0f, 0.35f, 0.95f);

                Vec3 a = faceAnchor(locked, lockedFace);
                Vec3 b = faceAnchor(hover, hoverFace);
                // Same range checks as a real net, so an out-of-range preview is simply not shown.
                if (!DroneNetLink.tooClose(a, b) && !DroneNetLink.tooFar(a, b)) {
                    // A random id is enough here: the preview is built, drawn once and discarded,
                    // and never enters NETS.
                    DroneNetLink preview = DroneNetLink.create(
                            UUID.randomUUID(),
                            a, b, locked, lockedFace, hover, hoverFace);
                    renderPreview(pose, cam, preview);
                }
            }
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Draws the undeformed grid at the same resolution as a real net in one flat colour at alpha
     * 0.22. Each cell's corners are visited u0v0, u0v1, u1v1, u1v0, walking its perimeter as a
     * quad needs.
     */
    private static void renderPreview(PoseStack pose, Vec3 cam, DroneNetLink geo) {
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        Matrix4f mat = pose.m_85850_().m_252922_();
        for (int i = 0; i < SEGS_U; i++) {
            for (int j = 0; j < SEGS_V; j++) {
                double u0 = i / (double) SEGS_U;
                double u1 = (i + 1) / (double) SEGS_U;
                double v0 = -1 + 2 * j / (double) SEGS_V;
                double v1 = -1 + 2 * (j + 1) / (double) SEGS_V;
                pc(buf, mat, cam, geo.pointAt(u0, v0), 0.35f, 0.95f, 0.30f, 0.22f);
                pc(buf, mat, cam, geo.pointAt(u0, v1), 0.35f, 0.95f, 0.30f, 0.22f);
                pc(buf, mat, cam, geo.pointAt(u1, v1), 0.35f, 0.95f, 0.30f, 0.22f);
                pc(buf, mat, cam, geo.pointAt(u1, v0), 0.35f, 0.95f, 0.30f, 0.22f);
            }
        }
        tess.m_85914_();
    }

    /**
     * The entanglement for each net is looked up once and passed to every deform call, so
     * membrane, threads and wraps bend together. Each begin is paired with an end before the next
     * begin, because all batches share the one tesselator buffer.
     */
    private static void renderNets(PoseStack pose, Vec3 cam, float gameTime) {
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();

        for (Map.Entry<UUID, DroneNetLink> e : NETS.entrySet()) {
            DroneNetLink geo = e.getValue();
            // Null means no drone is caught, and deform then returns points unchanged.
            Entangle pull = findEntangleForNet(e.getKey());

            // --- 网膜（着色器） ---
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
            for (int i = 0; i < SEGS_U; i++) {
                for (int j = 0; j < SEGS_V; j++) {
                    // Example: j=0 gives v from -1 to -0.75, and i=0 gives u from 0 to 1/14.
                    double u0 = i / (double) SEGS_U;
                    double u1 = (i + 1) / (double) SEGS_U;
                    double v0 = -1 + 2 * j / (double) SEGS_V;
                    double v1 = -1 + 2 * (j + 1) / (double) SEGS_V;

                    // Corners are passed tl, tr, br, bl. Passing u0 and u1 as texture u lets the
                    // shader see where each panel sits along the net.
                    emitPanel(buf, pose, cam,
                            deform(geo.pointAt(u0, v0), pull, gameTime),
                            deform(geo.pointAt(u1, v0), pull, gameTime),
                            deform(geo.pointAt(u1, v1), pull, gameTime),
                            deform(geo.pointAt(u0, v1), pull, gameTime),
                            (float) u0, (float) u1, 0.58f);
                }
            }
            tess.m_85914_();

            // --- 纬线（边缘两条更粗） ---
            for (int row = 0; row <= SEGS_V; row++) {
                // row 0 gives v=-1 and row 8 gives v=1: the two edges.
                double v = -1 + 2 * (double) row / SEGS_V;
                buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
                for (int i = 0; i < SEGS_U; i++) {
                    double u0 = i / (double) SEGS_U;
                    double u1 = (i + 1) / (double) SEGS_U;
                    emitRibbon(buf, pose, cam,
                            deform(geo.pointAt(u0, v), pull, gameTime),
                            deform(geo.pointAt(u1, v), pull, gameTime),
                            HALF_W * (row == 0 || row == SEGS_V ? 1.4f : 0.85f),
                            0.92f);
                }
                tess.m_85914_();
            }

            // --- 经线 ---
            for (int col = 0; col <= SEGS_U; col++) {
                // col runs 0..14 inclusive, giving 15 lines including both ends.
                double u = col / (double) SEGS_U;
                buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
                for (int j = 0; j < SEGS_V; j++) {
                    double v0 = -1 + 2 * j / (double) SEGS_V;
                    double v1 = -1 + 2 * (j + 1) / (double) SEGS_V;
                    emitRibbon(buf, pose, cam,
                            deform(geo.pointAt(u, v0), pull, gameTime),
                            deform(geo.pointAt(u, v1), pull, gameTime),
                            HALF_W * 0.85f, 0.9f);
                }
                tess.m_85914_();
            }

            // --- 缠绕丝线 ---
            if (pull != null) {
                renderSheetWrap(buf, tess, pose, cam, geo, pull, gameTime);
            }
        }
    }

    /** 缠绕效果：从网面向被缠住的目标拉出径向丝线和横向张力带 */
    private static void renderSheetWrap(BufferBuilder buf, Tesselator tess,
                                        PoseStack pose, Vec3 cam,
                                        DroneNetLink geo, Entangle pull,
                                        float gameTime) {
        // uvOf maps the drone position into net coordinates. Strands start from net points around
        // that spot.
        Vec3 center = new Vec3(pull.x, pull.y, pull.z);
        double[] uv = geo.uvOf(center);
        // ±0.05 jitter added to the strand angles and heights. It varies quickly with gameTime so
        // the wrap appears to shudder.
        float twitch = 0.05f * Mth.m_14031_(gameTime * 26f);

        // 缠绕时调高 WaveProgress
        if (EmpShaders.droneNet() != null) {
            Uniform wp = EmpShaders.droneNet().m_173348_("WaveProgress");
            if (wp != null) wp.m_5985_(0.65f);
        }

        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        // 径向丝线：从目标周围的网面各点拉向目标
        for (int i = 0; i < 10; i++) {
            // Ten strands 36° apart. Net-side points sit 0.12 away in u and 0.35 away in v around
            // the drone's uv, clamped onto the net.
            double ang = 2 * Math.PI * i / 10 + twitch;
            double ru = uv[0] + Math.cos(ang) * 0.12;
            double rv = uv[1] + Math.sin(ang) * 0.35;
            Vec3 from = deform(geo.pointAt(clamp(ru, 0, 1), clamp(rv, -1, 1)), pull, gameTime);
            // Drone-side ends sit 15% of w out horizontally. Even strands rise and odd strands
            // drop by 15% of h, so the strands wrap above and below.
            Vec3 to = center.m_82520_(
                    Math.cos(ang) * pull.w * 0.15,
                    (i % 2 == 0 ? 1 : -1) * pull.h * 0.15 + twitch,
                    Math.sin(ang) * pull.w * 0.15);
            emitRibbon(buf, pose, cam, from, to, HALF_W * 2.0f, 0.95f);
        }

        // 张力带：从目标左右两侧的网面拉向中心
        for (int i = -2; i <= 2; i++) {
            // Five bands at v offsets -0.08..0.08, each from 0.22 left or right in u, meeting
            // slightly above the drone centre.
            double du = i * 0.04;
            Vec3 left = deform(geo.pointAt(clamp(uv[0] - 0.22, 0, 1), clamp(uv[1] + du, -1, 1)), pull, gameTime);
            Vec3 right = deform(geo.pointAt(clamp(uv[0] + 0.22, 0, 1), clamp(uv[1] + du, -1, 1)), pull, gameTime);
            emitRibbon(buf, pose, cam, left,
                    center.m_82520_(0, twitch * 0.5, 0), HALF_W * 1.7f, 0.95f);
            emitRibbon(buf, pose, cam, center.m_82520_(0, twitch * 0.5, 0),
                    right, HALF_W * 1.7f, 0.95f);
        }

        tess.m_85914_();
        if (EmpShaders.droneNet() != null) {
            Uniform wp = EmpShaders.droneNet().m_173348_("WaveProgress");
            if (wp != null) wp.m_5985_(0.22f);
        }
    }

    /**
     * Linear scan returning the first match. If two drones share one net, only whichever the map
     * yields first deforms it.
     */
    private static Entangle findEntangleForNet(UUID netId) {
        for (Entangle e : ENTANGLES.values()) {
            if (netId.equals(e.netId)) return e;
        }
        return null;
    }

    /** 目标附近的网面被拉向目标（二次衰减 + 轻微抖动） */
    private static Vec3 deform(Vec3 p, Entangle pull, float gameTime) {
        // The falloff is quadratic. Example: at distance 1.6, influence is (1 - 0.5)² = 0.25, and
        // the point moves 0.78 × 0.25 = 19.5% toward the drone. Points 3.2 or more away are
        // unchanged, and a point at the drone moves 78%.
        if (pull == null) return p;
        Vec3 target = new Vec3(pull.x, pull.y, pull.z);
        double dist = p.m_82554_(target);
        double influence = Math.max(0, 1 - dist / 3.2);
        if (influence <= 0) return p;
        influence = influence * influence;

        // Vertical jitter up to 0.09 × influence. Its phase depends on x and z, so neighbouring
        // vertices shake out of step.
        double twitch = 0.09 * influence * Math.sin(gameTime * 30 + p.f_82479_ * 4 + p.f_82481_ * 3);
        return p.m_82549_(target.m_82546_(p).m_82490_(0.78 * influence))
                .m_82520_(0, twitch, 0);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    // ---- 放置定位（低透明度填充 + 边框） ----

    private static ItemStack findPendingNet(Minecraft mc) {
        // Main hand is checked before off hand. A stack counts only if it is a DroneNetItem whose
        // pending flag is true.
        if (mc.f_91074_ == null) return ItemStack.f_41583_;
        ItemStack main = mc.f_91074_.m_21205_();
        if (main.m_41720_() instanceof DroneNetItem && main.m_41784_().m_128471_(DroneNetItem.TAG_PENDING))
            return main;
        ItemStack off = mc.f_91074_.m_21206_();
        if (off.m_41720_() instanceof DroneNetItem && off.m_41784_().m_128471_(DroneNetItem.TAG_PENDING))
            return off;
        return ItemStack.f_41583_;
    }

    /**
     * Anchor pushed 0.51 along the face's step vector, putting it just outside the face instead of
     * exactly on it.
     */
    private static Vec3 faceAnchor(BlockPos pos, Direction face) {
        return Vec3.m_82512_(pos).m_82520_(
                face.m_122429_() * 0.51,
                face.m_122430_() * 0.51,
                face.m_122431_() * 0.51);
    }

    private static void drawSolidFace(PoseStack pose, Vec3 cam, BlockPos pos, Direction face,
                                      float r, float g, float b, float a) {
        // A 0.01 inset keeps the fill inside the block edges; the border uses a smaller inset so
        // it frames the fill.
        Vec3[] q = faceCorners(pos, face, 0.01f);
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        Matrix4f mat = pose.m_85850_().m_252922_();
        pc(buf, mat, cam, q[0], r, g, b, a);
        pc(buf, mat, cam, q[1], r, g, b, a);
        pc(buf, mat, cam, q[2], r, g, b, a);
        pc(buf, mat, cam, q[3], r, g, b, a);
        tess.m_85914_();
    }

    private static void drawFaceBorder(PoseStack pose, Vec3 cam, BlockPos pos, Direction face,
                                       float r, float g, float b, float a) {
        Vec3[] q = faceCorners(pos, face, 0.005f);
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The border is four ribbons of half width 0.03, one per edge, built from consecutive
        // corners.
        float t = 0.03f;
        emitColorRibbon(buf, pose, cam, q[0], q[1], t, r, g, b, a);
        emitColorRibbon(buf, pose, cam, q[1], q[2], t, r, g, b, a);
        emitColorRibbon(buf, pose, cam, q[2], q[3], t, r, g, b, a);
        emitColorRibbon(buf, pose, cam, q[3], q[0], t, r, g, b, a);
        tess.m_85914_();
    }

    /**
     * inset shrinks the face from all sides. push lifts it 0.003 off the block surface so it
     * doesn't flicker against the block texture. Each case lists corners in order around the face,
     * so consecutive pairs are edges.
     */
    private static Vec3[] faceCorners(BlockPos pos, Direction face, float inset) {
        double x0 = pos.m_123341_() + inset;
        double y0 = pos.m_123342_() + inset;
        double z0 = pos.m_123343_() + inset;
        double x1 = pos.m_123341_() + 1 - inset;
        double y1 = pos.m_123342_() + 1 - inset;
        double z1 = pos.m_123343_() + 1 - inset;
        double push = 0.003;

        return switch (face) {
            case UP    -> new Vec3[]{new Vec3(x0, y1 + push, z0), new Vec3(x1, y1 + push, z0),
                    new Vec3(x1, y1 + push, z1), new Vec3(x0, y1 + push, z1)};
            case DOWN  -> new Vec3[]{new Vec3(x0, y0 - push, z1), new Vec3(x1, y0 - push, z1),
                    new Vec3(x1, y0 - push, z0), new Vec3(x0, y0 - push, z0)};
            case NORTH -> new Vec3[]{new Vec3(x1, y0, z0 - push), new Vec3(x0, y0, z0 - push),
                    new Vec3(x0, y1, z0 - push), new Vec3(x1, y1, z0 - push)};
            case SOUTH -> new Vec3[]{new Vec3(x0, y0, z1 + push), new Vec3(x1, y0, z1 + push),
                    new Vec3(x1, y1, z1 + push), new Vec3(x0, y1, z1 + push)};
            case WEST  -> new Vec3[]{new Vec3(x0 - push, y0, z0), new Vec3(x0 - push, y0, z1),
                    new Vec3(x0 - push, y1, z1), new Vec3(x0 - push, y1, z0)};
            case EAST  -> new Vec3[]{new Vec3(x1 + push, y0, z1), new Vec3(x1 + push, y0, z0),
                    new Vec3(x1 + push, y1, z0), new Vec3(x1 + push, y1, z1)};
        };
    }

    // ---- Mesh helpers ----

    private static void emitPanel(BufferBuilder buf, PoseStack pose, Vec3 cam,
                                  Vec3 tl, Vec3 tr, Vec3 br, Vec3 bl,
                                  float u0, float u1, float alpha) {
        // Top corners use full alpha and bottom corners 0.9×, with texture v 0 at the top and 1 at
        // the bottom.
        Matrix4f mat = pose.m_85850_().m_252922_();
        float r = 0.20f, g = 0.24f, b = 0.30f;
        vert(buf, mat, cam, tl, u0, 0, r, g, b, alpha);
        vert(buf, mat, cam, bl, u0, 1, r, g, b, alpha * 0.9f);
        vert(buf, mat, cam, br, u1, 1, r, g, b, alpha * 0.9f);
        vert(buf, mat, cam, tr, u1, 0, r, g, b, alpha);
    }

    private static void emitRibbon(BufferBuilder buf, PoseStack pose, Vec3 cam,
                                   Vec3 from, Vec3 to, float halfW, float alpha) {
        // Ribbon with the fixed thread colour; the vertex format includes texture coordinates, so
        // it goes through the textured variant.
        emitColorRibbonTex(buf, pose, cam, from, to, halfW, 0.32f, 0.40f, 0.50f, alpha);
    }

    private static void emitColorRibbon(BufferBuilder buf, PoseStack pose, Vec3 cam,
                                        Vec3 from, Vec3 to, float halfW,
                                        float r, float g, float b, float a) {
        // Segments shorter than 1e-4 are skipped, because normalising a near-zero side vector
        // would be unstable.
        Vec3 dir = to.m_82546_(from);
        if (dir.m_82556_() < 1.0e-8) return;
        Vec3 mid = from.m_82549_(to).m_82490_(0.5);
        // The cross product with the direction to the camera gives a width axis across both the
        // segment and the view, so the strip faces the viewer. If the segment points at the
        // camera, world up is used instead. If that also fails, the strip is dropped.
        Vec3 side = dir.m_82537_(cam.m_82546_(mid));
        if (side.m_82556_() < 1.0e-8) side = dir.m_82537_(new Vec3(0, 1, 0));
        if (side.m_82556_() < 1.0e-8) return;
        side = side.m_82541_().m_82490_(halfW);

        Matrix4f mat = pose.m_85850_().m_252922_();
        pc(buf, mat, cam, from.m_82546_(side), r, g, b, a);
        pc(buf, mat, cam, from.m_82549_(side), r, g, b, a);
        pc(buf, mat, cam, to.m_82549_(side), r, g, b, a);
        pc(buf, mat, cam, to.m_82546_(side), r, g, b, a);
    }

    private static void emitColorRibbonTex(BufferBuilder buf, PoseStack pose, Vec3 cam,
                                           Vec3 from, Vec3 to, float halfW,
                                           float r, float g, float b, float a) {
        // Same camera-facing strip as emitColorRibbon, plus texture u running 0 to 1 along the
        // segment and v 0 to 1 across it.
        Vec3 dir = to.m_82546_(from);
        if (dir.m_82556_() < 1.0e-8) return;
        Vec3 mid = from.m_82549_(to).m_82490_(0.5);
        Vec3 side = dir.m_82537_(cam.m_82546_(mid));
        if (side.m_82556_() < 1.0e-8) side = dir.m_82537_(new Vec3(0, 1, 0));
        if (side.m_82556_() < 1.0e-8) return;
        side = side.m_82541_().m_82490_(halfW);

        Matrix4f mat = pose.m_85850_().m_252922_();
        vert(buf, mat, cam, from.m_82546_(side), 0, 0, r, g, b, a);
        vert(buf, mat, cam, from.m_82549_(side), 0, 1, r, g, b, a);
        vert(buf, mat, cam, to.m_82549_(side), 1, 1, r, g, b, a);
        vert(buf, mat, cam, to.m_82546_(side), 1, 0, r, g, b, a);
    }

    private static void vert(BufferBuilder buf, Matrix4f mat, Vec3 cam, Vec3 p,
                             float u, float v, float r, float g, float b, float a) {
        // Positions are made relative to the camera before the float cast. Large world coordinates
        // would otherwise lose precision and make the mesh jitter.
        buf.m_252986_(mat, (float) (p.f_82479_ - cam.f_82479_),
                        (float) (p.f_82480_ - cam.f_82480_),
                        (float) (p.f_82481_ - cam.f_82481_))
                .m_7421_(u, v)
                .m_85950_(r, g, b, a)
                .m_5752_();
    }

    /**
     * Like vert but with no texture coordinates, matching the position-and-colour vertices used
     * for markers and previews.
     */
    private static void pc(BufferBuilder buf, Matrix4f mat, Vec3 cam, Vec3 p,
                           float r, float g, float b, float a) {
        buf.m_252986_(mat, (float) (p.f_82479_ - cam.f_82479_),
                        (float) (p.f_82480_ - cam.f_82480_),
                        (float) (p.f_82481_ - cam.f_82481_))
                .m_85950_(r, g, b, a)
                .m_5752_();
    }
}
