/*
 * Draws the tower model one block above each hologram block on every frame. The baked model is
 * looked up by a key chosen once at class load, and its quads are written through a wrapping
 * vertex consumer that rewrites each vertex colour. The wrapper remembers the y of the latest
 * position call, so the colour call after it can shift a scanline pulse by height. Colour and
 * alpha are driven by wall-clock time, so frames differ only through the current time.
 */
package battle.tower.client;

import battle.tower.block.HoloBattleTowerBlockEntity;

import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_827;

/**
 * Block Entity Renderer for the Hologram Battle Tower block.
 * Renders the tower model with a blue/pink shimmering hologram effect.
 */
public class HoloBattleTowerRenderer implements class_827<HoloBattleTowerBlockEntity> {
    
    /**
     * Assigned in the static block below on both the success and exception paths, so it is set
     * before any render call.
     */
    private static class_1091 TOWER_MODEL = null;
    
    // Hologram colors
    private static final float BLUE_R = 0.1f;
    private static final float BLUE_G = 0.5f;
    private static final float BLUE_B = 1.0f;
    
    // Pink/Magenta colors
    private static final float PINK_R = 1.0f;
    private static final float PINK_G = 0.2f;
    private static final float PINK_B = 0.8f;
    
    /**
     * Alpha ceiling; the scanline factor of 0.85 to 1.0 keeps the final alpha between 0.7225 and
     * 0.85, which is bytes 184 to 216.
     */
    private static final float BASE_ALPHA = 0.85f;
    
    /**
     * One generator per renderer instance, reseeded before each model draw so quad lookup matches
     * from frame to frame.
     */
    private final class_5819 random = class_5819.method_43047();
    
    static {
        // NeoForge and Fabric use different model variant names
        try {
            // Succeeds only when this NeoForge loader class is loadable; the
            // ClassNotFoundException path selects the Fabric variant name instead.
            Class.forName("net.neoforged.fml.ModLoader");
            // On NeoForge
            TOWER_MODEL = new class_1091(
                    BattleTowerClient.TOWER_MODEL_LOCATION,
                    "standalone"
                );
        } catch (ClassNotFoundException e) {
            // On Fabric
            TOWER_MODEL = new class_1091(
                    BattleTowerClient.TOWER_MODEL_LOCATION,
                    "fabric_resource"
                );
        }
    }
    
    public HoloBattleTowerRenderer(class_5614.class_5615 context) {
    }
    
    @Override
    public void method_3569(
            HoloBattleTowerBlockEntity blockEntity,
            float partialTick,
            class_4587 poseStack,
            class_4597 bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // Looked up again on every frame from the client's model manager using the static key.
        class_1087 towerModel = class_310.method_1551()
            .method_1554()
            .method_4742(TOWER_MODEL);
        
        // Render the model with hologram effect
        poseStack.method_22903();
        
        // Move the model up by one block
        poseStack.method_46416(0.0f, 1.0f, 0.0f);
        
        // Get a translucent buffer for rendering with hologram effect
        class_4597 tintedBuffers = new class_4597() {
            // Any requested render type is replaced by the translucent one, so the sub-255 alpha
            // written by the wrapper blends; each call returns a new wrapper.
            @Override
            public class_4588 getBuffer(class_1921 renderType) {
                class_4588 orig = bufferSource.getBuffer(class_1921.method_23583());
                return new HologramVertexConsumer(orig, BLUE_R, BLUE_G, BLUE_B, PINK_R, PINK_G, PINK_B, BASE_ALPHA);
            }
        };
        
        // Render the baked model with hologram effect
        class_2680 state = blockEntity.method_11010();
        // Only one buffer is fetched, so all quads share a single wrapper and its last-seen y.
        renderModelWithHologram(poseStack, tintedBuffers.getBuffer(class_1921.method_23583()), state, towerModel, packedLight);
        
        // Pops the push above so the one-block translation does not carry over to later rendering.
        poseStack.method_22909();
    }
    
    /**
     * Render the baked model with hologram effect applied
     */
    private void renderModelWithHologram(
            class_4587 poseStack,
            class_4588 consumer,
            class_2680 state,
            class_1087 model,
            int packedLight
    ) {
        // A fixed seed of 42 makes any random choice the model makes the same on every frame.
        random.method_43052(42L);
        
        // Render model quads for all faces
        for (class_2350 direction : class_2350.values()) {
            // Quads tied to each face come first, then the null-direction quads below, so together
            // both kinds are drawn.
            List<class_777> quads = model.method_4707(state, direction, random);
            
            for (class_777 quad : quads) {
                // White multipliers leave the quad colours unscaled here; the wrapper's colour
                // method does the tinting.
                consumer.method_22919(
                    poseStack.method_23760(),
                    quad,
                    1.0f,  // Color multiplier handled by hologram effect
                    1.0f,
                    1.0f,
                    1.0f,
                    packedLight,
                    class_4608.field_21444
                );
            }
        }
        
        // Also render quads that don't belong to a specific direction
        List<class_777> quads = model.method_4707(state, null, random);
        for (class_777 quad : quads) {
            consumer.method_22919(
                poseStack.method_23760(),
                quad,
                1.0f,
                1.0f,
                1.0f,
                1.0f,
                packedLight,
                class_4608.field_21444
            );
        }
    }
    
