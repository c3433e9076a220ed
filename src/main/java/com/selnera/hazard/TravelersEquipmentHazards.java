/*
 * Returns 0 when TravelersBackpack.enableIntegration() is true; otherwise it passes the player's
 * worn backpack to HazardSystem.applyExternalEquipment and returns that result.
 */
package com.selnera.hazard;

import com.tiviacz.travelersbackpack.TravelersBackpack;
import com.tiviacz.travelersbackpack.attachment.AttachmentUtils;

import net.minecraft.world.entity.player.Player;

public final class TravelersEquipmentHazards {
    private TravelersEquipmentHazards() {
    }

    public static float apply(Player player) {
        return TravelersBackpack.enableIntegration() ? 0F
                : HazardSystem.applyExternalEquipment(AttachmentUtils.getWearingBackpack(player), player);
    }
}
