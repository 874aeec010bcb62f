/*
 * Pairs each guest login tab with its title string resource and its content layout resource.
 */
package com.calrinex.dreamtrips_lite.adapters

import com.calrinex.dreamtrips_lite.R

enum class LoginModel constructor(val titleResId: Int, val layoutResId: Int) {
    SPONSOR_LOGIN(R.string.sponsor, R.layout.guest_sponsor_login_tab),
    CHAT_LOGIN(R.string.chat_rooms, R.layout.guest_chat_login_tab);
}
