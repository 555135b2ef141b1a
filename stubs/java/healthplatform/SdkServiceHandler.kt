// Stand-in for the Health Connect client's SDK service handler (not served here), under the name the
// first commit gives it: the context it reads the stored permission token from.
package healthplatform

import android.content.Context

class SdkServiceHandler(val context: Context)
