/*
 * Connects the battle tower's client screens with its server logic through Fabric play networking.
 * registerPackets registers every payload type and one server receiver per client request. Each
 * receiver moves its work onto the server thread and calls into BattleTowerManager or the helpers
 * here, which read TowerDataManager, ShopConfig, the Cobblemon party store, ActivePlayerTracker
 * and LeaderboardDataManager and answer with sync payloads. registerClientPackets adds the client
 * receivers. Those receivers hand data to a BattleTowerScreen or LeaderboardScreen only when that
 * screen is the one open, except shop items, which are also stored in ShopConfig.
 */
package battle.tower.platform.fabric;

import battle.tower.BattleTower;
import battle.tower.battle.BattleTowerManager;
import battle.tower.client.BattleTowerScreen;
import battle.tower.client.LeaderboardScreen;
import battle.tower.data.ActivePlayerTracker;
import battle.tower.data.BattleSettings;
import battle.tower.data.LeaderboardDataManager;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.ShopConfig;
import battle.tower.data.ShopItem;
import battle.tower.data.TowerDataManager;
import battle.tower.network.BattleTowerNetwork;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

/**
 * Holds no state of its own: every member is static, and all shared state lives in the managers
 * and stores it calls.
 */
public class NetworkHelperImpl {
    
    /**
     * Registers seven client-to-server and six server-to-client payload types with their codecs,
     * then one server receiver for each of the seven client-to-server types. Fabric needs a
     * payload type registered before a receiver for it is added or a payload of it is sent, so the
     * type registrations come first.
     */
    public static void registerPackets() {
        // Register C2S (client to server) packet types
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.START_BATTLE_TYPE, BattleTowerNetwork.START_BATTLE_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.REQUEST_SYNC_TYPE, BattleTowerNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.PURCHASE_TYPE, BattleTowerNetwork.PURCHASE_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.LOCK_IN_TEAM_TYPE, BattleTowerNetwork.LOCK_IN_TEAM_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.FORFEIT_RUN_TYPE, BattleTowerNetwork.FORFEIT_RUN_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.UNLOCK_TEAM_TYPE, BattleTowerNetwork.UNLOCK_TEAM_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.REQUEST_LEADERBOARD_TYPE, BattleTowerNetwork.REQUEST_LEADERBOARD_CODEC);
        
