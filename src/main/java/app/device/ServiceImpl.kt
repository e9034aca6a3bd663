package app.device

/**
 * The service that works on the SDK's stored configuration.
 */
internal class ServiceImpl(private val configHolder: ConfigHolder)
