// Stand-in for Mojang's Brigadier: a node that takes the rest of the input, a greedy string, under its name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;

    private RequiredArgumentBuilder(String name) {
        this.name = name;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, StringArgumentType type) {
        return new RequiredArgumentBuilder<>(name);
    }

    @Override
    public String match(String rest, Map<String, Object> parsed) {
        if (rest.isEmpty()) {
            return null;
        }
        parsed.put(name, rest);
        return "";
    }
}
