/*
 * On the client, loads the drone_net shader during shader registration and keeps the loaded
 * instance in a static field. Renderers fetch it through droneNet.
 */
package com.example.sbw_ew_addon;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SbwEwAddon.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class EmpShaders {
    private static ShaderInstance droneNetShader;

    private EmpShaders() {}

    /** Null until RegisterShadersEvent has loaded the shader. */
    public static ShaderInstance droneNet() {
        return droneNetShader;
    }

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // The callback stores the shader once it is ready. Each later firing of this event, as on
        // a resource reload, swaps in the new instance. An IOException while reading the shader
        // propagates out of the handler.
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                new ResourceLocation(SbwEwAddon.MODID, "drone_net"), DefaultVertexFormat.f_85819_),
                shader -> droneNetShader = shader);
    }
}
