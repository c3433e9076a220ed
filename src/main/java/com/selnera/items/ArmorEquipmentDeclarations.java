/*
 * Declares equipment assets for the armour sets under the hbm namespace, guarded by a static flag
 * so the body runs at most once. declare calls part0 and then part1, which together list the sets
 * in alphabetical order. Most sets go through Equipment.humanoid with an asset name and an hbm: id
 * that match. Two sets, infamy and jetpack, instead use the Equipment.of builder, which adds one
 * humanoid layer and ends in register().
 */
package com.selnera.items;

import dev.golem.core.dejson.Equipment;

/**
 * Equipment asset declarations for the armour sets.
 */
public final class ArmorEquipmentDeclarations {

    /**
     * Namespace of the asset names; each layer id is spelled with a literal "hbm:", so changing
     * this does not change those ids.
     */
    private static final String NS = "hbm";

    /**
     * Static guard shared by every call to declare.
     */
    private static boolean declared;

    private ArmorEquipmentDeclarations() {}

    /** Declares every equipment asset once; later calls do nothing. */
    public static void declare() {
        if (declared) {
            return;
        }
        // Set before either part runs, so a throw partway through still makes later calls return
        // without redeclaring.
        declared = true;
        // Both parts always run together and in this order; the split only divides one
        // alphabetical list, ajr through rag_piss here and robes onward in part1.
        part0();
        part1();
    }

    private static void part0() {
        // Each humanoid call passes the same word twice, as the asset name under NS and as the
        // hbm: id.
        Equipment.humanoid(NS, "ajr", "hbm:ajr");
        Equipment.humanoid(NS, "alloy", "hbm:alloy");
        Equipment.humanoid(NS, "asbestos", "hbm:asbestos");
        Equipment.humanoid(NS, "ashglasses", "hbm:ashglasses");
        Equipment.humanoid(NS, "bismuth", "hbm:bismuth");
        Equipment.humanoid(NS, "bj", "hbm:bj");
        Equipment.humanoid(NS, "cmb", "hbm:cmb");
        Equipment.humanoid(NS, "cobalt", "hbm:cobalt");
        Equipment.humanoid(NS, "dieselsuit", "hbm:dieselsuit");
        Equipment.humanoid(NS, "dns", "hbm:dns");
        Equipment.humanoid(NS, "dnt", "hbm:dnt");
        Equipment.humanoid(NS, "envsuit", "hbm:envsuit");
        Equipment.humanoid(NS, "euphemium", "hbm:euphemium");
        Equipment.humanoid(NS, "fau", "hbm:fau");
        Equipment.humanoid(NS, "gas_mask", "hbm:gas_mask");
        Equipment.humanoid(NS, "goggles", "hbm:goggles");
        Equipment.humanoid(NS, "hazmat", "hbm:hazmat");
        Equipment.humanoid(NS, "hazmat_grey", "hbm:hazmat_grey");
        Equipment.humanoid(NS, "hazmat_grey_hood", "hbm:hazmat_grey_hood");
        Equipment.humanoid(NS, "hazmat_paa", "hbm:hazmat_paa");
        Equipment.humanoid(NS, "hazmat_red", "hbm:hazmat_red");
        Equipment.humanoid(NS, "hazmat_red_hood", "hbm:hazmat_red_hood");
        Equipment.humanoid(NS, "hev", "hbm:hev");
        // Uses the builder form with an explicit humanoid layer ending in register(), rather than
        // the humanoid shortcut used by its neighbours.
        Equipment.of(NS, "infamy").layer("humanoid", "hbm:infamy").register();
        Equipment.humanoid(NS, "jackt", "hbm:jackt");
        Equipment.humanoid(NS, "jackt2", "hbm:jackt2");
        // Same builder form as infamy: one humanoid layer, then register().
        Equipment.of(NS, "jetpack").layer("humanoid", "hbm:jetpack").register();
        Equipment.humanoid(NS, "liquidator", "hbm:liquidator");
        Equipment.humanoid(NS, "no9", "hbm:no9");
        Equipment.humanoid(NS, "nossy_hat", "hbm:nossy_hat");
        Equipment.humanoid(NS, "paa", "hbm:paa");
        Equipment.humanoid(NS, "rag_damp", "hbm:rag_damp");
        Equipment.humanoid(NS, "rag_piss", "hbm:rag_piss");
    }

    private static void part1() {
        // Continues the alphabetical list from part0, robes through zirconium; declare calls it
        // second.
        Equipment.humanoid(NS, "robes", "hbm:robes");
        Equipment.humanoid(NS, "schrabidium", "hbm:schrabidium");
        Equipment.humanoid(NS, "security", "hbm:security");
        Equipment.humanoid(NS, "starmetal", "hbm:starmetal");
        Equipment.humanoid(NS, "steamsuit", "hbm:steamsuit");
        Equipment.humanoid(NS, "steel", "hbm:steel");
        Equipment.humanoid(NS, "t51", "hbm:t51");
        Equipment.humanoid(NS, "taurun", "hbm:taurun");
        Equipment.humanoid(NS, "titanium", "hbm:titanium");
        Equipment.humanoid(NS, "trenchmaster", "hbm:trenchmaster");
        Equipment.humanoid(NS, "zirconium", "hbm:zirconium");
    }
}
