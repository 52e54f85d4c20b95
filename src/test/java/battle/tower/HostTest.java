package battle.tower;

import com.cobblemon.mod.common.pokemon.Pokemon;
import host.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shared start of the tests: the mod as fabric.mod.json starts it, on a fresh stand-in server and world,
 * with a new operator player (holding the example party) and the local client.
 */
public abstract class HostTest {
    /**
     * Static, so each test's host gets a new player name: Tester1, Tester2, …
     */
    private static int players;
    @TempDir
    protected Path runDir;
    protected ExampleHost host;
    protected class_3222 player;

    @BeforeEach
    void startHost() throws Exception {
        host = new ExampleHost(runDir, "Tester" + ++players);
        player = host.player;
    }

    @AfterEach
    void stopHost() {
        host.stop();
    }

    /** Makes the player's Pokemon in that slot fainted (no health left). */
    protected void faint(int slot) {
        // Saves the Pokemon to NBT, sets Health to 0, then loads it back into the same slot.
        class_2487 nbt = host.party(player).get(slot).saveToNBT(null, new class_2487());
        nbt.method_10569("Health", 0);
        host.party(player).set(slot, Pokemon.Companion.loadFromNBT(null, nbt));
    }

    /** Every message the player has received, as plain text. */
    protected static List<String> messages(class_3222 p) {
        return p.receivedMessages.stream().map(m -> m.getString()).toList();
    }

    /** The last message the player received. */
    protected static String lastMessage(class_3222 p) {
        List<String> all = messages(p);
        // "" when the player has received no messages.
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }
}
