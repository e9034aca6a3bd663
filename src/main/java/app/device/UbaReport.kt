package app.device

/**
 * A report in a server response; JsonConfigurator lists the subclasses it decodes.
 */
interface UbaReport
