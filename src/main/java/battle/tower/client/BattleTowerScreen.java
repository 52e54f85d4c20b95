/*
 * Client screen for the tower block at one position: it lays out mode toggles, run buttons, a
 * leaderboard link and one buy button per shop item, and draws stats, party and active players as
 * text lines. Mode choices live only in this screen until lock-in sends them; while a team is
 * locked or a run is on, updateRunState overwrites them with the server's values. The update
 * methods take server data, and the fields keep their defaults until the first sync arrives.
 */
package battle.tower.client;

import static battle.tower.util.TranslationHelper.translate;

import battle.tower.data.BattleSettings;
import battle.tower.data.ShopConfig;
import battle.tower.data.ShopItem;
import battle.tower.network.BattleTowerNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * The Battle Tower screen: player stats, team, run state, shop and active players, with a button for each request.
 */
public class BattleTowerScreen extends class_437 {
    /**
     * Block position the screen was opened for; it is sent with each start-battle request.
     */
    private final class_2338 pos;
    /**
     * currentFloor starts at 1 and the others at 0 until updatePlayerData runs.
     */
    private int currentFloor = 1, highestFloor, currentStreak, bpBalance;
    private List<BattleTowerNetwork.PartyEntry> party = List.of();
    private List<BattleTowerNetwork.ActivePlayerData> activePlayers = List.of();
    /**
     * synced guards the one-time data request in init, which runs again on every rebuild.
     */
    private boolean partyLockedIn, runActive, allowLegendaries, synced;
    /**
     * Enum constant names kept as strings, so they can be sent as they are and cycled by next().
     */
    private String levelMode = "LEVEL_50", battleMode = "SINGLES", teamMode = "NORMAL";

    public BattleTowerScreen(class_2338 pos) {
        super(translate("screen.title"));
        this.pos = pos;
    }

    static class_5250 mode(String name) {
        return translate("screen.mode." + name.toLowerCase());
    }

    /**
     * Steps to the following constant and wraps at the end: with three constants and current
     * naming the last, (2 + 1) % 3 gives index 0; a name not in the array falls back to the first
     * constant.
     */
    private static String next(Enum<?>[] all, String current) {
        for (int i = 0; i < all.length; i++) if (all[i].name().equals(current)) return all[(i + 1) % all.length].name();
        return all[0].name();
    }

    /**
     * Every button is 120 by 20; the added button is returned so callers can set field_22763 on
     * it.
     */
    private class_4185 button(class_2561 text, int x, int y, Runnable action) {
        return method_37063(class_4185.method_46430(text, b -> action.run()).method_46434(x, y, 120, 20).method_46431());
    }

