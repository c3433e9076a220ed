package com.selnera.client;

import com.selnera.Constants;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.ModAutogenItems;

import dev.golem.core.render.Sprites;

import java.util.HashSet;
import java.util.Set;

/**
 * Declares the material-shape item sprites that are generated at load time: each
 * shape's base art is tinted or recolored per material, skipping sprites that ship
 * as hand-authored art.
 */
public final class AutogenSprites {

    private AutogenSprites() {}

    // Sprites shipped as hand-authored art
    private static final Set<String> AUTHORED = Set.of(
            "bedrock_ore_fragment_bismuth");
    // Sprites already declared
    private static final Set<String> DECLARED = new HashSet<>();

    /**
     * Synchronized with DECLARED, so a repeated install skips sprites already declared. n counts
     * only the new ones.
     */
    public static synchronized void install() {
        int n = 0;
        for (MaterialShapes shape : ModAutogenItems.shapeOrder()) {
            String base = ModAutogenItems.base(shape);
            if (base == null) continue; // no base art to generate from
            // One remap per base texture, collecting every material in list order
            Sprites.Remap remap = Sprites.remap(Sprites.Atlas.ITEMS).texture("hbm:items/" + base);
            for (NTMMaterial m : Mats.orderedList) {
                // Sprite name is base + "_" + material. A base "x" with material "y" gives "x_y".
                String trait = base + "_" + m.name;
                if (m.autogen.contains(shape)
                        && !AUTHORED.contains(trait) && !ModAutogenItems.authored(trait)) {
                    // add returns false for a name already declared, which is then skipped.
                    if (!DECLARED.add(trait)) continue;
                    // A material whose light and dark colors are equal tints the
                    // base to its molten color; otherwise the base's shades are
                    // recolored to the material's light/dark pair
                    if (m.solidColorLight == m.solidColorDark)
                        remap.tint(m.name, m.moltenColor);
                    else
                        remap.permutation(m.name, m.solidColorLight, m.solidColorDark);
                    n++;
                }
            }
            // A base with no material to generate declares nothing.
            if (!remap.isEmpty()) remap.declare();
        }
        Constants.LOG.info("Declared {} material-shape sprite(s) for load-time generation", n);
    }
}
