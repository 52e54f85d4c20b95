/*
 * Registers the /bt and /bp command trees with Brigadier and sends each subcommand to a static
 * handler that reads or changes the shared config or per-player battle point data. Both trees
 * reuse the same handlers: reload goes to reloadConfig, and the amount and player branches go to
 * giveBPToSelf or giveBPToPlayers, which both end in giveBP. Handlers return 1 on success and 0 on
 * failure, and the player-targeted give returns how many players it changed. Config changes are
 * saved or reloaded before fresh data is pushed to clients.
 */
package battle.tower.command;

import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.ShopConfig;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;
import battle.tower.util.TranslationHelper;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

public class BPCommand {
    
    /**
     * /bt checks method_9259(2) on each subcommand separately, while /bp checks it once on the
     * root so every branch under it inherits the check. The seconds argument has a floor of 0 from
     * IntegerArgumentType.integer(0), so setCooldown never gets a negative value from here. The
     * amount argument has no bounds, so a negative amount removes points.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /bt - Manage battle tower configuration
        dispatcher.register(class_2170.method_9247("bt")
            .then(class_2170.method_9247("reload")
                .requires(source -> source.method_9259(2))
                .executes(BPCommand::reloadConfig))
            .then(class_2170.method_9247("runcooldown")
                .requires(source -> source.method_9259(2))
                .executes(BPCommand::showCooldown)
                .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
                    .executes(context -> {
                    int seconds = IntegerArgumentType.getInteger(context, "seconds");
                    return setCooldown(context, seconds);
                })))
            .then(class_2170.method_9247("give")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                    .executes(context -> {
                        int amount = IntegerArgumentType.getInteger(context, "amount");
                        return giveBPToSelf(context, amount);
                    })
                    .then(class_2170.method_9244("player", class_2186.method_9308())
                        .executes(context -> {
                            // When a player argument is given, the amount goes to every matched
                            // target instead of the sender.
                            int amount = IntegerArgumentType.getInteger(context, "amount");
                            return giveBPToPlayers(context, amount);
                        })))));
        
        // /bp command to add or remove battle points
        dispatcher.register(class_2170.method_9247("bp")
            .requires(source -> source.method_9259(2)) // Requires OP level 2
            .then(class_2170.method_9247("reload")
                .executes(BPCommand::reloadConfig))
            .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                .executes(context -> {
                    int amount = IntegerArgumentType.getInteger(context, "amount");
                    return giveBPToSelf(context, amount);
                })
                .then(class_2170.method_9244("player", class_2186.method_9308())
                    .executes(context -> {
                        int amount = IntegerArgumentType.getInteger(context, "amount");
                        return giveBPToPlayers(context, amount);
                    }))));
    }
    
    /**
     * Loads the four configs in a fixed order and broadcasts shop data only after all of them
     * succeed. An exception from any load skips the remaining loads and the broadcast, reports the
     * exception message to the sender and returns 0.
     */
    private static int reloadConfig(CommandContext<class_2168> context) {
        try {
            // Reload configs
            BattleTowerConfig.load(context.getSource().method_9211(), true);
            ItemUsageConfig.load(context.getSource().method_9211(), true);
            BPRewardsConfig.load(context.getSource().method_9211(), true);
            ShopConfig.load(context.getSource().method_9211());
            
            // Notify all players with new shop data
            for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                // Each player in the server's method_3760().method_14571() list is sent the
                // reloaded shop items, so clients see the current ShopConfig listings.
                NetworkHelper.sendShopItemsToClient(player);
            }
            
            context.getSource().method_9226(() -> TranslationHelper.translate("command.reload.success"), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(TranslationHelper.translate("command.reload.failed", e.getMessage()));
            return 0;
        }
    }
    
