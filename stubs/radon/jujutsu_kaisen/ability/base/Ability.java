// Stand-in for the Jujutsu Kaisen base mod: an ability a sorcerer can use.
package radon.jujutsu_kaisen.ability.base;

import net.minecraft.world.entity.LivingEntity;

public abstract class Ability {

    public enum ActivationType {
        INSTANT, TOGGLED, CHANNELED, DOMAIN
    }

    /** An ability that attacks on its own hits. */
    public interface IAttack {
    }

    /** A Ten Shadows ability that attacks. */
    public interface ITenShadowsAttack {
    }

    public abstract ActivationType getActivationType(LivingEntity owner);

    public boolean isMelee() {
        return false;
    }

    public float getRealCost(LivingEntity owner) {
        return 0.0F;
    }
}
