/*
 * Runs the /bt, /battletower and /bp commands on a started host and checks chat replies, in-memory
 * data, files on disk and data reloaded with TowerDataManager.loadAll. Helpers write climbs
 * straight into PlayerTowerData so leaderboard and reward numbers can be predicted. Other joined
 * players cover per-player effects and the refusal of admin commands to non-operators.
 */
package battle.tower;

import static battle.tower.data.BattleSettings.BattleMode.*;
import static battle.tower.data.LeaderboardDataManager.LeaderboardType.HIGHEST_FLOOR;
import static org.junit.jupiter.api.Assertions.*;

import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** The /bt, /battletower and /bp commands: BP, reload, cooldown, setfloor, resets, leaderboard, permissions, bounds. */
class CommandsTest extends HostTest {
    private Path cfg(String name) {
        return runDir.resolve("config/cobblemon_battle_tower/" + name);
    }

    private static PlayerTowerData data(class_3222 p) {
        return TowerDataManager.getPlayerData(p.method_5667());
    }

    /**
     * Runs a command with another player's command source, so permissions and replies are that
     * player's.
     */
    private void as(class_3222 p, String line) {
        host.server.method_3734().method_44252(p.method_5671(), line);
    }

    /**
     * Returns only the messages the main player received during this one command, by slicing from
     * the count taken before it ran.
     */
    private List<String> run(String line) {
        int before = player.receivedMessages.size();
        host.run(line);
        return messages(player).subList(before, player.receivedMessages.size());
    }

    /**
     * Records a run without real battles. It locks in a team captured from an empty list with the
     * given mode and legendaries flag, starts a run, and counts each win through onWin. The result
     * is then saved, so loadAll and rank lookups see it. Wins w leave a highest floor of w + 1 and
     * a streak of w.
     */
    private static void climb(class_3222 p, BattleSettings.BattleMode mode, int wins, boolean legendaries) {
        BattleSettings s = BattleSettings.createDefault();
        s.setBattleMode(mode);
        s.setAllowLegendaries(legendaries);
        TeamSnapshot team = new TeamSnapshot();
        team.captureTeam(List.of(), p.method_5667());
        data(p).lockInTeam(team, s);
        data(p).startRun();
        for (int i = 0; i < wins; i++) data(p).onWin();
        TowerDataManager.savePlayerData(p.method_5667());
    }

    @Test
    void modStartWritesDefaultConfigsAndCommandsAnswer() throws Exception {
        // The mod's start writes all four config files with their defaults.
        for (String f : List.of("battle_tower.json", "item_usage.json", "bp_rewards.json", "shop.json")) assertTrue(Files.exists(cfg(f)), f);
        assertTrue(Files.readString(cfg("battle_tower.json")).contains("\"runCooldownSeconds\": 300"));
        assertTrue(Files.readString(cfg("bp_rewards.json")).contains("\"bpPerFloor\": 5"));
        assertTrue(Files.readString(cfg("shop.json")).contains("\"itemId\": \"cobblemon:leftovers\""));
        // The default item-use table allows 2 uses on floor 11.
        assertEquals(2, ItemUsageConfig.get().getMaxItemUsesForFloor(11));
        // 300 seconds is shown as 5 minutes 0 seconds.
        assertEquals(List.of("Run cooldown: 5 minutes 0 seconds (300 seconds)"), run("/bt runcooldown"));
    }

