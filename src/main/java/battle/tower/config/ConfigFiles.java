package battle.tower.config;

import battle.tower.BattleTower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/**
 * Reads and writes the mod's JSON files (pretty Gson) in the server's config/cobblemon_battle_tower folder.
 */
public final class ConfigFiles {
    /**
     * Pretty printing keeps the written files readable and easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Reads the named file; a missing file is written with {@code defaults}, which are returned.
     * A file that cannot be read or parsed throws on a reload, with the reason; otherwise it is logged
     * and gives null. Either way callers keep the values in use.
     */
    public static <T> T load(MinecraftServer server, String name, Class<T> type, T defaults, boolean reload) {
        Path path = path(server, name);
        // A missing file is created from the defaults so there is one to edit later. A failed
        // write is only logged, and the defaults are still used.
        if (!Files.exists(path)) {
            save(server, name, defaults);
            return defaults;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // Gson returns null for an empty file, which callers treat like a failed read, so they
            // keep their current values.
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            if (reload) throw new IllegalStateException(name + ": " + e.getMessage(), e);
            BattleTower.LOGGER.error("Failed to read {}: {}", path, e.getMessage());
            return null;
        }
    }

    /**
     * Writes the value as JSON to the named file.
     */
    public static void save(MinecraftServer server, String name, Object value) {
        Path path = path(server, name);
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(value));
        } catch (IOException e) {
            BattleTower.LOGGER.error("Failed to write {}: {}", path, e.getMessage());
        }
    }

    /**
     * Every name resolves under config/<mod id>. The folder is created on save, not here.
     */
    private static Path path(MinecraftServer server, String name) {
        return server.method_3831().resolve("config").resolve(BattleTower.MOD_ID).resolve(name);
    }
}
