// Stand-in for Mojang's Brigadier: a node that matches one space-separated word.
package com.mojang.brigadier.builder;

import java.util.Map;

/**
 * Matches its literal as the whole input or before a space, returning what follows.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public String match(String rest, Map<String, Object> parsed) {
        if (rest.equals(literal)) {
            return "";
        }
        return rest.startsWith(literal + " ") ? rest.substring(literal.length() + 1) : null;
    }
}
