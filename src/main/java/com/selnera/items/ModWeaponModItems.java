/*
 * Registers one single-stack item per constant of four GunFactory mod enums, groups each enum's
 * items into an ItemFamily, and feeds that family's stacks into the WEAPONS creative tab.
 * Registration runs through dotted(), which the static field initializers call.
 */
package com.selnera.items;

import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;

/**
 * The gun modifier carriers: four {@link ItemFamily} registrations, one per
 * {@link com.selnera.items.weapon.sedna.factory.GunFactory} mod enum, with ids of the form
 * {@code <base>_<constant>}.
 */
public final class ModWeaponModItems {

    private ModWeaponModItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * These initializers call dotted(), which uses REG, so they depend on REG being declared above
     * them.
     */
    public static final ItemFamily<com.selnera.items.weapon.sedna.factory.GunFactory.EnumModTest, ItemEnumMulti>
            weapon_mod_test = dotted("weapon_mod_test", com.selnera.items.weapon.sedna.factory.GunFactory.EnumModTest.class);
    public static final ItemFamily<com.selnera.items.weapon.sedna.factory.GunFactory.EnumModGeneric, ItemEnumMulti>
            weapon_mod_generic = dotted("weapon_mod_generic", com.selnera.items.weapon.sedna.factory.GunFactory.EnumModGeneric.class);
    public static final ItemFamily<com.selnera.items.weapon.sedna.factory.GunFactory.EnumModSpecial, ItemEnumMulti>
            weapon_mod_special = dotted("weapon_mod_special", com.selnera.items.weapon.sedna.factory.GunFactory.EnumModSpecial.class);
    public static final ItemFamily<com.selnera.items.weapon.sedna.factory.GunFactory.EnumModCaliber, ItemEnumMulti>
            weapon_mod_caliber = dotted("weapon_mod_caliber", com.selnera.items.weapon.sedna.factory.GunFactory.EnumModCaliber.class);

    /**
     * Ids join base and the constant with an underscore, but textures use a dot: a constant FOO
     * under weapon_mod_generic gives id weapon_mod_generic_foo and texture
     * hbm:items/weapon_mod_generic.foo. Locale.ROOT keeps the lowercasing independent of the
     * system locale.
     */
    private static <E extends Enum<E>> ItemFamily<E, ItemEnumMulti> dotted(String base, Class<E> type) {
        var family = ItemFamily.of(type, e -> REG.item(base + "_" + e.name().toLowerCase(java.util.Locale.ROOT),
                        p -> new ItemEnumMulti(type, e, p), p -> p.stacksTo(1))
                .transform(Presets.sprite("hbm:items/" + base + "." + e.name().toLowerCase(java.util.Locale.ROOT))));
        com.selnera.creativetabs.ModTabs.addStacksTo(com.selnera.creativetabs.HbmTab.WEAPONS, family::stacks);
        return family;
    }

    public static void init() {}
}
