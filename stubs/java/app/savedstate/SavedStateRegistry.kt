// Stand-in for savedstate 1.3's registry over its implementation (the savedstate 1.1 linked here has no such constructor; app.savedstate.SavedStateController creates it).
package app.savedstate

import app.registry.RegistryHolder

class SavedStateRegistry(val impl: RegistryHolder)
