/*
 * One-shot start-up of the hazard system: it links RBMK pellets, registers transformers,
 * configures the armor items, hazmat protection and damage resistance, and installs the hazard
 * system as the final step.
 */
package com.selnera.hazard;

import com.selnera.handler.HazmatRegistry;
import com.selnera.items.ModArmorItems;
import com.selnera.items.ModArmorModItems;
import com.selnera.items.ModArmorSetItems;
import com.selnera.items.ModRBMKItems;
import com.selnera.util.DamageResistanceHandler;

public final class Hazards {

    private Hazards() {
    }

    private static boolean done = false;

    public static void init() {
        // Repeat calls return at once, so the steps below run at most once.
        if (done) return;
        done = true;

        ModRBMKItems.linkPellets();
        HazardRegistry.registerTrafos();

        ModArmorItems.configure();
        ModArmorModItems.configure();
        ModArmorSetItems.configure();

        HazmatRegistry.registerHazmats();
        DamageResistanceHandler.init();

        HazardSystem.install();
    }
}
