/*
 * Links the generic door and blast door block entities to their renderers. Each factory ignores
 * the context and builds a new instance.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderBlastDoor;
import com.selnera.client.render.RenderDoorGeneric;
import com.selnera.tileentity.ModDoorBlockEntities;

public final class DoorClientRegistrations {
    private DoorClientRegistrations() {}

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        sink.register(ModDoorBlockEntities.DOOR_GENERIC.get(), context -> new RenderDoorGeneric());
        sink.register(ModDoorBlockEntities.BLAST_DOOR.get(), context -> new RenderBlastDoor());
    }
}
