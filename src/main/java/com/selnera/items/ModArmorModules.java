/*
 * Registers the hbm armor modules on their own item register: five claddings with one double each,
 * eleven inserts built from a durability and four float factors, three batteries with a double
 * capacity, and one polish. Each group has a helper that builds the item through Reg.item, applies
 * Presets.sprite() and adds it to CONSUMABLES, while armor_polish is built inline and added to the
 * tab in a static block. All of this runs during class initialization, so init() exists only to
 * make sure the class is loaded.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.armor.ItemModBattery;
import com.selnera.items.armor.ItemModCladding;
import com.selnera.items.armor.ItemModInsert;
import com.selnera.items.armor.ItemModPolish;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.Item;

/**
 * Armor modules: cladding, inserts, batteries and polish.
 */
public final class ModArmorModules {

    private ModArmorModules() {}

    /** The hbm {@link DeferredRegister.Items} every armor-module field lands on. */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Must stay above every field below, because static initializers run in textual order and each
     * helper reads REG.
     */
    private static final Reg REG = Reg.of(ITEMS);

    // -- cladding ---- //
    public static final RegistryObject<ItemModCladding>  cladding_paint      = cladding("cladding_paint",     0.025);
    /**
     * Cladding values range from 0.005 for rubber up to 0.50 for ghiorsium, with paint at 0.025.
     */
    public static final RegistryObject<ItemModCladding>  cladding_rubber     = cladding("cladding_rubber",    0.005);
    public static final RegistryObject<ItemModCladding>  cladding_lead       = cladding("cladding_lead",      0.10);
    public static final RegistryObject<ItemModCladding>  cladding_desh       = cladding("cladding_desh",      0.20);
    public static final RegistryObject<ItemModCladding>  cladding_ghiorsium  = cladding("cladding_ghiorsium", 0.50);

    // -- inserts ---- //
    public static final RegistryObject<ItemModInsert>    insert_kevlar       = insert("insert_kevlar",       1500, 1.00F, 0.90F, 1.00F, 1.00F);
    /**
     * Arguments follow insert()'s parameter order: durability, then damage, projectile, explosion
     * and speed. For example, insert_sapi passes 1750 durability, 0.85 for projectile and 1.00 for
     * the other three.
     */
    public static final RegistryObject<ItemModInsert>    insert_sapi         = insert("insert_sapi",         1750, 1.00F, 0.85F, 1.00F, 1.00F);
    public static final RegistryObject<ItemModInsert>    insert_esapi        = insert("insert_esapi",        2000, 0.95F, 0.80F, 1.00F, 1.00F);
    public static final RegistryObject<ItemModInsert>    insert_xsapi        = insert("insert_xsapi",        2500, 0.90F, 0.75F, 1.00F, 1.00F);
    public static final RegistryObject<ItemModInsert>    insert_steel        = insert("insert_steel",        1000, 1.00F, 0.95F, 0.75F, 0.95F);
    public static final RegistryObject<ItemModInsert>    insert_du           = insert("insert_du",           1500, 0.90F, 0.85F, 0.50F, 0.90F);
    public static final RegistryObject<ItemModInsert>    insert_polonium     = insert("insert_polonium",     500,  0.90F, 1.00F, 0.95F, 0.90F);
    public static final RegistryObject<ItemModInsert>    insert_ghiorsium    = insert("insert_ghiorsium",    2000, 0.80F, 0.75F, 0.35F, 0.90F);
    /**
     * Both of these pass 9999 durability. Yharonite's damage factor is 0.01 and doxium's is 5.00,
     * far outside the 0.50 to 1.00 used by the other inserts.
     */
    public static final RegistryObject<ItemModInsert>    insert_yharonite    = insert("insert_yharonite",    9999, 0.01F, 1.00F, 1.00F, 1.00F);
    public static final RegistryObject<ItemModInsert>    insert_doxium       = insert("insert_doxium",       9999, 5.00F, 1.00F, 1.00F, 1.00F);
    public static final RegistryObject<ItemModInsert>    insert_era          = insert("insert_era",          25,   0.50F, 1.00F, 0.25F, 1.00F);

    // -- batteries ---- //
    public static final RegistryObject<ItemModBattery>   armor_battery       = battery("armor_battery",       1.25);
    /**
     * Battery capacity rises 1.25, 1.50, 2.00 across the three marks.
     */
    public static final RegistryObject<ItemModBattery>   armor_battery_mk2   = battery("armor_battery_mk2",   1.50);
    public static final RegistryObject<ItemModBattery>   armor_battery_mk3   = battery("armor_battery_mk3",   2.00);

    /**
     * Built inline instead of through a helper, so its tab entry has to be added separately in the
     * static block.
     */
    public static final RegistryObject<ItemModPolish>    armor_polish        = REG.item("armor_polish", ItemModPolish::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    static {
        // This block runs after armor_polish is assigned, because field initializers and static
        // blocks execute in textual order. Placed above the field, it would pass null.
        ModTabs.addTo(HbmTab.CONSUMABLES, armor_polish);
    }

    /**
     * The factory lambda captures mod, builds each cladding with it, and caps the stack at one.
     */
    private static RegistryObject<ItemModCladding> cladding(String name, double mod) {
        RegistryObject<ItemModCladding> ro = REG.item(name, p -> new ItemModCladding(mod, p), p -> p.stacksTo(1))
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /**
     * Unlike the cladding and battery helpers, insert() returns the properties unchanged, with no
     * stack cap. The five numbers are captured by the factory lambda.
     */
    private static RegistryObject<ItemModInsert> insert(String name, int durability,
            float damage, float projectile, float explosion, float speed) {
        RegistryObject<ItemModInsert> ro = REG.item(name,
                p -> new ItemModInsert(durability, damage, projectile, explosion, speed, p), p -> p)
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /**
     * Same shape as cladding(), with the double passed on as the battery capacity and the stack
     * capped at one.
     */
    private static RegistryObject<ItemModBattery> battery(String name, double capacity) {
        RegistryObject<ItemModBattery> ro = REG.item(name, p -> new ItemModBattery(capacity, p), p -> p.stacksTo(1))
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /** Loads the class so the registrations above run. */
    public static void init() {
        // static initializers above are the whole registration
    }
}
