package battle.tower.util;

import battle.tower.BattleTower;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Builds translatable texts from the mod's lang keys.
 */
public class TranslationHelper {
    /**
     * Translatable text for "cobblemon_battle_tower." + key, with its arguments.
     */
    public static class_5250 translate(String key, Object... args) {
        // The full key is MOD_ID + "." + key. The args fill the lang entry's placeholders in
        // order.
        return class_2561.method_43469(BattleTower.MOD_ID + "." + key, args);
    }
}
