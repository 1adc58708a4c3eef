package com.example.sbw_ew_addon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;

/**
 * Hand-held jammer, placed as a mini jammer by JammerItem's sneak hold. Sneak-use in the air
 * switches Active; plain use opens its menu on the held stack.
 */
public class PortableJammerItem extends JammerItem {
    public PortableJammerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            if (!level.m_5776_()) {
                boolean active = !stack.m_41784_().m_128471_("Active");
                stack.m_41784_().m_128379_("Active", active);
                Vec3 p = player.m_20182_();
                level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_,
                        (active ? ModSounds.TOGGLE_ON : ModSounds.TOGGLE_OFF).get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        } else if (!level.m_5776_() && player instanceof ServerPlayer sp) {
            // Extra data read by JammerMenu's buffer constructor: not a block, then the hand.
            NetworkHooks.openScreen(sp, new JammerItemMenuProvider(hand, stack), buf -> {
                buf.writeBoolean(false);
                buf.m_130068_(hand);
            });
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** While Active and held, the stored battery pays the per-tick cost that portableHasPower checks. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.m_5776_() || !(entity instanceof Player player) || player.m_150110_().f_35937_) return;
        if (!stack.m_41784_().m_128471_("Active")) return;
        if (player.m_21205_() != stack && player.m_21206_() != stack) return;
        if (!JammerBlockEntity.portableHasPower(stack)) return;

        CompoundTag tag = stack.m_41784_();
        int mode = tag.m_128441_("Mode") ? tag.m_128451_("Mode") : 1;
        int cost = mode == 0 ? 1 : mode == 2 ? 10 : 2;
        // With this stack's menu open, its battery slot pays, and the menu's write-back stores it.
        JammerMenu menu = player.f_36096_ instanceof JammerMenu open && open.itemStack == stack ? open : null;
        ItemStack battery = menu != null ? menu.container.m_8020_(0) : ItemStack.m_41712_(tag.m_128469_("BatteryItem"));
        battery.getCapability(ForgeCapabilities.ENERGY).ifPresent(cap -> cap.extractEnergy(cost, false));
        if (menu != null) menu.container.m_6596_();
        else tag.m_128365_("BatteryItem", battery.m_41739_(new CompoundTag()));
    }
}
