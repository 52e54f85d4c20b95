/*
 * Registers the trainer entity type at startup and keeps it in a static field read through a
 * supplier that other code can hold before registration happens.
 */
package battle.tower;

import battle.tower.entity.BattleTowerTrainerEntity;

import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Entity types of the mod.
 */
public class BattleTowerEntities {
    private static class_1299<BattleTowerTrainerEntity> trainer;

    /**
     * Reads the field on each call, so it gives null until register() has stored the registered
     * type, and that same instance afterwards.
     */
    public static final Supplier<class_1299<BattleTowerTrainerEntity>> BATTLE_TOWER_TRAINER = () -> trainer;

    /**
     * Registers the player-sized trainer entity type.
     */
    public static void register() {
        trainer = class_2378.method_10230(class_7923.field_41177,
                class_2960.method_60655(BattleTower.MOD_ID, "battle_tower_trainer"),
                class_1299.class_1300.<BattleTowerTrainerEntity>method_5903(BattleTowerTrainerEntity::new, class_1311.field_17715)
                        .method_17687(0.6f, 1.8f).method_5905("battle_tower_trainer"));
    }
}
