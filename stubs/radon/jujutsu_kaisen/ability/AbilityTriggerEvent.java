// Stand-in for the Jujutsu Kaisen base mod: posted before (Pre) and after (Post) an ability runs.
package radon.jujutsu_kaisen.ability;

import net.minecraftforge.eventbus.api.Event;
import radon.jujutsu_kaisen.ability.base.Ability;

public class AbilityTriggerEvent extends Event {
    private final Ability ability;

    public AbilityTriggerEvent(Ability ability) {
        this.ability = ability;
    }

    public Ability getAbility() {
        return ability;
    }

    public static class Pre extends AbilityTriggerEvent {
        public Pre(Ability ability) {
            super(ability);
        }
    }

    public static class Post extends AbilityTriggerEvent {
        public Post(Ability ability) {
            super(ability);
        }
    }
}
