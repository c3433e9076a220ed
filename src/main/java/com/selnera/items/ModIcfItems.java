/*
 * Registers the ICF pellet item and four data components that hold its state, all under "hbm". The
 * sprite has two layers: the background takes its tint from custom model data slot 0, falling back
 * to DEFAULT_PELLET_TINT, while the top layer uses the fixed tint 0xFFFFFFFF. The static block
 * fills the control tab with five pellets built by ItemICFPellet.setup. Each pellet gets a pair of
 * fuels and a flag, which is false for the first three and true for the last two.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.machine.ItemICFPellet;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.util.SavedIds;
import com.mojang.serialization.Codec;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.List;
import java.util.function.Supplier;

/** ICF pellets: two fuel types per pellet, drawn with a two-layer tinted sprite. */
public final class ModIcfItems {

    private ModIcfItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** Default tint of the pellet's base layer (custom model data slot 0). */
    private static final int DEFAULT_PELLET_TINT = 0x1414AE;

    // ---- Data components ----

    public static final GolemComponent<String> PELLET_TYPE1 =
            GolemComponent.of("hbm", "icf_type1", (Supplier<Codec>) () -> SavedIds.NAME_CODEC);
    /**
     * Stored with the same SavedIds.NAME_CODEC as PELLET_TYPE1, passed as a supplier, unlike the
     * Boolean component below, which takes Codec.BOOL directly.
     */
    public static final GolemComponent<String> PELLET_TYPE2 =
            GolemComponent.of("hbm", "icf_type2", (Supplier<Codec>) () -> SavedIds.NAME_CODEC);
    public static final GolemComponent<Boolean> PELLET_MUON = GolemComponent.of("hbm", "icf_muon", Codec.BOOL);
    /**
     * Uses the dedicated longValue factory rather than of(...) with an explicit codec.
     */
    public static final GolemComponent<Long> PELLET_DEPLETION = GolemComponent.longValue("hbm", "icf_depletion");

    // ---- Items ----

    public static final RegistryObject<ItemICFPellet> icf_pellet = REG.item("icf_pellet", ItemICFPellet::new, p -> p.stacksTo(1))
            .transform(Presets.sprite("hbm:items/icf_pellet_bg", "hbm:items/icf_pellet")
                    .tints(Tints.customModelData(0, DEFAULT_PELLET_TINT), Tints.constant(0xFFFFFFFF)));

    static {
        // Creative tab: Control stuff (5 pre-assembled pellets)
        ModTabs.addStacksTo(HbmTab.CONTROL, () -> List.of(
                ItemICFPellet.setup(ItemICFPellet.EnumICFFuel.DEUTERIUM, ItemICFPellet.EnumICFFuel.TRITIUM, false),
                ItemICFPellet.setup(ItemICFPellet.EnumICFFuel.HELIUM3, ItemICFPellet.EnumICFFuel.HELIUM4, false),
                ItemICFPellet.setup(ItemICFPellet.EnumICFFuel.LITHIUM, ItemICFPellet.EnumICFFuel.OXYGEN, false),
                ItemICFPellet.setup(ItemICFPellet.EnumICFFuel.SODIUM, ItemICFPellet.EnumICFFuel.CHLORINE, true),
                ItemICFPellet.setup(ItemICFPellet.EnumICFFuel.BERYLLIUM, ItemICFPellet.EnumICFFuel.CALCIUM, true)));
    }

    /** Class-init trigger: calling it runs the registrations above. */
    public static void init() {
    }
}
