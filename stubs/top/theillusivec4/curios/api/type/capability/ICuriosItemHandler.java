// Stand-in for Curios: an entity's curio inventory.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;

import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    /** The items in the slots of this type, such as "right_hand". */
    List<SlotResult> findCurios(String identifier);
}
