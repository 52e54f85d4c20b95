/*
 * Registers two Brigadier command roots, "bt" and "battletower", with the same subcommands, and
 * implements the handlers they call. setfloor builds a new run for the calling player from their
 * current party at a chosen floor, then saves it, updates the active-session tracker, syncs the
 * client and broadcasts the active players list. It writes private fields of PlayerTowerData
 * through reflection. The reset subcommands clear leaderboard data for one player or for all
 * players, and leaderboard prints floor and streak rankings for one battle mode. Each handler
 * returns 1 on success and 0 after reporting a translated failure message, and catches any
 * exception so that it ends as that message.
 */
package battle.tower.command;

import battle.tower.battle.BattleTowerManager;
import battle.tower.data.ActivePlayerTracker;
import battle.tower.data.BattleSettings;
import battle.tower.data.LeaderboardDataManager;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TeamSnapshot;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;
import battle.tower.util.TranslationHelper;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Holds no state: every member is static, and each handler reads all of its input from the command
 * context.
 */
public class BattleTowerCommands {

    /**
     * The two trees are written out separately and must be changed together, or "bt" and
     * "battletower" will drift apart. setfloor needs permission level 2, both reset subcommands
     * need level 3, and leaderboard has no requires clause, so any source may run it. The floor
     * argument is limited to 1 to 100, so out-of-range values are rejected before setFloor runs.
     * Leaderboard sizes are fixed literals (10, 25, 50, 100), not a free number.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Register /bt command group (aliases for /battletower)
        dispatcher.register(class_2170.method_9247("bt")
                .then(class_2170.method_9247("setfloor")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("floor", IntegerArgumentType.integer(1, 100))
                                .executes(BattleTowerCommands::setFloor)))
                .then(class_2170.method_9247("reset")
                        .requires(source -> source.method_9259(3))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(BattleTowerCommands::resetPlayerLeaderboard)))
                .then(class_2170.method_9247("resetleaderboard")
                        .requires(source -> source.method_9259(3))
                        .executes(BattleTowerCommands::resetLeaderboard))
                .then(class_2170.method_9247("leaderboard")
                        .then(class_2170.method_9247("singles")
                                .then(class_2170.method_9247("top10")
                                        .executes(context -> showLeaderboard(context, 10, BattleSettings.BattleMode.SINGLES)))
                                .then(class_2170.method_9247("top25")
                                        .executes(context -> showLeaderboard(context, 25, BattleSettings.BattleMode.SINGLES)))
                                .then(class_2170.method_9247("top50")
                                        .executes(context -> showLeaderboard(context, 50, BattleSettings.BattleMode.SINGLES)))
                                .then(class_2170.method_9247("top100")
                                        .executes(context -> showLeaderboard(context, 100, BattleSettings.BattleMode.SINGLES))))
                        .then(class_2170.method_9247("doubles")
                                .then(class_2170.method_9247("top10")
                                        .executes(context -> showLeaderboard(context, 10, BattleSettings.BattleMode.DOUBLES)))
                                .then(class_2170.method_9247("top25")
                                        .executes(context -> showLeaderboard(context, 25, BattleSettings.BattleMode.DOUBLES)))
                                .then(class_2170.method_9247("top50")
                                        .executes(context -> showLeaderboard(context, 50, BattleSettings.BattleMode.DOUBLES)))
                                .then(class_2170.method_9247("top100")
                                        .executes(context -> showLeaderboard(context, 100, BattleSettings.BattleMode.DOUBLES))))
                        .then(class_2170.method_9247("coop")
                                .then(class_2170.method_9247("top10")
                                        .executes(context -> showLeaderboard(context, 10, BattleSettings.BattleMode.COOP_DOUBLES)))
                                .then(class_2170.method_9247("top25")
                                        .executes(context -> showLeaderboard(context, 25, BattleSettings.BattleMode.COOP_DOUBLES)))
                                .then(class_2170.method_9247("top50")
                                        .executes(context -> showLeaderboard(context, 50, BattleSettings.BattleMode.COOP_DOUBLES)))
                                .then(class_2170.method_9247("top100")
                                        .executes(context -> showLeaderboard(context, 100, BattleSettings.BattleMode.COOP_DOUBLES)))))
        );

        // Register /battletower command group (all subcommands)
        dispatcher.register(class_2170.method_9247("battletower")
                .then(class_2170.method_9247("setfloor")
                        .requires(source -> source.method_9259(2)) // Requires OP level 2
                        .then(class_2170.method_9244("floor", IntegerArgumentType.integer(1, 100))
                                .executes(BattleTowerCommands::setFloor)))
                .then(class_2170.method_9247("reset")
                        .requires(source -> source.method_9259(3)) // Requires OP level 3
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(BattleTowerCommands::resetPlayerLeaderboard)))
                .then(class_2170.method_9247("resetleaderboard")
                        .requires(source -> source.method_9259(3)) // Requires OP level 3
                        .executes(BattleTowerCommands::resetLeaderboard))
                .then(class_2170.method_9247("leaderboard")
                        .then(class_2170.method_9247("singles")
                                .then(class_2170.method_9247("top10")
                                        .executes(context -> showLeaderboard(context, 10, BattleSettings.BattleMode.SINGLES)))
                                .then(class_2170.method_9247("top25")
                                        .executes(context -> showLeaderboard(context, 25, BattleSettings.BattleMode.SINGLES)))
                                .then(class_2170.method_9247("top50")
                                        .executes(context -> showLeaderboard(context, 50, BattleSettings.BattleMode.SINGLES)))
                                .then(class_2170.method_9247("top100")
                                        .executes(context -> showLeaderboard(context, 100, BattleSettings.BattleMode.SINGLES))))
                        .then(class_2170.method_9247("doubles")
                                .then(class_2170.method_9247("top10")
                                        .executes(context -> showLeaderboard(context, 10, BattleSettings.BattleMode.DOUBLES)))
                                .then(class_2170.method_9247("top25")
                                        .executes(context -> showLeaderboard(context, 25, BattleSettings.BattleMode.DOUBLES)))
                                .then(class_2170.method_9247("top50")
                                        .executes(context -> showLeaderboard(context, 50, BattleSettings.BattleMode.DOUBLES)))
                                .then(class_2170.method_9247("top100")
                                        .executes(context -> showLeaderboard(context, 100, BattleSettings.BattleMode.DOUBLES))))
                        .then(class_2170.method_9247("coop")
                                .then(class_2170.method_9247("top10")
                                        .executes(context -> showLeaderboard(context, 10, BattleSettings.BattleMode.COOP_DOUBLES)))
                                .then(class_2170.method_9247("top25")
                                        .executes(context -> showLeaderboard(context, 25, BattleSettings.BattleMode.COOP_DOUBLES)))
                                .then(class_2170.method_9247("top50")
                                        .executes(context -> showLeaderboard(context, 50, BattleSettings.BattleMode.COOP_DOUBLES)))
                                .then(class_2170.method_9247("top100")
                                        .executes(context -> showLeaderboard(context, 100, BattleSettings.BattleMode.COOP_DOUBLES))))));
    }


    /**
     * Starts a fresh run at the given floor from the sender's current party, replacing the stored
     * settings, snapshot, floor and run flags in one pass.
     */
    private static int setFloor(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        // A null player means the command did not come from a player; the player_only key is
        // reported and nothing is changed.
        if (player == null) {
            source.method_9213(TranslationHelper.translate("command.setfloor.player_only"));
            return 0;
        }

        // Already limited to 1..100 by the argument type, so no further range check is needed
        // here.
        int targetFloor = IntegerArgumentType.getInteger(context, "floor");
        // The same key, player.method_5667(), is used below for saving and for the session
        // tracker, so all three refer to one record.
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());

