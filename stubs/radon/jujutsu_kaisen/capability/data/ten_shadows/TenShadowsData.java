// Stand-in for the Jujutsu Kaisen base mod: holds a player's Ten Shadows adaptations.
package radon.jujutsu_kaisen.capability.data.ten_shadows;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TenShadowsData implements ITenShadowsData {
    public final Map<Adaptation, Integer> adapted = new LinkedHashMap<>();
    public final Map<Adaptation, Integer> adapting = new LinkedHashMap<>();
    public final Map<Adaptation, Float> progress = new HashMap<>();

    @Override
    public Map<Adaptation, Integer> getAdapted() {
        return adapted;
    }

    @Override
    public Map<Adaptation, Integer> getAdapting() {
        return adapting;
    }

    @Override
    public float getAdaptationProgress(Adaptation adaptation) {
        return progress.getOrDefault(adaptation, 0.0F);
    }
}
