/*
 * Places and drives the jammer, mini jammer and radio blocks, the portable jammer item and the
 * phased array module through a booted test host, checking per-tick energy costs, jamming radii,
 * menus, tooltips and pick block. A sneaking right-click on the stone below the target starts a
 * hold that places the block after 300 ticks. Placing carries the item's Mode, battery and module
 * into the block entity. After placement a sneaking use toggles power and a plain use opens the
 * menu. The static jamming queries on JammerBlockEntity see powered blocks and active portable
 * jammers held by players in the drone's level, choosing between them by coverage band.
 */
package com.example.sbw_ew_addon;

import static org.junit.jupiter.api.Assertions.*;

import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;
import com.example.sbw_ew_addon.JammerBlockEntity.JammerInfo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.HostExample;

import org.junit.jupiter.api.Test;

class JammerTest {
    /**
     * The block goes here; hold stands the player 2 blocks past it in z and puts stone one block
     * below.
     */
    static final BlockPos POS = new BlockPos(0, 64, 2);

    /**
     * A negative energy leaves out the battery; module true also stores a module stack under
     * ArrayModule.
     */
    static ItemStack stack(Item item, int mode, int energy, boolean module) {
        ItemStack s = new ItemStack(item);
        CompoundTag t = s.m_41784_();
        t.m_128405_("Mode", mode);
        if (energy >= 0) t.m_128365_("BatteryItem", TestHost.battery(energy).m_41739_(new CompoundTag()));
        if (module) t.m_128365_("ArrayModule", module().m_41739_(new CompoundTag()));
        return s;
    }

    static ItemStack module() {
        return new ItemStack(SbwEwAddon.PHASED_ARRAY_MODULE.get());
    }

