package app.device

/**
 * Moves data stored by earlier SDK versions.
 */
class MigrationManager
