package com.example.sbw_ew_addon;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** The drone interceptor's menu: the same battery menu as the EMP gun, on the held stack. */
public class DroneInterceptorMenuProvider extends EmpGunMenuProvider {
    public DroneInterceptorMenuProvider(InteractionHand hand, ItemStack stack) {
        super(hand, stack);
    }
}
