/*
 * Verbosity levels ordered from NONE, the quietest, up to VERBOSE.
 */
package com.quanerel.whitelabel

enum class LogLevel {
    NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
}
