// Stand-in for NeoForge: net.neoforged.neoforge.transfer.StacksResourceHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** A handler backed by a list of stacks, one stack per index. */
public abstract class StacksResourceHandler<S, R extends Resource> implements ResourceHandler<R> {
    protected final S emptyStack;
    /**
     * The codec is only stored in this stub; NeoForge's class also uses it to save and load the
     * stacks.
     */
    protected final Codec<S> stackCodec;
    protected NonNullList<S> stacks;
    private final SnapshotJournal<List<S>> journal = new SnapshotJournal<>() {
        @Override
        protected List<S> createSnapshot() {
            return new ArrayList<>(stacks);
        }

        @Override
        protected void revertToSnapshot(List<S> snapshot) {
            for (int index = 0; index < snapshot.size(); index++) {
                stacks.set(index, snapshot.get(index));
            }
        }

        @Override
        protected void onRootCommit(List<S> original) {
            for (int index = 0; index < original.size(); index++) {
                if (stacks.get(index) != original.get(index)) {
                    onContentsChanged(index, original.get(index));
                }
            }
        }
    };

    protected StacksResourceHandler(int size, S emptyStack, Codec<S> stackCodec) {
        this(NonNullList.withSize(size, emptyStack), emptyStack, stackCodec);
    }

    protected StacksResourceHandler(NonNullList<S> stacks, S emptyStack, Codec<S> stackCodec) {
        this.stacks = stacks;
        this.emptyStack = emptyStack;
        this.stackCodec = stackCodec;
    }

    public abstract R getResourceFrom(S stack);

    public abstract int getAmountFrom(S stack);

    protected abstract S getStackFrom(R resource, int amount);

    protected abstract S copyOf(S stack);

    protected abstract int getCapacity(int index, R resource);

    /** Called after a root commit for every index whose stack changed. */
    protected void onContentsChanged(int index, S previousContents) {}

    /** Replaces the stack at {@code index} outside of any transaction. */
    public void set(int index, R resource, int amount) {
        stacks.set(index, resource.isEmpty() || amount <= 0 ? emptyStack : getStackFrom(resource, amount));
    }

    @Override
    public int size() {
        return stacks.size();
    }

    @Override
    public R getResource(int index) {
        return getResourceFrom(stacks.get(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return getAmountFrom(stacks.get(index));
    }

    @Override
    public long getCapacityAsLong(int index, R resource) {
        return getCapacity(index, resource);
    }

    @Override
    public boolean isValid(int index, R resource) {
        return true;
    }

    @Override
    public int insert(int index, R resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        R current = getResource(index);
        if (!current.isEmpty() && !current.equals(resource) || !isValid(index, resource)) {
            return 0;
        }
        int held = current.isEmpty() ? 0 : getAmountFrom(stacks.get(index));
        int inserted = Math.min(amount, getCapacity(index, resource) - held);
        if (inserted <= 0) {
            return 0;
        }
        journal.updateSnapshots(transaction);
        stacks.set(index, getStackFrom(resource, held + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, R resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        if (!getResource(index).equals(resource)) {
            return 0;
        }
        int held = getAmountFrom(stacks.get(index));
        int extracted = Math.min(amount, held);
        if (extracted <= 0) {
            return 0;
        }
        journal.updateSnapshots(transaction);
        stacks.set(index, held == extracted ? emptyStack : getStackFrom(resource, held - extracted));
        return extracted;
    }
}
