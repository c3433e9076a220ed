/*
 * Registers the drone network blocks and their items in the "hbm" namespace through REG, taking
 * models, loot and tags from two presets. CRATE gives a bottom/side/top cube textured after the
 * block's own path, self loot and the pickaxe tag. WAYPOINT gives a cutout torch model, an
 * upward-facing state and self loot, but no item model. Blocks are static fields; their items are
 * registered in the static block below them. Those item factories call the block's get() only when
 * the item is constructed.
 */
package com.selnera.blocks;

import com.selnera.blocks.network.DroneCrate;
import com.selnera.blocks.network.DroneDock;
import com.selnera.blocks.network.DroneWaypoint;
import com.selnera.blocks.network.DroneWaypointRequest;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.block.DescBlockItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public final class ModDroneBlocks {
    private ModDroneBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // Cube with bottom, side and top textures named after the block
    private static final Preset CRATE = h -> h
            .transform(Presets.cubeBottomTop(
                    "hbm:blocks/" + h.path() + "_bottom",
                    "hbm:blocks/" + h.path() + "_side",
                    "hbm:blocks/" + h.path() + "_top"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);
    /**
     * The torch texture follows the block path, for example "drone_waypoint_request" gives
     * "hbm:blocks/drone_waypoint_request". Unlike CRATE, this preset adds no pickaxe tag. Because
     * it suppresses the item model, the static block gives both waypoint items a sprite instead.
     */
    private static final Preset WAYPOINT = h -> h
            // cutout torch model textured after the block, placed facing up, without an item model
            .transform(Presets.shape(Models.renderType("minecraft:cutout",
                    Models.parented("hbm:block/radio_torch_template",
                            Slots.of("torch", "hbm:blocks/" + h.path()))))
                    .states(Variants.facingUp()).noItem())
            .loot(Loot.self());

    /**
     * noCollision lets entities pass through, and hardness 0.1 makes the block break almost at
     * once.
     */
    public static final RegistryObject<DroneWaypoint> DRONE_WAYPOINT =
            REG.block("drone_waypoint", DroneWaypoint::new,
                    p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD)
                            .noCollision().noOcclusion())
                    .transform(WAYPOINT);

    public static final RegistryObject<DroneCrate> DRONE_CRATE =
            REG.block("drone_crate", DroneCrate::new,
                    p -> p.strength(0.1F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(CRATE);

    public static final RegistryObject<DroneWaypointRequest> DRONE_WAYPOINT_REQUEST =
            REG.block("drone_waypoint_request", DroneWaypointRequest::new,
                    p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD)
                            .noCollision().noOcclusion())
                    .transform(WAYPOINT);

    /**
     * Dock, provider and requester are one block class told apart by the DroneDock.Type given to
     * the constructor; all three share CRATE.
     */
    public static final RegistryObject<DroneDock> DRONE_DOCK =
            REG.block("drone_dock", p -> new DroneDock(p, DroneDock.Type.DOCK),
                    p -> p.strength(0.1F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(CRATE);

    public static final RegistryObject<DroneDock> DRONE_CRATE_PROVIDER =
            REG.block("drone_crate_provider", p -> new DroneDock(p, DroneDock.Type.PROVIDER),
                    p -> p.strength(0.1F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(CRATE);

    public static final RegistryObject<DroneDock> DRONE_CRATE_REQUESTER =
            REG.block("drone_crate_requester", p -> new DroneDock(p, DroneDock.Type.REQUESTER),
                    p -> p.strength(0.1F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(CRATE);

    // --- items ---

    static {
        // The waypoint uses its own item class rather than descItem(). DRONE_WAYPOINT.get() runs
        // inside the factory, when the item is built.
        REG.item("drone_waypoint", p -> new com.selnera.items.DroneWaypointItem(DRONE_WAYPOINT.get(), p), Compat::blockDescription)
                .tab(HbmTab.MACHINES).transform(Presets.sprite("hbm:blocks/drone_waypoint"));
        descItem("drone_crate", DRONE_CRATE);
        tabItem("drone_waypoint_request", DRONE_WAYPOINT_REQUEST)
                .transform(Presets.sprite("hbm:blocks/drone_waypoint_request"));
        descItem("drone_dock", DRONE_DOCK);
        descItem("drone_crate_provider", DRONE_CRATE_PROVIDER);
        descItem("drone_crate_requester", DRONE_CRATE_REQUESTER);
    }

    // Block item with a description tooltip in the machines tab
    private static Registrar.Handle<DescBlockItem> descItem(String name, RegistryObject<? extends Block> block) {
        // The block is looked up inside the factory, so the RegistryObject only has to resolve
        // when the item is constructed.
        return REG.item(name, p -> new DescBlockItem((Block) block.get(), p), Compat::blockDescription)
                .tab(HbmTab.MACHINES);
    }

    /**
     * A plain BlockItem in the machines tab, without the description item class.
     */
    private static Registrar.Handle<BlockItem> tabItem(String name, RegistryObject<? extends Block> block) {
        return REG.blockItem(block).tab(HbmTab.MACHINES);
    }

    /**
     * Calling it loads the class, which runs the field initializers and then the static block, so
     * each block's registration call comes before its item's.
     */
    public static void init() { /* loads the class; registrations run at class init */ }
}
