package battle.tower.battle;

import battle.tower.BattleTower;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_3222;

/**
 * Handles Cobblemon battle events for players with an active Battle Tower session.
 */
public class BattleEventHandler {
    
    /**
     * Register all battle event handlers.
     */
    public static void init() {
        // Both handlers run at normal priority, so other subscribers at the same priority may run
        // before or after these.
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, BattleEventHandler::onBattleVictory);
        CobblemonEvents.BATTLE_FLED.subscribe(Priority.NORMAL, BattleEventHandler::onBattleFled);
        
        BattleTower.LOGGER.info("Battle Tower event handlers registered");
    }
    
    /**
     * Handle battle victory events.
     * Reports a win or loss for every player in the battle who has an active session.
     */
    private static Unit onBattleVictory(BattleVictoryEvent event) {
        PokemonBattle battle = event.getBattle();
        List<BattleActor> winners = event.getWinners();
        
        // Check all actors in the battle
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor playerActor) {
                UUID playerUUID = playerActor.getUuid();
                
                // Check if this player has an active Battle Tower session
                if (BattleTowerManager.hasActiveSession(playerUUID)) {
                    // A player who has gone offline gets no result, and the session stays active.
                    class_3222 player = playerActor.getEntity();
                    if (player != null) {
                        // Check if this player is among the winners
                        boolean playerWon = winners.stream()
                            .anyMatch(winner -> winner instanceof PlayerBattleActor pa 
                                && pa.getUuid().equals(playerUUID));
                        
                        if (playerWon) {
                            BattleTowerManager.onBattleWin(player);
                        } else {
                            BattleTowerManager.onBattleLoss(player);
                        }
                    }
                }
            }
        }
        
        return Unit.INSTANCE;
    }
    
    /**
     * Handle when a player flees from battle.
     * This should end their Battle Tower run.
     */
    private static Unit onBattleFled(BattleFledEvent event) {
        PokemonBattle battle = event.getBattle();
        
        // The fleeing player
        PlayerBattleActor fleer = event.getPlayer();
        if (fleer != null) {
            UUID playerUUID = fleer.getUuid();
            
            // Check if this player has an active Battle Tower session
            if (BattleTowerManager.hasActiveSession(playerUUID)) {
                class_3222 player = fleer.getEntity();
                if (player != null) {
                    BattleTower.LOGGER.info("{} fled from Battle Tower battle", 
                        player.method_5477().getString());
                    // Treat fleeing as a loss
                    BattleTowerManager.onBattleLoss(player);
                }
            }
        }
        
        return Unit.INSTANCE;
    }
}