        // Snapshot the current party
        try {
            // Sits inside the try, so a failure to get the party store is reported through the
            // setfloor.failed message rather than escaping the command.
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<Pokemon> pokemon = new ArrayList<>();

            // Collect the party's Pokemon directly from store
            for (int i = 0; i < party.size(); i++) {
                // Fainted members are kept too, as the start of a battle checks the party against
                // every one of them. Only an empty party is refused.
                Pokemon mon = party.get(i);
                // Only null slots are skipped. For example, a store of size 6 with four filled
                // slots yields a list of four.
                if (mon != null) {
                    pokemon.add(mon);
                }
            }

            // This check comes before any field is written, so a refused command leaves the
            // player's data untouched.
            if (pokemon.isEmpty()) {
                source.method_9213(TranslationHelper.translate("command.setfloor.need_pokemon"));
                return 0;
            }

            // Initialize snapshot and battle settings
            TeamSnapshot snapshot = new TeamSnapshot();
            // Captures the collected list under the player's key; this snapshot object is stored
            // into the player data further down.
            snapshot.captureTeam(pokemon, player.method_5667());

            // Settings are always reset to the defaults, so the battle mode of any earlier run is
            // not carried into this one. The session update below reads its mode from this same
            // object.
            BattleSettings defaultSettings = BattleSettings.createDefault();

            // Use reflection to set the fields
            var battleSettingsField = PlayerTowerData.class.getDeclaredField("battleSettings");
            // The field names given to getDeclaredField must match PlayerTowerData's declared
            // fields exactly. If one is renamed, getDeclaredField throws, the exception is caught
            // below and reported as setfloor.failed. Fields set before that point keep their new
            // values in memory, and the save step is never reached.
            battleSettingsField.setAccessible(true);
            battleSettingsField.set(data, defaultSettings);

            var snapshotField = PlayerTowerData.class.getDeclaredField("teamSnapshot");
            snapshotField.setAccessible(true);
            snapshotField.set(data, snapshot);

            // Set current floor to the target
            var currentFloorField = PlayerTowerData.class.getDeclaredField("currentFloor");
            currentFloorField.setAccessible(true);
            // setInt and setBoolean need fields of exactly those primitive types, or the call
            // throws and ends in the catch block.
            currentFloorField.setInt(data, targetFloor);

            // Mark run as active
            var runActiveField = PlayerTowerData.class.getDeclaredField("runActive");
            runActiveField.setAccessible(true);
            // The run is marked active and the party locked in, so the player is placed mid-run
            // instead of at the start.
            runActiveField.setBoolean(data, true);

            // Set party as locked in
            var partyLockedInField = PlayerTowerData.class.getDeclaredField("partyLockedIn");
            partyLockedInField.setAccessible(true);
            partyLockedInField.setBoolean(data, true);

            // Update highest floor if needed
            if (targetFloor > data.getHighestFloor()) {
                var highestFloorField = PlayerTowerData.class.getDeclaredField("highestFloor");
                highestFloorField.setAccessible(true);
                highestFloorField.setInt(data, targetFloor);
            }

            // Save and sync
            TowerDataManager.savePlayerData(player.method_5667());
            // This runs after the save, so the tracker records the floor that was just stored. The
            // mode name comes from the default settings written above.
            ActivePlayerTracker.updateSession(player.method_5667(), player.method_5477().getString(), targetFloor, defaultSettings.getBattleMode().name());
            // The client sync comes after every field write, so the client receives the new floor,
            // snapshot and flags together.
            NetworkHelper.sendDataToClient(player);

            // Broadcast updated active players list to all clients
            BattleTowerManager.broadcastActivePlayersToAll(player.method_5682());

            // Reached only when every step above succeeded, so a success message always means the
            // data was saved and synced.
            source.method_9226(() -> TranslationHelper.translate("command.setfloor.success", targetFloor), true);
            return 1;

        } catch (Exception e) {
            source.method_9213(TranslationHelper.translate("command.setfloor.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Clears leaderboard data for every player. The count returned by TowerDataManager is passed
     * straight into the success message.
     */
    private static int resetLeaderboard(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            int playersReset = TowerDataManager.resetAllLeaderboardData();
            // The lambda captures playersReset, which works because that local variable is never
            // reassigned.
            source.method_9226(() -> TranslationHelper.translate("command.resetleaderboard.success", playersReset), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(TranslationHelper.translate("command.resetleaderboard.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Clears the leaderboard data of one named player, then saves it and syncs it to that player's
     * client, in that order.
     */
    private static int resetPlayerLeaderboard(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Resolving the player argument is inside the try, so an exception it throws is
            // reported as player_failed with its message.
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            PlayerTowerData data = TowerDataManager.getPlayerData(targetPlayer.method_5667());

            // Reset the player's leaderboard data
            data.resetLeaderboardData();

            // Save the changes
            TowerDataManager.savePlayerData(targetPlayer.method_5667());

            // Sync to client
            NetworkHelper.sendDataToClient(targetPlayer);

            // Reads the target's name after the reset and save, so the message only appears once
            // both have completed.
            source.method_9226(() -> TranslationHelper.translate("command.resetleaderboard.player_success",
                targetPlayer.method_5477().getString()), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(TranslationHelper.translate("command.resetleaderboard.player_failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Runs two queries with the same mode and limit, one ranked by highest floor and one by best
     * streak. Output is sent as separate messages in a fixed order: a header, the floor section,
     * the streak section, then a footer.
     */
    private static int showLeaderboard(CommandContext<class_2168> context, int limit, BattleSettings.BattleMode mode) {
        class_2168 source = context.getSource();

        try {
            // Get both leaderboard types
            List<LeaderboardDataManager.LeaderboardEntry> floorLeaderboard = LeaderboardDataManager.getLeaderboard(mode, LeaderboardDataManager.LeaderboardType.HIGHEST_FLOOR, limit);
            List<LeaderboardDataManager.LeaderboardEntry> streakLeaderboard = LeaderboardDataManager.getLeaderboard(mode, LeaderboardDataManager.LeaderboardType.BEST_STREAK, limit);

            // Format header
            String modeDisplay = switch (mode) {
                // The switch expression has no default branch, so adding a value to BattleMode
                // stops this from compiling until a case is added here.
                case SINGLES -> TranslationHelper.translate("command.leaderboard.mode.singles").getString();
                case DOUBLES -> TranslationHelper.translate("command.leaderboard.mode.doubles").getString();
                case COOP_DOUBLES -> TranslationHelper.translate("command.leaderboard.mode.coop_doubles").getString();
            };

            // Header
            class_5250 headerSeparator = TranslationHelper.translate("command.leaderboard.separator")
                    .method_27692(class_124.field_1062); // DARK_AQUA
            // The mode text and the limit are the two arguments of the title key, for example the
            // doubles mode name with 25.
            class_5250 headerTitle = TranslationHelper.translate("command.leaderboard.title", modeDisplay, limit)
                    .method_27695(class_124.field_1065, class_124.field_1067); // GOLD, BOLD
            class_5250 header = headerSeparator.method_10852(headerTitle)
                    .method_10852(TranslationHelper.translate("command.leaderboard.separator")
                            .method_27692(class_124.field_1062)); // DARK_AQUA

            // Every message is built before it is sent, and the supplier just returns that
            // prebuilt component.
            source.method_9226(() -> header, false);

            // Capture label strings for lambdas
            final String floorLabel = TranslationHelper.translate("command.leaderboard.value.floor").getString();
            final String winsLabel = TranslationHelper.translate("command.leaderboard.value.wins").getString();

            // Highest Floor section
            class_5250 floorHeader = TranslationHelper.translate("command.leaderboard.floor_header")
                    .method_27695(class_124.field_1075, class_124.field_1067); // AQUA, BOLD
            source.method_9226(() -> floorHeader, false);

            // An empty result prints a single no_records line, so a section header is never left
            // with nothing under it.
            if (floorLeaderboard.isEmpty()) {
                source.method_9226(() -> TranslationHelper.translate("command.leaderboard.no_records")
                        .method_27692(class_124.field_1080), false); // GRAY
            } else {
                // Entries are printed in the order the list is returned. The rank shown comes from
                // each entry's own rank(), not from its position in this loop.
                for (LeaderboardDataManager.LeaderboardEntry entry : floorLeaderboard) {
                    class_5250 entryMessage = formatLeaderboardEntry(entry, floorLabel);
                    source.method_9226(() -> entryMessage, false);
                }
            }

            // Best Streak section
            class_5250 streakHeader = TranslationHelper.translate("command.leaderboard.streak_header")
                    .method_27695(class_124.field_1075, class_124.field_1067); // AQUA, BOLD
            source.method_9226(() -> streakHeader, false);

            // The streak section follows the same empty or filled rule as the floor section, but
            // uses the wins label.
            if (streakLeaderboard.isEmpty()) {
                source.method_9226(() -> TranslationHelper.translate("command.leaderboard.no_records")
                        .method_27692(class_124.field_1080), false); // GRAY
            } else {
                for (LeaderboardDataManager.LeaderboardEntry entry : streakLeaderboard) {
                    class_5250 entryMessage = formatLeaderboardEntry(entry, winsLabel);
                    source.method_9226(() -> entryMessage, false);
                }
            }

            // Footer
            class_5250 footerSeparator = TranslationHelper.translate("command.leaderboard.separator")
                    .method_27692(class_124.field_1062); // DARK_AQUA
            // The footer reuses the separator key from the header, so both framing lines look the
            // same.
            source.method_9226(() -> footerSeparator, false);

            return 1;

        } catch (Exception e) {
            source.method_9213(TranslationHelper.translate("command.leaderboard.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Builds one line from three appended parts: the rank prefix, the player name and the labelled
     * value. Ranks 1 to 3 each get a medal and their own colour, and every other rank is white
     * with no medal. For example, rank 2 with value 47 gives "  🥈 #2 " in gray, then the name in
     * white, then " - " + label + " 47" in green.
     */
    private static class_5250 formatLeaderboardEntry(LeaderboardDataManager.LeaderboardEntry entry, String valueLabel) {
        // Rank colors and emoji based on position
        class_124 rankColor;
        String rankEmoji;

        // Rank is compared by value, so a tie in which two entries both hold rank 1 gives both of
        // them the gold medal.
        if (entry.rank() == 1) {
            rankColor = class_124.field_1065; // GOLD
            rankEmoji = "🥇 ";
        } else if (entry.rank() == 2) {
            rankColor = class_124.field_1080; // GRAY
            rankEmoji = "🥈 ";
        } else if (entry.rank() == 3) {
            rankColor = class_124.field_1054; // YELLOW
            rankEmoji = "🥉 ";
        } else {
            rankColor = class_124.field_1068; // WHITE
            rankEmoji = "";
        }

        // Build the message
        class_5250 message = class_2561.method_43470("  " + rankEmoji + "#" + entry.rank() + " ").method_27695(rankColor, class_124.field_1067);
        message.method_10852(class_2561.method_43470(entry.playerName()).method_27692(class_124.field_1068)); // WHITE
        message.method_10852(class_2561.method_43470(" - " + valueLabel + " " + entry.value()).method_27692(class_124.field_1060)); // GREEN

        // The gold " (L)" suffix is appended only when the entry's usedLegendaries flag is true;
        // otherwise the line ends after the value.
        if (entry.usedLegendaries()) {
            message.method_10852(class_2561.method_43470(" (L)").method_27692(class_124.field_1065)); // GOLD
        }

        return message;
    }


}
