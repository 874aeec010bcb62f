/*
 * Settings model that keeps a presenter reference, which setPresenter can replace, and a context
 * that setUpModel stores.
 */
package com.calrinex.dreamtrips_lite.fragments.settings

import android.content.Context

class SettingsFragmentModel(private var settingsFragmentPresenter: SettingsFragmentContract.Presenter?) : SettingsFragmentContract.Model {

    var token: String? = null

    private var context: Context? = null

    override fun setPresenter(presenter: SettingsFragmentContract.Presenter) {
        settingsFragmentPresenter = presenter
    }

    /**
     * The presenter's setUpPresenter calls this, so the context is null until the presenter has
     * been set up.
     */
    override fun setUpModel(context: Context) {
        this.context = context
    }

}
