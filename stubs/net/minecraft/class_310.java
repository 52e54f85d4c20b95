// Stand-in for Minecraft's MinecraftClient (class_310).
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public File field_1697;
    private final class_1092 models = new class_1092();
    /** The texture manager: null until the host finishes starting the client, after the client entrypoints. */
    public class_1060 field_1764;
    private final class_1071 skins = new class_1071();

    public class_310(File runDirectory) {
        field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        // Every screen gets a fixed 320 by 240 size, unlike Minecraft, which uses the scaled
        // window size.
        if (screen != null) screen.method_25423(this, 320, 240);
    }

    public class_1092 method_1554() {
        return models;
    }

    public class_1060 method_1531() {
        return field_1764;
    }

    public class_1071 method_1582() {
        return skins;
    }

    public void execute(Runnable r) {
        // Runs the task at once on any thread; Minecraft queues tasks from other threads onto the
        // client thread.
        r.run();
    }
}
