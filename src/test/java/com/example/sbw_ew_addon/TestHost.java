package com.example.sbw_ew_addon;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;
import com.atsuishio.superbwarfare.init.ModEntities;
import com.atsuishio.superbwarfare.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.HostExample;

/** Test helpers: the mod booted in the stand-in host, and what a player does with it. */
final class TestHost {
    private TestHost() {}

    static HostExample boot() {
        return HostExample.boot();
    }

    static ItemStack battery(int energy) {
        ItemStack battery = new ItemStack(ModItems.BATTERY.get());
        battery.getCapability(ForgeCapabilities.ENERGY).ifPresent(cap -> cap.receiveEnergy(energy, false));
        return battery;
    }

    static int energy(ItemStack battery) {
        return battery.getCapability(ForgeCapabilities.ENERGY).map(cap -> cap.getEnergyStored()).orElse(-1);
    }

    static void stone(Level level, BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
    }

    /** The player right-clicks a block face at a point with the item in the main hand. */
    static InteractionResult useOn(Player player, BlockPos pos, Direction face, Vec3 hit) {
        ItemStack stack = player.m_21205_();
        return stack.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false)));
    }

    /** A SuperbWarfare drone, or with advanced set the mod's AdvancedDroneEntity of that type, in the level. */
    static DroneEntity drone(Level level, boolean advanced, double x, double y, double z) {
        EntityType<DroneEntity> type = ModEntities.DRONE.get();
        DroneEntity drone = advanced ? new AdvancedDroneEntity(type, level) : type.m_20615_(level);
        drone.m_6034_(x, y, z);
        level.m_7967_(drone);
        return drone;
    }

    static String lastMessage(Player player) {
        return player.shownMessages.isEmpty() ? "" : player.shownMessages.get(player.shownMessages.size() - 1).m_6111_();
    }
}