    @Test
    void bpAndBtGiveChangeOwnAndOtherBalances() {
        class_3222 guest = host.join("Guest", false);
        assertEquals(List.of("You received 50 BP. Balance: 50 BP"), run("/bp 50"));
        // /bt give is the same grant as /bp, so 50 + 30 gives 80.
        assertEquals(List.of("You received 30 BP. Balance: 80 BP"), run("/bt give 30"));
        assertEquals(List.of("Gave 20 BP to Guest"), run("/bp 20 Guest"));
        assertEquals(List.of("Took 5 BP from Guest"), run("/bt give -5 Guest"));
        // The guest receives 20, then −5, giving 15. A negative amount is reported as a change
        // instead of a gift.
        assertEquals(List.of("You received 20 BP. Balance: 20 BP", "Your BP changed by -5. Balance: 15 BP"), messages(guest));
        // Reloading from disk proves both balances were saved, not only kept in memory.
        TowerDataManager.loadAll(host.server);
        assertEquals(80, data(player).getBpBalance());
        assertEquals(15, data(guest).getBpBalance());
    }

    @Test
    void bpBalanceNeverGoesBelowZero() {
        host.run("/bp 10");
        // 10 − 1000 stops at 0, while the message still reports the full −1000 change.
        assertEquals(List.of("Your BP changed by -1000. Balance: 0 BP"), run("/bp -1000"));
        assertEquals(0, data(player).getBpBalance());
    }

    @Test
    void reloadUsesEditedConfigFiles() throws Exception {
        Files.writeString(cfg("battle_tower.json"), "{\"runCooldownSeconds\": 90}");
        assertEquals(List.of("Battle Tower configs reloaded."), run("/bt reload"));
        assertEquals(List.of("Run cooldown: 1 minutes 30 seconds (90 seconds)"), run("/bt runcooldown"));
        Files.writeString(cfg("bp_rewards.json"), "{\"bpPerFloor\": 7}");
        // One range starting at floor 1 covers every floor, so floor 50 gets 9 uses.
        Files.writeString(cfg("item_usage.json"), "{\"floorRanges\": [{\"fromFloor\": 1, \"maxItemUses\": 9}]}");
        assertEquals(List.of("Battle Tower configs reloaded."), run("/bp reload"));
        assertEquals(9, ItemUsageConfig.get().getMaxItemUsesForFloor(50));
        climb(player, SINGLES, 3, false);
        // Three wins at the reloaded 7 BP per floor pay 3 × 7 = 21 on the loss.
        assertEquals(21, data(player).onLoss());
        // The trailing ",," makes battle_tower.json invalid, while bp_rewards.json stays valid.
        Files.writeString(cfg("battle_tower.json"), "{ \"runCooldownSeconds\": 12,,");
        Files.writeString(cfg("bp_rewards.json"), "{\"bpPerFloor\": 1}");
        String failed = String.join("\n", run("/bt reload"));
        assertTrue(failed.startsWith("Failed to reload the Battle Tower configs: battle_tower.json: ")
            && failed.contains("Expected name at line 1 column 28"), failed);
        // The failed reload keeps every earlier value. The cooldown stays 90, and bpPerFloor stays
        // 7 even though its own file was valid with 1.
        assertEquals(List.of("Run cooldown: 1 minutes 30 seconds (90 seconds)"), run("/bt runcooldown"));
        assertEquals(7, BPRewardsConfig.get().bpPerFloor);
    }

    @Test
    void runCooldownShowsSetsAndSaves() throws Exception {
        assertEquals(List.of("Run cooldown set to 45 seconds (45 seconds)."), run("/bt runcooldown 45"));
        // Setting the cooldown by command also writes it to battle_tower.json.
        assertTrue(Files.readString(cfg("battle_tower.json")).contains("\"runCooldownSeconds\": 45"));
        data(player).endRun(true);
        // Ending a run starts the full cooldown, so 45 seconds remain right after.
        assertEquals(45, data(player).getRemainingCooldown());
        assertEquals(List.of("Run cooldown disabled."), run("/bt runcooldown 0"));
        assertEquals(List.of("The run cooldown is disabled."), run("/bt runcooldown"));
        // A cooldown of 0 disables it and clears any time already remaining.
        assertEquals(0, data(player).getRemainingCooldown());
    }

