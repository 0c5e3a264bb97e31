// Stand-in for the Jujutsu Kaisen base mod: a player's sorcerer data.
package radon.jujutsu_kaisen.capability.data.sorcerer;

public interface ISorcererData {
    boolean hasTrait(Trait trait);
}
