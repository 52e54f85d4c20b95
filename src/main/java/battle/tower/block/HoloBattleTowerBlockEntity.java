package battle.tower.block;

import battle.tower.BattleTowerBlocks;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/**
 * Block Entity for the Hologram Battle Tower block.
 * Used by the block entity renderer to display the holographic model.
 */
public class HoloBattleTowerBlockEntity extends class_2586 {
    
    /**
     * Lets callers pass their own block entity type.
     */
    public HoloBattleTowerBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }
    
    public HoloBattleTowerBlockEntity(class_2338 pos, class_2680 state) {
        // Uses the registered hologram type; the registry entry must exist before any block entity
        // is created.
        super(BattleTowerBlocks.HOLO_BATTLE_TOWER_BLOCK_ENTITY.get(), pos, state);
    }
}
