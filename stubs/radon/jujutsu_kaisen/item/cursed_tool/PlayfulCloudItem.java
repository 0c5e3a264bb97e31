// Stand-in for the Jujutsu Kaisen base mod: the Playful Cloud cursed tool.
package radon.jujutsu_kaisen.item.cursed_tool;

import net.minecraft.world.item.Item;

public class PlayfulCloudItem extends Item {
}
