package ai.misarix.sdk.preferences

internal typealias PreferencesStoreImpl = PreferencesStore2

internal typealias DefaultPreferencesStore = PreferencesStore2

internal typealias SharedPreferencesStore = PreferencesStore2
