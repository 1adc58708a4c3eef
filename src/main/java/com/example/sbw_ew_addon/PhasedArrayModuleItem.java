/*
 * Item for the phased array module, with a gray tooltip line and two static checks: isModule tests
 * a stack directly, and hasModuleInstalled tests a jammer item's ArrayModule tag as written by
 * ModBlockPick.jammer.
 */
package com.example.sbw_ew_addon;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PhasedArrayModuleItem extends Item {
    public PhasedArrayModuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.sbw_ew_addon.phased_array_module").m_130940_(ChatFormatting.GRAY));
        // The line is added before calling super, so it appears above anything the superclass
        // adds.
        super.m_7373_(stack, level, tip, flag);
    }

    public static boolean isModule(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof PhasedArrayModuleItem;
    }

    public static boolean hasModuleInstalled(ItemStack jammerStack) {
        // An empty stack, a stack with no tag, or a tag without ArrayModule all give false.
        if (jammerStack.m_41619_() || !jammerStack.m_41782_()) return false;
        CompoundTag tag = jammerStack.m_41783_();
        if (tag == null || !tag.m_128441_("ArrayModule")) return false;
        // Rebuilds the stored stack with m_41712_ and runs isModule on it, so a tag holding some
        // other item, or an empty stack, still gives false.
        return isModule(ItemStack.m_41712_(tag.m_128469_("ArrayModule")));
    }
}
