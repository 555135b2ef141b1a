// Stand-in for the Health Connect client's permission-token callback proxy (not served here), under
// the name the first commit gives it: the binder it sends the token to.
package healthplatform

import android.os.IBinder

class TokenCallbackProxy(val remote: IBinder)
