/*
 * Drives the battle tower end to end with client network sends and host commands, then checks the
 * chat, the saved PlayerTowerData, the tower's trainer entities and sessions, and Cobblemon's
 * BattleRegistry. Each test locks a team with lock, asks for a battle with start and settles it
 * with host.run("win"), "lose" or "flee". Results are read from the end of a player's chat through
 * tail. Sends come from the main player unless they are wrapped in as, which points the client at
 * another player and always points it back.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.*;

import battle.tower.battle.BattleTowerManager;
import battle.tower.battle.CoopMatchmaking;
import battle.tower.data.BattleSettings.BattleMode;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TowerDataManager;
import battle.tower.entity.BattleTowerTrainerEntity;
import battle.tower.network.BattleTowerNetwork;
import com.cobblemon.mod.common.battles.BattleRegistry;
import host.ExampleHost;
import java.util.List;
import java.util.stream.StreamSupport;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Runs through the tower: lock-in rules, solo and co-op starts, results, forfeit, cooldown and saved data. */
class TowerRunTest extends HostTest {
    /**
     * Three level-50 species with three different held items, so the party passes the species and
     * item clauses and stays within the three-member Co-Op Doubles limit.
     */
    private static final String TRIO = "garchomp level=50 held_item=cobblemon:choice_scarf; "
        + "lucario level=50 held_item=cobblemon:life_orb; gengar level=50 held_item=cobblemon:focus_sash";

    private PlayerTowerData data(class_3222 p) {
        return TowerDataManager.getPlayerData(p.method_5667());
    }

    /**
     * Only the mode and the legendaries flag vary; the other two arguments are fixed, and the
     * request comes from whichever player the client is connected as.
     */
    private void lock(String mode, boolean legendaries) {
        BattleTowerNetwork.sendLockInTeam("LEVEL_50", legendaries, mode, "NORMAL");
    }

    /**
     * Reads the main player's floor even inside as(...), so partner sends give their floor number
     * explicitly.
     */
    private void start() {
        BattleTowerNetwork.sendStartBattleRequest(data(player).getCurrentFloor(), host.towerPos);
    }

    /**
     * The finally reconnects the main player even when sends throws, so a failed assertion cannot
     * leave later sends going out as p.
     */
    private void as(class_3222 p, Runnable sends) {
        ClientPlayNetworking.connect(p);
        try {
            sends.run();
        } finally {
            ClientPlayNetworking.connect(player);
        }
    }

    /**
     * Scans only the overworld's entities; an empty list means no tower trainer is standing there.
     */
    private List<BattleTowerTrainerEntity> trainers() {
        return StreamSupport.stream(host.server.method_30002().method_27909().spliterator(), false)
            .filter(e -> e instanceof BattleTowerTrainerEntity).map(e -> (BattleTowerTrainerEntity) e).toList();
    }

    /**
     * With fewer than n chat lines the start index is negative and subList throws
     * IndexOutOfBoundsException, which fails the test.
     */
    private List<String> tail(class_3222 p, int n) {
        List<String> all = messages(p);
        return all.subList(all.size() - n, all.size());
    }

    /**
     * Shared by the loss, flee and forfeit tests to check the same teardown.
     */
    private void runEnded(String... last) {
        assertEquals(List.of(last), tail(player, last.length));
        assertFalse(data(player).isRunActive());
        assertFalse(data(player).isPartyLockedIn());
        assertTrue(trainers().isEmpty());
        assertFalse(BattleTowerManager.hasActiveSession(player.method_5667()));
    }

