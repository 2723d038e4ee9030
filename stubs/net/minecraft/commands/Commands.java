// Stand-in for Minecraft's commands: the dispatcher and the vanilla commands the mod runs. Chat is the console.
package net.minecraft.commands;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import net.minecraft.server.MinecraftServer;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final MinecraftServer server;

    public Commands(MinecraftServer server) {
        this.server = server;
        // Minecraft's /tick needs permission level 3; this stub lets any source run it.
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("tick")
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("freeze").executes(ctx -> setFrozen(true)))
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("unfreeze").executes(ctx -> setFrozen(false))));
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("tellraw")
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("@a")
            .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("message", StringArgumentType.greedyString())
            .executes(ctx -> {
                String json = StringArgumentType.getString(ctx, "message");
                // Prints only the top-level text field to the console; Minecraft sends the whole
                // text component to players.
                server.sendSystemMessage(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
                return 1;
            }))));
    }

    private int setFrozen(boolean frozen) {
        server.setFrozen(frozen);
        server.sendSystemMessage(frozen ? "The game is frozen" : "The game is running");
        return 1;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command typed with or without a leading slash; a failure is printed, not thrown. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (RuntimeException e) {
            server.sendSystemMessage(e.getMessage());
            return 0;
        }
    }
}
