// Stand-in for the Jujutsu Kaisen base mod: the Ten Shadows capability.
package radon.jujutsu_kaisen.capability.data.ten_shadows;

import net.minecraftforge.common.capabilities.Capability;

public class TenShadowsDataHandler {
    public static final Capability<ITenShadowsData> INSTANCE = new Capability<>();
}
