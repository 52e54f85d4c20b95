package battle.tower.client;

import battle.tower.data.SkinManager;
import battle.tower.entity.BattleTowerTrainerEntity;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_922;

/**
 * Renders the tower trainer as a player, wearing a custom skin, its owner's skin or the default one.
 */
public class BattleTowerTrainerRenderer extends class_922<BattleTowerTrainerEntity, class_591<BattleTowerTrainerEntity>> {
    public BattleTowerTrainerRenderer(class_5617.class_5618 ctx) {
        super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), false), 0.5f);
    }

    /**
     * The named custom skin, a random custom skin for "__random__", else the owner's skin, else the default.
     */
    @Override
    public class_2960 method_3931(BattleTowerTrainerEntity trainer) {
        String skin = trainer.getCustomSkin();
        // An empty name skips custom skins. A null from SkinManager also falls through to the
        // owner's skin.
        class_2960 id = "__random__".equals(skin) ? SkinManager.getRandomSkin(trainer.method_5667())
                : skin.isEmpty() ? null : SkinManager.getSkin(skin);
        if (id != null) return id;
        String textures = trainer.getOwnerTextureProperty();
        // With no owner texture data, the default skin is used.
        if (textures.isEmpty()) return class_1068.method_4649();
        // The profile uses the trainer's UUID and carries the owner's textures property, so the
        // skin is looked up as for a player.
        GameProfile profile = new GameProfile(trainer.method_5667(), "trainer");
        profile.getProperties().put("textures", new Property("textures", textures));
        return class_310.method_1551().method_1582().method_52862(profile).comp_1626();
    }
}