    @Test
    void setFloorStartsLockedRunAndKeepsHighestFloor() {
        // Leaves slot 2 with no health, to show that setfloor still captures it.
        faint(2);
        assertEquals(List.of("Floor set to 42."), run("/bt setfloor 42"));
        assertEquals(List.of("Floor set to 10."), run("/battletower setfloor 10"));
        TowerDataManager.loadAll(host.server);
        PlayerTowerData d = data(player);
        // Floor 10 replaces 42 as the current floor, but the highest stays 42. The run is active,
        // the team is locked, and the snapshot holds all 6 party members, fainted one included.
        assertEquals(List.of(10, 42, true, true, 6), List.of(d.getCurrentFloor(), d.getHighestFloor(), d.isRunActive(),
            d.isPartyLockedIn(), d.getTeamSnapshot().getOriginalTeam().size()));
    }

    @Test
    void argumentBoundsAndEmptyPartyAreRefused() {
        // setfloor accepts only 1 to 100, and runcooldown accepts only 0 or more.
        assertEquals(List.of("Integer must not be less than 1, found 0"), run("/bt setfloor 0"));
        assertEquals(List.of("Integer must not be more than 100, found 101"), run("/battletower setfloor 101"));
        assertEquals(List.of("Integer must not be less than 0, found -1"), run("/bt runcooldown -1"));
        host.setParty(player, "");
        // An empty party refuses setfloor before anything changes.
        assertEquals(List.of("You need at least one Pokemon in your party."), run("/bt setfloor 5"));
        // No refused command changed data or config: no run, highest floor 0, cooldown still 300.
        assertEquals(List.of(false, 0, 300), List.of(data(player).isRunActive(), data(player).getHighestFloor(),
            BattleTowerConfig.get().runCooldownSeconds));
    }

    @Test
    void resetClearsOnlyThatPlayersRecords() {
        class_3222 guest = host.join("Guest", false);
        climb(guest, SINGLES, 4, false);
        climb(player, SINGLES, 2, false);
        assertEquals(List.of("Reset the leaderboard data of Guest."), run("/bt reset Guest"));
        // Resetting Guest zeroes Guest's highest floor.
        assertEquals(0, data(guest).getHighestFloor());
        // An unknown name fails with the selector's error and changes nothing.
        assertEquals(List.of("Failed to reset the player's leaderboard data: No player was found"), run("/bt reset Nobody"));
        TowerDataManager.loadAll(host.server);
        // After reloading, Guest has rank 0 (unranked), while the main player's record survives at
        // rank 1.
        assertEquals(0, LeaderboardDataManager.getPlayerRank(guest.method_5667(), SINGLES, HIGHEST_FLOOR).rank());
        assertEquals(1, LeaderboardDataManager.getPlayerRank(player.method_5667(), SINGLES, HIGHEST_FLOOR).rank());
    }

    @Test
    void resetLeaderboardClearsEveryRecord() {
        climb(host.join("Guest", false), DOUBLES, 3, false);
        climb(player, DOUBLES, 2, false);
        host.run("/bp 7");
        // The reply counts the 2 players whose records were cleared.
        assertEquals(List.of("Leaderboard reset for 2 players."), run("/bt resetleaderboard"));
        TowerDataManager.loadAll(host.server);
        assertEquals(List.of("===== Doubles Leaderboard - Top 25 =====", "Highest Floor", "  No records yet.", "Best Streak",
            "  No records yet.", "====="), run("/bt leaderboard doubles top25"));
        // Resetting the leaderboard leaves BP balances alone.
        assertEquals(7, data(player).getBpBalance());
    }

