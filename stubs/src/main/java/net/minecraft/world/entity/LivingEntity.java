// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.LivingEntity (hands and item use).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public abstract void m_21008_(InteractionHand hand, ItemStack stack);

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public boolean m_6117_() { return !f_20935_.m_41619_(); }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        f_20935_ = stack;
        f_20936_ = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    /** The player lets go of the use key. */
    public void m_21253_() {
        if (!f_20935_.m_41619_()) f_20935_.m_41720_().m_5551_(f_20935_, m_9236_(), this, f_20936_);
        m_5810_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_6117_()) return;
        // Compares by identity, unlike Minecraft, which keeps using while the hand holds the same
        // item.
        if (m_21120_(usedHand) != f_20935_) {
            m_5810_();
            return;
        }
        f_20935_.m_41720_().m_5929_(m_9236_(), this, f_20935_, f_20936_);
        // No useOnRelease check or Forge finish event here, unlike Minecraft with Forge.
        if (m_6117_() && --f_20936_ == 0 && !m_9236_().m_5776_()) {
            ItemStack result = f_20935_.m_41720_().m_5922_(f_20935_, m_9236_(), this);
            if (result != f_20935_) m_21008_(usedHand, result);
            m_5810_();
        }
    }
}
