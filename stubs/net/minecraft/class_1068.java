// Stand-in for Minecraft's DefaultSkinHelper (class_1068).
package net.minecraft;

public class class_1068 {
    public static class_2960 method_4649() {
        return class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
    }
}
