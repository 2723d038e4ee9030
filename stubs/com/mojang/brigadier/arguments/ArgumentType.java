// Stand-in for Mojang's Brigadier: an argument type reads the rest of the input into a value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String rest);
}