    /** Sneaking player two blocks away starts the hold on the stone below pos. */
    static void hold(HostExample h, ItemStack stack, BlockPos pos) {
        Player p = h.player;
        p.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5);
        BlockPos below = pos.m_121945_(Direction.DOWN);
        TestHost.stone(h.level, below);
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.m_20260_(true);
        // The click hits the top face centre of the stone.
        TestHost.useOn(p, below, Direction.UP, Vec3.m_82512_(below).m_82520_(0, 0.5, 0));
    }

    static JammerBlockEntity place(HostExample h, ItemStack stack, BlockPos pos) {
        hold(h, stack, pos);
        // 300 ticks finish the hold; sneakHoldPlacesJammerWithItemSettings shows the block is
        // still absent at 150.
        h.tick(300);
        return (JammerBlockEntity) h.level.m_7702_(pos);
    }

    static void use(HostExample h, BlockPos pos, boolean sneak) {
        use(h.player, pos, sneak);
    }

    /** The player right-clicks the block's top, sneaking or not. */
    static void use(Player p, BlockPos pos, boolean sneak) {
        p.m_20260_(sneak);
        BlockState s = p.m_9236_().m_8055_(pos);
        s.m_60734_().m_6227_(s, p.m_9236_(), pos, p, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    static JammerScreen screen(HostExample h) {
        return (JammerScreen) h.client.f_91080_;
    }

    static GuiGraphics render(HostExample h) {
        GuiGraphics g = new GuiGraphics();
        screen(h).m_88315_(g, 0, 0, 0F);
        return g;
    }

    static List<String> texts(HostExample h) {
        return render(h).texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /** Clicks Eco / Normal / Max on the 176 x 222 panel centred in the 427 x 240 GUI. */
    static void click(HostExample h, int mode) {
        // Panel left (427 - 176) / 2 = 125, top (240 - 222) / 2 = 9; buttons start 13 across and
        // 25 down, 52 apart, and the click lands 5 in, so Max is at (247, 34).
        screen(h).m_6375_(125 + 13 + mode * 52 + 5, 9 + 25, 0);
    }

    static int energy(JammerBlockEntity be) {
        return TestHost.energy(be.inventory.m_8020_(0));
    }

    static int tagEnergy(ItemStack s) {
        return TestHost.energy(ItemStack.m_41712_(s.m_41784_().m_128469_("BatteryItem")));
    }

    static String fe(int e, int max) {
        // Both numbers are written in full with grouped thousands, as the jammer screen and
        // tooltip show them.
        return String.format("%,d / %,d FE", e, max);
    }

    static DroneEntity drone(HostExample h, double x) {
        // Drones sit at the block's y and z centres, so the distance to a jammer at POS is x -
        // 0.5.
        return TestHost.drone(h.level, false, x, 64.5, 2.5);
    }

    static List<String> tooltip(ItemStack s) {
        List<Component> tip = new ArrayList<>();
        // The tooltip is built with null in place of the level and the flag argument.
        s.m_41720_().m_7373_(s, null, tip, null);
        return tip.stream().map(Component::m_6111_).toList();
    }

    @Test
    void sneakHoldPlacesJammerWithItemSettings() {
        HostExample h = TestHost.boot();
        hold(h, stack(SbwEwAddon.JAMMER_ITEM.get(), 2, 5000, true), POS);
        // Halfway through, the progress message reads 49% and the block is not yet there.
        h.tick(150);
        assertEquals("Установка РЭБ: 49%", TestHost.lastMessage(h.player));
        assertTrue(h.level.m_8055_(POS).m_60795_());
        h.tick(150);
        assertEquals("РЭБ успешно установлен!", TestHost.lastMessage(h.player));
        assertSame(SbwEwAddon.JAMMER.get(), h.level.m_8055_(POS).m_60734_());
        // The placed item is used up.
        assertTrue(h.player.m_21205_().m_41619_());
        JammerBlockEntity be = (JammerBlockEntity) h.level.m_7702_(POS);
        assertEquals(5000, energy(be));
        assertTrue(be.inventory.m_8020_(1).m_150930_(SbwEwAddon.PHASED_ARRAY_MODULE.get()));
        // A sneaking use powers the jammer.
        use(h, POS, true);
        h.tick(1);
        assertEquals(4622, energy(be)); // Max with module: 378 a tick
    }

    @Test
    void menuAndScreenShowModeAndEnergy() {
        HostExample h = TestHost.boot();
        place(h, new ItemStack(SbwEwAddon.JAMMER_ITEM.get()), POS);
        // Hotbar slot 0 is menu slot 29: two machine slots, then 27 main inventory slots, then the
        // hotbar.
        h.player.m_150109_().f_35974_.set(0, TestHost.battery(12500));
        use(h, POS, false);
        assertTrue(texts(h).containsAll(List.of("Jammer", "Eco", "Normal", "Max", "Battery", "Module", "No battery")));
        h.player.f_36096_.m_7648_(h.player, 29);
        assertTrue(h.player.m_150109_().m_8020_(0).m_41619_());
        h.tick(1);
        click(h, 2);
        GuiGraphics g = render(h);
        // 12 500 of 100 000 is written in full with grouping, unlike the EMP gun screen's k form.
        assertTrue(g.texts.stream().anyMatch(t -> t.text().equals(fe(12500, 100000))));
        assertFalse(g.texts.stream().anyMatch(t -> t.text().startsWith("Phased array")));
        assertTrue(g.fills.contains(new GuiGraphics.Fill(241, 28, 290, 29, 0xFF4CAF50)), "Max highlighted");
        // 12 500 / 100 000 = 12.5% of the bar, drawn red.
        assertTrue(g.fills.contains(new GuiGraphics.Fill(145, 87, 162, 95, 0xFFF44336)), "12.5% red bar");
        // At z 11.5 the player is 9 blocks from the block centre; one tick later the menu has
        // closed and so has the client screen.
        h.player.m_6034_(0.5, 64, 11.5);
        h.tick(1);
        assertSame(h.player.f_36095_, h.player.f_36096_);
        assertNull(h.client.f_91080_);
    }

    @Test
    void poweredJammerDrainsThenSwitchesOff() {
        HostExample h = TestHost.boot();
        JammerBlockEntity be = place(h, stack(SbwEwAddon.JAMMER_ITEM.get(), 1, 1000, false), POS);
        // UPGRADED is forced on here and the block clears it on its next tick.
        h.level.m_7731_(POS, h.level.m_8055_(POS).m_61124_(JammerBlock.UPGRADED, true), 3);
        h.tick(1);
        assertFalse(h.level.m_8055_(POS).m_61143_(JammerBlock.UPGRADED));
        use(h, POS, true);
        assertTrue(h.level.m_8055_(POS).m_61143_(JammerBlock.POWERED));
        assertTrue(h.level.playedSounds.contains(ModSounds.BLOCK_TOGGLE.get()));
        // Normal costs 13 a tick: 1000 - 40 x 13 = 480. The antenna has reached state 2 by then.
        h.tick(40);
        assertEquals(2, h.level.m_8055_(POS).m_61143_(JammerBlock.ANTENNA_STATE));
        assertEquals(480, energy(be));
        assertTrue(h.level.sentParticles.containsAll(List.of(ParticleTypes.f_123762_, ParticleTypes.f_175830_)));
        assertTrue(h.level.playedSounds.contains(SoundEvents.f_11768_));
        // 36 more ticks leave 480 - 468 = 12, below the 13 needed, so the 37th tick switches power
        // off with 12 left and the dead-power sound is the last played.
        h.tick(37);
        assertFalse(h.level.m_8055_(POS).m_61143_(JammerBlock.POWERED));
        assertEquals(12, energy(be));
        assertSame(ModSounds.POWER_DEAD.get(), h.level.playedSounds.get(h.level.playedSounds.size() - 1));
    }

    @Test
    void jammingQueriesSeePoweredJammersOfTheLevel() {
        HostExample h = TestHost.boot();
        place(h, stack(SbwEwAddon.JAMMER_ITEM.get(), 1, 10000, false), POS);
        // The drones are 30 and 129 blocks from the block centre; Normal reaches 128.
        DroneEntity near = drone(h, 30.5);
        DroneEntity far = drone(h, 129.5);
        assertFalse(JammerBlockEntity.isDroneJammed(near));
        use(h, POS, true);
        assertTrue(JammerBlockEntity.isDroneJammed(near));
        assertFalse(JammerBlockEntity.isDroneJammed(far));
        JammerInfo i = JammerBlockEntity.getClosestJammer(near);
        // Normal without module: jam 128, moderate 84, critical 56, with distance measured to the
        // block centre.
        assertArrayEquals(new double[] {30, 128, 84, 56},
                new double[] {i.distance, i.jamRadius, i.moderateRadius, i.criticalRadius}, 1e-9);
        assertSame(near, JammerBlockEntity.findDroneByUuid(h.level, near.m_20149_()));
        // A string that is not a UUID gives null.
        assertNull(JammerBlockEntity.findDroneByUuid(h.level, "not-a-uuid"));
    }

    @Test
    void miniJammerPlacedFromPortableJamsCloser() {
        HostExample h = TestHost.boot();
        JammerBlockEntity be = place(h, stack(SbwEwAddon.PORTABLE_JAMMER.get(), 1, 1000, false), POS);
        assertSame(SbwEwAddon.MINI_JAMMER.get(), h.level.m_8055_(POS).m_60734_());
        use(h, POS, true);
        h.tick(10);
        // The mini jammer costs 2 a tick on Normal: 1000 - 10 x 2 = 980.
        assertEquals(980, energy(be));
        assertEquals(2, h.level.m_8055_(POS).m_61143_(JammerBlock.ANTENNA_STATE));
        // Its Normal jam radius is 42: x 42.5 is exactly 42 away and jammed, x 43 is 42.5 away and
        // not.
        assertTrue(JammerBlockEntity.isDroneJammed(drone(h, 42.5)));
        assertFalse(JammerBlockEntity.isDroneJammed(drone(h, 43)));
    }

    @Test
    void portableJammerMenuActiveAndDrain() {
        HostExample h = TestHost.boot();
        Player p = h.player;
        ItemStack pj = new ItemStack(SbwEwAddon.PORTABLE_JAMMER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, pj);
        p.m_150109_().f_35974_.set(1, TestHost.battery(5000));
        p.m_150109_().f_35974_.set(2, module());
        // A plain use opens the item's own menu.
        pj.m_41720_().m_7203_(h.level, p, InteractionHand.MAIN_HAND);
        assertTrue(texts(h).contains("Portable Jammer"));
        // Slots 30 and 31 are hotbar slots 1 and 2, moving the battery and then the module in.
        p.f_36096_.m_7648_(p, 30);
        p.f_36096_.m_7648_(p, 31);
        // Reopening shows the module read back from the item's tag.
        pj.m_41720_().m_7203_(h.level, p, InteractionHand.MAIN_HAND);
        assertTrue(PhasedArrayModuleItem.isModule(((JammerMenu) p.f_36096_).container.m_8020_(1)));
        assertTrue(PhasedArrayModuleItem.hasModuleInstalled(pj));
        click(h, 2);
        // Battery and Mode are kept in the item's tag, which the menu updates as they change.
        assertEquals(5000, tagEnergy(pj));
        assertEquals(2, pj.m_41783_().m_128451_("Mode"));
        assertTrue(texts(h).contains(fe(5000, 100000)));
        DroneEntity d = TestHost.drone(h.level, false, 0.5, 64, 54);
        p.m_20260_(true);
        // A sneaking use switches the held item on and the drone becomes jammed.
        pj.m_41720_().m_7203_(h.level, p, InteractionHand.MAIN_HAND);
        assertTrue(h.level.playedSounds.contains(ModSounds.TOGGLE_ON.get()));
        assertTrue(JammerBlockEntity.isDroneJammed(d));
        h.tick(10);
        // While on, the held item loses 100 over ten ticks, and the open screen shows the tag's
        // value.
        assertEquals(4900, tagEnergy(pj));
        assertTrue(texts(h).contains(fe(4900, 100000)));
        pj.m_41720_().m_7203_(h.level, p, InteractionHand.MAIN_HAND);
        assertTrue(h.level.playedSounds.contains(ModSounds.TOGGLE_OFF.get()));
        assertFalse(JammerBlockEntity.isDroneJammed(d));
        // Switched off, it drains nothing.
        h.tick(10);
        assertEquals(4900, tagEnergy(pj));
    }

    @Test
    void pickBlockKeepsSettings() {
        HostExample h = TestHost.boot();
        // Eco with a module and no battery; the second placement, 4 blocks east, is a mini jammer
        // in Max.
        place(h, stack(SbwEwAddon.JAMMER_ITEM.get(), 0, -1, true), POS);
        BlockPos mini = new BlockPos(4, 64, 2);
        place(h, stack(SbwEwAddon.PORTABLE_JAMMER.get(), 2, -1, false), mini);
        // Another player puts the battery in; this client learns of it only from the block update.
        ServerPlayer q = new ServerPlayer(h.level);
        h.level.m_7967_(q);
        q.m_6034_(0.5, 64, 4.5);
        q.m_150109_().f_35974_.set(0, TestHost.battery(7000));
        use(q, POS, false);
        q.f_36096_.m_7648_(q, 29);
        h.tick(1);
        // The picked item carries the block's Mode, the battery added by the other player and the
        // module.
        ItemStack picked = pick(h, POS);
        assertSame(SbwEwAddon.JAMMER_ITEM.get(), picked.m_41720_());
        assertEquals(0, picked.m_41783_().m_128451_("Mode"));
        assertEquals(7000, tagEnergy(picked));
        assertTrue(PhasedArrayModuleItem.hasModuleInstalled(picked));
        ItemStack pickedMini = pick(h, mini);
        assertSame(SbwEwAddon.PORTABLE_JAMMER.get(), pickedMini.m_41720_());
        assertEquals(2, pickedMini.m_41783_().m_128451_("Mode"));
        // A block that never had a battery picks up with no BatteryItem key.
        assertFalse(pickedMini.m_41783_().m_128441_("BatteryItem"));

        BlockPos rp = new BlockPos(-4, 64, 2);
        ItemStack radio = stack(SbwEwAddon.RADIO_ITEM.get(), 1, 900, false);
        radio.m_41783_().m_128405_("Frequency", 7);
        radio.m_41783_().m_128405_("Volume", 3);
        radio.m_41783_().m_128379_("Active", true);
        // One tick after the hold the radio can be picked, keeping Frequency, Volume and Mode.
        hold(h, radio, rp);
        h.tick(1);
        CompoundTag t = pick(h, rp).m_41783_();
        assertArrayEquals(new int[] {7, 3, 1}, new int[] {t.m_128451_("Frequency"), t.m_128451_("Volume"), t.m_128451_("Mode")});
        assertTrue(t.m_128441_("Active"));
        // Active is kept as a key but comes back false although the item had it true.
        assertFalse(t.m_128471_("Active"));
        assertEquals(900, TestHost.energy(ItemStack.m_41712_(t.m_128469_("BatteryItem"))));
    }

    /** Pick block as the game runs it: on the client's level, with the client's block entity. */
    static ItemStack pick(HostExample h, BlockPos pos) {
        BlockState s = h.client.f_91073_.m_8055_(pos);
        return s.m_60734_().m_7397_(h.client.f_91073_, pos, s);
    }

    @Test
    void jammerTooltipShowsModeAndBattery() {
        TestHost.boot();
        // The mode line comes first, then the battery as grouped energy or an absent marker; a
        // bare stack shows mode 1 and no battery.
        assertEquals(List.of("Режим: Максимальный", "Батарея: " + fe(12345, 100000)),
                tooltip(stack(SbwEwAddon.JAMMER_ITEM.get(), 2, 12345, false)));
        assertEquals(List.of("Режим: Обычный", "Батарея: Отсутствует"),
                tooltip(new ItemStack(SbwEwAddon.JAMMER_ITEM.get())));
        // The portable jammer's first line is the same mode line.
        assertEquals("Режим: Эко", tooltip(stack(SbwEwAddon.PORTABLE_JAMMER.get(), 0, -1, false)).get(0));
    }

    @Test
    void phasedArrayModuleTriplesRange() {
        HostExample h = TestHost.boot();
        assertEquals(List.of("Jammer module: triples the radii, doubles the energy cost"), tooltip(module()));
        JammerBlockEntity be = place(h, stack(SbwEwAddon.JAMMER_ITEM.get(), 1, -1, false), POS);
        h.player.m_150109_().f_35974_.set(0, module());
        h.player.m_150109_().f_35974_.set(1, TestHost.battery(10000));
        use(h, POS, false);
        // Slot 29 moves the module from hotbar 0 into the machine.
        h.player.f_36096_.m_7648_(h.player, 29);
        // A fresh block entity loaded from the saved data has the module and an empty battery
        // slot.
        JammerBlockEntity reloaded = new JammerBlockEntity(POS, h.level.m_8055_(POS));
        reloaded.m_142466_(be.m_187482_());
        assertTrue(reloaded.hasArrayModule() && reloaded.inventory.m_8020_(0).m_41619_());
        // Then slot 30 moves the battery from hotbar 1.
        h.player.f_36096_.m_7648_(h.player, 30);
        h.tick(1);
        assertTrue(texts(h).contains("Phased array: x3 range, x2 cost"));
        use(h, POS, true);
        // Normal's 128 tripled is 384, so a drone 380 away is jammed.
        assertTrue(JammerBlockEntity.isDroneJammed(drone(h, 380.5)));
        h.tick(1);
        // Normal's 13 doubled is 26: 10000 - 26 = 9974.
        assertEquals(9974, energy(be));

        ServerPlayer q = new ServerPlayer(h.nether);
        h.nether.m_7967_(q);
        ItemStack pj = stack(SbwEwAddon.PORTABLE_JAMMER.get(), 1, 1000, true);
        pj.m_41784_().m_128379_("Active", true);
        q.m_21008_(InteractionHand.MAIN_HAND, pj);
        // An active portable jammer in a nether player's hand serves nether drones; Normal 42
        // tripled is 126.
        assertEquals(126, JammerBlockEntity.getClosestJammer(TestHost.drone(h.nether, false, 100, 0, 0)).jamRadius);
    }

    @Test
    void menuShiftClickTargetsAndEnergyHalves() {
        HostExample h = TestHost.boot();
        Player p = h.player;
        JammerBlockEntity be = place(h, new ItemStack(SbwEwAddon.JAMMER_ITEM.get()), POS);
        Inventory inv = p.m_150109_();
        inv.f_35974_.set(9, TestHost.battery(70000));
        inv.f_35974_.set(10, module());
        inv.f_35974_.set(11, new ItemStack(SbwEwAddon.DRONE_NET_ITEM.get(), 5));
        inv.f_35974_.set(12, TestHost.battery(10));
        inv.f_35974_.set(3, new ItemStack(SbwEwAddon.RADIO_ITEM.get()));
        use(h, POS, false);
        AbstractContainerMenu m = p.f_36096_;
        // Menu slot 3 is inventory 10 (module), 2 is 9 (70 000 battery), 4 is 11 (nets), 32 is
        // hotbar 3 (radio) and 5 is 12 (the 10-energy battery).
        for (int slot : new int[] {3, 2, 4, 32, 5}) m.m_7648_(p, slot);
        assertEquals(70000, energy(be));
        assertTrue(be.inventory.m_8020_(1).m_150930_(SbwEwAddon.PHASED_ARRAY_MODULE.get()));
        assertEquals(5, inv.m_8020_(0).m_41613_(), "main inventory -> hotbar");
        assertTrue(inv.m_8020_(9).m_150930_(SbwEwAddon.RADIO_ITEM.get()), "hotbar -> main inventory");
        assertEquals(10, TestHost.energy(inv.m_8020_(12)), "battery slot full: stays");
        h.tick(1);
        assertTrue(texts(h).contains(fe(70000, 100000)));
        // Moving out of the machine fills the hotbar from its end: the module lands in slot 8, the
        // battery next in 7.
        m.m_7648_(p, 1);
        assertTrue(inv.m_8020_(8).m_150930_(SbwEwAddon.PHASED_ARRAY_MODULE.get()), "machine -> last player slot");
        m.m_7648_(p, 0);
        assertEquals(70000, TestHost.energy(inv.m_8020_(7)));
        h.tick(1);
        assertTrue(texts(h).contains("No battery"));
    }

    @Test
    void coverageScorePrefersInnerBandThenFixedVersusPortable() {
        HostExample h = TestHost.boot();
        BlockPos a = new BlockPos(0, 64, 2), b = new BlockPos(5, 64, 2);
        // a is Normal at x 0.5, b is Eco at x 5.5.
        place(h, stack(SbwEwAddon.JAMMER_ITEM.get(), 1, 10000, false), a);
        place(h, stack(SbwEwAddon.JAMMER_ITEM.get(), 0, 10000, false), b);
        use(h, a, true);
        use(h, b, true);
        DroneEntity d = drone(h, 50.5);
        JammerInfo i = JammerBlockEntity.getClosestJammer(d);
        // The drone is 50 from a, inside its 56 critical band, and 45 from b, past Eco's 40
        // moderate band yet inside its 48 jam radius; a's inner band wins although b is nearer.
        assertEquals(50, i.distance, 1e-9, "Normal critical band at 50 beats Eco outer band at 45");
        assertEquals(128, i.jamRadius);

        ServerPlayer q = new ServerPlayer(h.level);
        // Portable Eco radii are 32, 28, 24; at x 20.5 the drone is 30 away, in the outer band.
        q.m_6034_(20.5, 64.5, 2.5);
        h.level.m_7967_(q);
        ItemStack pj = stack(SbwEwAddon.PORTABLE_JAMMER.get(), 0, 1000, false);
        pj.m_41784_().m_128379_("Active", true);
        q.m_21008_(InteractionHand.OFF_HAND, pj);
        assertEquals(50, JammerBlockEntity.getClosestJammer(d).distance, 1e-6, "portable outer band at 30 loses");
        // At x 40.5 it is 10 away, inside the 24 critical band, and wins with jam radius 32.
        q.m_6034_(40.5, 64.5, 2.5);
        i = JammerBlockEntity.getClosestJammer(d);
        assertEquals(10, i.distance, 1e-6, "portable critical band at 10 wins");
        assertEquals(32, i.jamRadius);
        // An empty battery drops the portable from the search unless its holder has the creative
        // flag.
        pj.m_41784_().m_128365_("BatteryItem", TestHost.battery(0).m_41739_(new CompoundTag()));
        assertEquals(50, JammerBlockEntity.getClosestJammer(d).distance, 1e-6, "no power");
        q.m_150110_().f_35937_ = true;
        assertEquals(10, JammerBlockEntity.getClosestJammer(d).distance, 1e-6, "creative needs no power");
        // Clearing Active drops it again.
        pj.m_41784_().m_128379_("Active", false);
        assertEquals(50, JammerBlockEntity.getClosestJammer(d).distance, 1e-6, "not Active");
    }

    @Test
    void modeCostsAndRadiiWithAndWithoutModule() {
        Item[] items = {SbwEwAddon.JAMMER_ITEM.get(), SbwEwAddon.PORTABLE_JAMMER.get()};
        // Per-tick costs for Eco, Normal and Max, fixed jammer first, then the portable's mini
        // jammer; each radii triple is jam, moderate, critical. A module doubles cost and triples
        // every radius.
        int[][] costs = {{3, 13, 189}, {1, 2, 10}};
        double[][][] radii = {{{48, 40, 32}, {128, 84, 56}, {182, 116, 74}}, {{32, 28, 24}, {42, 34, 28}, {54, 42, 32}}};
        for (int k = 0; k < 2; k++) {
            HostExample h = TestHost.boot();
            JammerBlockEntity be = place(h, stack(items[k], 1, 100000, false), POS);
            // Power on first, then open the menu so that click reaches a screen.
            use(h, POS, true);
            use(h, POS, false);
            // The module waits in hotbar slot 0 and goes in through slot 29 after the first pass.
            h.player.m_150109_().f_35974_.set(0, module());
            // The drone sits at the block centre, inside every radius.
            DroneEntity d = drone(h, 0.5);
            for (int mul = 1; mul <= 2; mul++) {
                for (int mode = 0; mode < 3; mode++) {
                    click(h, mode);
                    int before = energy(be);
                    h.tick(1);
                    // For example, Max with a module on the fixed jammer costs 189 x 2 = 378 a
                    // tick.
                    assertEquals(costs[k][mode] * mul, before - energy(be), k + "/" + mode + "/" + mul);
                    JammerInfo i = JammerBlockEntity.getClosestJammer(d);
                    double r = mul == 2 ? 3 : 1;
                    assertArrayEquals(new double[] {radii[k][mode][0] * r, radii[k][mode][1] * r, radii[k][mode][2] * r},
                            new double[] {i.jamRadius, i.moderateRadius, i.criticalRadius}, 1e-9);
                }
                h.player.f_36096_.m_7648_(h.player, 29);
            }
        }
    }

    @Test
    void holdPlacementCancelsBeyondSixBlocksOrOnRelease() {
        HostExample h = TestHost.boot();
        Player p = h.player;
        ItemStack stack = new ItemStack(SbwEwAddon.JAMMER_ITEM.get());
        hold(h, stack, POS);
        // The clicked stone's centre is (0.5, 63.5, 2.5): z 8.5 is exactly 6 away and keeps the
        // hold, z 8.6 is 6.1 away and cancels it.
        p.m_6034_(0.5, 63.5, 8.5);
        h.tick(1);
        assertEquals("Установка РЭБ: 0%", TestHost.lastMessage(p), "6 blocks from the clicked block keeps the hold");
        p.m_6034_(0.5, 63.5, 8.6);
        h.tick(1);
        assertEquals("Установка РЭБ отменена: вы отошли слишком далеко!", TestHost.lastMessage(p));
        h.tick(300);
        assertTrue(h.level.m_8055_(POS).m_60795_());

        hold(h, stack, POS);
        h.tick(100);
        // Releasing after 100 ticks cancels; the stack is not used up.
        p.m_21253_();
        assertEquals("Установка РЭБ отменена", TestHost.lastMessage(p));
        h.tick(300);
        assertTrue(h.level.m_8055_(POS).m_60795_());
        assertEquals(1, stack.m_41613_());

        p.m_150110_().f_35937_ = true;
        // With the creative flag the hold places at once and the stack stays.
        hold(h, stack, POS);
        assertEquals("Creative: placed at once", TestHost.lastMessage(p));
        assertSame(SbwEwAddon.JAMMER.get(), h.level.m_8055_(POS).m_60734_());
        assertEquals(1, stack.m_41613_());
    }
}