    private static int showCooldown(CommandContext<class_2168> context) {
        int currentCooldown = BattleTowerConfig.get().runCooldownSeconds;
        // A value of 0 means the cooldown is disabled, so no time string is built.
        if (currentCooldown == 0) {
            context.getSource().method_9226(() -> TranslationHelper.translate("command.runcooldown.disabled"), false);
        } else {
            // Splits the total into minutes and leftover seconds, e.g. 125 gives "2 minutes 5
            // seconds" and 45 gives "45 seconds". The raw total is also passed to the translation.
            int minutes = currentCooldown / 60;
            int seconds = currentCooldown % 60;
            String timeStr = minutes > 0 ? minutes + " minutes " + seconds + " seconds" : seconds + " seconds";
            context.getSource().method_9226(() -> TranslationHelper.translate("command.runcooldown.current", timeStr, currentCooldown), false);
        }
        return 1;
    }
    
    private static int setCooldown(CommandContext<class_2168> context, int seconds) {
        BattleTowerConfig config = BattleTowerConfig.get();
        // Changes the shared config instance in place and then saves it, so later calls to
        // BattleTowerConfig.get() see the new value without a reload.
        config.runCooldownSeconds = seconds;
        BattleTowerConfig.save(context.getSource().method_9211());
        
        if (seconds == 0) {
            context.getSource().method_9226(() -> TranslationHelper.translate("command.runcooldown.set_disabled"), true);
        } else {
            // Uses the same split as showCooldown, e.g. 90 becomes "1 minutes 30 seconds".
            int minutes = seconds / 60;
            int secs = seconds % 60;
            String timeStr = minutes > 0 ? minutes + " minutes " + secs + " seconds" : secs + " seconds";
            context.getSource().method_9226(() -> TranslationHelper.translate("command.runcooldown.set", timeStr, seconds), true);
        }
        return 1;
    }
    
    private static int giveBPToSelf(CommandContext<class_2168> context, int amount) {
        // Works only when the source's method_9228() is a class_3222. Any other source gets the
        // player_only error and a result of 0.
        if (context.getSource().method_9228() instanceof class_3222 player) {
            giveBP(player, amount, context.getSource());
            return 1;
        } else {
            context.getSource().method_9213(TranslationHelper.translate("command.bp.player_only"));
            return 0;
        }
    }
    
    private static int giveBPToPlayers(CommandContext<class_2168> context, int amount) {
        try {
            // Resolving the selector can throw, and the catch turns that into a command.bp.failed
            // message with the exception text and returns 0.
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            for (class_3222 player : players) {
                giveBP(player, amount, context.getSource());
            }
            // Returns the number of targets, e.g. 3 for a selector that matches three players.
            return players.size();
        } catch (Exception e) {
            context.getSource().method_9213(TranslationHelper.translate("command.bp.failed", e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Adds the signed amount, reads the resulting balance, saves the player's data and syncs it to
     * the client before any message is sent, so the reported balance matches what was saved. An
     * amount of 0 still saves and syncs but sends no message.
     */
    private static void giveBP(class_3222 player, int amount, class_2168 source) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        data.addBP(amount);
        int newBalance = data.getBpBalance();
        TowerDataManager.savePlayerData(player.method_5667());
        
        // Send update to client
        NetworkHelper.sendDataToClient(player);
        
        // Notify recipient and command sender
        if (amount > 0) {
            player.method_43496(TranslationHelper.translate("command.bp.added", amount, newBalance));
            // The sender gets a separate message only when they are not the recipient, so giving
            // points to yourself does not produce two messages.
            if (!player.equals(source.method_9228())) {
                String playerName = player.method_5477().getString();
                source.method_9226(() -> TranslationHelper.translate("command.bp.gave", amount, playerName), true);
            }
        } else if (amount < 0) {
            player.method_43496(TranslationHelper.translate("command.bp.removed", amount, newBalance));
            if (!player.equals(source.method_9228())) {
                String playerName = player.method_5477().getString();
                // The took message gets the negated amount, so -50 reports 50 points taken, while
                // the recipient's removed message gets the raw negative value.
                source.method_9226(() -> TranslationHelper.translate("command.bp.took", -amount, playerName), true);
            }
        }
    }
}
