/*
 * Declares the block-entity types for six drone-related blocks in the "hbm" namespace, each bound
 * to exactly one block. Five register only a server ticker, and the waypoint registers both a
 * client and a server ticker. Every ticker ignores the level, position and state arguments and
 * calls the entity's own instance method. Calling init loads the class so all six entries are
 * queued.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModDroneBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.network.TileEntityDroneCrate;
import com.selnera.tileentity.network.TileEntityDroneDock;
import com.selnera.tileentity.network.TileEntityDroneProvider;
import com.selnera.tileentity.network.TileEntityDroneRequester;
import com.selnera.tileentity.network.TileEntityDroneWaypoint;
import com.selnera.tileentity.network.TileEntityDroneWaypointRequest;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModDroneBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Must follow BLOCK_ENTITIES, since static fields initialize top to bottom.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The lambda's level, position and state arguments go unused; the entity instance carries
     * whatever it needs for its serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDroneCrate>> DRONE_CRATE =
            REG.blockEntity("drone_crate", () -> BlockEntities.serverTicking(TileEntityDroneCrate::new,
                    (l, p, s, be) -> be.serverTick(), ModDroneBlocks.DRONE_CRATE.get()));
    public static final RegistryObject<BlockEntityType<TileEntityDroneDock>> DRONE_DOCK =
            REG.blockEntity("drone_dock", () -> BlockEntities.serverTicking(TileEntityDroneDock::new,
                    (l, p, s, be) -> be.serverTick(), ModDroneBlocks.DRONE_DOCK.get()));
    /**
     * The registry id "drone_crate_provider" does not match the field name; code elsewhere looks
     * this type up by the field, while the id string is what gets registered.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDroneProvider>> DRONE_PROVIDER =
            REG.blockEntity("drone_crate_provider", () -> BlockEntities.serverTicking(TileEntityDroneProvider::new,
                    (l, p, s, be) -> be.serverTick(), ModDroneBlocks.DRONE_CRATE_PROVIDER.get()));
    /**
     * Same naming split as the provider: the id is "drone_crate_requester".
     */
    public static final RegistryObject<BlockEntityType<TileEntityDroneRequester>> DRONE_REQUESTER =
            REG.blockEntity("drone_crate_requester", () -> BlockEntities.serverTicking(TileEntityDroneRequester::new,
                    (l, p, s, be) -> be.serverTick(), ModDroneBlocks.DRONE_CRATE_REQUESTER.get()));
    /**
     * The only drone type with a client ticker; the first lambda is the client side and the second
     * the server side.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDroneWaypoint>> DRONE_WAYPOINT =
            REG.blockEntity("drone_waypoint", () -> BlockEntities.ticking(TileEntityDroneWaypoint::new,
                    (l, p, s, be) -> be.clientTick(),
                    (l, p, s, be) -> be.serverTick(),
                    ModDroneBlocks.DRONE_WAYPOINT.get()));
    /**
     * Server-only again, unlike the plain waypoint above it.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDroneWaypointRequest>> DRONE_WAYPOINT_REQUEST =
            REG.blockEntity("drone_waypoint_request", () -> BlockEntities.serverTicking(TileEntityDroneWaypointRequest::new,
                    (l, p, s, be) -> be.serverTick(), ModDroneBlocks.DRONE_WAYPOINT_REQUEST.get()));

    /**
     * Prevents instantiation of a class that only holds static fields.
     */
    private ModDroneBlockEntities() {}

    /**
     * Empty; invoking it runs the static initializers that create every entry above.
     */
    public static void init() {}
}
