/*
 * Declares three data components for stored positions and link data, then registers the radar
 * linker, teleporter linker and anchor remote as single-stack devices, plus two force-field
 * upgrades that stack to 16. Every item goes through one Reg wrapper over this class's own item
 * DeferredRegister. Calling init() loads the class, and loading the class is what runs all these
 * registrations.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemForceFieldUpgrade;
import com.selnera.items.special.ItemTeleLink;
import com.selnera.items.tool.ItemAnchorRemote;
import com.selnera.items.tool.ItemRadarLinker;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/** Small utility / targeting items: radar linker, teleporter linker,
 *  anchor remote, force-field upgrade chips. */
public final class ModRadarUtilityItems {
    private ModRadarUtilityItems() {}
    /**
     * Declared above REG and every item field because static initializers run in textual order;
     * placed lower, Reg.of would be handed a null register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);
    // Data components the device items store their linked positions in.
    public static final GolemComponent<BlockPos> COORDINATE_POSITION =
            GolemComponent.of("hbm", "coordinate_position", BlockPos.CODEC);
    /**
     * The two position components encode a BlockPos with its codec, while the teleporter link is
     * kept as a whole CompoundTag.
     */
    public static final GolemComponent<CompoundTag> TELE_LINK =
            GolemComponent.compound("hbm", "tele_link");
    public static final GolemComponent<BlockPos> ANCHOR_POSITION =
            GolemComponent.of("hbm", "anchor_position", BlockPos.CODEC);

    // Signal / navigation tools.
    public static final RegistryObject<ItemRadarLinker> radar_linker = REG.item("radar_linker",
            ItemRadarLinker::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.CONSUMABLES);
    public static final RegistryObject<ItemTeleLink> linker = REG.item("linker",
            ItemTeleLink::new, p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.CONSUMABLES);
    /**
     * Uses the handheld preset where the other two devices use a plain sprite.
     */
    public static final RegistryObject<ItemAnchorRemote> anchor_remote = REG.item("anchor_remote",
            ItemAnchorRemote::new, p -> p.stacksTo(1)).transform(Presets.handheld()).tab(HbmTab.CONSUMABLES);

    // Force-field module upgrades.
    public static final RegistryObject<ItemForceFieldUpgrade> upgrade_radius = REG.item("upgrade_radius",
            p -> new ItemForceFieldUpgrade(true, p), p -> p.stacksTo(16)).transform(Presets.sprite()).tab(HbmTab.CONTROL);
    /**
     * The boolean passed to ItemForceFieldUpgrade is the only difference between the two upgrades:
     * radius passes true and health passes false.
     */
    public static final RegistryObject<ItemForceFieldUpgrade> upgrade_health = REG.item("upgrade_health",
            p -> new ItemForceFieldUpgrade(false, p), p -> p.stacksTo(16)).transform(Presets.sprite()).tab(HbmTab.CONTROL);

    /**
     * Empty on purpose; calling it loads the class, which runs the static field initializers
     * above.
     */
    public static void init() { }
}
