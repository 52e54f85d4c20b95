package battle.tower.block;

import battle.tower.BattleTower;
import battle.tower.client.BattleTowerClient;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * The Hologram Battle Tower Block - opens the battle setup screen when right-clicked.
 * Its block entity renders the tower model as a holographic shimmering effect.
 */
public class HoloBattleTowerBlock extends class_2237 {
    
    /**
     * Block codec built from the properties constructor, returned by the codec override below.
     */
    public static final MapCodec<HoloBattleTowerBlock> CODEC = method_54094(HoloBattleTowerBlock::new);
    
    public HoloBattleTowerBlock(class_4970.class_2251 properties) {
        super(properties);
    }
    
    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
    
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // The screen opens only on the client; the server side does nothing besides the return
        // value.
        if (level.method_8608()) {
            // Open the Battle Tower screen on the client
            BattleTower.LOGGER.debug("Opening Battle Tower screen at {}", pos);
            BattleTowerClient.openBattleTowerScreen(pos);
        }
        // Returns a client-side result on the client and a server result on the server, so the
        // click is consumed on both sides.
        return class_1269.method_29236(level.method_8608());
    }
    
    /**
     * Creates the block entity for this block
     */
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HoloBattleTowerBlockEntity(pos, state);
    }
    
    /**
     * The block renders its normal model; the hologram is drawn by the block entity renderer
     */
    @Override
    protected class_2464 method_9604(class_2680 state) {
        // Keeps the block's own model rendered; without it a block-entity block draws no model of
        // its own.
        return class_2464.field_11458;
    }
}
