/*
 * Single-method state callback whose expect step may throw IOException.
 */
package ru.melsalia.nametag.config.yaml.snakeyaml.emitter;

import java.io.IOException;

interface EmitterState {
    void expect() throws IOException;
}
