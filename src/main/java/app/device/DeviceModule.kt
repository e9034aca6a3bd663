package app.device

import android.content.Context
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * The SDK's own Koin container, with the factories of its services; kept apart from any
 * container the app starts.
 */
internal object DeviceModule {
    fun create(context: Context, crypto: CryptoApi, evaluator: RequirementEvaluator): Koin = koinApplication {
        modules(module {
            single<Context> { context }
            single<CryptoApi> { crypto }
            single<RequirementEvaluator> { evaluator }
            factory<ConfigHolder>(definition = StorageFactory)
            factory<ProviderRegistry>(definition = ServiceFactory())
            factory<EvaluatorContext> { ContextServiceFactory()(this, it) as EvaluatorContext }
            factory<UbaService> { UbaServiceFactory()(this, it) as UbaService }
            factory<ServiceImpl> { ServiceFactoryDefinition()(this, it) as ServiceImpl }
        })
    }.koin
}
