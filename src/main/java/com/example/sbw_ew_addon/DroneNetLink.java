/*
 * Models one net as a ruled sheet. A and B fix the center line, widthDir and halfWidth spread it
 * sideways, and sag lowers the middle; pointAt evaluates all of these. create derives the width
 * direction from the two clicked faces and the width from the span. uvOf maps a world point back
 * to sheet coordinates, and containsPoint and intersects build hit tests from those coordinates
 * and a padded bounding box. save and load round-trip every field through NBT, and load rebuilds
 * tags without width keys through create.
 */
package com.example.sbw_ew_addon;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Static anti-drone net stretched between two wall anchors.
 * A and B are the clicked surface points at both ends of the sheet's center line. Span = |A-B|.
 * Mid-surface droops slightly via a quadratic sag.
 */
public final class DroneNetLink {
    /**
     * tooClose and tooFar check spans against these limits. MIN_SPAN also sets the minimum
     * half-width in create.
     */
    public static final double MAX_SPAN = 48.0D;
    public static final double MIN_SPAN = 1.5D;
    /** Collision / AABB inflation in blocks. */
    public static final double HIT_THICKNESS = 0.65D;

    public final UUID id;
    public final Vec3 a;
    public final Vec3 b;
    public final Vec3 widthDir;
    public final double halfWidth;
    public final BlockPos anchorA;
    public final BlockPos anchorB;
    public final Direction faceA;
    public final Direction faceB;

    public DroneNetLink(UUID id, Vec3 a, Vec3 b, Vec3 widthDir, double halfWidth,
                        BlockPos anchorA, BlockPos anchorB, Direction faceA, Direction faceB) {
        this.id = id;
        this.a = a;
        this.b = b;
        this.widthDir = widthDir;
        this.halfWidth = halfWidth;
        this.anchorA = anchorA;
        this.anchorB = anchorB;
        this.faceA = faceA;
        this.faceB = faceB;
    }

    public static DroneNetLink create(UUID id, Vec3 a, Vec3 b,
                                      BlockPos posA, Direction faceA,
                                      BlockPos posB, Direction faceB) {
        // widthDir is the cross product of the span with the sum of the two face normals. For two
        // walls facing each other, the normals cancel, so up is used and the sheet lies
        // horizontal. Each fallback axis is tried only when the previous cross product is nearly
        // zero, which happens when the span is parallel to that axis.
        Vec3 along = b.m_82546_(a);
        Vec3 nA = Vec3.m_82528_(faceA.m_122436_());
        Vec3 nB = Vec3.m_82528_(faceB.m_122436_());
        Vec3 avgN = nA.m_82549_(nB);
        Vec3 widthDir = along.m_82537_(avgN.m_82556_() > 0.05D ? avgN.m_82541_() : new Vec3(0, 1, 0));
        if (widthDir.m_82556_() < 1.0E-6D) widthDir = along.m_82537_(new Vec3(0, 1, 0));
        if (widthDir.m_82556_() < 1.0E-6D) widthDir = along.m_82537_(new Vec3(1, 0, 0));
        widthDir = widthDir.m_82541_();

        double len = along.m_82553_();
        // The half-width is 28% of the span, clamped between 0.825 and 6. For example, a 10-block
        // span gives 2.8, a 2-block span is raised to 0.825, and a 30-block span is capped at 6.
        double halfW = Math.max(MIN_SPAN * 0.55D, Math.min(6.0D, len * 0.28D));
        return new DroneNetLink(id, a, b, widthDir, halfW, posA.m_7949_(), posB.m_7949_(), faceA, faceB);
    }

    public double span() {
        return a.m_82554_(b);
    }

    /**
     * The droop at the midpoint is 5.5% of the span, capped at 2.2 blocks. For example, a 20-block
     * span gives 1.1 and a 48-block span gives 2.2.
     */
    public double sag() {
        return Math.min(2.2D, span() * 0.055D);
    }

    /**
     * Parametric sheet point.
     * @param u 0 = end A, 1 = end B
     * @param v -1..1 across the width, 0 = center line
     */
    public Vec3 pointAt(double u, double v) {
        Vec3 along = a.m_165921_(b, u);
        // The sag follows a parabola in u: it is full at u = 0.5 and zero at both ends and beyond
        // them. For example, at u = 0.25 the term 4·cu² is 0.25, so the point hangs at 75% of the
        // full sag.
        double cu = u - 0.5D;
        double sagAmt = -sag() * (1.0D - Math.min(1.0D, cu * cu * 4.0D));
        return along.m_82549_(widthDir.m_82490_(v * halfWidth)).m_82520_(0, sagAmt, 0);
    }

    /**
     * The corners run A-left, B-left, B-right, A-right, so consecutive entries trace the outline.
     * They carry no sag because u is 0 or 1.
     */
    public Vec3[] corners() {
        return new Vec3[]{
                pointAt(0.0D, -1.0D),
                pointAt(1.0D, -1.0D),
                pointAt(1.0D, 1.0D),
                pointAt(0.0D, 1.0D)
        };
    }

    public static boolean tooClose(Vec3 a, Vec3 b) {
        return a.m_82554_(b) < MIN_SPAN;
    }

    public static boolean tooFar(Vec3 a, Vec3 b) {
        return a.m_82554_(b) > MAX_SPAN;
    }

    public AABB bounds() {
        Vec3[] c = corners();
        double minX = c[0].f_82479_, minY = c[0].f_82480_, minZ = c[0].f_82481_;
        double maxX = minX, maxY = minY, maxZ = minZ;
        for (Vec3 p : c) {
            minX = Math.min(minX, p.f_82479_);
            minY = Math.min(minY, p.f_82480_);
            minZ = Math.min(minZ, p.f_82481_);
            maxX = Math.max(maxX, p.f_82479_);
            maxY = Math.max(maxY, p.f_82480_);
            maxZ = Math.max(maxZ, p.f_82481_);
        }
        // The corners lie at the ends, where there is no sag; the middle hangs up to sag() lower.
        return new AABB(minX, minY - sag(), minZ, maxX, maxY, maxZ).m_82400_(HIT_THICKNESS);
    }

