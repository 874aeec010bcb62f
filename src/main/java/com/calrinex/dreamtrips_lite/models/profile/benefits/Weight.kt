/*
 * Three weight levels, each carrying a Double value: 1.0, 2.0 and 3.0.
 */
package com.calrinex.dreamtrips_lite.models.profile.benefits

enum class Weight(val value: Double) {
    LOW(1.0), MEDIUM(2.0), HIGH(3.0)
}