    @Test
    void leaderboardShowsHeaderBothSectionsAndRows() {
        climb(host.join("Alice", false), SINGLES, 5, true);
        climb(host.join("Bob", false), SINGLES, 2, false);
        climb(player, DOUBLES, 9, false);
        // Rows use medals for the top ranks and "(L)" for runs that allowed legendaries. The main
        // player climbed in Doubles only, so Singles shows just Alice and Bob.
        assertEquals(List.of("===== Singles Leaderboard - Top 10 =====", "Highest Floor", "  🥇 #1 Alice - Floor 6 (L)",
            "  🥈 #2 Bob - Floor 3", "Best Streak", "  🥇 #1 Alice - Wins 5 (L)", "  🥈 #2 Bob - Wins 2", "====="),
            run("/bt leaderboard singles top10"));
    }

    @Test
    void leaderboardOrdersRanksCutsAtTopNAndUnrankedIsZero() {
        List<class_3222> climbers = new ArrayList<>();
        // Climber i wins i + 1 times, giving a highest floor of i + 2 and a streak of i + 1.
        for (int i = 0; i < 11; i++) {
            climbers.add(host.join("Climber" + i, false));
            climb(climbers.get(i), COOP_DOUBLES, i + 1, false);
        }
        List<String> expected = new ArrayList<>();
        for (int r = 1; r <= 10; r++) {
            // Rank r is Climber 11 − r at floor 13 − r. For example, rank 1 is Climber10 (11 wins)
            // at floor 12, and rank 10 is Climber1 at floor 3. Top 10 leaves Climber0 out.
            expected.add("  " + (r <= 3 ? List.of("🥇 ", "🥈 ", "🥉 ").get(r - 1) : "") + "#" + r + " Climber" + (11 - r) + " - Floor " + (13 - r));
        }
        List<String> out = run("/bt leaderboard coop top10");
        assertEquals("===== Co-Op Doubles Leaderboard - Top 10 =====", out.get(0));
        assertEquals(expected, out.subList(2, 12));
        assertEquals("  #10 Climber1 - Wins 2", out.get(22));
        // Rank lookup still counts a player cut from the shown list, so Climber0 is 11th.
        assertEquals(11, LeaderboardDataManager.getPlayerRank(climbers.get(0).method_5667(), COOP_DOUBLES, HIGHEST_FLOOR).rank());
        // A player with no record in that mode gets an entry with rank, value and flag all zero or
        // false.
        assertEquals(new LeaderboardDataManager.LeaderboardEntry(player.method_5667(), player.method_5477().getString(), 0, 0, false),
            LeaderboardDataManager.getPlayerRank(player.method_5667(), COOP_DOUBLES, HIGHEST_FLOOR));
    }

    @Test
    void nonOperatorIsRefusedAdminCommandsButSeesLeaderboard() throws Exception {
        class_3222 guest = host.join("Guest", false);
        String name = player.method_5477().getString();
        climb(player, SINGLES, 3, false);
        Files.writeString(cfg("battle_tower.json"), "{\"runCooldownSeconds\": 90}");
        for (String c : List.of("/bp 10", "/bp 10 Guest", "/bt give 10", "/bt give 10 Guest", "/bp reload", "/bt reload",
                "/bt runcooldown", "/bt runcooldown 5", "/bt setfloor 50", "/bt reset " + name, "/bt resetleaderboard")) {
            as(guest, c);
            // Each admin command fails for the non-operator as if it were unknown or malformed.
            assertTrue(lastMessage(guest).matches("(Unknown or incomplete|Incorrect argument for) command"), c);
        }
        // None of the refused commands took effect. The guest has no BP, the edited 90-second
        // cooldown was never reloaded, and no run started.
        assertEquals(List.of(0, 300, false), List.of(data(guest).getBpBalance(), BattleTowerConfig.get().runCooldownSeconds,
            data(guest).isRunActive()));
        assertEquals(1, LeaderboardDataManager.getPlayerRank(player.method_5667(), SINGLES, HIGHEST_FLOOR).rank());
        as(guest, "/bt leaderboard singles top50");
        // The leaderboard stays open to non-operators and shows the operator's floor 4 from 3
        // wins.
        assertTrue(messages(guest).contains("  🥇 #1 " + name + " - Floor 4"));
    }
}
