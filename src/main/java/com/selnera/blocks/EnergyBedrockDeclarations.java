/*
 * Declares the bedrock ore sprites and item models, plus three recipes. bedrockOres asks Dejson to
 * generate a "colored" sprite for every prefix and type pair. gradeModel looks a grade up in
 * GRADES and builds a layered model: a tinted base sprite named by sprite(), then one untinted
 * overlay per trait. GRADES, PREFIXES, TYPES and REMAPPED are public, so callers can build ids and
 * sprite names the same way.
 */
package com.selnera.blocks;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Tint;
import dev.golem.core.dejson.Tints;

import java.util.ArrayList;
import java.util.List;

/**
 * Bedrock ores: generated colored sprites per prefix and type, layered grade models with tints,
 * and the charger/coated wire recipes.
 */
public final class EnergyBedrockDeclarations {

    private static final String NS = "hbm";
    private static boolean declared;

    /**
     * Crossed with PREFIXES in bedrockOres, giving 5 × 6 = 30 generated sprite sets; callers pass
     * the same names to sprite and gradeModel.
     */
    public static final String[] TYPES = {"light", "heavy", "rare", "actinide", "nonmetal", "crystal"};

    /** {name, sprite prefix, tint rgb, overlay traits} by declaration order. */
    public static final Object[][] GRADES = {
        {"base", "base", 0xffffff, new String[]{}},
        {"base_roasted", "base", 0xcfcfcf, new String[]{"roasted"}},
        {"base_washed", "base", 0xdbe2cb, new String[]{"washed"}},
        {"primary", "primary", 0xffffff, new String[]{"centrifuged"}},
        {"primary_roasted", "primary", 0xcfcfcf, new String[]{"roasted"}},
        {"primary_sulfuric", "primary", 0xffffd3, new String[]{"sulfuric"}},
        {"primary_nosulfuric", "primary", 0xd3d4ff, new String[]{"centrifuged", "sulfuric"}},
        {"primary_solvent", "primary", 0xd3f0ff, new String[]{"solvent"}},
        {"primary_nosolvent", "primary", 0xffded3, new String[]{"centrifuged", "solvent"}},
        {"primary_rad", "primary", 0xecffd3, new String[]{"rad"}},
        {"primary_norad", "primary", 0xebd3ff, new String[]{"centrifuged", "rad"}},
        {"primary_first", "primary", 0xffd3d4, new String[]{"centrifuged"}},
        {"primary_second", "primary", 0xd3ffeb, new String[]{"centrifuged"}},
        {"crumbs", "crumbs", 0xffffff, new String[]{"centrifuged"}},
        {"sulfuric_byproduct", "sulfuric", 0xffffff, new String[]{"centrifuged", "sulfuric"}},
        {"sulfuric_roasted", "sulfuric", 0xcfcfcf, new String[]{"roasted", "sulfuric"}},
        {"sulfuric_arc", "sulfuric", 0xc3a2a2, new String[]{"arc", "sulfuric"}},
        {"sulfuric_washed", "sulfuric", 0xdbe2cb, new String[]{"washed", "sulfuric"}},
        {"solvent_byproduct", "solvent", 0xffffff, new String[]{"centrifuged", "solvent"}},
        {"solvent_roasted", "solvent", 0xcfcfcf, new String[]{"roasted", "solvent"}},
        {"solvent_arc", "solvent", 0xc3a2a2, new String[]{"arc", "solvent"}},
        {"solvent_washed", "solvent", 0xdbe2cb, new String[]{"washed", "solvent"}},
        {"rad_byproduct", "rad", 0xffffff, new String[]{"centrifuged", "rad"}},
        {"rad_roasted", "rad", 0xcfcfcf, new String[]{"roasted", "rad"}},
        {"rad_arc", "rad", 0xc3a2a2, new String[]{"arc", "rad"}},
        {"rad_washed", "rad", 0xdbe2cb, new String[]{"washed", "rad"}},
    };

    /** Prefixes whose sprites get a generated {@code _colored} variant. */
    public static final String[] PREFIXES = {"primary", "crumbs", "sulfuric", "solvent", "rad"};
    /**
     * Used both as the generated sprite suffix and inside sprite(), which keeps the two names in
     * step.
     */
    public static final String REMAPPED = "colored";

    private EnergyBedrockDeclarations() {}

    public static String sprite(String prefix, String type) {
        // "base" maps to a flat item sprite, for example "hbm:items/bedrock_ore_base_light". Other
        // prefixes map to the generated one, for example
        // "hbm:items/bedrock_ore/rad_light_colored".
        return prefix.equals("base")
                ? "hbm:items/bedrock_ore_base_" + type
                : "hbm:items/bedrock_ore/" + prefix + "_" + type + "_" + REMAPPED;
    }

    public static void declare() {
        if (declared) {
            return;
        }
        declared = true;
        bedrockOres();
        recipes();
    }

    private static void bedrockOres() {
        for (String prefix : PREFIXES) {
            for (String type : TYPES) {
                // The "_" separator and REMAPPED suffix line up with the names sprite() returns
                // for non-base prefixes.
                Dejson.generatedSprites("hbm:items/bedrock_ore/" + prefix + "_" + type,
                        "_", List.of(REMAPPED));
            }
        }
    }

    /** Sets the layered model and tints for one processed grade of the given type. */
    public static Dejson.ItemDeclaration gradeModel(Dejson.ItemDeclaration item, String grade, String type) {
        for (int g = 1; g < GRADES.length; g++) {
            if (!GRADES[g][0].equals(grade)) {
                continue;
            }
            String prefix = (String) GRADES[g][1];
            int tint = (Integer) GRADES[g][2];
            String[] overlays = (String[]) GRADES[g][3];
            List<String> layers = new ArrayList<>();
            List<Tint> tints = new ArrayList<>();
            layers.add(sprite(prefix, type));
            // ORing in 0xff000000 forces full alpha onto the RGB value, for example 0xcfcfcf
            // becomes 0xffcfcfcf.
            tints.add(Tints.constant(0xff000000 | tint));
            for (String overlay : overlays) {
                layers.add("hbm:items/bedrock_ore_overlay." + overlay);
                tints.add(Tints.constant(0xffffffff));
            }
            return item.models(Models.generated(layers.toArray(new String[0])))
                    .tints(tints.toArray(new Tint[0]));
        }
        throw new IllegalArgumentException("not a processed bedrock ore grade: " + grade);
    }

    private static void recipes() {
        Crafting.shaped(NS, "red_wire_coated", "hbm:red_wire_coated", 16, Crafting.rows("WRW", "RIR", "WRW"),
                "W", "hbm:plate_polymer", "I", "#c:ingots/red_copper", "R", "#c:wires/red_copper");
        Crafting.shaped(NS, "charger", "hbm:charger", Crafting.rows("G", "S", "C"),
                "G", "minecraft:glowstone_dust", "S", "#c:ingots/steel", "C", "hbm:coil_copper");
        // The same result as "charger" under a second recipe name; the block-sized inputs yield 16
        // at once.
        Crafting.shaped(NS, "charger_16", "hbm:charger", 16, Crafting.rows("G", "S", "C"),
                "G", "minecraft:glowstone", "S", "#c:storage_blocks/steel", "C", "hbm:coil_copper_torus");
    }
}
