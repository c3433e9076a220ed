/*
 * Hides parts of a humanoid model that worn armor asks to disable, and undoes that on the next
 * call for the same model. apply first restores whatever it hid on its previous call. It then
 * records each part it newly sets invisible in a per-model map. A part hidden for armor that has
 * since been removed only comes back when apply runs again for that model.
 */
package com.selnera.client.render.armor;

import com.selnera.items.gear.IArmorDisableModel;

import dev.golem.core.render.Worn;
import dev.golem.core.world.ArmorSlot;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.item.ItemStack;

/**
 * Applies {@link IArmorDisableModel} part hiding by toggling vanilla model-part visibility.
 */
public final class ArmorPartHiding {

    private ArmorPartHiding() {
    }

    /** Models we hid parts on, and which prior visibilities we overwrote, so they can be restored on the next apply. */
    private static final Map<HumanoidModel<?>, EnumMap<IArmorDisableModel.EnumPlayerPart, Boolean>> HIDDEN = new WeakHashMap<>();

    private static final IArmorDisableModel.EnumPlayerPart[] PARTS = IArmorDisableModel.EnumPlayerPart.values();
    private static final ArmorSlot[] SLOTS = ArmorSlot.values();

    /** Restores any parts hidden by the previous apply on this model, then hides parts the currently-worn armor disables. */
    public static void apply(HumanoidModel<?> model, ItemStack head, ItemStack chest, ItemStack legs, ItemStack feet) {
        // Removing the entry, rather than reading it, leaves no stale record even when nothing is
        // hidden this time.
        EnumMap<IArmorDisableModel.EnumPlayerPart, Boolean> previous = HIDDEN.remove(model);
        if (previous != null) {
            for (Map.Entry<IArmorDisableModel.EnumPlayerPart, Boolean> entry : previous.entrySet()) {
                ModelPart part = part(model, entry.getKey());
                // Only parts that were visible are ever recorded, so this sets them back to
                // visible.
                if (part != null) part.visible = entry.getValue();
            }
        }

        Worn worn = new Worn(head, chest, legs, feet);
        // With no armor worn, the parts are already restored and there is nothing to hide.
        if (worn.isEmpty()) return;

        EnumMap<IArmorDisableModel.EnumPlayerPart, Boolean> hidden = null;
        for (ArmorSlot slot : SLOTS) {
            ItemStack stack = worn.get(slot);
            if (!(stack.getItem() instanceof IArmorDisableModel armor)) continue;
            for (IArmorDisableModel.EnumPlayerPart which : PARTS) {
                if (!armor.disablesPart(worn, stack, which)) continue;
                ModelPart part = part(model, which);
                // Parts already invisible are skipped, so visibility set elsewhere is never
                // recorded or undone here. A part disabled by two slots is recorded once, by the
                // first.
                if (part == null || !part.visible) continue;
                // The map is created only when a part is actually hidden, so a model with nothing
                // hidden gets no entry.
                if (hidden == null) hidden = new EnumMap<>(IArmorDisableModel.EnumPlayerPart.class);
                hidden.put(which, part.visible);
                part.visible = false;
            }
        }

        if (hidden != null) HIDDEN.put(model, hidden);
    }

    private static ModelPart part(HumanoidModel<?> model, IArmorDisableModel.EnumPlayerPart part) {
        return switch (part) {
            case BODY -> model.body;
            case HAT -> model.hat;
            case HEAD -> model.head;
            case LEFT_ARM -> model.leftArm;
            case LEFT_LEG -> model.leftLeg;
            case RIGHT_ARM -> model.rightArm;
            case RIGHT_LEG -> model.rightLeg;
        };
    }
}
