package battle.tower.data;

import battle.tower.BattleTower;
import battle.tower.config.ConfigFiles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/**
 * The BP shop's items: on the server from shop.json in the config folder, on the client the server's copy.
 */
public class ShopConfig {
    private static final String FILE = "shop.json";
    private static List<ShopItem> items = List.of();

    private static class Entry {
        /**
         * These are the defaults for fields the JSON leaves out: no itemId gives minecraft:air,
         * and no quantity gives 1. Gson keeps them because it builds entries with the no-argument
         * constructor.
         */
        String id, displayName, itemId = "minecraft:air", command;
        int bpCost, quantity = 1;

        static Entry of(String path, String displayName, int bpCost, int quantity) {
            Entry e = new Entry();
            e.id = path;
            e.displayName = displayName;
            // The default entries take their item from the cobblemon namespace and reuse the path
            // as the shop id.
            e.itemId = "cobblemon:" + path;
            e.bpCost = bpCost;
            e.quantity = quantity;
            return e;
        }
    }

    private static class ShopFile {
        List<Entry> items = new ArrayList<>();
    }

    /**
     * Reloads shop.json (the reload command): an unreadable file throws, with the reason, and keeps the items in use.
     */
    public static void load(MinecraftServer server) {
        // The one-argument form always counts as a reload, so a bad file throws.
        load(server, true);
    }

    /**
     * Loads shop.json, writing the default items when it is missing; an unreadable file keeps the items in use,
     * thrown on a reload and logged at server start.
     */
    public static void load(MinecraftServer server, boolean reload) {
        ShopFile defaults = new ShopFile();
        defaults.items = List.of(Entry.of("leftovers", "Leftovers", 48, 1), Entry.of("choice_band", "Choice Band", 48, 1),
                Entry.of("choice_scarf", "Choice Scarf", 48, 1), Entry.of("life_orb", "Life Orb", 48, 1),
                Entry.of("focus_sash", "Focus Sash", 32, 1), Entry.of("rare_candy", "Rare Candy", 20, 3),
                Entry.of("ability_capsule", "Ability Capsule", 64, 1), Entry.of("gold_bottle_cap", "Gold Bottle Cap", 128, 1));
        ShopFile file = ConfigFiles.load(server, FILE, ShopFile.class, defaults, reload);
        // null means the file could not be read, so the items in use stay.
        if (file == null) return;
        List<ShopItem> loaded = new ArrayList<>();
        for (Entry e : file.items) {
            loaded.add(new ShopItem(e.id, e.displayName, e.bpCost, class_2960.method_60654(e.itemId), e.quantity, e.command));
        }
        // The list is swapped in only once it is fully built, so a partial shop is never visible.
        items = loaded;
        BattleTower.LOGGER.info("Loaded {} shop items", items.size());
    }

    /**
     * Every item of the shop.
     */
    public static List<ShopItem> getAllShopItems() {
        return items;
    }

    /**
     * Replaces the items (the client's copy of the server's shop).
     */
    public static void setShopItems(List<ShopItem> shopItems) {
        items = shopItems;
    }
}
