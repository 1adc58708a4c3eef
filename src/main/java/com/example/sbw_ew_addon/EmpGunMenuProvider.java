/*
 * Supplies the menu title and builds an EmpGunMenu for the stored hand and stack; this is the
 * server-side half of opening the battery menu.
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

/**
 * Opens an EmpGunMenu on a held stack, as JammerItemMenuProvider does for the jammer; the title is
 * the stack's name.
 */
public class EmpGunMenuProvider implements MenuProvider {
    private final InteractionHand hand;
    private final ItemStack stack;

    public EmpGunMenuProvider(InteractionHand hand, ItemStack stack) {
        this.hand = hand;
        this.stack = stack;
    }

    @Override
    public Component m_5446_() {
        // The title follows the stack's shown name, including any custom name.
        return stack.m_41786_();
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        // Passes the very stack captured at construction, so the menu writes its battery into that
        // stack.
        return new EmpGunMenu(id, playerInv, hand, stack);
    }
}
