// Stand-in for Koin 1.0's module DSL entry point (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.dsl.module

import org.koin.dsl.context.ModuleDefinition

/** A module: its declarations run on startKoin, against the container being started. */
class Module(val declarations: ModuleDefinition.() -> Unit)

fun module(declarations: ModuleDefinition.() -> Unit): Module = Module(declarations)
