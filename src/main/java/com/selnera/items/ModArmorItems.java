/*
 * Builds every piece through a small helper for its family, and every helper ends in suit(), which
 * registers the item on this class's register with a stack size of one and lists it on the
 * consumables tab. The RegistryObject fields are set in declaration order while the class
 * initialises. configure() may run only once those objects resolve: it names each set's model on
 * the helmet and has the remaining pieces take the helmet's stats. Calling init() is enough to run
 * every field initialiser, because invoking a static method first initialises the class.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.armor.ArmorAJR;
import com.selnera.items.armor.ArmorAJRO;
import com.selnera.items.armor.ArmorBJ;
import com.selnera.items.armor.ArmorBismuth;
import com.selnera.items.armor.ArmorDigamma;
import com.selnera.items.armor.ArmorTrenchmaster;
import com.selnera.items.armor.JetpackBase;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.gear.ArmorFSBPowered;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.function.Function;

import net.minecraft.world.item.Item;

/**
 * Registers the powered full sets: BJ and the two power armours (RPA, NCRPA) whose chestplates
 * carry the power-armour weapons, the T-51 and DNS power armours (the DNS chest piece is its
 * jetpack), the AJR, AJRO and FAU sets, the bismuth, taurun and trenchmaster sets. Their models come
 * from the armor set declarations, their equipment assets from the equipment declarations. Beside
 * them, the jetpacks, worn on the chest or installed into a chestplate.
 */
public final class ModArmorItems {

    private ModArmorItems() {}

    /**
     * Every field below is added to this hbm register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must stay below ITEMS and above every piece field: static initialisers run top to bottom,
     * and a REG declared lower would still be null when the first bj(...) call reaches suit().
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Holds the two materials only the RPA and NCRPA pieces use. As a nested class it is
     * initialised when the rpa_helmet initialiser first reads Materials.RPA.
     */
    static final class Materials {
        private Materials() {}
        /** The power armours use the stats of the other modelled power sets (t51, ajr). */
        static final GolemArmorMaterial RPA   = new GolemArmorMaterial("hbm", "rpa", 150, 3, 8, 6, 3, 0, 0f, 0f, "repairs/rpa");
        /**
         * Same numbers as RPA; only the name and the last string differ.
         */
        static final GolemArmorMaterial NCRPA = new GolemArmorMaterial("hbm", "ncrpa", 150, 3, 8, 6, 3, 0, 0f, 0f, "repairs/ncrpa");
    }

