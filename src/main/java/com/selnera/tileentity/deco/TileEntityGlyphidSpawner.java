/*
 * Spawns glyphids around a hive block on a cooldown, choosing each kind by a weight that depends
 * on the soot pollution at the block. serverTick passes the server level to tickServer, which
 * checks that spawner blocks are enabled, that a player is near and that spawnDelay has run out.
 * It then builds one weight per SPAWN_MAP entry, makes up to the configured number of spawn
 * attempts and calls delay to set the next wait. Only initialSpawn and spawnDelay persist, through
 * saveData and loadData.
 */
package com.selnera.tileentity.deco;

import com.selnera.blocks.generic.BlockGlyphid;
import com.selnera.data.MobData;
import com.selnera.entity.ModEntities;
import com.selnera.entity.mob.glyphid.GlyphidEntity;
import com.selnera.handler.pollution.PollutionHandler;
import com.selnera.handler.pollution.PollutionType;
import com.selnera.platform.Platform;
import com.selnera.tileentity.ModDecoCrateBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class TileEntityGlyphidSpawner extends TileEntityLoadedBase {

    /**
     * Matches GlyphidEntity and its subclasses, so every glyphid kind, scouts included, counts
     * toward the nearby limit.
     */
    private static final EntityTypeTest<Entity, GlyphidEntity> GLYPHIDS = EntityTypeTest.forClass(GlyphidEntity.class);

    /** Entity type and spawn chance, both read lazily on each spawn cycle. */
    private record SpawnCandidate(Supplier<EntityType<? extends GlyphidEntity>> type,
                                  Supplier<int[]> chance) {}

    /**
     * Entry i here owns weights[i] in tickServer. The suppliers are read on every cycle, so
     * changed MobData values apply on the next spawn.
     */
    private static final List<SpawnCandidate> SPAWN_MAP = List.of(
            new SpawnCandidate(() -> ModEntities.GLYPHID.get(),
                    MobData::glyphidChance),
            new SpawnCandidate(() -> ModEntities.GLYPHID_BOMBARDIER.get(),
                    MobData::bombardierChance),
            new SpawnCandidate(() -> ModEntities.GLYPHID_BRAWLER.get(),
                    MobData::brawlerChance),
            new SpawnCandidate(() -> ModEntities.GLYPHID_DIGGER.get(),
                    MobData::diggerChance),
            new SpawnCandidate(() -> ModEntities.GLYPHID_BLASTER.get(),
                    MobData::blasterChance),
            new SpawnCandidate(() -> ModEntities.GLYPHID_BEHEMOTH.get(),
                    MobData::behemothChance),
            new SpawnCandidate(() -> ModEntities.GLYPHID_BRENDA.get(),
                    MobData::brendaChance),
            new SpawnCandidate(() -> ModEntities.GLYPHID_NUCLEAR.get(),
                    MobData::johnsonChance)
    );

    private boolean initialSpawn = true;
    private int spawnDelay;

    public TileEntityGlyphidSpawner(BlockPos pos, BlockState state) {
        super(ModDecoCrateBlockEntities.GLYPHID_SPAWNER.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityGlyphidSpawner te) {
        if (level instanceof ServerLevel server) te.tickServer(server, pos);
    }

    private void tickServer(ServerLevel server, BlockPos pos) {
        if (!server.isSpawnerBlockEnabled()) {
            return;
        }

        // The first spawn skips the player-range and delay checks. On peaceful the flag stays set,
        // so it fires once the difficulty is raised.
        if (this.initialSpawn) {
            if (server.getDifficulty() == Difficulty.PEACEFUL) {
                return;
            }
            this.initialSpawn = false;
        } else {
            if (!server.hasNearbyAlivePlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, MobData.REQUIRED_PLAYER_RANGE.get().intValue())) {
                return;
            }

            if (this.spawnDelay > 0) {
                this.spawnDelay--;
                // Marking the block entity changed lets the shortened delay be saved.
                server.blockEntityChanged(pos);
                return;
            }

            if (server.getDifficulty() == Difficulty.PEACEFUL) {
                // Peaceful after the first spawn only sets the short failed-spawn delay.
                this.delay(server, false);
                return;
            }
        }

        int limit = MobData.MAX_NEARBY_ENTITIES.get().intValue();
        int attempts = MobData.SPAWN_COUNT.get().intValue();
        if (limit == 0 || attempts == 0) {
            this.delay(server, true);
            return;
        }

        int range = MobData.SPAWN_RANGE.get().intValue();
        List<GlyphidEntity> nearby = new ArrayList<>();
        // Collection stops at limit entities, so count never exceeds limit. The box reaches range
        // blocks past the hive block on every side.
        server.getEntities(GLYPHIDS, new AABB(pos).inflate(range), EntitySelector.NO_SPECTATORS, nearby, limit);
        int count = nearby.size();
        if (count >= limit) {
            this.delay(server, true);
            return;
        }

        float soot = PollutionHandler.read(server, pos, PollutionType.SOOT);

        byte subtype = subtype(this.getBlockState());
        RandomSource rand = server.getRandom();

        int[] weights = new int[SPAWN_MAP.size()];
        int total = 0;
        for (int i = 0; i < weights.length; i++) {
            int[] chance = SPAWN_MAP.get(i).chance().get();
            // A kind whose chance[2] is above the current soot keeps weight 0 and can never be
            // picked.
            if (soot < chance[2]) {
                continue;
            }
            // Example: chance {10, 20, 0} at soot 5 gives 20 / max(2, 1) = 10, so adjusted is 10 +
            // 20 - 10 = 20. At soot 0 the divisor is 1, so adjusted is 10.
            int adjusted = (int) (chance[0] + (
                    chance[1] - chance[1] / Math.max((soot + 1) / 3F, 1)
            ));
            // Clamping then adding one keeps each weight in 0..100.
            weights[i] = Mth.clamp(adjusted, -1, 99) + 1;
            total += weights[i];
        }

        // Rad hives (subtype 2) never roll a scout. The roll succeeds with chance 1 in
        // scoutSwarmSpawnChance + 1.
        boolean scout = subtype != 2
                && soot >= MobData.scoutThreshold()
                && rand.nextInt(MobData.scoutSwarmSpawnChance() + 1) == 0;

        boolean spawned = false;

        spawns:
        for (int a = 0; a < attempts && count < limit; a++) {
            EntityType<? extends GlyphidEntity> type;
            // The scout takes only the last attempt, and it is still tried when every weight is 0.
            if (scout && a == attempts - 1) {
                type = ModEntities.GLYPHID_SCOUT.get();

            } else {
                if (total == 0) continue spawns;
                // weighted pick: walk the weights until the roll drops below zero
                int i = rand.nextInt(total);
                int w;
                // Example: weights {11, 0, 21} with total 32 and roll 15. 15 - 11 = 4, 4 - 0 = 4,
                // 4 - 21 = -17, so w = 2. A zero weight can never drive the roll negative.
                for (w = 0; (i -= weights[w]) >= 0; w++);
                type = SPAWN_MAP.get(w).type().get();
            }

            // The difference of two uniform doubles spreads spawns from -range to +range,
            // clustered near the hive. y is one block below, level with or above it.
            double x = pos.getX() + (rand.nextDouble() - rand.nextDouble()) * range + 0.5;
            double y = pos.getY() + rand.nextInt(3) - 1;
            double z = pos.getZ() + (rand.nextDouble() - rand.nextDouble()) * range + 0.5;
            // This checks the type's spawn box before an entity is made. The entity's own box, and
            // liquid, are checked after it is placed.
            if (!server.noCollision(type.getSpawnAABB(x, y, z))) continue;

            GlyphidEntity glyphid = type.create(server, EntitySpawnReason.SPAWNER);
            if (subtype != 0) {
                glyphid.setSubtype(subtype);
            }
            glyphid.snapTo(x, y, z, rand.nextFloat() * 360, 0);

            if (!server.noCollision(glyphid, glyphid.getBoundingBox()) || server.containsAnyLiquid(glyphid.getBoundingBox())) {
                continue;
            }

            Platform.finalizeSpawn(glyphid, server, server.getCurrentDifficultyAt(glyphid.blockPosition()), EntitySpawnReason.SPAWNER, null);
            // Failed attempts use up an attempt but leave count unchanged.
            if (!server.addFreshEntity(glyphid)) continue;

            count++;
            spawned = true;
        }

        this.delay(server, spawned);
    }

    private void delay(ServerLevel server, boolean fullCooldown) {
        if (fullCooldown) {
            int minimum = MobData.MIN_SPAWN_DELAY.get().intValue();
            // Example: minimum 200 and maximum 800 give 200 + nextInt(601), so 200 to 800
            // inclusive.
            this.spawnDelay = minimum + server.getRandom().nextInt(
                    MobData.MAX_SPAWN_DELAY.get().intValue() - minimum + 1
            );
        } else {
            this.spawnDelay = MobData.FAILED_SPAWN_DELAY.get().intValue();
        }
        // Marks the block entity changed so the new delay is saved.
        server.blockEntityChanged(worldPosition);
    }

    /** The hive type gives the subtype: 0 normal, 1 infested, 2 rad. */
    private static byte subtype(BlockState state) {
        return state.hasProperty(BlockGlyphid.TYPE) ? (byte) state.getValue(BlockGlyphid.TYPE).ordinal() : 0;
    }

    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        output.putBoolean("initial_spawn", this.initialSpawn);
        output.putInt("spawn_delay", this.spawnDelay);
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        // Missing keys give a fresh spawner: the first spawn is still pending and there is no
        // delay.
        this.initialSpawn = input.getBooleanOr("initial_spawn", true);
        this.spawnDelay = input.getIntOr("spawn_delay", 0);
    }
}
