package battle.tower.platform;

import battle.tower.platform.fabric.NetworkHelperImpl;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Common networking facade, filled by the Fabric implementation.
 */
public class NetworkHelper {
    /** Registers payload types and server receivers. */
    public static void registerPackets() {
        // Every method here passes its arguments unchanged to NetworkHelperImpl, so common code
        // depends only on this facade.
        NetworkHelperImpl.registerPackets();
    }

    /** Registers client receivers. */
    public static void registerClientPackets() {
        NetworkHelperImpl.registerClientPackets();
    }

    /** Sends a payload from the client to the server. */
    public static void sendToServer(class_8710 payload) {
        NetworkHelperImpl.sendToServer(payload);
    }

    /** Sends a payload to one player. */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // Sends to one server player only; there is no broadcast here.
        NetworkHelperImpl.sendToPlayer(player, payload);
    }

    /** Sends the player's tower data, party, snapshot, shop and active players. */
    public static void sendDataToClient(class_3222 player) {
        NetworkHelperImpl.sendDataToClient(player);
    }

    /** Sends the shop items. */
    public static void sendShopItemsToClient(class_3222 player) {
        NetworkHelperImpl.sendShopItemsToClient(player);
    }

    /** Sends the list of players on an active run. */
    public static void sendActivePlayersToClient(class_3222 player) {
        NetworkHelperImpl.sendActivePlayersToClient(player);
    }
}
