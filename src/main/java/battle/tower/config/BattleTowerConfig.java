package battle.tower.config;

import net.minecraft.server.MinecraftServer;

/**
 * General tower settings, kept in battle_tower.json.
 */
public class BattleTowerConfig {
    private static final String FILE = "battle_tower.json";
    private static BattleTowerConfig instance = new BattleTowerConfig();
    private static boolean loaded;

    /** Seconds a player waits after a run ends before starting another (0 = no cooldown). */
    public int runCooldownSeconds = 300;

    /**
     * The settings in use (defaults before the first load).
     */
    public static BattleTowerConfig get() {
        return instance;
    }

    /**
     * Reads the file (written with defaults when missing); once loaded, only a forced reload reads it again.
     */
    public static void load(MinecraftServer server, boolean forceReload) {
        if (loaded && !forceReload) return;
        BattleTowerConfig config = ConfigFiles.load(server, FILE, BattleTowerConfig.class, new BattleTowerConfig());
        if (config != null) instance = config;
        loaded = true;
    }

    /**
     * Writes the settings in use to the file.
     */
    public static void save(MinecraftServer server) {
        ConfigFiles.save(server, FILE, instance);
    }
}
