package com.example.sbw_ew_addon;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Use asks the server to open the battery menu for this hand; the server checks the item again. */
public class EmpGunItem extends Item {
    public EmpGunItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) {
            SbwEwAddon.CHANNEL.sendToServer(new OpenEmpGunGuiPacket(hand));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
