// Stand-in for AE2: appeng.menu.AEBaseMenu, which no registry serves. Only what the mod calls.
package appeng.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

/** The base of AE2's menus; it keeps its slots by purpose. */
public abstract class AEBaseMenu extends AbstractContainerMenu {
    private final Map<SlotSemantic, List<Slot>> semanticSlots = new HashMap<>();

    protected AEBaseMenu(MenuType<?> menuType, int id) {
        super(menuType, id);
    }

    protected Slot addSlot(Slot slot, SlotSemantic semantic) {
        semanticSlots.computeIfAbsent(semantic, s -> new ArrayList<>()).add(slot);
        return addSlot(slot);
    }

    /** The slots added for that purpose, in order. */
    public List<Slot> getSlots(SlotSemantic semantic) {
        return semanticSlots.getOrDefault(semantic, List.of());
    }
}
