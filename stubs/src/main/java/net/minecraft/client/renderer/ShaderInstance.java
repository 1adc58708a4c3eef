// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.ShaderInstance. Reads shaders/core/<name>.json and
// checks that its vertex and fragment programs exist; offers the uniforms the json lists. Compiles nothing.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final Map<String, Uniform> uniforms = new HashMap<>();

    ShaderInstance() {}

    /**
     * The vertex format is ignored, and no samplers, attributes or blend settings are read.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        JsonObject json;
        try (InputStream in = provider.m_215595_(new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + ".json"))) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String program : new String[]{json.get("vertex").getAsString() + ".vsh", json.get("fragment").getAsString() + ".fsh"}) {
            ResourceLocation p = new ResourceLocation(program.contains(":") ? program : id.m_135827_() + ":" + program);
            provider.m_215595_(new ResourceLocation(p.m_135827_(), "shaders/core/" + p.m_135815_())).close();
        }
        // A json without a uniforms array fails here, where the game treats that array as
        // optional.
        for (JsonElement u : json.getAsJsonArray("uniforms")) {
            uniforms.put(u.getAsJsonObject().get("name").getAsString(), new Uniform());
        }
    }

    public Uniform m_173348_(String uniformName) { return uniforms.get(uniformName); }
}
