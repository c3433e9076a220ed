/*
 * Builds a fixed table of hbm item ids and furnace burn durations when the class loads. The first
 * declare() call registers each entry through the furnace-fuel data map builder; the declared flag
 * makes further calls return without doing anything.
 */
package com.selnera.items;

import dev.golem.core.dejson.DataMaps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data map : durées de combustion au four des items hbm:*.
 */
public final class FuelDataMapDeclarations {

    private FuelDataMapDeclarations() {}

    private static boolean declared = false;

    /**
     * Filled when the class initialises, before declare() can read it; because of unmodifiableMap,
     * a put or remove by any caller throws UnsupportedOperationException.
     */
    public static final Map<String, Integer> BURN_TIMES = burnTimes();

    private static Map<String, Integer> burnTimes() {
        // LinkedHashMap keeps insertion order, so entries reach the builder in the order they are
        // listed below.
        Map<String, Integer> t = new LinkedHashMap<>();
        t.put("hbm:powder_lignite", 1200);
        t.put("hbm:powder_coal", 1600);
        t.put("hbm:powder_fire", 6400);
        t.put("hbm:biomass", 400);
        t.put("hbm:biomass_compressed", 800);
        t.put("hbm:coal_infernal", 4800);
        t.put("hbm:solid_fuel", 3200);
        t.put("hbm:solid_fuel_presto", 8000);
        // The triplet is five times solid_fuel_presto: 40000 against 8000.
        t.put("hbm:solid_fuel_presto_triplet", 40000);
        t.put("hbm:rocket_fuel", 6400);
        t.put("hbm:lignite", 1200);
        t.put("hbm:crystal_coal", 6400);
        t.put("hbm:briquette_coal", 2000);
        t.put("hbm:briquette_lignite", 1600);
        t.put("hbm:briquette_wood", 400);
        // Each _bf fuel is ten times its plain form: 3200 to 32000, 8000 to 80000, and 40000 to
        // 400000.
        t.put("hbm:solid_fuel_bf", 32000);
        t.put("hbm:solid_fuel_presto_bf", 80000);
        t.put("hbm:solid_fuel_presto_triplet_bf", 400000);
        t.put("hbm:scrap", 50);
        t.put("hbm:dust", 25);
        t.put("hbm:block_scrap", 400);
        t.put("hbm:coke_coal", 3200);
        // Coke blocks likewise hold ten times a single coke: 3200 to 32000.
        t.put("hbm:block_coke_coal", 32000);
        t.put("hbm:coke_lignite", 3200);
        t.put("hbm:block_coke_lignite", 32000);
        t.put("hbm:coke_petroleum", 3200);
        t.put("hbm:block_coke_petroleum", 32000);
        t.put("hbm:book_guide_test", 200);
        t.put("hbm:book_guide_rbmk", 200);
        t.put("hbm:book_guide_hadron", 200);
        t.put("hbm:book_guide_starter", 200);
        t.put("hbm:coal_eternal", 3200);
        t.put("hbm:powder_sawdust", 100);
        t.put("hbm:powder_ash_wood", 100);
        t.put("hbm:powder_ash_coal", 200);
        t.put("hbm:powder_ash_misc", 100);
        t.put("hbm:powder_ash_fly", 200);
        t.put("hbm:powder_ash_soot", 100);
        return Collections.unmodifiableMap(t);
    }

    public static void declare() {
        if (declared) return;
        declared = true;
        DataMaps.FurnaceFuels e = DataMaps.furnaceFuels();
        // Calls burnTime(id, duration) for each entry, and only then does register() submit the
        // builder, once.
        BURN_TIMES.forEach(e::burnTime);
        e.register();
    }
}
