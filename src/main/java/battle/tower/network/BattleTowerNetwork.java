/*
 * Defines the battle tower's network protocol: one namespaced identifier and payload type per
 * message, an immutable record for each message body, and a stream codec per record that writes
 * and reads its fields in a fixed order. The static helpers at the bottom build a request record
 * from their arguments and pass it to NetworkHelper.sendToServer, while sendToPlayer forwards any
 * payload to a single player. init and initClient delegate packet registration to NetworkHelper.
 * The static fields depend on declaration order: identifiers feed the types, and each element
 * codec must be initialized before any codec that wraps it at class-load time.
 */
package battle.tower.network;

import battle.tower.BattleTower;
import battle.tower.platform.NetworkHelper;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Handles network communication between client and server.
 * Uses NetworkHelper for platform-specific packet registration and sending.
 */
public class BattleTowerNetwork {

    // Packet identifiers
    public static final class_2960 START_BATTLE_ID = class_2960.method_60655("cobblemon_battle_tower", "start_battle");
    /**
     * Every identifier uses the same namespace, so the path alone tells the messages apart and
     * must stay unique across this list.
     */
    public static final class_2960 REQUEST_SYNC_ID = class_2960.method_60655("cobblemon_battle_tower", "request_sync");
    public static final class_2960 SYNC_DATA_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_data");
    public static final class_2960 SYNC_PARTY_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_party");
    public static final class_2960 PURCHASE_ID = class_2960.method_60655("cobblemon_battle_tower", "purchase");
    public static final class_2960 LOCK_IN_TEAM_ID = class_2960.method_60655("cobblemon_battle_tower", "lock_in_team");
    public static final class_2960 FORFEIT_RUN_ID = class_2960.method_60655("cobblemon_battle_tower", "forfeit_run");
    public static final class_2960 UNLOCK_TEAM_ID = class_2960.method_60655("cobblemon_battle_tower", "unlock_team");
    public static final class_2960 SYNC_SNAPSHOT_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_snapshot");
    public static final class_2960 SYNC_SHOP_ITEMS_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_shop_items");
    public static final class_2960 REQUEST_LEADERBOARD_ID = class_2960.method_60655("cobblemon_battle_tower", "request_leaderboard");
    public static final class_2960 SYNC_LEADERBOARD_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_leaderboard");
    public static final class_2960 SYNC_ACTIVE_PLAYERS_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_active_players");

    // Payload types
    public static final class_8710.class_9154<StartBattlePayload> START_BATTLE_TYPE = new class_8710.class_9154<>(START_BATTLE_ID);
    /**
     * Each type wraps the identifier declared above it; Java initializes static fields in textual
     * order, so these must stay below the identifier constants or they would be built from null.
     */
    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE = new class_8710.class_9154<>(REQUEST_SYNC_ID);
    public static final class_8710.class_9154<SyncDataPayload> SYNC_DATA_TYPE = new class_8710.class_9154<>(SYNC_DATA_ID);
    public static final class_8710.class_9154<SyncPartyPayload> SYNC_PARTY_TYPE = new class_8710.class_9154<>(SYNC_PARTY_ID);
    public static final class_8710.class_9154<PurchasePayload> PURCHASE_TYPE = new class_8710.class_9154<>(PURCHASE_ID);
    public static final class_8710.class_9154<LockInTeamPayload> LOCK_IN_TEAM_TYPE = new class_8710.class_9154<>(LOCK_IN_TEAM_ID);
    public static final class_8710.class_9154<ForfeitRunPayload> FORFEIT_RUN_TYPE = new class_8710.class_9154<>(FORFEIT_RUN_ID);
    public static final class_8710.class_9154<UnlockTeamPayload> UNLOCK_TEAM_TYPE = new class_8710.class_9154<>(UNLOCK_TEAM_ID);
    public static final class_8710.class_9154<SyncSnapshotPayload> SYNC_SNAPSHOT_TYPE = new class_8710.class_9154<>(SYNC_SNAPSHOT_ID);
    public static final class_8710.class_9154<SyncShopItemsPayload> SYNC_SHOP_ITEMS_TYPE = new class_8710.class_9154<>(SYNC_SHOP_ITEMS_ID);
    public static final class_8710.class_9154<RequestLeaderboardPayload> REQUEST_LEADERBOARD_TYPE = new class_8710.class_9154<>(REQUEST_LEADERBOARD_ID);
    public static final class_8710.class_9154<SyncLeaderboardPayload> SYNC_LEADERBOARD_TYPE = new class_8710.class_9154<>(SYNC_LEADERBOARD_ID);
    public static final class_8710.class_9154<SyncActivePlayersPayload> SYNC_ACTIVE_PLAYERS_TYPE = new class_8710.class_9154<>(SYNC_ACTIVE_PLAYERS_ID);

