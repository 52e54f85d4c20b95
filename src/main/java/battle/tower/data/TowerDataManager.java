package battle.tower.data;

import battle.tower.BattleTower;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_5218;
import net.minecraft.class_5455;
import net.minecraft.server.MinecraftServer;

/**
 * Holds every player's tower data, saved one file per player in the world's cobblemon_battle_tower folder.
 */
public class TowerDataManager {
    /**
     * Every player stays in memory, not only online ones, so leaderboards can rank everyone.
     */
    private static final Map<UUID, PlayerTowerData> DATA = new HashMap<>();
    private static Path folder;
    private static class_5455 registries;

    /**
     * Loads the data of every player saved in this world (so leaderboards include offline players).
     */
    public static void loadAll(MinecraftServer server) {
        DATA.clear();
        registries = server.method_30611();
        // folder and registries are kept for savePlayerData. They are set even when the folder
        // does not exist yet, so later saves can create it.
        folder = server.method_27050(class_5218.field_24188).resolve(BattleTower.MOD_ID);
        if (!Files.isDirectory(folder)) return;
        List<Path> files;
        try (Stream<Path> stream = Files.list(folder)) {
            files = stream.filter(p -> p.getFileName().toString().endsWith(".dat")).toList();
        } catch (IOException e) {
            BattleTower.LOGGER.error("Failed to list player data: {}", e.getMessage());
            return;
        }
        for (Path file : files) {
            String name = file.getFileName().toString();
            try {
                class_2487 nbt = class_2507.method_10633(file);
                // The file name minus ".dat" must be a UUID. Any other name throws and is logged
                // and skipped.
                if (nbt != null) DATA.put(UUID.fromString(name.substring(0, name.length() - 4)), PlayerTowerData.fromNbt(nbt, registries));
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to load player data {}: {}", name, e.getMessage());
            }
        }
        BattleTower.LOGGER.info("Loaded Battle Tower data of {} players", DATA.size());
    }

    /**
     * The player's data, created on first use.
     */
    public static PlayerTowerData getPlayerData(UUID uuid) {
        return DATA.computeIfAbsent(uuid, u -> new PlayerTowerData());
    }

    /**
     * Writes the player's data to their file.
     */
    public static void savePlayerData(UUID uuid) {
        PlayerTowerData data = DATA.get(uuid);
        // Does nothing before loadAll or for a player with no data.
        if (data == null || folder == null) return;
        try {
            Files.createDirectories(folder);
            class_2507.method_10630(data.toNbt(registries), folder.resolve(uuid + ".dat"));
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to save player data {}: {}", uuid, e.getMessage());
        }
    }

    /**
     * Clears and saves every player's leaderboard records; returns how many players were reset.
     */
    public static int resetAllLeaderboardData() {
        for (Map.Entry<UUID, PlayerTowerData> entry : DATA.entrySet()) {
            entry.getValue().resetLeaderboardData();
            savePlayerData(entry.getKey());
        }
        // The count includes players who had no records.
        return DATA.size();
    }

    /**
     * Stores the player's current name (shown on leaderboards), saving when it changed.
     */
    public static void updatePlayerName(UUID uuid, String name) {
        PlayerTowerData data = getPlayerData(uuid);
        // An unchanged name skips the write, while a new player gets data created and saved here.
        if (name.equals(data.getPlayerName())) return;
        data.setPlayerName(name);
        savePlayerData(uuid);
    }

    static Map<UUID, PlayerTowerData> all() {
        return DATA;
    }
}
