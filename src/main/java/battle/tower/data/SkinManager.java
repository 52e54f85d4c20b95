package battle.tower.data;

import battle.tower.BattleTower;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Custom trainer skins: the PNG files in the client config folder's skins/ folder, loaded as textures.
 */
public class SkinManager {
    /**
     * Sorted by name, so getRandomSkin maps a seed to the same skin while the set of files stays
     * the same.
     */
    private static final Map<String, class_2960> SKINS = new TreeMap<>();
    /** Images read at client start, registered once the renderer first asks for a skin. */
    private static final Map<class_2960, class_1011> UNREGISTERED = new HashMap<>();

    /**
     * Reads every PNG in the skins folder (created when missing) as a skin named after its file. The client
     * starts before its texture manager exists, so the textures are registered when a skin is first asked for.
     */
    public static void loadSkins() throws Exception {
        // Both maps are cleared so that a reload drops skins whose files are gone.
        SKINS.clear();
        UNREGISTERED.clear();
        class_310 mc = class_310.method_1551();
        Path dir = mc.field_1697.toPath().resolve("config").resolve(BattleTower.MOD_ID).resolve("skins");
        Files.createDirectories(dir);
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.toList()) {
                // Names are lowercased, so Skin.PNG is found. Files that differ only in case share
                // one skin, and the last one read wins.
                String name = file.getFileName().toString().toLowerCase();
                if (!name.endsWith(".png")) continue;
                name = name.substring(0, name.length() - 4);
                try (InputStream in = Files.newInputStream(file)) {
                    class_2960 id = class_2960.method_60655(BattleTower.MOD_ID, "skins/" + name);
                    // The image goes in before the name, so a file that fails to read adds
                    // neither, and the rest still load.
                    UNREGISTERED.put(id, class_1011.method_4309(in));
                    SKINS.put(name, id);
                } catch (Exception e) {
                    BattleTower.LOGGER.error("Failed to load skin {}: {}", file.getFileName(), e.getMessage());
                }
            }
        }
        BattleTower.LOGGER.info("Loaded {} custom skins", SKINS.size());
    }

    /**
     * The texture of the skin with this file name (without .png), or null.
     */
    public static class_2960 getSkin(String name) {
        registerTextures();
        return SKINS.get(name.toLowerCase());
    }

    /**
     * A custom skin picked by the seed (the same for the same seed), or null when there are none.
     */
    public static class_2960 getRandomSkin(UUID seed) {
        registerTextures();
        List<class_2960> all = new ArrayList<>(SKINS.values());
        // floorMod keeps the index non-negative for a negative hash code.
        return all.isEmpty() ? null : all.get(Math.floorMod(seed.hashCode(), all.size()));
    }

    private static void registerTextures() {
        UNREGISTERED.forEach((id, image) -> class_310.method_1551().method_1531().method_4616(id, new class_1043(image)));
        // Cleared after registering, so later calls do nothing until the next loadSkins.
        UNREGISTERED.clear();
    }
}
