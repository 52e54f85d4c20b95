// Stand-in for Minecraft's MinecraftServer; stub-only constructor and start().
package net.minecraft.server;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.*;
public class MinecraftServer implements class_2165 {
    private final Path dir;
    private final class_3324 players = new class_3324(this);
    private final class_5455.class_6890 registryManager = new class_5455.class_6890() {};
    private class_2170 commands;
    private class_3218 overworld;
    public MinecraftServer(Path runDirectory) { dir = runDirectory; }
    public void start() {
        overworld = new class_3218(this);
        commands = new class_2170();
        CommandRegistrationCallback.EVENT.invoker().register(commands.method_9235(), new class_7157() {}, new class_2170.class_5364());
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }
    /**
     * Unlike Minecraft, ticks no worlds and ignores shouldKeepTicking; only END_SERVER_TICK fires.
     */
    public void method_3748(BooleanSupplier shouldKeepTicking) { ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this); }
    public void method_3747(boolean waitForShutdown) {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        new ArrayList<>(players.method_14571()).forEach(players::disconnect);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
    public class_3324 method_3760() { return players; }
    public class_2170 method_3734() { return commands; }
    public class_2168 method_3739() { return new class_2168(this, null, this, 4, false); }
    public void method_43496(class_2561 m) { System.out.println("[server] " + m.getString()); }
    public Path method_27050(class_5218 p) { return dir.resolve("world").resolve(p.method_27423()).normalize(); }
    public Path method_3831() { return dir; }
    public class_5455.class_6890 method_30611() { return registryManager; }
    public class_3218 method_30002() { return overworld; }
    public int method_3835(GameProfile p) { return players.method_14569(p) ? 4 : 0; }
    /**
     * Runs the task at once on the calling thread, unlike Minecraft, which queues it for the
     * server thread.
     */
    public void execute(Runnable task) { task.run(); }
}