    // Data records
    public record StartBattlePayload(int floor, class_2338 blockPos) implements class_8710 {
        /**
         * Returns the type constant that shares this message's identifier; every record below
         * follows the same pattern, so a copied record must have its constant changed too.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return START_BATTLE_TYPE; }
    }

    /**
     * Carries no real data; the int component exists only so the one-field codec has something to
     * write.
     */
    public record RequestSyncPayload(int dummy) implements class_8710 {
        /**
         * Lets senders build the request without arguments by filling the dummy field with 0.
         */
        public RequestSyncPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SYNC_TYPE; }
    }

    /**
     * Four counters that SYNC_DATA_CODEC writes in exactly this component order.
     */
    public record SyncDataPayload(int currentFloor, int highestFloor, int currentStreak, int bpBalance) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_DATA_TYPE; }
    }

    /**
     * One party member; it has no payload type of its own and travels only inside SyncPartyPayload
     * and SyncSnapshotPayload through PARTY_ENTRY_CODEC.
     */
    public record PartyEntry(int slot, String speciesName, String speciesId, int level, boolean shiny, String heldItem, String caughtBall) {}

    /**
     * The list is encoded with the list form of PARTY_ENTRY_CODEC, so entries keep their order on
     * both ends.
     */
    public record SyncPartyPayload(List<PartyEntry> entries) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_PARTY_TYPE; }
    }

    /**
     * Names the item to buy as a plain string; the codec sends it as a single string field.
     */
    public record PurchasePayload(String itemId) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return PURCHASE_TYPE; }
    }

    /**
     * The three modes are free-form strings and are not checked here; the codec sends levelMode,
     * allowLegendaries, battleMode and teamMode in this order.
     */
    public record LockInTeamPayload(String levelMode, boolean allowLegendaries, String battleMode, String teamMode) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return LOCK_IN_TEAM_TYPE; }
    }

    /**
     * Same dummy-field pattern as RequestSyncPayload: the no-argument constructor fills the int
     * with 0.
     */
    public record ForfeitRunPayload(int dummy) implements class_8710 {
        public ForfeitRunPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return FORFEIT_RUN_TYPE; }
    }

    /**
     * Same dummy-field pattern as RequestSyncPayload, with its own type so it can be handled
     * separately.
     */
    public record UnlockTeamPayload(int dummy) implements class_8710 {
        public UnlockTeamPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return UNLOCK_TEAM_TYPE; }
    }

    /**
     * Its seven components are carried by the hand-written SYNC_SNAPSHOT_CODEC, whose decode and
     * encode must list them in this same order.
     */
    public record SyncSnapshotPayload(
            List<PartyEntry> snapshotTeam, boolean partyLockedIn, boolean runActive,
            String levelMode, boolean allowLegendaries, String battleMode, String teamMode
    ) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_SNAPSHOT_TYPE; }
    }

    /**
     * One shop listing: bpCost and quantity are ints and the other four components are strings,
     * all carried by SHOP_ITEM_ENTRY_CODEC in component order.
     */
    public record ShopItemEntry(String id, String displayName, int bpCost, String itemId, int quantity, String command) {}

    public record SyncShopItemsPayload(List<ShopItemEntry> items) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_SHOP_ITEMS_TYPE; }
    }

    // Leaderboard data records
    public record RequestLeaderboardPayload(String battleMode) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_LEADERBOARD_TYPE; }
    }

    /**
     * Used for the floor and streak lists and also for the two single rank fields of
     * SyncLeaderboardPayload, so one codec serves all four places.
     */
    public record LeaderboardEntryData(String playerName, int value, int rank, boolean isCurrentPlayer, boolean usedLegendaries) {}

    /**
     * playerFloorRank and playerStreakRank are encoded with the bare entry codec rather than its
     * list form, so each goes on the wire as exactly one entry.
     */
    public record SyncLeaderboardPayload(
            String battleMode,
            List<LeaderboardEntryData> floorEntries,
            List<LeaderboardEntryData> streakEntries,
            LeaderboardEntryData playerFloorRank,
            LeaderboardEntryData playerStreakRank
    ) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_LEADERBOARD_TYPE; }
    }

    // Active player data records
    public record ActivePlayerData(String playerName, int floor, String battleMode) {}

    /**
     * Each entry carries a name, a floor and a mode string through ACTIVE_PLAYER_DATA_CODEC.
     */
    public record SyncActivePlayersPayload(List<ActivePlayerData> activePlayers) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_ACTIVE_PLAYERS_TYPE; }
    }

    // Stream codecs
    public static final class_9139<class_9129, StartBattlePayload> START_BATTLE_CODEC =
            class_9139.method_56435(class_9135.field_49675, StartBattlePayload::floor, class_2338.field_48404, StartBattlePayload::blockPos, StartBattlePayload::new);

    /**
     * Writes only the dummy int; decoding rebuilds the record through the one-int canonical
     * constructor, not the no-argument one.
     */
    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC =
            class_9139.method_56434(class_9135.field_49675, RequestSyncPayload::dummy, RequestSyncPayload::new);

    /**
     * Four-field tuple: each codec and getter pair is written in order, and the decoded values go
     * positionally to the constructor, so swapping two pairs would still compile but would
     * silently swap two counters.
     */
    public static final class_9139<class_9129, SyncDataPayload> SYNC_DATA_CODEC =
            class_9139.method_56905(
                    class_9135.field_49675, SyncDataPayload::currentFloor,
                    class_9135.field_49675, SyncDataPayload::highestFloor,
                    class_9135.field_49675, SyncDataPayload::currentStreak,
                    class_9135.field_49675, SyncDataPayload::bpBalance,
                    SyncDataPayload::new
            );

    /**
     * Hand-written codec for a party member: encode writes slot, speciesName, speciesId, level,
     * shiny, heldItem, caughtBall, and decode must read them back in that same order because the
     * buffer has no field tags.
     */
    public static final class_9139<class_9129, PartyEntry> PARTY_ENTRY_CODEC = new class_9139<>() {
        @Override public PartyEntry decode(class_9129 buf) {
            // The int reads here pair with the int writes in encode; changing the read or write
            // method on one side alone shifts every later field out of place.
            int slot = buf.readInt(); String speciesName = buf.method_19772(); String speciesId = buf.method_19772();
            int level = buf.readInt(); boolean shiny = buf.readBoolean(); String heldItem = buf.method_19772();
            String caughtBall = buf.method_19772();
            return new PartyEntry(slot, speciesName, speciesId, level, shiny, heldItem, caughtBall);
        }
        @Override public void encode(class_9129 buf, PartyEntry entry) {
            buf.method_53002(entry.slot()); buf.method_10814(entry.speciesName()); buf.method_10814(entry.speciesId());
            buf.method_53002(entry.level()); buf.method_52964(entry.shiny()); buf.method_10814(entry.heldItem());
            buf.method_10814(entry.caughtBall());
        }
    };

    /**
     * Turns the single-entry codec into a codec for the whole list; PARTY_ENTRY_CODEC must be
     * declared above this field, since static initializers run in textual order and it would still
     * be null otherwise.
     */
    public static final class_9139<class_9129, SyncPartyPayload> SYNC_PARTY_CODEC =
            class_9139.method_56434(PARTY_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncPartyPayload::entries, SyncPartyPayload::new);

    public static final class_9139<class_9129, PurchasePayload> PURCHASE_CODEC =
            class_9139.method_56434(class_9135.field_48554, PurchasePayload::itemId, PurchasePayload::new);

    /**
     * Order is string, boolean, string, string; swapping two of the three string pairs would
     * compile yet hand the modes to the wrong components.
     */
    public static final class_9139<class_9129, LockInTeamPayload> LOCK_IN_TEAM_CODEC =
            class_9139.method_56905(
                    class_9135.field_48554, LockInTeamPayload::levelMode,
                    class_9135.field_48547, LockInTeamPayload::allowLegendaries,
                    class_9135.field_48554, LockInTeamPayload::battleMode,
                    class_9135.field_48554, LockInTeamPayload::teamMode,
                    LockInTeamPayload::new
            );

    /**
     * Writes only the dummy int, like REQUEST_SYNC_CODEC.
     */
    public static final class_9139<class_9129, ForfeitRunPayload> FORFEIT_RUN_CODEC =
            class_9139.method_56434(class_9135.field_49675, ForfeitRunPayload::dummy, ForfeitRunPayload::new);

    public static final class_9139<class_9129, UnlockTeamPayload> UNLOCK_TEAM_CODEC =
            class_9139.method_56434(class_9135.field_49675, UnlockTeamPayload::dummy, UnlockTeamPayload::new);

    /**
     * Built by hand from the primitive codecs instead of a tuple helper; decode and encode must
     * keep the same sequence of team list, partyLockedIn, runActive, levelMode, allowLegendaries,
     * battleMode, teamMode.
     */
    public static final class_9139<class_9129, SyncSnapshotPayload> SYNC_SNAPSHOT_CODEC = new class_9139<>() {
        @Override public SyncSnapshotPayload decode(class_9129 buf) {
            // PARTY_ENTRY_CODEC is read when this method runs, not at class initialization, so
            // declaration order does not matter here; the list codec is rebuilt on every call.
            List<PartyEntry> snapshotTeam = PARTY_ENTRY_CODEC.method_56433(class_9135.method_56363()).decode(buf);
            boolean partyLockedIn = class_9135.field_48547.decode(buf);
            boolean runActive = class_9135.field_48547.decode(buf);
            String levelMode = class_9135.field_48554.decode(buf);
            boolean allowLegendaries = class_9135.field_48547.decode(buf);
            String battleMode = class_9135.field_48554.decode(buf);
            String teamMode = class_9135.field_48554.decode(buf);
            return new SyncSnapshotPayload(snapshotTeam, partyLockedIn, runActive, levelMode, allowLegendaries, battleMode, teamMode);
        }
        // Writes fields in the same order decode reads them; adding a component means adding a
        // matching step in both methods.
        @Override public void encode(class_9129 buf, SyncSnapshotPayload payload) {
            PARTY_ENTRY_CODEC.method_56433(class_9135.method_56363()).encode(buf, payload.snapshotTeam());
            class_9135.field_48547.encode(buf, payload.partyLockedIn());
            class_9135.field_48547.encode(buf, payload.runActive());
            class_9135.field_48554.encode(buf, payload.levelMode());
            class_9135.field_48547.encode(buf, payload.allowLegendaries());
            class_9135.field_48554.encode(buf, payload.battleMode());
            class_9135.field_48554.encode(buf, payload.teamMode());
        }
    };

    /**
     * Six codec and getter pairs; an entry with bpCost 50 and quantity 3 goes out as id,
     * displayName, 50, itemId, 3, command, and decoding feeds those six values positionally to the
     * constructor.
     */
    public static final class_9139<class_9129, ShopItemEntry> SHOP_ITEM_ENTRY_CODEC =
            class_9139.method_58025(
                    class_9135.field_48554, ShopItemEntry::id,
                    class_9135.field_48554, ShopItemEntry::displayName,
                    class_9135.field_49675, ShopItemEntry::bpCost,
                    class_9135.field_48554, ShopItemEntry::itemId,
                    class_9135.field_49675, ShopItemEntry::quantity,
                    class_9135.field_48554, ShopItemEntry::command,
                    ShopItemEntry::new
            );

    /**
     * List form of SHOP_ITEM_ENTRY_CODEC, which must stay declared above this field for the same
     * initialization-order reason as the party codec.
     */
    public static final class_9139<class_9129, SyncShopItemsPayload> SYNC_SHOP_ITEMS_CODEC =
            class_9139.method_56434(SHOP_ITEM_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncShopItemsPayload::items, SyncShopItemsPayload::new);

    public static final class_9139<class_9129, RequestLeaderboardPayload> REQUEST_LEADERBOARD_CODEC =
            class_9139.method_56434(class_9135.field_48554, RequestLeaderboardPayload::battleMode, RequestLeaderboardPayload::new);

    /**
     * Five-field tuple shared by every leaderboard entry, whether it sits in a list or stands
     * alone as a rank.
     */
    public static final class_9139<class_9129, LeaderboardEntryData> LEADERBOARD_ENTRY_CODEC =
            class_9139.method_56906(
                    class_9135.field_48554, LeaderboardEntryData::playerName,
                    class_9135.field_49675, LeaderboardEntryData::value,
                    class_9135.field_49675, LeaderboardEntryData::rank,
                    class_9135.field_48547, LeaderboardEntryData::isCurrentPlayer,
                    class_9135.field_48547, LeaderboardEntryData::usedLegendaries,
                    LeaderboardEntryData::new
            );

    /**
     * Writes the mode string, then the floor list, then the streak list, then the two single rank
     * entries; LEADERBOARD_ENTRY_CODEC is wrapped as a list twice and used bare twice.
     */
    public static final class_9139<class_9129, SyncLeaderboardPayload> SYNC_LEADERBOARD_CODEC =
            class_9139.method_56906(
                    class_9135.field_48554, SyncLeaderboardPayload::battleMode,
                    LEADERBOARD_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncLeaderboardPayload::floorEntries,
                    LEADERBOARD_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncLeaderboardPayload::streakEntries,
                    LEADERBOARD_ENTRY_CODEC, SyncLeaderboardPayload::playerFloorRank,
                    LEADERBOARD_ENTRY_CODEC, SyncLeaderboardPayload::playerStreakRank,
                    SyncLeaderboardPayload::new
            );

    /**
     * Three-field tuple: name string, floor int, mode string.
     */
    public static final class_9139<class_9129, ActivePlayerData> ACTIVE_PLAYER_DATA_CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, ActivePlayerData::playerName,
                    class_9135.field_49675, ActivePlayerData::floor,
                    class_9135.field_48554, ActivePlayerData::battleMode,
                    ActivePlayerData::new
            );

    /**
     * List form of ACTIVE_PLAYER_DATA_CODEC, declared after it so the element codec is already
     * set.
     */
    public static final class_9139<class_9129, SyncActivePlayersPayload> SYNC_ACTIVE_PLAYERS_CODEC =
            class_9139.method_56434(ACTIVE_PLAYER_DATA_CODEC.method_56433(class_9135.method_56363()), SyncActivePlayersPayload::activePlayers, SyncActivePlayersPayload::new);

    /**
     * Initialize network handlers.
     * Delegated to the active NetworkHelper at runtime.
     */
    public static void init() {
        // Registration is left to NetworkHelper; the log line only shows that registerPackets
        // returned without throwing.
        NetworkHelper.registerPackets();
        BattleTower.LOGGER.info("Battle Tower network initialized");
    }

    /**
     * Initialize client-side network handlers.
     */
    public static void initClient() {
        // Client-side counterpart of init, again delegated to NetworkHelper.
        NetworkHelper.registerClientPackets();
    }

    /**
     * Send a request to start a battle at a floor.
     */
    public static void sendStartBattleRequest(int floor, class_2338 blockPos) {
        // Wraps the floor and position into a StartBattlePayload; no range check on floor is done
        // before sending.
        NetworkHelper.sendToServer(new StartBattlePayload(floor, blockPos));
    }

    /**
     * Send a request to sync data from server.
     */
    public static void requestDataSync() {
        // Sends an empty request; the no-argument constructor supplies the dummy 0.
        NetworkHelper.sendToServer(new RequestSyncPayload());
    }

    /**
     * Send a shop purchase request.
     */
    public static void sendPurchaseRequest(String itemId) {
        // Passes itemId through unchanged; nothing here checks that it names a real shop entry.
        NetworkHelper.sendToServer(new PurchasePayload(itemId));
    }

    /**
     * Send lock-in team request with selected modes.
     */
    public static void sendLockInTeam(String levelMode, boolean allowLegendaries, String battleMode, String teamMode) {
        // Arguments go into the record in the same order the codec writes them.
        NetworkHelper.sendToServer(new LockInTeamPayload(levelMode, allowLegendaries, battleMode, teamMode));
    }

    /**
     * Send forfeit run request.
     */
    public static void sendForfeitRun() {
        // Sends the dummy-only forfeit message.
        NetworkHelper.sendToServer(new ForfeitRunPayload());
    }

    /**
     * Send unlock team request.
     */
    public static void sendUnlockTeam() {
        // Sends the dummy-only unlock message.
        NetworkHelper.sendToServer(new UnlockTeamPayload());
    }

    /**
     * Send leaderboard request.
     */
    public static void requestLeaderboard(String battleMode) {
        // The mode string goes out as the request's only field.
        NetworkHelper.sendToServer(new RequestLeaderboardPayload(battleMode));
    }

    /**
     * Send a payload to a specific player.
     */
    public static void sendToPlayer(class_3222 player,
                                     class_8710 payload) {
        // The one helper here that targets a player rather than the server; it takes any payload,
        // so the payload's own type decides how it is encoded.
        NetworkHelper.sendToPlayer(player, payload);
    }
}
