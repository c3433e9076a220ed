// Stand-in for Trinkets: eu.pb4.trinkets.api.TrinketsApi, which no registry serves. Only what the mod calls.
package eu.pb4.trinkets.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class TrinketsApi {
    private static final Map<LivingEntity, TrinketAttachment> ATTACHMENTS = new WeakHashMap<>();

    private TrinketsApi() {
    }

    /** The entity's trinket slots, made empty the first time. */
    public static synchronized TrinketAttachment getAttachment(LivingEntity entity) {
        return ATTACHMENTS.computeIfAbsent(entity, key -> new TrinketAttachment());
    }
}
