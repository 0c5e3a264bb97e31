// Stand-in for Forge: posted when a player's melee hit is checked for a critical.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class CriticalHitEvent extends Event {
    private final Player player;
    /**
     * Fixed when the event is made, whereas Forge's event lets a listener change it through
     * setDamageModifier.
     */
    private final float damageModifier;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, float damageModifier, boolean vanillaCritical) {
        this.player = player;
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Player getEntity() {
        return player;
    }

    public float getDamageModifier() {
        return damageModifier;
    }

    public boolean isVanillaCritical() {
        return vanillaCritical;
    }
}
