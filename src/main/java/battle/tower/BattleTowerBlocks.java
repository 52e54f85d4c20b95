/*
 * Registers the Holo Battle Tower block, then its block item and block entity type built from that
 * block, and keeps each in a static field that the public suppliers read.
 */
package battle.tower;

import battle.tower.block.HoloBattleTowerBlock;
import battle.tower.block.HoloBattleTowerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * The Holo Battle Tower block, its block item and its block entity type.
 */
public class BattleTowerBlocks {
    private static HoloBattleTowerBlock block;
    private static class_1747 item;
    private static class_2591<HoloBattleTowerBlockEntity> blockEntity;

    /**
     * Each supplier reads its field when it is called, not when it is built, so it returns null
     * until register() has run and the registered object afterwards.
     */
    public static final Supplier<HoloBattleTowerBlock> HOLO_BATTLE_TOWER_BLOCK = () -> block;
    public static final Supplier<class_1747> HOLO_BATTLE_TOWER_ITEM = () -> item;
    public static final Supplier<class_2591<HoloBattleTowerBlockEntity>> HOLO_BATTLE_TOWER_BLOCK_ENTITY = () -> blockEntity;

    /**
     * Registers the block, the item and the block entity type under holo_battle_tower.
     */
    public static void register() {
        class_2960 id = class_2960.method_60655(BattleTower.MOD_ID, "holo_battle_tower");
        // The block is registered first because the item and the block entity type below are both
        // built from it; all three share the one id.
        block = class_2378.method_10230(class_7923.field_41175, id,
                new HoloBattleTowerBlock(class_4970.class_2251.method_9637().method_9632(2.0f).method_22488()));
        item = class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        blockEntity = class_2378.method_10230(class_7923.field_41181, id,
                class_2591.class_2592.method_20528(HoloBattleTowerBlockEntity::new, block).method_11034(null));
    }
}