    @Test
    void coopBattleThroughQueueEndsForBoth() {
        class_3222 partner = host.join(player.method_5477().getString() + "P", false);
        host.setParty(player, TRIO);
        host.setParty(partner, TRIO);
        lock("COOP_DOUBLES", false);
        start();
        // The first co-op start only queues; no battle exists until a second player asks.
        assertEquals("Waiting for a co-op partner...", lastMessage(player));
        assertEquals(1, CoopMatchmaking.getQueueSize());
        as(partner, () -> {
            lock("COOP_DOUBLES", false);
            // This second request pairs the two players and empties the queue.
            BattleTowerNetwork.sendStartBattleRequest(1, host.towerPos);
        });
        assertEquals(0, CoopMatchmaking.getQueueSize());
        assertEquals(List.of("Co-op Battle Tower - Floor 1", "Your partner: " + partner.method_5477().getString()), tail(player, 2));
        assertEquals(List.of("Co-op Battle Tower - Floor 1", "Your partner: " + player.method_5477().getString()), tail(partner, 2));
        assertNotNull(BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player));
        assertSame(BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player),
            BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(partner));
        host.run("win");
        // One win advances both players alike: floor 2, streak 1, run still active.
        for (class_3222 p : List.of(player, partner)) {
            assertEquals(List.of("Victory!", "Next floor: 2 | Streak: 1"), tail(p, 2));
            assertEquals(List.of(2, 1, true), List.of(data(p).getCurrentFloor(), data(p).getCurrentStreak(), data(p).isRunActive()));
        }
        start();
        // Both ask for floor 2 again; the loss there counts one cleared floor and pays each player
        // 5 BP.
        as(partner, () -> BattleTowerNetwork.sendStartBattleRequest(2, host.towerPos));
        host.run("lose");
        for (class_3222 p : List.of(player, partner)) {
            assertEquals(List.of("Defeat!", "Floors cleared: 1", "You earned 5 BP."), tail(p, 3));
            assertEquals(List.of(false, false, 5), List.of(data(p).isRunActive(), data(p).isPartyLockedIn(), data(p).getBpBalance()));
        }
    }

    @Test
    void winMovesToNextFloor() {
        lock("SINGLES", false);
        start();
        host.run("win");
        assertEquals(List.of("Victory!", "Next floor: 2 | Streak: 1"), tail(player, 2));
        assertEquals(2, data(player).getCurrentFloor());
        assertEquals(1, data(player).getCurrentStreak());
        assertTrue(data(player).isRunActive());
        // The battle is finished but the run goes on: no trainer and no session remain until the
        // next start.
        assertTrue(trainers().isEmpty());
        assertFalse(BattleTowerManager.hasActiveSession(player.method_5667()));
    }

    @Test
    void lossPaysFloorsCleared() {
        lock("SINGLES", false);
        // Two wins clear floors 1 and 2, so losing on floor 3 pays 2 × 5 = 10 BP.
        for (int i = 0; i < 2; i++) {
            start();
            host.run("win");
        }
        start();
        host.run("lose");
        runEnded("Defeat!", "Floors cleared: 2", "You earned 10 BP.");
        assertEquals(10, data(player).getBpBalance());
        // Works on the data object alone, with no network request or battle: a legendaries-allowed
        // run with four wins.
        data(player).getBattleSettings().setAllowLegendaries(true);
        data(player).startRun();
        for (int i = 0; i < 4; i++) data(player).onWin();
        // Four floors at 5 BP would pay 20; the expected 5 is a quarter of that.
        assertEquals(5, data(player).onLoss(), "a run that allows legendaries pays a quarter");
    }

    @Test
    void fleeIsALoss() {
        lock("SINGLES", false);
        start();
        host.run("win");
        start();
        // Fleeing the floor-2 battle ends the run like a loss and pays for the one floor cleared.
        host.run("flee");
        runEnded("Defeat!", "Floors cleared: 1", "You earned 5 BP.");
    }

    @Test
    void forfeitMidRunAndWithoutRun() {
        // With no run, forfeit only answers with a message; the final balance of 5 shows it paid
        // nothing.
        BattleTowerNetwork.sendForfeitRun();
        assertEquals("You have no active run.", lastMessage(player));
        lock("SINGLES", false);
        start();
        host.run("win");
        start();
        // Forfeiting while the floor-2 battle is live ends the run, pays 1 × 5 BP and removes the
        // battle from BattleRegistry.
        BattleTowerNetwork.sendForfeitRun();
        runEnded("Run forfeited. Floors cleared: 1", "You earned 5 BP.");
        assertEquals(5, data(player).getBpBalance());
        assertNull(BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player));
    }

    private void refused(String party, String mode, boolean legendaries, String... last) {
        host.setParty(player, party);
        lock(mode, legendaries);
        assertEquals(List.of(last), tail(player, last.length));
        assertFalse(data(player).isPartyLockedIn());
    }

    @Test
    void lockInRules() {
        refused("garchomp level=50", "DOUBLES", false, "At least 2 Pokemon are needed for Doubles.");
        refused(TRIO + "; snorlax level=50", "COOP_DOUBLES", false, "At most 3 Pokemon are allowed in Co-Op Doubles.");
        refused("garchomp level=50; garchomp level=40", "SINGLES", false,
            "Species clause: your team cannot repeat a species.", "Repeated species: Garchomp");
        refused("garchomp held_item=cobblemon:leftovers; lucario held_item=cobblemon:leftovers", "SINGLES", false,
            "Item clause: two Pokemon cannot hold the same item.", "Held more than once: Leftovers");
        refused(TRIO + "; mewtwo level=70", "SINGLES", false,
            "Mewtwo is restricted (Legendary).", "Allow legendaries in the settings to use restricted Pokemon.");
        // The party is still TRIO plus Mewtwo from the last refusal; with legendaries allowed the
        // same four are accepted, and the confirmation is followed by one more line.
        lock("SINGLES", true);
        assertEquals("Team locked in!", tail(player, 2).get(0));
        assertTrue(data(player).isPartyLockedIn());
        start();
        // With a run active, re-locking in another mode and unlocking are both refused, and the
        // SINGLES lock stays.
        lock("DOUBLES", false);
        assertEquals("A run is already active with your locked team.", lastMessage(player));
        BattleTowerNetwork.sendUnlockTeam();
        assertEquals("You cannot unlock your team during a run.", lastMessage(player));
        assertEquals(List.of(true, true, BattleMode.SINGLES), List.of(data(player).isPartyLockedIn(), data(player).isRunActive(),
            data(player).getBattleSettings().getBattleMode()));
    }

    @Test
    void cooldownAfterLoss() {
        lock("SINGLES", false);
        start();
        host.run("lose");
        // Locking again after the loss works; the cooldown is enforced at start, which also drops
        // the lock, so the lock must be redone after the command.
        lock("SINGLES", false);
        assertTrue(data(player).isPartyLockedIn());
        start();
        assertEquals("You must wait 5m 0s before starting a new run.", lastMessage(player));
        assertFalse(data(player).isPartyLockedIn());
        assertTrue(trainers().isEmpty());
        host.run("/bt runcooldown 0");
        lock("SINGLES", false);
        start();
        assertEquals("Battle Tower - Floor 1", lastMessage(player));
    }

    @Test
    void changedPartyRefusesStart() {
        // Even after faint(1), the lock and the first start both go through.
        faint(1);
        lock("SINGLES", false);
        start();
        assertEquals("Battle Tower - Floor 1", lastMessage(player), "a member fainted at lock-in is on the team");
        host.run("win");
        // Swapping the locked starting party for TRIO after the win makes the next start refuse
        // before any trainer or session is created.
        host.setParty(player, TRIO);
        start();
        assertEquals(List.of("Your party no longer matches your locked team.", "Restore your locked team or forfeit the run."),
            tail(player, 2));
        assertTrue(trainers().isEmpty());
        assertFalse(BattleTowerManager.hasActiveSession(player.method_5667()));
    }

    @Test
    void secondCoopStartWhileQueuedThenDisconnect() {
        host.setParty(player, TRIO);
        lock("COOP_DOUBLES", false);
        start();
        start();
        assertEquals("You are already waiting for a co-op partner.", lastMessage(player));
        assertEquals(1, CoopMatchmaking.getQueueSize());
        host.server.method_3760().disconnect(player);
        assertEquals(0, CoopMatchmaking.getQueueSize());
    }

    @Test
    void tickDropsRemovedQueuedPlayer() {
        class_3222 other = host.join(player.method_5477().getString() + "Q", false);
        host.setParty(other, TRIO);
        as(other, () -> {
            lock("COOP_DOUBLES", false);
            BattleTowerNetwork.sendStartBattleRequest(1, host.towerPos);
        });
        assertEquals(1, CoopMatchmaking.getQueueSize());
        // Removing the entity is not a disconnect, so the entry stays until the server ticks;
        // twenty ticks clear it.
        other.method_31472();
        for (int i = 0; i < 20; i++) host.server.method_3748(() -> true);
        assertEquals(0, CoopMatchmaking.getQueueSize());
    }

    @Test
    void lockedSnapshotSurvivesRestart() throws Exception {
        // Locks the host's starting party and gives 40 BP, then restarts on the same run folder so
        // the checks below read what was saved.
        lock("DOUBLES", true);
        host.run("/bt give 40");
        host.stop();
        host = new ExampleHost(runDir, player.method_5477().getString());
        player = host.player;
        PlayerTowerData loaded = data(player);
        assertEquals(40, loaded.getBpBalance());
        assertTrue(loaded.isPartyLockedIn());
        // These are the host's starting six in party order, as kept by the locked snapshot.
        assertEquals(List.of("Garchomp", "Lucario", "Gengar", "Snorlax", "Scizor", "Gyarados"),
            loaded.getTeamSnapshot().getOriginalTeam().stream().map(p -> p.getSpecies().getName()).toList());
        assertEquals(BattleMode.DOUBLES, loaded.getBattleSettings().getBattleMode());
        assertTrue(loaded.getBattleSettings().isAllowLegendaries());
        // The reloaded lock is usable at once: floor 1 starts without locking again.
        start();
        assertEquals("Battle Tower - Floor 1", lastMessage(player));
    }
}
