// Stand-in for the Jujutsu Kaisen base mod: a sorcerer's traits.
package radon.jujutsu_kaisen.capability.data.sorcerer;

public enum Trait {
    HEAVENLY_RESTRICTION
}
