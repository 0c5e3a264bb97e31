// Stand-in for the Jujutsu Kaisen base mod: the sorcerer capability.
package radon.jujutsu_kaisen.capability.data.sorcerer;

import net.minecraftforge.common.capabilities.Capability;

public class SorcererDataHandler {
    public static final Capability<ISorcererData> INSTANCE = new Capability<>();
}
