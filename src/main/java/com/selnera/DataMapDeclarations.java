package com.selnera;

import com.selnera.items.ModRBMKItems;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.Data;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The item data maps the flat version held in code, declared at bootstrap into the library's
 * generated pack as {@code data/hbm/data_maps/item/<map>.json}, in the form each map's codec reads:
 * {@code rbmk_fuel} from {@link HbmRbmkFuelData}, {@code hazards} from the flat radiation and item-hazard
 * tables, {@code radiation_resistance} from the flat hazmat suits and gas masks, {@code consumable_treatment}
 * from the flat RadAway bags and {@code satellite} from the mining satellites the recipe viewer lists.
 * A data pack's file of the same map replaces these. Rows for items the program does not register are
 * left out.
 */
public final class DataMapDeclarations {

    private DataMapDeclarations() {}

    /** Item radiation in RAD/s for one item, by item path. */
    private static final String RADIATION = "insert_polonium=100 demon_core_closed=100000 lamp_demon=100000 demon_core_open=5 "
            + "cell_balefire=50 powder_balefire=500 solid_fuel_bf=1000 solid_fuel_presto_bf=2000 solid_fuel_presto_triplet=6000 "
            + "solid_fuel_presto_triplet_bf=6000 egg_balefire_shard=30000 egg_balefire=300000 nuclear_waste_vitrified=7.5 "
            + "nuclear_waste_vitrified_tiny=0.75 nuclear_waste=15 nuclear_waste_tiny=1.5 billet_nuclear_waste=7.5 pwr_fuel=5 "
            + "scrap_nuclear=1 trinitite=0.1 ancient_scrap=150 gem_rad=25 fallout=30 block_fallout=10.5 block_corium=150 "
            + "block_corium_cobble=150 debris_graphite=70 debris_metal=5 debris_fuel=500 debris_concrete=30 debris_exchanger=25 "
            + "debris_shrapnel=2.5 debris_element=100 powder_yellowcake=1.05 gadget_core=5 man_core=5 boy_target=2 mike_core=1 "
            + "boy_bullet=1 tsar_core=7.5 fleija_propellant=15 fleija_core=10 solinium_core=14 pellet_rtg=15 pellet_rtg_weak=4.125 "
            + "pellet_rtg_radium=11.25 pellet_rtg_strontium=22.5 pellet_rtg_cobalt=45 pellet_rtg_actinium=45 pellet_rtg_polonium=112.5 "
            + "pellet_rtg_lead=15000 pellet_rtg_gold=750 pellet_rtg_americium=12.75 pellet_antimatter=0.03 crystal_xen=0.04 "
            + "ingot_uranium_fuel=0.1 ingot_thorium_fuel=0.07 ingot_plutonium_fuel=0.16 ingot_mox_fuel=0.13 ingot_neptunium_fuel=0.14 "
            + "ingot_americium_fuel=0.18 ingot_schrabidium_fuel=0.3 waste_uranium=0.12 waste_thorium=0.09 waste_mox=0.15 "
            + "waste_plutonium=0.18 waste_u233=0.14 waste_u235=0.16 waste_schrabidium=0.35 ore_uranium=0.02 ore_uranium_deepslate=0.02 "
            + "ore_thorium=0.01 ore_schrabidium=0.15 ingot_uranium=0.35 ingot_th232=0.1 ingot_u233=5 ingot_u235=1 ingot_u238=0.25 "
            + "ingot_plutonium=7.5 ingot_neptunium=2.5 ingot_polonium=75 ingot_schrabidium=15 powder_uranium=0.35 powder_thorium=0.1 "
            + "powder_plutonium=7.5 powder_schrabidium=15";

    /** RBMK rod radiation in RAD/s by fuel; a pellet gives an eighth of its rod's. */
    private static final String RBMK_RADIATION = "ueu=1.4 meu=2 heu233=20 heu235=4 mep=25 hep=20 hep241=100 lep=17 thmeu=7 mox=10 "
            + "les=23.4 mes=23.4 hes=23.4 uzh=0.5 lea=19 mea=36 hea241=34 hea242=38 men=6 hen=10 po210be=900 ra226be=90 pu238be=120 "
            + "balefire_gold=2000 flashlead=50000 balefire=1200000 drx=1200000 zfb_bismuth=10 zfb_pu241=2 zfb_am_mix=10";

