package battle.tower.config;

import java.util.List;
import net.minecraft.server.MinecraftServer;

/**
 * How many bag items a player may use in one battle, by floor range, kept in item_usage.json.
 * Each range runs from its fromFloor up to the next range's fromFloor.
 */
public class ItemUsageConfig {
    private static final String FILE = "item_usage.json";
    private static ItemUsageConfig instance = new ItemUsageConfig();
    private static boolean loaded;

    /** A floor range: from this floor on, maxItemUses items per battle. */
    public record FloorRange(int fromFloor, int maxItemUses) {}

    public List<FloorRange> floorRanges = List.of(new FloorRange(1, 3), new FloorRange(11, 2),
            new FloorRange(21, 1), new FloorRange(31, 0));

    /**
     * The limits in use (defaults before the first load).
     */
    public static ItemUsageConfig get() {
        return instance;
    }

    /**
     * Reads the file (written with defaults when missing); once loaded, only a forced reload reads it again.
     */
    public static void load(MinecraftServer server, boolean forceReload) {
        if (loaded && !forceReload) return;
        ItemUsageConfig config = ConfigFiles.load(server, FILE, ItemUsageConfig.class, new ItemUsageConfig());
        if (config != null) instance = config;
        loaded = true;
    }

    /**
     * Item uses allowed on this floor: the range with the highest fromFloor not above it (0 below every range).
     */
    public int getMaxItemUsesForFloor(int floor) {
        int from = Integer.MIN_VALUE, uses = 0;
        for (FloorRange range : floorRanges) {
            if (range.fromFloor() <= floor && range.fromFloor() >= from) {
                from = range.fromFloor();
                uses = range.maxItemUses();
            }
        }
        return uses;
    }
}
