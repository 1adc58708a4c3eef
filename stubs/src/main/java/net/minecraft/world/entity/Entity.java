// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Entity, with Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private boolean shiftKeyDown;
    public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
    public boolean f_19812_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_6034_(0, 0, 0);
    }

    public Level m_9236_() { return level; }

    public UUID m_20148_() { return uuid; }

    public String m_20149_() { return uuid.toString(); }

    public CompoundTag getPersistentData() { return persistentData; }

    public Vec3 m_20182_() { return position; }

    public AABB m_20191_() { return bb; }

    public float m_20205_() { return type.m_20678_(); }

    public float m_20206_() { return type.m_20679_(); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { deltaMovement = v; }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double w = m_20205_() / 2.0;
        bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public double m_20275_(double x, double y, double z) { return position.m_82557_(new Vec3(x, y, z)); }

    public float m_20270_(Entity other) { return (float) position.m_82554_(other.position); }

    /** The host kills and discards no entity, so every entity stays alive and in its level. */
    public boolean m_6084_() { return true; }

    /**
     * Always false here, unlike Minecraft once an entity is removed.
     */
    public boolean m_213877_() { return false; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** One game tick of this entity. */
    public void m_8119_() {
        // Only old positions are set; Minecraft's tick also runs baseTick.
        f_19854_ = f_19790_ = position.f_82479_;
        f_19855_ = f_19791_ = position.f_82480_;
        f_19856_ = f_19792_ = position.f_82481_;
    }

    /** Moves the entity into another level. */
    public Entity m_5489_(ServerLevel destination) {
        // Moves this object, unlike Minecraft, which returns a new copy in the destination.
        level.removeEntity(this);
        level = destination;
        destination.m_7967_(this);
        return this;
    }
}
