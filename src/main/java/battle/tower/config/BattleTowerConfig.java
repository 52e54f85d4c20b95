package battle.tower.config;

import battle.tower.BattleTower;

import net.minecraft.server.MinecraftServer;

/**
 * General tower settings, kept in battle_tower.json.
 */
public class BattleTowerConfig {
    private static final String FILE = "battle_tower.json";
    /**
     * Starts with defaults so get() works before any load. load replaces the whole object and
     * never edits it.
     */
    private static BattleTowerConfig instance = new BattleTowerConfig();

    /** Seconds a player waits after a run ends before starting another (0 = no cooldown). */
    public int runCooldownSeconds = 300;

    /**
     * The settings in use (defaults before the first load).
     */
    public static BattleTowerConfig get() {
        return instance;
    }

    /**
     * Reads the file (written with defaults when missing), replacing the values in use. On a reload a file
     * that cannot be read throws, with the reason; at server start it is logged. Either way the values in use stay.
     */
    public static void load(MinecraftServer server, boolean reload) {
        BattleTowerConfig config = ConfigFiles.load(server, FILE, BattleTowerConfig.class, new BattleTowerConfig(), reload);
        // Null means the file could not be read, and the previous values stay.
        if (config != null) instance = config;
        // Logged even when the file failed and the old values stayed.
        BattleTower.LOGGER.info("{} {}", reload ? "Reloaded" : "Loaded", FILE);
    }

    /**
     * Writes the settings in use to the file.
     */
    public static void save(MinecraftServer server) {
        // Writes the object in use, so changes made to it in memory are saved. Before any load,
        // that is the defaults.
        ConfigFiles.save(server, FILE, instance);
    }
}
