// Stand-in for Minecraft's BlockHitResult (class_3965).
package net.minecraft;
public class class_3965 {
    final class_2338 pos;
    public class_3965(class_243 hit, class_2350 side, class_2338 pos, boolean insideBlock) { this.pos = pos; }
}
