package com.example.sbw_ew_addon;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** The advanced monitor's menu: the same battery menu as the EMP gun, on the held stack. */
public class AdvancedMonitorMenuProvider extends EmpGunMenuProvider {
    public AdvancedMonitorMenuProvider(InteractionHand hand, ItemStack stack) {
        super(hand, stack);
    }
}
