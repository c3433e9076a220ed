package com.selnera.blocks;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.material.NTMMaterial;

import dev.golem.core.Ids;
import dev.golem.core.registry.Loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

// Raw-ore helpers: loot selection, the 2/3 share of an ore amount, and the c:raw_materials tags.
public final class RawOres {
    /**
     * Kept as a float so share() rounds the product once; for example 3 gives 2 and 5 gives 3.33,
     * rounded to 3.
     */
    public static final float SHARE = 2f / 3f;

    private RawOres() {
    }

    // The raw-ore loot for an ore: the raw item under the "raw_ores" switch, else the given legacy loot.
    public static Loot drop(String rawItemId, Loot legacy) {
        // The raw item drops exactly one, then the ore multiplier applies; the legacy loot is used
        // when the "raw_ores" switch is off.
        return Loot.either("raw_ores", Loot.oreMultiplied(rawItemId, 1, 1), legacy);
    }

    // Two thirds of a block's ore amount, rounded.
    public static int share(int oreAmount) {
        // Rounds half up via Math.round; 0 yields 0 and 1 yields 1 (0.67 rounded).
        return Math.round(oreAmount * SHARE);
    }

    // A material's c:raw_materials tag.
    public static TagKey<Item> tag(NTMMaterial material) {
        // The tag path is built straight from material.name, so a name must already be a valid
        // resource path.
        return TagKey.create(Registries.ITEM, Ids.of("c", "raw_materials/" + material.name));
    }

    public static RecipesCommon.TagStack stack(NTMMaterial material) {
        return new RecipesCommon.TagStack(tag(material));
    }
}