    /** Explosion strength when the holder burns. */
    private static final String EXPLOSIVE = "minecraft:gunpowder=1 minecraft:tnt=4 hbm:ball_dynamite=2 hbm:stick_tnt=1.5 "
            + "hbm:stick_semtex=2.5 hbm:stick_c4=2.5 hbm:cordite=2 hbm:ballistite=1 hbm:boy_propellant=2 hbm:fleija_propellant=8 "
            + "hbm:solinium_propellant=10";
    /** Explosion strength in water or rain. */
    private static final String HYDROACTIVE = "hbm:powder_sodium=1 hbm:powder_caesium=1 hbm:crystal_lithium=1";
    /** Seconds the holder burns. */
    private static final String HOT = "hbm:debris_graphite=5 hbm:debris_fuel=5 hbm:billet_flashlead=7 hbm:powder_caesium=3 "
            + "hbm:crystal_phosphorus=2";
    /** Ticks the holder is blinded. */
    private static final String BLINDING = "hbm:fleija_propellant=50 hbm:solinium_core=45 hbm:ingot_schrabidium_fuel=5 "
            + "hbm:billet_schrabidium_fuel=3 hbm:nugget_schrabidium_fuel=1";

    /** Radiation resistance of worn pieces, in decades: the hazmat suits and the gas mask shells. */
    private static final String RESISTANCE = "hazmat_helmet=0.12 hazmat_plate=0.24 hazmat_legs=0.18 hazmat_boots=0.06 "
            + "hazmat_helmet_red=0.2 hazmat_plate_red=0.4 hazmat_legs_red=0.3 hazmat_boots_red=0.1 hazmat_helmet_grey=0.4 "
            + "hazmat_plate_grey=0.8 hazmat_legs_grey=0.6 hazmat_boots_grey=0.2 hazmat_paa_helmet=0.34 hazmat_paa_plate=0.68 "
            + "hazmat_paa_legs=0.51 hazmat_paa_boots=0.17 liquidator_helmet=0.48 liquidator_plate=0.96 liquidator_legs=0.72 "
            + "liquidator_boots=0.24 gas_mask=0.07 gas_mask_m65=0.095";

    /** The radiation each RadAway bag takes off when used. */
    private static final String RADAWAY = "radaway=140 radaway_strong=350 radaway_flush=500";

    /** The satellites that mine. */
    private static final String MINERS = "satellite_miner_astro satellite_miner_lunar sat_miner sat_lunar_miner";

    public static void declare() {
        declare("rbmk_fuel", rbmkFuel());
        declare("hazards", hazards());
        JsonObject resistance = new JsonObject();
        table(RESISTANCE).forEach((path, value) -> resistance.addProperty("hbm:" + path, value));
        declare("radiation_resistance", resistance);
        declare("consumable_treatment", treatments());
        JsonObject satellites = new JsonObject();
        for (String path : MINERS.split(" ")) satellites.addProperty("hbm:" + path, "MINER");
        declare("satellite", satellites);
    }

    private static void declare(String map, JsonObject values) {
        JsonObject file = new JsonObject();
        file.add("values", values);
        Data.declare("data/hbm/data_maps/item/" + map + ".json", file);
    }

    /** Each rod's stats from the flat fuel table, its curve and depletion under the program's names. */
    private static JsonObject rbmkFuel() {
        JsonObject values = new JsonObject();
        for (String fuel : ModRBMKItems.RODS.keySet()) {
            String path = "rbmk_fuel_" + fuel;
            HbmRbmkFuelData.Stats stats = HbmRbmkFuelData.get(path);
            if (stats == null) continue;
            JsonObject rod = new JsonObject();
            rod.addProperty("yield", stats.yield());
            rod.addProperty("reactivity", stats.reactivity());
            rod.addProperty("self_rate", stats.selfRate());
            rod.addProperty("function", stats.curve().name().toLowerCase(Locale.ROOT));
            rod.addProperty("depletion", stats.depletion() == HbmRbmkFuelData.Depletion.GENTLE
                    ? "gentle_slope" : stats.depletion().name().toLowerCase(Locale.ROOT));
            rod.addProperty("xenon_gen", stats.xenonGeneration());
            rod.addProperty("xenon_burn", stats.xenonBurn());
            rod.addProperty("heat", stats.heat());
            rod.addProperty("diffusion", stats.diffusion());
            rod.addProperty("melting_point", stats.meltingPoint());
            rod.addProperty("heat_coeff_start", stats.heatCoefficientStart());
            rod.addProperty("heat_coeff_length", stats.heatCoefficientLength());
            rod.addProperty("neutron_in", HbmRbmkFuelData.inputType(path).name());
            rod.addProperty("neutron_out", HbmRbmkFuelData.outputFastRatio(path) > 0D ? "FAST" : "SLOW");
            values.add("hbm:" + path, rod);
        }
        return values;
    }

