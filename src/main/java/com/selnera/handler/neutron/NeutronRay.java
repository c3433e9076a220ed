/*
 * Functional callback that lets one queued neutron ray run against a server level.
 */
package com.selnera.handler.neutron;

import net.minecraft.server.level.ServerLevel;

@FunctionalInterface
public interface NeutronRay {

    void travel(ServerLevel level);
}
