package battle.tower.data;

import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_5455;

/**
 * One player's tower state: BP balance, locked-in team, the run in progress, cooldown and per-mode records.
 */
public class PlayerTowerData {
    /** A player's best results in one battle mode, each with whether that run allowed legendaries. */
    static final class ModeRecord {
        /**
         * bestFloor is the floor reached, not the floor cleared: a first win on floor 1 records 2.
         */
        int bestFloor, bestStreak;
        boolean floorLegendaries, streakLegendaries;
    }

    // setfloor writes the next six fields by reflection: keep their names and types.
    private BattleSettings battleSettings = BattleSettings.createDefault();
    private TeamSnapshot teamSnapshot;
    private int currentFloor = 1;
    private boolean runActive;
    private boolean partyLockedIn;
    private int highestFloor;
    private int currentStreak;
    private int bpBalance;
    private long lastRunEnd;
    private String playerName = "";
    /**
     * Keyed by mode, and a mode with no win yet has no entry.
     */
    private final Map<BattleSettings.BattleMode, ModeRecord> records = new EnumMap<>(BattleSettings.BattleMode.class);

    // Getters
    public int getBpBalance() { return bpBalance; }
    public int getCurrentFloor() { return currentFloor; }
    public int getHighestFloor() { return highestFloor; }
    public int getCurrentStreak() { return currentStreak; }
    public boolean isPartyLockedIn() { return partyLockedIn; }
    public boolean isRunActive() { return runActive; }
    public TeamSnapshot getTeamSnapshot() { return teamSnapshot; }
    public BattleSettings getBattleSettings() { return battleSettings; }
    public String getPlayerName() { return playerName; }
    void setPlayerName(String name) { playerName = name; }
    ModeRecord getRecord(BattleSettings.BattleMode mode) { return records.get(mode); }

