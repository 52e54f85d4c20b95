package battle.tower.client;

import battle.tower.BattleTower;
import battle.tower.BattleTowerBlocks;
import battle.tower.data.SkinManager;
import battle.tower.network.BattleTowerNetwork;
import battle.tower.platform.ClientHelper;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Client-side mod entry point.
 */
public class BattleTowerClient {
    
    /**
     * Location of the hologram tower model.
     */
    public static final class_2960 TOWER_MODEL_LOCATION = 
        class_2960.method_60655("cobblemon_battle_tower", "block/tower");
    
    public static void init() {
        // Register client-side networking
        BattleTowerNetwork.initClient();
        
        // Load custom skins
        try {
            // A failure to load skins is logged and the client keeps starting up.
            SkinManager.loadSkins();
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to load custom skins: {}", e.getMessage());
        }
        
        // Register block entity renderer for the hologram block
        // This uses the loader-specific implementation (NeoForge/Fabric)
        ClientHelper.registerBlockEntityRenderer(
            BattleTowerBlocks.HOLO_BATTLE_TOWER_BLOCK_ENTITY,
            HoloBattleTowerRenderer::new
        );
        
        BattleTower.LOGGER.info("Battle Tower client initialized");
    }
    
    /**
     * Opens the Battle Tower screen (called from block interaction)
     */
    public static void openBattleTowerScreen(class_2338 pos) {
        class_310 mc = class_310.method_1551();
        // The screen needs a loaded world and a local player, so a click with either missing is
        // ignored.
        if (mc.field_1687 != null && mc.field_1724 != null) {
            mc.method_1507(new BattleTowerScreen(pos));
        }
    }
}