    /**
     * Each field calls its family's helper as the class initialises. The name becomes the item id,
     * and the factory lambda captures the slot.
     */
    public static final RegistryObject<ArmorBJ> bj_helmet = bj("bj_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorBJ> bj_plate  = bj("bj_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorBJ> bj_legs   = bj("bj_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorBJ> bj_boots  = bj("bj_boots", ArmorSlot.BOOTS);
    /** The BJ chest piece with the jetpack, one of the set like the plain plate. */
    public static final RegistryObject<ArmorBJ> bj_plate_jetpack = bj("bj_plate_jetpack", ArmorSlot.CHESTPLATE);

    /**
     * power() takes the material as an argument, so the RPA, NCRPA, T-51 and DNS pieces share one
     * class and differ only by material and name.
     */
    public static final RegistryObject<ArmorFSBPowered> rpa_helmet = power("rpa_helmet", Materials.RPA, ArmorSlot.HELMET);
    public static final RegistryObject<ArmorFSBPowered> rpa_plate  = power("rpa_plate", Materials.RPA, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorFSBPowered> rpa_legs   = power("rpa_legs", Materials.RPA, ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorFSBPowered> rpa_boots  = power("rpa_boots", Materials.RPA, ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorFSBPowered> ncrpa_helmet = power("ncrpa_helmet", Materials.NCRPA, ArmorSlot.HELMET);
    public static final RegistryObject<ArmorFSBPowered> ncrpa_plate  = power("ncrpa_plate", Materials.NCRPA, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorFSBPowered> ncrpa_legs   = power("ncrpa_legs", Materials.NCRPA, ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorFSBPowered> ncrpa_boots  = power("ncrpa_boots", Materials.NCRPA, ArmorSlot.BOOTS);

    /**
     * T-51 and DNS take their material from HbmArmorMaterials, not the local Materials holder.
     */
    public static final RegistryObject<ArmorFSBPowered> t51_helmet = power("t51_helmet", HbmArmorMaterials.T51, ArmorSlot.HELMET);
    public static final RegistryObject<ArmorFSBPowered> t51_plate  = power("t51_plate", HbmArmorMaterials.T51, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorFSBPowered> t51_legs   = power("t51_legs", HbmArmorMaterials.T51, ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorFSBPowered> t51_boots  = power("t51_boots", HbmArmorMaterials.T51, ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorFSBPowered> dns_helmet = power("dns_helmet", HbmArmorMaterials.DNS, ArmorSlot.HELMET);
    public static final RegistryObject<ArmorFSBPowered> dns_plate  = power("dns_plate", HbmArmorMaterials.DNS, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorFSBPowered> dns_legs   = power("dns_legs", HbmArmorMaterials.DNS, ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorFSBPowered> dns_boots  = power("dns_boots", HbmArmorMaterials.DNS, ArmorSlot.BOOTS);

    /**
     * AJR and the AJRO block below both use HbmArmorMaterials.AJR but are built as separate
     * classes with their own helpers.
     */
    public static final RegistryObject<ArmorAJR> ajr_helmet = ajr("ajr_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorAJR> ajr_plate  = ajr("ajr_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorAJR> ajr_legs   = ajr("ajr_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorAJR> ajr_boots  = ajr("ajr_boots", ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorAJRO> ajro_helmet = ajro("ajro_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorAJRO> ajro_plate  = ajro("ajro_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorAJRO> ajro_legs   = ajro("ajro_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorAJRO> ajro_boots  = ajro("ajro_boots", ArmorSlot.BOOTS);

    /**
     * fau() builds ArmorDigamma pieces on the FAU material.
     */
    public static final RegistryObject<ArmorDigamma> fau_helmet = fau("fau_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorDigamma> fau_plate  = fau("fau_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorDigamma> fau_legs   = fau("fau_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorDigamma> fau_boots  = fau("fau_boots", ArmorSlot.BOOTS);

    /**
     * Bismuth, taurun and trenchmaster pieces are built without the four battery values the
     * powered families pass.
     */
    public static final RegistryObject<ArmorBismuth> bismuth_helmet = bismuth("bismuth_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorBismuth> bismuth_plate  = bismuth("bismuth_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorBismuth> bismuth_legs   = bismuth("bismuth_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorBismuth> bismuth_boots  = bismuth("bismuth_boots", ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorFSB> taurun_helmet = taurun("taurun_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorFSB> taurun_plate  = taurun("taurun_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorFSB> taurun_legs   = taurun("taurun_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorFSB> taurun_boots  = taurun("taurun_boots", ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorTrenchmaster> trenchmaster_helmet = trenchmaster("trenchmaster_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorTrenchmaster> trenchmaster_plate  = trenchmaster("trenchmaster_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorTrenchmaster> trenchmaster_legs   = trenchmaster("trenchmaster_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorTrenchmaster> trenchmaster_boots  = trenchmaster("trenchmaster_boots", ArmorSlot.BOOTS);

    /**
     * Jetpacks take no slot argument, and configure() gives them no model or cloned stats.
     */
    public static final RegistryObject<JetpackBase> jetpack_fly    = jetpack("jetpack_fly");
    public static final RegistryObject<JetpackBase> jetpack_break  = jetpack("jetpack_break");
    public static final RegistryObject<JetpackBase> jetpack_vector = jetpack("jetpack_vector");
    public static final RegistryObject<JetpackBase> jetpack_boost  = jetpack("jetpack_boost");
    public static final RegistryObject<JetpackBase> jetpack_glider = jetpack("jetpack_glider");

    // --- deferred setup ---

    private static RegistryObject<JetpackBase> jetpack(String name) {
        // Only the material and the properties reach the jetpack constructor.
        return suit(name, p -> new JetpackBase(HbmArmorMaterials.JETPACK, p));
    }

    private static RegistryObject<ArmorAJR> ajr(String name, ArmorSlot slot) {
        // The same four battery values as bj() and power(). Each helper spells them out, so
        // changing one family's values leaves the others as they were.
        return suit(name, p -> new ArmorAJR(HbmArmorMaterials.AJR, slot, p, 100000L, 1000L, 250L, 0L));
    }

    private static RegistryObject<ArmorAJRO> ajro(String name, ArmorSlot slot) {
        return suit(name, p -> new ArmorAJRO(HbmArmorMaterials.AJR, slot, p, 100000L, 1000L, 250L, 0L));
    }

    private static RegistryObject<ArmorDigamma> fau(String name, ArmorSlot slot) {
        return suit(name, p -> new ArmorDigamma(HbmArmorMaterials.FAU, slot, p, 100000L, 1000L, 250L, 0L));
    }

    private static RegistryObject<ArmorBismuth> bismuth(String name, ArmorSlot slot) {
        return suit(name, p -> new ArmorBismuth(HbmArmorMaterials.BISMUTH, slot, p));
    }

    private static RegistryObject<ArmorFSB> taurun(String name, ArmorSlot slot) {
        // The taurun pieces are plain ArmorFSB, the base type configure() stores each helmet's
        // result as.
        return suit(name, p -> new ArmorFSB(HbmArmorMaterials.TAURUN, slot, p));
    }

    private static RegistryObject<ArmorTrenchmaster> trenchmaster(String name, ArmorSlot slot) {
        return suit(name, p -> new ArmorTrenchmaster(HbmArmorMaterials.TRENCHMASTER, slot, p));
    }

    /** Powered pieces share the envsuit's battery stats (capacity, charge rate, use, drain). */
    private static RegistryObject<ArmorBJ> bj(String name, ArmorSlot slot) {
        return suit(name, p -> new ArmorBJ(HbmArmorMaterials.BJ, slot, p, 100000L, 1000L, 250L, 0L));
    }

    private static RegistryObject<ArmorFSBPowered> power(String name, GolemArmorMaterial material, ArmorSlot slot) {
        // The material comes from the caller and is captured by the lambda together with the slot.
        return suit(name, p -> new ArmorFSBPowered(material, slot, p, 100000L, 1000L, 250L, 0L));
    }

    /**
     * Every piece passes through here. The factory receives the Item.Properties, and the extra
     * properties step limits the stack to one.
     */
    private static <T extends Item> RegistryObject<T> suit(String name, Function<Item.Properties, T> factory) {
        RegistryObject<T> ro = REG.item(name, factory, p -> p.stacksTo(1));
        // Every piece, jetpacks included, goes onto the consumables tab.
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        // The same object that went onto the tab becomes the field's value.
        return ro;
    }

    /**
     * Runs after registration, since get() resolves the registered items. Each helmet holds its
     * set's stats and the other three pieces copy them.
     */
    public static void configure() {
        // The helmet gets its model first, and its ArmorFSB result is kept as the source, so every
        // cloneStats call below reads a helmet that already has its model set.
        ArmorFSB bj = bj_helmet.get().setArmorModel("bj");
        bj_plate.get().cloneStats(bj);
        bj_legs.get().cloneStats(bj);
        bj_boots.get().cloneStats(bj);
        // The jetpack plate is a fifth BJ piece, so BJ clones into four items where the other sets
        // clone into three.
        bj_plate_jetpack.get().cloneStats(bj);

        // Each later block follows the BJ pattern. A new set needs its own block here, or its
        // other pieces keep only what their constructors gave them.
        ArmorFSB rpa = rpa_helmet.get().setArmorModel("rpa");
        rpa_plate.get().cloneStats(rpa);
        rpa_legs.get().cloneStats(rpa);
        rpa_boots.get().cloneStats(rpa);

        ArmorFSB ncrpa = ncrpa_helmet.get().setArmorModel("ncrpa");
        ncrpa_plate.get().cloneStats(ncrpa);
        ncrpa_legs.get().cloneStats(ncrpa);
        ncrpa_boots.get().cloneStats(ncrpa);

        ArmorFSB t51 = t51_helmet.get().setArmorModel("t51");
        t51_plate.get().cloneStats(t51);
        t51_legs.get().cloneStats(t51);
        t51_boots.get().cloneStats(t51);

        ArmorFSB dns = dns_helmet.get().setArmorModel("dns");
        dns_plate.get().cloneStats(dns);
        dns_legs.get().cloneStats(dns);
        dns_boots.get().cloneStats(dns);

        // AJR and AJRO share a material but get separate model names and separate stat sources.
        ArmorFSB ajr = ajr_helmet.get().setArmorModel("ajr");
        ajr_plate.get().cloneStats(ajr);
        ajr_legs.get().cloneStats(ajr);
        ajr_boots.get().cloneStats(ajr);

        ArmorFSB ajro = ajro_helmet.get().setArmorModel("ajro");
        ajro_plate.get().cloneStats(ajro);
        ajro_legs.get().cloneStats(ajro);
        ajro_boots.get().cloneStats(ajro);

        ArmorFSB fau = fau_helmet.get().setArmorModel("fau");
        fau_plate.get().cloneStats(fau);
        fau_legs.get().cloneStats(fau);
        fau_boots.get().cloneStats(fau);

        ArmorFSB bismuth = bismuth_helmet.get().setArmorModel("bismuth");
        bismuth_plate.get().cloneStats(bismuth);
        bismuth_legs.get().cloneStats(bismuth);
        bismuth_boots.get().cloneStats(bismuth);

        ArmorFSB taurun = taurun_helmet.get().setArmorModel("taurun");
        taurun_plate.get().cloneStats(taurun);
        taurun_legs.get().cloneStats(taurun);
        taurun_boots.get().cloneStats(taurun);

        // Trenchmaster is the last set configured here; the jetpacks stay out of configure().
        ArmorFSB trenchmaster = trenchmaster_helmet.get().setArmorModel("trenchmaster");
        trenchmaster_plate.get().cloneStats(trenchmaster);
        trenchmaster_legs.get().cloneStats(trenchmaster);
        trenchmaster_boots.get().cloneStats(trenchmaster);
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
        // By the time this runs, every piece field above has already been set, because the class
        // is initialised before the method body.
        ArmorEquipmentDeclarations.declare();
    }
}
