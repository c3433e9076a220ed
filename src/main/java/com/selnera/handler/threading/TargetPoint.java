/*
 * Immutable value holding a server level, a position in it and a radius.
 */
package com.selnera.handler.threading;

import net.minecraft.server.level.ServerLevel;

public record TargetPoint(ServerLevel level, double x, double y, double z, double radius) {

}
