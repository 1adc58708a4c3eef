/*
 * Drives the EMP gun, advanced monitor and drone interceptor through a booted test host, checking
 * the server menu, the client screen and what that screen draws. Each test puts a stack in a hand
 * and lets one tick pass so the client copy matches. The client then uses it. The helpers give,
 * use and render depend on that order: without the tick in give, the client still holds the
 * previous stack. The last test checks the mod's registry ids, matches its sounds against
 * sounds.json, checks that each collected text key has a translation, and sends each packet type.
 */
package com.example.sbw_ew_addon;

import static org.junit.jupiter.api.Assertions.*;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.HostExample;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;

/** The hand-held devices' menus and screen, and the mod's loading. */
class DeviceTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** The server player holds the stack; one tick later the client does. */
    private static ItemStack give(HostExample host, InteractionHand hand, ItemStack stack) {
        host.player.m_21008_(hand, stack);
        // Without this tick the client keeps the old stack;
        // serverOpensNothingWhenTheHandNoLongerHoldsTheDevice relies on that by changing the
        // server hand without one.
        host.tick(1);
        return stack;
    }

    /** The client player uses what its hand holds, as a right-click in the air does. */
    private static void use(HostExample host, InteractionHand hand) {
        // Runs the item's use on the client level and client player, so the server menu asserted
        // afterwards can only come from what the client sends.
        host.client.f_91074_.m_21120_(hand).m_41720_().m_7203_(host.client.f_91073_, host.client.f_91074_, hand);
    }

    private static GuiGraphics render(HostExample host) {
        GuiGraphics g = new GuiGraphics();
        // Draws whatever screen the client has open, at mouse (0, 0) with zero partial tick.
        host.client.f_91080_.m_88315_(g, 0, 0, 0);
        return g;
    }

    /** The energy line is the last text the screen draws. */
    private static String energyText(HostExample host) {
        GuiGraphics g = render(host);
        return g.texts.get(g.texts.size() - 1).text();
    }

    @Test
    void empGunPacketOpensBatteryMenuAndScreenShowsHintSlotBarAndEnergy() {
        HostExample host = TestHost.boot();
        ItemStack gun = new ItemStack(SbwEwAddon.EMP_GUN.get());
        // The battery is stored in the tag as a saved stack under BatteryItem, the same form the
        // menu test below reads back.
        gun.m_41784_().m_128365_("BatteryItem", TestHost.battery(50_000).m_41739_(new CompoundTag()));
        give(host, MAIN, gun);
        use(host, MAIN);

        // One client use opens the server menu bound to this exact held stack and the matching
        // client screen.
        EmpGunMenu menu = assertInstanceOf(EmpGunMenu.class, host.player.f_36096_);
        assertSame(gun, menu.itemStack);
        EmpGunScreen screen = assertInstanceOf(EmpGunScreen.class, host.client.f_91080_);
        // The client menu's battery slot is filled from the stack's tag, so it holds the 50 000
        // stored.
        assertEquals(50_000, TestHost.energy(screen.m_6262_().f_38839_.get(0).m_7993_()));
        GuiGraphics g = render(host);
        String texts = g.texts.stream().map(GuiGraphics.Text::text).collect(Collectors.joining(" "));
        assertTrue(texts.contains("Put a battery in the slot to charge the device."), texts);
        assertTrue(texts.contains("EMP Gun"), texts);
        // 50 000 of a 100 000 capacity is written in thousands with one decimal.
        assertEquals("50.0k / 100.0k FE", g.texts.get(g.texts.size() - 1).text());
        // 427 x 240 GUI: the 186 x 204 panel at (120, 18); the slot centred, the bar half full in cyan.
        assertTrue(g.fills.contains(new GuiGraphics.Fill(204, 70, 222, 88, 0xFF0D1216)), "battery slot");
        // The bar starts at 136; its full width is 154, and half of it, 77, ends at 213.
        assertTrue(g.fills.contains(new GuiGraphics.Fill(136, 110, 213, 116, 0xFF00E5FF)), "energy bar");
    }

    @Test
    void empGunScreenEnergyTextForms() {
        HostExample host = TestHost.boot();
        give(host, MAIN, new ItemStack(SbwEwAddon.EMP_GUN.get()));
        use(host, MAIN);
        // With no BatteryItem in the tag the last line is the placeholder.
        assertEquals("No battery", energyText(host));

        EmpGunMenu menu = ((EmpGunScreen) host.client.f_91080_).m_6262_();
        // Setting the client menu's fields directly skips any sync; the next render reads them as
        // they stand.
        menu.clientEnergy = 9_999;
        menu.clientMaxEnergy = 1_500_000;
        // Below 10 000 the value is written in full as 9.999, while 1 500 000 becomes 1.5M.
        assertEquals("9.999 / 1.5M FE", energyText(host));
        menu.clientEnergy = 12_345;
        // 12 345 is shown in thousands rounded to one decimal: 12.3k.
        assertEquals("12.3k / 1.5M FE", energyText(host));

        // With the creative flag set the screen reports infinite energy whatever the menu fields
        // hold, and the bar fills its whole 154 pixels in another colour.
        host.client.f_91074_.m_150110_().f_35937_ = true;
        assertEquals("Energy: infinite", energyText(host));
        assertTrue(render(host).fills.contains(new GuiGraphics.Fill(136, 110, 290, 116, 0xFFAB47BC)), "full bar");
    }

    @Test
    void empGunMenuKeepsOnlyBatteriesInTheHeldStack() {
        HostExample host = TestHost.boot();
        ItemStack gun = give(host, MAIN, new ItemStack(SbwEwAddon.EMP_GUN.get()));
        ItemStack net = new ItemStack(SbwEwAddon.DRONE_NET_ITEM.get());
        // Inventory slots 9 and 10 appear as menu slots 1 and 2, right after the single battery
        // slot 0.
        host.player.m_150109_().f_35974_.set(9, TestHost.battery(7_000));
        host.player.m_150109_().f_35974_.set(10, net);
        use(host, MAIN);
        EmpGunMenu menu = (EmpGunMenu) host.player.f_36096_;

        // The battery slot refuses the net.
        assertFalse(menu.f_38839_.get(0).m_5857_(net));
        // Moving the net from menu slot 2 returns empty and leaves it in inventory slot 10.
        assertTrue(menu.m_7648_(host.player, 2).m_41619_());
        assertSame(net, host.player.m_150109_().f_35974_.get(10));

        // The battery moves in and is written at once into the held gun's tag, so the slot and the
        // stack agree.
        menu.m_7648_(host.player, 1);
        assertTrue(host.player.m_150109_().f_35974_.get(9).m_41619_());
        assertEquals(7_000, TestHost.energy(menu.f_38839_.get(0).m_7993_()));
        assertEquals(7_000, TestHost.energy(ItemStack.m_41712_(gun.m_41783_().m_128469_("BatteryItem"))));

        // Taking it out removes the BatteryItem key and puts the battery in inventory slot 8.
        menu.m_7648_(host.player, 0);
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
        assertFalse(gun.m_41783_().m_128441_("BatteryItem"));
        assertEquals(7_000, TestHost.energy(host.player.m_150109_().f_35974_.get(8)));

        // The menu stays valid only while the hand holds its stack; swapping in the net ends it.
        assertTrue(menu.m_6875_(host.player));
        host.player.m_21008_(MAIN, net);
        assertFalse(menu.m_6875_(host.player));
    }

    @Test
    void serverOpensNothingWhenTheHandNoLongerHoldsTheDevice() {
        // Each device is swapped on the server for the next one in the array, the modulus wrapping
        // the last back to the first.
        Item[] devices = {SbwEwAddon.EMP_GUN.get(), SbwEwAddon.ADVANCED_MONITOR.get(), SbwEwAddon.DRONE_INTERCEPTOR.get()};
        for (int i = 0; i < devices.length; i++) {
            HostExample host = TestHost.boot();
            give(host, MAIN, new ItemStack(devices[i]));
            // No tick follows, so the client still holds devices[i] and asks for its menu; the
            // server, holding another item, opens none and the client gets no screen.
            host.player.m_21008_(MAIN, new ItemStack(devices[(i + 1) % devices.length]));
            use(host, MAIN);
            // The item's m_5524_ string labels the failing case.
            assertSame(host.player.f_36095_, host.player.f_36096_, devices[i].m_5524_());
            assertNull(host.client.f_91080_);
        }
    }

    @Test
    void advancedMonitorOpensItsMenuAndLinksTheClickedDrone() {
        HostExample host = TestHost.boot();
        ItemStack monitor = give(host, MAIN, new ItemStack(SbwEwAddon.ADVANCED_MONITOR.get()));
        DroneEntity drone = TestHost.drone(host.level, false, 2.5, 64, 0.5);
        // A click on the drone reaches the server; the client's own result decides whether the item's use follows.
        assertEquals(InteractionResult.SUCCESS, host.player.m_36157_(drone, MAIN));
        if (host.client.f_91074_.m_36157_(drone, MAIN) == InteractionResult.PASS) use(host, MAIN);
        // The server copy gets Linked and the drone's UUID string, and the server level plays the
        // link sound.
        assertTrue(monitor.m_41783_().m_128471_("Linked"));
        assertEquals(drone.m_20149_(), monitor.m_41783_().m_128461_("LinkedDrone"));
        assertTrue(host.level.playedSounds.contains(ModSounds.LINK.get()));
        // The client copy stays unchanged, its level plays no sound, and the link click opens no
        // menu or screen.
        assertFalse(host.client.f_91074_.m_21205_().m_41782_());
        assertTrue(host.client.f_91073_.playedSounds.isEmpty());
        assertSame(host.player.f_36095_, host.player.f_36096_);
        assertNull(host.client.f_91080_);

        // A plain use afterwards opens the same EmpGunMenu and screen class, bound to the monitor.
        use(host, MAIN);
        assertSame(monitor, assertInstanceOf(EmpGunMenu.class, host.player.f_36096_).itemStack);
        assertInstanceOf(EmpGunScreen.class, host.client.f_91080_);
    }

    @Test
    void onlyAMonitorLinksAndOnlyToADrone() {
        HostExample host = TestHost.boot();
        ItemStack gun = give(host, MAIN, new ItemStack(SbwEwAddon.EMP_GUN.get()));
        DroneEntity drone = TestHost.drone(host.level, false, 2.5, 64, 0.5);
        // A gun clicking a drone passes and its stack gains no data.
        assertEquals(InteractionResult.PASS, host.player.m_36157_(drone, MAIN));
        assertFalse(gun.m_41782_());

        ItemStack monitor = give(host, MAIN, new ItemStack(SbwEwAddon.ADVANCED_MONITOR.get()));
        ItemEntity item = new ItemEntity(host.level, 2.5, 64, 0.5, new ItemStack(SbwEwAddon.DRONE_NET_ITEM.get()));
        host.level.m_7967_(item);
        // A monitor clicking a non-drone entity also passes, linking nothing and playing no sound.
        assertEquals(InteractionResult.PASS, host.player.m_36157_(item, MAIN));
        assertFalse(monitor.m_41782_());
        assertTrue(host.level.playedSounds.isEmpty());
    }

    @Test
    void droneInterceptorOpensItsMenuForTheOffHand() {
        HostExample host = TestHost.boot();
        // The off-hand works as the main hand does: the server menu binds the server's off-hand
        // stack, the client menu the client's.
        ItemStack interceptor = give(host, InteractionHand.OFF_HAND, new ItemStack(SbwEwAddon.DRONE_INTERCEPTOR.get()));
        use(host, InteractionHand.OFF_HAND);
        EmpGunMenu menu = assertInstanceOf(EmpGunMenu.class, host.player.f_36096_);
        assertSame(interceptor, menu.itemStack);
        EmpGunMenu client = assertInstanceOf(EmpGunScreen.class, host.client.f_91080_).m_6262_();
        assertSame(host.client.f_91074_.m_21120_(InteractionHand.OFF_HAND), client.itemStack);
        // The title drawn follows the held item.
        assertTrue(render(host).texts.stream().anyMatch(t -> t.text().equals("Drone Interceptor")));
    }

    private static Set<String> ids(IForgeRegistry<?> registry) {
        // Keeps only keys in the mod's namespace and collects their paths into a sorted set, so
        // the comparisons ignore registry order.
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals(SbwEwAddon.MODID))
                .map(k -> k.m_135815_()).collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    void modLoadsItsRegistriesSoundsTextsAndPackets() throws Exception {
        HostExample host = TestHost.boot();
        // Eight items; the block list has mini_jammer where the items have portable_jammer, the
        // item that places it.
        assertEquals(Set.of("jammer", "portable_jammer", "radio", "drone_net", "phased_array_module", "emp_gun",
                "advanced_monitor", "drone_interceptor"), ids(ForgeRegistries.ITEMS));
        assertEquals(Set.of("jammer", "mini_jammer", "radio"), ids(ForgeRegistries.BLOCKS));
        assertEquals(Set.of("jammer", "mini_jammer", "radio"), ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(Set.of("jammer", "emp_gun"), ids(ForgeRegistries.MENU_TYPES));

        Set<String> sounds = ids(ForgeRegistries.SOUND_EVENTS);
        // 25 sound events, whose paths must equal the top-level keys of sounds.json.
        assertEquals(25, sounds.size());
        try (var in = getClass().getResourceAsStream("/assets/sbw_ew_addon/sounds.json")) {
            assertEquals(sounds, new TreeSet<>(JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().keySet()));
        }
        for (var key : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            // Each sound event's own location must equal the key it is registered under.
            assertEquals(key, ForgeRegistries.SOUND_EVENTS.getValue(key).m_11660_());
        }

        Set<String> keys = new TreeSet<>();
        // Starts the key set from each registered item's m_5524_ string.
        for (String id : ids(ForgeRegistries.ITEMS)) keys.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(SbwEwAddon.MODID, id)).m_5524_());
        // Adds every string literal that the main sources pass as the first argument to m_237115_;
        // the one matcher is reset onto each file's text.
        Matcher m = Pattern.compile("m_237115_\\(\"([^\"]+)\"").matcher("");
        try (var files = Files.walk(Path.of("src/main/java"))) {
            for (Path p : files.filter(Files::isRegularFile).toList()) {
                for (m.reset(Files.readString(p)); m.find(); ) keys.add(m.group(1));
            }
        }
        // A missing translation comes back as the key itself, so inequality shows each key is
        // translated.
        for (String key : keys) assertNotEquals(key, Language.m_128107_().m_6834_(key), "untranslated");

        var target = PacketDistributor.PLAYER.with(() -> host.player);
        // Sending each of the five packet types in its direction, to the player or to the server,
        // must not throw.
        assertDoesNotThrow(() -> {
            SbwEwAddon.CHANNEL.send(target, new DroneNetSyncPacket(UUID.randomUUID(), false, null));
            SbwEwAddon.CHANNEL.send(target, new DroneNetFxPacket(0.5, 64, 0.5, 1, 1, null, null, false));
            SbwEwAddon.CHANNEL.sendToServer(new OpenEmpGunGuiPacket(MAIN));
            SbwEwAddon.CHANNEL.sendToServer(new OpenAdvancedMonitorGuiPacket(MAIN));
            SbwEwAddon.CHANNEL.sendToServer(new OpenDroneInterceptorGuiPacket(MAIN));
        });
    }
}
