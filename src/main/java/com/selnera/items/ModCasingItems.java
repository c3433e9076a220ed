package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Bullet/grenade casings ({@code hbm:casing_<type>}, materials tab).
 * Buckshot reuses the legacy {@code casing_buckshot} item from {@link ModItems}
 * instead of registering a second item under the same id.
 */
public final class ModCasingItems {

    private ModCasingItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    private static final Map<ItemEnums.EnumCasingType, RegistryObject<Item>> CASINGS = new EnumMap<>(ItemEnums.EnumCasingType.class);

    /** The casing types registered here. */
    private static final ItemEnums.EnumCasingType[] PORTED = {
            ItemEnums.EnumCasingType.SMALL, ItemEnums.EnumCasingType.LARGE, ItemEnums.EnumCasingType.SMALL_STEEL,
            ItemEnums.EnumCasingType.LARGE_STEEL, ItemEnums.EnumCasingType.SHOTSHELL, ItemEnums.EnumCasingType.BUCKSHOT,
            ItemEnums.EnumCasingType.BUCKSHOT_ADVANCED
    };

    static {
        // Only the types in PORTED get an entry; any other EnumCasingType is absent from CASINGS.
        for (ItemEnums.EnumCasingType type : PORTED) {
            // BUCKSHOT maps to the existing ModItems object, so no second item is registered under
            // hbm:casing_buckshot and it is not added to the materials tab here.
            if (type == ItemEnums.EnumCasingType.BUCKSHOT) {
                // legacy item keeps the id
                CASINGS.put(type, ModItems.casing_buckshot);
                continue;
            }
            // The id comes from the enum name, so renaming a constant changes the registry id,
            // e.g. SMALL_STEEL gives "casing_small_steel".
            String id = "casing_" + type.name().toLowerCase(Locale.ROOT);
            // These two types use the default sprite for their id; the others point at an explicit
            // "hbm:items/casing.<type>" texture.
            boolean ownTexture = type == ItemEnums.EnumCasingType.SHOTSHELL
                    || type == ItemEnums.EnumCasingType.BUCKSHOT_ADVANCED;
            RegistryObject<Item> casing = REG.item(id)
                    .transform(ownTexture
                            ? Presets.sprite()
                            : Presets.sprite("hbm:items/casing." + type.name().toLowerCase(Locale.ROOT)));
            CASINGS.put(type, casing);
            ModTabs.addTo(HbmTab.MATERIALS, casing);
        }
    }

    /** The casing item for {@code type} (one stable instance per type). */
    public static Item casing(ItemEnums.EnumCasingType type) {
        // Throws NullPointerException for a type not in PORTED, because the map has no entry for
        // it.
        return CASINGS.get(type).get();
    }

    /**
     * Builds a new stack each call; count is passed through unchanged.
     */
    public static ItemStack casing(ItemEnums.EnumCasingType type, int count) {
        return new ItemStack(casing(type), count);
    }

    /** Forces class load so the static block (and thereby the REG items) runs. */
    public static void init() {}
}