    /** Radiation, with ground contamination for what the flat version let contaminate, then the other hazards. */
    private static JsonObject hazards() {
        Map<String, JsonArray> entries = new LinkedHashMap<>();
        Map<String, Double> radiation = new LinkedHashMap<>();
        table(RADIATION).forEach((path, rads) -> radiation.put("hbm:" + path, rads));
        table(RBMK_RADIATION).forEach((fuel, rads) -> {
            radiation.put("hbm:rbmk_fuel_" + fuel, rads);
            radiation.put("hbm:rbmk_pellet_" + fuel, rads / 8D);
        });
        radiation.forEach((id, rads) -> {
            entry(entries, id, "hbm:radiation", rads);
            if (contaminatesWorld(id.substring(4))) entry(entries, id, "hbm:contaminating", rads);
        });
        table(EXPLOSIVE).forEach((id, level) -> entry(entries, id, "hbm:explosive", level));
        table(HYDROACTIVE).forEach((id, level) -> entry(entries, id, "hbm:hydroactive", level));
        table(HOT).forEach((id, level) -> entry(entries, id, "hbm:hot", level));
        table(BLINDING).forEach((id, level) -> entry(entries, id, "hbm:blinding", level));
        JsonObject values = new JsonObject();
        entries.forEach((id, list) -> {
            JsonObject spec = new JsonObject();
            spec.add("entries", list);
            values.add(id, spec);
        });
        return values;
    }

    private static void entry(Map<String, JsonArray> entries, String id, String type, double level) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("level", level);
        entries.computeIfAbsent(id, key -> new JsonArray()).add(entry);
    }

    /** Whether the item, dropped, contaminates the ground it lies on. */
    private static boolean contaminatesWorld(String path) {
        return path.startsWith("powder_") || path.startsWith("ore_") || path.startsWith("cluster_") || path.startsWith("crystal_")
                || path.startsWith("debris_") || path.startsWith("nuclear_waste") || path.startsWith("waste_")
                || path.equals("fallout") || path.equals("scrap_nuclear") || path.equals("trinitite") || path.equals("ancient_scrap")
                || path.equals("block_fallout") || path.equals("block_corium") || path.equals("block_corium_cobble");
    }

    /** Each RadAway bag, used with a right click, takes off its radiation and is used up. */
    private static JsonObject treatments() {
        JsonObject values = new JsonObject();
        table(RADAWAY).forEach((path, rads) -> {
            JsonObject counter = new JsonObject();
            counter.addProperty("type", "counter");
            counter.addProperty("counter", "radiation");
            counter.addProperty("amount", -rads);
            JsonObject consume = new JsonObject();
            consume.addProperty("type", "consume_item");
            JsonArray actions = new JsonArray();
            actions.add(counter);
            actions.add(consume);
            JsonArray triggers = new JsonArray();
            triggers.add("use");
            JsonObject treatment = new JsonObject();
            treatment.add("triggers", triggers);
            treatment.add("actions", actions);
            values.add("hbm:" + path, treatment);
        });
        return values;
    }

    /** {@code "key=value key=value"} as an ordered map. */
    private static Map<String, Double> table(String rows) {
        Map<String, Double> table = new LinkedHashMap<>();
        for (String row : rows.split(" ")) {
            int eq = row.indexOf('=');
            table.put(row.substring(0, eq), Double.parseDouble(row.substring(eq + 1)));
        }
        return table;
    }
}
