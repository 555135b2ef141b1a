/*
 * The two mediation backends the code can name: ADMOB and MAX.
 */
package com.android.ad

enum class MediationType {
    ADMOB,

    MAX
}
