package com.selnera.blocks.bomb;

import com.selnera.explosion.vanillant.IBlockExplodedVNT;

/** A block that goes off when an explosion reaches it or a projectile hits it. */
public interface BlockDetonatable extends IBlockExplodedVNT, ProjectileHitHandler {
}
