/*
 * Runs a player's tower run from team lock-in through each floor's battle to its result.
 * lockInTeam checks the party and stores a TeamSnapshot with the chosen settings. startBattle
 * checks the cooldown, starts the run, re-checks the party against that snapshot, then either
 * waits in CoopMatchmaking or builds a battle through the RCT API. Each started battle is recorded
 * in activeSessions under the player's UUID, and any party levels changed for a forced level are
 * kept in forcedLevelSnapshots under the battle id. onBattleWin, onBattleLoss and forfeitRun
 * remove the session, restore those levels, drop tracked Pokemon and entities, update the saved
 * progress and push the new state to clients.
 */
package battle.tower.battle;

import battle.tower.BattleTower;
import battle.tower.BattleTowerEntities;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.ActivePlayerTracker;
import battle.tower.data.BattleSettings;
import battle.tower.data.BattleTowerTeams;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TeamSnapshot;
import battle.tower.data.TeamTracker;
import battle.tower.data.TowerDataManager;
import battle.tower.entity.BattleTowerTrainerEntity;
import battle.tower.platform.NetworkHelper;
import battle.tower.util.TranslationHelper;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.RCTApi;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.gitlab.srcmc.rctapi.api.ai.config.RCTBattleAIConfig;
import com.gitlab.srcmc.rctapi.api.battle.BattleFormat;
import com.gitlab.srcmc.rctapi.api.battle.BattleRules;
import com.gitlab.srcmc.rctapi.api.battle.BattleState;
import com.gitlab.srcmc.rctapi.api.models.Gimmicks;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerBag;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer;
import com.gitlab.srcmc.rctapi.api.util.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Manages Battle Tower run lifecycle and battle orchestration.
 * Coordinates between data management, team validation, matchmaking, and battle creation.
 */
public class BattleTowerManager {

    // Stores active sessions: playerUUID -> session data
    private static final Map<UUID, BattleTowerSession> activeSessions = new HashMap<>();
    /**
     * Battle id to the pre-battle party levels of every player whose party
     * applyForcedLevelFallback changed. An entry is written only after the battle has started, and
     * restoreForcedLevels removes it, so each battle's levels are put back at most once. In co-op
     * one entry holds both players' parties.
     */
    private static final Map<UUID, ForcedLevelSnapshot> forcedLevelSnapshots = new HashMap<>();

    /**
     * Holder for one battle's saved levels, so forcedLevelSnapshots maps a battle id to a single
     * object rather than a nested map.
     */
    private static final class ForcedLevelSnapshot {
        /**
         * Player UUID to a map of Pokemon UUID to the level that Pokemon had before it was forced.
         * The constructor keeps the caller's map as it is.
         */
        private final Map<UUID, Map<UUID, Integer>> originalLevelsByPlayer;

        private ForcedLevelSnapshot(Map<UUID, Map<UUID, Integer>> originalLevelsByPlayer) {
            this.originalLevelsByPlayer = originalLevelsByPlayer;
        }
    }

    /**
     * Locks in a team for a new Battle Tower run.
     * Validates team composition, species clause, item clause, and legendary restrictions.
     *
     * @param player   The player attempting to lock in
     * @param settings The battle settings for this run
     * @return true if team was successfully locked in, false otherwise
     */
    public static boolean lockInTeam(class_3222 player, BattleSettings settings) {
        // The same data object is checked here and then given the snapshot, so a run that is
        // already active is caught before any party work is done.
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());

        // Lock-in is refused while a run is active, so the stored snapshot and settings stay fixed
        // for the whole run.
        if (data.isRunActive()) {
            player.method_43496(TranslationHelper.translate("team.already_locked")
                    .method_27692(class_124.field_1054));
            return false;
        }

        List<Pokemon> validPokemon = new ArrayList<>();
        try {
            // If the party cannot be read, lock-in stops with an error message rather than locking
            // in a partial or empty team.
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            for (int i = 0; i < party.size(); i++) {
                Pokemon pokemon = party.get(i);
                // Fainted Pokemon count too, as in validatePartyMatchesSnapshot, so the locked team
                // is the whole party.
                if (pokemon != null) {
                    validPokemon.add(pokemon);
                }
            }
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to get player party: {}", e.getMessage());
            player.method_43496(TranslationHelper.translate("error.failed_party")
                    .method_27692(class_124.field_1061));
            return false;
        }

        // An empty party returns false with no message. The size checks below run only when there
        // is at least one Pokemon.
        if (validPokemon.isEmpty()) {
            return false;
        }

        // Limits come from the battle mode. For example, if a mode allows 3 to 6 Pokemon, a party
        // of 2 fails the first check and a party of 7 fails the second.
        int minRequired = settings.getBattleMode().getMinPokemon();
        int maxRequired = settings.getBattleMode().getMaxPokemon();

        if (validPokemon.size() < minRequired) {
            player.method_43496(TranslationHelper.translate("team.min_required", minRequired, settings.getBattleMode().getDisplayName())
                    .method_27692(class_124.field_1061));
            return false;
        }

        if (validPokemon.size() > maxRequired) {
            player.method_43496(TranslationHelper.translate("team.max_required", maxRequired, settings.getBattleMode().getDisplayName())
                    .method_27692(class_124.field_1061));
            return false;
        }

        // Species clause. Names are compared as strings, and the first repeated name stops the
        // check and is reported to the player.
        Set<String> seenSpecies = new HashSet<>();
        for (Pokemon pokemon : validPokemon) {
            String speciesName = pokemon.getSpecies().getName();
            if (seenSpecies.contains(speciesName)) {
                player.method_43496(TranslationHelper.translate("team.duplicate_species")
                        .method_27692(class_124.field_1061));
                player.method_43496(TranslationHelper.translate("team.duplicate_species.found", speciesName)
                        .method_27692(class_124.field_1054));
                return false;
            }
            seenSpecies.add(speciesName);
        }

        // Item clause. Held items are compared by the id string that field_41178.method_10221
        // gives for the item. Stacks for which method_7960 is true are skipped, so any number of
        // Pokemon may hold nothing.
        Set<String> seenItems = new HashSet<>();
        for (Pokemon pokemon : validPokemon) {
            class_1799 heldItemStack = pokemon.heldItem();
            if (!heldItemStack.method_7960()) {
                String itemId = class_7923.field_41178.method_10221(heldItemStack.method_7909()).toString();
                if (seenItems.contains(itemId)) {
                    // The player is shown the item's display name, while the comparison above uses
                    // the id.
                    String itemName = heldItemStack.method_7964().getString();
                    player.method_43496(TranslationHelper.translate("team.duplicate_items")
                            .method_27692(class_124.field_1061));
                    player.method_43496(TranslationHelper.translate("team.duplicate_items.found", itemName)
                            .method_27692(class_124.field_1054));
                    return false;
                }
                seenItems.add(itemId);
            }
        }

        // Restricted Pokemon are checked only when legendaries are disallowed. The first
        // restricted one stops lock-in, and the message gives the reason from LegendaryChecker.
        if (!settings.isAllowLegendaries()) {
            for (Pokemon pokemon : validPokemon) {
                if (LegendaryChecker.isRestricted(pokemon)) {
                    player.method_43496(TranslationHelper.translate("team.restricted",
                            pokemon.getSpecies().getName(), LegendaryChecker.getRestrictionReason(pokemon))
                            .method_27692(class_124.field_1061));
                    player.method_43496(TranslationHelper.translate("team.legendary_warning")
                            .method_27692(class_124.field_1054));
                    return false;
                }
            }
        }