    /**
     * Adds a signed amount of BP; the balance never goes below 0.
     */
    public void addBP(int amount) {
        // Summed as a long so a large balance plus a large amount clamps at Integer.MAX_VALUE
        // instead of wrapping, and a debit larger than the balance gives 0.
        bpBalance = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) bpBalance + amount));
    }

    /**
     * Takes the cost from the balance; false, changing nothing, when the balance is short.
     */
    public boolean spendBP(int cost) {
        // A cost equal to the balance is allowed and leaves 0.
        if (bpBalance < cost) return false;
        bpBalance -= cost;
        return true;
    }

    /**
     * Locks in the team and settings for the next run (the run itself is not yet active).
     */
    public void lockInTeam(TeamSnapshot snapshot, BattleSettings settings) {
        teamSnapshot = snapshot;
        battleSettings = settings;
        partyLockedIn = true;
        runActive = false;
        // Locking in resets the floor and streak, so the next run starts on floor 1 even if an
        // earlier one stopped midway.
        currentFloor = 1;
        currentStreak = 0;
    }

    /**
     * Starts the run on floor 1 with streak 0.
     */
    public void startRun() {
        runActive = true;
        currentFloor = 1;
        currentStreak = 0;
    }

    /**
     * A won battle: next floor, longer streak, and the highest floor and this mode's records updated.
     */
    public void onWin() {
        currentFloor++;
        currentStreak++;
        // highestFloor counts across all modes, while the records keep the best per mode.
        highestFloor = Math.max(highestFloor, currentFloor);
        boolean legendaries = battleSettings.isAllowLegendaries();
        // Each new best stores whether this run's settings allowed legendaries.
        ModeRecord record = records.computeIfAbsent(battleSettings.getBattleMode(), m -> new ModeRecord());
        if (currentFloor > record.bestFloor) {
            record.bestFloor = currentFloor;
            record.floorLegendaries = legendaries;
        }
        if (currentStreak > record.bestStreak) {
            record.bestStreak = currentStreak;
            record.streakLegendaries = legendaries;
        }
    }

    /**
     * A lost battle ends the run and starts the cooldown; returns the BP earned (already added).
     */
    public int onLoss() {
        return payOut();
    }

    /**
     * Gives up the run and starts the cooldown; returns the BP earned (already added).
     */
    public int forfeitRun() {
        return payOut();
    }

    private int payOut() {
        // Floors cleared times bpPerFloor times the mode's multiplier, truncated. For example,
        // currentFloor 6, bpPerFloor 3 and multiplier 1.5 give 5 * 3 * 1.5 = 22.5, so 22 BP. A
        // loss on floor 1 pays 0.
        int bp = (int) ((currentFloor - 1) * BPRewardsConfig.get().bpPerFloor * battleSettings.getBPMultiplier());
        addBP(bp);
        // This must come after the reward is computed, because endRun resets currentFloor to 1.
        endRun(true);
        return bp;
    }

    /**
     * Clears the run and the lock-in; startCooldown starts the cooldown before the next run.
     */
    public void endRun(boolean startCooldown) {
        runActive = false;
        partyLockedIn = false;
        teamSnapshot = null;
        currentFloor = 1;
        currentStreak = 0;
        // endRun(false) clears the run without a cooldown, and lastRunEnd keeps its old value.
        if (startCooldown) lastRunEnd = System.currentTimeMillis();
    }

    /**
     * Whole seconds left before a new run may start (0 when none).
     */
    public int getRemainingCooldown() {
        // The cooldown length is read from the config on each call, so a changed
        // runCooldownSeconds also applies to runs that already ended.
        long left = lastRunEnd + BattleTowerConfig.get().runCooldownSeconds * 1000L - System.currentTimeMillis();
        // Rounded up: 1500 ms left shows 2 s and 1 ms shows 1 s, so 0 means a run may start.
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    /**
     * Clears the leaderboard data: the per-mode records and the highest floor.
     */
    public void resetLeaderboardData() {
        records.clear();
        highestFloor = 0;
    }

    /**
     * Writes the data to NBT; registries serve the snapshot's Pokemon.
     */
    public class_2487 toNbt(class_5455 registries) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("playerName", playerName);
        nbt.method_10569("bpBalance", bpBalance);
        nbt.method_10569("currentFloor", currentFloor);
        nbt.method_10569("highestFloor", highestFloor);
        nbt.method_10569("currentStreak", currentStreak);
        nbt.method_10556("runActive", runActive);
        nbt.method_10556("partyLockedIn", partyLockedIn);
        nbt.method_10544("lastRunEnd", lastRunEnd);
        nbt.method_10566("battleSettings", battleSettings.toNbt());
        // The snapshot is written only when one exists, and fromNbt leaves it null otherwise.
        if (teamSnapshot != null) nbt.method_10566("teamSnapshot", teamSnapshot.toNbt(registries));
        class_2487 recordsNbt = new class_2487();
        records.forEach((mode, record) -> {
            class_2487 r = new class_2487();
            r.method_10569("bestFloor", record.bestFloor);
            r.method_10569("bestStreak", record.bestStreak);
            r.method_10556("floorLegendaries", record.floorLegendaries);
            r.method_10556("streakLegendaries", record.streakLegendaries);
            // Records are keyed by the mode's enum name, so renaming a mode orphans its saved
            // records.
            recordsNbt.method_10566(mode.name(), r);
        });
        nbt.method_10566("records", recordsNbt);
        return nbt;
    }

    /**
     * Reads data written by {@link #toNbt}.
     */
    public static PlayerTowerData fromNbt(class_2487 nbt, class_5455 registries) {
        PlayerTowerData data = new PlayerTowerData();
        data.playerName = nbt.method_10558("playerName");
        data.bpBalance = nbt.method_10550("bpBalance");
        data.currentFloor = nbt.method_10550("currentFloor");
        data.highestFloor = nbt.method_10550("highestFloor");
        data.currentStreak = nbt.method_10550("currentStreak");
        data.runActive = nbt.method_10577("runActive");
        data.partyLockedIn = nbt.method_10577("partyLockedIn");
        data.lastRunEnd = nbt.method_10537("lastRunEnd");
        data.battleSettings = BattleSettings.fromNbt(nbt.method_10562("battleSettings"));
        if (nbt.method_10545("teamSnapshot")) data.teamSnapshot = TeamSnapshot.fromNbt(nbt.method_10562("teamSnapshot"), registries);
        class_2487 recordsNbt = nbt.method_10562("records");
        // Only the names of current modes are read, and entries under any other name are skipped.
        for (BattleSettings.BattleMode mode : BattleSettings.BattleMode.values()) {
            if (!recordsNbt.method_10545(mode.name())) continue;
            class_2487 r = recordsNbt.method_10562(mode.name());
            ModeRecord record = new ModeRecord();
            record.bestFloor = r.method_10550("bestFloor");
            record.bestStreak = r.method_10550("bestStreak");
            record.floorLegendaries = r.method_10577("floorLegendaries");
            record.streakLegendaries = r.method_10577("streakLegendaries");
            data.records.put(mode, record);
        }
        return data;
    }
}
