/*
 * Drives the client side through the example host by pressing screen buttons, running commands and
 * reading the rendered screen text or server-side data back. Each test checks one round trip: what
 * the tower or leaderboard screen shows, what a button press changes on the server, how a purchase
 * moves BP and items, and what the hologram and trainer renderers output. Codec tests check encode
 * and decode symmetry.
 */
package battle.tower;

import static battle.tower.network.BattleTowerNetwork.*;
import static org.junit.jupiter.api.Assertions.*;

import battle.tower.block.HoloBattleTowerBlockEntity;
import battle.tower.client.*;
import battle.tower.data.*;
import battle.tower.entity.BattleTowerTrainerEntity;
import com.mojang.authlib.properties.Property;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Client jobs through the example host: start, tower and leaderboard screens, syncs, shop, hologram, trainer skin, codecs. */
class ClientNetworkTest extends HostTest {
    /**
     * Passes only when every fragment appears somewhere in the current screen text; on failure it
     * prints the whole screen.
     */
    private void sees(String... parts) {
        String screen = host.screen();
        for (String p : parts) assertTrue(screen.contains(p), p + " not in:\n" + screen);
    }

    private PlayerTowerData data() {
        return TowerDataManager.getPlayerData(player.method_5667());
    }

    /**
     * Scans all entities in the server world the method_30002 call returns and keeps the last
     * trainer found, so it yields null when no battle has spawned one.
     */
    private BattleTowerTrainerEntity trainer() {
        BattleTowerTrainerEntity trainer = null;
        for (class_1297 e : host.server.method_30002().method_27909()) if (e instanceof BattleTowerTrainerEntity t) trainer = t;
        return trainer;
    }

    /**
     * Lists each non-empty stack in the player's inventory as "id xcount", for example
     * "cobblemon:rare_candy x3", so whole inventories can be compared as lists.
     */
    private List<String> inventory() {
        List<String> out = new ArrayList<>();
        for (class_1799 s : player.method_31548().field_7547) {
            if (!s.method_7960()) out.add(class_7923.field_41178.method_10221(s.method_7909()) + " x" + s.method_7947());
        }
        return out;
    }

    @Test
    void clientStartRegistersRenderersAndTowerModel() {
        // The trainer renderer is reachable through Fabric's entity renderer registry, and the
        // hologram renderer through class_5616, which is where ClientHelper registers block entity
        // renderers.
        assertInstanceOf(BattleTowerTrainerRenderer.class,
                EntityRendererRegistry.get(BattleTowerEntities.BATTLE_TOWER_TRAINER.get()).create(new class_5617.class_5618()));
        assertInstanceOf(HoloBattleTowerRenderer.class,
                class_5616.get(BattleTowerBlocks.HOLO_BATTLE_TOWER_BLOCK_ENTITY.get()).create(new class_5614.class_5615()));
        class_1087 model = host.client.method_1554().method_4742(new class_1091(BattleTowerClient.TOWER_MODEL_LOCATION, "fabric_resource"));
        // The tower model added by the client's model loading plugin must be loaded and hold 18
        // quads.
        assertEquals(18, model.method_4707(null, null, class_5819.method_43047()).size());
    }

    @Test
    void towerScreenSyncsAndLockInSendsChosenModes() {
        host.run("/bp 100");
        host.run("/bt setfloor 5");
        // After setfloor 5 the forfeit pays for 4 cleared floors at the default 5 BP each, so 100
        // + 20 gives the 120 BP checked below, while Highest stays 5.
        sendForfeitRun();
        host.use();
        sees("== Battle Tower ==", "Floor: 1   Highest: 5", "Streak: 0   BP: 120", "Team not locked in",
                "Party:\n  Garchomp Lv. 50\n  Lucario Lv. 50", "[Buy Rare Candy (20 BP)]");
        // Each button cycles its setting, and its label shows the value it holds. Battle mode goes
        // Singles, Doubles, Co-op Doubles, Singles, Doubles. Team mode goes Own Team, Random Team,
        // Own Team. Level and legendaries flip once, ending at Level 100 with legendaries on.
        for (String b : "Level 50,Legendaries: Off,Singles,Doubles,Co-op Doubles,Singles,Own Team,Random Team".split(",")) host.press(b);
        sees("[Level 100] [Legendaries: On] [Doubles] [Own Team] [Lock In Team]");
        host.press("Lock In Team");
        BattleSettings s = data().getBattleSettings();
        // Own Team on screen is stored as team mode NORMAL.
        assertEquals(List.of("LEVEL_100", true, "DOUBLES", "NORMAL"),
                List.of(s.getLevelMode().name(), s.isAllowLegendaries(), s.getBattleMode().name(), s.getTeamMode().name()));
        // Changing the live party after lock-in must not change the screen, which shows the locked
        // snapshot (Garchomp) and never the new Pikachu. Rule buttons show "(off)" while the team
        // is locked.
        host.setParty(player, "pikachu level=7");
        host.use();
        sees("Team locked in", "Rules: Level 100, Doubles, Own Team, Legendaries: On", "Locked team:\n  Garchomp Lv. 50",
                "[Level 100 (off)]", "[Start Battle] [Unlock Team]");
        assertFalse(host.screen().contains("Pikachu"));
    }

