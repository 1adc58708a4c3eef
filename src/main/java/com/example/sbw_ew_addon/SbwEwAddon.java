/*
 * Entry point of the mod. It registers blocks, items, block entities, menus and sounds on the mod
 * bus, and five network messages on one channel. On the server it drives the drone nets on each
 * level tick, resends net state to players who log in or change dimension, and links a clicked
 * drone to a held advanced monitor. A nested client subscriber connects the two menu types to
 * their screens.
 */
package com.example.sbw_ew_addon;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;

import java.util.Optional;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(SbwEwAddon.MODID)
public class SbwEwAddon {
    public static final String MODID = "sbw_ew_addon";
    /**
     * Client and server must both report this string, because the channel's accept checks compare
     * it for equality; a mismatch refuses the connection.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Each deferred register only takes effect once the constructor registers it on the mod bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);

    public static final RegistryObject<Block> JAMMER =
            BLOCKS.register("jammer", () -> new JammerBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> MINI_JAMMER =
            BLOCKS.register("mini_jammer", () -> new MiniJammerBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> RADIO =
            BLOCKS.register("radio", () -> new RadioBlock(BlockBehaviour.Properties.m_284310_()));

    /**
     * The fixed jammer item places JAMMER, while the portable jammer places MINI_JAMMER.
     */
    public static final RegistryObject<Item> JAMMER_ITEM =
            ITEMS.register("jammer", () -> new JammerItem(JAMMER.get(), new Item.Properties()));
    /**
     * Stack size is 1, as for the other device items below, so each device stack keeps its own
     * tag.
     */
    public static final RegistryObject<Item> PORTABLE_JAMMER = ITEMS.register("portable_jammer",
            () -> new PortableJammerItem(MINI_JAMMER.get(), new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RADIO_ITEM =
            ITEMS.register("radio", () -> new BlockItem(RADIO.get(), new Item.Properties()));
    public static final RegistryObject<Item> DRONE_NET_ITEM =
            ITEMS.register("drone_net", () -> new DroneNetItem(new Item.Properties()));
    public static final RegistryObject<Item> PHASED_ARRAY_MODULE = ITEMS.register("phased_array_module",
            () -> new PhasedArrayModuleItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> EMP_GUN =
            ITEMS.register("emp_gun", () -> new EmpGunItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ADVANCED_MONITOR =
            ITEMS.register("advanced_monitor", () -> new AdvancedMonitorItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> DRONE_INTERCEPTOR =
            ITEMS.register("drone_interceptor", () -> new DroneInterceptorItem(new Item.Properties().m_41487_(1)));

    /**
     * Each block entity type is valid for exactly one block, and null is passed as the data fixer
     * type.
     */
    public static final RegistryObject<BlockEntityType<JammerBlockEntity>> JAMMER_BE = BLOCK_ENTITIES.register("jammer",
            () -> BlockEntityType.Builder.m_155273_(JammerBlockEntity::new, JAMMER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MiniJammerBlockEntity>> MINI_JAMMER_BE = BLOCK_ENTITIES.register(
            "mini_jammer", () -> BlockEntityType.Builder.m_155273_(MiniJammerBlockEntity::new, MINI_JAMMER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<RadioBlockEntity>> RADIO_BE = BLOCK_ENTITIES.register("radio",
            () -> BlockEntityType.Builder.m_155273_(RadioBlockEntity::new, RADIO.get()).m_58966_(null));

    /**
     * These are Forge menu types, so the client constructors receive the extra buffer that the
     * server wrote when it opened the screen.
     */
    public static final RegistryObject<MenuType<JammerMenu>> JAMMER_MENU =
            MENUS.register("jammer", () -> IForgeMenuType.create(JammerMenu::new));
    public static final RegistryObject<MenuType<EmpGunMenu>> EMP_GUN_MENU =
            MENUS.register("emp_gun", () -> IForgeMenuType.create(EmpGunMenu::new));

    public SbwEwAddon() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);

        // The numeric ids 0 to 4 identify each message on the wire, so they must match on client
        // and server. The first two messages go only from server to client, and the last three
        // only from client to server.
        CHANNEL.registerMessage(0, DroneNetSyncPacket.class, DroneNetSyncPacket::encode, DroneNetSyncPacket::decode,
                DroneNetSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, DroneNetFxPacket.class, DroneNetFxPacket::encode, DroneNetFxPacket::decode,
                DroneNetFxPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(2, OpenEmpGunGuiPacket.class, OpenEmpGunGuiPacket::encode, OpenEmpGunGuiPacket::decode,
                OpenEmpGunGuiPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(3, OpenAdvancedMonitorGuiPacket.class, OpenAdvancedMonitorGuiPacket::encode,
                OpenAdvancedMonitorGuiPacket::decode, OpenAdvancedMonitorGuiPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(4, OpenDroneInterceptorGuiPacket.class, OpenDroneInterceptorGuiPacket::encode,
                OpenDroneInterceptorGuiPacket::decode, OpenDroneInterceptorGuiPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Registers this instance's non-static handlers on the Forge event bus.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per server level per tick, in the end phase; client levels and the start phase
        // are skipped.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER
                || !(event.level instanceof ServerLevel sl)) {
            return;
        }
        // World nets tick first, then every drone entity in the level, including subclasses such
        // as AdvancedDroneEntity.
        DroneNetTrap.tickWorldNets(sl);
        for (Entity entity : sl.m_8583_()) {
            if (entity instanceof DroneEntity drone) DroneNetTrap.tickTrappedDrone(drone);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Calls DroneNetSyncPacket.sendAllTo for the level the player is now in, both on login and
        // after each dimension change.
        if (event.getEntity() instanceof ServerPlayer sp) DroneNetSyncPacket.sendAllTo(sp, sp.m_284548_());
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) DroneNetSyncPacket.sendAllTo(sp, sp.m_284548_());
    }

    /**
     * Links the clicked drone to the held advanced monitor; DroneNetTrap reads Linked / LinkedDrone. Both sides
     * cancel, so the client does not go on to the monitor's use.
     */
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only a drone target with an advanced monitor in the used hand is handled; all other
        // interactions go on as normal.
        if (!(event.getTarget() instanceof DroneEntity drone)) return;
        ItemStack stack = event.getItemStack();
        if (!(stack.m_41720_() instanceof AdvancedMonitorItem)) return;
        if (!event.getLevel().m_5776_()) {
            // The link lives in the stack's tag: Linked set to true and LinkedDrone set to the
            // drone's UUID string. Clicking a second drone overwrites the first link.
            CompoundTag tag = stack.m_41784_();
            tag.m_128379_("Linked", true);
            tag.m_128359_("LinkedDrone", drone.m_20149_());
            Player player = event.getEntity();
            Vec3 p = player.m_20182_();
            // The sound plays at the player's position with a null player, so the player hears it
            // too.
            event.getLevel().m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, ModSounds.LINK.get(), SoundSource.PLAYERS,
                    1.0f, 1.0f);
        }
        // Cancelling with SUCCESS marks the interaction as handled, so the drone's own interaction
        // does not run either.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Screen registration is queued to run on the main thread rather than on the parallel
            // setup thread.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(JAMMER_MENU.get(), JammerScreen::new);
                // The EMP gun, advanced monitor and drone interceptor all open EmpGunMenu through
                // EMP_GUN_MENU, so this one screen serves all three.
                MenuScreens.m_96206_(EMP_GUN_MENU.get(), EmpGunScreen::new);
            });
        }
    }
}