        // Register S2C (server to client) packet types
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_DATA_TYPE, BattleTowerNetwork.SYNC_DATA_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_PARTY_TYPE, BattleTowerNetwork.SYNC_PARTY_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_SNAPSHOT_TYPE, BattleTowerNetwork.SYNC_SNAPSHOT_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_SHOP_ITEMS_TYPE, BattleTowerNetwork.SYNC_SHOP_ITEMS_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_LEADERBOARD_TYPE, BattleTowerNetwork.SYNC_LEADERBOARD_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_ACTIVE_PLAYERS_TYPE, BattleTowerNetwork.SYNC_ACTIVE_PLAYERS_CODEC);
        
        // Server-side packet handlers (receive from client)
        ServerPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.START_BATTLE_TYPE,
            (payload, context) -> {
                // The player and any payload fields are read on the network thread, and only the
                // work itself is queued with execute onto the server thread, where game and
                // storage state are touched.
                var player = context.player();
                var blockPos = payload.blockPos();
                
                context.server().execute(() -> {
                    // The block position comes straight from the client payload and is passed on
                    // to startBattle exactly as sent.
                    BattleTowerManager.startBattle(player, blockPos);
                });
            }
        );
        
        ServerPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.REQUEST_SYNC_TYPE,
            (payload, context) -> {
                var player = context.player();
                
                context.server().execute(() -> {
                    // A sync request is answered with the full set of five payloads built by
                    // sendDataToClient, not just the basic numbers.
                    sendDataToClient(player);
                });
            }
        );
        
        ServerPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.PURCHASE_TYPE,
            (payload, context) -> {
                var player = context.player();
                
                context.server().execute(() -> {
                    // Only the item id travels from the client; price, item and quantity are
                    // looked up again on the server in handlePurchase.
                    handlePurchase(player, payload.itemId());
                });
            }
        );
        
        ServerPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.LOCK_IN_TEAM_TYPE,
            (payload, context) -> {
                var player = context.player();
                
                context.server().execute(() -> {
                    // The whole payload is passed on because handleLockInTeam reads its three mode
                    // strings as well as the legendaries flag.
                    handleLockInTeam(player, payload);
                });
            }
        );
        
        ServerPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.FORFEIT_RUN_TYPE,
            (payload, context) -> {
                var player = context.player();
                
                context.server().execute(() -> {
                    // Unlike the lock-in and unlock receivers, this one sends no sync of its own
                    // after the forfeit.
                    BattleTowerManager.forfeitRun(player);
                });
            }
        );
        
        ServerPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.UNLOCK_TEAM_TYPE,
            (payload, context) -> {
                var player = context.player();
                
                context.server().execute(() -> {
                    handleUnlockTeam(player);
                });
            }
        );
        
        ServerPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.REQUEST_LEADERBOARD_TYPE,
            (payload, context) -> {
                var player = context.player();
                
                context.server().execute(() -> {
                    // The mode arrives as a raw string and is parsed in sendLeaderboardToClient,
                    // which sends nothing back if the string names no BattleMode constant.
                    sendLeaderboardToClient(player, payload.battleMode());
                });
            }
        );
    }
    
    /**
     * Registers receivers for the six server-to-client types. Each one does its work on the client
     * thread with execute and checks the type of the open screen first. A payload that arrives
     * while another screen, or no screen, is open is dropped, except the shop list, which is
     * stored regardless.
     */
    public static void registerClientPackets() {
        // Client-side packet handlers (receive from server)
        ClientPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.SYNC_DATA_TYPE,
            (payload, context) -> {
                context.client().execute(() -> {
                    // Get the current screen
                    var currentScreen = class_310.method_1551().field_1755;
                    // The pattern match both tests the type and binds the screen; when no screen
                    // is open the current screen is null and the test simply fails.
                    if (currentScreen instanceof BattleTowerScreen screen) {
                        screen.updatePlayerData(
                            payload.currentFloor(),
                            payload.highestFloor(),
                            payload.currentStreak(),
                            payload.bpBalance()
                        );
                    }
                });
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.SYNC_PARTY_TYPE,
            (payload, context) -> {
                context.client().execute(() -> {
                    var currentScreen = class_310.method_1551().field_1755;
                    if (currentScreen instanceof BattleTowerScreen screen) {
                        screen.updatePartyData(payload.entries());
                    }
                });
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.SYNC_SNAPSHOT_TYPE,
            (payload, context) -> {
                context.client().execute(() -> {
                    var currentScreen = class_310.method_1551().field_1755;
                    if (currentScreen instanceof BattleTowerScreen screen) {
                        // Run flags and the four settings strings are applied on every snapshot,
                        // including the empty form, which resets them to the defaults sent by
                        // sendSnapshotToClient.
                        screen.updateRunState(
                            payload.partyLockedIn(),
                            payload.runActive(),
                            payload.levelMode(),
                            payload.allowLegendaries(),
                            payload.battleMode(),
                            payload.teamMode()
                        );
                        
                        // Also update the party to show snapshot if locked in or active
                        if (payload.partyLockedIn() || payload.runActive()) {
                            // sendDataToClient sends the live party before the snapshot, so when
                            // the team is locked in or a run is active this call replaces the live
                            // party with the frozen team. With both flags false the snapshot list
                            // is empty and the live party stays shown.
                            screen.updatePartyData(payload.snapshotTeam());
                        }
                    }
                });
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.SYNC_SHOP_ITEMS_TYPE,
            (payload, context) -> {
                context.client().execute(() -> {
                    // Convert ShopItemEntry back to ShopItem and update the shop
                    List<ShopItem> items = new ArrayList<>();
                    
                    // An id that does not split into exactly two parts, such as 'stone' with no
                    // colon or 'a:b:c', is skipped silently; only exceptions are logged.
                    for (BattleTowerNetwork.ShopItemEntry entry : payload.items()) {
                        try {
                            // Parse item ID back to Identifier
                            String[] parts = entry.itemId().split(":");
                            if (parts.length == 2) {
                                // Building the identifier can throw on characters it does not
                                // accept; the catch logs and skips only that entry, so the rest of
                                // the list still loads.
                                class_2960 itemId = class_2960.method_60655(parts[0], parts[1]);
                                
                                // The server sends an empty string for items without a command, so
                                // an empty or null command becomes null again here, giving back
                                // the ShopItem form the server started from.
                                String command = entry.command() != null && !entry.command().isEmpty() ? entry.command() : null;
                                items.add(new ShopItem(entry.id(), entry.displayName(), entry.bpCost(), itemId, entry.quantity(), command));
                            }
                        } catch (Exception e) {
                            // Only the exception message is logged, not which entry failed, and
                            // the loop carries on with the next entry.
                            BattleTower.LOGGER.error("Failed to parse shop item: {}", e.getMessage());
                        }
                    }
                    
                    // Update the shop items on the client
                    ShopConfig.setShopItems(items);
                    
                    // Refresh the screen if it's open
                    var currentScreen = class_310.method_1551().field_1755;
                    // ShopConfig is replaced whether or not any screen is open; only the refresh
                    // depends on a BattleTowerScreen being shown at that moment.
                    if (currentScreen instanceof BattleTowerScreen screen) {
                        screen.refreshShopItems();
                    }
                });
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.SYNC_LEADERBOARD_TYPE,
            (payload, context) -> {
                context.client().execute(() -> {
                    var currentScreen = class_310.method_1551().field_1755;
                    if (currentScreen instanceof LeaderboardScreen screen) {
                        // The whole payload, including the mode string it answers, is passed on
                        // unchanged to the leaderboard screen.
                        screen.updateLeaderboardData(payload);
                    }
                });
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(
            BattleTowerNetwork.SYNC_ACTIVE_PLAYERS_TYPE,
            (payload, context) -> {
                context.client().execute(() -> {
                    var currentScreen = class_310.method_1551().field_1755;
                    if (currentScreen instanceof BattleTowerScreen screen) {
                        // The list holds every tracked session on the server, as built by
                        // sendActivePlayersToClient, not only the receiving player's own.
                        screen.updateActivePlayers(payload.activePlayers());
                    }
                });
            }
        );
    }
    
    /**
     * Thin wrappers over Fabric's send calls; the payload's type must be one of those registered
     * in registerPackets for that direction, or Fabric will not send it.
     */
    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }
    
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
    
    // Helper method to send player data to client
    public static void sendDataToClient(class_3222 player) {
        // Sends five payloads in a fixed order: basic numbers, live party, snapshot, shop items
        // and active players. The party must go before the snapshot, because a client with a
        // locked-in team or active run lets the snapshot overwrite the party list it has just
        // received.
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        
        // Send basic data
        BattleTowerNetwork.SyncDataPayload syncDataPayload = new BattleTowerNetwork.SyncDataPayload(
            data.getCurrentFloor(),
            data.getHighestFloor(),
            data.getCurrentStreak(),
            data.getBpBalance()
        );
        sendToPlayer(player, syncDataPayload);
        
        // Send party data
        sendPartyToClient(player);
        
        // Send snapshot data
        sendSnapshotToClient(player);
        
        // Send shop items
        sendShopItemsToClient(player);
        
        // Send active players
        sendActivePlayersToClient(player);
    }
    
    // Helper method to send shop items to client
    public static void sendShopItemsToClient(class_3222 player) {
        // Any exception while building or sending is logged and swallowed, so a bad shop entry
        // leaves the client without a shop update instead of cutting short the caller's sync; the
        // active-player payload after it in sendDataToClient still goes out.
        try {
            List<ShopItem> allItems = ShopConfig.getAllShopItems();
            List<BattleTowerNetwork.ShopItemEntry> entries = new ArrayList<>();
            
            for (ShopItem item : allItems) {
                String itemIdString = item.itemId().toString();
                // A null command becomes an empty string for the wire, and the client receiver
                // maps empty back to null.
                String command = item.command() != null ? item.command() : "";
                
                entries.add(new BattleTowerNetwork.ShopItemEntry(
                    item.id(), 
                    item.displayName(), 
                    item.bpCost(), 
                    itemIdString, 
                    item.quantity(),
                    command));
            }
            
            BattleTowerNetwork.SyncShopItemsPayload payload = new BattleTowerNetwork.SyncShopItemsPayload(entries);
            sendToPlayer(player, payload);
            
            // Logged at debug level on every sync, with the entry count and the player's name.
            BattleTower.LOGGER.debug("Sent {} shop items to {}", entries.size(), player.method_5477().getString());
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to send shop items to client: {}", e.getMessage());
        }
    }
    
    /**
     * Sends either the frozen team with the run flags and stored battle settings, or an empty
     * placeholder snapshot, depending on the player's lock-in and run state.
     */
    private static void sendSnapshotToClient(class_3222 player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        
        // The empty form is sent when the player is neither locked in nor running, and also when
        // either flag is set but no snapshot is stored. Its defaults LEVEL_50, SINGLES and NORMAL
        // match the fallbacks handleLockInTeam picks for unrecognised input.
        if ((!data.isPartyLockedIn() && !data.isRunActive()) || data.getTeamSnapshot() == null) {
            // Send empty snapshot state
            BattleTowerNetwork.SyncSnapshotPayload payload = new BattleTowerNetwork.SyncSnapshotPayload(
                List.of(), false, false, "LEVEL_50", false, "SINGLES", "NORMAL");
            sendToPlayer(player, payload);
        } else {
            List<BattleTowerNetwork.PartyEntry> snapshotEntries = new ArrayList<>();
            // The snapshot's team is fetched for this player's UUID. A null slot is skipped, but
            // the loop index is still used as the slot number, so gaps stay visible: a team [A,
            // null, C] sends entries for slots 0 and 2.
            List<Pokemon> snapshotTeam = data.getTeamSnapshot().getTeam(player.method_5667());
            
            for (int i = 0; i < snapshotTeam.size(); i++) {
                Pokemon pokemon = snapshotTeam.get(i);
                if (pokemon != null) {
                    // Get held item info
                    class_1799 heldItemStack = pokemon.heldItem();
                    // An empty held stack is sent as the literal 'none' instead of a registry id,
                    // so the client can tell no item from a real one.
                    String heldItemId = heldItemStack.method_7960() ? "none" : 
                        class_7923.field_41178.method_10221(heldItemStack.method_7909()).toString();
                    
                    // Get pokeball info
                    String caughtBall = pokemon.getCaughtBall().getName().toString();
                    
                    BattleTowerNetwork.PartyEntry entry = new BattleTowerNetwork.PartyEntry(
                        i, // slot
                        pokemon.getSpecies().getName(), // speciesName
                        pokemon.getSpecies().getResourceIdentifier().toString(), // speciesId
                        pokemon.getLevel(), // level
                        pokemon.getShiny(), // shiny
                        heldItemId, // heldItemId
                        caughtBall); // caughtBall
                    
                    snapshotEntries.add(entry);
                }
            }
            
            // Get battle settings from the player data
            BattleSettings battleSettings = data.getBattleSettings();
            // Enum names go over the wire as plain strings, the same spellings that
            // handleLockInTeam maps back to constants.
            String levelMode = battleSettings.getLevelMode().name();
            boolean allowLegendaries = battleSettings.isAllowLegendaries();
            String battleMode = battleSettings.getBattleMode().name();
            String teamMode = battleSettings.getTeamMode().name();
            
            BattleTowerNetwork.SyncSnapshotPayload payload = new BattleTowerNetwork.SyncSnapshotPayload(
                snapshotEntries, data.isPartyLockedIn(), data.isRunActive(), levelMode, allowLegendaries, battleMode, teamMode);
            // Both flags are sent as stored, so a client can see locked in, running, or both at
            // once.
            sendToPlayer(player, payload);
        }
    }
    
    /**
     * Builds the live party list straight from Cobblemon storage on every call, with the same
     * entry shape as the snapshot so the screen can show either one.
     */
    private static void sendPartyToClient(class_3222 player) {
        try {
            PlayerPartyStore party = 
                Cobblemon.INSTANCE.getStorage().getParty(player);
            
            List<BattleTowerNetwork.PartyEntry> entries = new ArrayList<>();
            
            // Add each party slot
            for (int i = 0; i < 6; i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null) {
                    // Get held item info
                    class_1799 heldItemStack = pokemon.heldItem();
                    String heldItemId = heldItemStack.method_7960() ? "none" : 
                        class_7923.field_41178.method_10221(heldItemStack.method_7909()).toString();
                    
                    // Get caught ball info
                    String caughtBall = pokemon.getCaughtBall().getName().toString();
                    
                    BattleTowerNetwork.PartyEntry entry = new BattleTowerNetwork.PartyEntry(
                        i,
                        pokemon.getSpecies().getName(),
                        pokemon.getSpecies().getResourceIdentifier().toString(),
                        pokemon.getLevel(),
                        pokemon.getShiny(),
                        heldItemId,
                        caughtBall
                    );
                    
                    entries.add(entry);
                }
            }
            
            BattleTowerNetwork.SyncPartyPayload payload = new BattleTowerNetwork.SyncPartyPayload(entries);
            sendToPlayer(player, payload);
            
        } catch (Exception e) {
            // A storage or registry failure only logs the message; no party payload is sent, and
            // the snapshot and later payloads in sendDataToClient still go out.
            BattleTower.LOGGER.error("Failed to send party data to client: {}", e.getMessage());
        }
    }
    
    /**
     * Price, contents and command come from the server's ShopItem lookup, and the client supplies
     * only the id. An unknown id is logged and ignored, with no reply sent.
     */
    private static void handlePurchase(class_3222 player, String itemId) {
        // Get the item from the shop config
        ShopItem shopItem = ShopItem.getById(itemId);
        
        if (shopItem == null) {
            BattleTower.LOGGER.warn("Unknown shop item: {}", itemId);
            return;
        }
        
        // Spend the BP if the player has enough
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        
        // When spendBP returns false nothing else happens: no item, no save and no sync. When it
        // returns true the cost has already been taken, so each failure path below adds it back.
        if (data.spendBP(shopItem.bpCost())) {
            // Give item to player
            try {
                if (shopItem.isCommandItem()) {
                    // Execute command
                    String command = shopItem.command().replace("{player}", player.method_5477().getString());
                    // The command runs with a source built from the server rather than from the
                    // player, and the value 4 is applied to that source.
                    player.method_5682().method_3734().method_44252(
                        player.method_5682().method_3739().method_9217().method_9206(4), command);
                } else {
                    // Give direct item
                    class_1792 item = class_7923.field_41178.method_10223(shopItem.itemId());
                    // An id that no item is registered under would give air, so the BP is refunded.
                    if (item != null && class_7923.field_41178.method_10250(shopItem.itemId())) {
                        // The whole quantity is put into a single new stack of the looked-up item.
                        class_1799 stack = new class_1799(item, shopItem.quantity());
                        
                        // Give to player
                        if (!player.method_31548().method_7394(stack)) {
                            // If the inventory insert reports failure, the stack is handed to the
                            // player's drop call instead, so the bought items are not lost.
                            player.method_7328(stack, false);
                        }
                    } else {
                        data.addBP(shopItem.bpCost());
                    }
                }
                
                // Save the updated data and sync to client
                TowerDataManager.savePlayerData(player.method_5667());
                // Saving and syncing run after both the delivery path and the unknown-item refund,
                // so the client always receives the updated balance, whether it was reduced or
                // restored.
                sendDataToClient(player);
                
            } catch (Exception e) {
                // An exception skips the save and sync, so the refund below changes the balance in
                // memory only and the client is not told.
                BattleTower.LOGGER.error("Failed to process purchase: {}", e.getMessage());
                // Refund the BP
                data.addBP(shopItem.bpCost());
            }
        }
    }

    /**
     * Maps the client's mode strings to enums by hand. Any unmatched string falls back to
     * LEVEL_50, SINGLES or NORMAL, so unexpected input still produces complete settings instead of
     * an error.
     */
    private static void handleLockInTeam(class_3222 player, BattleTowerNetwork.LockInTeamPayload payload) {
        // Convert string to enum
        BattleSettings battleSettings = new BattleSettings();
        BattleSettings.LevelMode levelMode;
        switch (payload.levelMode()) {
            case "LEVEL_100":
                levelMode = BattleSettings.LevelMode.LEVEL_100;
                break;
            default:
                levelMode = BattleSettings.LevelMode.LEVEL_50;
                break;
        }
        battleSettings.setLevelMode(levelMode);
        battleSettings.setAllowLegendaries(payload.allowLegendaries());
        
        // Convert battle mode
        BattleSettings.BattleMode battleMode;
        switch (payload.battleMode()) {
            case "DOUBLES":
                battleMode = BattleSettings.BattleMode.DOUBLES;
                break;
            case "COOP_DOUBLES":
                battleMode = BattleSettings.BattleMode.COOP_DOUBLES;
                break;
            default:
                battleMode = BattleSettings.BattleMode.SINGLES;
                break;
        }
        battleSettings.setBattleMode(battleMode);
        
        // Convert team mode
        BattleSettings.TeamMode teamMode;
        switch (payload.teamMode()) {
            case "RANDOM":
                teamMode = BattleSettings.TeamMode.RANDOM;
                break;
            default:
                teamMode = BattleSettings.TeamMode.NORMAL;
                break;
        }
        battleSettings.setTeamMode(teamMode);
        
        // Only a successful lock-in triggers a full sync; on failure no reply is sent and the
        // client keeps what it last received.
        boolean success = BattleTowerManager.lockInTeam(player, battleSettings);
        
        if (success) {
            // Refresh the UI to reflect the change
            sendDataToClient(player);
        }
    }
    
    private static void handleUnlockTeam(class_3222 player) {
        // Mirrors lock-in: a full sync follows only on success, and that sync's snapshot then
        // reflects the cleared lock state.
        boolean success = BattleTowerManager.unlockTeam(player);
        
        if (success) {
            // Refresh the UI to reflect the change
            sendDataToClient(player);
        }
    }
    
    /**
     * Sends every tracked session as name, current floor and mode. It goes through
     * BattleTowerNetwork.sendToPlayer rather than this class's own sendToPlayer wrapper.
     */
    public static void sendActivePlayersToClient(class_3222 player) {
        List<ActivePlayerTracker.ActiveSession> activeSessions = 
            ActivePlayerTracker.getAllActiveSessions();
        
        List<BattleTowerNetwork.ActivePlayerData> activePlayerDataList = new ArrayList<>();
        for (ActivePlayerTracker.ActiveSession session : activeSessions) {
            activePlayerDataList.add(new BattleTowerNetwork.ActivePlayerData(
                session.getPlayerName(),
                session.getCurrentFloor(),
                session.getBattleMode()
            ));
        }
        
        BattleTowerNetwork.sendToPlayer(player, new BattleTowerNetwork.SyncActivePlayersPayload(activePlayerDataList));
    }
    
    // Leaderboard networking
    public static void sendLeaderboardToClient(class_3222 player, String battleModeStr) {
        // valueOf throws IllegalArgumentException for a string that matches no constant. The catch
        // turns that into a logged error and no reply, so unlike handleLockInTeam there is no
        // fallback mode here.
        try {
            BattleSettings.BattleMode battleMode = 
                BattleSettings.BattleMode.valueOf(battleModeStr);
            
            // Get leaderboard data
            List<LeaderboardDataManager.LeaderboardEntry> floorLeaderboard = 
                LeaderboardDataManager.getLeaderboard(battleMode, 
                    LeaderboardDataManager.LeaderboardType.HIGHEST_FLOOR, 10);
            
            // Both board queries use the same mode and a limit of 10 entries, one ranked by
            // highest floor and one by best streak.
            List<LeaderboardDataManager.LeaderboardEntry> streakLeaderboard = 
                LeaderboardDataManager.getLeaderboard(battleMode, 
                    LeaderboardDataManager.LeaderboardType.BEST_STREAK, 10);
            
            // Get player's ranks
            LeaderboardDataManager.LeaderboardEntry playerFloorRank = 
                LeaderboardDataManager.getPlayerRank(player.method_5667(), battleMode, 
                    LeaderboardDataManager.LeaderboardType.HIGHEST_FLOOR);
            
            // The requester's own rank for each board is fetched separately, so the reply carries
            // it even when the player is not among the top 10.
            LeaderboardDataManager.LeaderboardEntry playerStreakRank = 
                LeaderboardDataManager.getPlayerRank(player.method_5667(), battleMode, 
                    LeaderboardDataManager.LeaderboardType.BEST_STREAK);
            
            // Convert to network data
            List<BattleTowerNetwork.LeaderboardEntryData> floorEntries = new ArrayList<>();
            for (LeaderboardDataManager.LeaderboardEntry entry : floorLeaderboard) {
                // A row is flagged when its UUID equals the requester's, which marks the
                // requester's own row within the top-10 list.
                floorEntries.add(new BattleTowerNetwork.LeaderboardEntryData(
                    entry.playerName(), entry.value(), entry.rank(), 
                    entry.playerUUID().equals(player.method_5667()), entry.usedLegendaries()));
            }
            
            List<BattleTowerNetwork.LeaderboardEntryData> streakEntries = new ArrayList<>();
            for (LeaderboardDataManager.LeaderboardEntry entry : streakLeaderboard) {
                streakEntries.add(new BattleTowerNetwork.LeaderboardEntryData(
                    entry.playerName(), entry.value(), entry.rank(), 
                    entry.playerUUID().equals(player.method_5667()), entry.usedLegendaries()));
            }
            
            // The requester's own rank entries are always flagged true, whatever UUID they hold.
            BattleTowerNetwork.LeaderboardEntryData playerFloor = new BattleTowerNetwork.LeaderboardEntryData(
                playerFloorRank.playerName(), playerFloorRank.value(), playerFloorRank.rank(), true, playerFloorRank.usedLegendaries());
            BattleTowerNetwork.LeaderboardEntryData playerStreak = new BattleTowerNetwork.LeaderboardEntryData(
                playerStreakRank.playerName(), playerStreakRank.value(), playerStreakRank.rank(), true, playerStreakRank.usedLegendaries());
            
            BattleTowerNetwork.SyncLeaderboardPayload payload = new BattleTowerNetwork.SyncLeaderboardPayload(
                battleModeStr, floorEntries, streakEntries, playerFloor, playerStreak);
            
            // The stored name is updated only after a valid mode has been parsed and this reply
            // has been sent, so the update affects later requests rather than this one.
            sendToPlayer(player, payload);
            
            // Update the stored player name
            TowerDataManager.updatePlayerName(player.method_5667(), player.method_5477().getString());
            
        } catch (IllegalArgumentException e) {
            BattleTower.LOGGER.error("Invalid battle mode for leaderboard: {}", battleModeStr);
        }
    }
}
