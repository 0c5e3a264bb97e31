// Stand-in for the Jujutsu Kaisen base mod: a player's Ten Shadows adaptations.
package radon.jujutsu_kaisen.capability.data.ten_shadows;

import java.util.Map;

public interface ITenShadowsData {

    Map<Adaptation, Integer> getAdapted();

    Map<Adaptation, Integer> getAdapting();

    float getAdaptationProgress(Adaptation adaptation);
}
