// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.net.GolemPayload, which no registry serves. Only what the mod calls.
package dev.golem.core.net;

import net.minecraft.resources.Identifier;

/** A message between the sides, named by the id of its {@link GolemCodec}. */
public interface GolemPayload {

    Identifier id();
}
