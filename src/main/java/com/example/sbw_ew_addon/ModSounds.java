/*
 * Registers the mod's sound events through one DeferredRegister keyed by SbwEwAddon.MODID, giving
 * each a RegistryObject constant for other code to play. Each constant comes from register, which
 * pairs its name with a MODID:name ResourceLocation, so names must be unique and match the sound
 * definitions the game loads.
 */
package com.example.sbw_ew_addon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * Declared before every constant because static fields initialize in source order; moved below
     * them, register would find SOUND_EVENTS null. The entries exist only after SOUND_EVENTS is
     * registered with an event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, SbwEwAddon.MODID);

    /**
     * Each name becomes the sound's path under MODID, so link becomes MODID:link.
     */
    public static final RegistryObject<SoundEvent> LINK = register("link");
    public static final RegistryObject<SoundEvent> UNLINK = register("unlink");
    public static final RegistryObject<SoundEvent> TOGGLE_ON = register("toggle_on");
    public static final RegistryObject<SoundEvent> TOGGLE_OFF = register("toggle_off");
    public static final RegistryObject<SoundEvent> STATIC = register("static");

	    public static final RegistryObject<SoundEvent> STATIC_SHORT = register("static_short");
	    public static final RegistryObject<SoundEvent> RADIO_TX_START = register("radio_tx_start");
	    public static final RegistryObject<SoundEvent> RADIO_RX_START = register("radio_rx_start");
	    public static final RegistryObject<SoundEvent> RADIO_CRACKLE = register("radio_crackle");
	    public static final RegistryObject<SoundEvent> RADIO_DROPOUT = register("radio_dropout");
	    public static final RegistryObject<SoundEvent> RADIO_LOST = register("radio_lost");

	    public static final RegistryObject<SoundEvent> SIGNAL_LOST = register("signal_lost");
	    public static final RegistryObject<SoundEvent> JAM_WARNING = register("jam_warning");
	    public static final RegistryObject<SoundEvent> POWER_DEAD = register("power_dead");
	    public static final RegistryObject<SoundEvent> UI_BEEP = register("ui_beep");
	    public static final RegistryObject<SoundEvent> UI_CONFIRM = register("ui_confirm");
	    public static final RegistryObject<SoundEvent> BLOCK_TOGGLE = register("block_toggle");
	    public static final RegistryObject<SoundEvent> RADIO_AMBIENT = register("radio_ambient");

    public static final RegistryObject<SoundEvent> DRONE_JAM = register("drone_jam");
    public static final RegistryObject<SoundEvent> DRONE_JAM_LOST = register("drone_jam_lost");
    public static final RegistryObject<SoundEvent> EMP_CHARGE = register("emp_charge");
    public static final RegistryObject<SoundEvent> EMP_FIRE = register("emp_fire");
    public static final RegistryObject<SoundEvent> EMP_SHOCK = register("emp_shock");
    public static final RegistryObject<SoundEvent> FIBER_TENSION = register("fiber_tension");
    public static final RegistryObject<SoundEvent> FIBER_SNAP = register("fiber_snap");

    private ModSounds() {}

    private static RegistryObject<SoundEvent> register(String name) {
        // The supplier runs later, when the registry fires, so no SoundEvent is built at class
        // load; m_262824_ builds it from the MODID:name location.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(SbwEwAddon.MODID, name)));
    }
}
