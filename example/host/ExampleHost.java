// Example host: does the part of Minecraft with Fabric that starts the mod, on the stand-in server and client.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1060;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Starts the mod from fabric.mod.json, joins one operator player with a client, and runs typed lines as that player or another. */
public class ExampleHost {
    /**
     * Six Pokemon property strings split by ';', the format setParty reads. join gives this party
     * to any player whose first party slot is empty.
     */
    static final String DEFAULT_PARTY = "garchomp level=50 held_item=cobblemon:choice_scarf; lucario level=50 held_item=cobblemon:life_orb; "
        + "gengar level=50 held_item=cobblemon:focus_sash; snorlax level=50 held_item=cobblemon:leftovers; "
        + "scizor level=50 held_item=cobblemon:choice_band; gyarados level=50 held_item=cobblemon:sitrus_berry";
    /**
     * Static, so the entrypoints run once per process even if a second ExampleHost is made.
     */
    private static boolean modStarted;
    public final MinecraftServer server;
    public final class_310 client;
    /** The player the typed lines act as, with the local client connected to them. */
    public class_3222 player;
    /**
     * The tower block is placed at this position in both worlds, and use() aims its hit here.
     */
    public final class_2338 towerPos = new class_2338(0, 64, 3);

    public static void main(String[] args) throws Exception {
        // The run directory comes from the first argument, else "run". The first player is always
        // named "Player".
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run"), "Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads lines until end of input, then stops the server.
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) host.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        host.stop();
    }

    /** Starts the mod and the server in runDir, and joins an operator with the local client under playerName. */
    public ExampleHost(Path runDir, String playerName) throws Exception {
        // Reuses the client that already exists, if there is one, so hosts in one process share
        // it.
        client = class_310.method_1551() != null ? class_310.method_1551() : new class_310(runDir.toFile());
        client.field_1697 = runDir.toFile();
        client.method_1507(null);
        // The mod's entrypoints run before the server exists. The holo_battle_tower block looked
        // up below is registered by the mod under this id.
        startMod();
        server = new MinecraftServer(runDir);
        server.start();
        // The client world must exist before join and actAs, which build the client player on it.
        client.field_1687 = new class_638();
        join(playerName, true);
        actAs(playerName);
        class_2680 state = class_7923.field_41175.method_10223(class_2960.method_60655("cobblemon_battle_tower", "holo_battle_tower")).method_9564();
        // The block is placed with the same state on both sides, since use() right-clicks it on
        // each.
        server.method_30002().method_8652(towerPos, state, 3);
        client.field_1687.method_8652(towerPos, state, 3);
    }

    /** Joins a player (an operator or not) holding the default party when they have none. */
    public class_3222 join(String name, boolean operator) {
        // The UUID is derived from the name, so one name always maps to one player. actAs finds
        // players by the same derivation.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        class_3222 joined = new class_3222(server, server.method_30002(), profile);
        if (operator) server.method_3760().method_14582(profile);
        server.method_3760().connect(joined);
        // An empty first slot counts as an empty party. An existing party is kept.
        if (party(joined).get(0) == null) setParty(joined, DEFAULT_PARTY);
        return joined;
    }

    /** From now on the typed lines act as this player (a new name joins first, not an operator); the client connects to them. */
    public void actAs(String name) {
        // Uses the same name-derived UUID as join, so a name that joined before is reused, not
        // joined twice.
        class_3222 joined = server.method_3760().method_14602(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        player = joined != null ? joined : join(name, false);
        client.method_1507(null);
        // A new client player is made on each switch, on the shared client world.
        client.field_1724 = new class_746(client.field_1687, player.method_7334());
        ClientPlayNetworking.connect(player);
    }

    /** Runs the mod's entrypoints as Fabric does, once a process, then finishes the client as Minecraft does. */
    private static void startMod() throws Exception {
        if (modStarted) return;
        // Set before the entrypoints run, so a start that throws part way is not retried.
        modStarted = true;
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
            ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
        // Every main entrypoint runs before any client one, each in the order listed. Each class
        // needs a no-argument constructor.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        class_310.method_1551().field_1764 = new class_1060();
    }

    /** Runs one input line, then lets the server tick once. */
    public void run(String line) {
        // Only the first word selects the action. The rest, possibly empty, is its argument.
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "use" -> use();
            case "screen" -> System.out.println(screen());
            case "press" -> press(rest);
            case "win" -> endBattle(true);
            case "lose" -> endBattle(false);
            // flee, win and lose throw when the player is in no battle, and main prints the
            // message.
            case "flee" -> battle().flee(actor(battle()));
            case "party" -> setParty(player, rest);
            case "player" -> actAs(rest);
            default -> {
                // A line starting with "/" runs as a command with the current player's source.
                if (line.startsWith("/")) server.method_3734().method_44252(player.method_5671(), line);
                else System.out.println("unknown line: " + line);
            }
        }
        // The server ticks once after every line that does not throw, including unknown lines. A
        // line that throws skips the tick.
        server.method_3748(() -> true);
    }

    /** Right-clicks the tower block on the client and on the server, as the game does. */
    public void use() {
        // Aims at the centre of the block's top: for the block at (0, 64, 3) the hit point is
        // (0.5, 65, 3.5).
        class_3965 hit = new class_3965(new class_243(towerPos.method_10263() + 0.5, towerPos.method_10264() + 1, towerPos.method_10260() + 0.5),
            class_2350.field_11036, towerPos, false);
        // The client side runs first, then the server side, as one right-click reaches both.
        client.field_1687.method_8320(towerPos).method_55781(client.field_1687, client.field_1724, hit);
        server.method_30002().method_8320(towerPos).method_55781(server.method_30002(), player, hit);
    }

    /** What the open screen draws, then its buttons. */
    public String screen() {
        class_437 screen = client.field_1755;
        if (screen == null) return "(no screen open)";
        class_332 context = new class_332();
        // Renders at mouse (0, 0) so that the context collects the drawn lines for the text below.
        screen.method_25394(context, 0, 0, 0);
        StringBuilder out = new StringBuilder("== " + screen.method_25440().getString() + " ==\n");
        context.lines().forEach(text -> out.append(text).append('\n'));
        out.append("buttons:");
        for (class_4185 button : buttons()) {
            // A disabled button is marked "(off)".
            out.append(" [").append(button.method_25369().getString()).append(button.field_22763 ? "]" : " (off)]");
        }
        return out.toString();
    }

    /** Presses the open screen's button with this text. */
    public void press(String text) {
        // Button text is matched ignoring case. With several matches, the first in screen order is
        // pressed.
        buttons().stream().filter(b -> b.method_25369().getString().equalsIgnoreCase(text)).findFirst()
            .ifPresentOrElse(class_4185::method_25306, () -> System.out.println("no button: " + text));
    }

    public List<class_4185> buttons() {
        class_437 screen = client.field_1755;
        // Returns only the screen's button children, or an empty list when no screen is open.
        return screen == null ? List.of() : screen.method_25396().stream()
            .filter(c -> c instanceof class_4185).map(c -> (class_4185) c).toList();
    }

    /** The battle engine's part: ends the player's battle with the player's side winning or losing. */
    public void endBattle(boolean playerWins) {
        PokemonBattle battle = battle();
        // The player's side is found from their actor, so this works on either side.
        boolean playerOnSide1 = Arrays.asList(battle.getSide1().getActors()).contains(actor(battle));
        // Example: with the player on side 2 and playerWins true, side1Wins is false, so side 2
        // wins.
        boolean side1Wins = playerOnSide1 == playerWins;
        battle.winWith(Arrays.asList((side1Wins ? battle.getSide1() : battle.getSide2()).getActors()));
    }

    private PokemonBattle battle() {
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        if (battle == null) throw new IllegalStateException("Player is not in a battle");
        return battle;
    }

    private PlayerBattleActor actor(PokemonBattle battle) {
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor p && p.getUuid().equals(player.method_5667())) return p;
        }
        throw new IllegalStateException("Player is not in this battle");
    }

    public PlayerPartyStore party(class_3222 owner) {
        return Cobblemon.INSTANCE.getStorage().getParty(owner);
    }

    /** Replaces the party with Pokemon made from property strings split by ';'. */
    public void setParty(class_3222 owner, String properties) {
        PlayerPartyStore party = party(owner);
        // The party is cleared first, so an empty or blank string leaves it empty. Blank pieces
        // between ';' are skipped.
        party.clearParty();
        for (String p : properties.split(";")) {
            if (!p.isBlank()) party.add(PokemonProperties.Companion.parse(p.trim()).create());
        }
    }

    public void stop() {
        server.method_3747(false);
    }
}
