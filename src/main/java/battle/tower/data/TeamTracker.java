package battle.tower.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The trainer teams each player has met in the current run, so they are not repeated.
 */
public class TeamTracker {
    /**
     * Held in memory only, so a server restart forgets what every player has met.
     */
    private static final Map<UUID, Set<String>> USED = new HashMap<>();

    static Set<String> getUsedTeams(UUID uuid) {
        // Returns the live set, created on the first request, and callers change it in place.
        return USED.computeIfAbsent(uuid, u -> new HashSet<>());
    }

    /**
     * Forgets the teams the player has met (their run ended).
     */
    public static void clearUsedTeams(UUID uuid) {
        USED.remove(uuid);
    }
}
