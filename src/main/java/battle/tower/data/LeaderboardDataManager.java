package battle.tower.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Ranks the players' per-mode records, saved or online.
 */
public class LeaderboardDataManager {
    public enum LeaderboardType { HIGHEST_FLOOR, BEST_STREAK }

    /** One leaderboard row; rank 0 and value 0 for a player without a record. */
    public record LeaderboardEntry(UUID playerUUID, String playerName, int value, int rank, boolean usedLegendaries) {}

    /**
     * The players with a record in this mode, best first, ranked from 1, at most limit of them.
     */
    public static List<LeaderboardEntry> getLeaderboard(BattleSettings.BattleMode mode, LeaderboardType type, int limit) {
        List<LeaderboardEntry> ranked = ranked(mode, type);
        // A negative limit makes subList throw. The list is newly built, so the view belongs to
        // the caller alone.
        return ranked.subList(0, Math.min(limit, ranked.size()));
    }

    /**
     * The player's row on the full leaderboard, or rank 0 and value 0 (with their name) without a record.
     */
    public static LeaderboardEntry getPlayerRank(UUID uuid, BattleSettings.BattleMode mode, LeaderboardType type) {
        for (LeaderboardEntry entry : ranked(mode, type)) {
            if (entry.playerUUID().equals(uuid)) return entry;
        }
        // Asking for a player with no data creates an empty entry for them.
        return new LeaderboardEntry(uuid, TowerDataManager.getPlayerData(uuid).getPlayerName(), 0, 0, false);
    }

    private static List<LeaderboardEntry> ranked(BattleSettings.BattleMode mode, LeaderboardType type) {
        boolean floor = type == LeaderboardType.HIGHEST_FLOOR;
        List<LeaderboardEntry> rows = new ArrayList<>();
        for (Map.Entry<UUID, PlayerTowerData> e : TowerDataManager.all().entrySet()) {
            PlayerTowerData.ModeRecord r = e.getValue().getRecord(mode);
            // Players with no record in this mode, or a value of 0, are left out.
            int value = r == null ? 0 : floor ? r.bestFloor : r.bestStreak;
            if (value > 0) rows.add(new LeaderboardEntry(e.getKey(), e.getValue().getPlayerName(), value, 0,
                    floor ? r.floorLegendaries : r.streakLegendaries));
        }
        // Equal values are ordered by name, and ranks still count up one by one: two players on
        // floor 12 get ranks 1 and 2.
        rows.sort(Comparator.comparingInt(LeaderboardEntry::value).reversed().thenComparing(LeaderboardEntry::playerName));
        List<LeaderboardEntry> result = new ArrayList<>();
        for (LeaderboardEntry row : rows) {
            // The rank is the row's position from 1, taken before the row is added.
            result.add(new LeaderboardEntry(row.playerUUID(), row.playerName(), row.value(), result.size() + 1, row.usedLegendaries()));
        }
        return result;
    }
}
