/*
 * Three sub-interfaces share one base type, and each returns a single Container. An implementer
 * may take on several of them to expose separate inventories.
 */
package com.selnera.api.block;

import net.minecraft.world.Container;

public interface DroneInventoryProvider {

    interface Provider extends DroneInventoryProvider {
        Container droneOfferInventory();
    }

    interface Requester extends DroneInventoryProvider {
        Container droneDeliveryInventory();
    }

    interface Dock extends DroneInventoryProvider {
        Container droneDockInventory();
    }
}
