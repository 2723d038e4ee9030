// Stand-in for Mojang's Brigadier: holds the registered command trees and runs input through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs the command of the node where the input ends; unknown, barred or incomplete input throws. */
    public int execute(String input, S source) {
        Map<String, Object> parsed = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        String rest = input;
        while (true) {
            ArgumentBuilder<S, ?> node = null;
            for (ArgumentBuilder<S, ?> candidate : nodes) {
                String left = candidate.getRequirement().test(source) ? candidate.match(rest, parsed) : null;
                if (left != null) {
                    node = candidate;
                    rest = left;
                    break;
                }
            }
            if (node == null || rest.isEmpty() && node.getCommand() == null) {
                // Brigadier throws a CommandSyntaxException here; this stub throws
                // IllegalArgumentException with its own message.
                throw new IllegalArgumentException("Unknown or incomplete command: " + input);
            }
            if (rest.isEmpty()) {
                return node.getCommand().run(new CommandContext<>(source, parsed));
            }
            nodes = node.getArguments();
        }
    }
}
