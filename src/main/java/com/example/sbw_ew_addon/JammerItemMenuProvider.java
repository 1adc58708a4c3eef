/*
 * Opens a JammerMenu for a held jammer stack, passing the hand and stack to the menu's item
 * constructor, and uses the stack's m_41786_ component as the window title.
 */
package com.example.sbw_ew_addon;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class JammerItemMenuProvider implements MenuProvider {
    private final InteractionHand hand;
    private final ItemStack stack;

    public JammerItemMenuProvider(InteractionHand hand, ItemStack stack) {
        this.hand = hand;
        this.stack = stack;
    }

    @Override
    public Component m_5446_() {
        return stack.m_41786_();
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        return new JammerMenu(id, playerInv, hand, stack);
    }
}
