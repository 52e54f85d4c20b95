package battle.tower;

import battle.tower.battle.BattleEventHandler;
import battle.tower.battle.GimmickRestrictions;
import battle.tower.entity.BattleTowerTrainerEntity;
import battle.tower.network.BattleTowerNetwork;

import com.gitlab.srcmc.rctapi.api.RCTApi;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry point of the mod: registrations, the RCT API instance and the battle bookkeeping.
 */
public class BattleTower {
    public static final String MOD_ID = "cobblemon_battle_tower";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set once by init(). getRCTApi returns null before that.
     */
    private static RCTApi rctApi;
    /**
     * All bookkeeping is static and concurrent, shared by every battle in the process.
     */
    private static final Set<UUID> activeBattles = ConcurrentHashMap.newKeySet();
    /**
     * Holds the allowed gimmicks per battle. cleanupBattle removes the entry with the battle.
     */
    private static final Map<UUID, Set<GimmickRestrictions.Gimmick>> battleGimmicks = new ConcurrentHashMap<>();
    // Emptied by BattleTowerManager through reflection: keep the name.
    private static final Set<UUID> pokemonInBattleTowerBattles = ConcurrentHashMap.newKeySet();
    /**
     * One trainer per player. Tracking a second replaces the map entry without removing the first
     * from the world.
     */
    private static final Map<UUID, BattleTowerTrainerEntity> trainerEntities = new ConcurrentHashMap<>();

    /**
     * Common start: blocks, entities, RCT API, networking and battle events.
     */
    public static void init() {
        // Blocks and entity types register first, then the RCT API, networking and battle events.
        BattleTowerBlocks.register();
        BattleTowerEntities.register();
        rctApi = RCTApi.initInstance(MOD_ID);
        BattleTowerNetwork.init();
        BattleEventHandler.init();
        LOGGER.info("Battle Tower initialized");
    }

    /**
     * The RCT API instance, null before init().
     */
    public static RCTApi getRCTApi() {
        return rctApi;
    }

    /**
     * Marks a battle as a Battle Tower battle.
     */
    public static void trackBattle(UUID battleId) {
        activeBattles.add(battleId);
    }

    /**
     * Forgets a battle and its allowed gimmicks.
     */
    public static void cleanupBattle(UUID battleId) {
        // Leaves tracked Pokemon and trainer entities alone; those are cleared elsewhere.
        activeBattles.remove(battleId);
        battleGimmicks.remove(battleId);
    }

    /**
     * Records the gimmicks the floor allows for this battle.
     */
    public static void registerBattleGimmicks(UUID battleId, int floor) {
        // Example: floor 15 gives {TERA}, floor 21 gives {TERA, DYNAMAX}, and floors below 11 give
        // an empty set.
        Set<GimmickRestrictions.Gimmick> allowed = EnumSet.noneOf(GimmickRestrictions.Gimmick.class);
        for (GimmickRestrictions.Gimmick g : GimmickRestrictions.Gimmick.values()) {
            if (GimmickRestrictions.isGimmickAllowed(floor, g)) allowed.add(g);
        }
        // Replaces any set already recorded for this battle.
        battleGimmicks.put(battleId, allowed);
    }

    /**
     * Marks a Pokemon as fighting in a Battle Tower battle.
     */
    public static void trackPokemon(UUID pokemonId) {
        pokemonInBattleTowerBattles.add(pokemonId);
    }

    /**
     * Remembers the trainer entity spawned for a player.
     */
    public static void trackTrainerEntity(UUID playerId, BattleTowerTrainerEntity entity) {
        trainerEntities.put(playerId, entity);
    }

    /**
     * Removes the trainer entity a player left behind, if it is still in the world.
     */
    public static void removeTrainerEntity(UUID playerId) {
        // The entry leaves the map even if the entity is already gone, so no stale entry stays.
        BattleTowerTrainerEntity entity = trainerEntities.remove(playerId);
        if (entity != null && !entity.method_31481()) {
            entity.method_31472();
            LOGGER.debug("Removed trainer left behind by {}", playerId);
        }
    }
}
