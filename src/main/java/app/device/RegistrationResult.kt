package app.device

/**
 * A result the server sends for a registration; JsonConfigurator lists the subclasses it decodes.
 */
interface RegistrationResult
