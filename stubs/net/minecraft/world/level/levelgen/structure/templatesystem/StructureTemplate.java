// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.TagValueInput;

/** Blocks saved relative to a corner, in the NBT layout of structure files: size, palette, blocks. */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {}

    public Vec3i getSize() { return size; }

    public List<StructureBlockInfo> blocks() { return blocks; }

    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        boolean mirrored = true;
        switch (mirror) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> mirrored = false;
        }
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> mirrored ? new BlockPos(x, y, z) : pos;
        };
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos offset) {
        BlockPos a = calculateRelativePosition(settings, BlockPos.ZERO).offset(offset);
        BlockPos b = calculateRelativePosition(settings, new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1)).offset(offset);
        return BoundingBox.fromCorners(a, b);
    }

    /**
     * Unlike Minecraft, this stub never uses the random argument, places no entities, does not
     * waterlog blocks from liquid settings and runs no neighbor shape updates after placing.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        boolean placed = false;
        for (StructureBlockInfo original : blocks) {
            BlockPos target = calculateRelativePosition(settings, original.pos()).offset(offset);
            StructureBlockInfo info = new StructureBlockInfo(target, original.state(), original.nbt());
            for (StructureProcessor processor : settings.getProcessors()) {
                if (info == null) break;
                info = processor.processBlock(level, offset, pivot, original.pos(), info, settings);
            }
            if (info == null || box != null && !box.isInside(info.pos())) continue;
            BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
            if (level.setBlock(info.pos(), state, flags)) {
                placed = true;
                if (info.nbt() != null) {
                    BlockEntity be = level.getBlockEntity(info.pos());
                    // The saved tag is loaded unchanged, whereas Minecraft first writes the target
                    // x, y and z into it.
                    if (be != null) be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), info.nbt()));
                }
            }
        }
        return placed;
    }

    public void fillFromWorld(net.minecraft.world.level.Level level, BlockPos corner, Vec3i size) {
        blocks.clear();
        this.size = size;
        // Blocks stay in x, y, z scan order and entities are not captured, while Minecraft sorts
        // full blocks first and block entities last.
        for (int x = 0; x < size.getX(); x++) {
            for (int y = 0; y < size.getY(); y++) {
                for (int z = 0; z < size.getZ(); z++) {
                    BlockPos at = corner.offset(x, y, z);
                    BlockState state = level.getBlockState(at);
                    BlockEntity be = level.getBlockEntity(at);
                    blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), state, be == null ? null : be.saveWithId(level.registryAccess())));
                }
            }
        }
    }

    /**
     * No DataVersion field is written, unlike Minecraft, which adds one to every saved structure.
     */
    public CompoundTag save(CompoundTag tag) {
        List<BlockState> palette = new ArrayList<>();
        ListTag blockList = new ListTag();
        for (StructureBlockInfo info : blocks) {
            int id = palette.indexOf(info.state());
            if (id < 0) {
                id = palette.size();
                palette.add(info.state());
            }
            CompoundTag entry = new CompoundTag();
            entry.put("pos", intList(info.pos().getX(), info.pos().getY(), info.pos().getZ()));
            entry.putInt("state", id);
            if (info.nbt() != null) entry.put("nbt", info.nbt());
            blockList.add(entry);
        }
        ListTag paletteList = new ListTag();
        for (BlockState state : palette) BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).result().ifPresent(paletteList::add);
        tag.put("blocks", blockList);
        tag.put("palette", paletteList);
        tag.put("entities", new ListTag());
        tag.put("size", intList(size.getX(), size.getY(), size.getZ()));
        return tag;
    }

    /**
     * blockLookup is ignored in this stub, while Minecraft reads palette states through it; here
     * an unreadable palette entry becomes air.
     */
    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        blocks.clear();
        ListTag sizeList = tag.getListOrEmpty("size");
        size = sizeList.size() == 3 ? new Vec3i(intAt(sizeList, 0), intAt(sizeList, 1), intAt(sizeList, 2)) : Vec3i.ZERO;
        List<BlockState> palette = new ArrayList<>();
        for (Tag entry : tag.getListOrEmpty("palette")) {
            palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, entry).result().orElse(Blocks.AIR.defaultBlockState()));
        }
        for (Tag t : tag.getListOrEmpty("blocks")) {
            if (!(t instanceof CompoundTag entry)) continue;
            ListTag pos = entry.getListOrEmpty("pos");
            int state = entry.getIntOr("state", 0);
            if (pos.size() != 3 || state < 0 || state >= palette.size()) continue;
            blocks.add(new StructureBlockInfo(new BlockPos(intAt(pos, 0), intAt(pos, 1), intAt(pos, 2)), palette.get(state),
                    entry.getCompound("nbt").orElse(null)));
        }
    }

    private static ListTag intList(int... values) {
        ListTag list = new ListTag();
        for (int v : values) list.add(IntTag.valueOf(v));
        return list;
    }

    private static int intAt(ListTag list, int index) { return list.get(index).asInt().orElse(0); }
}