        // The snapshot captures every party member, fainted or not, as validatePartyMatchesSnapshot
        // compares against every non-null slot.
        TeamSnapshot snapshot = new TeamSnapshot();
        // The validated list and the owner's UUID go to the snapshot. validatePartyMatchesSnapshot
        // later reads the team back through getOriginalTeam.
        snapshot.captureTeam(validPokemon, player.method_5667());

        // The lock is saved at once, so it survives before the first battle starts the run.
        data.lockInTeam(snapshot, settings);
        TowerDataManager.savePlayerData(player.method_5667());

        player.method_43496(TranslationHelper.translate("team.locked")
                .method_27692(class_124.field_1060));
        // The confirmation lists the level, battle and team modes that this run will use.
        player.method_43496(TranslationHelper.translate("team.mode",
                settings.getLevelMode().getDisplayName(),
                settings.getBattleMode().getDisplayName(),
                settings.getTeamMode().getDisplayName())
                .method_27692(class_124.field_1075));

        return true;
    }

    /**
     * Releases a locked team only when no run is active, and returns true only in that case.
     * endRun(false) clears the lock and the change is saved at once.
     */
    public static boolean unlockTeam(class_3222 player) {
        // The order of the checks decides the message: a player with no lock is told so even when
        // nothing else is wrong.
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());

        if (!data.isPartyLockedIn()) {
            player.method_43496(TranslationHelper.translate("team.unlock.not_locked")
                    .method_27692(class_124.field_1054));
            return false;
        }

        if (data.isRunActive()) {
            player.method_43496(TranslationHelper.translate("team.unlock.run_active")
                    .method_27692(class_124.field_1061));
            return false;
        }

        data.endRun(false);
        TowerDataManager.savePlayerData(player.method_5667());

        player.method_43496(TranslationHelper.translate("team.unlock.success")
                .method_27692(class_124.field_1060));
        return true;
    }

    /**
     * Has three cases. A locked team with no active run is silently released through
     * endRun(false), with no BP and no messages. No lock and no run gives a notice. An active run
     * is ended with battle cleanup and a forfeit payout.
     */
    public static void forfeitRun(class_3222 player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());

        // This branch runs before the no-run notice, so a player who only locked in can forfeit to
        // drop the lock without any message.
        if (!data.isRunActive() && data.isPartyLockedIn()) {
            data.endRun(false);
            TowerDataManager.savePlayerData(player.method_5667());
            return;
        }

        if (!data.isRunActive()) {
            player.method_43496(TranslationHelper.translate("run.no_active")
                    .method_27692(class_124.field_1054));
            return;
        }

        // Leave coop queue if in one
        CoopMatchmaking.leaveQueue(player);

        // End the running battle (if any) and clean up its entities
        BattleTowerSession session = activeSessions.remove(player.method_5667());
        // Cleanup matches onBattleWin and onBattleLoss, so a forfeited battle leaves no levels,
        // tracking or entities behind. Errors while ending the battle are only logged, so the
        // steps below still run.
        if (session != null) {
            try {
                RCTApi rctApi = BattleTower.getRCTApi();
                if (rctApi != null) {
                    // The battle is looked up by the session's id. A null state or battle means
                    // there is nothing to end, and cleanup goes on anyway.
                    BattleState battleState = rctApi.getBattleManager().getState(session.battleId);
                    if (battleState != null) {
                        PokemonBattle battle = battleState.getBattle();
                        if (battle != null) {
                            // Force end the battle
                            battle.end();
                        }
                    }
                }
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to end battle during forfeit: {}", e.getMessage());
            }

            // Levels are keyed by battle id. In a co-op battle this also restores the partner's
            // party, and the partner's later restore call then finds no entry.
            restoreForcedLevels(session.battleId, player.method_5682());
            BattleTower.cleanupBattle(session.battleId);
            cleanupTrackedPokemon(session.trackedPokemon);
            // Each entity is handled only when it is non-null and method_31481 is false, so an
            // entity already handled by another path is left alone.
            if (session.trainerEntity != null && !session.trainerEntity.method_31481()) {
                session.trainerEntity.method_31472();
            }
            if (session.dummyEntity != null && !session.dummyEntity.method_31481()) {
                session.dummyEntity.method_31472();
            }
        }

        // Read before forfeitRun changes the data. The current floor is the one not yet cleared,
        // so a player on floor 5 is told they reached 4.
        int floorsReached = data.getCurrentFloor() - 1;
        // forfeitRun ends the run and returns the BP to report. The used-team record and the
        // active-player entry are cleared before the single save.
        int earnedBP = data.forfeitRun();
        TeamTracker.clearUsedTeams(player.method_5667());
        ActivePlayerTracker.removeSession(player.method_5667());
        TowerDataManager.savePlayerData(player.method_5667());

        player.method_43496(TranslationHelper.translate("run.forfeited", floorsReached)
                .method_27692(class_124.field_1061));
        player.method_43496(TranslationHelper.translate("result.bp_earned", earnedBP)
                .method_27692(class_124.field_1065));

        // Sync data to client so UI updates immediately
        NetworkHelper.sendDataToClient(player);

        // Every online player is updated, so others' active-player lists drop this player.
        broadcastActivePlayersToAll(player.method_5682());
    }

    /**
     * Starts a Battle Tower battle for the next floor.
     * Handles both solo and co-op battle modes with proper opponent selection.
     * For co-op: Joins matchmaking queue if no partner is immediately available.
     *
     * @param player The player starting the battle
     * @param opponentPos The position for the opponent trainer entity
     * @return The battle session, or null if battle could not be started
     */
    public static BattleTowerSession startBattle(class_3222 player, class_2338 opponentPos) {
        // One session per player. Both co-op partners get a session, so either one calling this
        // during the shared battle is refused.
        if (activeSessions.containsKey(player.method_5667())) {
            player.method_43496(TranslationHelper.translate("battle.already_in_battle")
                    .method_27692(class_124.field_1054));
            return null;
        }

        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());

        // A team must be locked in first. Without one nothing changes and no run is started.
        if (!data.isPartyLockedIn()) {
            player.method_43496(TranslationHelper.translate("team.not_locked")
                    .method_27692(class_124.field_1061));
            return null;
        }

        // Check cooldown before continuing
        if (!data.isRunActive()) {
            // The cooldown is counted in seconds. For example, 125 becomes "2m 5s" and 45 becomes
            // "45s", because the minutes part is left out when it is zero.
            int remainingCooldown = data.getRemainingCooldown();
            if (remainingCooldown > 0) {
                int minutes = remainingCooldown / 60;
                int seconds = remainingCooldown % 60;
                String timeStr = minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
                player.method_43496(TranslationHelper.translate("run.cooldown", timeStr)
                        .method_27692(class_124.field_1061));
                // Force UI update to show correct state
                data.endRun(false);
                // The cleared state is saved and sent to the client right away, so the UI shows
                // the lock as gone during the cooldown.
                TowerDataManager.savePlayerData(player.method_5667());
                NetworkHelper.sendDataToClient(player);
                return null;
            }
        }

        // The first battle of a run starts the run here. Later floors find it already active and
        // keep their progress.
        if (!data.isRunActive()) {
            data.startRun();
            TowerDataManager.savePlayerData(player.method_5667());
        }

        // The party is checked on every floor, after the run has started. A mismatch returns null
        // and leaves the run active, so the player can restore the team and try again.
        TeamSnapshot snapshot = data.getTeamSnapshot();
        if (!validatePartyMatchesSnapshot(player, snapshot)) {
            player.method_43496(TranslationHelper.translate("team.changed")
                    .method_27692(class_124.field_1061));
            player.method_43496(TranslationHelper.translate("team.restore")
                    .method_27692(class_124.field_1054));
            return null;
        }

        // Settings and floor are read after startRun, so a new run uses its starting floor.
        BattleSettings settings = data.getBattleSettings();
        int currentFloor = data.getCurrentFloor();

        // For co-op, join queue and battle immediately if partner found
        if (settings.getBattleMode().isCoop()) {
            // joinQueue returns a partner when one is waiting on matching terms. Otherwise it
            // leaves this player queued and returns null, and no session is created yet.
            class_3222 partner = CoopMatchmaking.joinQueue(player, settings, currentFloor);
            if (partner == null) {
                // Player is in queue, waiting for partner
                return null;
            }
            // Partner found, start co-op battle
            return startCoopBattle(player, partner, opponentPos);
        }

        // Solo battle
        return startSoloBattle(player, opponentPos);
    }

    /**
     * Creates and starts a solo Battle Tower battle.
     *
     * @param player The player starting the battle
     * @param opponentPos The position for the opponent trainer entity
     * @return The battle session, or null if battle could not be started
     */
    private static BattleTowerSession startSoloBattle(class_3222 player, class_2338 opponentPos) {
        // Data is read again instead of passed in, so this method uses the same stored settings
        // and floor that startBattle checked.
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        BattleSettings settings = data.getBattleSettings();
        int currentFloor = data.getCurrentFloor();

        // Without the RCT API no battle can be started. The player gets a message and the error is
        // logged.
        RCTApi rctApi = BattleTower.getRCTApi();
        if (rctApi == null) {
            player.method_43496(TranslationHelper.translate("error.rct_unavailable")
                    .method_27692(class_124.field_1061));
            BattleTower.LOGGER.error("RCT API not initialized");
            return null;
        }

        // RANDOM mode draws a random team for the floor that honours the legendary setting. Every
        // other team mode uses the fixed team for the floor. Both calls also take the player's
        // UUID.
        BattleTowerTeams.TeamResult teamResult = settings.getTeamMode() == BattleSettings.TeamMode.RANDOM
                ? BattleTowerTeams.getRandomTeamForFloor(currentFloor, player.method_5667(), settings.isAllowLegendaries())
                : BattleTowerTeams.getTeamForFloor(currentFloor, player.method_5667());

        Pokemon[] opponentTeam = teamResult.team;
        String trainerName = teamResult.trainerName;

        // A null or empty team stops here, before any entity is spawned or any level is changed.
        if (opponentTeam == null || opponentTeam.length == 0) {
            player.method_43496(TranslationHelper.translate("error.failed_team")
                    .method_27692(class_124.field_1061));
            return null;
        }

        // forcedLevel is 0 unless the level mode is forced, and it is applied only within 1 to
        // 100. For example, a forced level of 50 sets each opponent to 50 and heals it. This
        // direct change happens only when isAcademyPresent is true.
        int forcedLevel = settings.getLevelMode().isForced() ? settings.getLevelMode().getLevel() : 0;
        if (forcedLevel > 0 && forcedLevel <= 100 && isAcademyPresent()) {
            for (Pokemon pokemon : opponentTeam) {
                if (pokemon != null) {
                    pokemon.setLevel(forcedLevel);
                    pokemon.heal();
                }
            }
        }

        // createTrainer spawns the visual trainer and the dummy before the battle starts. It
        // returns null when the player's world is not a class_3218 or when any step throws.
        TrainerResult trainerResult = createTrainer(player, opponentPos, currentFloor, opponentTeam, settings, trainerName);
        if (trainerResult == null || trainerResult.trainer == null) {
            player.method_43496(TranslationHelper.translate("error.failed_trainer")
                    .method_27692(class_124.field_1061));
            return null;
        }
        TrainerNPC trainer = trainerResult.trainer;
        BattleTowerTrainerEntity trainerEntity = trainerResult.visualEntity;
        class_1642 dummyEntity = trainerResult.dummyEntity;

        BattleRules.Builder rulesBuilder = new BattleRules.Builder();
        // The limit on item uses comes from ItemUsageConfig for this floor.
        int maxItemUses = ItemUsageConfig.get().getMaxItemUsesForFloor(currentFloor);
        rulesBuilder.withMaxItemUses(maxItemUses);

        // For a forced level mode, both sides are flagged for level adjustment in the RCT rules,
        // on top of any format or party change below.
        if (settings.getLevelMode().isForced()) {
            rulesBuilder.withAdjustPlayerLevels(true);
            rulesBuilder.withAdjustNPCLevels(true);
        }

        BattleRules battleRules = rulesBuilder.build();

        // DOUBLES and COOP_DOUBLES map to the doubles format. Every other mode falls to singles.
        BattleFormat rctFormat = switch (settings.getBattleMode()) {
            case DOUBLES, COOP_DOUBLES -> BattleFormat.GEN_9_DOUBLES;
            default -> BattleFormat.GEN_9_SINGLES;
        };
        com.cobblemon.mod.common.battles.BattleFormat cobblemonFormat = rctFormat.getCobblemonBattleFormat();

        // Holds only this call's changed parties until a battle id exists to store them under.
        Map<UUID, Map<UUID, Integer>> forcedLevelSnapshot = new HashMap<>();
        if (forcedLevel > 0 && forcedLevel <= 100) {
            // When isAcademyPresent is true, the player's own party is set to the forced level
            // directly and the old levels are kept. An empty result, meaning no members or a
            // failed read, stores nothing. The format copy with the adjust level happens either
            // way.
            if (isAcademyPresent()) {
                Map<UUID, Integer> originalLevels = applyForcedLevelFallback(player, forcedLevel);
                if (!originalLevels.isEmpty()) {
                    forcedLevelSnapshot.put(player.method_5667(), originalLevels);
                }
            }
            cobblemonFormat = copyBattleFormatWithLevel(cobblemonFormat, forcedLevel);
        }

        TrainerPlayer playerTrainer = new TrainerPlayer(player);

        // Copied into a final local so the supplier lambda below can capture it.
        com.cobblemon.mod.common.battles.BattleFormat finalFormat = cobblemonFormat;
        // One player against one NPC. A null id means the RCT API did not start the battle.
        UUID battleId = rctApi.getBattleManager().startBattle(
                List.of(playerTrainer),
                List.of(trainer),
                () -> finalFormat,
                battleRules
        );

        // On failure there is no battle id to store the snapshot under, so the party levels are
        // put back at once.
        if (battleId == null && !forcedLevelSnapshot.isEmpty()) {
            restoreForcedLevelsSnapshot(forcedLevelSnapshot, player.method_5682());
        }

        if (battleId == null) {
            player.method_43496(TranslationHelper.translate("error.failed_battle")
                    .method_27692(class_124.field_1061));
            return null;
        }

        // Stored only after a successful start, keyed by the new battle id, so the win, loss and
        // forfeit paths can restore it.
        if (!forcedLevelSnapshot.isEmpty()) {
            recordForcedLevelSnapshot(battleId, forcedLevelSnapshot);
        }

        // Registers the battle and the floor's gimmick rules with BattleTower before the Pokemon
        // are tracked.
        BattleTower.trackBattle(battleId);
        BattleTower.registerBattleGimmicks(battleId, currentFloor);

        // Every Pokemon on both sides is added to BattleTower's tracking and to the session, so
        // cleanupTrackedPokemon can release them later. Any error here, including a null battle,
        // is only logged, and the session is still created with whatever ids were collected.
        Set<UUID> trackedPokemon = new HashSet<>();
        try {
            BattleState battleState = rctApi.getBattleManager().getState(battleId);
            if (battleState != null) {
                PokemonBattle battle = battleState.getBattle();
                for (BattleActor actor : battle.getActors()) {
                    for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                        Pokemon effectedPokemon = battlePokemon.getEffectedPokemon();
                        BattleTower.trackPokemon(effectedPokemon.getUuid());
                        trackedPokemon.add(effectedPokemon.getUuid());
                    }
                }
            }
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to track Pokemon UUIDs", e);
        }

        // Holds everything the end paths need to clean up: battle id, floor, opponent team and the
        // two entities.
        BattleTowerSession session = new BattleTowerSession(
                battleId,
                player.method_5667(),
                currentFloor,
                opponentTeam,
                trainerEntity,
                dummyEntity
        );
        session.trackedPokemon.addAll(trackedPokemon);
        // Stored only once the battle has started, so a failure above never blocks the player
        // through the check in startBattle.
        activeSessions.put(player.method_5667(), session);

        // The active-player list gets the player's name, floor and mode name, and every online
        // client is then updated.
        ActivePlayerTracker.updateSession(player.method_5667(), player.method_5477().getString(),
                currentFloor, settings.getBattleMode().name());
        broadcastActivePlayersToAll(player.method_5682());

        player.method_43496(TranslationHelper.translate("battle.floor", currentFloor)
                .method_27692(class_124.field_1065));

        return session;
    }

    /**
     * Starts a co-op Battle Tower battle with two players.
     * The opponent team is split between two trainers, one per partner.
     *
     * @param player1 The first player
     * @param player2 The second player (partner)
     * @param opponentPos The position for the opponent trainer entity
     * @return The battle session for player1, or null if battle couldn't start
     */
    private static BattleTowerSession startCoopBattle(class_3222 player1, class_3222 player2, class_2338 opponentPos) {
        // Settings and floor come from player1 only, so the partner plays under player1's settings
        // and floor.
        PlayerTowerData data1 = TowerDataManager.getPlayerData(player1.method_5667());
        // Settings and floor come from player1 only, so the partner plays under player1's settings
        // and floor.
        BattleSettings settings = data1.getBattleSettings(); // Both should have same settings
        int currentFloor = data1.getCurrentFloor(); // Both should be on same floor

        RCTApi rctApi = BattleTower.getRCTApi();
        if (rctApi == null) {
            player1.method_43496(TranslationHelper.translate("error.rct_unavailable")
                    .method_27692(class_124.field_1061));
            player2.method_43496(TranslationHelper.translate("error.rct_unavailable")
                    .method_27692(class_124.field_1061));
            BattleTower.LOGGER.error("RCT API not initialized");
            return null;
        }

        // The opponent team is drawn with player1's UUID.
        BattleTowerTeams.TeamResult teamResult = settings.getTeamMode() == BattleSettings.TeamMode.RANDOM
                ? BattleTowerTeams.getRandomTeamForFloor(currentFloor, player1.method_5667(), settings.isAllowLegendaries())
                : BattleTowerTeams.getTeamForFloor(currentFloor, player1.method_5667());

        Pokemon[] opponentTeam = teamResult.team;
        String trainerName = teamResult.trainerName;

        if (opponentTeam == null || opponentTeam.length == 0) {
            player1.method_43496(TranslationHelper.translate("error.failed_team")
                    .method_27692(class_124.field_1061));
            player2.method_43496(TranslationHelper.translate("error.failed_team")
                    .method_27692(class_124.field_1061));
            return null;
        }

        // Same forced-level rule as the solo path: opponents are changed only for a level of 1 to
        // 100 when isAcademyPresent is true.
        int forcedLevel = settings.getLevelMode().isForced() ? settings.getLevelMode().getLevel() : 0;
        if (forcedLevel > 0 && forcedLevel <= 100 && isAcademyPresent()) {
            for (Pokemon pokemon : opponentTeam) {
                if (pokemon != null) {
                    pokemon.setLevel(forcedLevel);
                    pokemon.heal();
                }
            }
        }

        // createTrainer spawns the visual trainer near player1 and returns the dummy that trainer1
        // below is bound to. Its failure messages both players.
        TrainerResult trainerResult = createTrainer(player1, opponentPos, currentFloor, opponentTeam, settings, trainerName);
        if (trainerResult == null || trainerResult.trainer == null) {
            player1.method_43496(TranslationHelper.translate("error.failed_trainer")
                    .method_27692(class_124.field_1061));
            player2.method_43496(TranslationHelper.translate("error.failed_trainer")
                    .method_27692(class_124.field_1061));
            return null;
        }
        TrainerNPC trainer = trainerResult.trainer;
        BattleTowerTrainerEntity trainerEntity = trainerResult.visualEntity;
        class_1642 dummyEntity = trainerResult.dummyEntity;

        BattleRules.Builder rulesBuilder = new BattleRules.Builder();
        int maxItemUses = ItemUsageConfig.get().getMaxItemUsesForFloor(currentFloor);
        rulesBuilder.withMaxItemUses(maxItemUses);

        if (settings.getLevelMode().isForced()) {
            rulesBuilder.withAdjustPlayerLevels(true);
            rulesBuilder.withAdjustNPCLevels(true);
        }

        BattleRules battleRules = rulesBuilder.build();

        // Co-op always uses the multi format, whatever the battle mode says.
        BattleFormat rctFormat = BattleFormat.GEN_9_MULTI;
        com.cobblemon.mod.common.battles.BattleFormat cobblemonFormat = rctFormat.getCobblemonBattleFormat();

        // Both parties are forced and stored under their own player UUIDs, so one snapshot for the
        // battle covers both players.
        Map<UUID, Map<UUID, Integer>> forcedLevelSnapshot = new HashMap<>();
        if (forcedLevel > 0 && forcedLevel <= 100) {
            if (isAcademyPresent()) {
                Map<UUID, Integer> originalLevels1 = applyForcedLevelFallback(player1, forcedLevel);
                if (!originalLevels1.isEmpty()) {
                    forcedLevelSnapshot.put(player1.method_5667(), originalLevels1);
                }

                Map<UUID, Integer> originalLevels2 = applyForcedLevelFallback(player2, forcedLevel);
                if (!originalLevels2.isEmpty()) {
                    forcedLevelSnapshot.put(player2.method_5667(), originalLevels2);
                }
            }
            cobblemonFormat = copyBattleFormatWithLevel(cobblemonFormat, forcedLevel);
        }

        TrainerPlayer playerTrainer1 = new TrainerPlayer(player1);
        TrainerPlayer playerTrainer2 = new TrainerPlayer(player2);

        // Split team: first 3 Pokemon to opponent 1, last 3 to opponent 2
        Pokemon[] team1 = new Pokemon[3];
        Pokemon[] team2 = new Pokemon[3];
        System.arraycopy(opponentTeam, 0, team1, 0, 3);
        System.arraycopy(opponentTeam, 3, team2, 0, 3);

        // Create second entity for second opponent
        class_1642 dummyEntity2 = new class_1642(class_1299.field_6051, player1.method_37908());
        dummyEntity2.method_5814(opponentPos.method_10263() + 0.5, opponentPos.method_10264(), opponentPos.method_10260() + 0.5);
        dummyEntity2.method_5684(true);
        dummyEntity2.method_5977(true);
        dummyEntity2.method_5803(true);
        dummyEntity2.method_5648(true);
        dummyEntity2.method_5665(class_2561.method_43470(trainerName + " (Partner)"));
        dummyEntity2.method_5880(false);

        // Create gimmicks for both trainers
        boolean teraAllowed = GimmickRestrictions.isGimmickAllowed(currentFloor, GimmickRestrictions.Gimmick.TERA);
        boolean dynamaxAllowed = GimmickRestrictions.isGimmickAllowed(currentFloor, GimmickRestrictions.Gimmick.DYNAMAX);

        TrainerNPC.GimmicksMap gimmicksMap1 = new TrainerNPC.GimmicksMap();
        for (Pokemon pokemon : team1) {
            String teraType = null;
            if (teraAllowed && pokemon.getTeraType() != null) {
                // The tera type is passed as the method_12832 string of its id.
                teraType = pokemon.getTeraType().getId().method_12832();
            }
            Gimmicks gimmicks = new Gimmicks(teraType, dynamaxAllowed, false);
            gimmicksMap1.to(pokemon, gimmicks);
        }

        TrainerNPC.GimmicksMap gimmicksMap2 = new TrainerNPC.GimmicksMap();
        for (Pokemon pokemon : team2) {
            String teraType = null;
            if (teraAllowed && pokemon.getTeraType() != null) {
                teraType = pokemon.getTeraType().getId().method_12832();
            }
            Gimmicks gimmicks = new Gimmicks(teraType, dynamaxAllowed, false);
            gimmicksMap2.to(pokemon, gimmicks);
        }

        // The second NPC gets the " (Partner)" name, and its own bag and AI built for the same
        // floor.
        TrainerNPC trainer2 = new TrainerNPC(
                Text.literal(trainerName + " (Partner)"),
                team2,
                gimmicksMap2,
                createTrainerBag(currentFloor),
                createAIForFloor(currentFloor),
                dummyEntity2
        );

        // Trainer for the first half of the team, used instead of the one from createTrainer
        TrainerNPC trainer1 = new TrainerNPC(
                Text.literal(trainerName),
                team1,
                gimmicksMap1,
                createTrainerBag(currentFloor),
                createAIForFloor(currentFloor),
                dummyEntity
        );

        com.cobblemon.mod.common.battles.BattleFormat finalFormat = cobblemonFormat;
        // Two players against two NPCs in a single battle. A null id means failure, and both
        // parties' levels are restored below.
        UUID battleId = rctApi.getBattleManager().startBattle(
                List.of(playerTrainer1, playerTrainer2),
                List.of(trainer1, trainer2),
                () -> finalFormat,
                battleRules
        );

        if (battleId == null && !forcedLevelSnapshot.isEmpty()) {
            restoreForcedLevelsSnapshot(forcedLevelSnapshot, player1.method_5682());
        }

        if (battleId == null) {
            player1.method_43496(TranslationHelper.translate("error.failed_coop")
                    .method_27692(class_124.field_1061));
            player2.method_43496(TranslationHelper.translate("error.failed_coop")
                    .method_27692(class_124.field_1061));
            return null;
        }

        if (!forcedLevelSnapshot.isEmpty()) {
            recordForcedLevelSnapshot(battleId, forcedLevelSnapshot);
        }

        BattleTower.trackBattle(battleId);
        BattleTower.registerBattleGimmicks(battleId, currentFloor);

        Set<UUID> trackedPokemon = new HashSet<>();
        try {
            BattleState battleState = rctApi.getBattleManager().getState(battleId);
            if (battleState != null) {
                PokemonBattle battle = battleState.getBattle();
                for (BattleActor actor : battle.getActors()) {
                    for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                        Pokemon effectedPokemon = battlePokemon.getEffectedPokemon();
                        BattleTower.trackPokemon(effectedPokemon.getUuid());
                        trackedPokemon.add(effectedPokemon.getUuid());
                    }
                }
            }
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to track Pokemon UUIDs", e);
        }

        // Create sessions for both players
        BattleTowerSession session1 = new BattleTowerSession(
                battleId,
                player1.method_5667(),
                currentFloor,
                opponentTeam,
                trainerEntity,
                dummyEntity
        );

        BattleTowerSession session2 = new BattleTowerSession(
                battleId,
                player2.method_5667(),
                currentFloor,
                opponentTeam,
                trainerEntity,
                dummyEntity
        );

        // Each session gets its own set filled with the same ids.
        session1.trackedPokemon.addAll(trackedPokemon);
        session2.trackedPokemon.addAll(trackedPokemon);

        // Both players are blocked from starting another battle until their own session is
        // removed.
        activeSessions.put(player1.method_5667(), session1);
        activeSessions.put(player2.method_5667(), session2);

        ActivePlayerTracker.updateSession(player1.method_5667(), player1.method_5477().getString(),
                currentFloor, settings.getBattleMode().name());
        ActivePlayerTracker.updateSession(player2.method_5667(), player2.method_5477().getString(),
                currentFloor, settings.getBattleMode().name());
        broadcastActivePlayersToAll(player1.method_5682());

        player1.method_43496(TranslationHelper.translate("battle.coop_floor", currentFloor)
                .method_27692(class_124.field_1065));
        player2.method_43496(TranslationHelper.translate("battle.coop_floor", currentFloor)
                .method_27692(class_124.field_1065));

        player1.method_43496(TranslationHelper.translate("battle.partner", player2.method_5477().getString())
                .method_27692(class_124.field_1076));
        player2.method_43496(TranslationHelper.translate("battle.partner", player1.method_5477().getString())
                .method_27692(class_124.field_1076));

        // Only player1's session is returned. player2's session is reached through getSession.
        return session1;
    }

    /**
     * Removing the session first makes a repeat call for the same player do nothing. Cleanup runs
     * even when the run is no longer active, but progress changes only when it is active.
     */
    public static void onBattleWin(class_3222 player) {
        BattleTowerSession session = activeSessions.remove(player.method_5667());
        if (session == null) return;

        // Restores the levels before the tracking and entities are dropped.
        restoreForcedLevels(session.battleId, player.method_5682());
        BattleTower.cleanupBattle(session.battleId);

        cleanupTrackedPokemon(session.trackedPokemon);

        if (session.trainerEntity != null && !session.trainerEntity.method_31481()) {
            session.trainerEntity.method_31472();
        }
        if (session.dummyEntity != null && !session.dummyEntity.method_31481()) {
            session.dummyEntity.method_31472();
        }

        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        // Without an active run the battle's leftovers are cleared but no win is counted.
        if (!data.isRunActive()) return;

        // onWin updates the progress, so the floor and streak shown below are the values after the
        // win.
        data.onWin();
        TowerDataManager.savePlayerData(player.method_5667());

        player.method_43496(TranslationHelper.translate("result.victory")
                .method_27695(class_124.field_1060, class_124.field_1067));
        player.method_43496(TranslationHelper.translate("result.floor_streak", data.getCurrentFloor(), data.getCurrentStreak())
                .method_27692(class_124.field_1054));

        // Update active player tracker
        ActivePlayerTracker.updateSession(player.method_5667(), player.method_5477().getString(),
                data.getCurrentFloor(), data.getBattleSettings().getBattleMode().name());
        broadcastActivePlayersToAll(player.method_5682());

        // Sync data to client so UI updates immediately
        NetworkHelper.sendDataToClient(player);
    }

    /**
     * Same cleanup as onBattleWin. Then, for an active run, the run ends with a payout and the
     * player's used-team record and active-player entry are cleared.
     */
    public static void onBattleLoss(class_3222 player) {
        BattleTowerSession session = activeSessions.remove(player.method_5667());
        if (session == null) return;

        restoreForcedLevels(session.battleId, player.method_5682());
        BattleTower.cleanupBattle(session.battleId);

        cleanupTrackedPokemon(session.trackedPokemon);

        if (session.trainerEntity != null && !session.trainerEntity.method_31481()) {
            session.trainerEntity.method_31472();
        }
        if (session.dummyEntity != null && !session.dummyEntity.method_31481()) {
            session.dummyEntity.method_31472();
        }

        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        if (!data.isRunActive()) return;

        // Read before onLoss changes the data. Losing on floor 8 reports 7 floors reached.
        int floorsReached = data.getCurrentFloor() - 1;
        // onLoss returns the BP earned, which is shown to the player.
        int earnedBP = data.onLoss();
        TeamTracker.clearUsedTeams(player.method_5667());
        ActivePlayerTracker.removeSession(player.method_5667());

        TowerDataManager.savePlayerData(player.method_5667());

        player.method_43496(TranslationHelper.translate("result.defeat")
                .method_27695(class_124.field_1061, class_124.field_1067));
        player.method_43496(TranslationHelper.translate("result.reached_floor", floorsReached)
                .method_27692(class_124.field_1054));
        player.method_43496(TranslationHelper.translate("result.bp_earned", earnedBP)
                .method_27692(class_124.field_1065));

        // Sync data to client so UI updates immediately
        NetworkHelper.sendDataToClient(player);

        broadcastActivePlayersToAll(player.method_5682());
    }

    /**
     * Container for results from createTrainer.
     */
    private static class TrainerResult {
        /**
         * Callers treat a null trainer the same as a null result and stop the battle start.
         */
        public final TrainerNPC trainer;
        public final BattleTowerTrainerEntity visualEntity;
        public final class_1642 dummyEntity;

        public TrainerResult(TrainerNPC trainer, BattleTowerTrainerEntity visualEntity, class_1642 dummyEntity) {
            this.trainer = trainer;
            this.visualEntity = visualEntity;
            this.dummyEntity = dummyEntity;
        }
    }

    /**
     * Passes only if the current party has the same count and the same Pokemon UUIDs as the
     * snapshot, and each one keeps its species, held item id and ability name. Levels are not
     * compared, so the forced-level changes do not fail it. Any exception gives false.
     */
    private static boolean validatePartyMatchesSnapshot(class_3222 player, TeamSnapshot snapshot) {
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<Pokemon> snapshotTeam = snapshot.getOriginalTeam();

            // Get current party (skip null slots)
            List<Pokemon> currentParty = new ArrayList<>();
            for (int i = 0; i < party.size(); i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null) {
                    currentParty.add(pokemon);
                }
            }

            // Null slots are ignored, but fainted Pokemon count here, as in lockInTeam.
            if (currentParty.size() != snapshotTeam.size()) {
                return false;
            }

            // Verify each Pokemon by UUID
            Set<UUID> snapshotUUIDs = new HashSet<>();
            for (Pokemon pokemon : snapshotTeam) {
                snapshotUUIDs.add(pokemon.getUuid());
            }

            Set<UUID> currentUUIDs = new HashSet<>();
            for (Pokemon pokemon : currentParty) {
                currentUUIDs.add(pokemon.getUuid());
            }

            // Set equality catches a swapped-in Pokemon even when the count matches.
            if (!snapshotUUIDs.equals(currentUUIDs)) {
                return false;
            }

            // Create map for detailed comparison
            Map<UUID, Pokemon> snapshotMap = new HashMap<>();
            for (Pokemon pokemon : snapshotTeam) {
                snapshotMap.put(pokemon.getUuid(), pokemon);
            }

            // Verify each Pokemon's species/items/abilities
            for (Pokemon currentPokemon : currentParty) {
                Pokemon snapshotPokemon = snapshotMap.get(currentPokemon.getUuid());

                if (snapshotPokemon == null) {
                    return false;
                }

                if (!snapshotPokemon.getSpecies().equals(currentPokemon.getSpecies())) {
                    return false;
                }

                class_1799 snapshotItem = snapshotPokemon.heldItem();
                class_1799 currentItem = currentPokemon.heldItem();

                // An empty stack maps to "none", so two empty hands match and an item added to, or
                // taken from, any Pokemon fails the check.
                String snapshotItemId = snapshotItem.method_7960() ? "none" :
                        class_7923.field_41178.method_10221(snapshotItem.method_7909()).toString();
                String currentItemId = currentItem.method_7960() ? "none" :
                        class_7923.field_41178.method_10221(currentItem.method_7909()).toString();

                if (!snapshotItemId.equals(currentItemId)) {
                    return false;
                }

                // Abilities are compared by name string.
                if (!snapshotPokemon.getAbility().getName().equals(currentPokemon.getAbility().getName())) {
                    return false;
                }
            }

            return true;

        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to validate party: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Spawns the visual trainer entity, builds the dummy entity and the NPC with its bag, AI and
     * gimmicks, and returns all three. It returns null when the player's world is not a class_3218
     * or when any step throws, for example a null entry in team.
     */
    private static TrainerResult createTrainer(class_3222 player, class_2338 pos, int floor, Pokemon[] team, BattleSettings settings, String trainerName) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return null;
        }

        try {
            TrainerBag bag = createTrainerBag(floor);
            RCTBattleAI battleAI = createAIForFloor(floor);

            // The trainer stands one block to the side of opponentPos. rightDir is method_10170 of
            // the facing taken from the player's yaw. For opponentPos (10, 64, 20) and a rightDir
            // step of x = -1, z = 0, the trainer goes to (9.5, 64, 20.5).
            float playerYaw = player.method_36454();
            class_2350 facing = class_2350.method_10150(playerYaw);
            class_2350 rightDir = facing.method_10170();

            double posX = pos.method_10263() + 0.5 + rightDir.method_10148();
            double posY = pos.method_10264();
            double posZ = pos.method_10260() + 0.5 + rightDir.method_10165();

            // Turned by 180 degrees from the player's yaw, so a player at yaw 90 puts the trainer
            // at 270, facing back toward the player.
            float yaw = player.method_36454() + 180.0f;

            BattleTowerTrainerEntity trainerEntity = new BattleTowerTrainerEntity(BattleTowerEntities.BATTLE_TOWER_TRAINER.get(), world);
            trainerEntity.method_5814(posX, posY, posZ);
            trainerEntity.cacheOwnerTextureProperty(player);
            trainerEntity.setTrainerName(trainerName);
            trainerEntity.setEntityYaw(yaw);
            trainerEntity.method_5684(true);
            trainerEntity.method_5875(true);
            trainerEntity.field_5960 = true;
            trainerEntity.setCustomSkin("__random__");
            // The entity is added to the world before tracking, and is tracked under the player's
            // UUID so BattleTower can remove it after the battle.
            world.method_8649(trainerEntity);

            // Track entity for post-battle cleanup
            BattleTower.trackTrainerEntity(player.method_5667(), trainerEntity);

            // Create invisible dummy entity (needed for RCT API but doesn't fight)
            class_1642 dummyEntity = new class_1642(class_1299.field_6051, world);
            dummyEntity.method_5814(posX, posY, posZ);
            dummyEntity.method_5684(true);
            dummyEntity.method_5977(true);
            dummyEntity.method_5803(true);
            dummyEntity.method_5648(true); // Never render the dummy
            dummyEntity.method_5665(class_2561.method_43470(trainerName));
            dummyEntity.method_5880(false);

            // Create gimmicks map with properly configured gimmicks
            TrainerNPC.GimmicksMap gimmicksMap = new TrainerNPC.GimmicksMap();
            boolean teraAllowed = GimmickRestrictions.isGimmickAllowed(floor, GimmickRestrictions.Gimmick.TERA);
            boolean dynamaxAllowed = GimmickRestrictions.isGimmickAllowed(floor, GimmickRestrictions.Gimmick.DYNAMAX);

            // Every team member gets a gimmicks entry. A null member throws here, and
            // createTrainer then returns null.
            for (Pokemon pokemon : team) {
                // Create gimmicks object for this Pokemon
                String teraType = null;
                if (teraAllowed && pokemon.getTeraType() != null) {
                    // Get the tera type id if we can extract it
                    teraType = pokemon.getTeraType().getId().method_12832();
                }
                // Format: teraType (string), canDynamax (boolean), hasZmove (boolean)
                Gimmicks gimmicks = new Gimmicks(teraType, dynamaxAllowed, false);
                gimmicksMap.to(pokemon, gimmicks);

                BattleTower.LOGGER.debug("Set gimmicks for {}: tera={}, dynamax={}",
                        pokemon.getSpecies().getName(), teraType, dynamaxAllowed);
            }

            TrainerNPC trainer = new TrainerNPC(
                    Text.literal(trainerName),
                    team,
                    gimmicksMap,
                    bag,
                    battleAI,
                    dummyEntity
            );

            return new TrainerResult(trainer, trainerEntity, dummyEntity);

        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to create trainer: {}", e.getMessage());
            return null;
        }
    }

    /**
     * The thresholds add up. Floor 2 gets an empty bag. Floor 12 gets 2 potions, 2 super potions,
     * 2 hyper potions and 1 full heal. Floor 18 and above add 2 max potions and 1 revive, for 10
     * items in all. A failed add is logged, and the bag so far is still returned.
     */
    private static TrainerBag createTrainerBag(int floor) {
        TrainerBag bag = new TrainerBag();

        try {
            if (floor >= 3) {
                bag.add("cobblemon:potion", 2);
            }
            if (floor >= 7) {
                bag.add("cobblemon:super_potion", 2);
            }
            if (floor >= 12) {
                bag.add("cobblemon:hyper_potion", 2);
                bag.add("cobblemon:full_heal", 1);
            }
            if (floor >= 18) {
                bag.add("cobblemon:max_potion", 2);
                bag.add("cobblemon:revive", 1);
            }
        } catch (Exception e) {
            BattleTower.LOGGER.warn("Failed to add items to trainer bag: {}", e.getMessage());
        }

        return bag;
    }

    /**
     * Chooses one of four fixed AI settings by floor, with upper bounds of 5, 10 and 20. Floor 0
     * or below falls into the first tier, and floor 21 or above into the last. A new AI object is
     * built on every call.
     */
    private static RCTBattleAI createAIForFloor(int floor) {
        RCTBattleAIConfig.Builder configBuilder = new RCTBattleAIConfig.Builder();

        // Config values: Move, Status, Switch, Item - all in 0-1 range
        // Higher = smarter decisions | MaxSelectMargin: Lower = more deterministic (smarter)
        if (floor <= 5) {
            // Tier 1 (Floors 1-5): Random-moving trainers
            configBuilder
                    .withMoveBias(0.15)          // Rarely uses smart moves
                    .withStatusMoveBias(0.10)    // Rarely uses status moves
                    .withSwitchBias(0.10)        // Rarely switches
                    .withItemBias(0.10)          // Rarely uses items
                    .withMaxSelectMargin(0.4);   // Very random
        } else if (floor <= 10) {
            // Tier 2 (Floors 6-10): Basic knowledge of moves
            configBuilder
                    .withMoveBias(0.40)          // Sometimes uses good moves
                    .withStatusMoveBias(0.30)    // Sometimes uses status moves
                    .withSwitchBias(0.30)        // Sometimes switches
                    .withItemBias(0.40)          // Sometimes uses items
                    .withMaxSelectMargin(0.3);   // Moderately random
        } else if (floor <= 20) {
            // Tier 3 (Floors 11-20): Competent and smart AI
            configBuilder
                    .withMoveBias(0.75)          // Usually chooses smart moves
                    .withStatusMoveBias(0.65)    // Usually uses status moves
                    .withSwitchBias(0.65)        // Usually switches well
                    .withItemBias(0.75)          // Usually uses items
                    .withMaxSelectMargin(0.15);  // More deterministic
        } else {
            // Tier 4/Competitive (Floors 21+): Very smart, competitive AI
            configBuilder
                    .withMoveBias(0.95)          // Almost always chooses optimal moves
                    .withStatusMoveBias(0.90)    // Almost always strategic
                    .withSwitchBias(0.90)        // Almost always switches optimally
                    .withItemBias(0.95)          // Almost always uses items
                    .withMaxSelectMargin(0.05);  // Very deterministic - picks best options
        }

        RCTBattleAIConfig config = configBuilder.build();
        return new RCTBattleAI(config);
    }

    /**
     * Removes the ids from BattleTower's static field pokemonInBattleTowerBattles, reached by
     * reflection. If the field is missing or not a Set, nothing changes. Errors are logged as
     * warnings, and a null or empty input returns at once.
     */
    private static void cleanupTrackedPokemon(Set<UUID> pokemonIds) {
        if (pokemonIds == null || pokemonIds.isEmpty()) {
            return;
        }

        // Clean up Pokemon UUIDs from the battle tower tracking
        try {
            java.lang.reflect.Field field = BattleTower.class.getDeclaredField("pokemonInBattleTowerBattles");
            field.setAccessible(true);
            // field.get(null) works only for a static field. An instance field throws and ends in
            // the warning below.
            Object value = field.get(null);
            if (value instanceof Set<?> battleTowerPokemon) {
                for (UUID pokemonId : pokemonIds) {
                    battleTowerPokemon.remove(pokemonId);
                }
            }
        } catch (Exception e) {
            BattleTower.LOGGER.warn("Failed to cleanup tracked Pokemon UUIDs", e);
        }
    }

    /**
     * Returns null when the player has no battle in progress.
     */
    public static BattleTowerSession getSession(UUID playerUUID) {
        return activeSessions.get(playerUUID);
    }

    /**
     * Removes only the map entry, with none of the level, tracking or entity cleanup done by the
     * end paths.
     */
    public static void removeSession(UUID playerUUID) {
        activeSessions.remove(playerUUID);
    }

    public static boolean hasActiveSession(UUID playerUUID) {
        return activeSessions.containsKey(playerUUID);
    }

    /**
     * Scans every session, so the cost grows with the number of active players. Both sessions of a
     * co-op battle match its id.
     */
    public static boolean isBattleTowerBattle(UUID battleId) {
        // Check if any active session is associated with this battle ID
        return activeSessions.values().stream()
                .anyMatch(session -> session.battleId.equals(battleId));
    }

    /**
     * One player's view of a running battle. The reference fields are fixed at construction, while
     * trackedPokemon is filled after the battle starts.
     */
    public static class BattleTowerSession {
        public final UUID battleId;
        public final UUID playerUUID;
        public final int floor;
        public final Pokemon[] opponentTeam;
        public final BattleTowerTrainerEntity trainerEntity;
        public final class_1642 dummyEntity;
        public final Set<UUID> trackedPokemon = new HashSet<>();

        public BattleTowerSession(UUID battleId, UUID playerUUID, int floor, Pokemon[] opponentTeam,
                                  BattleTowerTrainerEntity trainerEntity, class_1642 dummyEntity) {
            this.battleId = battleId;
            this.playerUUID = playerUUID;
            this.floor = floor;
            this.opponentTeam = opponentTeam;
            this.trainerEntity = trainerEntity;
            this.dummyEntity = dummyEntity;
        }
    }

    /**
     * Looks for a public copy method on BattleFormat that takes more than five parameters, and
     * runs the check on every call. The answer decides whether levels are set on the Pokemon
     * directly. Any reflection error counts as absent.
     */
    private static boolean isAcademyPresent() {
        try {
            for (java.lang.reflect.Method method : com.cobblemon.mod.common.battles.BattleFormat.class.getMethods()) {
                if (method.getName().equals("copy") && method.getParameterTypes().length > 5) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Records each member's level before setting it to forcedLevel and healing it. If an exception
     * stops the loop, the map still holds every member changed so far, so restoring covers exactly
     * those.
     */
    private static Map<UUID, Integer> applyForcedLevelFallback(class_3222 player, int forcedLevel) {
        Map<UUID, Integer> originalLevels = new HashMap<>();

        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            for (int i = 0; i < party.size(); i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null) {
                    originalLevels.put(pokemon.getUuid(), pokemon.getLevel());
                    pokemon.setLevel(forcedLevel);
                    pokemon.heal();
                }
            }
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to apply forced level fallback for {}", player.method_5477().getString(), e);
        }

        return originalLevels;
    }

    /**
     * Empty snapshots are not stored, so restoreForcedLevels finds no entry for battles that
     * changed no levels.
     */
    private static void recordForcedLevelSnapshot(UUID battleId, Map<UUID, Map<UUID, Integer>> snapshot) {
        if (snapshot.isEmpty()) {
            return;
        }
        forcedLevelSnapshots.put(battleId, new ForcedLevelSnapshot(snapshot));
    }

    /**
     * Parties are looked up by player UUID, so an offline player's levels are put back too. Each
     * restored member is also healed.
     */
    private static void restoreForcedLevelsSnapshot(Map<UUID, Map<UUID, Integer>> snapshot, MinecraftServer server) {
        // Does nothing for a null server. Each player is restored in its own try, so one failure
        // is logged and the other players are still restored.
        if (snapshot == null || snapshot.isEmpty() || server == null) {
            return;
        }

        for (Map.Entry<UUID, Map<UUID, Integer>> entry : snapshot.entrySet()) {
            try {
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(entry.getKey(), server.method_30611());
                Map<UUID, Integer> levels = entry.getValue();
                for (Map.Entry<UUID, Integer> levelEntry : levels.entrySet()) {
                    // Members no longer in the party are skipped and their saved level is dropped.
                    Pokemon pokemon = party.get(levelEntry.getKey());
                    if (pokemon != null) {
                        pokemon.setLevel(levelEntry.getValue());
                        pokemon.heal();
                    }
                }
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to restore forced levels for {}", entry.getKey(), e);
            }
        }
    }

    /**
     * Removes the entry before restoring, so later calls for the same battle, such as a co-op
     * partner's end path, do nothing.
     */
    public static void restoreForcedLevels(UUID battleId, MinecraftServer server) {
        ForcedLevelSnapshot snapshot = forcedLevelSnapshots.remove(battleId);
        if (snapshot == null) {
            return;
        }

        restoreForcedLevelsSnapshot(snapshot.originalLevelsByPlayer, server);
    }

    /**
     * Returns a format with adjustLevel set, by calling a public copy method found by its
     * signature: String, a type whose simple name is BattleType, Set, int, int. The first match in
     * getMethods order is used. Without a match it tries setAdjustLevel on the original and
     * returns the original either way. Any other failure also returns the original unchanged.
     */
    private static com.cobblemon.mod.common.battles.BattleFormat copyBattleFormatWithLevel(
            com.cobblemon.mod.common.battles.BattleFormat format,
            int adjustLevel
    ) {
        try {
            Class<?> formatClass = format.getClass();

            // Use reflection to find the copy method
            java.lang.reflect.Method copyMethod = null;
            for (java.lang.reflect.Method method : formatClass.getMethods()) {
                if (method.getName().equals("copy")) {
                    Class<?>[] params = method.getParameterTypes();
                    // Look for the base signature: mod, battleType, ruleSet, gen, adjustLevel, [additional params]
                    if (params.length >= 5) {
                        // The first five parameter types must match exactly. Any extra parameters
                        // are filled in below by type.
                        if (params[0] == String.class && params[1].getSimpleName().equals("BattleType") &&
                            params[2] == Set.class && params[3] == int.class && params[4] == int.class) {
                            copyMethod = method;
                            break;
                        }
                    }
                }
            }

            if (copyMethod == null) {
                BattleTower.LOGGER.warn("Battle Tower: No compatible copy() method found");
                // Try setAdjustLevel fallback
                try {
                    // This fallback changes the format passed in, not a copy.
                    java.lang.reflect.Method setAdjustLevel = formatClass.getMethod("setAdjustLevel", int.class);
                    setAdjustLevel.invoke(format, adjustLevel);
                    return format;
                } catch (Exception ignored) {
                    return format;
                }
            }

            Class<?>[] params = copyMethod.getParameterTypes();
            Object[] args = new Object[params.length];

            // First 5 are standard across versions
            args[0] = format.getMod();           // String mod
            args[1] = format.getBattleType();    // BattleType (whatever type it is)
            args[2] = format.getRuleSet();       // Set<String>
            args[3] = format.getGen();           // int
            args[4] = adjustLevel;               // int

            // Fill in remaining parameters (Academy version has extra boolean/int params)
            for (int i = 5; i < params.length; i++) {
                if (params[i] == boolean.class) {
                    args[i] = false;
                } else if (params[i] == int.class) {
                    args[i] = 0;
                } else {
                    args[i] = null;
                }
            }

            // Execute the copy method
            com.cobblemon.mod.common.battles.BattleFormat copied =
                (com.cobblemon.mod.common.battles.BattleFormat) copyMethod.invoke(format, args);

            // Ensure adjustLevel is set
            try {
                // Sets the level again after copying when the copy has a setAdjustLevel method. If
                // it does not, the value passed to copy stands.
                java.lang.reflect.Method setAdjustLevel = copied.getClass().getMethod("setAdjustLevel", int.class);
                setAdjustLevel.invoke(copied, adjustLevel);
            } catch (Exception ignored) {
            }

            return copied;
        } catch (Exception e) {
            BattleTower.LOGGER.error("Battle Tower: Failed to copy BattleFormat with reflection", e);
            BattleTower.LOGGER.warn("Battle Tower: Falling back to original format without level adjustment");
            return format;
        }
    }

    /**
     * Sends the active-player data to every online player. A null server is skipped, and a failure
     * is logged once, stopping the loop for the remaining players.
     */
    public static void broadcastActivePlayersToAll(MinecraftServer server) {
        if (server == null) return;

        try {
            for (class_3222 onlinePlayer : server.method_3760().method_14571()) {
                NetworkHelper.sendActivePlayersToClient(onlinePlayer);
            }
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to broadcast active players: {}", e.getMessage());
        }
    }
}