    public boolean intersects(AABB box) {
        // A cheap box overlap test runs first. After it, only three points decide a hit: the box
        // center and the centers of its bottom and top faces.
        if (!bounds().m_82381_(box)) return false;
        Vec3 c = box.m_82399_();
        return containsPoint(c)
                || containsPoint(new Vec3(c.f_82479_, box.f_82289_, c.f_82481_))
                || containsPoint(new Vec3(c.f_82479_, box.f_82292_, c.f_82481_));
    }

    public boolean containsPoint(Vec3 p) {
        double[] uv = uvOf(p);
        // Points that project a little past the sheet still count, up to 5% beyond an end or 8%
        // beyond an edge. They must lie within 0.8775 blocks (0.65 × 1.35) of the clamped sheet
        // point.
        if (uv[0] < -0.05D || uv[0] > 1.05D || uv[1] < -1.08D || uv[1] > 1.08D) return false;
        Vec3 on = pointAt(clamp(uv[0], 0.0D, 1.0D), clamp(uv[1], -1.0D, 1.0D));
        return p.m_82554_(on) <= HIT_THICKNESS * 1.35D;
    }

    public Vec3 closestOnSheet(Vec3 p) {
        double[] uv = uvOf(p);
        return pointAt(clamp(uv[0], 0.0D, 1.0D), clamp(uv[1], -1.0D, 1.0D));
    }

    public double[] uvOf(Vec3 p) {
        Vec3 ab = b.m_82546_(a);
        double abLenSq = ab.m_82556_();
        // u is the projection onto A-B as a fraction of the span, left unclamped so callers can
        // detect overshoot; a zero-length span gives 0.5. v is measured from the clamped
        // center-line point in units of halfWidth. For example, with A = (0,0,0), B = (10,0,0),
        // widthDir = (0,0,1) and halfWidth = 2.8, the point (5,1,3) gives u = 0.5 and v ≈ 1.07.
        double u = abLenSq < 1.0E-8D ? 0.5D : p.m_82546_(a).m_82526_(ab) / abLenSq;
        Vec3 onLine = a.m_82549_(ab.m_82490_(clamp(u, 0.0D, 1.0D)));
        double v = halfWidth < 1.0E-8D ? 0.0D : p.m_82546_(onLine).m_82526_(widthDir) / halfWidth;
        return new double[]{u, v};
    }

    public boolean anchorsMissing(Level level) {
        return !isAnchorValid(level, anchorA) || !isAnchorValid(level, anchorB);
    }

    private static boolean isAnchorValid(Level level, BlockPos pos) {
        // A null position or an unloaded block counts as valid. A loaded block is valid only when
        // it is not air and has a non-empty collision shape.
        if (pos == null || !level.m_46749_(pos)) return true;
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() && !state.m_60812_(level, pos).m_83281_();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128347_("Ax", a.f_82479_);
        tag.m_128347_("Ay", a.f_82480_);
        tag.m_128347_("Az", a.f_82481_);
        tag.m_128347_("Bx", b.f_82479_);
        tag.m_128347_("By", b.f_82480_);
        tag.m_128347_("Bz", b.f_82481_);
        tag.m_128347_("Wx", widthDir.f_82479_);
        tag.m_128347_("Wy", widthDir.f_82480_);
        tag.m_128347_("Wz", widthDir.f_82481_);
        tag.m_128347_("HalfW", halfWidth);
        tag.m_128405_("APx", anchorA.m_123341_());
        tag.m_128405_("APy", anchorA.m_123342_());
        tag.m_128405_("APz", anchorA.m_123343_());
        tag.m_128405_("BPx", anchorB.m_123341_());
        tag.m_128405_("BPy", anchorB.m_123342_());
        tag.m_128405_("BPz", anchorB.m_123343_());
        tag.m_128344_("FaceA", (byte) faceA.m_122411_());
        tag.m_128344_("FaceB", (byte) faceB.m_122411_());
        return tag;
    }

    public static DroneNetLink load(CompoundTag tag) {
        Vec3 a = new Vec3(tag.m_128459_("Ax"), tag.m_128459_("Ay"), tag.m_128459_("Az"));
        Vec3 b = new Vec3(tag.m_128459_("Bx"), tag.m_128459_("By"), tag.m_128459_("Bz"));
        // Tags that hold width keys are restored as saved. Otherwise the net is rebuilt through
        // create, using the block positions that contain A and B and UP for both faces, which
        // gives a horizontal width direction.
        if (tag.m_128441_("Wx")) {
            return new DroneNetLink(tag.m_128342_("Id"), a, b,
                    new Vec3(tag.m_128459_("Wx"), tag.m_128459_("Wy"), tag.m_128459_("Wz")).m_82541_(),
                    tag.m_128459_("HalfW"),
                    new BlockPos(tag.m_128451_("APx"), tag.m_128451_("APy"), tag.m_128451_("APz")),
                    new BlockPos(tag.m_128451_("BPx"), tag.m_128451_("BPy"), tag.m_128451_("BPz")),
                    Direction.m_122376_(tag.m_128445_("FaceA")),
                    Direction.m_122376_(tag.m_128445_("FaceB")));
        }
        return create(tag.m_128342_("Id"), a, b,
                BlockPos.m_274446_(a), Direction.UP,
                BlockPos.m_274446_(b), Direction.UP);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
