/*
 * Holds a migration version number and a level key name; migrate has an empty body.
 */
package com.quanerel.whitelabel.managers

import android.content.Context

object WhiteLabelMigration {
    val migrationVersion = 1
    val migrationLevelKey = "white_label_migration_level"

    fun migrate(context: Context) {
    }


}
