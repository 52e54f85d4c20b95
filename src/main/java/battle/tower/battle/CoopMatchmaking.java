package battle.tower.battle;

import battle.tower.data.BattleSettings;
import battle.tower.util.TranslationHelper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_3222;

/**
 * Manages cooperative battle matchmaking
 */
public class CoopMatchmaking {
    // Player UUID -> waiting entry
    private static final Map<UUID, CoopQueueEntry> waitingPlayers = new ConcurrentHashMap<>();
    
    /**
     * Join the co-op queue or match with existing player
     */
    public static class_3222 joinQueue(class_3222 player, BattleSettings settings, int floor) {
        UUID playerId = player.method_5667();
        
        // Check if already in queue
        if (waitingPlayers.containsKey(playerId)) {
            // A player already waiting is told so and not queued twice, which also keeps the first
            // join time.
            player.method_43496(TranslationHelper.translate("coop.already_queued")
                .method_27692(class_124.field_1054));
            return null;
        }
        
        // Try to find a matching partner
        class_3222 partner = findMatchingPartner(player, settings, floor);
        
        // On a match neither player is left in the queue: the partner is removed here and the
        // caller was never added.
        if (partner != null) {
            // Found a partner! Remove from queue
            waitingPlayers.remove(partner.method_5667());
            return partner;
        }
        
        // No partner found, add to queue
        waitingPlayers.put(playerId, new CoopQueueEntry(player, settings, floor, System.currentTimeMillis()));
        player.method_43496(TranslationHelper.translate("coop.waiting")
            .method_27692(class_124.field_1075));
        
        return null;
    }
    
    /**
     * Leave the co-op queue
     */
    public static void leaveQueue(UUID playerId) {
        // Removing an absent UUID does nothing, so leaving twice or leaving without having queued
        // is harmless.
        waitingPlayers.remove(playerId);
    }
    
    /**
     * Leave the co-op queue (player overload)
     */
    public static void leaveQueue(class_3222 player) {
        leaveQueue(player.method_5667());
    }
    
    /**
     * Find a matching partner in the queue
     */
    private static class_3222 findMatchingPartner(class_3222 player, BattleSettings settings, int floor) {
        // Iteration over a ConcurrentHashMap never throws on concurrent change, so removing
        // entries inside this loop is allowed.
        for (CoopQueueEntry entry : waitingPlayers.values()) {
            if (entry.player.method_5667().equals(player.method_5667())) {
                continue; // Skip self
            }
            
            // Check if settings match (level mode, legendaries, team mode) and floor is same
            if (entry.floor == floor &&
                entry.settings.getLevelMode() == settings.getLevelMode() &&
                entry.settings.isAllowLegendaries() == settings.isAllowLegendaries() &&
                entry.settings.getTeamMode() == settings.getTeamMode()) {
                
                // Check if partner is still online
                if (entry.player.method_31481() || !entry.player.method_5805()) {
                    // A removed or dead waiting player is dropped as soon as the search finds it,
                    // and the search goes on.
                    waitingPlayers.remove(entry.player.method_5667());
                    continue;
                }
                
                // The first match found is returned, with no ordering by join time.
                return entry.player;
            }
        }
        return null;
    }
    
    /**
     * Clean up stale queue entries (players who disconnected or waited too long)
     */
    public static void cleanupStaleEntries() {
        long currentTime = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms; an entry whose wait is over 300000 ms is dropped.
        long maxWaitTime = 5 * 60 * 1000; // 5 minutes
        
        var iterator = waitingPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            CoopQueueEntry queueEntry = entry.getValue();
            
            // Remove if player disconnected or waited too long
            if (queueEntry.player.method_31481() || !queueEntry.player.method_5805() ||
                (currentTime - queueEntry.joinTime) > maxWaitTime) {
                
                // Removed players cannot be sent messages; living ones, and dead but still
                // connected ones, are told why they left the queue.
                if (!queueEntry.player.method_31481()) {
                    queueEntry.player.method_43496(TranslationHelper.translate("coop.timeout")
                        .method_27692(class_124.field_1061));
                }
                iterator.remove();
            }
        }
    }
    
    /**
     * Get current queue size
     */
    public static int getQueueSize() {
        return waitingPlayers.size();
    }
    
    /**
     * Queue entry for tracking waiting players
     */
    private static class CoopQueueEntry {
        final class_3222 player;
        final BattleSettings settings;
        final int floor;
        final long joinTime;
        
        CoopQueueEntry(class_3222 player, BattleSettings settings, int floor, long joinTime) {
            this.player = player;
            this.settings = settings;
            this.floor = floor;
            this.joinTime = joinTime;
        }
    }
}
