package com.selnera.blockentity.machine.rbmk;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.entity.projectile.RBMKDebrisEntity;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.registration.RegistryHandle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The passive core parts that share this class: the <b>Moderator</b>, the
 * <b>Absorber</b> and the <b>Reflector</b>.
 *
 * <p>The console type, flux role and the debris emitted on melt are the whole
 * per-part difference, so all of them are carried as fields in the {@link Kind}.
 */
public final class RBMKPassiveBlockEntity extends RBMKBaseBlockEntity implements SyncUnitSchema {

    /**
     * Each constant below is shared by every block entity of that part, so a Kind should stay
     * immutable.
     */
    public record Kind(
            RegistryHandle<? extends BlockEntityType<?>> type,
            RBMKColumnType consoleType,
            FluxRole role,
            RBMKDebrisEntity.DebrisType debris,
            int debrisBase) {
    }

    // debrisBase + rand(2) debris pieces are spawned on melt
    public static final Kind MODERATOR = new Kind(ModBlockEntities.RBMK_MODERATOR,
            RBMKColumnType.MODERATOR, FluxRole.MODERATOR, RBMKDebrisEntity.DebrisType.GRAPHITE, 2);
    public static final Kind ABSORBER = new Kind(ModBlockEntities.RBMK_ABSORBER,
            RBMKColumnType.ABSORBER, FluxRole.ABSORBER, RBMKDebrisEntity.DebrisType.BLANK, 1);
    public static final Kind REFLECTOR = new Kind(ModBlockEntities.RBMK_REFLECTOR,
            RBMKColumnType.REFLECTOR, FluxRole.REFLECTOR, RBMKDebrisEntity.DebrisType.BLANK, 1);

    /**
     * Fixed at construction; flux role, console type and melt debris are all read from it.
     */
    private final Kind kind;

    public RBMKPassiveBlockEntity(Kind kind, BlockPos pos, BlockState state) {
        // The block entity type comes from the kind, so one class can back three registered types;
        // the trailing 0 is passed unchanged for every kind.
        super(kind.type().get(), pos, state, 0);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public FluxRole fluxRole() {
        return kind.role();
    }

    @Override
    public RBMKColumnType getConsoleType() {
        return kind.consoleType();
    }

    @Override
    public void onMelt(int reduce) {
        // Random.nextInt(2) yields 0 or 1, so a moderator drops 2 or 3 graphite pieces and an
        // absorber or reflector drops 1 or 2 blank pieces.
        int count = kind.debrisBase() + level.getRandom().nextInt(2);
        for (int i = 0; i < count; i++) spawnDebris(kind.debris());
        // Debris is spawned before the base melt handling runs, while this block entity still
        // holds its position and level.
        super.onMelt(reduce);
    }
}
