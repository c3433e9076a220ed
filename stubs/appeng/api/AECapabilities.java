// Stand-in for AE2: appeng.api.AECapabilities, which no registry serves. Only what the mod calls.
package appeng.api;

import appeng.api.storage.MEStorage;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.BlockCapability;

/** The block capabilities AE2 reads. */
public final class AECapabilities {
    private AECapabilities() {}

    /** Storage a storage bus or the network can mount, per side. */
    public static final BlockCapability<MEStorage, Direction> ME_STORAGE = BlockCapability.createSided(Identifier.fromNamespaceAndPath("ae2", "me_storage"), MEStorage.class);
}
