package app.device

/**
 * Device identifier that survives reinstalls.
 */
class ResilientIdService
