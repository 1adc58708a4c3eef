// The host example of the stand-in: loads every mod on the class path as Forge would, makes a level with one
// player logged in, runs some ticks and prints what it loaded. Tests boot the mod through boot().
package net.minecraftforge.fml;

import com.atsuishio.superbwarfare.init.ModEntities;
import com.atsuishio.superbwarfare.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class HostExample {
    private static final List<IForgeRegistry<?>> REGISTRIES = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
            ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES, ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENTITY_TYPES);
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static final List<String> MODS = new ArrayList<>();

    public final ServerLevel level = new ServerLevel(Level.f_46428_, new HashMap<>());
    public final ServerLevel nether = new ServerLevel(Level.f_46429_, new HashMap<>());
    public final ServerPlayer player = new ServerPlayer(level);
    public final Minecraft client;

    private HostExample() {
        player.m_6034_(0.5, 64, 0.5);
        level.m_7967_(player);
        client = new Minecraft(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Loads the mods (once per run) and starts a fresh world with one player logged in. */
    public static HostExample boot() {
        synchronized (MODS) {
            // Only the first boot loads mods; later boots reuse the same buses and registries.
            if (MODS.isEmpty()) loadMods();
        }
        return new HostExample();
    }

    /** Server ticks of both levels. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            nether.tick();
        }
    }

    /** One client frame: Forge's level render stage after particles, seen from the player's eyes. */
    public void renderFrame() {
        Camera camera = new Camera(client.f_91074_.m_20182_().m_82520_(0, 1.62, 0));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), camera, 0F));
    }

    private static void loadMods() {
        IEventBus sbw = BusBuilder.builder().build();
        new FMLJavaModLoadingContext(sbw);
        ModItems.ITEMS.register(sbw);
        ModEntities.ENTITY_TYPES.register(sbw);
        MOD_BUSES.add(sbw);
        MODS.add("superbwarfare");
        try {
            for (URL url : java.util.Collections.list(HostExample.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                // Two levels above META-INF/mods.toml is the class path root whose class files are
                // scanned.
                Path root = Path.of(url.toURI()).getParent().getParent();
                String toml;
                try (InputStream in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                for (String section : toml.split("\\[\\[")) {
                    // Splitting on "[[" leaves sections such as mods]] followed by modId = "demo",
                    // and the match takes the first quoted modId after that start, here demo;
                    // Forge parses the TOML in full instead.
                    Matcher m = Pattern.compile("^mods]][\\s\\S]*?modId\\s*=\\s*\"([^\"]+)\"").matcher(section);
                    if (m.find()) loadMod(m.group(1), root);
                }
            }
            for (IForgeRegistry<?> registry : REGISTRIES) postToMods(new RegisterEvent(registry));
            for (String mod : MODS) Language.load(mod);
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading mods failed", e);
        }
        // Setup events reach every mod bus one after another on this thread, where Forge
        // dispatches them in parallel.
        postToMods(new FMLCommonSetupEvent());
        postToMods(new FMLClientSetupEvent());
        postToMods(new RegisterShadersEvent(ResourceProvider.CLASSPATH));
    }

    /** Constructs the mod's @Mod class on a fresh mod bus and registers its @Mod.EventBusSubscriber classes. */
    private static void loadMod(String modId, Path root) throws IOException, ReflectiveOperationException {
        IEventBus bus = BusBuilder.builder().build();
        new FMLJavaModLoadingContext(bus);
        MOD_BUSES.add(bus);
        MODS.add(modId);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                // The class is not initialized here, so its static initializers wait until it is
                // first used.
                classes.add(Class.forName(name, false, HostExample.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) c.getDeclaredConstructor().newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Only subscribers that include CLIENT are registered, as for a client; MOD-bus ones
            // reach this mod's bus through the context created above.
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                sub.bus().bus().get().register(c);
            }
        }
    }

    private static void postToMods(Event event) {
        for (IEventBus bus : MOD_BUSES) bus.post(event);
    }

    public static void main(String[] args) {
        HostExample host = boot();
        host.tick(40);
        System.out.println("Loaded mods: " + MODS);
        for (IForgeRegistry<?> registry : REGISTRIES) {
            System.out.println(registry.getRegistryName().m_135815_() + " (" + registry.getKeys().size() + "): " + registry.getKeys());
        }
        System.out.println("Player " + host.player.m_20149_() + " in " + host.level.m_46472_() + " after "
                + host.level.m_46467_() + " ticks; screen: " + host.client.f_91080_);
    }
}
