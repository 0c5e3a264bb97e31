// Stand-in for the Jujutsu Kaisen base mod: the Split Soul Katana cursed tool.
package radon.jujutsu_kaisen.item.cursed_tool;

import net.minecraft.world.item.Item;

public class SplitSoulKatanaItem extends Item {
}
