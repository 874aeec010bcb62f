package com.calrinex.dreamtrips_lite.models.launchActivity.user

/**
 * Subscription codes and the tier each one stands for.
 */
enum class UserCodes(val membership: UserTypes) {
    DTS(UserTypes.SILVER), DTG(UserTypes.GOLD), DTT(UserTypes.TITANIUM);

    companion object {
        /**
         * The tier of a subscription code, or of a level that names its tier (such as "Gold");
         * null when it is neither.
         */
        fun valueOfMembership(level: String?): UserTypes? =
            values().firstOrNull { it.name.equals(level, true) }?.membership
                ?: UserTypes.values().firstOrNull { level?.contains(it.name, true) == true }
    }
}
