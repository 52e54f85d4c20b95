// Stand-in for Minecraft's NativeImageBackedTexture (class_1043).
package net.minecraft;

public class class_1043 extends class_1044 {
    /**
     * The image is ignored in this stub; Minecraft keeps it and uploads it as a texture.
     */
    public class_1043(class_1011 image) {
    }
}
