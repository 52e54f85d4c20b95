package battle.tower.config;

import battle.tower.BattleTower;

import net.minecraft.server.MinecraftServer;

/**
 * Battle points paid when a run ends, kept in bp_rewards.json.
 */
public class BPRewardsConfig {
    private static final String FILE = "bp_rewards.json";
    /**
     * Starts with defaults so get() works before any load. load replaces the whole object and
     * never edits it.
     */
    private static BPRewardsConfig instance = new BPRewardsConfig();

    /** BP per floor cleared, before the settings' multiplier. */
    public int bpPerFloor = 5;

    /**
     * The rewards in use (defaults before the first load).
     */
    public static BPRewardsConfig get() {
        return instance;
    }

    /**
     * Reads the file (written with defaults when missing), replacing the values in use. On a reload a file
     * that cannot be read throws, with the reason; at server start it is logged. Either way the values in use stay.
     */
    public static void load(MinecraftServer server, boolean reload) {
        BPRewardsConfig config = ConfigFiles.load(server, FILE, BPRewardsConfig.class, new BPRewardsConfig(), reload);
        // Null means the file could not be read, and the previous values stay.
        if (config != null) instance = config;
        // Logged even when the file failed and the old values stayed.
        BattleTower.LOGGER.info("{} {}", reload ? "Reloaded" : "Loaded", FILE);
    }
}
