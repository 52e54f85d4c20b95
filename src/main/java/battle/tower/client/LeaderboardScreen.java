/*
 * Client screen that asks the server for one battle mode's leaderboard and draws floor and streak
 * columns from the reply. It requests SINGLES on first init, each mode button requests its own
 * mode, and replies arrive through updateLeaderboardData; until the first one a loading line is
 * shown. The back button reopens the screen it was opened from.
 */
package battle.tower.client;

import static battle.tower.util.TranslationHelper.translate;

import battle.tower.data.BattleSettings;
import battle.tower.network.BattleTowerNetwork;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * Leaderboard screen: best floors and streaks of one battle mode, with the viewer's own ranks.
 */
public class LeaderboardScreen extends class_437 {
    private final class_437 parent;
    /**
     * Null until the first reply; render checks it before reading any field.
     */
    private BattleTowerNetwork.SyncLeaderboardPayload data;
    /**
     * Keeps the initial request to one per instance, since init runs again whenever the screen is
     * rebuilt.
     */
    private boolean requested;

    public LeaderboardScreen(class_437 parent) {
        super(translate("leaderboard.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Mode buttons are 100 wide and placed 104 apart, one per BattleMode constant.
        int x = field_22789 / 2 - 153;
        for (BattleSettings.BattleMode mode : BattleSettings.BattleMode.values()) {
            method_37063(class_4185.method_46430(BattleTowerScreen.mode(mode.name()),
                    b -> BattleTowerNetwork.requestLeaderboard(mode.name())).method_46434(x, 20, 100, 20).method_46431());
            x += 104;
        }
        // Centred 100-wide back button, 6 pixels above the bottom edge.
        method_37063(class_4185.method_46430(translate("leaderboard.back"), b -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 50, field_22790 - 26, 100, 20).method_46431());
        if (!requested) {
            requested = true;
            BattleTowerNetwork.requestLeaderboard("SINGLES");
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, method_25440(), field_22789 / 2, 6, 0xFFFFFF);
        if (data == null) {
            ctx.method_27534(field_22793, translate("leaderboard.loading"), field_22789 / 2, 48, 0xFFFFFF);
            return;
        }
        // Shows the mode of the data actually received, which differs from the last button pressed
        // until that reply lands.
        ctx.method_27534(field_22793, BattleTowerScreen.mode(data.battleMode()), field_22789 / 2, 46, 0xFFFF55);
        column(ctx, 8, "leaderboard.floor", data.floorEntries(), data.playerFloorRank());
        column(ctx, field_22789 / 2 + 4, "leaderboard.streak", data.streakEntries(), data.playerStreakRank());
    }

    /**
     * Entries start at y = 72, 10 pixels apart, with the viewer's row in green; an empty list
     * shows one grey line instead. own must not be null: a rank above 0 prints rank and value,
     * otherwise an unranked line, at the fixed y = 182.
     */
    private void column(class_332 ctx, int x, String header, List<BattleTowerNetwork.LeaderboardEntryData> entries,
                        BattleTowerNetwork.LeaderboardEntryData own) {
        ctx.method_27535(field_22793, translate(header), x, 60, 0xFFFFFF);
        int y = 72;
        for (BattleTowerNetwork.LeaderboardEntryData e : entries) {
            class_5250 line = translate("leaderboard.entry", e.rank(), e.playerName(), e.value());
            if (e.usedLegendaries()) line.method_10852(translate("leaderboard.legendary"));
            ctx.method_27535(field_22793, line, x, y, e.isCurrentPlayer() ? 0x55FF55 : 0xFFFFFF);
            y += 10;
        }
        if (entries.isEmpty()) ctx.method_27535(field_22793, translate("leaderboard.empty"), x, y, 0xAAAAAA);
        ctx.method_27535(field_22793, own.rank() > 0 ? translate("leaderboard.rank", own.rank(), own.value())
                : translate("leaderboard.unranked"), x, 182, 0xFFFF55);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Shows the leaderboard the server sent.
     */
    public void updateLeaderboardData(BattleTowerNetwork.SyncLeaderboardPayload payload) {
        data = payload;
    }
}
