package com.selnera.client.model;

import com.mojang.math.Quadrant;

import net.minecraft.client.resources.model.cuboid.CuboidFace;

/// Baked UVs paired with the quadrant rotation that accompanies them.
public record UvRotation(CuboidFace.UVs uvs, Quadrant quadrant) {}
