package battle.tower.entity;

import com.mojang.authlib.properties.Property;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

/**
 * The player-shaped opponent standing next to the tower during a battle; its name, skin and the
 * owner's skin texture reach the client as tracked data.
 */
public class BattleTowerTrainerEntity extends class_1314 {
    /**
     * The three keys are created against this class, in declaration order; each gets its ""
     * default in method_5693 below.
     */
    private static final class_2940<String> TRAINER_NAME = class_2945.method_12791(BattleTowerTrainerEntity.class, class_2943.field_13326);
    private static final class_2940<String> CUSTOM_SKIN = class_2945.method_12791(BattleTowerTrainerEntity.class, class_2943.field_13326);
    private static final class_2940<String> OWNER_TEXTURE = class_2945.method_12791(BattleTowerTrainerEntity.class, class_2943.field_13326);

    public BattleTowerTrainerEntity(class_1299<? extends BattleTowerTrainerEntity> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // All three start as "", so the getters return "" and never null until a setter runs; ""
        // is what the getters' "none" means.
        builder.method_56912(TRAINER_NAME, "");
        builder.method_56912(CUSTOM_SKIN, "");
        builder.method_56912(OWNER_TEXTURE, "");
    }

    /**
     * Keeps the value of the player's "textures" profile property, so the trainer can wear that skin.
     */
    public void cacheOwnerTextureProperty(class_3222 player) {
        // Only the first "textures" property is kept. With none, the loop body never runs and the
        // previous value stays ("" for a new trainer).
        for (Property p : player.method_7334().getProperties().get("textures")) {
            field_6011.method_12778(OWNER_TEXTURE, p.value());
            return;
        }
    }

    /**
     * Sets the trainer's name, shown above it.
     */
    public void setTrainerName(String name) {
        // The tracked copy backs getTrainerName; the next two calls give the name that is shown
        // above the trainer.
        field_6011.method_12778(TRAINER_NAME, name);
        method_5665(class_2561.method_43470(name));
        method_5880(true);
    }

    /**
     * Sets the custom skin name ("__random__" picks a random custom skin on the client).
     */
    public void setCustomSkin(String skin) {
        // null is stored as "", the value getCustomSkin reports when no custom skin is set.
        field_6011.method_12778(CUSTOM_SKIN, skin == null ? "" : skin);
    }

    /**
     * Turns body and head to the given yaw.
     */
    public void setEntityYaw(float yaw) {
        // The same yaw goes to all three calls, so body and head face one way.
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);
    }

    /**
     * The trainer's name.
     */
    public String getTrainerName() {
        return field_6011.method_12789(TRAINER_NAME);
    }

    /**
     * The custom skin name, "" when none.
     */
    public String getCustomSkin() {
        return field_6011.method_12789(CUSTOM_SKIN);
    }

    /**
     * The owner's skin texture property value, "" when none.
     */
    public String getOwnerTextureProperty() {
        return field_6011.method_12789(OWNER_TEXTURE);
    }
}
