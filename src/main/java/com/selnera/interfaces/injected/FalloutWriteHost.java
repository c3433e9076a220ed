/*
 * Maps each region storage to its fallout journal runtime in a ConcurrentHashMap, so many threads
 * can share it.
 */
package com.selnera.interfaces.injected;

import com.selnera.explosion.FalloutJournal;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

public interface FalloutWriteHost {
    ConcurrentHashMap<RegionStorageInfo, FalloutJournal.Runtime> hbm$falloutWrites();
}
