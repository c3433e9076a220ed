package com.selnera.items.material;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.special.FuelAdditiveItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * The fuel additives, one item per {@link Variant}, mixed into base fuels to make their leaded
 * kinds.
 */
public final class FuelAdditiveItems {

    private FuelAdditiveItems() {}

    public enum Variant { ANTIKNOCK }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    private static final Map<Variant, RegistryObject<FuelAdditiveItem>> ITEMS_BY_VARIANT = new EnumMap<>(Variant.class);

    static {
        for (Variant variant : Variant.values()) {
            RegistryObject<FuelAdditiveItem> item = REG.item("fuel_additive_" + variant.name().toLowerCase(Locale.ROOT),
                    FuelAdditiveItem::new).transform(Presets.sprite());
            ITEMS_BY_VARIANT.put(variant, item);
            ModTabs.addTo(HbmTab.MATERIALS, item);
        }
    }

    /** One item of the additive. */
    public static ItemStack stack(Variant variant) {
        return new ItemStack(ITEMS_BY_VARIANT.get(variant).get());
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
