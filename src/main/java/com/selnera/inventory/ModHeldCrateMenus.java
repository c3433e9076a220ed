/*
 * Registers the menu types for crates and safes that are opened while held, in the "hbm"
 * namespace. Each factory builds a fresh SimpleContainer and passes the value Compat.selectedSlot
 * returns for the player. CRATE_HELD picks its crate kind from the item in the given hand.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerCrateTungsten;
import com.selnera.inventory.container.ContainerSafe;
import com.selnera.inventory.container.MenuCrate;
import com.selnera.items.block.CrateHeldOpening;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.MenuType;

/**
 * Opening a held crate/safe: the same menu classes as placed crates, backed by a plain {@link SimpleContainer}
 * sized for the crate kind and tied to the player's selected slot.
 */
public final class ModHeldCrateMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    public static final RegistryObject<MenuType<MenuCrate>> CRATE_HELD = REG.menu("crate_held", () -> Menus.typeWithHand((id, inv, hand) -> {
        // kindOf decides which crate kind the held stack is, and that kind sets the crate type and
        // slot count below.
        CrateHeldOpening.Kind kind = CrateHeldOpening.kindOf(inv.player.getItemInHand(hand));
        if (kind == null) kind = CrateHeldOpening.Kind.IRON;  // unrecognized held item falls back to the iron crate
        // The qualified name ModHeldCrateMenus.CRATE_HELD gets around the self-reference rule that
        // stops a field's initializer lambda from naming that field by its simple name. The slot
        // count comes from CrateHeldOpening.slots(kind).
        return new MenuCrate(ModHeldCrateMenus.CRATE_HELD.get(), id, inv, CrateHeldOpening.crateType(kind), new SimpleContainer(CrateHeldOpening.slots(kind)), Compat.selectedSlot(inv.player));
    }));
    public static final RegistryObject<MenuType<ContainerCrateTungsten>> CRATE_TUNGSTEN_HELD = REG.menu("crate_tungsten_held", () -> Menus.typeWithHand((id, inv, hand) ->
            new ContainerCrateTungsten(id, inv, new SimpleContainer(27), Compat.selectedSlot(inv.player))));
    public static final RegistryObject<MenuType<ContainerSafe>> SAFE_HELD = REG.menu("safe_held", () -> Menus.typeWithHand((id, inv, hand) ->
            new ContainerSafe(id, inv, new SimpleContainer(15), Compat.selectedSlot(inv.player))));

    private ModHeldCrateMenus() {}

    public static void init() {}
}
