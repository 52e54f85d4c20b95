// Stand-in for Minecraft's BakedModelManager (class_1092): bakes the models added through ModelLoadingPlugin.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;

public class class_1092 {
    private static final List<String> FACES = List.of("down", "up", "north", "south", "west", "east");
    private static final String[] CORNERS = {"001000100101", "010011111110", "110100000010", "011001101111", "010000001011", "111101100110"};
    private static final String[] UV_AXES = {"x+z-", "x+z+", "x-y-", "x+y-", "z+y-", "z-y-"};
    /**
     * Unlike Minecraft's missing model, a textured cube, this one returns no quads for any face.
     */
    private static final class_1087 MISSING = (s, d, r) -> List.of();
    private final Set<class_2960> added = new HashSet<>();
    private final Map<class_2960, class_1087> baked = new HashMap<>();
    private int pluginsRun;

    public class_1087 method_4742(class_1091 id) {
        List<ModelLoadingPlugin> plugins = ModelLoadingPlugin.PLUGINS;
        // Plugins run here on the first lookup, not during resource reload as in Fabric; plugins
        // added later run on the next call.
        for (; pluginsRun < plugins.size(); pluginsRun++) plugins.get(pluginsRun).onInitializeModelLoader(ids -> added.addAll(List.of(ids)));
        if (!id.comp_2876().equals("fabric_resource") || !added.contains(id.comp_2875())) return method_4744();
        return baked.computeIfAbsent(id.comp_2875(), this::bake);
    }

    public class_1087 method_4744() {
        return MISSING;
    }

    /**
     * Ignores element and face rotation, textures and tint; UVs stay in 0 to 1 texture units, not
     * the atlas coordinates Minecraft bakes.
     */
    private class_1087 bake(class_2960 id) {
        JsonObject json = read(id);
        while (json != null && !json.has("elements") && json.has("parent")) json = read(class_2960.method_60654(json.get("parent").getAsString()));
        if (json == null || !json.has("elements")) return MISSING;
        Map<class_2350, List<class_777>> culled = new HashMap<>();
        List<class_777> unculled = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("elements")) {
            JsonObject el = e.getAsJsonObject();
            float[][] box = {vec(el.getAsJsonArray("from")), vec(el.getAsJsonArray("to"))};
            for (Map.Entry<String, JsonElement> f : el.getAsJsonObject("faces").entrySet()) {
                int i = FACES.indexOf(f.getKey());
                JsonObject face = f.getValue().getAsJsonObject();
                float[] pos = new float[12];
                for (int c = 0; c < 12; c++) pos[c] = box[CORNERS[i].charAt(c) - '0'][c % 3] / 16;
                float[] uv = new float[4];
                if (face.has("uv")) {
                    JsonArray a = face.getAsJsonArray("uv");
                    for (int k = 0; k < 4; k++) uv[k] = a.get(k).getAsFloat() / 16;
                } else {
                    for (int k = 0; k < 4; k++) {
                        float p = pos[(k < 2 ? 0 : 6) + "xyz".indexOf(UV_AXES[i].charAt(k % 2 * 2))];
                        uv[k] = UV_AXES[i].charAt(k % 2 * 2 + 1) == '+' ? p : 1 - p;
                    }
                }
                class_777 quad = new class_777(pos, new float[] {uv[0], uv[1], uv[0], uv[3], uv[2], uv[3], uv[2], uv[1]}, dir(f.getKey()));
                if (face.has("cullface")) culled.computeIfAbsent(dir(face.get("cullface").getAsString()), k -> new ArrayList<>()).add(quad);
                else unculled.add(quad);
            }
        }
        return (s, d, r) -> d == null ? unculled : culled.getOrDefault(d, List.of());
    }

    private static float[] vec(JsonArray a) {
        return new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    private static class_2350 dir(String name) {
        return switch (name) {
            case "down" -> class_2350.field_11033;
            case "up" -> class_2350.field_11036;
            case "north" -> class_2350.field_11043;
            case "south" -> class_2350.field_11035;
            case "west" -> class_2350.field_11039;
            default -> class_2350.field_11034;
        };
    }

    private static JsonObject read(class_2960 id) {
        InputStream in = class_1092.class.getClassLoader().getResourceAsStream("assets/" + id.method_12836() + "/models/" + id.method_12832() + ".json");
        if (in == null) return null;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            // Parse errors give the missing model silently, where Minecraft logs them.
            return null;
        }
    }
}
