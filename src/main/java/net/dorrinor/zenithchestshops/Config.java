/*
 * Declares the mod's common config: the namespaced ID of the currency item, a switch for chat
 * feedback after transactions, and a switch for console logging of transactions.
 */
package net.dorrinor.zenithchestshops;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<String> CURRENCY_ITEM = BUILDER
            .comment("The item used as currency. Use the full namespaced ID (e.g. minecraft:emerald).")
            .define("currency_item", "minecraft:emerald");

    public static final ModConfigSpec.BooleanValue TRANSACTION_MESSAGES = BUILDER
            .comment("Send chat feedback to players when a transaction completes successfully.")
            .define("transaction_messages", true);

    public static final ModConfigSpec.BooleanValue LOG_TRANSACTIONS = BUILDER
            .comment("Log all shop transactions to the server console.")
            .define("log_transactions", true);

    /**
     * Built after every define above, since static fields initialize top to bottom; the main mod
     * class registers it as a COMMON config.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