    @Test
    void runButtonsActOnServerAndShowBack() {
        String name = player.method_5477().getString();
        host.use();
        host.press("Lock In Team");
        // Locking in with untouched buttons uses the defaults: Level 50, Singles, Normal.
        assertEquals(List.of("Team locked in!", "Mode: Level 50 | Singles | Normal"), messages(player));
        assertTrue(data().isPartyLockedIn());
        host.press("Unlock Team");
        assertEquals("Team unlocked.", lastMessage(player));
        // Unlocking drops the saved team snapshot, not just the flag.
        assertNull(data().getTeamSnapshot());
        sees("Team not locked in", "[Lock In Team]");
        host.press("Lock In Team");
        host.press("Start Battle");
        assertEquals("Battle Tower - Floor 1", lastMessage(player));
        // Starting a battle spawns a trainer whose name is one of these three.
        assertTrue(Set.of("Youngster Ben", "Lass Nora", "Hiker Dale").contains(trainer().getTrainerName()));
        sees("Active challengers:\n", "  " + name + " - Floor 1 (Singles)\n");
        // A second start while a battle is running is refused with a message.
        host.press("Start Battle");
        assertEquals("You are already in a Battle Tower battle!", lastMessage(player));
        host.run("win");
        // One win moves the player to floor 2 with a streak of 1. BP stays 0 until the run ends.
        sees("Floor: 2   Highest: 2", "Streak: 1   BP: 0", "Run active", "[Forfeit Run]");
        host.press("Forfeit Run");
        assertFalse(data().isRunActive());
        // Forfeiting after one cleared floor pays 1 × 5 = 5 BP, unlocks the team and drops the
        // player from the active list.
        assertTrue(messages(player).contains("Run forfeited. Floors cleared: 1"));
        sees("Team not locked in", "Streak: 0   BP: 5");
        assertFalse(host.screen().contains("  " + name + " - Floor"));
    }

    @Test
    void buyButtonSpendsBpAndGivesItemOnlyWhenAffordable() throws Exception {
        host.run("/bp 100");
        host.use();
        host.press("Buy Rare Candy (20 BP)");
        // At 100 BP the 20 BP candy is bought, leaving 80. The 128 BP cap is then unaffordable, so
        // balance and inventory stay as they were. One candy purchase gives a stack of 3.
        host.press("Buy Gold Bottle Cap (128 BP)");
        assertEquals(80, data().getBpBalance());
        sees("BP: 80");
        assertEquals(List.of("cobblemon:rare_candy x3"), inventory());
    }

    @Test
    void commandItemFromReloadedShopRunsWithPlayerName() throws Exception {
        // Replaces the shop with a single command item; after the reload its {player} placeholder
        // is filled with the buyer's name.
        Files.writeString(runDir.resolve("config/cobblemon_battle_tower/shop.json"),
                "{\"items\":[{\"id\":\"bonus\",\"displayName\":\"Bonus\",\"bpCost\":10,\"command\":\"bp 7 {player}\"}]}");
        host.run("/bt reload");
        host.run("/bp 15");
        host.use();
        host.press("Buy Bonus (10 BP)");
        // The balance goes 15 − 10 for the purchase, then + 7 from the item's own bp command,
        // giving 12. Nothing enters the inventory.
        assertEquals(12, data().getBpBalance());
        sees("BP: 12");
        assertEquals(List.of(), inventory());
    }

    @Test
    void leaderboardScreenShowsListsRanksModesAndBack() {
        String name = player.method_5477().getString();
        host.use();
        host.press("Lock In Team");
        host.press("Start Battle");
        host.run("win");
        host.press("Leaderboard");
        // After one win in Singles the player tops both lists: highest floor 2 and best streak 1.
        // Each list shows the player's own rank underneath.
        sees("== Battle Tower Leaderboard ==", "Singles\nHighest Floor\n#1 " + name + " - 2\nYour rank: #1 (2)\nBest Streak\n#1 "
                + name + " - 1\nYour rank: #1 (1)");
        host.press("Doubles");
        // Doubles has no records, so both lists say so and the player's rank is Unranked.
        sees("Doubles\nHighest Floor\nNo records yet\nYour rank: Unranked\nBest Streak\nNo records yet\nYour rank: Unranked");
        host.press("Back");
        // Back returns to the tower screen, and the run is still active.
        sees("== Battle Tower ==", "Run active");
    }

