// Stand-in for the Jujutsu Kaisen base mod: something the Ten Shadows technique adapts to, an
// ability or a damage source's id.
package radon.jujutsu_kaisen.capability.data.ten_shadows;

import net.minecraft.resources.ResourceLocation;
import radon.jujutsu_kaisen.ability.base.Ability;

public class Adaptation {
    private final ResourceLocation key;
    private final Ability ability;

    public Adaptation(ResourceLocation key, Ability ability) {
        this.key = key;
        this.ability = ability;
    }

    public ResourceLocation getKey() {
        return key;
    }

    public Ability getAbility() {
        return ability;
    }
}
