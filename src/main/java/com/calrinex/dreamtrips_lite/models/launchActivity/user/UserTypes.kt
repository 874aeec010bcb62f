package com.calrinex.dreamtrips_lite.models.launchActivity.user

/**
 * Membership tiers, declared from the lowest to the highest: benefits compare them by ordinal.
 */
enum class UserTypes {
    SILVER, GOLD, TITANIUM;

    companion object {
        fun valueOfMembership(name: String?): UserTypes? =
            values().firstOrNull { it.name.equals(name, true) }
    }
}
