// Stand-in for Minecraft's PlayerSkinProvider (class_1071): skin id from the profile's textures property.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

public class class_1071 {
    public class_8685 method_52862(GameProfile profile) {
        // Minecraft hashes the decoded skin hash, not the raw property, and downloads the skin.
        for (Property p : profile.getProperties().get("textures")) {
            try {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(p.value().getBytes(StandardCharsets.UTF_8));
                return new class_8685(class_2960.method_60655("minecraft", "skins/" + HexFormat.of().formatHex(sha)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return new class_8685(class_1068.method_4649());
    }
}