    @Override
    protected void method_25426() {
        // Modes can be changed and the team locked only when nothing is locked and no run is on;
        // otherwise the mode buttons are still shown but disabled.
        boolean free = !partyLockedIn && !runActive;
        // Right-hand column: 120-wide buttons leave an 8-pixel margin, and each y += 22 stacks
        // them with a 2-pixel gap.
        int x = field_22789 - 128, y = 20;
        button(mode(levelMode), x, y, () -> {
            // Only local state changes here; the rebuild redraws the button with the new mode
            // label.
            levelMode = next(BattleSettings.LevelMode.values(), levelMode);
            method_41843();
        }).field_22763 = free;
        button(translate("screen.legendaries", translate(allowLegendaries ? "screen.on" : "screen.off")), x, y += 22, () -> {
            allowLegendaries = !allowLegendaries;
            method_41843();
        }).field_22763 = free;
        button(mode(battleMode), x, y += 22, () -> {
            battleMode = next(BattleSettings.BattleMode.values(), battleMode);
            method_41843();
        }).field_22763 = free;
        button(mode(teamMode), x, y += 22, () -> {
            teamMode = next(BattleSettings.TeamMode.values(), teamMode);
            method_41843();
        }).field_22763 = free;
        if (free) {
            // Sends the locally chosen modes; the screen learns of the lock only when
            // updateRunState arrives.
            button(translate("screen.lock_in"), x, y += 22,
                    () -> BattleTowerNetwork.sendLockInTeam(levelMode, allowLegendaries, battleMode, teamMode));
        } else {
            // currentFloor is read when the button is clicked, so later updatePlayerData calls
            // take effect without a rebuild.
            button(translate("screen.start"), x, y += 22, () -> BattleTowerNetwork.sendStartBattleRequest(currentFloor, pos));
            if (runActive) button(translate("screen.forfeit"), x, y += 22, BattleTowerNetwork::sendForfeitRun);
            else button(translate("screen.unlock"), x, y += 22, BattleTowerNetwork::sendUnlockTeam);
        }
        // Uses y + 22 without storing it, because y is reset for the shop column next.
        button(translate("screen.leaderboard"), x, y + 22, () -> field_22787.method_1507(new LeaderboardScreen(this)));
        y = 20;
        for (ShopItem item : ShopConfig.getAllShopItems()) {
            // The shop column sits 124 pixels left of the main one (120 width plus a 4-pixel gap),
            // starting again at y = 20 with one row per item.
            button(translate("screen.buy", item.displayName(), item.bpCost()), x - 124, y,
                    () -> BattleTowerNetwork.sendPurchaseRequest(item.id()));
            y += 22;
        }
        if (!synced) {
            synced = true;
            BattleTowerNetwork.requestDataSync();
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, method_25440(), field_22789 / 2, 6, 0xFFFFFF);
        List<class_2561> lines = new ArrayList<>();
        lines.add(translate("screen.floor", currentFloor, highestFloor));
        lines.add(translate("screen.streak", currentStreak, bpBalance));
        lines.add(translate(runActive ? "screen.state.active" : partyLockedIn ? "screen.state.locked" : "screen.state.idle"));
        lines.add(translate("screen.modes", mode(levelMode), mode(battleMode), mode(teamMode),
                translate(allowLegendaries ? "screen.on" : "screen.off")));
        lines.add(translate(partyLockedIn || runActive ? "screen.snapshot" : "screen.party"));
        for (BattleTowerNetwork.PartyEntry p : party) {
            class_5250 line = translate("screen.pokemon", p.speciesName(), p.level());
            lines.add(p.shiny() ? line.method_10852(translate("screen.shiny")) : line);
        }
        if (party.isEmpty()) lines.add(translate("screen.none"));
        lines.add(translate("screen.active"));
        for (BattleTowerNetwork.ActivePlayerData a : activePlayers) {
            lines.add(translate("screen.active_entry", a.playerName(), a.floor(), mode(a.battleMode())));
        }
        if (activePlayers.isEmpty()) lines.add(translate("screen.none"));
        // Lines go down the left edge 10 pixels apart from y = 20 and are rebuilt each frame from
        // the fields, so data updates show without a rebuild.
        int y = 20;
        for (class_2561 line : lines) {
            ctx.method_27535(field_22793, line, 8, y, 0xFFFFFF);
            y += 10;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Shows the player's floor, best floor, streak and BP.
     */
    public void updatePlayerData(int currentFloor, int highestFloor, int currentStreak, int bpBalance) {
        this.currentFloor = currentFloor;
        this.highestFloor = highestFloor;
        this.currentStreak = currentStreak;
        this.bpBalance = bpBalance;
    }

    /**
     * Shows the party, or the locked team snapshot.
     */
    public void updatePartyData(List<BattleTowerNetwork.PartyEntry> entries) {
        party = entries;
    }

    /**
     * Shows the lock and run state; the server's modes replace the chosen ones while a team is locked or a run is on.
     */
    public void updateRunState(boolean partyLockedIn, boolean runActive, String levelMode, boolean allowLegendaries,
                               String battleMode, String teamMode) {
        this.partyLockedIn = partyLockedIn;
        this.runActive = runActive;
        // Outside a lock or run the server's modes are ignored so the player's unsent choices
        // survive; the rebuild then updates the enabled states and swaps lock-in for start plus
        // forfeit or unlock.
        if (partyLockedIn || runActive) {
            this.levelMode = levelMode;
            this.allowLegendaries = allowLegendaries;
            this.battleMode = battleMode;
            this.teamMode = teamMode;
        }
        method_41843();
    }

    /**
     * Rebuilds the buy buttons from the client's shop list.
     */
    public void refreshShopItems() {
        method_41843();
    }

    /**
     * Shows the players currently climbing the tower.
     */
    public void updateActivePlayers(List<BattleTowerNetwork.ActivePlayerData> players) {
        activePlayers = players;
    }
}