    @Test
    @SuppressWarnings("unchecked")
    void hologramRendersTowerQuadsTranslucentTintedBlueToPink() {
        List<Float> ys = new ArrayList<>();
        List<Object[]> colors = new ArrayList<>();
        List<class_1921> layers = new ArrayList<>();
        // The proxy buffer records the second argument of each method_22912 call as a height and
        // each method_1336 call's arguments as a colour, then returns itself so chained vertex
        // calls keep working.
        class_4588 rec = (class_4588) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {class_4588.class}, (p, m, a) -> {
            if (m.getName().equals("method_22912")) ys.add((Float) a[1]);
            if (m.getName().equals("method_1336")) colors.add(a);
            return p;
        });
        var be = (HoloBattleTowerBlockEntity) host.client.field_1687.method_8321(host.towerPos);
        var r = (class_827<HoloBattleTowerBlockEntity>) class_5616.get(BattleTowerBlocks.HOLO_BATTLE_TOWER_BLOCK_ENTITY.get()).create(new class_5614.class_5615());
        // Renders once with the provider logging every layer requested and always handing back the
        // recording buffer.
        r.method_3569(be, 0, new class_4587(), l -> { layers.add(l); return rec; }, 0xF000F0, 0);
        // Exactly one buffer is requested, for the class_1921.method_23583 layer.
        assertEquals(List.of(class_1921.method_23583()), layers);
        // 72 colour calls match the model's 18 quads at four vertices each.
        assertEquals(72, colors.size());
        // Heights span from 1 to 2.
        assertEquals(List.of(1f, 2f), List.of(Collections.min(ys), Collections.max(ys)));
        for (Object[] c : colors) {
            int red = (int) c[0], green = (int) c[1], blue = (int) c[2], alpha = (int) c[3];
            // Every vertex colour keeps red at least 33, blue at least 241, green between 66 and
            // 182, and alpha between 184 and 216.
            assertTrue(red >= 33 && green >= 66 && green <= 182 && blue >= 241 && alpha >= 184 && alpha <= 216, Arrays.toString(c));
        }
    }

    @Test
    void trainerWearsCustomThenOwnersThenDefaultSkin() throws Exception {
        // Gives the owner a "textures" profile property so the trainer can pick up the owner's
        // skin through cacheOwnerTextureProperty.
        player.method_7334().getProperties().put("textures", new Property("textures", "skin-value"));
        host.use();
        host.press("Lock In Team");
        host.press("Start Battle");
        BattleTowerTrainerEntity trainer = trainer();
        var r = (BattleTowerTrainerRenderer) EntityRendererRegistry.get(BattleTowerEntities.BATTLE_TOWER_TRAINER.get()).create(new class_5617.class_5618());
        // With no custom skin files present, the trainer resolves to a texture under
        // minecraft:skins/.
        assertTrue(r.method_3931(trainer).toString().startsWith("minecraft:skins/"));
        Path png = Files.createDirectories(runDir.resolve("config/cobblemon_battle_tower/skins")).resolve("Ace.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        // Writes one blank 64×64 PNG named Ace.png into the skins folder and reloads, so exactly
        // one custom skin exists.
        SkinManager.loadSkins();
        class_2960 ace = class_2960.method_60655("cobblemon_battle_tower", "skins/ace");
        // The texture is not registered until the renderer first asks for it.
        assertNull(host.client.method_1531().method_4619(ace));
        // Once a custom skin is loaded, the same trainer resolves to it ahead of the owner's skin,
        // and the renderer call registers the texture.
        assertEquals(ace, r.method_3931(trainer));
        assertNotNull(host.client.method_1531().method_4619(ace));
        trainer.setCustomSkin("Ace");
        // An explicit skin name "Ace" resolves to the lower-case skins/ace texture.
        assertEquals(ace, r.method_3931(trainer));
        // A fresh trainer has empty name, skin and owner texture, so it falls back to
        // class_1068.method_4649.
        assertEquals(class_1068.method_4649(), r.method_3931(new BattleTowerTrainerEntity(BattleTowerEntities.BATTLE_TOWER_TRAINER.get(), host.client.field_1687)));
        Files.delete(png);
        // Deletes the file and reloads, so the loaded skin list no longer holds Ace.
        SkinManager.loadSkins();
    }

    @Test
    void partyAndSnapshotCodecsRoundTrip() {
        List<PartyEntry> team = List.of(new PartyEntry(0, "Garchomp", "cobblemon:garchomp", 50, true, "cobblemon:leftovers", "cobblemon:poke_ball"),
                new PartyEntry(3, "Mew", "cobblemon:mew", 100, false, "none", "cobblemon:master_ball"));
        assertEquals(new SyncPartyPayload(team), roundTrip(SYNC_PARTY_CODEC, new SyncPartyPayload(team)));
        SyncSnapshotPayload snapshot = new SyncSnapshotPayload(team, true, false, "LEVEL_100", true, "DOUBLES", "RANDOM");
        assertEquals(snapshot, roundTrip(SYNC_SNAPSHOT_CODEC, snapshot));
    }

    /**
     * Encodes and decodes through one buffer. The read after decoding must fail, which proves
     * decoding used every byte that encoding wrote.
     */
    private static <T> T roundTrip(class_9139<class_9129, T> codec, T value) {
        class_9129 buf = new class_9129();
        codec.encode(buf, value);
        T decoded = codec.decode(buf);
        assertThrows(IndexOutOfBoundsException.class, buf::readByte);
        return decoded;
    }
}
