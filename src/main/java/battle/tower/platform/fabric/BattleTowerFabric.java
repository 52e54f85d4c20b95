/*
 * Starts the mod on a Fabric server by running the shared start-up, giving the trainer entity its
 * default attributes, and hooking commands, server start, ticks and player connections. Config
 * files and saved tower data load only once the server has started. The co-op queue is swept on a
 * fixed tick interval. Each join and disconnect keeps stored names, the queue and spawned trainers
 * in step with who is online.
 */
package battle.tower.platform.fabric;

import battle.tower.BattleTower;
import battle.tower.BattleTowerEntities;
import battle.tower.battle.CoopMatchmaking;
import battle.tower.command.BPCommand;
import battle.tower.command.BattleTowerCommands;
import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.ShopConfig;
import battle.tower.data.TowerDataManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1308;
import net.minecraft.class_3222;

/**
 * Fabric main entry point: common start, attributes, commands and server events.
 */
public class BattleTowerFabric implements ModInitializer {
    /**
     * Counts end-of-tick events since start-up; only its remainder by 20 is read.
     */
    private int ticks;

    @Override
    public void onInitialize() {
        BattleTower.init();
        FabricDefaultAttributeRegistry.register(BattleTowerEntities.BATTLE_TOWER_TRAINER.get(), class_1308.method_26828());
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            BattleTowerCommands.register(dispatcher);
            BPCommand.register(dispatcher);
        });
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Loads the four config files first, then every player's saved tower data, from the
            // started server.
            BattleTowerConfig.load(server, false);
            ItemUsageConfig.load(server, false);
            BPRewardsConfig.load(server, false);
            ShopConfig.load(server, false);
            TowerDataManager.loadAll(server);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Stale co-op queue entries are cleared on every 20th tick rather than on each one.
            if (++ticks % 20 == 0) CoopMatchmaking.cleanupStaleEntries();
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // Stores the joining player's current name against their id in TowerDataManager.
            TowerDataManager.updatePlayerName(player.method_5667(), player.method_5477().getString());
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // A leaving player is taken out of the co-op queue, and the trainer entity under the
            // same id is removed.
            CoopMatchmaking.leaveQueue(handler.field_14140);
            BattleTower.removeTrainerEntity(handler.field_14140.method_5667());
        });
    }
}
