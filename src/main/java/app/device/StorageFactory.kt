/*
 * Acts as a Koin definition that builds a ConfigHolder. It resolves a Context and a CryptoApi from
 * the scope, then opens one fixed-name preferences file plus one file per PrefsFile value, in
 * declaration order, all with mode 0, which is Context.MODE_PRIVATE.
 */
package app.device

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StorageFactory : (Scope, ParametersHolder) -> ConfigHolder {

    override fun invoke(p1: Scope, p2: ParametersHolder): ConfigHolder =
        dispatch(17489, p1, p2) as ConfigHolder

    // The call code, taken modulo the runtime key, selects the operation.
    private fun dispatch(i: Int, vararg args: Any?): Any? = when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
        3 -> {
            val scope = args[0] as Scope
            val params = args[1] as ParametersHolder
            // Both lookups throw if the scope has no matching definition.
            val context = scope.get<Context>(Context::class, null, null)
            val crypto: CryptoApi = scope.get(CryptoApi::class, null, null)
            ConfigHolder(
                crypto,
                preferences = context.getSharedPreferences("1b765411-49d1-413b-b667-2950763a671a", 0),
                filePreferences = PrefsFile.values().map { file -> context.getSharedPreferences(file.fileName(), 0) },
            )
        }
        // This branch re-enters invoke with the same scope and parameters.
        4 -> { val scope = args[0] as Scope; val params = args[1] as ParametersHolder; invoke(scope, params) }
        else -> null
    }

    fun dispatchInstance(i: Int, vararg args: Any?): Any? = dispatch(i, *args)
}
