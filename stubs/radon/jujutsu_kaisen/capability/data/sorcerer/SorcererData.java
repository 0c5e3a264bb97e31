// Stand-in for the Jujutsu Kaisen base mod: holds a player's traits.
package radon.jujutsu_kaisen.capability.data.sorcerer;

import java.util.EnumSet;
import java.util.Set;

public class SorcererData implements ISorcererData {
    public final Set<Trait> traits = EnumSet.noneOf(Trait.class);

    @Override
    public boolean hasTrait(Trait trait) {
        return traits.contains(trait);
    }
}
