package battle.tower.data;

import net.minecraft.class_2960;

/**
 * An item of the BP shop: gives quantity of itemId, or, when command is set, runs it ({player} = the buyer's name).
 */
public record ShopItem(String id, String displayName, int bpCost, class_2960 itemId, int quantity, String command) {
    /**
     * Whether buying runs the command instead of giving the item.
     */
    public boolean isCommandItem() {
        // An empty command counts as none, so the item is given instead.
        return command != null && !command.isEmpty();
    }

    /**
     * The shop item with this id, or null.
     */
    public static ShopItem getById(String id) {
        for (ShopItem item : ShopConfig.getAllShopItems()) {
            // This is a linear search, so with duplicate ids the first item in the shop wins.
            if (item.id().equals(id)) return item;
        }
        return null;
    }
}
