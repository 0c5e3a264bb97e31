// Stand-in for the Jujutsu Kaisen base mod: its registered items that the mod looks for.
package radon.jujutsu_kaisen.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import radon.jujutsu_kaisen.item.cursed_tool.PlayfulCloudItem;

public class JJKItems {
    private static final Item PLAYFUL_CLOUD_ITEM = new PlayfulCloudItem();
    private static final Item STEEL_GAUNTLET_ITEM = new Item();

    public static final Supplier<Item> PLAYFUL_CLOUD = () -> PLAYFUL_CLOUD_ITEM;
    public static final Supplier<Item> STEEL_GAUNTLET = () -> STEEL_GAUNTLET_ITEM;
}
