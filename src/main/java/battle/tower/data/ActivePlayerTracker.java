package battle.tower.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The tower runs in progress, for the active-players list.
 */
public class ActivePlayerTracker {
    /**
     * Insertion order is the list order, and replacing a player's session keeps their place.
     */
    private static final Map<UUID, ActiveSession> SESSIONS = new LinkedHashMap<>();

    /** A player's run in progress: name, current floor and battle mode (a BattleMode name). */
    public static class ActiveSession {
        private final String playerName;
        private final int currentFloor;
        private final String battleMode;

        ActiveSession(String playerName, int currentFloor, String battleMode) {
            this.playerName = playerName;
            this.currentFloor = currentFloor;
            this.battleMode = battleMode;
        }

        public String getPlayerName() { return playerName; }
        public int getCurrentFloor() { return currentFloor; }
        public String getBattleMode() { return battleMode; }
    }

    /**
     * Records or replaces the player's run in progress.
     */
    public static void updateSession(UUID uuid, String playerName, int currentFloor, String battleMode) {
        // Sessions are immutable, so every change of floor or mode creates a new object.
        SESSIONS.put(uuid, new ActiveSession(playerName, currentFloor, battleMode));
    }

    /**
     * Drops the player's run (it ended).
     */
    public static void removeSession(UUID uuid) {
        SESSIONS.remove(uuid);
    }

    /**
     * Every run in progress.
     */
    public static List<ActiveSession> getAllActiveSessions() {
        // This is a copy, so callers can neither change the sessions nor see later updates.
        return new ArrayList<>(SESSIONS.values());
    }
}
