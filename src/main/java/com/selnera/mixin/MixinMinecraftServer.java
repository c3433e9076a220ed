/*
 * Gives the server instance two pieces of mod state that exist for its whole lifetime: an
 * unstable-fuse queue, and a concurrent map of fallout journal runtimes keyed by region storage.
 * Both are exposed through injected interfaces. It also hooks saveEverything so the radiation
 * system saves its own data after a successful save.
 */
package com.selnera.mixin;

import com.selnera.explosion.FalloutJournal;
import com.selnera.handler.UnstableFuseQueue;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.interfaces.injected.FalloutWriteHost;
import com.selnera.interfaces.injected.UnstableFuseSchedule;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public abstract class MixinMinecraftServer implements UnstableFuseSchedule, FalloutWriteHost {
    /**
     * Created with the server; the getter returns this same instance every time.
     */
    @Unique
    private final UnstableFuseQueue hbm$unstableFuses = new UnstableFuseQueue();

    @Override
    public UnstableFuseQueue hbm$unstableFuses() {
        return this.hbm$unstableFuses;
    }

    /**
     * Concurrent map, so entries can be added from more than one thread.
     */
    @Unique
    private final ConcurrentHashMap<RegionStorageInfo, FalloutJournal.Runtime> hbm$falloutWrites = new ConcurrentHashMap<>();

    @Override
    public ConcurrentHashMap<RegionStorageInfo, FalloutJournal.Runtime> hbm$falloutWrites() {
        return this.hbm$falloutWrites;
    }

    /**
     * After a successful save, lets the radiation system save its sidecar data, passing on {@code flush}.
     */
    @Inject(method = "saveEverything", at = @At("RETURN"))
    private void hbm$flushRadiationSidecar(boolean fullSave, boolean flush, boolean force, CallbackInfoReturnable<Boolean> cir) {
        Boolean saved = cir.getReturnValue();
        // Only a true result triggers the radiation save; fullSave and force are not passed on.
        if (saved) RadiationSystemNT.onServerSave((MinecraftServer)(Object)this, flush);
    }
}
