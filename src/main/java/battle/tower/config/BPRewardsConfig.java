package battle.tower.config;

import net.minecraft.server.MinecraftServer;

/**
 * Battle points paid when a run ends, kept in bp_rewards.json.
 */
public class BPRewardsConfig {
    private static final String FILE = "bp_rewards.json";
    private static BPRewardsConfig instance = new BPRewardsConfig();
    private static boolean loaded;

    /** BP per floor cleared, before the settings' multiplier. */
    public int bpPerFloor = 5;

    /**
     * The rewards in use (defaults before the first load).
     */
    public static BPRewardsConfig get() {
        return instance;
    }

    /**
     * Reads the file (written with defaults when missing); once loaded, only a forced reload reads it again.
     */
    public static void load(MinecraftServer server, boolean forceReload) {
        if (loaded && !forceReload) return;
        BPRewardsConfig config = ConfigFiles.load(server, FILE, BPRewardsConfig.class, new BPRewardsConfig());
        if (config != null) instance = config;
        loaded = true;
    }
}
