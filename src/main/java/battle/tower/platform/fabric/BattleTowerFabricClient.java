package battle.tower.platform.fabric;

import battle.tower.BattleTowerEntities;
import battle.tower.client.BattleTowerClient;
import battle.tower.client.BattleTowerTrainerRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Fabric client entry point: starts the client side and registers the trainer renderer and tower model.
 */
public class BattleTowerFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BattleTowerClient.init();
        EntityRendererRegistry.register(BattleTowerEntities.BATTLE_TOWER_TRAINER.get(), BattleTowerTrainerRenderer::new);
        // The tower model is added explicitly so it is baked and can be fetched by
        // TOWER_MODEL_LOCATION. The client test expects 18 quads from it.
        ModelLoadingPlugin.register(ctx -> ctx.addModels(BattleTowerClient.TOWER_MODEL_LOCATION));
    }
}