    /**
     * Custom vertex consumer that applies hologram effects
     */
    private static class HologramVertexConsumer implements class_4588 {
        private final class_4588 delegate;
        private final float blueR, blueG, blueB;
        private final float pinkR, pinkG, pinkB;
        private final float baseAlpha;
        /**
         * The y from the most recent position call, read by the colour method; it is 0 until the
         * first vertex.
         */
        private float lastVertexY = 0.0f;
        
        public HologramVertexConsumer(class_4588 delegate, float blueR, float blueG, float blueB, float pinkR, float pinkG, float pinkB, float baseAlpha) {
            this.delegate = delegate;
            this.blueR = blueR;
            this.blueG = blueG;
            this.blueB = blueB;
            this.pinkR = pinkR;
            this.pinkG = pinkG;
            this.pinkB = pinkB;
            this.baseAlpha = baseAlpha;
        }
        
        @Override
        public class_4588 method_22912(float x, float y, float z) {
            lastVertexY = y;
            delegate.method_22912(x, y, z);
            return this;
        }
        
        @Override
        public class_4588 method_1336(int r, int g, int b, int a) {
            // Blend between original color and the blue/pink hologram tint
            float fr = r / 255.0f;
            float fg = g / 255.0f;
            float fb = b / 255.0f;
            
            // Color cycling between blue and pink over time
            float colorPulse = (float)((Math.sin(System.currentTimeMillis() * 0.002) + 1.0) * 0.5);
            float tintR = blueR * (1 - colorPulse) + pinkR * colorPulse;
            float tintG = blueG * (1 - colorPulse) + pinkG * colorPulse;
            float tintB = blueB * (1 - colorPulse) + pinkB * colorPulse;
            
            // Scanline pulse travelling along the vertex height
            float scanline = (float)((Math.sin(System.currentTimeMillis() * 0.015 + lastVertexY * 6.0) + 1.0) * 0.5);
            float tintStrength = 0.7f + scanline * 0.3f; // 0.7-1.0 tint strength for strong hologram effect
            
            // Since tintStrength is at least 0.7, the incoming colour contributes at most 30%; a
            // white vertex with pulse 0 and scanline 0 gives (0.37, 0.65, 1.0) before brightness.
            float nrf = fr * (1 - tintStrength) + tintR * tintStrength;
            float ngf = fg * (1 - tintStrength) + tintG * tintStrength;
            float nbf = fb * (1 - tintStrength) + tintB * tintStrength;
            
            // Brighter glow effect with color pulsing
            float brightness = 1.1f + scanline * 0.2f;
            nrf *= brightness;
            ngf *= brightness;
            nbf *= brightness;
            
            // Smooth alpha pulsing (stays translucent)
            float finalA = baseAlpha * (0.85f + scanline * 0.15f);
            
            // Brightness of up to 1.3 can push channels past 1, so each is clamped first; the
            // white example times 1.1 becomes bytes 103, 182, 255 after truncation.
            int nr = (int)(Math.max(0, Math.min(1, nrf)) * 255);
            int ng = (int)(Math.max(0, Math.min(1, ngf)) * 255);
            int nb = (int)(Math.max(0, Math.min(1, nbf)) * 255);
            int na = (int)(Math.max(0, Math.min(1, finalA)) * 255);
            
            delegate.method_1336(nr, ng, nb, na);
            return this;
        }
        
        /**
         * Texture, overlay, light and normal calls pass through unchanged; only position is
         * observed and colour rewritten.
         */
        @Override
        public class_4588 method_22913(float u, float v) {
            delegate.method_22913(u, v);
            return this;
        }
        
        @Override
        public class_4588 method_60796(int u, int v) {
            delegate.method_60796(u, v);
            return this;
        }
        
        @Override
        public class_4588 method_22921(int u, int v) {
            delegate.method_22921(u, v);
            return this;
        }
        
        @Override
        public class_4588 method_22914(float x, float y, float z) {
            delegate.method_22914(x, y, z);
            return this;
        }
    }
    
    @Override
    public int method_33893() {
        // Lets the hologram draw from up to 256 blocks away.
        return 256; // Render from far away
    }
}
