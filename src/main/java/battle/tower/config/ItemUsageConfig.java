package battle.tower.config;

import battle.tower.BattleTower;

import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * How many bag items a player may use in one battle, by floor range, kept in item_usage.json.
 * Each range runs from its fromFloor up to the next range's fromFloor.
 */
public class ItemUsageConfig {
    private static final String FILE = "item_usage.json";
    private static ItemUsageConfig instance = new ItemUsageConfig();

    /** A floor range: from this floor on, maxItemUses items per battle. */
    public record FloorRange(int fromFloor, int maxItemUses) {}

    /**
     * Ranges need not be in order, since the fromFloor values decide. With these defaults, floors
     * 1-10 allow 3 uses and floor 31 onward allows none.
     */
    public List<FloorRange> floorRanges = List.of(new FloorRange(1, 3), new FloorRange(11, 2),
            new FloorRange(21, 1), new FloorRange(31, 0));

    /**
     * The limits in use (defaults before the first load).
     */
    public static ItemUsageConfig get() {
        return instance;
    }

    /**
     * Reads the file (written with defaults when missing), replacing the values in use. On a reload a file
     * that cannot be read throws, with the reason; at server start it is logged. Either way the values in use stay.
     */
    public static void load(MinecraftServer server, boolean reload) {
        ItemUsageConfig config = ConfigFiles.load(server, FILE, ItemUsageConfig.class, new ItemUsageConfig(), reload);
        if (config != null) instance = config;
        BattleTower.LOGGER.info("{} {}", reload ? "Reloaded" : "Loaded", FILE);
    }

    /**
     * Item uses allowed on this floor: the range with the highest fromFloor not above it (0 below every range).
     */
    public int getMaxItemUsesForFloor(int floor) {
        // Example with the defaults: floor 15 picks the range starting at 11 and gives 2. Floor 0
        // matches no range and gives 0.
        int from = Integer.MIN_VALUE, uses = 0;
        for (FloorRange range : floorRanges) {
            // Because of >=, a later range with the same fromFloor wins over an earlier one.
            if (range.fromFloor() <= floor && range.fromFloor() >= from) {
                from = range.fromFloor();
                uses = range.maxItemUses();
            }
        }
        return uses;
    }
}
