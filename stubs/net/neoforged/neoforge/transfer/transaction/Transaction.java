// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.Transaction, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.transaction;

public class Transaction {
    public static class Lifecycle {}
}
