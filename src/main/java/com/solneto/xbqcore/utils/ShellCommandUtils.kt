/*
 * Lists dangerous permissions via the pm shell command, keeping the text after "permission:" on
 * matching lines.
 */
package com.solneto.xbqcore.utils

object ShellCommandUtils {
    fun getAllDangerPermissions() = Runtime.getRuntime().exec("pm list permissions -d -g")
        .inputStream.bufferedReader().readLines()
        .filter { it.contains("permission:") }.map { it.substringAfter("permission:") }
}
