// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.TransactionContext, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.transaction;

public class TransactionContext {}
