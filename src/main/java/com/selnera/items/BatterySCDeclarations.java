/*
 * Declares the battery_sc recipes once, guarded by the declared flag: a shaped recipe for the
 * empty shell, then a shapeless charge recipe for each SC row that names a billet.
 */
package com.selnera.items;

import dev.golem.core.dejson.Crafting;

/**
 * Recettes des batteries battery_sc : la coque vide et une recette de charge
 * (coque + deux billets) par variante.
 */
public final class BatterySCDeclarations {

    private BatterySCDeclarations() {}

    private static final String NS = "hbm";
    private static boolean declared = false;

    /** variante -> billet de charge (null : pas de recette de charge). */
    private static final String[][] SC = {
            {"empty",   null},
            {"waste",   "hbm:billet_nuclear_waste"},
            {"ra226",   "#c:billets/ra226"},
            {"tc99",    "#c:billets/technetium"},
            {"co60",    "#c:billets/co60"},
            {"pu238",   "#c:billets/pu238"},
            {"po210",   "#c:billets/polonium"},
            {"au198",   "#c:billets/au198"},
            {"pb209",   "#c:billets/pb209"},
            {"am241",   "#c:billets/am241"},
    };

    public static void declare() {
        if (declared) return;
        declared = true;

        Crafting.shaped(NS, "battery_sc_empty", "hbm:battery_sc_empty",
                Crafting.rows("PGP", "L L", "PGP"),
                "P", "#c:ingots/any_plastic", "G", "#c:wires/gold",
                "L", "#c:plates/lead");
        for (String[] sc : SC) {
            // Rows with a null billet, here only "empty", get no charge recipe; the empty shell
            // comes from the shaped recipe above.
            if (sc[1] != null) {
                // For {"tc99", "#c:billets/technetium"}, this gives id battery_sc_tc99 and result
                // hbm:battery_sc_tc99, made from hbm:battery_sc_empty plus two technetium billets.
                String id = "battery_sc_" + sc[0];
                Crafting.shapeless(NS, id, "hbm:" + id, "hbm:battery_sc_empty",
                        sc[1], sc[1]);
            }
        }
    }
}
