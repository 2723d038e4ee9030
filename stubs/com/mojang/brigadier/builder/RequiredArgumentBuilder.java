// Stand-in for Mojang's Brigadier: a node that parses the rest of the input under its name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    public String match(String rest, Map<String, Object> parsed) {
        if (rest.isEmpty()) {
            return null;
        }
        parsed.put(name, type.parse(rest));
        return "";
    }
}
